// Stand-in for Myket's purchase screen (ir.mservices.market): no purchase is made, so it ends as cancelled by the user.
package ir.mservices.market;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class BuyActivity extends Activity {
    private static final int RESULT_USER_CANCELED = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", RESULT_USER_CANCELED));
        finish();
    }
}

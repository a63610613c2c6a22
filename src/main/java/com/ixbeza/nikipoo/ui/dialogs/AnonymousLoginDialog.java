/*
 * A full-screen dialog that cannot be cancelled and offers two choices: continue anonymously or
 * log in by phone. The anonymous choice shows a loading row and takes a username from
 * Utils.getConstString. It then calls APIMethods.anonymousLogin with request code 1, and the
 * result comes back through updateView. On success the access token and a Customer holding that
 * username are saved, the listener is told and the dialog closes. On error a tappable error text
 * appears, and tapping it repeats the request. The phone choice only notifies the listener and
 * dismisses.
 */
package com.ixbeza.nikipoo.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.ixbeza.nikipoo.R;
import com.ixbeza.nikipoo.SharedPref;
import com.ixbeza.nikipoo.api.APIMethods;
import com.ixbeza.nikipoo.interfaces.AnonymousLoginDialogListener;
import com.ixbeza.nikipoo.modelnew.CodeResponse;
import com.ixbeza.nikipoo.modelnew.Customer;
import com.ixbeza.nikipoo.presenter.ToView;
import com.ixbeza.nikipoo.ui.custom.CustomSnackBar;
import com.ixbeza.nikipoo.utils.Error;
import com.ixbeza.nikipoo.utils.Utils;

public class AnonymousLoginDialog extends Dialog implements DialogInterface.OnDismissListener, ToView, View.OnClickListener {

    /**
     * State codes for manageState. Registering shows the loading row. Success hides both the
     * loading row and the error text. Error hides the loading row and shows the tappable error
     * text.
     */
    public static final int STATE_ANONYMOUS_REGISTERING = 1;
    public static final int STATE_ANONYMOUS_REGISTER_SUCCESS = 2;
    public static final int STATE_ANONYMOUS_REGISTER_ERROR = 3;

    private APIMethods api;

    private Activity activity;
    private AnonymousLoginDialogListener listener;

    /**
     * Kept from onClick until updateView, so the saved Customer carries the same username that was
     * sent in the request. Each retry replaces it.
     */
    private String randomUsername;

    private ImageView ivAnonymous, ivLogin;
    private TextView tvAnonymous, tvLogin, tvError;
    private LinearLayout llLoading;

    public AnonymousLoginDialog(Activity activity, AnonymousLoginDialogListener listener) {
        super(activity, R.style.DialogTheme);
        this.activity = activity;
        this.listener = listener;
        // APIMethods gets this dialog as its ToView, so every API result arrives in updateView.
        api = new APIMethods(this);
        // Back presses and outside taps do nothing. Only a successful anonymous login or the phone
        // choice closes the dialog.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, or the window feature cannot be applied.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.anonymous_login_dialog);
        // A transparent window background lets the layout draw its own shape instead of the
        // default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setUpDialog();
        manageDialog();

    }

    private void manageDialog() {
        ivAnonymous = (ImageView) findViewById(R.id.ivAnonymous);
        tvAnonymous = (TextView) findViewById(R.id.tvAnonymous);

        ivLogin = (ImageView) findViewById(R.id.ivLogin);
        tvLogin = (TextView) findViewById(R.id.tvLogin);

        llLoading = (LinearLayout) findViewById(R.id.llLoading);
        tvError = (TextView) findViewById(R.id.tvError);

        Typeface tf = Typeface.createFromAsset(activity.getAssets(), "fonts/iranb.ttf");
        tvAnonymous.setTypeface(tf);
        tvLogin.setTypeface(tf);

        ivAnonymous.setOnClickListener(this);
        tvAnonymous.setOnClickListener(this);
        ivLogin.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        // The error text is clickable so that tapping it retries, because onClick treats it like
        // the anonymous choice.
        tvError.setOnClickListener(this);

    }

    private void setUpDialog() {
        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        // The window is set to the display's pixel size. For example, a 1080x1920 screen gives a
        // 1080x1920 dialog.
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        // full screen dialog
        wlp.width = width;
        wlp.height = height;
        window.setAttributes(wlp);
    }

    private void manageState(int state) {
        if (state == STATE_ANONYMOUS_REGISTERING) {
            llLoading.setVisibility(View.VISIBLE);
            tvError.setVisibility(View.INVISIBLE);
        } else if (state == STATE_ANONYMOUS_REGISTER_SUCCESS) {
            llLoading.setVisibility(View.INVISIBLE);
            tvError.setVisibility(View.INVISIBLE);
        } else if (state == STATE_ANONYMOUS_REGISTER_ERROR) {
            llLoading.setVisibility(View.INVISIBLE);
            tvError.setVisibility(View.VISIBLE);
            // The message comes from Error.getText with no specific error passed in.
            tvError.setText(Error.getText(activity, null));
        }
    }

    @Override
    public void updateView(int requestCode, int status, Object... response) {
        // Request code 1 is the code onClick passes to anonymousLogin, and responses with any
        // other code are ignored.
        if (requestCode == 1 && status == APIMethods.SUCCESS) {
            manageState(STATE_ANONYMOUS_REGISTER_SUCCESS);
            CodeResponse codeResponse = (CodeResponse) response[0];
            // The token is stored before the listener is called, so the listener's handler can
            // already find it in SharedPref.
            SharedPref.setAccessToken(activity, codeResponse.getResponse().getAccessToken());
            Customer customer = new Customer();
            // A new Customer carrying only the generated username is saved.
            customer.setUsername(randomUsername);
            Customer.saveCustomer(activity, customer);
            listener.onAnonymousLoginDone();
            dismiss();
        } else if (requestCode == 1 && status == APIMethods.ERROR) {
            manageState(STATE_ANONYMOUS_REGISTER_ERROR);
            // A failure is reported twice: in the inline error text and in a long snackbar.
            CustomSnackBar.showMsg(activity, Error.getText(activity, null), Snackbar.LENGTH_LONG);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == ivAnonymous || view == tvAnonymous || view == tvError) {
            manageState(STATE_ANONYMOUS_REGISTERING);
            randomUsername = Utils.getConstString(activity);
            // The champion_id string resource is parsed to an int, so a non-numeric value would
            // throw NumberFormatException here.
            api.anonymousLogin(randomUsername, Integer.parseInt(activity.getString(R.string.champion_id)), 1);
        } else if (view == ivLogin || view == tvLogin) {
            // The phone choice makes no request; it hands control to the listener and then closes.
            listener.onPhoneLogin();
            dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
    }
}

/*
 * Dialog without a title, on a transparent window, that takes a discount code and sends it to the
 * server through APIMethods. onClick disables the confirm button and shows the progress view while
 * the request runs. updateView, the ToView callback, restores both and then acts on the result. It
 * either dismisses the dialog and passes the Discount to the ActionListener, or writes the reason
 * into tvMessage.
 */
package com.ixbeza.nikipoo.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.ixbeza.nikipoo.R;
import com.ixbeza.nikipoo.SharedPref;
import com.ixbeza.nikipoo.api.APIMethods;
import com.ixbeza.nikipoo.model.Discount;
import com.ixbeza.nikipoo.model.NikiPooResponse;
import com.ixbeza.nikipoo.presenter.ToView;
import com.ixbeza.nikipoo.utils.Error;

/**
 * Asks for a discount code and checks it with the server. A valid code closes the dialog and goes
 * to the listener; otherwise the reason is shown and the user may try again.
 */
public class DiscountDialog extends Dialog implements View.OnClickListener, ToView {

    /**
     * Receives the Discount the server accepted; it is called after the dialog has been dismissed.
     */
    public interface ActionListener {
        void onConfirm(Discount discount);
    }

    private ActionListener listener;
    private EditText edCode;
    private TextView tvConfirm, tvMessage;
    private View pbLoading;

    public DiscountDialog(Context context, ActionListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.discount_dialog);
        // A transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        edCode = findViewById(R.id.edddCode);
        tvConfirm = findViewById(R.id.tvddConfirm);
        tvMessage = findViewById(R.id.tvddMessage);
        pbLoading = findViewById(R.id.pbddLoading);
        tvConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Trimmed so surrounding spaces do not change the code; an empty code is still sent.
        String code = edCode.getText().toString().trim();
        tvMessage.setText("");
        // Stays disabled until updateView, so repeated taps cannot send duplicate requests.
        tvConfirm.setEnabled(false);
        pbLoading.setVisibility(View.VISIBLE);
        // Request code 0 is not checked in updateView.
        new APIMethods(this).checkDiscountCode(0, SharedPref.getAccessToken(getContext()), code);
    }

    @Override
    public void updateView(int requestCode, int status, Object... data) {
        pbLoading.setVisibility(View.INVISIBLE);
        tvConfirm.setEnabled(true);
        // data[0] is cast for every status, so the API has to pass a NikiPooResponse on failure as
        // well.
        NikiPooResponse response = (NikiPooResponse) data[0];
        if (status == APIMethods.SUCCESS) {
            dismiss();
            // The response payload is cast to Discount and handed over only after the dialog is
            // dismissed.
            listener.onConfirm((Discount) response.getResponse());
        } else if (response.getErrorCode() == -1) {
            // -1 is the placeholder of a failed request, not the server's verdict on the code.
            tvMessage.setText(Error.getText(getContext(), null));
        } else {
            // Any server error code other than -1 is shown as an invalid code, and the user can
            // edit it and confirm again.
            tvMessage.setText("کد تخفیف معتبر نیست");
        }
    }
}

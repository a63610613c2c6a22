/*
 * A dialog that cannot be cancelled and asks whether to buy a Product, with a rewarded ad as the
 * alternative. The confirm button buys through DigitalContent using type 0. A watched ad makes
 * AdManager call onAdSeen with an amount, which updateNikipool sends with type 4; a successful
 * update then starts the same purchase. updateView routes both results by type and status. A
 * successful purchase stores the returned wallet amount and shows a tick, then closes after 500 ms
 * via listener.onConfirm. The state field, written only by manageState, decides which clicks act
 * and blocks closing while a request runs.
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
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonObject;
import com.ixbeza.nikipoo.R;
import com.ixbeza.nikipoo.SharedPref;
import com.ixbeza.nikipoo.ad.AdManager;
import com.ixbeza.nikipoo.api.APIMethods;
import com.ixbeza.nikipoo.api.DigitalContent;
import com.ixbeza.nikipoo.interfaces.AdListenerDialog;
import com.ixbeza.nikipoo.interfaces.DialogActionListener;
import com.ixbeza.nikipoo.modelnew.CheckoutResponseDigital;
import com.ixbeza.nikipoo.modelnew.Customer;
import com.ixbeza.nikipoo.modelnew.Product;
import com.ixbeza.nikipoo.presenter.ToView;
import com.ixbeza.nikipoo.ui.activities.MainActivity;
import com.ixbeza.nikipoo.ui.custom.CustomSnackBar;
import com.ixbeza.nikipoo.ui.custom.NikiPooToolbar;
import com.ixbeza.nikipoo.utils.Error;

public class NikipoolConsumptionDialog extends Dialog implements DialogInterface.OnDismissListener, ToView, AdListenerDialog, View.OnClickListener {

    public static final int STATE_PURCHASE_SUCCESS = 1;
    public static final int STATE_PURCHASE_ERROR = 2;
    public static final int STATE_INCREASING_NIKIPOOL = 4;
    public static final int STATE_INCREASE_NIKIPOOL_SUCCESS = 5;
    public static final int STATE_INCREASE_NIKIPOOL_ERROR = 6;
    public static final int STATE_DEFAULT = -1;
    public static final int STATE_PURCHASING_CONTENT = 0;

    /**
     * Starts at STATE_DEFAULT. manageState is the only writer, and onClick reads it to decide what
     * the confirm and close buttons do.
     */
    private int state = STATE_DEFAULT;

    private Activity activity;
    private DialogActionListener listener;
    private AdManager ad;

    private String message;

    private TextView tvTitle, tvMessage;
    private TextView tvConsumeNikipool, tvSeeFree;
    private ProgressBar pbProgress;
    private ImageView ivTick, ivClose, ivSeeFree, ivConsumeNikipool;

    private Product content;
    /**
     * Passed to AdManager.showRewardAd when the user asks for the ad.
     */
    private int contentPosition;
    private APIMethods api;

    public NikipoolConsumptionDialog(Activity activity, Product content, int contentPosition, DialogActionListener listener, AdManager ad) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        this.content = content;
        this.contentPosition = contentPosition;
        this.ad = ad;
        // Wallet-update results come back to updateView with type 4. DigitalContent is also given
        // this dialog, so purchase results arrive there with type 0.
        api = new APIMethods(this);
        // Back presses and outside taps are ignored; the close icon or a successful purchase ends
        // the dialog.
        setCancelable(false);
    }

    /**
     * Must be called before the first show, because the message is copied into the view only in
     * manageDialog.
     */
    public NikipoolConsumptionDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.nikipool_purchase_dialog);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setUpDialog();
        manageDialog();

    }

    private void manageDialog() {
        tvTitle = (TextView) findViewById(R.id.tvncdTitle);
        tvMessage = (TextView) findViewById(R.id.tvncdText);
        tvConsumeNikipool = (TextView) findViewById(R.id.tvPurchase);
        tvSeeFree = (TextView) findViewById(R.id.tvSeeFree);
        pbProgress = (ProgressBar) findViewById(R.id.pbncdProgress);
        ivTick = (ImageView) findViewById(R.id.ivncdTick);
        ivClose = (ImageView) findViewById(R.id.ivClose);
        ivSeeFree = (ImageView) findViewById(R.id.ivSeeFree);
        ivConsumeNikipool = (ImageView) findViewById(R.id.ivNikipool);

        tvMessage.setText(message);
        // This sets the initial confirm label, which the increase states restore after the error
        // state replaces it with the retry label.
        tvConsumeNikipool.setText("بله");

        Typeface tf = Typeface.createFromAsset(activity.getAssets(), "fonts/iranb.ttf");
        tvTitle.setTypeface(tf);
        tvMessage.setTypeface(tf);

        tvSeeFree.setOnClickListener(this);
        ivSeeFree.setOnClickListener(this);
        tvConsumeNikipool.setOnClickListener(this);
        ivConsumeNikipool.setOnClickListener(this);
        ivClose.setOnClickListener(this);

    }

    private void setUpDialog() {
        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        // sized from the shorter side of the screen
        int dialogWidth;
        int dialogHeight;
        if(width < height) {
            dialogWidth = width;
            dialogHeight = width * 2 / 3;
        } else {
            dialogWidth = height;
            dialogHeight = height * 2 / 3;
        }

        wlp.width = dialogWidth;
        wlp.height = dialogHeight;
        window.setAttributes(wlp);

    }

    /**
     * Each branch sets all three views, so the screen does not depend on the previous state.
     * STATE_DEFAULT matches no branch, so only the field would change.
     */
    private void manageState(int state) {
        this.state = state;

        if(state == STATE_PURCHASING_CONTENT) {
            tvConsumeNikipool.setVisibility(View.INVISIBLE);
            pbProgress.setVisibility(View.VISIBLE);
            ivTick.setVisibility(View.INVISIBLE);
        } else if(state == STATE_PURCHASE_SUCCESS) {
            tvConsumeNikipool.setVisibility(View.INVISIBLE);
            pbProgress.setVisibility(View.INVISIBLE);
            ivTick.setVisibility(View.VISIBLE);
        } else if(state == STATE_PURCHASE_ERROR) {
            tvConsumeNikipool.setVisibility(View.VISIBLE);
            pbProgress.setVisibility(View.INVISIBLE);
            ivTick.setVisibility(View.INVISIBLE);
            CustomSnackBar.showMsg(activity, Error.getText(activity, null), Snackbar.LENGTH_SHORT);
        } else if(state == STATE_INCREASING_NIKIPOOL) {
            tvConsumeNikipool.setVisibility(View.INVISIBLE);
            // Restores the confirm label in case the previous state was the wallet-update error.
            tvConsumeNikipool.setText("بله");
            pbProgress.setVisibility(View.VISIBLE);
            ivTick.setVisibility(View.INVISIBLE);
        } else if(state == STATE_INCREASE_NIKIPOOL_SUCCESS) {
            tvConsumeNikipool.setVisibility(View.INVISIBLE);
            tvConsumeNikipool.setText("بله");
            pbProgress.setVisibility(View.INVISIBLE);
            ivTick.setVisibility(View.VISIBLE);
        } else if(state == STATE_INCREASE_NIKIPOOL_ERROR) {
            tvConsumeNikipool.setVisibility(View.VISIBLE);
            // Shows the retry label. A click in this state sends updateNikipool again instead of
            // buying.
            tvConsumeNikipool.setText("تلاش مجدد");
            pbProgress.setVisibility(View.INVISIBLE);
            ivTick.setVisibility(View.INVISIBLE);
            CustomSnackBar.showMsg(activity, Error.getText(activity, null), Snackbar.LENGTH_SHORT);
        }
    }

    private void finishWithDelay() {
        // The 500 ms delay keeps the tick on screen before closing. Any exception from the
        // listener or from dismiss is caught and printed, not thrown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onConfirm();
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 500);
    }

    private void purchaseContent() {
        // Type 0 is the value updateView matches to recognise purchase results.
        DigitalContent digitalContent = new DigitalContent(activity, this, 0, content);
        digitalContent.purchase();
    }

    @Override
    public void updateView(int type, int status, Object... response) {
        // Purchase results are type 0 and wallet updates are type 4. Status 1 means success and 0
        // means error; other combinations are ignored.
        if(type == 0 && status == 1) {
            CheckoutResponseDigital purchaseResponse = (CheckoutResponseDigital) response[0];
            Customer customer = Customer.getCustomer(activity);
            // The returned amount replaces the stored wallet value instead of being subtracted
            // locally.
            customer.setNiki_wallet(purchaseResponse.getAmount());
            Customer.saveCustomer(activity, customer);
            // The toolbar is refreshed only when the dialog is hosted by MainActivity.
            if(activity instanceof MainActivity)
                NikiPooToolbar.update((MainActivity) activity);
            manageState(STATE_PURCHASE_SUCCESS);
            finishWithDelay();
        } else if(type == 0 && status == 0) {
            manageState(STATE_PURCHASE_ERROR);
        } else if(type == 4 && status == 1) {
            // A successful wallet increase goes straight into the purchase, with no further tap
            // needed.
            manageState(STATE_PURCHASING_CONTENT);
            purchaseContent();
        } else if(type == 4 && status == 0) {
            manageState(STATE_INCREASE_NIKIPOOL_ERROR);
        }
    }

    @Override
    public void onAdSeen(int nikipool) {
        updateNikipool(nikipool);
    }

    private void updateNikipool(int nikipoolIncrease) {
        JsonObject data = new JsonObject();
        // The request body has the form {"customer_niki_wallet": {"customer_id": id, "amount":
        // n}}, with the id taken from the stored Customer.
        data.addProperty("customer_id", Customer.getCustomer(activity).getId());
        data.addProperty("amount", nikipoolIncrease);

        JsonObject body = new JsonObject();
        body.add("customer_niki_wallet", data);
        // The increasing state is set before the request, so the close icon is blocked until a
        // result arrives.
        manageState(STATE_INCREASING_NIKIPOOL);
        api.updateNikipool(4, SharedPref.getAccessToken(activity), body);
    }

    @Override
    public void onClick(View view) {
        if(view == ivSeeFree || view == tvSeeFree) {
            // When showRewardAd returns false, no ad is shown and a snackbar reports it. Otherwise
            // the flow continues in onAdSeen.
            if(!ad.showRewardAd(contentPosition)) {
                CustomSnackBar.showMsg(activity, "در حال حاضر تبلیغ وجود ندارد", Snackbar.LENGTH_SHORT);
            }
        } else if(view == ivConsumeNikipool || view == tvConsumeNikipool) {
            // A retry after a failed wallet update sends the content's price as the amount. For
            // example, a price of 50 posts an amount of 50.
            if(state == STATE_INCREASE_NIKIPOOL_ERROR) {
                updateNikipool(content.getPrice());
            }
            else if(state == STATE_DEFAULT || state == STATE_PURCHASE_ERROR) {
                manageState(STATE_PURCHASING_CONTENT);
                purchaseContent();
            }
        } else if(view == ivClose) {
            // Closing is refused while a purchase or wallet update is running. In every other
            // state, including the error states, the close icon dismisses.
            if(state == STATE_PURCHASING_CONTENT || state == STATE_INCREASING_NIKIPOOL)
                CustomSnackBar.showMsg(activity, "لطفا منتظر بمانید", Snackbar.LENGTH_SHORT);
            else
                dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {

    }
}

/*
 * Shows a fixed-size dialog that cannot be cancelled and offers two ways to get a content item:
 * watching a reward ad through the AdManager, or handing off to the listener to buy a package.
 * When onAdSeen reports an amount, the wallet is credited on the server under request code 4. A
 * successful reply starts the content purchase under request code 0, and that reply stores the
 * returned wallet amount, refreshes the toolbar and, after a short delay, rewards the listener and
 * closes. The state field, set by manageState, decides which widgets show and blocks closing or
 * leaving while either request is running.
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
import com.ixbeza.nikipoo.interfaces.NikipoolPurchaseDialogListener;
import com.ixbeza.nikipoo.modelnew.CheckoutResponseDigital;
import com.ixbeza.nikipoo.modelnew.Customer;
import com.ixbeza.nikipoo.modelnew.Product;
import com.ixbeza.nikipoo.presenter.ToView;
import com.ixbeza.nikipoo.ui.activities.MainActivity;
import com.ixbeza.nikipoo.ui.custom.CustomSnackBar;
import com.ixbeza.nikipoo.ui.custom.NikiPooToolbar;

public class NikipoolPurchaseDialog extends Dialog implements DialogInterface.OnDismissListener, ToView, AdListenerDialog, View.OnClickListener {
    /**
     * Values held in state and set through manageState. STATE_DEFAULT holds until the first
     * request starts, so before that both the close and purchase buttons act at once.
     */
    public static final int STATE_PURCHASING_CONTENT = 0;
    public static final int STATE_PURCHASE_SUCCESS = 1;
    public static final int STATE_PURCHASE_ERROR = 2;
    public static final int STATE_INCREASING_NIKIPOOL = 4;
    public static final int STATE_INCREASE_NIKIPOOL_SUCCESS = 5;
    public static final int STATE_INCREASE_NIKIPOOL_ERROR = 6;
    public static final int STATE_DEFAULT = -1;
    /**
     * onClick reads this to refuse closing or leaving while STATE_PURCHASING_CONTENT or
     * STATE_INCREASING_NIKIPOOL is current.
     */
    private int state = STATE_DEFAULT;

    //in
    private Activity activity;
    private NikipoolPurchaseDialogListener listener;
    private Product content;
    /**
     * Handed to ad.showRewardAd when either free option is tapped.
     */
    private int contentPosition;
    /**
     * Read only once, in manageDialog, so setMessage must be called before the dialog is first
     * shown to have any effect.
     */
    private String message;
    private AdManager ad;

    //class
    private APIMethods api;

    public NikipoolPurchaseDialog(Activity activity, Product content, int contentPosition, NikipoolPurchaseDialogListener listener, AdManager ad) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        this.content = content;
        this.contentPosition = contentPosition;
        this.ad = ad;
        // Passes this dialog as the ToView, so replies to api calls are handled in updateView
        // under the request code given with each call.
        this.api = new APIMethods(this);
        // Back presses and outside touches no longer dismiss. The only ways out are ivClose, the
        // purchase button and the delayed finish after success.
        setCancelable(false);
    }

    public NikipoolPurchaseDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.nikipool_purchase_dialog);
        // With a transparent window background, only what the layout itself draws is visible
        // around the content.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Both calls need setContentView to have run first. manageState also relies on the views
        // bound in manageDialog, so state changes must come after onCreate.
        setUpDialog();
        manageDialog();
    }

    private void setUpDialog() {
        Window window = getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        // Portrait keeps the screen width and sets height to two thirds of it, so 1080x1920 gives
        // 1080x720. Landscape or square makes width the screen height, then height two thirds of
        // that, so 1920x1080 gives 1080x720. The integer division truncates.
        if (width < height) {
            height = width * 2 / 3;
        } else {
            width = height;
            height = height * 2 / 3;
        }

        windowParams.width = width;
        windowParams.height = height;
        window.setAttributes(windowParams);
    }

    //---------------------------------
    // listeners region
    //---------------------------------
    @Override
    public void onClick(View view) {
        if (view == ivSeeFree || view == tvSeeFree) {
            // showRewardAd returns false when no ad can be shown. In that case a short snackbar
            // says no ad is available and the dialog stays open.
            if (!ad.showRewardAd(contentPosition)) {
                CustomSnackBar.showMsg(activity, "در حال حاضر تبلیغ وجود ندارد", Snackbar.LENGTH_SHORT);
            }
        } else if (view == ivPurchaseNikipool || view == tvPurchaseNikipool) {
            // Ignored while a request is running. Otherwise the listener takes over the package
            // purchase and this dialog closes, including from either error state.
            if (state != STATE_PURCHASING_CONTENT && state != STATE_INCREASING_NIKIPOOL) {
                listener.onPurchaseNikipoolPackage();
                dismiss();
            }
        } else if (view == ivClose) {
            // While either request is running, closing is refused with a please-wait snackbar.
            if (state == STATE_INCREASING_NIKIPOOL || state == STATE_PURCHASING_CONTENT) {
                CustomSnackBar.showMsg(activity, "لطفا منتظر بمانید", Snackbar.LENGTH_SHORT);
            } else {
                dismiss();
            }
        }
    }

    //---------------------------------
    // view region
    //---------------------------------
    private TextView tvTitle;
    private TextView tvMessage;
    private TextView tvPurchaseNikipool;
    private TextView tvSeeFree;
    private ProgressBar pbProgress;
    private ImageView ivTick;
    private ImageView ivClose;
    private ImageView ivSeeFree;
    private ImageView ivPurchaseNikipool;

    private void manageDialog() {
        tvTitle = findViewById(R.id.tvncdTitle);
        tvMessage = findViewById(R.id.tvncdText);
        tvPurchaseNikipool = findViewById(R.id.tvPurchase);
        tvSeeFree = findViewById(R.id.tvSeeFree);
        pbProgress = findViewById(R.id.pbncdProgress);
        ivTick = findViewById(R.id.ivncdTick);
        ivClose = findViewById(R.id.ivClose);
        ivSeeFree = findViewById(R.id.ivSeeFree);
        ivPurchaseNikipool = findViewById(R.id.ivNikipool);

        // A null message leaves the TextView empty.
        tvMessage.setText(message);
        tvPurchaseNikipool.setText("خرید نیکی پول");
        // The font is loaded from assets on each onCreate and applied only to the title and
        // message.
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/iranb.ttf");
        tvTitle.setTypeface(typeface);
        tvMessage.setTypeface(typeface);

        tvPurchaseNikipool.setOnClickListener(this);
        ivPurchaseNikipool.setOnClickListener(this);
        tvSeeFree.setOnClickListener(this);
        ivSeeFree.setOnClickListener(this);
        ivClose.setOnClickListener(this);
    }

    /**
     * Stores the new state, then toggles the purchase label, progress bar and tick. The label text
     * changes only in the three wallet-credit states: a retry caption on
     * STATE_INCREASE_NIKIPOOL_ERROR, and the purchase caption in the other two.
     */
    private void manageState(int state) {
        this.state = state;
        if (state == STATE_PURCHASING_CONTENT) {
            tvPurchaseNikipool.setVisibility(View.INVISIBLE);
            pbProgress.setVisibility(View.VISIBLE);
            ivTick.setVisibility(View.INVISIBLE);
        } else if (state == STATE_PURCHASE_SUCCESS) {
            tvPurchaseNikipool.setVisibility(View.INVISIBLE);
            pbProgress.setVisibility(View.INVISIBLE);
            ivTick.setVisibility(View.VISIBLE);
        } else if (state == STATE_PURCHASE_ERROR) {
            tvPurchaseNikipool.setVisibility(View.VISIBLE);
            pbProgress.setVisibility(View.INVISIBLE);
            ivTick.setVisibility(View.INVISIBLE);
            // Both error states take their snackbar text from Error.getText with a null second
            // argument.
            CustomSnackBar.showMsg(activity, com.ixbeza.nikipoo.utils.Error.getText(activity, null), Snackbar.LENGTH_SHORT);
        } else if (state == STATE_INCREASING_NIKIPOOL) {
            tvPurchaseNikipool.setVisibility(View.INVISIBLE);
            tvPurchaseNikipool.setText("خرید نیکی پول");
            pbProgress.setVisibility(View.VISIBLE);
            ivTick.setVisibility(View.INVISIBLE);
        } else if (state == STATE_INCREASE_NIKIPOOL_SUCCESS) {
            tvPurchaseNikipool.setVisibility(View.INVISIBLE);
            tvPurchaseNikipool.setText("خرید نیکی پول");
            pbProgress.setVisibility(View.INVISIBLE);
            ivTick.setVisibility(View.VISIBLE);
        } else if (state == STATE_INCREASE_NIKIPOOL_ERROR) {
            tvPurchaseNikipool.setVisibility(View.VISIBLE);
            tvPurchaseNikipool.setText("تلاش مجدد");
            pbProgress.setVisibility(View.INVISIBLE);
            ivTick.setVisibility(View.INVISIBLE);
            CustomSnackBar.showMsg(activity, com.ixbeza.nikipoo.utils.Error.getText(activity, null), Snackbar.LENGTH_SHORT);
        }
    }

    /**
     * The no-argument Handler posts to the looper of the calling thread. For 500 ms the success
     * tick stays shown, and only then are onContentRewarded and dismiss called, in that order.
     */
    private void finishWithDelay() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Any exception from the listener or from dismiss is printed rather than thrown
                // into the looper.
                try {
                    listener.onContentRewarded();
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 500);
    }

    //---------------------------------
    // API region
    //---------------------------------
    private void purchaseContent() {
        // Request code 0 is the code updateView matches for the purchase reply, because this
        // dialog is passed in as the ToView.
        DigitalContent c = new DigitalContent(activity, this, 0, content);
        c.purchase();
    }

    //---------------------------------
    // interface
    //---------------------------------
    @Override
    public void updateView(int requestCode, int status, Object... result) {
        // For both codes, status 1 means success and 0 means failure. On code 0 success, the saved
        // customer's wallet is set to cr.getAmount(), so the stored balance takes the server's
        // figure. On code 4 success, the purchase starts at once. Any other code or status is
        // ignored.
        if (requestCode == 0 && status == 1) {
            CheckoutResponseDigital cr = (CheckoutResponseDigital) result[0];
            Customer customer = Customer.getCustomer(activity);
            customer.setNiki_wallet(cr.getAmount());
            Customer.saveCustomer(activity, customer);
            // Only a MainActivity host gets its toolbar refreshed. Other hosts still get the saved
            // wallet value.
            if (activity instanceof MainActivity)
                NikiPooToolbar.update(((MainActivity) activity));
            manageState(STATE_PURCHASE_SUCCESS);
            finishWithDelay();
        } else if (requestCode == 0 && status == 0) {
            manageState(STATE_PURCHASE_ERROR);
        } else if (requestCode == 4 && status == 1) {
            manageState(STATE_PURCHASING_CONTENT);
            purchaseContent();
        } else if (requestCode == 4 && status == 0) {
            manageState(STATE_INCREASE_NIKIPOOL_ERROR);
        }
    }

    @Override
    public void onAdSeen(int amount) {
        updateNikipool(amount);
    }

    /**
     * Builds a body of the form {"customer_niki_wallet": {"customer_id": id, "amount": amount}}
     * for the saved customer. The state switches to STATE_INCREASING_NIKIPOOL before the call, so
     * closing and the purchase button are locked while the reply is pending.
     */
    private void updateNikipool(int amount) {
        JsonObject customerData = new JsonObject();
        customerData.addProperty("customer_id" ,  Customer.getCustomer(activity).getId());
        customerData.addProperty("amount" , amount);
        JsonObject data = new JsonObject();
        data.add("customer_niki_wallet" , customerData);

        manageState(STATE_INCREASING_NIKIPOOL);
        api.updateNikipool(4, SharedPref.getAccessToken(activity) , data);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
    }
}

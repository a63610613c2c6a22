/*
 * Sells packages of in-app credit through the device's market app. It fetches the package products
 * from the API, shows them as horizontally scrolling cards and runs a purchase chain when one is
 * tapped. API replies arrive in updateView, keyed by the STATE_* code passed with each call, and
 * market events arrive through the MarketListenerNew callbacks. A tap stores selectedPlan and
 * calls launchPayment, onSKUConsumptionResult(true) starts the purchase flow, and
 * onMarketPurchaseResult(true) asks the API to add the credits. On success a dialog appears and
 * the SKU is consumed again, while manageState maps each step onto the loading and error overlays.
 */
package com.ixbeza.nikipoo.ui.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.ixbeza.nikipoo.Market;
import com.ixbeza.nikipoo.R;
import com.ixbeza.nikipoo.SharedPref;
import com.ixbeza.nikipoo.api.APIMethods;
import com.ixbeza.nikipoo.interfaces.DialogActionListener2;
import com.ixbeza.nikipoo.interfaces.MarketListenerNew;
import com.ixbeza.nikipoo.model.Discount;
import com.ixbeza.nikipoo.model.NikiPooResponse;
import com.ixbeza.nikipoo.model.PaymentCodeResponse;
import com.ixbeza.nikipoo.modelnew.Customer;
import com.ixbeza.nikipoo.modelnew.Product;
import com.ixbeza.nikipoo.presenter.ToView;
import com.ixbeza.nikipoo.ui.custom.CustomSnackBar;
import com.ixbeza.nikipoo.ui.dialogs.CustomGeneralDialog;
import com.ixbeza.nikipoo.ui.dialogs.DiscountDialog;
import com.ixbeza.nikipoo.utils.Persian;
import com.ixbeza.nikipoo.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class MarketActivitySubscriptionNew extends BaseActivity implements ToView, View.OnClickListener, MarketListenerNew {

    // Widgets
    private ImageView ivScroll;
    private ImageView ivBack;
    private TextView tvDiscount;

    // Various state
    public static final int STATE_GET_SUBSCRIPTION_PACKAGES = 1;
    public static final int STATE_GET_SUBSCRIPTION_PACKAGES_SUCCESSFUL = 2;
    public static final int STATE_GET_SUBSCRIPTION_PACKAGES_ERROR = 3;
    public static final int STATE_PREPARE_PAY_BY_MARKET = 4;
    public static final int STATE_PREPARE_PAY_BY_MARKET_SUCCESSFUL = 5;
    public static final int STATE_PREPARE_PAY_BY_MARKET_ERROR = 6;
    public static final int STATE_MARKET_PAYMENT_VERIFICATION = 7;
    public static final int STATE_MARKET_PAYMENT_VERIFICATION_SUCCESSFUL = 8;
    public static final int STATE_MARKET_PAYMENT_VERIFICATION_ERROR = 9;

    // layout elements
    private LinearLayout llLoading;
    private LinearLayout llError;
    private Button btnReload;

    private APIMethods api;
    /**
     * Payment id from the server's reply to a prepare-payment request, stored in updateView.
     */
    private long marketPaymentId;
    /**
     * Plan of the last tapped card; each later step of the purchase chain reads its SKU or credit
     * amount from here, so it must be set before launchPayment runs.
     */
    private Product selectedPlan;
    private boolean purchaseLaunched = false;
    /**
     * Only ever holds STATE_GET_SUBSCRIPTION_PACKAGES_ERROR in this class, so Reload refetches the
     * package list whatever error the layout is showing.
     */
    private int errorState = STATE_GET_SUBSCRIPTION_PACKAGES_ERROR;
    /**
     * Created and set up once in setupActivity; it reports to this activity through the
     * MarketListenerNew methods, and onActivityResult is forwarded to it.
     */
    private Market market;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_new);

        // References are looked up before listeners are attached and before setupActivity, whose
        // manageState call touches the loading and error layouts.
        setWidgetReferences();
        setWidgetListener();
        setupActivity();

    }

    private void setWidgetReferences() {
        llLoading = findViewById(R.id.llLoading);
        llError = findViewById(R.id.llError);
        btnReload = findViewById(R.id.btnReload);
        ivScroll  = findViewById(R.id.ivasScroll);
        ivBack    = findViewById(R.id.ivasBack);
        tvDiscount = findViewById(R.id.tvasIHaveDiscount);
    }

    private void setWidgetListener() {
        btnReload.setOnClickListener(this);
        ivScroll.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvDiscount.setOnClickListener(this);
    }

    private void setupActivity() {

        // The discount entry is kept hidden
        findViewById(R.id.frasDiscount).setVisibility(View.INVISIBLE);

        Typeface tfB = Typeface.createFromAsset(getAssets(), "fonts/iranb.ttf");
        tvDiscount.setTypeface(tfB);

        // Market gets this activity as both context and listener, and setup() is started before
        // the product request; payThroughMarket proceeds only when its serviceState is 1.
        market = new Market(this, this);
        market.setup();

        api = new APIMethods(this);
        // The loading overlay goes up before the request, so the reply, success or failure, is
        // what clears it.
        manageState(STATE_GET_SUBSCRIPTION_PACKAGES);
        getNikipoolPackages();

    }

    private void getNikipoolPackages() {

        HashMap<String,String> params = new HashMap<>();
        // Requests only the first page of up to 10 products in the category.
        params.put("limit", String.valueOf(10));
        params.put("page", String.valueOf(1));

        // Nikipool packages are the products of this category
        params.put("category_id", String.valueOf(253));

        // The reply arrives in updateView with this code as req.
        api.getProducts(STATE_GET_SUBSCRIPTION_PACKAGES, SharedPref.getAccessToken(this), params);

    }

    /**
     * Three request states show loading and hide the error layout. Package success hides both, and
     * package or verification errors show the error layout with its Reload button. Prepare-payment
     * success and error only hide loading, leaving the error layout as it was, and a code without
     * a case changes nothing.
     */
    private void manageState(int state) {

        switch (state) {

            case STATE_GET_SUBSCRIPTION_PACKAGES:
            case STATE_PREPARE_PAY_BY_MARKET:
            case STATE_MARKET_PAYMENT_VERIFICATION:

                llLoading.setVisibility(View.VISIBLE);
                llError.setVisibility(View.INVISIBLE);

                break;

            case STATE_GET_SUBSCRIPTION_PACKAGES_SUCCESSFUL:

                llLoading.setVisibility(View.INVISIBLE);
                llError.setVisibility(View.INVISIBLE);

                break;

            case STATE_GET_SUBSCRIPTION_PACKAGES_ERROR:

                llLoading.setVisibility(View.INVISIBLE);
                llError.setVisibility(View.VISIBLE);

                break;

            case STATE_PREPARE_PAY_BY_MARKET_SUCCESSFUL:
            case STATE_MARKET_PAYMENT_VERIFICATION_SUCCESSFUL:

                llLoading.setVisibility(View.INVISIBLE);

                break;

            case STATE_PREPARE_PAY_BY_MARKET_ERROR:

                llLoading.setVisibility(View.INVISIBLE);

                break;

            case STATE_MARKET_PAYMENT_VERIFICATION_ERROR:

                llLoading.setVisibility(View.INVISIBLE);
                llError.setVisibility(View.VISIBLE);

                break;

        }

    }

    /**
     * Package list from the last successful fetch, null until then; addItems and setLeftPaneText
     * both read it.
     */
    ArrayList<Product> items = null;

    /**
     * Rebuilds the card row from items: clears the container, inflates one card per product with a
     * style chosen by index, then scrolls the row to its right end.
     */
    private void addItems() {

        if (items == null || items.isEmpty())
            finish();

        // Hide or display the scroll arrow conditionally

        if (items.size() <= 3) ivScroll.setVisibility(View.INVISIBLE);
        else ivScroll.setVisibility(View.VISIBLE);

        LinearLayout llas = findViewById(R.id.llasSubscriptions);
        llas.removeAllViews();
        Pair<Integer, Integer> size = Utils.getScreenDimens(this);

        // Item width is derived from the screen height; the remaining
        // horizontal space is split into margins.

        final int DIV_HEIGHT_SPACE = 3;
        final double DIV_HEIGHT_NET = 2.1;

        int height = size.second;
        double width = height / DIV_HEIGHT_NET;
        // Treating size.first as width and size.second as height, each card is height/2.1 wide.
        // For 1080x1920: width 914.28, cast to 914 before multiplying; 1080 - 2742 = -1662, /3 =
        // -554, /2 = -277. Math.abs then gives a 277 px margin, so the margin stays positive even
        // when three cards are wider than the screen.
        int margin = (size.first - ((int) width * DIV_HEIGHT_SPACE)) / 3 / 2;
        margin = Math.abs(margin);
        int w;

        Typeface tfB = Typeface.createFromAsset(getAssets(), "fonts/iranb.ttf");

        for (int i = 0; i < items.size(); i++) {

            w = (int) width;

            final Product plan = items.get(i);
            FrameLayout fl = null;
            // Index 0, 3, 6 and so on get silver, 1, 4 bronze, and 2, 5 gold; the same mod picks
            // the matching background drawable below.
            int mod = i % 3;

            if (mod == 0) {
                fl = (FrameLayout) getLayoutInflater().inflate(R.layout.item_subscription_silver_nikipool, null);
            } else if (mod == 1) {
                fl = (FrameLayout) getLayoutInflater().inflate(R.layout.item_subscription_bronze_nikipool, null);
            } else if (mod == 2) {
                fl = (FrameLayout) getLayoutInflater().inflate(R.layout.item_subscription_gold_nikipool, null);
            }

            // All cards share one width and fill the row's height, with the margin on both sides.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.MATCH_PARENT);
            lp.setMargins(margin, 0, margin, 0);

            // Every item but the 2nd (middle) one gets padding, so the middle one appears bigger
            if (i != 1) {

                // 10 dp top and bottom and 4 dp left and right, converted to pixels for the
                // current density.
                int verticalPadding = Utils.dpToPixInt(this, 10);
                int horizontalPadding  = Utils.dpToPixInt(this, 4);

                fl.setPadding(
                        horizontalPadding,
                        verticalPadding,
                        horizontalPadding,
                        verticalPadding);

            }

            fl.setLayoutParams(lp);

            View viewBackground = fl.findViewById(R.id.viewisBackground);
            TextView tvPrice = fl.findViewById(R.id.tvisPrice);
            TextView tvNikiPool = fl.findViewById(R.id.tvisNikiPool);

            tvPrice.setTypeface(tfB);
            // Price and credit amount are formatted and passed through Persian.persianalize before
            // display.
            tvPrice.setText(Persian.persianalize(Utils.fullFormat(plan.getPrice())));
            tvNikiPool.setText(Persian.persianalize(plan.getProduct_cost()) + " نیکی پول");

            if (mod == 0) {
                viewBackground.setBackgroundResource(R.drawable.item_subscription_silver_nikipool);
            } else if (mod == 1) {
                viewBackground.setBackgroundResource(R.drawable.item_subscription_bronze_nikipool);
            } else if (mod == 2) {
                viewBackground.setBackgroundResource(R.drawable.item_subscription_gold_nikipool);
            }

            // Each listener captures its own card's plan, so a tap sets selectedPlan to that plan
            // and starts the purchase chain.
            fl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPlan = plan;
                    launchPayment();
                }
            });

            llas.addView(fl);

        }

        // The scroll is posted to run 50 ms later rather than directly, so it happens after this
        // pass has added the cards; FOCUS_RIGHT jumps to the row's right end.
        Handler handler = new Handler ();
        handler.postDelayed(new Runnable() {
            @Override
            public void run () {
                smoothScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        },50);

    }

    /**
     * Asks the API to prepare a market payment for selectedPlan only when serviceState is 1. For
     * -1 and 0 it shows a snackbar message instead, and any other value does nothing; the reply
     * comes back in updateView as STATE_PREPARE_PAY_BY_MARKET.
     */
    private void payThroughMarket() {

        if (market.serviceState == 1) {

            manageState(STATE_PREPARE_PAY_BY_MARKET);
            api.payByMarket(
                    STATE_PREPARE_PAY_BY_MARKET,
                    SharedPref.getAccessToken(this),
                    selectedPlan.getProduct_cost(),
                    selectedPlan.getId());

        } else if (market.serviceState == -1) {

            CustomSnackBar.showMsg(this, "لطفا صبر کنید", -1);

        } else if (market.serviceState == 0) {

            CustomSnackBar.showMsg(this, "سرویس در دسترس نیست", 0);

        }

    }

    private void launchPayment() {
        /*
         * Payment should only take place if a previous successful
         * purchase has been consumed.
         */
        market.consumeIfNeeded(selectedPlan.getSku(), true);
    }

    /**
     * Confirmation dialog naming the credited amount from selectedPlan; OK closes the activity,
     * while the No and dismiss callbacks do nothing.
     */
    private void showSuccessDialog() {

        new CustomGeneralDialog(this, new DialogActionListener2() {

            @Override
            public void onYes( ) {
                finish();
            }

            @Override
            public void onNo() {
            }

            @Override
            public void onDismiss() {
            }

        }, false)
                .setTitle("کاربر گرامی")
                .setMessage("تعداد " + Persian.persianalize(selectedPlan.getProduct_cost()) + " نیکی پول با موفقیت به حساب شما اضافه شد")
                .setOk("باشه")
                .show();

    }

    @Override
    public void updateView(int req, int success, Object... data) {

        if (req == STATE_GET_SUBSCRIPTION_PACKAGES && success == 1) {

            try {

                // A missing data[0] or a value that isn't a list lands in the catch and shows the
                // error layout instead of crashing.
                items = (ArrayList<Product>) data[0];

            } catch (Exception ex) {

                ex.printStackTrace();
                manageState(STATE_GET_SUBSCRIPTION_PACKAGES_ERROR);

                return;

            }

            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(this);
            // Logs a VIEW_ITEM_LIST event with no parameters each time the package list loads.
            analytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM_LIST, null);

            manageState(STATE_GET_SUBSCRIPTION_PACKAGES_SUCCESSFUL);
            setLeftPaneText();
            addItems();

        } else if (req == STATE_GET_SUBSCRIPTION_PACKAGES && success == 0) {

            errorState = STATE_GET_SUBSCRIPTION_PACKAGES_ERROR;
            manageState(STATE_GET_SUBSCRIPTION_PACKAGES_ERROR);

        } else if (req == STATE_PREPARE_PAY_BY_MARKET && success == 1) {

            // The prepare reply wraps a PaymentCodeResponse inside NikiPooResponse, and its
            // payment id is kept before the purchase chain starts.
            PaymentCodeResponse res = (PaymentCodeResponse) ((NikiPooResponse) data[0]).getResponse();

            marketPaymentId = res.getPaymentId();

            /*
             * Payment should only take place if a previous successful
             * purchase has been consumed.
             */
            launchPayment();

        } else if (req == STATE_PREPARE_PAY_BY_MARKET && success == 0) {

            // Only hides loading; the snackbar reports the failure.
            manageState(STATE_PREPARE_PAY_BY_MARKET_ERROR);
            CustomSnackBar.showMsg(this, "مشکلی پیش آمد.", -1);

        } else if (req == STATE_MARKET_PAYMENT_VERIFICATION && success == 1) {

            manageState(STATE_MARKET_PAYMENT_VERIFICATION_SUCCESSFUL);
            showSuccessDialog();
            // Consumes the SKU again, the same step launchPayment runs before any further purchase
            // of it.
            market.consumeIfNeeded(selectedPlan.getSku(), false);

        } else if (req == STATE_MARKET_PAYMENT_VERIFICATION && success == 0) {

            // Shows the error layout, whose Reload button goes through retry and refetches the
            // package list.
            manageState(STATE_MARKET_PAYMENT_VERIFICATION_ERROR);

        }

    }

    /**
     * Uses the full_description of the last product that has one, rendered as HTML. With
     * descriptions empty, A and B the pane shows B, and with none it shows empty text; when
     * Utils.hasNoValue(items) holds, the pane is left untouched.
     */
    private void setLeftPaneText() {

        if (Utils.hasNoValue(items)) return;

        String s = "";

        for (Product item : items) {
            if (Utils.hasValue(item.getFull_description())) {
                s = item.getFull_description();
            }
        }

        TextView tv = findViewById(R.id.tvDescription);
        tv.setText(Html.fromHtml(s));

    }

    /**
     * fullScroll jumps to one end of the row: FOCUS_RIGHT after the cards are built, FOCUS_LEFT
     * from the scroll arrow.
     */
    private void smoothScroll(int direction) {
        HorizontalScrollView hscas = findViewById(R.id.hscasItems);
        hscas.fullScroll(direction);
    }

    private void showDiscountDialog() {

        DiscountDialog dd = new DiscountDialog(this, new DiscountDialog.ActionListener() {

            @Override
            public void onConfirm(Discount discount) {
            }

        });

        dd.show();

    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the stored widget references.
        if (v == btnReload) retry();
        else if (v == ivScroll) smoothScroll(HorizontalScrollView.FOCUS_LEFT);
        else if (v == ivBack) finish();
        else if (v == tvDiscount) showDiscountDialog();
    }

    private void retry() {

        switch (errorState) {

            case STATE_GET_SUBSCRIPTION_PACKAGES_ERROR:

                manageState(STATE_GET_SUBSCRIPTION_PACKAGES);
                getNikipoolPackages();

                break;

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result goes to Market, which launched the purchase flow;
        // super.onActivityResult isn't called.
        market.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //
    // MarketListenerNew

    @Override
    public void onMarketAppNotFound() {

        // Ends the busy state and shows a snackbar naming the market from Utils.getMarketName.
        manageState(STATE_PREPARE_PAY_BY_MARKET_ERROR);

        CustomSnackBar.showMsg(
                this,
                " هیچ برنامه ای برای خرید از " + Utils.getMarketName() + " یافت نشد. ",
                0);

    }

    @Override
    public void onSKUConsumptionResult(boolean state) {

        // On true the purchase flow starts for selectedPlan's SKU; on false the busy state ends
        // and an error dialog appears.
        if (state) {
            market.launchPurchaseFlow(selectedPlan.getSku());
        } else {

            manageState(STATE_PREPARE_PAY_BY_MARKET_ERROR);

            String marketName = Utils.getMarketName();
            // Replacing a null name with an empty string keeps the word null out of the message.
            if (marketName == null) marketName = "";

            new CustomGeneralDialog(this, null, true)
                    .setMessage(
                            "مشکل در فرایند خرید. " +
                                    "در صورتی که هنوز وارد حساب " +
                                    marketName +
                                    " خود نشده اید، وارد حساب خود شوید."
                    )
                    .setOk("باشه")
                    .setCancel("")
                    .show();

        }

    }

    @Override
    public void onMarketPurchaseResult(boolean state, Intent data) {

        // A successful purchase becomes a wallet update request, whose reply comes back in
        // updateView as STATE_MARKET_PAYMENT_VERIFICATION.
        if (state) {

            // alert API that we need to deposit into this account
            try {

                // Deposit the number of nikipool credits in nikipool

                JsonObject nikiWalletObject = new JsonObject();
                // The body is {"customer_niki_wallet": {"customer_id": id, "amount": credits}};
                // any exception while building or sending it, such as from Integer.valueOf, is
                // caught below and reported as a prepare-payment error.
                nikiWalletObject.addProperty("customer_id", Integer.valueOf(Customer.getCustomer(this).getId()));
                nikiWalletObject.addProperty("amount", Integer.valueOf(selectedPlan.getProduct_cost()));

                JsonObject walletObject = new JsonObject();
                walletObject.add("customer_niki_wallet", nikiWalletObject);

                api.updateNikipool(STATE_MARKET_PAYMENT_VERIFICATION, SharedPref.getAccessToken(this), walletObject);

            } catch (Exception ex) {

                manageState(STATE_PREPARE_PAY_BY_MARKET_ERROR);
                CustomSnackBar.showMsg(this, "مشکلی پیش آمد", -1);

                ex.printStackTrace();

            }

        } else {
            // A failed or cancelled purchase only hides loading and shows a snackbar; nothing is
            // sent to the API.
            manageState(STATE_PREPARE_PAY_BY_MARKET_ERROR);
            CustomSnackBar.showMsg(this, "خریدی انجام نشد", -1);
        }

    }

    /**
     * Sends the wallet update for the current customer with a fixed amount of 1000, using the
     * verification code so its reply is handled by that branch of updateView.
     */
    private void test() {

        JsonObject nikiWalletObject = new JsonObject();
        nikiWalletObject.addProperty("customer_id", Integer.valueOf(Customer.getCustomer(this).getId()));
        nikiWalletObject.addProperty("amount", Integer.valueOf(1000));

        JsonObject walletObject = new JsonObject();
        walletObject.add("customer_niki_wallet", nikiWalletObject);

        api.updateNikipool(STATE_MARKET_PAYMENT_VERIFICATION, SharedPref.getAccessToken(this), walletObject);

    }

}

/*
 * Shows a leaderboard for one of three periods (today, last seven days, total), with a three-place
 * podium above a scrolling list. Picking a tab changes the period field, updates the tab
 * highlight, shows the loading panel and sends a request through APIMethods. The answer comes back
 * in updateView, which fills the podium and the list and then picks the panel to show. The period
 * field is shared by all of these steps: it drives the highlight, is sent with the request, and
 * its hash tags the request so that an answer for another tab is dropped.
 */
package com.ixbeza.nikipoo.ui.activities;

import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbeza.nikipoo.R;
import com.ixbeza.nikipoo.SharedPref;
import com.ixbeza.nikipoo.api.APIMethods;
import com.ixbeza.nikipoo.modelnew.Customer;
import com.ixbeza.nikipoo.presenter.ToView;
import com.ixbeza.nikipoo.ui.adapters.RankingAdapter;
import com.ixbeza.nikipoo.utils.Persian;
import com.ixbeza.nikipoo.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Holds the selected period, the current list and the widget references for one leaderboard
 * screen. It is also the ToView that APIMethods reports to and the click listener for all five
 * clickable views.
 */
public class RankingActivity extends BaseActivity implements ToView, View.OnClickListener {
    //region [ ]=-
    private String PERIOD_TODAY = "Today", PERIOD_LAST_WEEK = "Last_7_Days", PERIOD_EVER = "Total";
    /**
     * Panel states for manageState; STATE_SUCCESS hides all three panels, which leaves the podium
     * and list underneath showing.
     */
    public static final int STATE_LOADING = 0, STATE_SUCCESS = 1, STATE_NO_ITEM = 2, STATE_ERROR = 3;
    //endregion
    //region [ ]-
    private String period = PERIOD_TODAY;
    /**
     * Null until the first successful answer. Each success replaces it with the newly received
     * list, reversed in place, and setAdapter does nothing while it is null.
     */
    private ArrayList<Customer> myRanking;
    private APIMethods api;
    //endregion
    //region [ ]=-
    private LinearLayout llLoading, llNoItem, llError;
    /**
     * Tab buttons for the three periods; their selected flags are set only by manageTabBackground,
     * based on the period field.
     */
    private Button btnToday, btnLastWeek, btnAlways;
    private TextView tvFirstPlus, tvFirstName, tvFirstPhoneNo, tvSecondPlus, tvSecondName, tvSecondPhoneNo, tvThirdPlus, tvThirdName, tvThirdPhoneNo;
    private ImageView ivFirstPic, ivSecondPic, ivThirdPic;
    private RecyclerView recyclerView;
    private ImageView ivBack;
    private Button btnReload;
    //endregion
    //#################################################################################################################################

    //region [ ]=-
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Widgets are bound first because the listeners, the font and size setup, and the first
        // request all use the fields that setWidgetReferences fills.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaderboard);
        setWidgetReferences();
        setWidgetListeners();
        setupActivity();
    }
    //endregion

    //region :widget
    private void setWidgetReferences() {
        // Each cast must match the view type in activity_leaderboard and each id must exist there;
        // a missing id leaves the field null and later calls on it fail.
        llLoading = (LinearLayout) findViewById(R.id.llLoading);
        llNoItem = (LinearLayout) findViewById(R.id.llNoItem);
        llError = (LinearLayout) findViewById(R.id.llError);
        btnReload = (Button) findViewById(R.id.btnReload);
        tvFirstPlus = (TextView) findViewById(R.id.tvalFirstPlus);
        tvFirstName = (TextView) findViewById(R.id.tvalFirstName);
        tvFirstPhoneNo = (TextView) findViewById(R.id.tvalFirstPhoneNo);
        tvSecondPlus = (TextView) findViewById(R.id.tvalSecondPlus);
        tvSecondName = (TextView) findViewById(R.id.tvalSecondName);
        tvSecondPhoneNo = (TextView) findViewById(R.id.tvalSecondPhoneNo);
        tvThirdPlus = (TextView) findViewById(R.id.tvalThirdPlus);
        tvThirdName = (TextView) findViewById(R.id.tvalThirdName);
        tvThirdPhoneNo = (TextView) findViewById(R.id.tvalThirdPhoneNo);
        btnToday = (Button) findViewById(R.id.btnalToday);
        btnLastWeek = (Button) findViewById(R.id.btnalLastWeek);
        btnAlways = (Button) findViewById(R.id.btnalAlways);
        ivFirstPic = (ImageView) findViewById(R.id.ivalFirst);
        ivSecondPic = (ImageView) findViewById(R.id.ivalSecond);
        ivThirdPic = (ImageView) findViewById(R.id.ivalThird);
        recyclerView = (RecyclerView) findViewById(R.id.rvalranking);
        ivBack = (ImageView) findViewById(R.id.ivalBack);
    }
    //endregion

    //region :listeners
    private void setWidgetListeners() {
        // One shared listener serves all five views; onClick tells them apart by comparing the
        // clicked view with these fields.
        btnToday.setOnClickListener(this);
        btnLastWeek.setOnClickListener(this);
        btnAlways.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        btnReload.setOnClickListener(this);
    }
    //endregion

    //region :Initialize activity for present
    private void setupActivity() {
        // Fonts and podium sizes are applied before the request, so the screen is already styled
        // while loading. api must exist before getRankings runs, and the loading panel stays up
        // until updateView reports back.
        customizeFonts();
        setRankingItemWidth();
        api = new APIMethods(this);
        manageTabBackground();
        manageState(STATE_LOADING);
        getRankings();
    }
    //endregion

    //region :Initialize activity for api
    private void getRankings() {
        // The period's hash is the service id that updateView checks against the selected period.
        // The period string is sent unchanged, so it must stay one of the three PERIOD values.
        api.getRankingMe(period.hashCode(), SharedPref.getAccessToken(this), Customer.getCustomer(this).getId(), period);
    }
    //endregion

    //region :Initialize activity for features
    private void setTops(ArrayList<Customer> customers) {
        // With a null list or fewer than three entries, the podium is left as it was, keeping the
        // previous period's names or the layout defaults. Entries after the third are ignored
        // here, and points and masked usernames pass through Persian.persianalize before display.
        if (customers != null && customers.size() >= 3) {
            Customer first = customers.get(0);
            Customer second = customers.get(1);
            Customer third = customers.get(2);
            tvFirstPlus.setText(Persian.persianalize(first.getPlus()));
            tvFirstName.setText(Utils.getFullName(first));
            tvFirstPhoneNo.setText(Persian.persianalize(Utils.addMask(first.getUsername())));
            tvSecondPlus.setText(Persian.persianalize(second.getPlus()));
            tvSecondName.setText(Utils.getFullName(second));
            tvSecondPhoneNo.setText(Persian.persianalize(Utils.addMask(second.getUsername())));
            tvThirdPlus.setText(Persian.persianalize(third.getPlus()));
            tvThirdName.setText(Utils.getFullName(third));
            tvThirdPhoneNo.setText(Persian.persianalize(Utils.addMask(third.getUsername())));
        }
    }

    /**
     * A new RankingAdapter and layout manager are set on every successful answer, so the list
     * always shows exactly the latest myRanking.
     */
    private void setAdapter() {
        if (myRanking == null) return;
        recyclerView.setAdapter(new RankingAdapter(this, myRanking));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Each state sets all three panels.
     */
    private void manageState(int state) {
        // A value other than the four STATE constants matches no branch and leaves the panels
        // unchanged.
        if (state == STATE_LOADING) {
            llLoading.setVisibility(View.VISIBLE);
            llNoItem.setVisibility(View.INVISIBLE);
            llError.setVisibility(View.INVISIBLE);
        } else if (state == STATE_SUCCESS) {
            llLoading.setVisibility(View.INVISIBLE);
            llNoItem.setVisibility(View.INVISIBLE);
            llError.setVisibility(View.INVISIBLE);
        } else if (state == STATE_NO_ITEM) {
            llLoading.setVisibility(View.INVISIBLE);
            llNoItem.setVisibility(View.VISIBLE);
            llError.setVisibility(View.INVISIBLE);
        } else if (state == STATE_ERROR) {
            llLoading.setVisibility(View.INVISIBLE);
            llNoItem.setVisibility(View.INVISIBLE);
            llError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For the three known periods exactly one tab ends up selected. Call this after changing
     * period so the highlight follows the tab whose data is being requested.
     */
    private void manageTabBackground() {
        if (period.equals(PERIOD_TODAY)) {
            btnToday.setSelected(true);
            btnLastWeek.setSelected(false);
            btnAlways.setSelected(false);
        } else if (period.equals(PERIOD_LAST_WEEK)) {
            btnToday.setSelected(false);
            btnLastWeek.setSelected(true);
            btnAlways.setSelected(false);
        } else if (period.equals(PERIOD_EVER)) {
            btnToday.setSelected(false);
            btnLastWeek.setSelected(false);
            btnAlways.setSelected(true);
        }
    }

    private void setRankingItemWidth() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Integer division happens before the 0.8 scaling. For example, a 1080-pixel width gives
        // 540, then 180, then 144; a 1000-pixel width gives 500, then 166, then 132.8, truncated
        // to 132.
        int width = (int) ((size.x / 2 / 3) * .8);
        // Pictures are made square at this size, while the three slot containers only get the
        // width.
        int height = width;


        RelativeLayout rlFirst = (RelativeLayout) findViewById(R.id.rlFirst);
        RelativeLayout rlSecond = (RelativeLayout) findViewById(R.id.rlSecond);
        RelativeLayout rlThird = (RelativeLayout) findViewById(R.id.rlThird);
        RelativeLayout.LayoutParams rlFirstParam = (RelativeLayout.LayoutParams) rlFirst.getLayoutParams();
        rlFirstParam.width = width;
        rlFirst.setLayoutParams(rlFirstParam);
        RelativeLayout.LayoutParams ivFirstParam = (RelativeLayout.LayoutParams) ivFirstPic.getLayoutParams();
        ivFirstParam.width = width;
        ivFirstParam.height = height;
        ivFirstPic.setLayoutParams(ivFirstParam);
        RelativeLayout.LayoutParams rlSecondParam = (RelativeLayout.LayoutParams) rlSecond.getLayoutParams();
        rlSecondParam.width = width;
        rlSecond.setLayoutParams(rlSecondParam);
        RelativeLayout.LayoutParams ivSecondParam = (RelativeLayout.LayoutParams) ivSecondPic.getLayoutParams();
        ivSecondParam.width = width;
        ivSecondParam.height = height;
        ivSecondPic.setLayoutParams(ivSecondParam);
        RelativeLayout.LayoutParams rlThirdParam = (RelativeLayout.LayoutParams) rlThird.getLayoutParams();
        rlThirdParam.width = width;
        rlThird.setLayoutParams(rlThirdParam);
        RelativeLayout.LayoutParams ivThirdParam = (RelativeLayout.LayoutParams) ivThirdPic.getLayoutParams();
        ivThirdParam.width = width;
        ivThirdParam.height = height;
        ivThirdPic.setLayoutParams(ivThirdParam);
    }

    private void customizeFonts() {
        // Loads the bold font asset each time the activity is created and applies it only to the
        // three tab buttons.
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/iranb.ttf");
        btnAlways.setTypeface(tf);
        btnLastWeek.setTypeface(tf);
        btnToday.setTypeface(tf);
    }
    //endregion

    //region :pause, resume, destroy
    public void onDestroy() {
        super.onDestroy();
    }

    public void onResume() {
        super.onResume();
    }
    //endregion

    //region [ ]=-
    public void onClick(View v) {
        // Reload asks again for the current period without touching the tabs, and tapping the
        // already selected tab returns early so no duplicate request is sent. For a new tab,
        // period is set first because manageTabBackground, getRankings and the hash check in
        // updateView all read it.
        if (v == btnReload) {
            manageState(STATE_LOADING);
            getRankings();
        } else if (v == btnToday) {
            if (period.equals(PERIOD_TODAY)) return;
            period = PERIOD_TODAY;
            manageTabBackground();
            manageState(STATE_LOADING);
            getRankings();
        } else if (v == btnLastWeek) {
            if (period.equals(PERIOD_LAST_WEEK)) return;
            period = PERIOD_LAST_WEEK;
            manageTabBackground();
            manageState(STATE_LOADING);
            getRankings();
        } else if (v == btnAlways) {
            if (period.equals(PERIOD_EVER)) return;
            period = PERIOD_EVER;
            manageTabBackground();
            manageState(STATE_LOADING);
            getRankings();
        } else if (v == ivBack)
            finish();
    }
    //endregion

    //region [ ]=-

    // service is the hash of the period asked for, so an answer for another tab than the selected
    // one is dropped; result 1 means success, 0 means failure
    @Override
    public void updateView(int service, int result, Object... data) {
        // data[0] holds the podium entries and data[1] the full ranking. The ranking is reversed
        // in place, so the list shows it in the opposite order from how it arrived. The podium is
        // filled even when the ranking is empty, in which case the no-item panel is shown. Only
        // ERROR switches to the error panel; any other result code for the current period leaves
        // the loading panel visible.
        if (service == period.hashCode() && result == APIMethods.SUCCESS) {
            ArrayList<Customer> tops = (ArrayList<Customer>) data[0];
            ArrayList<Customer> ranking = (ArrayList<Customer>) data[1];
            setTops(tops);
            myRanking = ranking;
            Collections.reverse(myRanking);
            setAdapter();
            manageState(myRanking.isEmpty() ? STATE_NO_ITEM : STATE_SUCCESS);
        } else if (service == period.hashCode() && result == APIMethods.ERROR)
            manageState(STATE_ERROR);
    }
    //endregion
    //#################################################################################################################################

}

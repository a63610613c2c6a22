/*
 * Shows a borderless, full-screen dialog with a five-column grid of promotion products, filled
 * from the fixed list returned by ManualPromotions.get once the grid has been laid out. Tapping an
 * item pulls a URL out of that product's short description and hands it, with the product, to
 * Utils for launching. A scroll arrow appears when the grid can scroll and moves the grid one item
 * past the last visible one. A second path stores query fields through updateParams and asks
 * APIMethods for contents, with manageState switching the loading, no-item and error panels.
 * APIMethods reports back to this fragment as its ToView.
 */
package com.ixbeza.nikipoo.ui.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbeza.nikipoo.R;
import com.ixbeza.nikipoo.SharedPref;
import com.ixbeza.nikipoo.api.APIMethods;
import com.ixbeza.nikipoo.api.ContentParams;
import com.ixbeza.nikipoo.interfaces.SimpleItemClickListener;
import com.ixbeza.nikipoo.modelnew.Product;
import com.ixbeza.nikipoo.presenter.ToView;
import com.ixbeza.nikipoo.ui.activities.MainActivity;
import com.ixbeza.nikipoo.ui.adapters.AppsAdapter;
import com.ixbeza.nikipoo.utils.ManualPromotions;
import com.ixbeza.nikipoo.utils.Utils;

import java.util.ArrayList;

public class FragmentPromotionsGrid extends DialogFragment implements View.OnClickListener, SimpleItemClickListener, ToView {
    /**
     * These four constants are the only values manageState acts on; any other value leaves every
     * panel as it is.
     */
    public static final int STATE_LOADING = 0;
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_NO_ITEM = 2;
    public static final int STATE_ERROR = 3;
    private View view;
    private ImageView ivGoToApp;
    private RecyclerView rcvItems;
    private LinearLayout llLoading, llNoItem, llError;
    private Button btnReload;
    private ImageView ivScrollDown;
    private ArrayList<Product> appsList = new ArrayList<>();
    private APIMethods api;

    /**
     * The query fields start at these defaults and are overwritten by updateParams before
     * getContents reads them.
     */
    private String title = null;
    private int championId = -1, contentTypeId = 0, contentTypeDetailId = 0, languageId = 0, featured = -1,
            orderBy = 0, orderByDirection = 0;
    private int[] tagsInclude = null, tagsExclude = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME combined with a translucent full-screen theme draws the dialog as a
        // borderless overlay, and onStart then stretches its window to fill the screen.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = getLayoutInflater().inflate(R.layout.fragment_promotions_grid, null);
        setWidgetReferences();
        setWidgetListeners();
        // Posting waits until rcvItems has been laid out, so getWidth in setFeaturedAppsAdapter
        // returns the real width instead of 0.
        rcvItems.post(this::loadStaticData);
        return view;
    }

    private void setWidgetReferences() {
        ivGoToApp = view.findViewById(R.id.ivBack);
        rcvItems = view.findViewById(R.id.rcvItems);
        llLoading = view.findViewById(R.id.llLoading);
        llNoItem = view.findViewById(R.id.llNoItem);
        llError = view.findViewById(R.id.llError);
        btnReload = view.findViewById(R.id.btnReload);
        ivScrollDown = view.findViewById(R.id.ivScrollDown);
    }

    private void setWidgetListeners() {
        btnReload.setOnClickListener(this);
        ivGoToApp.setOnClickListener(this);
        ivScrollDown.setOnClickListener(this);
    }

    /**
     * The list reference is replaced rather than filled, and the adapter is built over this new
     * list, so positions from clicks and scrolling index the same list the grid shows.
     */
    private void loadStaticData() {
        appsList = ManualPromotions.get();
        setFeaturedAppsAdapter();
    }

    /**
     * This is the network path: it binds a new APIMethods to this fragment, shows the loading
     * panel, empties the list, fills the query fields and then sends the request.
     */
    private void setupFragment() {
        api = new APIMethods(this);
        manageState(STATE_LOADING);
        appsList.clear();
        updateParams();
        getContents();
    }

    private void setFeaturedAppsAdapter() {
        // Item size is one fifth of the grid width scaled to 85%, and the integer division runs
        // first, so a width of 1003 gives 200 * 0.85 = 170 pixels.
        AppsAdapter adapter = new AppsAdapter(((MainActivity) getActivity()), this, appsList, (int) (rcvItems.getWidth() / 5 * 0.85));
        rcvItems.setAdapter(adapter);
        // The five columns match the divisor used for the item size above.
        rcvItems.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        // Show the scroll hint once the grid has been laid out
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // This only ever shows the arrow; nothing here hides it again.
                if (Utils.isRecyclerScrollableGrid(rcvItems)) {
                    ivScrollDown.setVisibility(View.VISIBLE);
                }
            }
        }, 100);
    }

    /**
     * The position comes from the adapter click and indexes appsList directly. The link is
     * extracted from the short description, and the product travels with it as app-type content.
     */
    private void showApp(int position) {
        Product product = appsList.get(position);
        String url = Utils.extractURL(product.getShort_description());
        Utils.launchActionViewForResult(getActivity(), url, MainActivity.CONTENT_PLAYED_TYPE_APP, product);
    }

    /**
     * STATE_LOADING changes only the loading and error panels, so the no-item panel keeps its
     * current visibility.
     */
    private void manageState(int state) {
        if (state == STATE_LOADING) {
            llLoading.setVisibility(View.VISIBLE);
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
     * Every query field is read at call time, so updateParams must run first to get the intended
     * filter; the reload button reuses whatever values were last set.
     */
    private void getContents() {
        api.getContentsInfo(
                0,
                SharedPref.getAccessToken(getActivity()),
                ContentParams.getContentsInfoParams(title, championId, contentTypeId, contentTypeDetailId, languageId, featured, orderBy, orderByDirection, tagsInclude, tagsExclude, 1, 50)
        );
    }

    /**
     * This is the fixed filter for this grid: championId and featured keep the -1 used by the
     * field defaults, one tag id is included and no tags are excluded.
     */
    private void updateParams() {
        updateParams(-1,
                2,
                6,
                0,
                -1,
                2,
                1,
                new int[]{11276},
                null);
    }

    /**
     * These values are only stored and are sent when getContents runs; title is not set here and
     * stays null.
     */
    private void updateParams(int championId, int contentTypeId, int contentTypeDetailId, int languageId, int featured, int orderBy, int orderByDirection, int[] tagsInclude, int[] tagsExclude) {
        this.championId = championId;
        this.contentTypeId = contentTypeId;
        this.contentTypeDetailId = contentTypeDetailId;
        this.languageId = languageId;
        this.featured = featured;
        this.orderBy = orderBy;
        this.orderByDirection = orderByDirection;
        this.tagsInclude = tagsInclude;
        this.tagsExclude = tagsExclude;
    }

    @Override
    public void updateView(int requestCode, int status, Object... data) {

    }

    /**
     * GridLayoutManager extends LinearLayoutManager, so the casts below hold for the manager set
     * in setFeaturedAppsAdapter.
     */
    private void scroll(int direction) {
        switch (direction) {
            case View.FOCUS_LEFT:
                if (rcvItems == null)
                    break;
                LinearLayoutManager layoutManager = (LinearLayoutManager) rcvItems.getLayoutManager();
                if (layoutManager == null)
                    break;
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                // Nothing happens when item 0 is already the first visible item, or on an empty
                // grid, where the position is -1.
                if (firstVisibleItem > 0)
                    rcvItems.smoothScrollToPosition(firstVisibleItem - 1);
                break;
            case View.FOCUS_RIGHT:
            case View.FOCUS_DOWN:
                if (rcvItems == null)
                    break;
                layoutManager = (LinearLayoutManager) rcvItems.getLayoutManager();
                if (layoutManager == null)
                    break;
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // Scrolling stops at the last index. For example, with 12 items and item 9 last
                // visible, the grid moves to bring item 10 into view; with item 11 last visible it
                // does nothing.
                if (lastVisibleItem < (appsList.size() - 1))
                    rcvItems.smoothScrollToPosition(lastVisibleItem + 1);
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Reload shows the loading panel and resends the request with the current query fields.
        if (v == btnReload) {
            manageState(STATE_LOADING);
            getContents();
        } else if (v == ivGoToApp) {
            // getActivity returns null once the fragment is detached, so the back action is
            // skipped then.
            if (getActivity() != null)
                getActivity().onBackPressed();
        } else if (v == ivScrollDown) {
            scroll(View.FOCUS_DOWN);
        }
    }

    /**
     * The loop walks the list from the end, extracts the link from each short description, swaps
     * one host name for another and writes the result back. Afterwards each description holds only
     * the URL.
     */
    private void correctList() {
        for (int i = appsList.size() - 1; i >= 0; i--) {
            String url = Utils.extractURL(appsList.get(i).getShort_description());
            String final_url = url.replace("cafebazaar.ir", "myket.ir");
            appsList.get(i).setShort_description(final_url);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // MATCH_PARENT is applied to both width and height, so the dialog window covers the
            // whole screen.
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            if (dialog.getWindow() != null)
                dialog.getWindow().setLayout(width, width);
        }
    }

    @Override
    public void onItemClick(int position) {
        // The adapter's click is passed on to showApp with the same position.
        showApp(position);
    }

}

/*
 * Requests a product list from the API, shuffles it, and shows it in a three-column grid; tapping
 * an item opens a URL taken from its short description. setupFragment shows the loading overlay
 * and calls getContents. The API reply comes back through updateView, which shows the success,
 * empty or error overlay and then builds the adapter. The reload button sends the same request
 * again, and the bouncing icon calls the FinishListener that the host supplied. Item height is
 * derived from the grid's own height, so the adapter depends on the grid already being laid out.
 */
package com.ixbeza.nikipoo.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.florent37.viewanimator.ViewAnimator;
import com.ixbeza.nikipoo.R;
import com.ixbeza.nikipoo.SharedPref;
import com.ixbeza.nikipoo.api.APIMethods;
import com.ixbeza.nikipoo.interfaces.SimpleItemClickListener;
import com.ixbeza.nikipoo.modelnew.Customer;
import com.ixbeza.nikipoo.modelnew.Product;
import com.ixbeza.nikipoo.presenter.ToView;
import com.ixbeza.nikipoo.ui.activities.MainActivity;
import com.ixbeza.nikipoo.ui.adapters.PromotionsAdapter;
import com.ixbeza.nikipoo.utils.ManualPromotions;
import com.ixbeza.nikipoo.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class FragmentPromotions extends Fragment implements View.OnClickListener, SimpleItemClickListener, ToView {

    /**
     * Only manageState reads these values; each one sets which of the loading, empty and error
     * overlays is visible.
     */
    public static final int STATE_LOADING = 0;
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_NO_ITEM = 2;
    public static final int STATE_ERROR = 3;

    private View view;
    private LinearLayout llLoading;
    private LinearLayout llNoItem;
    private LinearLayout llError;
    private Button btnReload;
    private RecyclerView rcvItems;
    private ImageView ivGoToApp;

    /**
     * updateView or loadStaticData replace the whole list. The adapter and showApp index into this
     * same list, so an item's position refers to its place after shuffling.
     */
    private ArrayList<Product> appsList = new ArrayList<>();

    private APIMethods api;
    private String title = null;
    /**
     * Query settings that updateParams overwrites all at once. Their defaults are -1, 0 or null.
     */
    private int championId = -1;
    private int contentTypeId = 0;
    private int contentTypeDetailId = 0;
    private int languageId = 0;
    private int featured = -1;
    private int orderBy = 0;
    private int orderByDirection = 0;
    private int[] tagsInclude = null;
    private int[] tagsExclude = null;

    /**
     * onClick calls this directly when the bouncing icon is tapped, so the host must call
     * setListener beforehand.
     */
    private FinishListener listener;

    public void setListener(FinishListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = getLayoutInflater().inflate(R.layout.fragment_promotions, null);
        setWidgetReferences();
        setWidgetListeners();
        animate();
        setupFragment();
        return view;
    }

    private void setWidgetReferences() {
        ivGoToApp = view.findViewById(R.id.ivGoToApp);
        rcvItems = view.findViewById(R.id.rcvItems);
        llLoading = view.findViewById(R.id.llLoading);
        llNoItem = view.findViewById(R.id.llNoItem);
        llError = view.findViewById(R.id.llError);
        btnReload = view.findViewById(R.id.btnReload);
    }

    private void setWidgetListeners() {
        btnReload.setOnClickListener(this);
        ivGoToApp.setOnClickListener(this);
    }

    /**
     * The icon bounces 20 times and then stays still.
     */
    private void animate() {
        ViewAnimator
                .animate(ivGoToApp)
                .bounce()
                .repeatCount(20)
                .start();
    }

    private void setupFragment() {
        api = new APIMethods(this);
        manageState(STATE_LOADING);
        getContents();
    }

    private void loadStaticData() {
        // The handler builds the adapter 50 ms later, once the grid has a height to size items
        // from.
        appsList = ManualPromotions.get();
        handlerAdapter.sendEmptyMessageDelayed(0, 50);
    }

    // Waits until the list has been laid out so item height can be derived from it
    private Handler handlerAdapter = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // If the fragment is no longer attached, it stops without scheduling another try.
            if (!isAdded())
                return false;
            // While the grid still has zero height, the handler posts itself again every 50 ms.
            if (rcvItems.getHeight() == 0)
                handlerAdapter.sendEmptyMessageDelayed(0, 50);
            else {
                // Each item is 5/14 of the grid height, using integer maths with the
                // multiplication done first, e.g. a 700 px grid gives 700*5/14 = 250 px.
                int height = rcvItems.getHeight() * 5 / 14;
                rcvItems.setAdapter(new PromotionsAdapter((MainActivity) getActivity(), FragmentPromotions.this, appsList, height));
                rcvItems.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            }
            return false;
        }
    });

    private void setAdapter() {
        if (!isAdded())
            return;
        // This reads the grid's current height at once, without the handler's wait. updateView
        // calls it after the network reply arrives.
        int height = rcvItems.getHeight() * 5 / 14;
        rcvItems.setAdapter(new PromotionsAdapter((MainActivity) getActivity(), FragmentPromotions.this, appsList, height));
        rcvItems.setLayoutManager(new GridLayoutManager(getActivity(), 3));
    }

    private void showApp(int pos) {
        Product product = appsList.get(pos);
        // Nothing happens if no URL can be pulled from the description. Otherwise the URL is
        // launched with the app content type and the product.
        String url = Utils.extractURL(product.getShort_description());
        if (Utils.hasValue(url))
            Utils.launchActionViewForResult(getActivity(), url, MainActivity.CONTENT_PLAYED_TYPE_APP, product);
    }

    private void manageState(int state) {
        if (state == STATE_LOADING) {
            // Loading hides the error overlay but leaves the empty overlay as it was.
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

    private void getContents() {
        HashMap<String, String> map = new HashMap<>();
        // Request code 0, for the first page of up to 200 products in a fixed category for the
        // current customer.
        map.put("limit", String.valueOf(200));
        map.put("page", String.valueOf(1));
        map.put("category_id", String.valueOf(252));
        map.put("customer_id", String.valueOf(Customer.getCustomer(getActivity()).getId()));
        api.getProducts(0, SharedPref.getAccessToken(getActivity()), map);
    }

    private void updateParams(
            int championId,
            int contentTypeId,
            int contentTypeDetailId,
            int languageId,
            int featured,
            int orderBy,
            int orderByDirection,
            int[] tagsInclude,
            int[] tagsExclude) {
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

    /**
     * Scrolls one item past the last visible item for FOCUS_RIGHT, or one before the first visible
     * item for FOCUS_LEFT. The target always stays between 0 and size-1. The cast works for the
     * grid because GridLayoutManager extends LinearLayoutManager.
     */
    private void scroll(int direction) {
        if (direction == View.FOCUS_RIGHT) {
            if (rcvItems == null)
                return;
            LinearLayoutManager manager = (LinearLayoutManager) rcvItems.getLayoutManager();
            if (manager == null)
                return;
            int index = manager.findLastVisibleItemPosition();
            // Example: with 9 items and last visible index 8, no scroll happens.
            if (index < appsList.size() - 1)
                rcvItems.smoothScrollToPosition(index + 1);

        } else if (direction == View.FOCUS_LEFT) {
            if (rcvItems == null)
                return;
            LinearLayoutManager manager = (LinearLayoutManager) rcvItems.getLayoutManager();
            if (manager == null)
                return;
            int index = manager.findFirstVisibleItemPosition();

            if (index > 0)
                rcvItems.smoothScrollToPosition(index - 1);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == btnReload) {
            manageState(STATE_LOADING);
            getContents();
        } else if (v == ivGoToApp) {
            listener.onFinish();
        }
    }

    private void correctList() {
        // For each product, the short description is replaced with just its extracted URL, with
        // "cafebazaar.ir" swapped for "myket.ir". showApp later extracts the URL again from that
        // text.
        for (int i = appsList.size() - 1; i >= 0; i--) {
            Product product = appsList.get(i);
            String url = Utils.extractURL(product.getShort_description());
            url = url.replace("cafebazaar.ir", "myket.ir");
            product.setShort_description(url);
        }
    }

    @Override
    public void updateView(int requestCode, int status, Object... data) {
        if (requestCode == 0 && status == APIMethods.SUCCESS) {
            // data[0] is cast to the product list without a check. The shuffle gives a new order
            // on each load.
            appsList = (ArrayList<Product>) data[0];
            Collections.shuffle(appsList);
            if (Utils.equalsAny("mk", "ca", "mk", "irapps"))
                correctList();
            // An empty list shows the empty overlay, but setAdapter still runs and gives the grid
            // an adapter with no items.
            manageState(appsList.size() > 0 ? STATE_SUCCESS : STATE_NO_ITEM);
            setAdapter();
        } else if (requestCode == 0 && status == APIMethods.ERROR) {
            manageState(STATE_ERROR);
        }
    }

    @Override
    public void onItemClick(int position) {
        showApp(position);
    }

    public interface FinishListener {
        void onFinish();
    }

}

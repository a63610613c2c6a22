/*
 * Shows a pane of four tabs above a grid of app listings and opens the link of a tapped app. Each
 * tab tap sets whichItem, swaps the tab images, clears appsList, stores query fields through
 * updateParams and fetches products with request code 0. updateView then appends the results, may
 * rewrite their links and rebuilds the grid adapter, while manageState switches between the
 * loading, empty and error panels. The first tab is chosen from the fragment arguments and
 * selected by a simulated click, so the listeners and api must be set up before it.
 */
package com.ixbeza.nikipoo.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbeza.nikipoo.R;
import com.ixbeza.nikipoo.SharedPref;
import com.ixbeza.nikipoo.api.APIMethods;
import com.ixbeza.nikipoo.interfaces.SimpleItemClickListener;
import com.ixbeza.nikipoo.model.NikiPooResponse;
import com.ixbeza.nikipoo.modelnew.Product;
import com.ixbeza.nikipoo.presenter.ToView;
import com.ixbeza.nikipoo.ui.activities.MainActivity;
import com.ixbeza.nikipoo.ui.adapters.AppsAdapter;
import com.ixbeza.nikipoo.utils.ManualPromotions;
import com.ixbeza.nikipoo.utils.Utils;

import java.util.ArrayList;

public class FragmentApps extends Fragment implements View.OnClickListener, SimpleItemClickListener, ToView {
    /**
     * Root view inflated in onCreateView. Every widget lookup goes through it.
     */
    private View view;

    //widgets
    private RecyclerView rvFeaturedApps;
    private Button btnReload;
    private LinearLayout llLoading;
    private LinearLayout llNoItem;
    private LinearLayout llError;

    //nikipool pane widgets
    private LinearLayout llTop;
    private LinearLayout llItem1;
    private LinearLayout llItem2;
    private LinearLayout llItem3;
    private ImageView ivTop;
    private ImageView ivItem1;
    private ImageView ivItem2;
    private ImageView ivItem3;
    private TextView tvItem1;
    private TextView tvItem2;
    private TextView tvItem3;
    private ImageView ivScrollDown;
    private NestedScrollView nestedScrollView;
    private LinearLayout llPane;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent, so the container's layout params are not used to resolve the
        // root's layout attributes.
        view = getLayoutInflater().inflate(R.layout.fragment_apps, null);

        // The order matters. References must be set before listeners, and listeners before
        // setupFragment, or its simulated tab click would reach no listener.
        setWidgetReferences();
        setWidgetListeners();
        setupFragment();
        return view;
    }

    private void setWidgetReferences() {
        rvFeaturedApps = view.findViewById(R.id.rcvamaNikipooApps);
        llLoading = view.findViewById(R.id.llLoading);
        llNoItem = view.findViewById(R.id.llNoItem);
        llError = view.findViewById(R.id.llError);
        btnReload = view.findViewById(R.id.btnReload);

        //nikipool pane widgets
        llTop = view.findViewById(R.id.llamaItemTop);
        llItem1 = view.findViewById(R.id.llamaItem1);
        llItem2 = view.findViewById(R.id.llamaItem2);
        llItem3 = view.findViewById(R.id.llamaItem3);
        ivTop = view.findViewById(R.id.ivamaItemTop);
        ivItem1 = view.findViewById(R.id.ivamaItem1);
        ivItem2 = view.findViewById(R.id.ivamaItem2);
        ivItem3 = view.findViewById(R.id.ivamaItem3);
        tvItem1 = view.findViewById(R.id.tvamaItem1);
        tvItem2 = view.findViewById(R.id.tvamaItem2);
        tvItem3 = view.findViewById(R.id.tvamaItem3);
        ivScrollDown = view.findViewById(R.id.ivamaScrollDown);
        nestedScrollView = view.findViewById(R.id.nscfma);
        llPane = view.findViewById(R.id.llfaPane);
    }

    private void setWidgetListeners() {
        btnReload.setOnClickListener(this);

        //nikipool pane widgets listeners
        llTop.setOnClickListener(this);
        llItem1.setOnClickListener(this);
        llItem2.setOnClickListener(this);
        llItem3.setOnClickListener(this);
        ivScrollDown.setOnClickListener(this);
    }

    private void setupFragment() {
        // The pane container starts hidden.
        llPane.setVisibility(View.GONE);
        // api must exist before manageInitialPaneClick, because the simulated click leads straight
        // to getContents.
        api = new APIMethods(this);
        manageInitialPaneClick();
    }

    private void manageInitialPaneClick() {
        int item;
        // Without arguments, the first tab depends on Utils.equalsAny with these fixed strings:
        // true picks ITEM_2, false picks ITEM_1. With arguments, which_item is read and defaults
        // to ITEM_1.
        if (getArguments() == null) {
            if (Utils.equalsAny("spidermanMk", "ps", "chkh_1", "ch"))
                item = ITEM_2;
            else
                item = ITEM_1;
        } else
            item = getArguments().getInt("which_item", ITEM_1);
        // performClick runs onClick at once, which loads the chosen tab. Any value outside 0..3
        // falls back to item 1.
        if (item == ITEM_TOP)
            llTop.performClick();
        else if (item == ITEM_1)
            llItem1.performClick();
        else if (item == ITEM_2)
            llItem2.performClick();
        else if (item == ITEM_3)
            llItem3.performClick();
        else
            llItem1.performClick();
    }

    //---------------------------------
    // nikipool pane region
    //---------------------------------
    private final int ITEM_NONE = -1;
    private final int ITEM_TOP = 0;
    private final int ITEM_1 = 1;
    private final int ITEM_2 = 2;
    private final int ITEM_3 = 3;

    /**
     * Starts as ITEM_NONE, which matches no tab, so the first tap on any tab passes the same-tab
     * check in onClick and loads.
     */
    private int whichItem = ITEM_NONE;

    //---------------------------------
    // main functions region
    //---------------------------------
    private void setFeaturedAppsAdapter() {
        // A new four-column grid and adapter are built on every successful load. Cell spacing is a
        // quarter of the list width scaled by 0.85, with the division done in integers first:
        // width 1000 gives 250, then 212.5, stored as 212.
        double screenResizeCoef = 0.85;
        double coef = rvFeaturedApps.getWidth() / 4;
        int appsDistance = (int) (coef * screenResizeCoef);
        AppsAdapter adapter = new AppsAdapter((MainActivity) getActivity(), this, appsList, appsDistance);
        rvFeaturedApps.setAdapter(adapter);
        rvFeaturedApps.setLayoutManager(new GridLayoutManager(getActivity(), 4));
    }


    private void showApp(int position) {
        Product product = appsList.get(position);
        // Opens a product only when Utils.hasValue accepts both its images list and the first
        // image's src. The link is taken from the short description, which correctList may already
        // have cut down to a bare URL.
        if (Utils.hasValue(product.getImages()) && Utils.hasValue(product.getImages().get(0).getSrc()))
            Utils.launchActionViewForResult(getActivity(), Utils.extractURL(product.getShort_description()), MainActivity.CONTENT_PLAYED_TYPE_APP, product);
    }

    private void smoothScroll() {
        // Jumps at once, with no animation, to a y offset equal to the scroll view's bottom edge.
        nestedScrollView.scrollTo(0, nestedScrollView.getBottom());
    }

    private void manageState(int state) {
        // STATE_LOADING changes only the loading and error panels and leaves llNoItem as it was.
        // The other three states set all three panels.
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
     * Each caller passes exactly one selected drawable, which marks the active tab among the four
     * images.
     */
    private void setSelected(int topResId, int item1ResId, int item2ResId, int item3ResId) {
        ivTop.setImageResource(topResId);
        ivItem1.setImageResource(item1ResId);
        ivItem2.setImageResource(item2ResId);
        ivItem3.setImageResource(item3ResId);
    }

    //---------------------------------
    // API region
    //---------------------------------
    public static final int STATE_LOADING = 0;
    /**
     * Public state codes passed to manageState, which checks them in this order.
     */
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_NO_ITEM = 2;
    public static final int STATE_ERROR = 3;

    private APIMethods api;
    /**
     * showApp indexes this list by adapter position, so the adapter must be built from the current
     * list, as setFeaturedAppsAdapter does right after each update.
     */
    private ArrayList<Product> appsList = new ArrayList<>();

    /**
     * Query fields written by updateParams. currentPage starts at 0 and is passed to each fetch.
     */
    private String title = null;
    private int championId = -1;
    private int contentTypeId = 0;
    private int contentTypeDetailId = 0;
    private int languageId = 0;
    private int featured = -1;
    private int orderBy = 0;
    private int orderByDirection = 0;
    private int[] tagsInclude = null;
    private int[] tagsExclude = null;
    private int currentPage = 0;
    private boolean pageFinished = false;

    private void getContents() {
        // Request code 0 sends the reply to updateView. Apart from the saved access token and
        // currentPage, every argument is a fixed value.
        api.getProductsFull(0, SharedPref.getAccessToken(getActivity()), 50, currentPage, -1, 229, 1);
    }

    private void updateParams() {
        // Maps the selected tab to a set of parameters. All four sets share the same values and
        // differ only in the single included tag id, and the top tab includes none. With ITEM_NONE
        // the fields are left as they were.
        if (whichItem == ITEM_TOP)
            updateParams(-1, 2, 6, 0, -1, 2, 1, null, null);
        else if (whichItem == ITEM_1)
            updateParams(-1, 2, 6, 0, -1, 2, 1, new int[]{11283}, null);
        else if (whichItem == ITEM_2)
            updateParams(-1, 2, 6, 0, -1, 2, 1, new int[]{11277}, null);
        else if (whichItem == ITEM_3)
            updateParams(-1, 2, 6, 0, -1, 2, 1, new int[]{11276}, null);
    }

    /**
     * Copies each argument into its field. The tag arrays are kept by reference.
     */
    private void updateParams(int championId, int contentTypeId, int contentTypeDetailId, int languageId,
                              int featured, int orderBy, int orderByDirection, int[] tagsInclude,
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

    //---------------------------------
    // interface region
    //---------------------------------
    @Override
    public void onClick(View view) {
        // Reload repeats the fetch with the stored state. Unlike a tab tap, it neither clears
        // appsList nor changes whichItem.
        if (view == btnReload) {
            manageState(STATE_LOADING);
            getContents();
        } else if (view == ivScrollDown) {
            smoothScroll();
        } else if (view == llTop) {
            // Tapping the tab already selected returns early, so no second request is sent. Every
            // tab branch otherwise runs the same steps: mark the tab, show loading, clear the
            // list, set parameters, fetch.
            if (whichItem == ITEM_TOP)
                return;
            else
                whichItem = ITEM_TOP;
            setSelected(R.drawable.pane_app_selected, R.drawable.pane_champions, R.drawable.pane_play_store, R.drawable.pane_bazaar);
            manageState(STATE_LOADING);
            // updateView appends results, so clearing here keeps the previous tab's products out
            // of the new list.
            appsList.clear();
            updateParams();
            getContents();
        } else if (view == llItem1) {
            if (whichItem == ITEM_1)
                return;
            else
                whichItem = ITEM_1;
            setSelected(R.drawable.pane_app, R.drawable.pane_champions_selected, R.drawable.pane_play_store, R.drawable.pane_bazaar);
            manageState(STATE_LOADING);
            appsList.clear();
            updateParams();
            getContents();
        } else if (view == llItem2) {
            if (whichItem == ITEM_2)
                return;
            else
                whichItem = ITEM_2;
            setSelected(R.drawable.pane_app, R.drawable.pane_champions, R.drawable.pane_play_store_selected, R.drawable.pane_bazaar);
            manageState(STATE_LOADING);
            appsList.clear();
            updateParams();
            getContents();
        } else if (view == llItem3) {
            if (whichItem == ITEM_3)
                return;
            else
                whichItem = ITEM_3;
            setSelected(R.drawable.pane_app, R.drawable.pane_champions, R.drawable.pane_play_store, R.drawable.pane_bazaar_selected);
            manageState(STATE_LOADING);
            appsList.clear();
            updateParams();
            getContents();
        }
    }

    private void correctList() {
        // Walks the list from the end. Each product's short description is replaced by the URL
        // extracted from it, with every occurrence of the first domain string changed to the
        // second. A description holding text and a link therefore keeps only the rewritten link.
        for (int i = appsList.size() - 1; i >= 0; i--) {
            Product product = appsList.get(i);
            String url = Utils.extractURL(product.getShort_description());
            url = url.replace("cafebazaar.ir", "myket.ir");
            product.setShort_description(url);
        }
    }

    @Override
    public void onItemClick(int position) {
        showApp(position);
    }

    @Override
    public void updateView(int requestCode, int status, Object... result) {
        // A non-null product list is appended, its links are rewritten by correctList when
        // Utils.equalsAny returns true for these strings, and the grid is rebuilt. A null list
        // leaves the loading panel showing.
        if (requestCode == 0 && status == APIMethods.SUCCESS) {
            // The unchecked cast relies on result[0] holding an ArrayList of Product for a
            // successful code 0 reply.
            ArrayList<Product> products = (ArrayList<Product>) result[0];
            if (products != null) {
                appsList.addAll(products);
                if (Utils.equalsAny("spidermanMk", "ca", "mk", "irapps"))
                    correctList();
                appsList = ManualPromotions.get();
                setFeaturedAppsAdapter();
                // An empty list shows the no-item panel instead of the grid.
                manageState(appsList.size() > 0 ? STATE_SUCCESS : STATE_NO_ITEM);
            }
        } else if (requestCode == 0 && status == APIMethods.ERROR) {
            manageState(STATE_ERROR);
        }
        // If an error reply's result[0] is missing or is not a NikiPooResponse, the cast throws.
        // The catch then shows the error panel and sets its text from Error.getText. A
        // NikiPooResponse leaves the error text as it was.
        if (requestCode == 0 && status == APIMethods.ERROR) {
            try {
                NikiPooResponse response = (NikiPooResponse) result[0];
            } catch (Exception e) {
                e.printStackTrace();
                manageState(STATE_ERROR);
                ((TextView) llError.findViewById(R.id.tvError)).setText(com.ixbeza.nikipoo.utils.Error.getText(getActivity(), null));
            }
        }
    }
}

/*
 * Shows one manufacturer's category tree beside a paged three-column grid of its products, and
 * opens the matching viewer activity when an item may be used. A category tap or back press goes
 * through updateData, which resets paging and asks APIMethods for the first page. Results come
 * back through updateView, which fills the shared contents list, advances currentPage and sets the
 * loading, empty or error panel through manageState. Tapping an item checks its price, the wallet
 * and the full-version flag, then opens the item or shows a wallet or purchase dialog. Market
 * callbacks and ad callbacks update the full-version flag or forward rewards to that dialog.
 */
package com.ixbeza.nikipoo.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.ixbeza.nikipoo.MarketOOP;
import com.ixbeza.nikipoo.R;
import com.ixbeza.nikipoo.SharedPref;
import com.ixbeza.nikipoo.ad.AdManager;
import com.ixbeza.nikipoo.ad.AdmobHelper;
import com.ixbeza.nikipoo.ad.TapsellHelper;
import com.ixbeza.nikipoo.api.APIMethods;
import com.ixbeza.nikipoo.interfaces.AdListenerDialog;
import com.ixbeza.nikipoo.interfaces.DialogActionListener;
import com.ixbeza.nikipoo.interfaces.NikipoolPurchaseDialogListener;
import com.ixbeza.nikipoo.modelnew.CategoryNew;
import com.ixbeza.nikipoo.modelnew.Customer;
import com.ixbeza.nikipoo.modelnew.Manufacturer;
import com.ixbeza.nikipoo.modelnew.Product;
import com.ixbeza.nikipoo.modelnew.PurchaseData;
import com.ixbeza.nikipoo.presenter.ToView;
import com.ixbeza.nikipoo.ui.activities.ColoringActivity;
import com.ixbeza.nikipoo.ui.activities.GalleryActivity;
import com.ixbeza.nikipoo.ui.activities.GameActivity;
import com.ixbeza.nikipoo.ui.activities.MainActivity;
import com.ixbeza.nikipoo.ui.activities.MarketActivityNikipool;
import com.ixbeza.nikipoo.ui.activities.VideoListActivity;
import com.ixbeza.nikipoo.ui.adapters.CategoryAdapter;
import com.ixbeza.nikipoo.ui.adapters.ContentAdapter;
import com.ixbeza.nikipoo.ui.custom.CustomSnackBar;
import com.ixbeza.nikipoo.ui.custom.NikiPooToolbar;
import com.ixbeza.nikipoo.ui.dialogs.CustomGeneralDialogLarge;
import com.ixbeza.nikipoo.ui.dialogs.NikipoolConsumptionDialog;
import com.ixbeza.nikipoo.ui.dialogs.NikipoolPurchaseDialog;
import com.ixbeza.nikipoo.utils.Persian;
import com.ixbeza.nikipoo.utils.Utils;
import com.squareup.picasso.Picasso;

import ir.tapsell.sdk.bannerads.TapsellBannerView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The fragment is its own click, adapter-event, API-result, market and ad listener, so every
 * callback works on the same fields below.
 */
public class FragmentContent extends Fragment implements View.OnClickListener, ContentAdapter.EventListener, ToView, MarketOOP.MarketListener, AdmobHelper.AdmobListener, TapsellHelper.TapsellListener {
    private Button btnReload;
    /**
     * The same list object is passed to every ContentAdapter created here; updateView clears or
     * appends to it in place and then refreshes the adapter.
     */
    private final ArrayList<Product> contents = new ArrayList<>();
    private ContentAdapter adapter;
    private APIMethods api;
    private View view;
    private Manufacturer champion;
    private RecyclerView rcvContents;
    private RecyclerView rcvCategories;
    private CategoryNew rootCategory;// root category
    /**
     * Set only by findCategory when an id matches; if nothing matches it keeps its earlier value.
     */
    private CategoryNew categoryFound;// result of findCategory
    private ImageView ivTopCategory;
    private LinearLayout llLoading;
    private LinearLayout llNoItem;
    private LinearLayout llError;
    /**
     * Id of the category now shown; sent as category_id and compared with the root id in
     * backPressed.
     */
    private int categoryId;
    /**
     * priceFrom and priceTo are sent only when above 0; available and isFeaturedProduct are sent
     * only when 0 or more, so -1 leaves the filter out.
     */
    private int priceFrom;
    private int priceTo;
    private int available = -1;
    private int isFeaturedProduct = -1;
    /**
     * Page to request next; updateData resets it to 1 and updateView raises it only when a page
     * returns items.
     */
    private int currentPage = 1;
    /**
     * Set once a page comes back empty, which stops scroll-triggered loads until updateData resets
     * it.
     */
    private boolean pageFinished = false;
    private String offlineProductPath = Environment.getExternalStorageDirectory() + "/Android/data/Nikipoo";
    /**
     * Blocks duplicate scroll-triggered requests; set when a page is requested and cleared at the
     * end of updateView.
     */
    private boolean isLoading = false;
    private ImageView ivScrollDown;
    /**
     * These constants are both UI states and the request codes passed to APIMethods, which
     * updateView reads back to tell category results from product results.
     */
    public static final int STATE_LOADING_CONTENTS = 0;
    public static final int STATE_SUCCESS_CONTENTS = 1;
    public static final int STATE_NO_ITEM_CONTENTS = 2;
    public static final int STATE_ERROR_CONTENTS = 3;
    public static final int STATE_LOADING_CATEGORIES = 4;
    public static final int STATE_SUCCESS_CATEGORIES = 5;
    public static final int STATE_ERROR_CATEGORIES = 6;
    /**
     * Remembers the last state shown, so the reload button knows whether to retry categories or
     * products.
     */
    private int state = STATE_LOADING_CONTENTS;
    /**
     * On any message it rebuilds the adapter when currentPage is 0 and otherwise refreshes it,
     * then shows the empty or success panel; exceptions are only printed.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                if (currentPage == 0)
                    setContentsAdapter();
                else
                    adapter.notifyDataSetChanged();
                manageState(contents.isEmpty() ? STATE_NO_ITEM_CONTENTS : STATE_SUCCESS_CONTENTS);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    });

    public MarketOOP marketOOP;
    public AdManager ad;
    /**
     * Holds the wallet or purchase dialog shown most recently, so adSeen can report a rewarded ad
     * to it.
     */
    public AdListenerDialog adListenerDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: widgets must be looked up before listeners are attached, and
        // setupFragment uses both the widgets and the adapter.
        view = getLayoutInflater().inflate(R.layout.fragment_content, null);
        setWidgetReferences();
        setWidgetListeners();
        setupFragment();
        return view;
    }

    private void setWidgetReferences() {
        rcvContents = (RecyclerView) view.findViewById(R.id.rvfi);
        rcvCategories = (RecyclerView) view.findViewById(R.id.rcvCategories);
        llLoading = (LinearLayout) view.findViewById(R.id.llLoading);
        llNoItem = (LinearLayout) view.findViewById(R.id.llNoItem);
        llError = (LinearLayout) view.findViewById(R.id.llError);
        btnReload = (Button) view.findViewById(R.id.btnReload);
        ivTopCategory = (ImageView) view.findViewById(R.id.ivTopCategory);
        ivScrollDown = (ImageView) view.findViewById(R.id.ivfcScrollDown);
    }

    private void setWidgetListeners() {
        btnReload.setOnClickListener(this);
        ivScrollDown.setOnClickListener(this);
        // Infinite scrolling: a near-bottom downward scroll asks for the next page.
        rcvContents.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //infinite recycler view
                if (dy > 0) {
                    // Loads early, 15 items before the end: with 30 items the limit is 15, so once
                    // position 15 or later is visible the next page is requested.
                    int itemCount = adapter.getItemCount() - 15;
                    // The cast relies on setContentsAdapter having installed a GridLayoutManager.
                    int lastVisibleItemPosition = ((GridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    if (!isLoading)
                        if (lastVisibleItemPosition >= itemCount && !pageFinished) {
                            manageState(STATE_LOADING_CONTENTS);
                            getContents();
                            // Flag is raised after the request is made; only updateView clears it,
                            // so any response re-enables loading.
                            isLoading = true;
                        }
                }
            }
        });
    }

    private void setupFragment() {
        // Market setup; once connected, onSuccessfullyConnected asks for owned items.
        marketOOP = new MarketOOP((AppCompatActivity) getActivity(), FragmentContent.this);
        marketOOP.setup();
        api = new APIMethods(this);
        // Arguments must hold "champion" and a non-null "category", because the root category is
        // used at once below.
        champion = (Manufacturer) getArguments().getSerializable("champion");
        rootCategory = (CategoryNew) getArguments().getSerializable("category");
        // Creates the adapter before the first load, so the scroll listener and updateView always
        // have one.
        setContentsAdapter();
        // Gives the root a non-null children list before CategoryAdapter receives it.
        if (Utils.hasNoValue(rootCategory.getChildren())) rootCategory.setChildren(new ArrayList<>());
        updateData(rootCategory);
        // Ads are set up only without the full version; otherwise ad stays null and that null is
        // what the dialogs receive.
        if (!SharedPref.isFullVersion(getActivity())) {
            ad = new AdManager(getActivity(), FragmentContent.this, FragmentContent.this);
            ad.setupAd();
            ad.showBanner((AdView) view.findViewById(R.id.admobBanner), (TapsellBannerView) view.findViewById(R.id.tapsellBanner));
        }
    }

    /**
     * Header image: the category's own image if it has a source, else a purchased-items drawable
     * for id -1, else a gray placeholder.
     */
    private void updateCategory(CategoryNew cn) {
        if (cn.getImage() != null && Utils.hasValue(cn.getImage().getSrc()))
            Picasso.get().load(cn.getImage().getSrc()).into(ivTopCategory);
        else if (cn.getId() == -1)
            ivTopCategory.setImageResource(R.drawable.already_purchased);
        else
            ivTopCategory.setImageResource(R.drawable.round_gray_category);
        // A new CategoryAdapter lists this category's children; tapping a child drills down
        // through updateData, with the same null-children guard as the root.
        rcvCategories.setAdapter(new CategoryAdapter((AppCompatActivity) getActivity(), cn.getChildren(), new CategoryAdapter.CategoryListener() {
            @Override
            public void onCategory(CategoryNew cn) {
                if (Utils.hasNoValue(cn.getChildren())) cn.setChildren(new ArrayList<>());
                updateData(cn);
            }
        }));
        rcvCategories.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * Paging is reset before getContents so page 1 is requested, and updateView then clears the
     * old list instead of appending to it.
     */
    private void updateData(CategoryNew cn) {
        updateCategory(cn);
        categoryId = cn.getId();
        currentPage = 1;
        pageFinished = false;
        manageState(STATE_LOADING_CONTENTS);
        getContents();
    }

    /**
     * Requests up to 250 top-level categories (parent 0) for this manufacturer in one page; on
     * success updateView replaces the root's children and reloads the root. Here it is called only
     * by the reload button after a category error.
     */
    public void getCategories() {
        HashMap<String, String> queryParams = new HashMap<>();
        queryParams.put("limit", String.valueOf(250));
        queryParams.put("page", String.valueOf(1));
        queryParams.put("parentCategoryId", String.valueOf(0));
        queryParams.put("manufacturer_id", String.valueOf(champion.getId()));
        api.getCategoriesNew(STATE_LOADING_CATEGORIES, SharedPref.getAccessToken(getActivity()), queryParams);
    }

    /**
     * Returns false at the root so the host can handle back itself. Otherwise it finds the current
     * category, then its parent, and loads the parent: showing 30 under 20 under root 10, back
     * shows 20, and a second back shows 10 and later returns false.
     */
    public boolean backPressed() {
        if (categoryId == rootCategory.getId()) {
            return false;
        } else {
            findCategory(rootCategory, categoryId);
            findCategory(rootCategory, categoryFound.getParent_category_id());
            updateData(categoryFound);
            return true;
        }
    }

    /**
     * Depth-first search that does not stop at the first match, so if several nodes share the id
     * the last one visited wins.
     */
    private void findCategory(CategoryNew category, int id) {
        if (category.getId() == id) this.categoryFound = category;
        else if (Utils.hasValue(category.getChildren()))
            for (CategoryNew cn : category.getChildren())
                findCategory(cn, id);
    }

    /**
     * A root with id -1 lists the customer's purchased products; any other root lists products of
     * the current category.
     */
    private void getContents() {
        if (rootCategory.getId() == -1)
            getContentsPurchased();
        else
            getContentsNormal();
    }

    /**
     * Fetches 30 products per page for the current category and customer, adding manufacturer and
     * filter parameters only when set.
     */
    private void getContentsNormal() {
        HashMap<String, String> queryParams = new HashMap<>();
        queryParams.put("limit", String.valueOf(30));
        queryParams.put("page", String.valueOf(currentPage));
        queryParams.put("category_id", String.valueOf(categoryId));
        queryParams.put("customer_id", String.valueOf(Customer.getCustomer(getActivity()).getId()));
        if (champion != null)
            queryParams.put("manufacturer_id", String.valueOf(champion.getId()));
        if (priceFrom > 0)
            queryParams.put("price_from", String.valueOf(priceFrom));
        if (priceTo > 0)
            queryParams.put("price_to", String.valueOf(priceTo));
        if (available >= 0)
            queryParams.put("available", String.valueOf(available));
        if (isFeaturedProduct >= 0)
            queryParams.put("is_featured_product", String.valueOf(isFeaturedProduct));
        api.getProducts(STATE_LOADING_CONTENTS, SharedPref.getAccessToken(getActivity()), queryParams);
    }

    /**
     * Fetches purchased products 12 per page for the customer, with no category or filter
     * parameters.
     */
    private void getContentsPurchased() {
        api.getProductsPurchased(STATE_LOADING_CONTENTS, SharedPref.getAccessToken(getActivity()), Customer.getCustomer(getActivity()).getId(), 12, currentPage);
    }

    /**
     * The two loading states leave llNoItem as it was, so an earlier empty panel stays visible
     * while a request runs.
     */
    private void manageState(int state_) {
        state = state_;
        if (state == STATE_LOADING_CATEGORIES) {
            llLoading.setVisibility(View.VISIBLE);
            llError.setVisibility(View.INVISIBLE);
        } else if (state == STATE_SUCCESS_CATEGORIES) {
            llLoading.setVisibility(View.INVISIBLE);
            llNoItem.setVisibility(View.INVISIBLE);
            llError.setVisibility(View.INVISIBLE);
        } else if (state == STATE_ERROR_CATEGORIES) {
            llLoading.setVisibility(View.INVISIBLE);
            llNoItem.setVisibility(View.INVISIBLE);
            llError.setVisibility(View.VISIBLE);
        } else if (state == STATE_LOADING_CONTENTS) {
            llLoading.setVisibility(View.VISIBLE);
            llError.setVisibility(View.INVISIBLE);
        } else if (state == STATE_SUCCESS_CONTENTS) {
            llLoading.setVisibility(View.INVISIBLE);
            llNoItem.setVisibility(View.INVISIBLE);
            llError.setVisibility(View.INVISIBLE);
        } else if (state == STATE_NO_ITEM_CONTENTS) {
            llLoading.setVisibility(View.INVISIBLE);
            llNoItem.setVisibility(View.VISIBLE);
            llError.setVisibility(View.INVISIBLE);
        } else if (state == STATE_ERROR_CONTENTS) {
            llLoading.setVisibility(View.INVISIBLE);
            llNoItem.setVisibility(View.INVISIBLE);
            llError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replacing the adapter also resets the grid to three columns and redraws the list from the
     * shared contents.
     */
    private void setContentsAdapter() {
        adapter = new ContentAdapter((AppCompatActivity) getActivity(), contents, this);
        rcvContents.setAdapter(adapter);
        rcvContents.setLayoutManager(new GridLayoutManager(getActivity(), 3));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Reload retries only the request that failed, based on state; in any other state the button
     * does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v == btnReload) {
            if (state == STATE_ERROR_CATEGORIES) {
                manageState(STATE_LOADING_CATEGORIES);
                getCategories();
            } else if (state == STATE_ERROR_CONTENTS) {
                manageState(STATE_LOADING_CONTENTS);
                getContents();
            }
        } else if (v == ivScrollDown)
            scroll();
    }

    /**
     * Steps the grid one item past the last visible one; it does nothing without a layout manager
     * or when the last item is already visible.
     */
    private void scroll() {
        if (rcvContents == null) return;
        GridLayoutManager glm = (GridLayoutManager) rcvContents.getLayoutManager();
        if (glm == null) return;
        int lastVisible = glm.findLastVisibleItemPosition();
        if (lastVisible < contents.size() - 1) rcvContents.smoothScrollToPosition(lastVisible + 1);//scrolls
    }

    @Override
    public void onItemClick(int position) {
        manageContentPurchase(position);
    }

    @Override
    public void onItemNotFound(int position) {
        showPurchaseDialog(position);
    }

    /**
     * Free, already bought or full version opens the item; otherwise a wallet that covers the
     * price asks to spend it, and a short wallet offers a purchase. Price 5 with wallet 3 shows
     * the purchase dialog.
     */
    private void manageContentPurchase(int position) {
        Product product = contents.get(position);
        if (product.getPrice() == 0 || product.isAlready_purchased() || SharedPref.isFullVersion(getActivity()))
            presentContent(position);
        else if (Customer.getCustomer(getActivity()).getNiki_wallet() >= product.getPrice())
            showNikipoolConsumptionDialog(position);
        else
            showPurchaseDialog(position);
    }

    /**
     * Confirming marks the product as bought in the local list, so later taps open it without a
     * dialog, then opens it.
     */
    private void showNikipoolConsumptionDialog(int position) {
        Product content = contents.get(position);
        NikipoolConsumptionDialog npcd = new NikipoolConsumptionDialog(getActivity(), content, position, new DialogActionListener() {
            @Override
            public void onConfirm() {
                content.setAlready_purchased(true);
                presentContent(position);
            }

            @Override
            public void onDismiss() {

            }
        }, ad).setMessage("مشاهده ی محتوا در ازای مصرف " + Persian.persianalize(content.getPrice()) + " نیکی پول؟");
        npcd.show();
        // Saved after show so a later rewarded ad reaches this dialog through adSeen.
        adListenerDialog = npcd;
    }

    private void showPurchaseDialog(int position) {
        Product content = contents.get(position);
        NikipoolPurchaseDialog npd = new NikipoolPurchaseDialog(getActivity(), content, position, new NikipoolPurchaseDialogListener() {
            @Override
            public void onPurchaseNikipoolPackage() {
                // The market activity is started from the host activity, so its result reaches the
                // activity under the packages-visited request code, not this fragment.
                getActivity().startActivityForResult(new Intent(getActivity(), MarketActivityNikipool.class), MainActivity.NIKIPOOL_PACKAGES_VISITED);
            }

            @Override
            public void onContentRewarded() {// rewarded by user to view the content
                // A rewarded view unlocks the item locally the same way a confirmed spend does.
                content.setAlready_purchased(true);
                presentContent(position);
            }
        }, ad).setMessage("برای مشاهده محتوا، نیاز به افزایش نیکی پول خود دارید.");
        npd.show();
        adListenerDialog = npd;
    }

    /**
     * Passes the item's price to the dialog shown last; position must be a valid index into
     * contents.
     */
    public void adSeen(int position) {
        if (adListenerDialog != null)
            adListenerDialog.onAdSeen(contents.get(position).getPrice());
    }

    /**
     * Chooses a viewer from the id of the product's type category, found by Utils.getTypeExact.
     * Each viewer gets the product, the current category id and the manufacturer, and the request
     * code tells MainActivity which kind of content was played. Ids not listed open nothing.
     */
    private void presentContent(int position) {
        Product product = contents.get(position);
        CategoryNew category = Utils.getTypeExact(product.getCategories());
        // open the viewer matching the content's type category
        switch (category.getId()) {
            case 226:
            case 224:
            case 238:
            case 225: {

                Intent intent = new Intent(getActivity(), VideoListActivity.class);
                intent.putExtra("content", product);
                intent.putExtra("category_id", categoryId);
                intent.putExtra("champion", champion);
                getActivity().startActivityForResult(intent, MainActivity.CONTENT_PLAYED_TYPE_VIDEO);
            }
            break;
            case 228: {
                Intent intent = new Intent(getActivity(), GameActivity.class);
                intent.putExtra("content", product);
                intent.putExtra("category_id", categoryId);
                intent.putExtra("champion", champion);
                getActivity().startActivityForResult(intent, MainActivity.CONTENT_PLAYED_TYPE_GAME);
            }
            break;
            case 231: {
                Intent intent = new Intent(getActivity(), ColoringActivity.class);
                intent.putExtra("content", product);
                intent.putExtra("category_id", categoryId);
                intent.putExtra("champion", champion);
                getActivity().startActivityForResult(intent, MainActivity.CONTENT_PLAYED_TYPE_IMAGE);
            }
            break;
            case 230:
            case 233:
            case 232:
            case 234: {
                Intent intent = new Intent(getActivity(), GalleryActivity.class);
                intent.putExtra("content", product);
                intent.putExtra("category_id", categoryId);
                intent.putExtra("champion", champion);
                getActivity().startActivityForResult(intent, MainActivity.CONTENT_PLAYED_TYPE_IMAGE);
            }
            break;
            case 229:
            case 252: {
                // The link is taken from the short description, and one store host is replaced by
                // another before the view intent starts.
                String url = Utils.extractURL(product.getShort_description());
                url = url.replace("cafebazaar.ir", "myket.ir");
                Utils.launchActionViewForResult(getActivity(), url, MainActivity.CONTENT_PLAYED_TYPE_APP, product);
                break;
            }
        }
    }

    /**
     * Dispatches on request code and status; categories and products each have a success and an
     * error branch.
     */
    @Override
    public void updateView(int requestCode, int status, Object... data) {
        if (requestCode == STATE_LOADING_CATEGORIES && status == APIMethods.SUCCESS) {//getOverallCategories
            ArrayList<CategoryNew> categories = (ArrayList<CategoryNew>) data[0];
            // New top-level categories replace the root's children, then the root is reloaded from
            // page 1.
            rootCategory.setChildren(categories);// root category
            updateData(rootCategory);
        } else if (requestCode == STATE_LOADING_CATEGORIES && status == APIMethods.ERROR) {
            manageState(STATE_ERROR_CATEGORIES);
        } else if (requestCode == STATE_LOADING_CONTENTS && status == APIMethods.SUCCESS) {
            ArrayList<Product> contents;
            // A payload that is not an ArrayList shows the error panel with the generic error text
            // and returns before isLoading is cleared.
            try {
                contents = (ArrayList<Product>) data[0];
            } catch (Exception e) {
                e.printStackTrace();
                manageState(STATE_ERROR_CONTENTS);
                TextView tvError = llError.findViewById(R.id.tvError);
                tvError.setText(com.ixbeza.nikipoo.utils.Error.getText(getActivity(), null));
                return;
            }
            // Page 1 replaces the list, later pages append to it.
            if (currentPage == 1) this.contents.clear();
            this.contents.addAll(contents);
            // An empty page ends paging; a non-empty one advances the page. Page 1 with 30 items
            // gives currentPage 2, so the adapter is only refreshed; an empty page 1 leaves it at
            // 1, so a new adapter is built.
            if (Utils.hasNoValue(contents)) {
                pageFinished = true;
            } else {
                currentPage = currentPage + 1;
            }
            if (currentPage == 1) setContentsAdapter();
            else adapter.notifyDataSetChanged();
            manageState(this.contents.isEmpty() ? STATE_NO_ITEM_CONTENTS : STATE_SUCCESS_CONTENTS);
        } else if (requestCode == STATE_LOADING_CONTENTS && status == APIMethods.ERROR) {
            manageState(STATE_ERROR_CONTENTS);
        }
        // Cleared for every result that reaches here, including codes no branch matched.
        isLoading = false;
    }

    @Override
    public void onMarketAppNotFound() {
        // The message is shown only to users without the full version.
        if (!SharedPref.isFullVersion(getActivity()))
            CustomSnackBar.showMsg(getActivity().findViewById(R.id.fram), getString(R.string.noAppFoundToPurchaseFrom) + Utils.getMarketName() + getString(R.string.wannotfound), 0);
    }

    @Override
    public void onSuccessfullyConnected() {
        marketOOP.getOwnedItems();
    }

    @Override
    public void onSKUConsumptionResult(boolean success, String sku) {

    }

    /**
     * Only the first owned item is checked against "full_version"; if it matches, the flag is
     * saved and the toolbar icon updated.
     */
    @Override
    public void onOwnedItems(ArrayList<String> ownedItems) {
        if (null != ownedItems && !ownedItems.isEmpty()) {
            if (ownedItems.get(0).equals("full_version")) {
                SharedPref.setFullVersion(getActivity(), true);
                NikiPooToolbar.manageIvFullVersionVisibility(getActivity());
            }
        }
    }

    /**
     * On success the full-version flag is saved and the grid redrawn; any exception there shows a
     * generic problem message. A failed purchase shows a no-purchase message.
     */
    @Override
    public void onMarketPurchaseResult(boolean result, PurchaseData purchaseData) {
        if (result) {
            try {
                CustomSnackBar.showMsg(getActivity().findViewById(R.id.fram), getString(R.string.fullVersionSuccessful), -1);
                SharedPref.setFullVersion(getActivity(), true);
                adapter.notifyDataSetChanged();
                NikiPooToolbar.manageIvFullVersionVisibility(getActivity());
            } catch (Exception e) {
                CustomSnackBar.showMsg(getActivity().findViewById(R.id.fram), getString(R.string.problemOccurred), -1);
                e.printStackTrace();
            }
        } else {
            CustomSnackBar.showMsg(getActivity().findViewById(R.id.fram), getString(R.string.NoPurchaseDone), -1);
        }
    }

    /**
     * Confirming the dialog starts the market flow through getFullVersion.
     */
    public void fullVersionDialog() {
        new CustomGeneralDialogLarge(getActivity(), new CustomGeneralDialogLarge.ActionListener() {
            @Override
            public void onOk() {
                getFullVersion();
            }
        })
                .setTitle("فعال سازی نسخه کامل:")
                .setMessage(getString(R.string.full_version_message))
                .setOk("باشه")
                .setCancel("لغو")
                .show();
    }

    /**
     * serviceState 1 starts the purchase, -1 shows a wait message and 0 shows service unavailable;
     * any other value does nothing.
     */
    private void getFullVersion() {
        if (marketOOP.serviceState == 1) {
            launchPayment();
        } else if (marketOOP.serviceState == -1) {
            CustomSnackBar.showMsg(getActivity().findViewById(R.id.fram), getString(R.string.wait), -1);
        } else if (marketOOP.serviceState == 0) {
            CustomSnackBar.showMsg(getActivity().findViewById(R.id.fram), getString(R.string.serviceNotAvailable), 0);
        }
    }

    private void launchPayment() {
        marketOOP.launchPurchaseFlow("full_version");
    }

    @Override
    public void onAdmobInterstitialSeen() {

    }

    @Override
    public void onTapsellInterstitialSeen() {

    }

    /**
     * A position of 0 or more means the ad was for a grid item and goes to that item's dialog; a
     * negative one is a wallet reward handled by the host, which must be a MainActivity.
     */
    @Override
    public void onAdmobRewardAdSeen(int position) {
        if (position >= 0)
            adSeen(position);
        else
            ((MainActivity) (getActivity())).rewardNikipoolAd();
    }

    @Override
    public void onTapsellRewardedSeen(int position) {
        if (position >= 0)
            adSeen(position);
        else
            ((MainActivity) (getActivity())).rewardNikipoolAd();
    }
}

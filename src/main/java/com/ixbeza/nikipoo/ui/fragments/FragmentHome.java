/*
 * Builds the home screen: a horizontal row of home-page categories, a promotions row, a
 * collapsible strip of champions and a set of icon shortcuts to other screens and dialogs.
 * onCreateView finds the widgets, wires the listeners and then runs setupFragment, which sizes the
 * top bar, flattens the "categories" argument and sends the promotions request. Network replies
 * come back through updateView, tagged with the request code that was sent. Each reply fills the
 * champions or promotions list and then builds that list's adapter. The champions strip changes
 * between a one-row and a three-row grid, and championsExpanded records which one is showing.
 */
package com.ixbeza.nikipoo.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.florent37.viewanimator.ViewAnimator;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.ixbeza.nikipoo.R;
import com.ixbeza.nikipoo.SharedPref;
import com.ixbeza.nikipoo.ad.NativeAdHelper;
import com.ixbeza.nikipoo.ad.nativetemplates.NativeTemplateStyle;
import com.ixbeza.nikipoo.ad.nativetemplates.TemplateView;
import com.ixbeza.nikipoo.api.APIMethods;
import com.ixbeza.nikipoo.interfaces.SimpleItemClickListener;
import com.ixbeza.nikipoo.modelnew.CategoryNew;
import com.ixbeza.nikipoo.modelnew.Customer;
import com.ixbeza.nikipoo.modelnew.Manufacturer;
import com.ixbeza.nikipoo.modelnew.Product;
import com.ixbeza.nikipoo.presenter.ToView;
import com.ixbeza.nikipoo.ui.activities.MainActivity;
import com.ixbeza.nikipoo.ui.activities.MarketActivityNikipool;
import com.ixbeza.nikipoo.ui.activities.PhoneNumberActivity;
import com.ixbeza.nikipoo.ui.activities.ProfileEditActivity;
import com.ixbeza.nikipoo.ui.adapters.CategoryAdapterHome;
import com.ixbeza.nikipoo.ui.adapters.HomeChampionsAdapter;
import com.ixbeza.nikipoo.ui.adapters.PromotionsAdapter;
import com.ixbeza.nikipoo.ui.custom.MyGestureListener;
import com.ixbeza.nikipoo.ui.dialogs.CustomGeneralDialog;
import com.ixbeza.nikipoo.ui.dialogs.CustomGeneralDialogLarge;
import com.ixbeza.nikipoo.utils.Persian;
import com.ixbeza.nikipoo.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentHome extends Fragment implements ToView, View.OnClickListener, SimpleItemClickListener {

    /**
     * Request codes passed to APIMethods and handed back to updateView, so each reply can be
     * matched to the call that made it.
     */
    public static final int STATE_GETTING_CHAMPIONS = 1;
    public static final int STATE_GETTING_PROMOTIONS  = 2;

    private View view;
    private ImageView ivShare, ivPurchased;
    private RecyclerView rcvChampions;
    private ImageView ivExpandChampion, ivChampionsScrollToLeft, ivChampionsScrollToRight;
    private FrameLayout frTopBar, frContainer;
    private TextView tvReloadChampions;
    private APIMethods api;
    private TextView tvAppVersion;
    private RecyclerView rcvCategories;
    private CategoryAdapterHome adapter;
    private ImageView ivScrollLeft, ivScrollRight;
    private ImageView ivProfile, ivNikipoolPackages, ivNikipooApp;
    private ImageView ivDownloads, ivApps, ivMap;

    /**
     * Both lists stay null until a successful reply arrives, which is why their adapter setters
     * return early on null.
     */
    private ArrayList<Manufacturer> champions;
    private ArrayList<Product> promotions;
    /**
     * While true, onClick ignores every click except the two champion scroll arrows.
     */
    private boolean championsExpanded = false;

    /**
     * Placeholder height that setLayoutsHeight replaces with a screen-based value before anything
     * reads it.
     */
    private int topBarHeight = 100;

    /**
     * Flat list filled by parseHomeCategories, which only appends. It backs the categories row and
     * is also passed as the children of categories built for content screens.
     */
    public ArrayList<CategoryNew> homeCategories = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without a parent, so no parent layout params are applied here; the fragment
        // manager attaches the returned view.
        view = getLayoutInflater().inflate(R.layout.fragment_home_new,null);

        // Order matters: the fields must be bound before listeners are set, and setupFragment
        // reads several of them.
        setWidgetReferences();
        setWidgetListeners();
        setupFragment();

        return view;
    }

    private void setWidgetReferences() {

        ivShare = view.findViewById(R.id.ivShare);
        ivPurchased = view.findViewById(R.id.ivPurchased);
        rcvChampions = view.findViewById(R.id.rcvfhChampions);
        ivExpandChampion = view.findViewById(R.id.ivfhExpand);
        ivChampionsScrollToLeft = view.findViewById(R.id.ivfhToLeft);
        ivChampionsScrollToRight = view.findViewById(R.id.ivfhToRight);
        frTopBar = view.findViewById(R.id.frfhTopBar);
        frContainer = view.findViewById(R.id.llfhContainer);
        tvReloadChampions = view.findViewById(R.id.tvfhReloadChampions);
        tvAppVersion = view.findViewById(R.id.tvAppVersion);
        rcvCategories = view.findViewById(R.id.rcvCategories);
        ivScrollLeft = view.findViewById(R.id.ivScrollLeft);
        ivScrollRight = view.findViewById(R.id.ivScrollRight);
        ivProfile = view.findViewById(R.id.ivProfile);
        ivNikipoolPackages = view.findViewById(R.id.ivNikipoolPackages);
        ivNikipooApp = view.findViewById(R.id.ivNikipooApp);
        ivDownloads = view.findViewById(R.id.ivDownloads);
        ivApps = view.findViewById(R.id.ivApps);
        ivMap = view.findViewById(R.id.ivMap);
    }

    private void setWidgetListeners() {

        ivChampionsScrollToLeft.setOnClickListener(this);
        ivChampionsScrollToRight.setOnClickListener(this);
        ivNikipoolPackages.setOnClickListener(this);
        ivProfile.setOnClickListener(this);
        tvReloadChampions.setOnClickListener(this);
        ivScrollLeft.setOnClickListener(this);
        ivScrollRight.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        ivNikipooApp.setOnClickListener(this);
        ivPurchased.setOnClickListener(this);
        ivDownloads.setOnClickListener(this);
        ivApps.setOnClickListener(this);
        ivMap.setOnClickListener(this);

        // Taps toggle the strip, swipe up collapses it and swipe down expands it; all of these go
        // through the guarded expand and collapse methods.
        GestureDetector mDetector = new GestureDetector(getActivity(), new MyGestureListener() {
            @Override
            public void onClick() {
                manageTopBar();
            }

            @Override
            public void onSwipeUp() {
                collapseChampion();
            }

            @Override
            public void onSwipeDown() {
                expandChampion();
            }
        });

        // The expand handle takes raw touches instead of a click listener, so the detector can
        // tell taps apart from vertical swipes.
        ivExpandChampion.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mDetector.onTouchEvent(event);
            }
        });

    }

    private void setupFragment() {
        // Heights go first because the container margin and the champion item sizes depend on
        // topBarHeight.
        setLayoutsHeight();

        manageNikipooAppIcon();

        tvAppVersion.setText(Persian.persianalize("4.4.5"));
        // Requires the fragment arguments to hold a serialized CategoryNew list under
        // "categories"; the list is flattened before the adapter is created from it.
        parseHomeCategories((ArrayList<CategoryNew>) getArguments().getSerializable("categories"));
        setCategoryAdapter();

        // The API object must exist before getPromotions, which sends its request through it.
        api = new APIMethods(this);
        getPromotions();

        // The champions top bar starts hidden and the promotions row is shown instead; champions
        // are only requested from the reload button.
        view.findViewById(R.id.frfhTopBar).setVisibility(View.INVISIBLE);
        view.findViewById(R.id.rcvPromotions).setVisibility(View.VISIBLE);

    }

    /**
     * Applies a default template style to the native template view, then starts loading an ad and
     * puts it into the template when the helper's callback delivers it.
     */
    private void testNative() {
        final TemplateView template = view.findViewById(R.id.nativeTemplateView);

        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
        template.setStyles(styles);

        NativeAdHelper nativeAdHelper = new NativeAdHelper(getActivity(), new NativeAdHelper.NativeAdListener() {
            @Override
            public void onUnifiedNative(UnifiedNativeAd unifiedNativeAd) {
                template.setNativeAd(unifiedNativeAd);
            }
        });

        nativeAdHelper.initAndLoad();
    }

    private void manageNikipooAppIcon() {
        // Bounces the shortcut icon, with the animation repeated 20 times to draw attention to it.
        ViewAnimator.animate(ivNikipooApp)
                .bounce()
                .repeatCount(20)
                .start();
    }

    /**
     * Asks for up to 200 products from the first page of category 252 for the current customer.
     * The reply arrives in updateView under STATE_GETTING_PROMOTIONS.
     */
    private void getPromotions(){

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("limit",String.valueOf(200));
        params.put("page",String.valueOf(1));
        params.put("category_id",String.valueOf(252));
        params.put("customer_id",String.valueOf(Customer.getCustomer(getActivity()).getId()));

        api.getProducts(STATE_GETTING_PROMOTIONS, SharedPref.getAccessToken(getActivity()), params);
    }

    /**
     * The download address is taken from a URL inside the product's short description. If no URL
     * is found nothing is launched; otherwise the product and the app content type go along with
     * it for the result.
     */
    private void showApp(Product product) {

        String downloadLink = Utils.extractURL(product.getShort_description());

        if (Utils.hasValue(downloadLink))
            Utils.launchActionViewForResult(getActivity(), downloadLink , MainActivity.CONTENT_PLAYED_TYPE_APP, product);
    }

    /**
     * Walks the tree depth-first. A parent flagged for the home page is added before any of its
     * descendants, and children are visited even when their parent is not flagged.
     */
    private void parseHomeCategories(ArrayList<CategoryNew> categories) {

        for(int i = 0; i < categories.size(); i++) {

            CategoryNew c = categories.get(i);
            if (c.getShow_on_home_page())
                homeCategories.add(c);
            if (c.getChildren() != null)
                parseHomeCategories(c.getChildren());
        }
    }

    private void setCategoryAdapter(){

        adapter = new CategoryAdapterHome((AppCompatActivity) getActivity(), homeCategories, new CategoryAdapterHome.CategoryListener() {
            @Override
            public void onCategory(CategoryNew category) {
                loadContent(category);
            }
        });
        rcvCategories.setAdapter(adapter);
        rcvCategories.setLayoutManager(new LinearLayoutManager(getActivity(),RecyclerView.HORIZONTAL,false));

        // The scrollability check waits 200 ms on the current looper so the row has been laid out
        // first. The arrows are made visible only when the content is wider than the row.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (Utils.isRecyclerScrollableLinear(rcvCategories)) {
                    ivScrollLeft.setVisibility(View.VISIBLE);
                    ivScrollRight.setVisibility(View.VISIBLE);
                }
            }
        },200);

    }

    /**
     * Items are sized to 80dp in pixels. A tap opens the app for the promotion at the tapped
     * position in the same list the adapter received.
     */
    private void setPromotionsAdapter(){

        if (promotions == null)
            return;

        RecyclerView rcvPromotions = view.findViewById(R.id.rcvPromotions);

        rcvPromotions.setAdapter(new PromotionsAdapter((MainActivity) getActivity(), new SimpleItemClickListener() {
            @Override
            public void onItemClick(int position) {
                showApp(promotions.get(position));
            }
        },promotions,Utils.dpToPixInt(getActivity(),80)));

        rcvPromotions.setLayoutManager(new LinearLayoutManager(getActivity(),RecyclerView.HORIZONTAL,false));
    }

    /**
     * Only sends the champions request when a stored access token is present; the reply is handled
     * in updateView under STATE_GETTING_CHAMPIONS.
     */
    private void getChampionsList() {
        String token = SharedPref.getAccessToken(getContext());
        if (!token.equals(""))
            api.getManufacturers(STATE_GETTING_CHAMPIONS, token, 250, 1);

    }

    private void setLayoutsHeight() {

        // The top bar takes two sevenths of the screen height, with the multiplication done before
        // the integer division. For example, 1920 px gives 3840 / 7 = 548 px.
        topBarHeight = Utils.getScreenDimens(getActivity()).second * 2 / 7;

        frTopBar.getLayoutParams().height = topBarHeight;
        ((FrameLayout.LayoutParams) frContainer.getLayoutParams()).setMargins(0,topBarHeight - Utils.dpToPixInt(getActivity(),15), 0, 0);
    }

    private void setChampionsAdapter() {

        if (champions == null)
            return;

        // Items fit the collapsed bar less 18dp. The extra argument is 10% of that height,
        // truncated; for example, 500 px gives 50.
        int height = topBarHeight - Utils.dpToPixInt(getActivity(),18);
        rcvChampions.setAdapter(new HomeChampionsAdapter((MainActivity) getActivity(), this, champions, height, (int) (height*0.1 )));

        rcvChampions.setLayoutManager(new GridLayoutManager(getActivity(),1,RecyclerView.HORIZONTAL, false));

        // Starts centered in the list; with 7 champions it scrolls to index 3.
        rcvChampions.smoothScrollToPosition(champions.size() / 2);
    }

    private void manageTopBar() {

        // No attached children means champions have not been shown yet, so there is nothing to
        // resize.
        if (rcvChampions.getChildCount() == 0)
            return;

        if (championsExpanded)
            collapseChampion();
        else
            expandChampion();

    }

    /**
     * Guarded on both loaded items and the current state, so repeated swipe-down gestures do
     * nothing after the first one.
     */
    private void expandChampion() {
        if (rcvChampions.getChildCount() == 0)
            return;

        if (championsExpanded)
            return;

        rcvChampions.setBackgroundResource(R.drawable.champions_home_background);
        ((FrameLayout.LayoutParams) frTopBar.getLayoutParams()).height = 3 * topBarHeight;
        rcvChampions.setLayoutManager(new GridLayoutManager(getActivity(), 3, RecyclerView.HORIZONTAL, false));

        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.down_from_top);
        rcvChampions.startAnimation(animation);
        ivExpandChampion.startAnimation(animation);
        ivExpandChampion.setImageResource(R.drawable.layout_up);
        championsExpanded = true;
    }

    /**
     * Mirrors expandChampion: it restores the single bar height and the one-row grid, and does
     * nothing unless the strip is expanded.
     */
    private void collapseChampion() {

        if (rcvChampions.getChildCount() == 0)
            return;

        if (!championsExpanded)
            return;

        rcvChampions.setBackgroundResource(R.drawable.toolbar_background);
        ((FrameLayout.LayoutParams) frTopBar.getLayoutParams()).height = topBarHeight;
        rcvChampions.setLayoutManager(new GridLayoutManager(getActivity(), 1, RecyclerView.HORIZONTAL, false));

        ivExpandChampion.setImageResource(R.drawable.layout_down);
        championsExpanded = false;
    }

    /**
     * Moves one item past the visible range in the requested direction. With 10 champions and item
     * 4 last visible, right scrolls to 5; if item 9 is visible nothing moves.
     */
    private void scroll(int key) {

        if (key == View.FOCUS_RIGHT) {

            if (rcvChampions == null)
                return;


            GridLayoutManager llm = (GridLayoutManager) rcvChampions.getLayoutManager();

            if (llm == null)
                return;

            // The last visible position is compared with champions.size() - 1 so a scroll never
            // targets a position past the end.
            int lastVisibleItemPosition = llm.findLastVisibleItemPosition();

            if (lastVisibleItemPosition < champions.size() - 1) {
                rcvChampions.smoothScrollToPosition(lastVisibleItemPosition + 1);
            }

        } else if (key == View.FOCUS_LEFT) {

            if (rcvChampions == null)
                return;

            GridLayoutManager llm = (GridLayoutManager) rcvChampions.getLayoutManager();

            if (llm == null)
                return;

            int firstVisibleItemPosition = llm.findFirstVisibleItemPosition();

            // At position 0 there is nothing further to the left, so the scroll is skipped.
            if (firstVisibleItemPosition > 0) {
                rcvChampions.smoothScrollToPosition(firstVisibleItemPosition - 1);
            }

        }

    }

    private void manageScrollButtons() {
    }

    private void profileClicked() {

        // A username that is a valid phone number opens profile editing. Otherwise the user is
        // sent to phone entry, with the host activity's simple class name passed as "sender".
        if (Utils.isValidPhoneNo(Customer.getCustomer(getActivity()).getUsername()))
            getActivity().startActivity(new Intent(getActivity(), ProfileEditActivity.class));
        else {
            Intent intent = new Intent(getActivity(), PhoneNumberActivity.class);
            intent.putExtra("sender", getActivity().getClass().getSimpleName());
            getActivity().startActivity(intent);
        }
    }

    private void shareApp() {
        // Shares the text from the string resource through Utils.shareText.
        String shareText = getResources().getString(R.string.share_text_myket);
        Utils.shareText(getActivity(),shareText);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {

        // When the champions grid is expanded it covers the other controls, so only its own scroll
        // arrows stay active.
        if (championsExpanded && view != ivChampionsScrollToRight && view != ivChampionsScrollToLeft)
            return;

        if (view == ivExpandChampion)
            manageTopBar();
        else if (view == ivChampionsScrollToLeft)
            scroll(View.FOCUS_LEFT);
        else if (view == ivChampionsScrollToRight)
            scroll(View.FOCUS_RIGHT);
        else if (view == ivShare)
            shareApp();
        else if (view == ivPurchased)
            showPurchasedContents();
        else if (view == tvReloadChampions) {
            // The reload button is hidden while the request runs; updateView shows it again if the
            // request fails.
            tvReloadChampions.setVisibility(View.INVISIBLE);
            getChampionsList();
        } else if (view == ivScrollLeft) {

            // Scrolls the categories row to its last item. Any exception from the scroll is
            // printed and then ignored.
            try {
                rcvCategories.smoothScrollToPosition(homeCategories.size()-1);
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else if (view == ivScrollRight) {

            try {
                // Scrolls the categories row back to its first item.
                rcvCategories.smoothScrollToPosition(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view == ivProfile) {
            profileClicked();
        } else if (view == ivNikipoolPackages) {
            // Started from the activity, so MainActivity gets the result under
            // NIKIPOOL_PACKAGES_VISITED.
            getActivity().startActivityForResult(new Intent(getActivity(), MarketActivityNikipool.class), MainActivity.NIKIPOOL_PACKAGES_VISITED);
        } else if (view == ivNikipooApp) {
            promoteNikipooApp();
        } else if (view == ivDownloads) {
            showDownloadedVideos();
        } else if (view == ivApps) {
            appsIconClicked();
        } else if (view == ivMap) {
            mapClicked();
        }
    }

    private void promoteNikipooApp() {

        // When the dialog's OK is confirmed, the install link from Utils is opened in a viewer.
        CustomGeneralDialogLarge cgdl = new CustomGeneralDialogLarge(getActivity(), new CustomGeneralDialogLarge.ActionListener() {
            @Override
            public void onOk() {
                Utils.launchActionView(getActivity(), Utils.getNikipooAppLink());
            }
        });

        cgdl.setTitle("نیکی پویی شو!")
                .setMessage(getString(R.string.nikipoo_promote_message))
                .setOk("نصب")
                .setCancel("لغو")
                .show();
    }

    /**
     * The host must be a MainActivity, because navigation goes through its loadFragment.
     */
    private void appsIconClicked() {
        ((MainActivity) getActivity()).loadFragment(MainActivity.FRAGMENT_MINI_APPS, null);
    }

    private void mapClicked() {
        // Shows an informational dialog with no action listener and only an OK button.
        new CustomGeneralDialog(getActivity(), null, true)
                .setMessage("به زودی مسابقه ی سرزمین نیکی پو فعال می گردد.\nمنتظر باشید.")
                .setOk("باشه")
                .show();
    }

    private void showDownloadedVideos() {
        // The content-user screen reads "which_item" to decide what to show first; here it is
        // given 1.
        Bundle bundle = new Bundle();
        bundle.putInt("which_item", 1);

        ((MainActivity) getActivity()).loadFragment(MainActivity.FRAGMENT_CONTENT_USER, bundle);
    }

    /**
     * Opens the content screen for the tapped champion. A synthetic category is built with the
     * home categories as children and the champion's image.
     */
    private void championItemClicked(int position) {

        Manufacturer mf = champions.get(position);

        CategoryNew category = new CategoryNew();
        category.setChildren(homeCategories);
        category.setImage(mf.getImage());

        Bundle b = new Bundle();
        b.putSerializable("champion", mf);
        b.putSerializable("category", category);

        ((MainActivity) getActivity()).loadFragment(MainActivity.FRAGMENT_CONTENT, b);
    }

    /**
     * Builds a category with id -1 and a fixed title, and opens the content screen with it under
     * "category".
     */
    private void showPurchasedContents() {
        CategoryNew category = new CategoryNew();
        category.setId(-1);
        category.setName("خریداری شده ها");
        Bundle b = new Bundle();
        b.putSerializable("category", category);

        ((MainActivity) getActivity()).loadFragment(MainActivity.FRAGMENT_CONTENT, b);
    }

    private void loadContent(CategoryNew category) {

        Bundle b = new Bundle();
        b.putSerializable("category", category);

        // Id 252 is the same category used for the promotions request. Any other category is
        // paired with a champion whose id is parsed from a string resource, so that resource must
        // hold an integer.
        if (category.getId() != 252) {
            Manufacturer champion = new Manufacturer();
            champion.setId(Integer.parseInt(getString(R.string.champion_id)));
            b.putSerializable("champion", champion);
        }

        ((MainActivity) getActivity()).loadFragment(MainActivity.FRAGMENT_CONTENT, b);
    }

    @Override
    public void updateView(int requestCode, int status, Object... data) {

        // A status of 1 means success and 0 means failure. On a champions failure the
        // reload button appears. A failed promotions request leaves the row as it was.
        if (requestCode == STATE_GETTING_CHAMPIONS && status == APIMethods.SUCCESS) {
            // data[0] is cast to a list without a check, so APIMethods must deliver an ArrayList
            // of the matching model type for each request code.
            champions = (ArrayList<Manufacturer>) data[0];
            setChampionsAdapter();
        } else if (requestCode == STATE_GETTING_CHAMPIONS && status == APIMethods.ERROR)
            tvReloadChampions.setVisibility(View.VISIBLE);
        else if (requestCode == STATE_GETTING_PROMOTIONS && status == APIMethods.SUCCESS) {
            promotions = (ArrayList<Product>) data[0];

            // The check on these constants decides whether promotion links are rewritten before
            // the adapter is built.
            if (Utils.equalsAny("mk", "ca" ,"mk" , "irapps"))
                correctList();

            setPromotionsAdapter();

        }

    }

    // Rewrites promotion links to point to the Myket store instead of Cafe Bazaar
    private void correctList() {

        // Each product's short description is replaced by just its extracted URL with the host
        // swapped, so any other text in it is dropped.
        for(int i = promotions.size()-1 ; i >= 0 ; i--) {
            Product product = promotions.get(i);
            product.setShort_description(Utils.extractURL(product.getShort_description()).replace("cafebazaar.ir","myket.ir"));
        }
    }

    /**
     * Reached from the champions adapter, which was given this fragment as its click listener; the
     * position indexes into champions.
     */
    @Override
    public void onItemClick(int position) {
        championItemClicked(position);
    }
}

/*
 * Shows a five-column grid of manufacturers fetched from the API and lets the user open one on the
 * content screen. onCreateView binds the widgets, sets the listeners, sizes the grid, creates
 * APIMethods with this fragment as its ToView, shows the loading panel and requests the list.
 * Replies reach updateView under request code 0, which builds the adapter and chooses the empty,
 * success or error panel. A grid tap goes through onItemClick to loadContent, which needs
 * FragmentHome's categories before handing off to MainActivity.
 */
package com.ixbeza.nikipoo.ui.fragments;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbeza.nikipoo.R;
import com.ixbeza.nikipoo.SharedPref;
import com.ixbeza.nikipoo.api.APIMethods;
import com.ixbeza.nikipoo.interfaces.SimpleItemClickListener;
import com.ixbeza.nikipoo.modelnew.CategoryNew;
import com.ixbeza.nikipoo.modelnew.Manufacturer;
import com.ixbeza.nikipoo.presenter.ToView;
import com.ixbeza.nikipoo.ui.activities.MainActivity;
import com.ixbeza.nikipoo.ui.adapters.ChampionsAdapter;
import com.ixbeza.nikipoo.utils.Utils;

import java.util.ArrayList;

/**
 * Acts as its own click listener for the reload, scroll and background views, as the grid's item
 * listener, and as the receiver of API results.
 */
public class FragmentChampions extends Fragment implements View.OnClickListener, SimpleItemClickListener, ToView  {

    /**
     * Root view inflated in onCreateView; every findViewById call in this class searches it.
     */
    private View view;

    private RecyclerView recyclerView;

    /**
     * Loading, empty and error panels; manageState is the only code that changes their visibility.
     */
    private LinearLayout llLoading;
    private LinearLayout llNoItem;
    private LinearLayout llError;

    private Button btnReload;

    /**
     * Each tap moves the grid one item past the last visible one.
     */
    private ImageView ivSmoothScroll;
    /**
     * A tap on this background container triggers the activity's back press.
     */
    private FrameLayout frContainer;

    // Classes
    private APIMethods api;

    // Lists
    private ArrayList<Manufacturer> champions;

    // Constants
    public static final int STATE_LOADING = 0;
    /**
     * State codes for manageState; any other value leaves the panels unchanged.
     */
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_NO_ITEM = 2;
    public static final int STATE_ERROR = 3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = getLayoutInflater().inflate(R.layout.fragment_champions, null);
        // References must be bound before listeners are set and before setupFragment touches the
        // panels.
        setWidgetReferences();
        setWidgetListeners();
        setupFragment();
        return view;
    }

    private void setWidgetReferences() {
        recyclerView = view.findViewById(R.id.rvfc);
        llLoading = view.findViewById(R.id.llLoading);
        llNoItem = view.findViewById(R.id.llNoItem);
        llError = view.findViewById(R.id.llError);
        btnReload = view.findViewById(R.id.btnReload);
        ivSmoothScroll = view.findViewById(R.id.ivfcSmoothScroll);
        frContainer = view.findViewById(R.id.frfcContainer);
    }

    private void setWidgetListeners() {
        btnReload.setOnClickListener(this);
        ivSmoothScroll.setOnClickListener(this);
        frContainer.setOnClickListener(this);
    }

    private void setupFragment() {
        setRecyclerViewWidth();
        api = new APIMethods(this);
        // Loading state must be shown before the request so a fast reply can replace it.
        manageState(STATE_LOADING);
        getChampionsList();
    }

    private void setRecyclerViewWidth() {
        Pair<Integer, Integer> dimens = Utils.getScreenDimens(getActivity());
        // When the screen size is unknown the grid keeps its layout margins.
        if (dimens == null) return;

        int marginRight = Utils.dpToPixInt(getActivity(), 30);
        // The left margin is 0.1388888888888889 of the screen width plus 30 dp, so a 1080 px wide
        // screen gives 150 px plus the 30 dp value.
        int marginLeft = (int) (0.1388888888888889 * dimens.first) + Utils.dpToPixInt(getActivity(), 30);

        FrameLayout frChampions = view.findViewById(R.id.frfcItemsContainer);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) frChampions.getLayoutParams();
        lp.rightMargin = marginRight;
        lp.leftMargin = marginLeft;
    }

    private void getChampionsList() {
        api.getManufacturers(0, SharedPref.getAccessToken(getActivity()), 200, 1);
    }

    private void setAdapter() {
        // Five columns share the grid's current width, so 1000 px gives 200 px per item and 40 px
        // for its image.
        int itemWidth = recyclerView.getWidth() / 5;
        int itemImageWidth = (int) (0.2 * itemWidth);
        ChampionsAdapter adapter = new ChampionsAdapter((MainActivity) getActivity(), this, champions, itemWidth, itemImageWidth);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
    }

    private void smoothScroll() {
        GridLayoutManager lm = (GridLayoutManager) recyclerView.getLayoutManager();
        // The layout manager is only set in setAdapter, after champions is assigned, so a tap
        // before the list loads does nothing.
        if (lm == null) return;
        int lastVisible = lm.findLastVisibleItemPosition();
        int currentPosition = lastVisible + 1;
        // With 12 items and position 9 last visible, this scrolls to 10; with 11 last visible, the
        // target 12 is past the end and nothing happens.
        if (currentPosition > champions.size() - 1) return;
        recyclerView.smoothScrollToPosition(currentPosition);
    }

    private void manageState(int state) {
        if (state == STATE_LOADING) {
            llLoading.setVisibility(View.VISIBLE);
            // The loading state leaves llNoItem as it is.
            llError.setVisibility(View.INVISIBLE);
        }
        else if (state == STATE_SUCCESS) {
            llLoading.setVisibility(View.INVISIBLE);
            llNoItem.setVisibility(View.INVISIBLE);
            llError.setVisibility(View.INVISIBLE);
        }
        else if (state == STATE_NO_ITEM) {
            llLoading.setVisibility(View.INVISIBLE);
            llNoItem.setVisibility(View.VISIBLE);
            llError.setVisibility(View.INVISIBLE);
        }
        else if (state == STATE_ERROR) {
            llLoading.setVisibility(View.INVISIBLE);
            llNoItem.setVisibility(View.INVISIBLE);
            llError.setVisibility(View.VISIBLE);
        }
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
    public void onClick(View v) {
        // Reload shows the loading panel again and repeats the same list request.
        if (v == btnReload) {
            manageState(STATE_LOADING);
            getChampionsList();
        }
        else if (v == ivSmoothScroll) {
            smoothScroll();
        }
        else if (v == frContainer) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void updateView(int requestCode, int status, Object... data) {
        // List Update Result
        if (requestCode == 0 && status == APIMethods.SUCCESS) {
            // Request 0 is the list request. A status of 1 carries the list in data[0]; a status of 0
            // means it failed.
            champions = (ArrayList<Manufacturer>) data[0];
            // The adapter is built even for an empty list, and the empty panel is then shown over
            // the grid.
            setAdapter();
            manageState(champions.isEmpty() ? STATE_NO_ITEM : STATE_SUCCESS);
        }
        else if (requestCode == 0 && status == APIMethods.ERROR) {
            // On failure the previous adapter, if any, stays in place behind the error panel.
            manageState(STATE_ERROR);
        }
    }

    @Override
    public void onItemClick(int position) {
        manageClick(position);
    }

    private void manageClick(int position) {
        loadContent(position);
    }

    private void loadContent(int position) {
        FragmentHome fragmentHome = (FragmentHome) getActivity().getSupportFragmentManager().findFragmentByTag(FragmentHome.class.getName());
        // Clicks are ignored until FragmentHome exists under its class-name tag and has loaded its
        // categories.
        if (fragmentHome == null) return;
        if (fragmentHome.homeCategories == null) return;

        Manufacturer manufacturer = champions.get(position);
        // The category handed to the content screen only carries the manufacturer's image and, as
        // children, the home categories.
        CategoryNew category = new CategoryNew();
        category.setImage(manufacturer.getImage());

        Bundle data = new Bundle();
        data.putSerializable("champion", manufacturer);
        data.putSerializable("category", category);
        category.setChildren(fragmentHome.homeCategories);
        ((MainActivity) getActivity()).loadFragment(MainActivity.FRAGMENT_CONTENT, data);
        ((MainActivity) getActivity()).removeChampionsDialog();
    }
}

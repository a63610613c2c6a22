/*
 * Robolectric tests that drive MainActivity from Home into the champions list, the mini apps pane,
 * the map's dialog and the promotions grid, and check that the list adapters keep a row's
 * placeholder when a picture load outlives the row's binding. Every test starts from setUp at
 * Home. The fragment helper idles the main looper before looking a fragment up by its tag, so that
 * pending fragment transactions have been committed. The awaitList helper waits for a fragment's
 * loading panel to stop being visible before reading its list, because rows only exist once
 * loading ends.
 */
package com.ixbeza.nikipoo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbeza.nikipoo.R;
import com.ixbeza.nikipoo.TestHost;
import com.ixbeza.nikipoo.modelnew.CategoryNew;
import com.ixbeza.nikipoo.modelnew.Image;
import com.ixbeza.nikipoo.modelnew.Manufacturer;
import com.ixbeza.nikipoo.modelnew.Product;
import com.ixbeza.nikipoo.ui.adapters.AppsAdapter;
import com.ixbeza.nikipoo.ui.adapters.CategoryAdapter;
import com.ixbeza.nikipoo.ui.adapters.CategoryAdapterHome;
import com.ixbeza.nikipoo.ui.adapters.ChampionsAdapter;
import com.ixbeza.nikipoo.ui.adapters.PromotionsAdapter;
import com.ixbeza.nikipoo.ui.activities.MainActivity;
import com.ixbeza.nikipoo.ui.fragments.FragmentApps;
import com.ixbeza.nikipoo.ui.fragments.FragmentChampions;
import com.ixbeza.nikipoo.ui.fragments.FragmentContent;
import com.ixbeza.nikipoo.ui.fragments.FragmentPromotionsGrid;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The fragments MainActivity hosts by index, and the promotions grid dialog, over Home. */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentsTest {

    private MainActivity activity;

    /**
     * Each test gets a fresh host from TestHost and an activity already showing Home, so no state
     * carries over from another test.
     */
    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
        activity = TestHost.startAtHome();
    }

    @Test
    public void championsFromTheServerAndATappedChampionLoadsItsContents() {
        // The null second argument opens the champions pane without any extra arguments.
        activity.loadFragment(MainActivity.FRAGMENT_CHAMPIONS, null);
        RecyclerView champions = awaitList(fragment(FragmentChampions.class), R.id.rvfc);
        // Two rows means that both champions came back from the host and were laid out after
        // awaitList returned.
        assertEquals(2, champions.getChildCount()); // Niki and Poo

        fragment(FragmentChampions.class).getView().findViewById(R.id.frfcContainer).performClick(); // tap outside
        // Idling lets the removal commit; state then reports Home again, which the next
        // loadFragment relies on.
        ShadowLooper.idleMainLooper();
        assertNull(fragment(FragmentChampions.class));
        assertEquals(MainActivity.FRAGMENT_STATE_HOME, activity.fragmentState);

        activity.loadFragment(MainActivity.FRAGMENT_CHAMPIONS, null);
        // Row 1 is the second champion; the tap goes to its picture view, not to the row itself,
        // because that view carries the click.
        awaitList(fragment(FragmentChampions.class), R.id.rvfc).getChildAt(1).findViewById(R.id.ivicPic).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(fragment(FragmentChampions.class));
        FragmentContent content = fragment(FragmentContent.class);
        // The content screen receives the tapped champion as its serialized "champion" argument,
        // so id 15 shows that row 1 was the one passed on.
        assertEquals(15, ((Manufacturer) content.getArguments().getSerializable("champion")).getId());
        RecyclerView items = awaitList(content, R.id.rvfi);
        assertEquals(1, items.getChildCount());
        // The content list is read only after its own loading panel goes down, which is why
        // awaitList is used again.
        assertEquals("Poo's cartoon", ((TextView) items.getChildAt(0).findViewById(R.id.tviName)).getText().toString());
    }

    @Test
    public void miniAppsFromHomeShowTheManualPromotionsAndATappedAppOpensItsStoreLink() {
        activity.findViewById(R.id.ivApps).performClick();
        FragmentApps apps = fragment(FragmentApps.class);
        RecyclerView list = awaitList(apps, R.id.rcvamaNikipooApps);
        assertEquals(MainActivity.FRAGMENT_STATE_HOME_MINI_APPS, activity.fragmentState);
        // INVISIBLE rather than VISIBLE means the error panel stayed down, so the apps load
        // succeeded.
        assertEquals(View.INVISIBLE, apps.getView().findViewById(R.id.llError).getVisibility());
        // The first tab's icon is expected to be built from the selected-state drawable, checked
        // through the shadow's resource id.
        assertEquals(R.drawable.pane_champions_selected,
                shadowOf(((ImageView) apps.getView().findViewById(R.id.ivamaItem1)).getDrawable()).getCreatedFromResId());
        assertEquals(3, list.getChildCount());
        assertEquals("دوربین باب اسفنجی", ((TextView) list.getChildAt(1).findViewById(R.id.tvimaTitle)).getText().toString());
        // The row click starts an activity whose data string is the app's store link;
        // getNextStartedActivity consumes it, so it can be read only once.
        list.getChildAt(1).performClick();
        assertEquals("https://cafebazaar.ir/app/com.samplemaker.c.bobi", shadowOf(activity).getNextStartedActivity().getDataString());
        // Back removes the pane without idling; the fragment helper idles before its lookup.
        activity.onBackPressed();
        assertNull(fragment(FragmentApps.class));
        assertEquals(MainActivity.FRAGMENT_STATE_HOME, activity.fragmentState);
        assertEquals(View.GONE, activity.findViewById(R.id.frtmContainer).getVisibility()); // Home has no toolbar
    }

    @Test
    public void mapFromHomeShowsItsComingSoonDialog() {
        activity.findViewById(R.id.ivMap).performClick();
        // The latest dialog is taken, so any dialog shown earlier in this test would be missed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("به زودی مسابقه ی سرزمین نیکی پو فعال می گردد.\nمنتظر باشید.",
                ((TextView) dialog.findViewById(R.id.tvegdText)).getText().toString());
        // Back on the dialog dismisses it; the idle lets the dismissal run before isShowing is
        // checked.
        dialog.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertTrue(activity.findViewById(R.id.ivMap).isShown());
    }

    @Test
    public void promotionsGridShowsTheManualPromotionsAndClosesOnBack() {
        // The tag "grid" is the one the fragment helper maps FragmentPromotionsGrid to, so the
        // lookup on the next line finds it.
        new FragmentPromotionsGrid().show(activity.getSupportFragmentManager(), "grid");
        FragmentPromotionsGrid grid = fragment(FragmentPromotionsGrid.class);
        RecyclerView list = awaitList(grid, R.id.rcvItems);
        assertEquals(3, list.getChildCount());
        // Each cell is 85 percent of a fifth of the list width: for a 480 px list, 480 / 5 = 96
        // and 96 * 85 / 100 = 81 px, allowing 1 px for the adapter's own rounding.
        assertEquals(list.getWidth() / 5 * 85 / 100, list.getChildAt(0).getWidth(), 1);
        list.getChildAt(2).performClick();
        assertEquals("https://cafebazaar.ir/app/com.samplemaker.c.papi", shadowOf(activity).getNextStartedActivity().getDataString());
        // The grid's own back button dismisses it; the idle lets the removal commit before the
        // null check.
        grid.getView().findViewById(R.id.ivBack).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(fragment(FragmentPromotionsGrid.class));
    }

    @Test
    public void aRowReboundToAnItemWithoutPictureKeepsItsPlaceholderWhenTheEarlierPictureArrives() {
        Image picture = new Image(); // rebound() gives it a new address each time
        Product pictured = new Product();
        pictured.setImages(new ArrayList<>(List.of(picture)));
        CategoryNew category = new CategoryNew();
        category.setImage(picture);
        Manufacturer champion = new Manufacturer();
        champion.setImage(picture);
        // Item 0 holds the picture and item 1 has none, which is the pair rebound binds in that
        // order; categories and champions follow the same pattern.
        ArrayList<Product> products = new ArrayList<>(List.of(pictured, new Product()));
        ArrayList<CategoryNew> categories = new ArrayList<>(List.of(category, new CategoryNew()));

        // Four of the adapters use the gray round placeholder; the champions adapter expects its
        // own small icon instead.
        assertEquals(R.drawable.round_gray_category, rebound(picture, new AppsAdapter(activity, p -> { }, products, 100), R.id.ivimaPic));
        assertEquals(R.drawable.round_gray_category, rebound(picture, new PromotionsAdapter(activity, p -> { }, products, 100), R.id.ivIcon));
        assertEquals(R.drawable.round_gray_category, rebound(picture, new CategoryAdapterHome(activity, categories, c -> { }), R.id.ivPic));
        assertEquals(R.drawable.round_gray_category, rebound(picture, new CategoryAdapter(activity, categories, c -> { }), R.id.ivPic));
        assertEquals(R.drawable.champions_icon_small, rebound(picture, new ChampionsAdapter(activity, p -> { },
                new ArrayList<>(List.of(champion, new Manufacturer())), 100, 10), R.id.ivicPic));
    }

    /**
     * Binds a row to item 0 while its picture, at an address not loaded before, is on its way, then to item 1, which
     * has none, as scrolling does; returns the resource the row shows once the picture has reached a row showing item 0.
     */
    private <VH extends RecyclerView.ViewHolder> int rebound(Image picture, RecyclerView.Adapter<VH> adapter, int pictureId) {
        // The picture's address is built from the test API URL by swapping "/api/" for the media
        // path and adding the nanosecond time as its query, which makes it new on every call.
        picture.setSrc(System.getProperty("nikipoo.api.url").replace("/api/", "/media/app.png?") + System.nanoTime());
        FrameLayout parent = new FrameLayout(activity);
        // Two holders are made: the row under test and a second one that later receives the same
        // picture, which signals when the load has been delivered.
        VH row = adapter.onCreateViewHolder(parent, 0), other = adapter.onCreateViewHolder(parent, 0);
        // Binding item 0 starts the picture load; rebinding the same holder to item 1 straight
        // after means the load is still pending when the row changes.
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        adapter.onBindViewHolder(other, 0); // the same picture, loaded once for both rows
        // The helper watches the second row because the first row should never show the picture.
        ImageView loaded = other.itemView.findViewById(pictureId);
        TestHost.waitFor(() -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); // Picasso delivers after a delay
            // A drawable id of -1 means the drawable was not made from a resource, so the loaded
            // picture has arrived; a placeholder would still carry its resource id.
            return loaded.getDrawable() != null && shadowOf(loaded.getDrawable()).getCreatedFromResId() == -1;
        });
        // If the stale load was dropped, this is the placeholder's resource id; if it landed on
        // the rebound row, it is -1.
        return shadowOf(((ImageView) row.itemView.findViewById(pictureId)).getDrawable()).getCreatedFromResId();
    }

    private <T extends Fragment> T fragment(Class<T> type) {
        // Idling first commits any pending add or remove, so a fragment that was just removed is
        // reported as null.
        ShadowLooper.idleMainLooper();
        // The tag is the class's full name for fragments MainActivity loads, except the grid,
        // which is shown here under "grid"; the unchecked cast relies on that mapping.
        return (T) activity.getSupportFragmentManager().findFragmentByTag(type == FragmentPromotionsGrid.class ? "grid" : type.getName());
    }

    /** The fragment's list once its loading panel is down and the rows are laid out. */
    private RecyclerView awaitList(Fragment fragment, int id) {
        // The loading view is looked up once, so the fragment's view must already exist when this
        // is called.
        View loading = fragment.getView().findViewById(R.id.llLoading);
        TestHost.waitFor(() -> loading.getVisibility() != View.VISIBLE);
        // The extra 100 ms of looper time lets adapter updates and layout run, so that
        // getChildCount reflects the loaded rows.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return fragment.getView().findViewById(id);
    }
}

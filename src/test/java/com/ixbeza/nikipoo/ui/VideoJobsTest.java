/*
 * Robolectric tests of the video screens: playing from the list with its playlist, sharing and
 * handing the position to full screen; downloading into a folder on external storage with its Room
 * record; download failures; the offline list reached from the splash and from Home; the screen
 * lock; and a product without media. setUp makes every MediaPlayer report a 2000 ms clip and
 * records its data source in a field, and plays compares that field with an expected path.
 * openVideo reaches VideoListActivity through Home's first category and the content list. download
 * handles the permission request only when permission is not yet held.
 */
package com.ixbeza.nikipoo.ui;

import static com.ixbeza.nikipoo.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.ixbeza.nikipoo.R;
import com.ixbeza.nikipoo.TestHost;
import com.ixbeza.nikipoo.modelnew.Product;
import com.ixbeza.nikipoo.room.product.ProductDb;
import com.ixbeza.nikipoo.ui.activities.MainActivity;
import com.ixbeza.nikipoo.ui.activities.VideoActivity;
import com.ixbeza.nikipoo.ui.activities.VideoListActivity;
import com.ixbeza.nikipoo.ui.dialogs.CustomGeneralDialog;
import com.ixbeza.nikipoo.utils.CPermission;
import com.ixbeza.nikipoo.utils.Persian;
import com.ixbeza.nikipoo.utils.Utils;
import com.universalvideoview.UniversalVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** J12 watch a video, J13 download it, J35 the offline list (from the splash and from Home), J14 the screen lock. */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {

    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Downloads and the offline database are expected in this folder.
     */
    private final File dir = new File(Environment.getExternalStorageDirectory(), "Android/data/Nikipoo");
    /**
     * The data source most recently given to any MediaPlayer; a later player overwrites it.
     */
    private DataSource playing;

    @Before
    public void setUp() {
        TestHost.setUp();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            playing = source;
            // Duration 2000 ms with no preparation delay, which is why the length reads two
            // seconds and playback starts at once.
            return new ShadowMediaPlayer.MediaInfo(2000, 0);
        });
    }

    @Test
    public void watchVideoWithPlaylistShareAndFullScreen() throws Exception {
        VideoListActivity v = openVideo();
        Product first = (Product) v.getIntent().getSerializableExtra("content");
        assertTrue(((UniversalVideoView) v.findViewById(R.id.uvv_video)).isPlaying());
        // The stream address is taken from the product's short description.
        assertTrue(plays(Utils.extractURL(first.getShort_description())));
        assertEquals("Cartoon one", text(v, R.id.tvavlName));
        assertEquals("۰۰:۰۲", text(v, R.id.tvavlTimeLength));
        assertEquals(Persian.persianalize(first.getViewed_count()), text(v, R.id.tvavlViewCount));
        RecyclerView list = v.findViewById(R.id.rcvavlVideoList);
        // The playlist loads after the screen opens, so the test waits until all six items are
        // there.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 6);
        assertEquals("Morning song", text(list.getChildAt(2), R.id.tviName));

        list.getChildAt(2).performClick();
        assertEquals("Morning song", text(v, R.id.tvavlName));
        // One second of looper time lets the new source prepare and play, and also advances the
        // playback position to 1000.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(((UniversalVideoView) v.findViewById(R.id.uvv_video)).isPlaying());

        v.findViewById(R.id.ivavlShare).performClick();
        // Share starts a chooser, and the text sits in the chooser's wrapped intent.
        Intent share = shadowOf(v).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Morning song") && text.endsWith("\nhttps://myket.ir/app/com.ixbeza.spiderman"));

        ViewGroup controller = v.findViewById(R.id.uvv_controller);
        // The controller's second child starts the full-screen player for a result, passing the
        // current position as "time".
        controller.getChildAt(1).performClick();
        ShadowActivity.IntentForResult full = shadowOf(v).getNextStartedActivityForResult();
        assertEquals(1000, full.intent.getIntExtra("time", 0));
        VideoActivity f = Robolectric.buildActivity(VideoActivity.class, full.intent).setup().get();
        UniversalVideoView fv = f.findViewById(R.id.uvv_video);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(fv.isPlaying());
        // Another 500 ms on top of the 1000 passed in gives 1500.
        assertEquals(1500, fv.getCurrentPosition());
        f.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(f).getResultCode());
        // Robolectric does not deliver results, so the test hands the full-screen result back to
        // the list activity; the idle then applies the returned position.
        shadowOf(v).receiveResult(full.intent, Activity.RESULT_OK, shadowOf(f).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1500, ((UniversalVideoView) v.findViewById(R.id.uvv_video)).getCurrentPosition());
    }

    @Test
    public void downloadSwitchesToTheFileAndSavesTheProduct() throws Exception {
        VideoListActivity v = openVideo();
        UniversalVideoView vv = v.findViewById(R.id.uvv_video);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // The stream's start time is the current clock minus its position, so a continuous handoff
        // keeps the position equal to the clock minus this value.
        long start = SystemClock.uptimeMillis() - vv.getCurrentPosition();
        download(v);
        assertEquals("شروع دانلود", ShadowToast.getTextOfLatestToast());
        // Files are named after the product id, here 301.
        File file = new File(dir, "video_301");
        assertTrue(file.isFile());
        assertTrue(plays(file.getPath()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(vv.isPlaying());
        // the file goes on from where the stream was
        assertEquals(SystemClock.uptimeMillis() - start, vv.getCurrentPosition(), 50);
        // The first finished download is announced with a dialog, which back dismisses.
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(done instanceof CustomGeneralDialog && done.isShowing());
        done.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(done.isShowing());
        assertEquals(View.INVISIBLE, v.findViewById(R.id.fravDownload).getVisibility());

        // the next download (another video) ends with a toast, not the dialog
        RecyclerView list = v.findViewById(R.id.rcvavlVideoList);
        list.getChildAt(2).performClick();
        assertTrue(v.findViewById(R.id.ivavDownload).isShown());
        download(v);
        assertTrue(plays(new File(dir, "video_303").getPath()));
        assertEquals("دانلود ویدئو تمام شد و به لیست دانلود شده های شما اضافه شد.", ShadowToast.getTextOfLatestToast());
        // The latest dialog is still the first one, so the second download opened no new dialog.
        assertTrue(ShadowDialog.getLatestDialog() == done);
        // The download control is hidden again once two seconds have passed.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, v.findViewById(R.id.fravDownload).getVisibility());
        // Opens the app's database file directly; main-thread queries are allowed only for this
        // read.
        ProductDb db = Room.databaseBuilder(v, ProductDb.class, new File(dir, "offline_videos_database").getPath()).allowMainThreadQueries().build();
        List<Product> saved = db.productDAO().getAll();
        db.close();
        assertEquals(2, saved.size());
        // The first saved row is the first download, marked as downloaded and as purchased.
        assertEquals(301, saved.get(0).getId());
        assertTrue(saved.get(0).isDownloaded() && saved.get(0).isAlready_purchased());
    }

    @Test
    public void downloadMistakes() throws Exception {
        VideoListActivity v = openVideo();
        v.findViewById(R.id.fravDownload).performClick();
        // Denial leaves the folder uncreated, so no download preparation happens before permission
        // is held.
        shadowOf(v.getApplication()).denyPermissions(STORAGE);
        v.onRequestPermissionsResult(VideoListActivity.REQUEST_READ_WRITE, STORAGE,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(TestHost.shows(v, "مجوز دسترسی اعطا نشد"));
        assertFalse(dir.exists());

        // 40 KB free
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 10, 10);
        // The host is stopped during this attempt, which has too little free space, and is
        // restarted in finally even if the wait fails.
        TestHost.server().stop();
        try {
            v.findViewById(R.id.fravDownload).performClick();
            shadowOf(v.getApplication()).grantPermissions(STORAGE);
            v.onRequestPermissionsResult(VideoListActivity.REQUEST_READ_WRITE, STORAGE,
                    new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
            waitFor(() -> "حافظه ی ذخیره سازی کافی در دسترس نمی باشد".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            TestHost.server().restart();
        }
        // After the failure the control returns to its idle state: the icon is shown, the progress
        // ring is hidden and no file is left behind.
        assertEquals(View.VISIBLE, v.findViewById(R.id.ivavDownload).getVisibility());
        assertEquals(View.INVISIBLE, v.findViewById(R.id.cpbavDownloadProgress).getVisibility());
        assertFalse(new File(dir, "video_301").exists());
    }

    @Test
    public void offlineListFromTheSplashPlaysTheDownloadFromItsFile() throws Exception {
        VideoListActivity v = openVideo();
        download(v);
        // Launching with the host down makes the splash offer the offline content, which is
        // clicked while the host is still stopped.
        TestHost.server().stop();
        MainActivity main;
        try {
            main = TestHost.launch();
            View offline = main.findViewById(R.id.tvlsOfflineContent);
            waitFor(() -> offline.getVisibility() == View.VISIBLE);
            offline.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            TestHost.server().restart();
        }
        playsTheDownloadFromTheOfflineList(main);
    }

    /** The offline list shows the one download with its length, and tapping it plays its file. */
    private void playsTheDownloadFromTheOfflineList(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.rcvfcuItems);
        // Exactly one download exists, from this test alone.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("\nCartoon one", text(list.getChildAt(0), R.id.tviName));
        assertEquals("۰۰:۰۲", text(list.getChildAt(0), R.id.tviTimeLength));
        list.getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The tap only records a start intent, so the test builds VideoActivity from it and checks
        // that it plays the saved file.
        VideoActivity f = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((UniversalVideoView) f.findViewById(R.id.uvv_video)).isPlaying());
        assertTrue(plays(new File(dir, "video_301").getPath()));
    }

    @Test
    public void downloadsFromHomePlayTheFileAndBackReturnsHome() throws Exception {
        download(openVideo());
        MainActivity main = TestHost.startAtHome();
        main.findViewById(R.id.ivDownloads).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        playsTheDownloadFromTheOfflineList(main);

        // Back from the offline list returns to Home and removes the list from the view tree.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(main.findViewById(R.id.rcvfcuItems));
        assertEquals(MainActivity.FRAGMENT_STATE_HOME, main.fragmentState);
        assertEquals(View.GONE, main.findViewById(R.id.frtmContainer).getVisibility()); // Home has no toolbar
    }

    @Test
    public void screenLockOpensOnlyOnTwoTapsWithinASecond() throws Exception {
        VideoListActivity v = openVideo();
        View lock = v.findViewById(R.id.ivavlLock), cover = v.findViewById(R.id.llavlLock), unlock = v.findViewById(R.id.ivavlUnlock);
        lock.performClick();
        assertEquals(View.VISIBLE, cover.getVisibility());
        assertTrue(TestHost.shows(v, "قفل صفحه فعال شد. برای باز کردن قفل روی دکمه قفل دو بار پشت سر هم بزنید."));
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS); // the message's five seconds pass before the next is shown
        // LockScreen reads the wall clock (System.currentTimeMillis), which the looper does not move
        unlock.performClick();
        Thread.sleep(1100);
        unlock.performClick();
        assertEquals(View.VISIBLE, cover.getVisibility());
        unlock.performClick();
        assertEquals(View.INVISIBLE, cover.getVisibility());
        assertTrue(TestHost.shows(v, "قفل صفحه غیر فعال شد."));
        // The lock button is disabled for a while after unlocking and is clickable again after two
        // seconds of looper time.
        assertFalse(lock.isClickable());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(lock.isClickable());

        ((ViewGroup) v.findViewById(R.id.uvv_controller)).getChildAt(1).performClick();
        // The full-screen player has the same lock, and two quick taps there open it as well.
        VideoActivity f = Robolectric.buildActivity(VideoActivity.class, shadowOf(v).getNextStartedActivity()).setup().get();
        f.findViewById(R.id.ivavlLock).performClick();
        assertEquals(View.VISIBLE, f.findViewById(R.id.llavlLock).getVisibility());
        f.findViewById(R.id.ivavlUnlock).performClick();
        f.findViewById(R.id.ivavlUnlock).performClick();
        assertEquals(View.INVISIBLE, f.findViewById(R.id.llavlLock).getVisibility());
    }


    @Test
    public void videoWithNoMediaUrlClosesItsScreen() throws Exception {
        VideoListActivity v = openVideo(5); // "Coming soon"
        assertTrue(v.isFinishing());
        // the full-screen player, given the same product and no downloaded copy, closes too
        Intent full = new Intent(v, VideoActivity.class).putExtra("content", v.getIntent().getSerializableExtra("content"));
        assertTrue(Robolectric.buildActivity(VideoActivity.class, full).setup().get().isFinishing());
    }

    /** Taps the download control, grants the storage permission as asked and waits for the tick. */
    private static void download(VideoListActivity v) {
        // Permission is checked before the tap because a request is made only when it is missing,
        // and only then must the result be delivered by hand.
        boolean ask = !CPermission.justCheckReadWritePermission(v);
        v.findViewById(R.id.fravDownload).performClick();
        if (ask) {
            assertEquals(VideoListActivity.REQUEST_READ_WRITE, shadowOf(v).getLastRequestedPermission().requestCode);
            shadowOf(v.getApplication()).grantPermissions(STORAGE);
            v.onRequestPermissionsResult(VideoListActivity.REQUEST_READ_WRITE, STORAGE,
                    new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        }
        // The success animation marks the end of the download, and the caller's checks rely on the
        // file being complete by then.
        waitFor(() -> v.findViewById(R.id.lavavDownloadSuccess).getVisibility() == View.VISIBLE);
    }

    /** Opens the first free video from Home's video category as FragmentContent does. */
    private VideoListActivity openVideo() throws Exception {
        return openVideo(0);
    }

    /** Opens a free video from Home's video category as FragmentContent does. */
    private VideoListActivity openVideo(int position) throws Exception {
        MainActivity main = TestHost.startAtHome();
        ((RecyclerView) main.findViewById(R.id.rcvCategories)).getChildAt(0).performClick();
        // The content list appears after loading, so the test waits until it exists and has a row
        // at the requested position.
        waitFor(() -> main.findViewById(R.id.rvfi) != null && ((RecyclerView) main.findViewById(R.id.rvfi)).getChildCount() > position);
        ((RecyclerView) main.findViewById(R.id.rvfi)).getChildAt(position).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // The content screen starts the video list for a result with request code 3.
        assertEquals(3, started.requestCode);
        VideoListActivity v = Robolectric.buildActivity(VideoListActivity.class, started.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return v;
    }

    private boolean plays(String path) {
        // The path is turned into a data source the same way as for a played URI, so a file path
        // and a stream address are both compared.
        return playing.equals(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(path)));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}

/*
 * Robolectric tests that drive the app's media screens (game, colouring, gallery, music and PDF)
 * against the test host's server, started with the Intent their caller builds. Each test takes the
 * first product of a category through product(), starts the screen with start() or buildActivity,
 * and simulates touches, clicks, permission answers and WebView callbacks. It then checks views,
 * pixels, files in the public Downloads folder and the Intents the screen started. Most tests end
 * with waitForPlus, which polls the server until the guest's play count reaches the expected
 * value. setUp gives every test fresh storage, a fresh FileProvider root cache and a new guest.
 */
package com.ixbeza.nikipoo.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.github.chrisbanes.photoview.PhotoView;
import com.ixbeza.nikipoo.R;
import com.ixbeza.nikipoo.SharedPref;
import com.ixbeza.nikipoo.TestHost;
import com.ixbeza.nikipoo.modelnew.Customer;
import com.ixbeza.nikipoo.modelnew.Product;
import com.lht.paintview.PaintView;
import com.universalvideoview.UniversalVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Native graphics mode makes bitmaps hold real pixels, which the getPixel checks on the drawing
 * and on saved files depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaJobsTest {
    private static final String SAVED = "ذخیره با موفقیت در پوشه دانلودها انجام شد";
    private static final String DENIED = "دسترسی های لازم جهت ذخیره ی تصویر اعطا نشد";
    /**
     * Both permissions are granted together and passed to onRequestPermissionsResult, whose result
     * arrays line up with this order by index.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The guest created in setUp; waitForPlus looks this customer up on the server.
     */
    private String user;

    @Before
    public void setUp() {
        TestHost.setUp();
        // public folders lie in the external storage, as on a device (FileProvider's external-path)
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // FileProvider keeps the roots it read for the process; each test has new storage folders
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        // A new guest for each test, so the play count waitForPlus checks starts fresh and is not
        // shared between tests.
        user = TestHost.guest();
    }

    /** Waits with the clock running, as Picasso's dispatcher delivers its results after a delay. */
    private static void waitTimed(BooleanSupplier condition) {
        // Advancing the main looper's clock by 20 ms before each check lets messages posted with a
        // delay come due, which an untimed idle would never run.
        TestHost.waitFor(() -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }

    /** The first product of the category, asked for as FragmentContent.getContentsNormal asks. */
    @SuppressWarnings("unchecked")
    private Product product(int categoryId) {
        // Query values match the paged request the app makes: 30 items, page 1, the given category
        // and the current customer.
        HashMap<String, String> q = new HashMap<>();
        q.put("limit", "30");
        q.put("page", "1");
        q.put("category_id", String.valueOf(categoryId));
        q.put("customer_id", String.valueOf(Customer.getCustomer(app).getId()));
        // The first element of the response data is cast to the product list, and its first
        // product is taken; an empty category throws IndexOutOfBoundsException here.
        return ((ArrayList<Product>) TestHost.call(api -> api.getProducts(2, SharedPref.getAccessToken(app), q)).data[0]).get(0);
    }

    /** Starts the activity with the Intent FragmentContent.presentContent gives it (no champion chosen). */
    private <T extends Activity> ActivityController<T> start(Class<T> activity, Product product, int categoryId) {
        // The null champion is cast to Serializable to select that putExtra overload, so the key
        // is present with a null value.
        Intent intent = new Intent(app, activity).putExtra("content", product).putExtra("category_id", categoryId)
                .putExtra("champion", (Serializable) null);
        // setup() takes the activity through create, start and resume; idling the looper
        // afterwards runs work the screen posted while starting.
        ActivityController<T> c = Robolectric.buildActivity(activity, intent).setup();
        ShadowLooper.idleMainLooper();
        return c;
    }

    /** Waits until the server has counted the guest's plays (the product's gtin as plus). */
    private void waitForPlus(int plus) {
        // Waits for an exact match, so a count past the expected value also keeps it waiting.
        TestHost.waitFor(() -> TestHost.serverCustomer(SharedPref.getAccessToken(app), user).getPlus() == plus);
    }

    /** The view showing the text in the window of the activity or dialog, or null. */
    private static View find(Window w, String text) {
        return find(w.getDecorView(), text);
    }

    /**
     * Depth-first search in child order; returns the first TextView whose whole text equals the
     * given string exactly, and null if none does.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /**
     * Takes the next started Intent from the shadow, consuming it, and checks it is a chooser
     * wrapping a SEND whose stream URI comes from the app's provider; fails with an exception if
     * nothing was started.
     */
    private static Uri sharedUri(Activity a) {
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.ixbeza.spiderman.provider", uri.getAuthority());
        return uri;
    }

    private static Bitmap decode(File file) {
        try {
            // A missing file becomes an AssertionError so the test fails; decodeByteArray returns
            // null for bytes that are not an image.
            return BitmapFactory.decodeByteArray(Files.readAllBytes(file.toPath()), 0, (int) file.length());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static File download(String name) {
        // setUp placed the public directories under external storage, so this is where a saved
        // file must appear.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
    }

    /** A GET the WebView makes for the page itself (mainFrame) or for a part of it. */
    private static WebResourceRequest request(String url, boolean mainFrame) {
        // A fixed GET with no headers; only the URL and isForMainFrame vary, which lets a test
        // tell a page-level error from one for a part of the page.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
    }

    @Test
    public void gameLoadsTheServersPageAndReportsThePlayWhenItFinishes() {
        Product game = product(228);
        GameActivity a = start(GameActivity.class, game, 228).get();
        WebView web = a.findViewById(R.id.webViewag);
        // The product's short description is used as the game's URL.
        assertEquals(game.getShort_description(), shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(find(a.getWindow(), "تا زمان بارگذاری بازی صبور باشید").isShown());
        assertEquals(View.VISIBLE, a.findViewById(R.id.llLoading).getVisibility());

        // The shadow WebView loads nothing, so the finish callback is called by hand; after it the
        // loading panel hides and the play is reported.
        shadowOf(web).getWebViewClient().onPageFinished(web, game.getShort_description());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.llLoading).getVisibility());
        waitForPlus(8);
    }

    private static void stroke(View v, float x, float y, float toX) {
        // One gesture shares a single down time, with events 10 ms apart, drawing a horizontal
        // line from x to toX at height y.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, y, 0));
    }

    @Test
    public void colouringLoadsThePictureAndDrawsSavesAndSharesIt() {
        Product picture = product(231);
        ActivityController<ColoringActivity> c = start(ColoringActivity.class, picture, 231);
        ColoringActivity a = c.get();
        TestHost.waitFor(() -> a.findViewById(R.id.llLoading).getVisibility() == View.INVISIBLE);
        waitForPlus(4);
        PaintView paint = a.findViewById(R.id.paintViewap);
        ImageView selected = a.findViewById(R.id.ivapSelectedColor);
        assertEquals(R.drawable.coloring_color_button_yellow, shadowOf(selected.getDrawable()).getCreatedFromResId());
        assertNotNull(a.findViewById(R.id.ivapBrushSize3).getBackground());
        int yellow = a.getResources().getColor(R.color.paint_yellow), pink = a.getResources().getColor(R.color.paint_pink);
        // (125, 100) lies on the first stroke's path, halfway between x 100 and 150, so it shows
        // the stroke's colour once drawn.
        assertEquals(0xFFFFFFFF, paint.getBitmap(false).getPixel(125, 100)); // the picture's white

        // 10 dp yellow, then 40 dp pink
        stroke(paint, 100, 100, 150);
        assertEquals(yellow, paint.getBitmap(false).getPixel(125, 100));
        // 12 px below the 10 dp line stays white, while at y 175 the 40 dp pink stroke drawn at y
        // 160 still covers the pixel 15 px away.
        assertEquals(0xFFFFFFFF, paint.getBitmap(false).getPixel(125, 112));
        a.findViewById(R.id.ivapRed).performClick();
        a.findViewById(R.id.ivapBrushSize7).performClick();
        // Choosing brush size 7 removes the highlight background from size 3.
        assertNull(a.findViewById(R.id.ivapBrushSize3).getBackground());
        assertEquals(R.drawable.coloring_color_button_pink, shadowOf(selected.getDrawable()).getCreatedFromResId());
        stroke(paint, 100, 160, 150);
        assertEquals(pink, paint.getBitmap(false).getPixel(125, 175));
        // Undo removes only the latest stroke: the pink line goes and the earlier yellow one
        // stays.
        a.findViewById(R.id.ivapUndo).performClick();
        assertEquals(0xFFFFFFFF, paint.getBitmap(false).getPixel(125, 160));
        assertEquals(yellow, paint.getBitmap(false).getPixel(125, 100));

        // clear asks first: No keeps the drawing, Yes wipes it
        a.findViewById(R.id.ivapEraseAll).performClick();
        assertTrue(find(ShadowDialog.getLatestDialog().getWindow(), "پاک کردن همه تغییرات؟").isShown());
        ((View) find(ShadowDialog.getLatestDialog().getWindow(), "خیر").getParent()).performClick();
        assertEquals(yellow, paint.getBitmap(false).getPixel(125, 100));
        a.findViewById(R.id.ivapEraseAll).performClick();
        ((View) find(ShadowDialog.getLatestDialog().getWindow(), "بله").getParent()).performClick();
        assertEquals(0xFFFFFFFF, paint.getBitmap(false).getPixel(125, 100));

        // A pink line is drawn again after the wipe, so the orientation change has a drawing to
        // keep.
        stroke(paint, 100, 160, 150);
        a.findViewById(R.id.ivRotate).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        // the system turns the screen as asked: the same screen goes on, with its drawing
        RuntimeEnvironment.setQualifiers("+land");
        // assertSame shows the configuration change is handled in place with no new activity, so
        // the paint view keeps its bitmap.
        c.configurationChange();
        assertSame(a, c.get());
        assertEquals(pink, paint.getBitmap(false).getPixel(125, 175));
        a.findViewById(R.id.ivRotate).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());

        // save: storage permission asked, denied, then granted
        a.findViewById(R.id.ivapDownload).performClick();
        // Without permission, the first click only requests it under the save request code and
        // writes nothing.
        assertEquals(ColoringActivity.SAVE_REQUEST, shadowOf(a).getLastRequestedPermission().requestCode);
        a.onRequestPermissionsResult(ColoringActivity.SAVE_REQUEST, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(DENIED, ShadowToast.getTextOfLatestToast());
        assertFalse(download("colour1.png").exists());
        // After granting, started activities are cleared so the next Intents read are the view and
        // share ones from this save.
        shadowOf(app).grantPermissions(STORAGE);
        shadowOf(a).clearNextStartedActivities();
        a.findViewById(R.id.ivapDownload).performClick();
        // The second click saves at once without asking again; idling runs the posted work that
        // shows the saved message.
        ShadowLooper.idleMainLooper();
        // The saved file holds the drawing itself, since the pink pixel appears at the same place.
        assertEquals(pink, decode(download("colour1.png")).getPixel(125, 175));
        assertTrue(find(a.getWindow(), SAVED).isShown());
        // Tapping the action in the saved message opens the saved file through the provider with
        // ACTION_VIEW.
        find(a.getWindow(), "مشاهده").performClick();
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("com.ixbeza.spiderman.provider", view.getData().getAuthority());
        assertTrue(view.getData().getPath().endsWith("/colour1.png"));

        a.findViewById(R.id.ivapShare).performClick();
        // Sharing sends the same file name the save wrote.
        assertTrue(sharedUri(a).getPath().endsWith("/colour1.png"));
    }

    @Test
    public void colouringOpenedUprightKeepsThePortraitScreen() {
        ColoringActivity a = start(ColoringActivity.class, product(231), 231).get();
        TestHost.waitFor(() -> a.findViewById(R.id.llLoading).getVisibility() == View.INVISIBLE);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
    }

    @Test
    public void galleryShowsTheImageAndSavesSharesAndSetsItAsWallpaper() {
        Product picture = product(230);
        GalleryActivity a = start(GalleryActivity.class, picture, 230).get();
        // waitTimed is needed here, as the image arrives only after a timed delay.
        waitTimed(() -> a.findViewById(R.id.llLoading).getVisibility() == View.INVISIBLE);
        waitForPlus(2);
        ViewPager pager = a.findViewById(R.id.vppzZoomImage);
        LinearLayout thumbs = a.findViewById(R.id.llpzScroll);
        // One image gives one pager page and one thumbnail.
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(1, thumbs.getChildCount());
        // Fake time is advanced so the posted thumbnail highlight runs before its border is
        // checked.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        assertEquals(R.drawable.blue_border, shadowOf(thumbs.getChildAt(0).getBackground()).getCreatedFromResId());
        PhotoView photo = pager.getChildAt(0).findViewById(R.id.photoViewziPicture);
        waitTimed(() -> photo.getDrawable() != null);

        // save: permission denied, then granted as the system answers
        a.findViewById(R.id.ivpzDownload).performClick();
        assertEquals(GalleryActivity.SAVE_REQUEST, shadowOf(a).getLastRequestedPermission().requestCode);
        // One denied permission out of two still counts as refused: the denied message shows and
        // no file is written.
        a.onRequestPermissionsResult(GalleryActivity.SAVE_REQUEST, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(DENIED, ShadowToast.getTextOfLatestToast());
        assertFalse(download("picture.png").exists());
        shadowOf(app).grantPermissions(STORAGE);
        // Once granted, the permission answer alone saves the image, with no further click.
        a.onRequestPermissionsResult(GalleryActivity.SAVE_REQUEST, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper();
        assertTrue(find(a.getWindow(), SAVED).isShown());
        Bitmap saved = decode(download("picture.png"));
        // The saved PNG has the width of the bitmap the PhotoView shows.
        assertEquals(((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth(), saved.getWidth());
        shadowOf(a).clearNextStartedActivities();

        a.findViewById(R.id.ivpzShare).performClick();
        assertTrue(sharedUri(a).getPath().endsWith("/picture.png"));
        a.findViewById(R.id.ivpzSetAsWallpaper).performClick();
        Intent wallpaper = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_ATTACH_DATA, wallpaper.getAction());
        assertEquals("com.ixbeza.spiderman.provider", wallpaper.getData().getAuthority());
        assertEquals("image/png", wallpaper.getType());
    }

    @Test
    public void galleryTakesSeveralImagesAndClosesWithoutAny() {
        Product poster = product(232);
        // Adding the first image again gives the product two images; the pager starts at the
        // first, and its thumbnail is highlighted.
        poster.getImages().add(poster.getImages().get(0));
        GalleryActivity a = start(GalleryActivity.class, poster, 232).get();
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        ViewPager pager = a.findViewById(R.id.vppzZoomImage);
        assertEquals(0, pager.getCurrentItem());
        LinearLayout thumbs = a.findViewById(R.id.llpzScroll);
        assertEquals(R.drawable.blue_border, shadowOf(thumbs.getChildAt(0).getBackground()).getCreatedFromResId());

        poster.setImages(new ArrayList<>());
        // With no images, the screen finishes itself as soon as it starts.
        assertTrue(start(GalleryActivity.class, poster, 232).get().isFinishing());
    }

    @Test
    public void galleryWhoseImageCannotBeHadSavesAndSharesNothing() {
        Product picture = product(230);
        // The page URL and the image source both point at a file name the server lacks;
        // permissions are granted first, so only the missing image can stop the share.
        String missing = picture.getShort_description().replace("picture.png", "missing.png");
        picture.setShort_description(missing);
        picture.getImages().get(0).setSrc(missing);
        shadowOf(app).grantPermissions(STORAGE);
        GalleryActivity a = start(GalleryActivity.class, picture, 230).get();
        waitTimed(() -> a.findViewById(R.id.llLoading).getVisibility() == View.INVISIBLE);
        a.findViewById(R.id.ivpzShare).performClick();
        // Sharing shows the retry message, starts no activity and leaves no file behind.
        assertTrue(TestHost.shows(a, "مجددا تلاش کنید"));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(download("missing.png").exists());
    }

    // MusicActivity and PdfActivity have no caller in the app: the host starts them with a "content" product
    @Test
    public void musicPlaysTheSongWithItsPictureAndControls() {
        Product song = product(240);
        // The Intent carries only the product, unlike the Intent start() builds.
        ActivityController<MusicActivity> c = Robolectric.buildActivity(MusicActivity.class,
                new Intent(app, MusicActivity.class).putExtra("content", song)).setup();
        MusicActivity a = c.get();
        UniversalVideoView video = a.findViewById(R.id.uvv_video);
        waitTimed(video::isPlaying);
        waitForPlus(3);
        ImageView pic = a.findViewById(R.id.ivamPic);
        waitTimed(() -> pic.getDrawable() != null);

        // The controller's first child is the play/pause toggle: one click stops playback and the
        // next starts it again.
        View play = ((ViewGroup) a.findViewById(R.id.uvv_controller)).getChildAt(0);
        play.performClick();
        assertFalse(video.isPlaying());
        play.performClick();
        waitTimed(video::isPlaying);
        // Pausing the activity stops the player.
        c.pause();
        assertFalse(video.isPlaying());
    }

    @Test
    public void musicGoesOnFromWhereItWasWhenTheScreenIsMadeAgain() {
        ActivityController<MusicActivity> c = Robolectric.buildActivity(MusicActivity.class,
                new Intent(app, MusicActivity.class).putExtra("content", product(240))).setup();
        waitTimed(((UniversalVideoView) c.get().findViewById(R.id.uvv_video))::isPlaying);
        // Playing for a fake second before the screen is made again gives a position the new
        // activity must resume from.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        c.recreate();
        UniversalVideoView video = c.get().findViewById(R.id.uvv_video);
        waitTimed(video::isPlaying);
        // A position of at least 1000 ms shows playback resumed from where it was rather than from
        // the start.
        assertTrue(video.getCurrentPosition() >= 1000);
    }

    @Test
    public void pdfShowsTheDocumentThroughTheViewerWithItsPanels() {
        Product book = product(241);
        PdfActivity a = Robolectric.buildActivity(PdfActivity.class, new Intent(app, PdfActivity.class).putExtra("content", book))
                .setup().get();
        WebView web = a.findViewById(R.id.webviewap);
        // The document's URL is encoded into the viewer's query, and the viewer page is what the
        // WebView loads.
        String viewer = "https://docs.google.com/viewer?url=" + Uri.encode(book.getShort_description());
        assertEquals(viewer, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        View loading = a.findViewById(R.id.llLoading), error = a.findViewById(R.id.llError);
        assertEquals(View.VISIBLE, loading.getVisibility());

        // a failed load keeps its error panel when the page then finishes
        shadowOf(web).getWebViewClient().onReceivedError(web, request(viewer, true), null);
        shadowOf(web).getWebViewClient().onPageFinished(web, viewer);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.INVISIBLE, loading.getVisibility());

        // Clearing the shadow's last URL makes the next check prove that reload started a new
        // load, not just read the old value.
        ReflectionHelpers.setField(shadowOf(web), "lastUrl", null);
        a.findViewById(R.id.btnReload).performClick();
        assertEquals(viewer, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, loading.getVisibility());
        // A finish with no error hides both panels, and the play is then reported.
        shadowOf(web).getWebViewClient().onPageFinished(web, viewer);
        assertEquals(View.INVISIBLE, loading.getVisibility());
        assertEquals(View.INVISIBLE, error.getVisibility());
        waitForPlus(3);
    }

    @Test
    public void pdfShowsTheDocumentWhenOnlyAPartOfTheViewerFails() {
        PdfActivity a = Robolectric.buildActivity(PdfActivity.class, new Intent(app, PdfActivity.class).putExtra("content", product(241)))
                .setup().get();
        WebView web = a.findViewById(R.id.webviewap);
        // An error for a part of the page (not the main frame) leaves the error panel hidden, so
        // the document still shows when the page finishes.
        shadowOf(web).getWebViewClient().onReceivedError(web, request("https://docs.google.com/favicon.ico", false), null);
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.llError).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.llLoading).getVisibility());
        waitForPlus(3);
    }
}

/*
 * Plays one video product at the top of the screen and lists related video products below it,
 * loading the list from the server a page at a time as the user scrolls down. setContent plays
 * either a file already saved in external storage or a URL taken from the product's short
 * description. The download widget runs a PRDownloader job; when it completes, playback switches
 * to the saved file and the product is written to a Room database. Taps on list items go through
 * manageContentPurchase, which plays the item at once or opens a consumption or purchase dialog,
 * and rewarded-ad callbacks reach that dialog through adListenerDialog. onCreate must call
 * setWidgetReferences before setWidgetListener and setupActivity, since both use the views it
 * looks up.
 */
package com.ixbeza.nikipoo.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.airbnb.lottie.LottieAnimationView;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.downloader.Progress;
import com.downloader.Status;
import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.ixbeza.nikipoo.ContentPlay;
import com.ixbeza.nikipoo.R;
import com.ixbeza.nikipoo.SharedPref;
import com.ixbeza.nikipoo.ad.AdManager;
import com.ixbeza.nikipoo.ad.AdmobHelper;
import com.ixbeza.nikipoo.ad.TapsellHelper;
import com.ixbeza.nikipoo.api.APIMethods;
import com.ixbeza.nikipoo.interfaces.AdListenerDialog;
import com.ixbeza.nikipoo.interfaces.DialogActionListener;
import com.ixbeza.nikipoo.interfaces.DialogActionListener2;
import com.ixbeza.nikipoo.interfaces.NikipoolPurchaseDialogListener;
import com.ixbeza.nikipoo.modelnew.CategoryShort;
import com.ixbeza.nikipoo.modelnew.Customer;
import com.ixbeza.nikipoo.modelnew.Manufacturer;
import com.ixbeza.nikipoo.modelnew.Product;
import com.ixbeza.nikipoo.presenter.ToView;
import com.ixbeza.nikipoo.room.product.ProductDb;
import com.ixbeza.nikipoo.ui.adapters.ContentAdapter;
import com.ixbeza.nikipoo.ui.custom.CustomSnackBar;
import com.ixbeza.nikipoo.ui.custom.LockScreen;
import com.ixbeza.nikipoo.ui.dialogs.CustomGeneralDialog;
import com.ixbeza.nikipoo.ui.dialogs.NikipoolConsumptionDialog;
import com.ixbeza.nikipoo.ui.dialogs.NikipoolPurchaseDialog;
import com.ixbeza.nikipoo.ui.dialogs.VideoDownloadHelpDialog;
import com.ixbeza.nikipoo.utils.CPermission;
import com.ixbeza.nikipoo.utils.Persian;
import com.ixbeza.nikipoo.utils.SAnimation;
import com.ixbeza.nikipoo.utils.Utils;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import ir.tapsell.sdk.bannerads.TapsellBannerView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements the video, API-result, click, list-item, orientation and ad-reward callback
 * interfaces, so every one of those events arrives at this single instance and shares its fields.
 */
public class VideoListActivity extends BaseActivity implements UniversalVideoView.VideoViewCallback, ToView, View.OnClickListener, ContentAdapter.EventListener, UniversalMediaController.OrientationListener, TapsellHelper.TapsellListener, AdmobHelper.AdmobListener
{
    /**
     * List states that manageState switches on; each value selects one combination of the loading,
     * no-item and error views.
     */
    public static final int STATE_LOADING_VIDEOS = 0;
    public static final int STATE_SUCCESS_LOADING_VIDEOS = 1;
    public static final int STATE_NO_ITEM_VIDEOS = 2;
    public static final int STATE_ERROR_LOADING_VIDEOS = 3;
    /**
     * Permission request code checked in onRequestPermissionsResult; it shares the value 1 with
     * FULL_SCREEN_REQUEST, but the two travel through separate callbacks.
     */
    public static final int REQUEST_READ_WRITE = 1;
    public final static int FULL_SCREEN_REQUEST = 1;
    /**
     * Holds the dialog most recently opened by showNikipoolConsumptionDialog or
     * showPurchaseDialog, so adSeen can pass a reward to it.
     */
    public AdListenerDialog adListenerDialog;
    /**
     * Bundle key under which onSaveInstanceState stores mSeekPosition and onRestoreInstanceState
     * reads it back.
     */
    private String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";
    private UniversalVideoView mVideoView;
    private UniversalMediaController mMediaController;
    private ImageView ivDownloadStart;
    private ImageView ivDownloadCancel;
    private CircularProgressBar cpbDownloadProgress;
    private LottieAnimationView lavDownloadSuccess;
    private FrameLayout frDownload;
    private ImageView ivShare;
    private TextView tvName;
    private TextView tvTimeLength;
    private ImageView ivTimeLength;
    private TextView tvViewCount;
    private RecyclerView rcvVideoList;
    private LinearLayout llLoading;
    private LinearLayout llNoItem;
    private LinearLayout llError;
    private Button btnReload;
    private LinearLayout llLoadingDetail;
    private LinearLayout llErrorDetail;
    private Button btnReloadDetail;
    /**
     * One-based page number sent as "page". While it is 1, a result replaces the list and builds a
     * new adapter; updateView increments it after each non-empty page.
     */
    private int currentPage = 1;
    /**
     * Set once a page comes back empty; after that the scroll listener stops requesting pages.
     */
    private boolean pageFinished = false;
    /**
     * Stops the scroll listener from sending a second request while one is pending; updateView
     * clears it when any result arrives.
     */
    private boolean isLoading = false;
    /**
     * A value of -1 leaves the filter out of the request; getContentsNormal sends it only when it
     * is 0 or more. isFeaturedProduct follows the same rule.
     */
    private int available = -1;
    private int isFeaturedProduct = -1;
    /**
     * Last playback position, kept in the saved instance state.
     */
    private int mSeekPosition;
    private APIMethods api;
    private Product content;
    /**
     * Product captured when a download starts, so the completion and save steps act on that
     * product even if the user has switched to another video in the meantime.
     */
    private Product contentToDownload;
    private Manufacturer champion;
    private int categoryId;
    /**
     * Directory that downloads are written to; fileName is "video_" plus the product id, and
     * savePath is whatever the video view plays, either the file path or a URL.
     */
    private String filePath;
    private String fileName;
    private String savePath;
    private ArrayList<Product> contents = new ArrayList<>();
    private ContentAdapter adapter;
    /**
     * Same directory as filePath; the offline database file is created inside it.
     */
    private String offlineContentPath = Environment.getExternalStorageDirectory() + "/Android/data/" + "Nikipoo";
    /**
     * Opened in setupActivity. saveContent opens its own instance on the same database file and
     * closes it after inserting.
     */
    private ProductDb downloadedContentsDb;
    private ProductDb db;
    private AdManager ad;
    /**
     * Price bounds for the product request; each is sent only when it is greater than 0.
     */
    private int priceFrom;
    private int priceTo;
    /**
     * Shows the download help dialog when its delayed message arrives and records that it was
     * shown, so checkDownloadStartShowcase will not schedule it again. onDestroy removes any
     * pending message so the dialog cannot open after the activity is gone.
     */
    Handler downloadHelpHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            new VideoDownloadHelpDialog(VideoListActivity.this).show();
            SharedPref.setVideoDownloadStartShowcaseShown(VideoListActivity.this, true);
            return false;
        }
    });
    /**
     * -------------------DOWNLOAD-------------------
     */
    private final int STATE_HIDDEN_DOWNLOAD = 0;
    /**
     * Download widget states. manageDownloadView stores the current one in downloadState, and
     * downloadButtonClicked decides the tap action from it.
     */
    private final int STATE_START_DOWNLOAD = 1;
    private final int STATE_PROGRESS_DOWNLOAD = 2;
    private final int STATE_SUCCESS_DOWNLOAD = 3;
    private final int STATE_CANCEL_DOWNLOAD = 4;
    private final int STATE_ERROR_DOWNLOAD = 5;
    /**
     * Starts in the start state; setContent resets it to hidden for a saved file or to start for a
     * streamed one.
     */
    private int downloadState = STATE_START_DOWNLOAD;
    /**
     * -1 until a download is queued; onDestroy pauses the job only when the id is greater than 0.
     */
    private int downloadId = -1;
    // Refreshes the list and the loading state when a message arrives
    private Handler handler = new Handler(new Handler.Callback()
    {
        @Override
        public boolean handleMessage(Message message)
        {
            // Follows the same page-1 rule as updateView: the first page builds a new adapter, and
            // later pages only refresh the existing one.
            if(currentPage == 1)
                setAdapter();
            else adapter.notifyDataSetChanged();
            manageState(contents.isEmpty() ? STATE_NO_ITEM_VIDEOS : STATE_SUCCESS_LOADING_VIDEOS);
            return false;
        }
    });
    private int cachedHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The layout must be set before setWidgetReferences can find views, and the listeners and
        // setup steps that follow use those references.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        setWidgetReferences();
        setWidgetListener();
        setupActivity();
    }

    private void setWidgetReferences()
    {
        // Each cast must match the view type declared for that id in activity_video_list, or the
        // lookup throws at startup.
        mVideoView = (UniversalVideoView) findViewById(R.id.uvv_video);
        mMediaController = (UniversalMediaController) findViewById(R.id.uvv_controller);
        ivDownloadStart = (ImageView) findViewById(R.id.ivavDownload);
        ivDownloadCancel = (ImageView) findViewById(R.id.ivavCancel);
        cpbDownloadProgress = (CircularProgressBar) findViewById(R.id.cpbavDownloadProgress);
        lavDownloadSuccess = (LottieAnimationView) findViewById(R.id.lavavDownloadSuccess);
        frDownload = (FrameLayout) findViewById(R.id.fravDownload);
        ivShare = (ImageView) findViewById(R.id.ivavlShare);
        tvName = (TextView) findViewById(R.id.tvavlName);
        rcvVideoList = (RecyclerView) findViewById(R.id.rcvavlVideoList);
        llLoading = (LinearLayout) findViewById(R.id.llLoading);
        llNoItem = (LinearLayout) findViewById(R.id.llNoItem);
        llError = (LinearLayout) findViewById(R.id.llError);
        btnReload = (Button) findViewById(R.id.btnReload);
        llLoadingDetail = (LinearLayout) findViewById(R.id.llavlLoading);
        llErrorDetail = (LinearLayout) findViewById(R.id.llavlError);
        btnReloadDetail = (Button) findViewById(R.id.btnavlReload);
        tvTimeLength = (TextView) findViewById(R.id.tvavlTimeLength);
        ivTimeLength = (ImageView) findViewById(R.id.ivTimeLength);
        tvViewCount = (TextView) findViewById(R.id.tvavlViewCount);
    }

    private void setWidgetListener()
    {
        mVideoView.setVideoViewCallback(this);
        frDownload.setOnClickListener(this);
        mVideoView.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        btnReload.setOnClickListener(this);
        btnReloadDetail.setOnClickListener(this);
        // Triggers paging only on downward scrolls. A request starts when the last visible
        // position is within 7 of the item count, no request is pending and more pages may exist.
        // Example: with 15 items loaded, scrolling so that position 8 is visible starts the next
        // page.
        rcvVideoList.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                if(dy > 0)
                {
                    // Holds the adapter's total item count, not just the items on screen; adapter
                    // must already be set, which the first page result guarantees before list
                    // items exist to scroll.
                    int visibleItemCount = adapter.getItemCount();
                    int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    if(!isLoading)
                    {
                        if(lastVisibleItemPosition >= visibleItemCount - 7 && !pageFinished)
                        {
                            manageState(STATE_LOADING_VIDEOS);
                            getContents();
                            // The request is asynchronous, so the flag is still set when this
                            // callback returns and is only cleared when updateView receives the
                            // result.
                            isLoading = true;
                        }
                    }
                }
            }
        });
    }

    private void setupActivity()
    {
        // Sized before playback starts, so the container already takes 75% of the screen height
        // when the video appears.
        setVideoContainerHeight();
        mVideoView.setMediaController(mMediaController);
        mMediaController.setOrientationListener(this);
        // The "content" extra is required: setContent and updateCategoryForPurchasedContents
        // dereference it.
        content = (Product) getIntent().getSerializableExtra("content");
        champion = (Manufacturer) getIntent().getSerializableExtra("champion");
        // A missing extra gives 0, which updateCategoryForPurchasedContents leaves as it is; only
        // an explicit -1 makes it derive the category from the content.
        categoryId = getIntent().getIntExtra("category_id", 0);
        updateCategoryForPurchasedContents();
        // Builds the offline database inside offlineContentPath; main-thread queries are allowed,
        // so later database calls here run on the UI thread.
        downloadedContentsDb = Room.databaseBuilder(this, ProductDb.class, offlineContentPath + File.separator + "offline_videos_database").allowMainThreadQueries().build();
        // Must exist before getContents, which sends its request through this object.
        api = new APIMethods(this);
        setContent();
        manageState(STATE_LOADING_VIDEOS);
        getContents();
        new LockScreen(this).listen();
        // Ads are set up only for users without the full version. For full-version users ad stays
        // null, and manageContentPurchase then plays items directly without opening the dialogs
        // that receive it.
        if(!SharedPref.isFullVersion(this))
        {
            ad = new AdManager(this, this, this);
            ad.setupAd();
            ad.showBanner((AdView) findViewById(R.id.admobBanner), (TapsellBannerView) findViewById(R.id.tapsellBanner));
        }
    }

    private void setVideoContainerHeight()
    {
        FrameLayout fr = findViewById(R.id.fravContainer);
        int height = Utils.getScreenDimens(this).second;
        // Container height is 75% of the screen height, using integer math: for example, 1920 px
        // gives 1920 * 75 / 100 = 1440 px.
        fr.getLayoutParams().height = height * 75 / 100;

    }

    private void setContent()
    {
        filePath = Environment.getExternalStorageDirectory() + "/Android/data/Nikipoo";
        // Derived from the product id, so each product has exactly one possible saved file, which
        // checkLocal looks for and startDownload writes.
        fileName = "video_" + content.getId();
        // The saved file is used only when the storage permission is already granted; this check
        // does not ask for it, so without permission the video streams even if the file exists.
        if(CPermission.justCheckReadWritePermission(this) && checkLocal())
            setupLocal();
        else setupServer();
        // setupServer calls finish() when the content has no URL, and this return keeps the video
        // view from being given an empty path.
        if(isFinishing())
            return;
        mVideoView.setVideoPath(savePath);
        mVideoView.requestFocus();
        mVideoView.setAutoRotation(false);
        mVideoView.start();
        customizeCovers();
        tvName.setText(Persian.persianalize(content.getName()));
        String timeLength = Persian.persianalize(Utils.getContentLength(content));
        tvTimeLength.setText(timeLength);
        // Hides the clock icon when the content has no length text, keeping the space it occupies.
        ivTimeLength.setVisibility(Utils.hasNoValue(timeLength) ? View.INVISIBLE : View.VISIBLE);
        tvViewCount.setText(Persian.persianalize(content.getViewed_count()));
    }

    /**
     * Shows the views for the list state: loading, success, no item or error.
     */
    private void manageState(int state)
    {
        // The loading state leaves the no-item view as it was, so a previous "no items" message
        // stays visible while the list reloads.
        if(state == STATE_LOADING_VIDEOS)
        {
            llLoading.setVisibility(View.VISIBLE);
            llError.setVisibility(View.INVISIBLE);
        }
        else if(state == STATE_SUCCESS_LOADING_VIDEOS)
        {
            llLoading.setVisibility(View.INVISIBLE);
            llNoItem.setVisibility(View.INVISIBLE);
            llError.setVisibility(View.INVISIBLE);
        }
        else if(state == STATE_NO_ITEM_VIDEOS)
        {
            llLoading.setVisibility(View.INVISIBLE);
            llNoItem.setVisibility(View.VISIBLE);
            llError.setVisibility(View.INVISIBLE);
        }
        else if(state == STATE_ERROR_LOADING_VIDEOS)
        {
            llLoading.setVisibility(View.INVISIBLE);
            llNoItem.setVisibility(View.INVISIBLE);
            llError.setVisibility(View.VISIBLE);
        }
    }

    private void getContents()
    {

        getContentsNormal();
    }

    private void getContentsNormal()
    {
        HashMap<String, String> params = new HashMap<>();
        // Requests 15 products per page; the scroll threshold of 7 items is measured against pages
        // of this size.
        params.put("limit", String.valueOf(15));
        params.put("page", String.valueOf(currentPage));
        params.put("category_id", String.valueOf(categoryId));
        // Requires a stored customer; the id sent here is the same one used when recording plays.
        params.put("customer_id", String.valueOf(Customer.getCustomer(this).getId()));
        if(champion != null)
            params.put("manufacturer_id", String.valueOf(champion.getId()));
        if(priceFrom > 0)
            params.put("price_from", String.valueOf(priceFrom));
        if(priceTo > 0)
            params.put("price_to", String.valueOf(priceTo));
        if(available >= 0)
            params.put("available", String.valueOf(available));
        if(isFeaturedProduct >= 0)
            params.put("is_featured_product", String.valueOf(isFeaturedProduct));
        // Uses call id 0, which is the only id that updateView handles.
        api.getProducts(0, SharedPref.getAccessToken(VideoListActivity.this), params);
    }

    private void getContentFullInfo()
    {
    }

    /**
     * Without a category id, uses the exact type category of the content, or 220 if it has none.
     */
    private void updateCategoryForPurchasedContents()
    {
        // Runs only when the caller passed -1 as category_id, and only after content has been read
        // from the intent.
        if(categoryId == -1)
        {
            CategoryShort categoryShort = Utils.getTypeExact(content.getCategories());
            categoryId = categoryShort == null ? 220 : categoryShort.getId();
        }
    }

    private void checkDownloadStartShowcase()
    {
        try
        {
            // Schedules the help dialog 2000 ms ahead, and only if the download widget is visible
            // and the dialog has never been shown. A RuntimeException here is caught and logged
            // rather than ending the activity.
            if(frDownload.getVisibility() == View.VISIBLE && !SharedPref.isVideoDownloadStartShowcaseShown(this))
                downloadHelpHandler.sendEmptyMessageDelayed(0, 2000);
        }
        catch(RuntimeException e)
        {
            e.printStackTrace();
        }
    }

    private void checkDownloadFinishedDialog()
    {
        try
        {
            // On the first completed download a dialog explains where saved videos appear. Both
            // closing paths mark it as shown, so every later completion uses the toast branch
            // instead.
            if(!SharedPref.isVideoDownloadFinishedShowcaseShown(this))
                new CustomGeneralDialog(this, new DialogActionListener2()
                {
                    @Override
                    public void onYes()
                    {
                        SharedPref.setVideoDownloadFinishedShowcaseShown(VideoListActivity.this, true);
                        // If the saved product is the one now playing, it plays from the file and
                        // the widget is hidden; otherwise the widget resets so the current video
                        // can be downloaded.
                        if(contentToDownload.getId() == content.getId())
                            manageDownloadView(STATE_HIDDEN_DOWNLOAD);
                        else manageDownloadView(STATE_START_DOWNLOAD);
                    }

                    @Override
                    public void onNo()
                    {

                    }

                    @Override
                    public void onDismiss()
                    {
                        SharedPref.setVideoDownloadFinishedShowcaseShown(VideoListActivity.this, true);
                        if(contentToDownload.getId() == content.getId())
                            manageDownloadView(STATE_HIDDEN_DOWNLOAD);
                        else manageDownloadView(STATE_START_DOWNLOAD);
                    }
                }, true).setMessage("دانلود به اتمام رسید. می توانید در صفحه خانه لیست ویدئوهای دانلود شده را مشاهده نمایید").setOk("باشه").setCancel("").show();
            else
            {
                // Shows the completed state for 2000 ms before hideDownloadViewWithDelay applies
                // the same hide-or-reset rule as the dialog.
                hideDownloadViewWithDelay(2000);
                Toast.makeText(this, "دانلود ویدئو تمام شد و به لیست دانلود شده های شما اضافه شد.", Toast.LENGTH_LONG).show();
            }

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    private boolean checkLocal()
    {
        // Only the presence of the file decides between local and streamed playback.
        File file = new File(filePath + File.separator + fileName);
        if(!file.exists())
            return false;
        return true;
    }

    private void setupLocal()
    {
        savePath = filePath + File.separator + fileName;
        manageDownloadView(STATE_HIDDEN_DOWNLOAD);
    }

    private void setupServer()
    {
        // The stream URL is extracted from the short description. When none is found, the activity
        // finishes and the caller must return without touching the video view.
        savePath = Utils.extractURL(content.getShort_description());
        if(Utils.hasNoValue(savePath))
        {
            finish();
            return;
        }
        // On API 19 and below, the first "https" in the URL becomes "http" before playback.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
            savePath = savePath.replaceFirst("https", "http");
        manageDownloadView(STATE_START_DOWNLOAD);
        // Records a play only on the streaming path; playing a saved file does not call this.
        ContentPlay.played(SharedPref.getAccessToken(this), content, Customer.getCustomer(this).getId());
    }

    private void pauseOrResume()
    {
        if(mVideoView.isPlaying())
            mVideoView.pause();
        else mVideoView.start();
    }

    private void addFullScreenCover()
    {
        // On each prepare, lays a blinking cover over the video container for 10000 ms, then
        // removes it and reapplies the cover sizes.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
        {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer)
            {
                FrameLayout fr = findViewById(R.id.fravContainer);
                final View view = getLayoutInflater().inflate(R.layout.video_cover, null);
                ImageView iv = view.findViewById(R.id.ivvc);
                SAnimation.blink(iv);
                fr.addView(view);
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            // Wrapped in try because the delayed task can run after the container
                            // or activity has gone; the exception is logged.
                            fr.removeView(view);
                            customizeCovers();
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }, 10000);
            }
        });
    }

    private void customizeCovers()
    {
        TextView tvLeft = findViewById(R.id.tvavLeftCover);
        TextView tvBottom = findViewById(R.id.tvavBottomCover);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tvBottom.getLayoutParams();
        int screenHeight = Utils.getScreenDimens(this).second;
        // Bottom cover is 10% and left cover 16% of the screen height: for example, 1920 px gives
        // 192 px and 307 px.
        params.height = screenHeight / 10;
        params = (FrameLayout.LayoutParams) tvLeft.getLayoutParams();
        params.height = screenHeight * 16 / 100;
        if(content != null)
        tvLeft.setText(content.getName());

    }

    private void downloadButtonClicked()
    {
        // Without permission this asks for it and returns. onRequestPermissionsResult then starts
        // the download directly if both permissions were granted.
        if(!CPermission.checkAndAskReadWritePermission(this, REQUEST_READ_WRITE))
            return;
        if(downloadState == STATE_START_DOWNLOAD)
        {
            // Start, cancel and error all start a new download; a tap during progress cancels the
            // job, and a tap on success does nothing.
            manageDownloadView(STATE_START_DOWNLOAD);
            startDownload();
        }
        else if(downloadState == STATE_PROGRESS_DOWNLOAD)
        {
            manageDownloadView(STATE_CANCEL_DOWNLOAD);
            PRDownloader.cancel(downloadId);
        }
        else if(downloadState == STATE_SUCCESS_DOWNLOAD)
        {

        }
        else if(downloadState == STATE_CANCEL_DOWNLOAD)
        {
            manageDownloadView(STATE_START_DOWNLOAD);
            startDownload();
        }
        else if(downloadState == STATE_ERROR_DOWNLOAD)
        {
            manageDownloadView(STATE_START_DOWNLOAD);
            startDownload();
        }
    }

    private void setAdapter()
    {
        Utils.extractHeroId(content.getManufacturer_ids());
        // The adapter is given the contents list itself, so later pages added to that list appear
        // after notifyDataSetChanged without a new adapter.
        adapter = new ContentAdapter(this, contents, this);
        rcvVideoList.setAdapter(adapter);
        rcvVideoList.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * values[0] is the state. The progress state also reads values[1] as a 0 to 100 percentage, so
     * calling it without a second value throws ArrayIndexOutOfBoundsException.
     */
    private void manageDownloadView(int... values)
    {
        downloadState = values[0];
        if(downloadState == STATE_HIDDEN_DOWNLOAD)
        {
            frDownload.setVisibility(View.INVISIBLE);
        }
        else if(downloadState == STATE_START_DOWNLOAD)
        {
            frDownload.setVisibility(View.VISIBLE);
            ivDownloadStart.setVisibility(View.VISIBLE);
            ivDownloadCancel.setVisibility(View.INVISIBLE);
            cpbDownloadProgress.setVisibility(View.INVISIBLE);
            lavDownloadSuccess.setVisibility(View.INVISIBLE);
        }
        else if(downloadState == STATE_PROGRESS_DOWNLOAD)
        {
            // The progress state does not change frDownload's visibility; it relies on an earlier
            // call having made the widget visible.
            ivDownloadStart.setVisibility(View.INVISIBLE);
            ivDownloadCancel.setVisibility(View.VISIBLE);
            cpbDownloadProgress.setVisibility(View.VISIBLE);
            lavDownloadSuccess.setVisibility(View.INVISIBLE);
            cpbDownloadProgress.setProgress(values[1]);
        }
        else if(downloadState == STATE_SUCCESS_DOWNLOAD)
        {
            ivDownloadStart.setVisibility(View.INVISIBLE);
            ivDownloadCancel.setVisibility(View.INVISIBLE);
            cpbDownloadProgress.setVisibility(View.INVISIBLE);
            lavDownloadSuccess.setVisibility(View.VISIBLE);
            lavDownloadSuccess.playAnimation();
        }
        else if(downloadState == STATE_CANCEL_DOWNLOAD)
        {
            ivDownloadStart.setVisibility(View.VISIBLE);
            ivDownloadCancel.setVisibility(View.INVISIBLE);
            cpbDownloadProgress.setVisibility(View.INVISIBLE);
            lavDownloadSuccess.setVisibility(View.INVISIBLE);
        }
        else if(downloadState == STATE_ERROR_DOWNLOAD)
        {
            ivDownloadStart.setVisibility(View.VISIBLE);
            ivDownloadCancel.setVisibility(View.INVISIBLE);
            cpbDownloadProgress.setVisibility(View.INVISIBLE);
            lavDownloadSuccess.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onStart(MediaPlayer mediaPlayer)
    {
    }

    @Override
    public void onBufferingStart(MediaPlayer mediaPlayer)
    {
    }

    @Override
    public void onBufferingEnd(MediaPlayer mediaPlayer)
    {
    }

    public void startDownload()
    {
        // Starts nothing while the job for downloadId is queued or running, so repeated taps or a
        // permission callback cannot start a second job.
        if(PRDownloader.getStatus(downloadId) != Status.QUEUED && PRDownloader.getStatus(downloadId) != Status.RUNNING)
        {
            Toast.makeText(this, "شروع دانلود", Toast.LENGTH_SHORT).show();
            // The downloader is initialized before each start with its database enabled, so it can
            // record the job's state.
            PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
                    .setDatabaseEnabled(true)
                    .build();
            PRDownloader.initialize(getApplicationContext(), config);
            // Captures the product now, so completion handles this product even if content changes
            // while the file downloads.
            contentToDownload = content;
            downloadId = PRDownloader.download(Utils.extractURL(contentToDownload.getShort_description()), filePath, fileName)
                    .build()
                    .setOnStartOrResumeListener(new OnStartOrResumeListener()
                    {
                        @Override
                        public void onStartOrResume()
                        {

                        }
                    })
                    .setOnPauseListener(new OnPauseListener()
                    {
                        @Override
                        public void onPause()
                        {

                        }
                    })
                    .setOnCancelListener(new OnCancelListener()
                    {
                        @Override
                        public void onCancel()
                        {
                        }
                    })
                    .setOnProgressListener(new OnProgressListener()
                    {
                        @Override
                        public void onProgress(Progress progress)
                        {
                            // total size is unknown when the server sends no length
                            if(progress.totalBytes <= 0)
                                return;
                            // Multiplies before dividing so integer division does not round small
                            // fractions down to 0: 5,000,000 of 20,000,000 bytes gives 500,000,000
                            // / 20,000,000 = 25.
                            int value = (int) (progress.currentBytes * 100 / progress.totalBytes);
                            manageDownloadView(STATE_PROGRESS_DOWNLOAD, value);
                        }
                    })
                    .start(new OnDownloadListener()
                    {
                        @Override
                        public void onDownloadComplete()
                        {
                            // Order matters: the widget shows success, then playback switches to
                            // the file, then the user is told, and the database record is written
                            // last.
                            manageDownloadView(STATE_SUCCESS_DOWNLOAD);
                            switchLocal();
                            checkDownloadFinishedDialog();
                            saveContent();
                        }

                        @Override
                        public void onError(com.downloader.Error error)
                        {
                            // After showing the error state, warns if storage is low, since a full
                            // disk is one way a download fails.
                            manageDownloadView(STATE_ERROR_DOWNLOAD);
                            checkAvailableStorage();
                        }
                    });
        }
    }

    private void checkAvailableStorage()
    {
        long size = Utils.getExternalAvailableSize();
        // Logs the free byte count from Utils.getExternalAvailableSize.
        Log.i("ppppppppppp", "checkAvailableStorage: " + size);
        // 100 MB
        if(size < 104857600L)
            Toast.makeText(this, "حافظه ی ذخیره سازی کافی در دسترس نمی باشد", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Reads the current state of both permissions rather than grantResults, so the download
        // starts only when read and write access are both granted.
        if(requestCode == REQUEST_READ_WRITE)
            if(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                startDownload();
            else
                CustomSnackBar.showMsg(this, "مجوز دسترسی اعطا نشد", Snackbar.LENGTH_SHORT);

    }

    private void switchLocal()
    {
        // Switches only when the saved product is still the one on screen; otherwise the current
        // stream keeps playing.
        if(content.getId() != contentToDownload.getId())
            return;
        // Keeps the current position only while playing; a paused video restarts from 0 after the
        // switch.
        int currentPos = mVideoView.isPlaying() ? mVideoView.getCurrentPosition() : 0;
        savePath = filePath + File.separator + fileName;
        mVideoView.setVideoPath(savePath);
        mVideoView.start();
        // Seeks after start so the new source resumes where the stream was.
        mVideoView.seekTo(currentPos);
    }

    private void hideDownloadViewWithDelay(long delay)
    {
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // Uses the same rule as checkDownloadFinishedDialog: hidden if the saved product
                // is on screen, otherwise the start state.
                if(contentToDownload.getId() == content.getId())
                    manageDownloadView(STATE_HIDDEN_DOWNLOAD);
                else manageDownloadView(STATE_START_DOWNLOAD);
            }
        }, delay);
    }

    private void saveContent()
    {
        // Marked as downloaded and purchased before insertion, so the stored record can be played
        // offline without a purchase check.
        contentToDownload.setDownloaded(true);
        contentToDownload.setAlready_purchased(true);
        // Opens its own instance of the same database file as downloadedContentsDb and closes it
        // right after the single insert.
        db = Room.databaseBuilder(this, ProductDb.class, filePath + File.separator + "offline_videos_database").allowMainThreadQueries().build();
        db.productDAO().insert(contentToDownload);
        db.close();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Saves the position captured in onPause; a playing video that is never paused saves 0.
        outState.putInt(SEEK_POSITION_KEY, mSeekPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        mSeekPosition = savedInstanceState.getInt(SEEK_POSITION_KEY);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Takes the position only while playing, so pausing an already paused video keeps the
        // earlier value.
        if(mVideoView != null && mVideoView.isPlaying())
        {
            mSeekPosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
        }
    }

    @Override
    public void onPause(MediaPlayer mediaPlayer)
    { // Video pause
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Pauses rather than cancels the job, so it is not left running after the activity is
        // destroyed.
        if(downloadId > 0)
            PRDownloader.pause(downloadId);
        downloadHelpHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void updateView(int callId, int status, Object... data)
    {
        // callId 0 is the product request from getContentsNormal. Status 1 means success with the
        // list in data[0], and status 0 means failure.
        if(callId == 0 && status == APIMethods.SUCCESS)
        {
            // Only call 0 is handled. An unexpected payload shows the error view and returns, and
            // on that path isLoading stays set.
            ArrayList<Product> products;
            try
            {
                // Throws if data[0] is missing or not a list; the catch turns that into the error
                // state.
                products = (ArrayList<Product>) data[0];
            }
            catch(Exception e)
            {
                e.printStackTrace();
                manageState(STATE_ERROR_LOADING_VIDEOS);
                ((TextView) llError.findViewById(R.id.tvError)).setText(com.ixbeza.nikipoo.utils.Error.getText(this, null));
                return;
            }
            // Page 1 means a fresh load, so earlier results are dropped before the new ones are
            // added.
            if(currentPage == 1)
                contents.clear();
            contents.addAll(products);
            if(currentPage == 1)
                setAdapter();
            else adapter.notifyDataSetChanged();
            manageState(contents.isEmpty() ? STATE_NO_ITEM_VIDEOS : STATE_SUCCESS_LOADING_VIDEOS);
            // An empty page ends paging, and the page number only advances after a non-empty page.
            // Example: pages 1 and 2 each return 15 items, page 3 returns none, so pageFinished
            // becomes true and currentPage stays 3.
            if(Utils.hasNoValue(products))
                pageFinished = true;
            else currentPage++;
        }
        else if(callId == 0 && status == APIMethods.ERROR)
            manageState(STATE_ERROR_LOADING_VIDEOS);
        // Cleared for every callback, including unrelated call ids, so scrolling can trigger the
        // next request again.
        isLoading = false;
    }

    private void showNikipoolConsumptionDialog(int position)
    {
        // The product is captured here, so onConfirm marks this object even if the list changes
        // while the dialog is open.
        Product product = contents.get(position);
        NikipoolConsumptionDialog dialog = new NikipoolConsumptionDialog(this, product, position, new DialogActionListener()
        {
            @Override
            public void onConfirm()
            {
                // Marked as purchased in memory before playing, so later taps on the same item
                // skip the dialog.
                product.setAlready_purchased(true);
                presentContent(position);
            }

            @Override
            public void onDismiss()
            {

            }
        }, ad).setMessage("مشاهده ی محتوا در ازای مصرف " + Persian.persianalize(product.getPrice()) + " نیکی پول؟");
        dialog.show();
        // Stored so a rewarded ad finishing while this dialog is open can report to it through
        // adSeen.
        adListenerDialog = dialog;
    }

    private void showPurchaseDialog(int position)
    {
        Product product = contents.get(position);
        NikipoolPurchaseDialog dialog = new NikipoolPurchaseDialog(this, product, position, new NikipoolPurchaseDialogListener()
        {
            @Override
            public void onContentRewarded()
            {
                // Same in-memory purchase marking as the consumption dialog when an ad reward
                // unlocks the item.
                product.setAlready_purchased(true);
                presentContent(position);
            }

            @Override
            public void onPurchaseNikipoolPackage()
            {
                startActivity(new Intent(VideoListActivity.this, MarketActivityNikipool.class));
            }
        }, ad).setMessage("برای مشاهده محتوا، نیاز به افزایش نیکی پول خود دارید.");
        dialog.show();
        adListenerDialog = dialog;
    }

    private void presentContent(int position)
    {
        // Toggles visibility to reset the video view before setContent loads the new path and
        // restarts playback.
        content = contents.get(position);
        mVideoView.setVisibility(View.GONE);
        mVideoView.setVisibility(View.VISIBLE);
        setContent();
    }

    @Override
    public void onClick(View v)
    {
        // Taps on the video view itself are ignored here.
        if(v == frDownload)
            downloadButtonClicked();
        else if(v == mVideoView)
            return;
        else if(v == btnReload)
        {
            // Requests currentPage again, which is the page whose request failed.
            manageState(STATE_LOADING_VIDEOS);
            getContents();
        }
        else if(v == ivShare)
            Utils.shareText(this, "دوستت داره " + content.getName() + " رو می بینه! اگه تو هم میخوای ببینی، نیکی پو رو دانلود کن:" + "\n" + Utils.getAppLinkInMarket());
    }

    @Override
    public void onItemClick(int position)
    {
        manageContentPurchase(position);
    }

    private void manageContentPurchase(int position)
    {
        Product product = contents.get(position);
        // Free, already purchased or full-version items play at once. Otherwise the wallet balance
        // decides between the consumption dialog and the purchase dialog.
        if(product.getPrice() == 0 || product.isAlready_purchased() || SharedPref.isFullVersion(this))
            presentContent(position);
        else
        {
            // The wallet must hold at least the price; an equal balance is enough to open the
            // consumption dialog.
            if(Customer.getCustomer(this).getNiki_wallet() >= product.getPrice())
                showNikipoolConsumptionDialog(position);
            else showPurchaseDialog(position);
        }
    }

    @Override
    public void onItemNotFound(int position)
    {
        // Drops an item the adapter reported as not found and redraws the list; the position must
        // still be valid in contents.
        contents.remove(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onOrientationChange()
    {
        // Passes the current position to the full-screen activity, which is expected to return the
        // position to resume from as the "time" extra.
        Intent intent = new Intent(VideoListActivity.this, VideoActivity.class);
        intent.putExtra("content", content);
        intent.putExtra("time", mVideoView.getCurrentPosition());
        startActivityForResult(intent, FULL_SCREEN_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Resumes only when the full-screen screen returned RESULT_OK with data; other results
        // leave the view unchanged.
        if(requestCode == FULL_SCREEN_REQUEST && resultCode == RESULT_OK && data != null)
        {
            int timeMillis = data.getIntExtra("time", 0);
            mVideoView.seekTo(timeMillis);
            mVideoView.start();
        }
    }

    @Override
    public void onScaleChange(boolean isFullscreen)
    { // Video view scale change, fullscreen or not

    }

    @Override
    public void onTapsellRewardedSeen(int position)
    {
        // Negative positions are not tied to a list item, so no reward is forwarded for them; the
        // same rule applies to the other rewarded-ad callback.
        if(position >= 0)
            adSeen(position);
    }

    @Override
    public void onTapsellInterstitialSeen()
    {

    }

    @Override
    public void onAdmobRewardAdSeen(int position)
    {
        if(position >= 0)
            adSeen(position);
    }

    @Override
    public void onAdmobInterstitialSeen()
    {

    }

    public void adSeen(int position)
    {
        // Passes the price of the item at position to the open dialog; nothing happens if no
        // dialog has been shown yet.
        if(adListenerDialog != null)
            adListenerDialog.onAdSeen(contents.get(position).getPrice());
    }
}

/*
 * Plays the video of a product passed as the "content" extra. It uses a local file under external
 * storage when read/write permission is held and the file exists, and otherwise a URL pulled from
 * the product's short description. The start position comes from the "time" extra and is applied
 * by seeking once the player is prepared; it is captured in onPause and carried across recreation
 * through the saved state. Leaving through back or an orientation request returns the current
 * position to the caller as the "time" result extra. Text covers sized from the screen dimensions
 * overlay the video and show the product name.
 */
package com.ixbeza.nikipoo.ui.activities;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbeza.nikipoo.R;
import com.ixbeza.nikipoo.modelnew.Product;
import com.ixbeza.nikipoo.presenter.ToView;
import com.ixbeza.nikipoo.ui.custom.LockScreen;
import com.ixbeza.nikipoo.utils.CPermission;
import com.ixbeza.nikipoo.utils.SAnimation;
import com.ixbeza.nikipoo.utils.Utils;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import java.io.File;

public class VideoActivity extends BaseActivity implements UniversalVideoView.VideoViewCallback, ToView, View.OnClickListener, UniversalMediaController.OrientationListener {
    //region [ ]=-
    public static final int REQUEST_READ_WRITE = 1;
    /**
     * Bundle key under which mSeekPosition is kept across recreation.
     */
    private String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";
    //endregion
    //region [ ]-
    private Product content;
    /**
     * savePath is what the player opens, either the local file path or the URL from the
     * description. filePath and fileName together name the local copy; for example, a product with
     * id 42 maps to .../Android/data/Nikipoo/video_42, with no extension.
     */
    private String savePath, filePath, fileName;
    /**
     * mSeekPosition is in milliseconds, as passed to seekTo and read from getCurrentPosition.
     */
    private int cachedHeight, mSeekPosition;
    //endregion
    //region [ ]=-
    private UniversalVideoView mVideoView;
    private UniversalMediaController mMediaController;
    //endregion
    //#################################################################################################################################

    //region [ ]=-
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        // Widgets are bound before listeners and setup, since both use mVideoView and
        // mMediaController.
        setWidgetReferences();
        setWidgetListener();
        setupActivity();
    }
    //endregion

    //region :widget
    private void setWidgetReferences() {
        mVideoView = (UniversalVideoView) findViewById(R.id.uvv_video);
        mMediaController = (UniversalMediaController) findViewById(R.id.uvv_controller);
    }
    //endregion

    //region :listeners
    private void setWidgetListener() {
        mVideoView.setVideoViewCallback(this);
        mVideoView.setOnClickListener(this);
    }
    //endregion

    //region :Initialize activity
    private void setupActivity() {
        // The controller and orientation listener are attached before any early finish, so they
        // are set even when the screen closes at once.
        mVideoView.setMediaController(mMediaController);
        mMediaController.setOrientationListener(this);
        content = (Product) getIntent().getSerializableExtra("content");
        // Without a "content" extra there is nothing to play, so the activity finishes and setup
        // stops before filePath or savePath are touched.
        if (content == null) {
            finish();
            return;
        }
        //play the local copy when it exists, otherwise stream from the server
        filePath = Environment.getExternalStorageDirectory() + "/Android/data/Nikipoo";
        fileName = "video_" + content.getId();
        // The permission check runs first, so storage is probed for the local copy only when
        // read/write permission is already held; otherwise the remote URL is used even if the file
        // exists.
        if (CPermission.justCheckReadWritePermission(this) && checkLocal())
            setupLocal();
        else
            setupServer();
        // setupServer finishes when the description has no URL; returning here keeps that empty
        // path from reaching the player.
        if (isFinishing())
            return;
        //handle start,pause and time
        mVideoView.setVideoPath(savePath);
        mVideoView.requestFocus();
        mVideoView.setAutoRotation(false);
        mVideoView.start();
        // Seeking is deferred to the prepared callback so the position applies once the source is
        // ready. Storing it in mSeekPosition also gives onSaveInstanceState a value before any
        // pause, and the default of 0 starts at the beginning.
        setTime(mSeekPosition = getIntent().getIntExtra("time", 0));
        //customize covers
        customizeCovers();
        Log.i("dddddddddddd", "setupActivity: " + savePath);
        //lock screen listener
        new LockScreen(this).listen();
    }
    //endregion

    //region :Initialize activity for features
    private boolean checkLocal() {
        // The local copy counts as present whenever a file with this name exists.
        File file = new File(filePath + File.separator + fileName);
        if (file.exists())
            return true;
        return false;
    }

    private void setupLocal() {
        savePath = filePath + File.separator + fileName;
        // Records the download state as hidden when the local copy is played.
        manageDownloadView(STATE_HIDDEN);
    }

    private void setupServer() {
        savePath = Utils.extractURL(content.getShort_description());
        //no video source in the product description
        if (Utils.hasNoValue(savePath)) {
            finish();
            return;
        }
        // On API 19 and below, the first "https" in the URL becomes "http". replaceFirst treats
        // its first argument as a regex, which here matches the literal text.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
            savePath = savePath.replaceFirst("https", "http");
    }

    private void pauseOrResume() {
        if (mVideoView.isPlaying())
            mVideoView.pause();
        else
            mVideoView.start();
    }

    private void setTime(final int timeMillis) {
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // The seek runs each time the player reports prepared, using the value captured
                // when setTime was called.
                mVideoView.seekTo(timeMillis);
            }
        });
    }

    private void addFullScreenCover() {
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // On prepare, a cover layout with a blinking sticker is added over the video
                // container and removed 10000 ms later, after which the covers are sized again.
                // Any failure during removal is only printed.
                final FrameLayout fr = (FrameLayout) findViewById(R.id.fravContainer);
                final View view = getLayoutInflater().inflate(R.layout.video_cover, null);
                //blink sticker
                ImageView ivSticker = (ImageView) view.findViewById(R.id.ivvc);
                SAnimation.blink(ivSticker);
                //add to window
                fr.addView(view);
                //remove after 10 seconds
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            fr.removeView(view);
                            customizeCovers();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 10000);
            }
        });
    }
    //endregion

    //region :Customize covers
    private void customizeCovers() {
        TextView tvLeftCover = (TextView) findViewById(R.id.tvavLeftCover);
        TextView tvBottomCover = (TextView) findViewById(R.id.tvavBottomCover);
        FrameLayout.LayoutParams bottomCoverParams = (FrameLayout.LayoutParams) tvBottomCover.getLayoutParams();
        // Integer arithmetic on the second value from Utils.getScreenDimens; for example, 1920
        // gives a bottom cover of 192 and a left cover of 1920*16/100 = 307. The params objects
        // are changed in place.
        bottomCoverParams.height = Utils.getScreenDimens(this).second / 10;
        FrameLayout.LayoutParams leftCoverParams = (FrameLayout.LayoutParams) tvLeftCover.getLayoutParams();
        leftCoverParams.height = Utils.getScreenDimens(this).second * 16 / 100;
        if (content != null)
            tvLeftCover.setText(content.getName());
    }
    //endregion

    //region [ ]=-
    private final int STATE_HIDDEN = 0, STATE_START = 1, STATE_PROGRESS = 2, STATE_SUCCESS = 3, STATE_CANCEL = 4, STATE_ERROR = 5;
    /**
     * Starts at STATE_START and becomes STATE_HIDDEN when the local copy is played or a delayed
     * hide fires.
     */
    private int downloadState = STATE_START;

    private void manageDownloadView(int... param) {
        // Only the first argument is kept, and at least one is needed, otherwise param[0] throws
        // ArrayIndexOutOfBoundsException.
        downloadState = param[0];
    }

    private void checkAvailableStorage() {
        long availableSize = Utils.getExternalAvailableSize();
        Log.i("ppppppppppp", "checkAvailableStorage: " + availableSize);
        // The threshold is 100 * 1024 * 1024 = 104,857,600, in the units
        // Utils.getExternalAvailableSize returns. Below it a long toast is shown and nothing else
        // happens.
        if (availableSize < 100 * 1024 * 1024)
            Toast.makeText(this, "حافظه ی ذخیره سازی کافی در دسترس نمی باشد", Toast.LENGTH_LONG).show();
    }


    private void switchLocal() {
        // The position is kept only while playing; a paused or stopped video restarts from 0 on
        // the local file. The seek follows start on the newly set path.
        int time = 0;
        if (mVideoView.isPlaying())
            time = mVideoView.getCurrentPosition();
        savePath = filePath + File.separator + fileName;
        mVideoView.setVideoPath(savePath);
        mVideoView.start();
        mVideoView.seekTo(time);
        Log.i("ggggggggggg", "switchLocal: " + time);
    }

    private void hideDownloadViewWithDelay(long ms) {
        // new Handler() posts to the current thread's looper, so the state change runs there after
        // ms milliseconds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                manageDownloadView(STATE_HIDDEN);
            }
        }, ms);
    }
    //endregion

    //region [ ]=-
    private void getContentFullInfo() {
    }

    @Override
    public void updateView(int service, int result, Object... data) {
    }
    //endregion

    //region :pause, destroy
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mSeekPosition holds the last position captured in onPause, else the restored value or
        // the "time" extra.
        outState.putInt(SEEK_POSITION_KEY, mSeekPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate, so a seek to the restored position is registered after the one for
        // the intent's "time" extra.
        mSeekPosition = savedInstanceState.getInt(SEEK_POSITION_KEY);
        setTime(mSeekPosition);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position is captured only while playing, so pausing an already paused video keeps
        // the earlier value.
        if (mVideoView != null && mVideoView.isPlaying()) {
            mSeekPosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    //endregion

    //region :video listeners
    @Override
    public void onScaleChange(boolean isFullscreen) {
    }

    @Override
    public void onPause(MediaPlayer mediaPlayer) {

    }

    @Override
    public void onStart(MediaPlayer mediaPlayer) {

    }

    @Override
    public void onBufferingStart(MediaPlayer mediaPlayer) {

    }

    @Override
    public void onBufferingEnd(MediaPlayer mediaPlayer) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
    //endregion

    //region :Ui listeners
    @Override
    public void onClick(View v) {
    }
    //endregion

    //region :Back stack listeners
    @Override
    public void onOrientationChange() {
        // An orientation request from the controller closes the player through onBackPressed, so
        // the caller still gets the current position.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The position goes into the result before super.onBackPressed finishes the activity, so
        // the caller receives it as the "time" extra with RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra("time", mVideoView.getCurrentPosition());
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }
    //endregion
    //#################################################################################################################################

}

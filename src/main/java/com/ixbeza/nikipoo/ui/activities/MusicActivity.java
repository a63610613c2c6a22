/*
 * Plays an audio item whose URL is taken from a product's short description, through
 * UniversalVideoView with its media controller, while the product's first image is shown. The
 * product arrives as the serializable "content" extra. setupActivity finishes the activity when
 * the product or the URL is missing; otherwise it starts playback and reports the play through
 * ContentPlay. The position captured in onPause is carried across recreation in the saved instance
 * state.
 */
package com.ixbeza.nikipoo.ui.activities;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.ImageView;

import com.ixbeza.nikipoo.ContentPlay;
import com.ixbeza.nikipoo.R;
import com.ixbeza.nikipoo.SharedPref;
import com.ixbeza.nikipoo.modelnew.Customer;
import com.ixbeza.nikipoo.modelnew.Product;
import com.ixbeza.nikipoo.utils.Utils;
import com.squareup.picasso.Picasso;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

public class MusicActivity extends BaseActivity implements UniversalVideoView.VideoViewCallback {

    private UniversalVideoView mVideoView;
    private UniversalMediaController mMediaController;
    /**
     * Position captured in onPause, only while playing, and 0 until then; saved and restored under
     * SEEK_POSITION_KEY.
     */
    private int mSeekPosition;
    private String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";
    private Product content;

    private ImageView ivPic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_2);

        setWidgetReferences();
        setWidgetListener();
        setupActivity();
    }

    private void setWidgetReferences() {

        mVideoView =  findViewById(R.id.uvv_video);
        mMediaController =  findViewById(R.id.uvv_controller);
        ivPic = findViewById(R.id.ivamPic);
    }

    private void setWidgetListener() {
    }

    private void setupActivity() {

        content = (Product) getIntent().getSerializableExtra("content");

        if (content == null) {
            finish();
            return;
        }

        String musicURL = Utils.extractURL(content.getShort_description());

        if (Utils.hasNoValue(musicURL)) {
            finish();
            return;
        }

        // The cover loads only when the image list has a first entry with a non-empty src;
        // otherwise ivPic keeps its layout default.
        if (Utils.hasValue(content.getImages()) && content.getImages().get(0) != null &&
                    Utils.hasValue(content.getImages().get(0).getSrc()))
            Picasso.get().load(content.getImages().get(0).getSrc()).into(ivPic);


        // The controller and callback are attached before the path is set and playback starts.
        mVideoView.setMediaController(mMediaController);
        mVideoView.setVideoViewCallback(this);
        mVideoView.setVideoPath(musicURL);
        mVideoView.requestFocus();
        mVideoView.start();

        // Runs on every onCreate, so a recreated activity reports another play.
        ContentPlay.played(
                SharedPref.getAccessToken(this),
                content,
                Customer.getCustomer(this).getId());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SEEK_POSITION_KEY, mSeekPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restore runs after onCreate has already started playback, so the seek moves the running
        // stream to the saved position.
        mSeekPosition = savedInstanceState.getInt(SEEK_POSITION_KEY);
        mVideoView.seekTo(mSeekPosition);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null && mVideoView.isPlaying()) {
            mSeekPosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // UniversalVideoView.VideoViewCallback callback

    @Override
    public void onScaleChange(boolean isFullscreen) {}

    /**
     * These callbacks are required by VideoViewCallback and do nothing here.
     */
    @Override
    public void onPause(MediaPlayer mediaPlayer) {}

    @Override
    public void onStart(MediaPlayer mediaPlayer) {}

    @Override
    public void onBufferingStart(MediaPlayer mediaPlayer) {}

    @Override
    public void onBufferingEnd(MediaPlayer mediaPlayer) {}
}

// Stand-in for UniversalVideoView (com.universalvideoview): a SurfaceView that plays through its own MediaPlayer, with the library's callbacks and controller.
package com.universalvideoview;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Unlike the library's view, this one does not size itself to the video's proportions, so the
 * video fills whatever size the layout gives it.
 */
public class UniversalVideoView extends SurfaceView implements SurfaceHolder.Callback {
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnCompletionListener onCompletionListener;
    private MediaPlayer mediaPlayer;
    private VideoViewCallback callback;
    private UniversalMediaController mediaController;
    private SurfaceHolder surfaceHolder;
    private boolean prepared, startWhenPrepared;
    private int seekWhenPrepared;

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setMediaController(UniversalMediaController controller) {
        mediaController = controller;
        controller.setVideoView(this);
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        this.callback = callback;
    }

    public void setAutoRotation(boolean auto) {
        // This stand-in never turns the screen by itself; false, the only value used, asks for that.
    }

    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    /** Releases any earlier player and prepares a new one for the uri; start() may come before it is ready. */
    public void setVideoURI(Uri uri) {
        release();
        seekWhenPrepared = 0;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (onPreparedListener != null)
                    onPreparedListener.onPrepared(mp);
                if (seekWhenPrepared != 0)
                    seekTo(seekWhenPrepared);
                if (startWhenPrepared)
                    start();
            }
        });
        // Unlike the library's view, this one sets no error listener, so MediaPlayer reports
        // playback errors by calling this completion listener instead.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                startWhenPrepared = false;
                if (mediaController != null)
                    mediaController.showPlaying(false);
                if (onCompletionListener != null)
                    onCompletionListener.onCompletion(mp);
            }
        });
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (callback != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_START)
                    callback.onBufferingStart(mp);
                else if (callback != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_END)
                    callback.onBufferingEnd(mp);
                return false;
            }
        });
        try {
            mediaPlayer.setDataSource(getContext(), uri);
            if (surfaceHolder != null)
                mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // As with a player error, the video counts as finished.
            e.printStackTrace();
            if (onCompletionListener != null)
                onCompletionListener.onCompletion(mediaPlayer);
        }
    }

    public void start() {
        startWhenPrepared = true;
        if (prepared)
            mediaPlayer.start();
        if (mediaController != null)
            mediaController.showPlaying(true);
        if (callback != null)
            callback.onStart(mediaPlayer);
    }

    public void pause() {
        startWhenPrepared = false;
        if (prepared && mediaPlayer.isPlaying())
            mediaPlayer.pause();
        if (mediaController != null)
            mediaController.showPlaying(false);
        if (callback != null)
            callback.onPause(mediaPlayer);
    }

    public void seekTo(int msec) {
        if (prepared) {
            mediaPlayer.seekTo(msec);
            seekWhenPrepared = 0;
        } else
            seekWhenPrepared = msec;
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    private void release() {
        if (mediaPlayer != null)
            mediaPlayer.release();
        mediaPlayer = null;
        prepared = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (mediaPlayer != null)
            mediaPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        if (mediaPlayer != null)
            mediaPlayer.setDisplay(null);
    }

    public interface VideoViewCallback {
        /**
         * This stub has no fullscreen mode and never calls onScaleChange.
         */
        void onScaleChange(boolean isFullscreen);

        void onPause(MediaPlayer mediaPlayer);

        void onStart(MediaPlayer mediaPlayer);

        void onBufferingStart(MediaPlayer mediaPlayer);

        void onBufferingEnd(MediaPlayer mediaPlayer);
    }
}

// Stand-in for UniversalVideoView (com.universalvideoview): Android's VideoView with the library's callbacks and controller.
package com.universalvideoview;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

public class UniversalVideoView extends VideoView {
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer mediaPlayer;
    private VideoViewCallback callback;
    private UniversalMediaController mediaController;

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer = mp;
                if (onPreparedListener != null)
                    onPreparedListener.onPrepared(mp);
            }
        });
        setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (callback != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_START)
                    callback.onBufferingStart(mp);
                else if (callback != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_END)
                    callback.onBufferingEnd(mp);
                return false;
            }
        });
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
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

    @Override
    public void start() {
        super.start();
        if (mediaController != null)
            mediaController.showPlaying(true);
        if (callback != null)
            callback.onStart(mediaPlayer);
    }

    @Override
    public void pause() {
        super.pause();
        if (mediaController != null)
            mediaController.showPlaying(false);
        if (callback != null)
            callback.onPause(mediaPlayer);
    }

    public interface VideoViewCallback {
        void onScaleChange(boolean isFullscreen);

        void onPause(MediaPlayer mediaPlayer);

        void onStart(MediaPlayer mediaPlayer);

        void onBufferingStart(MediaPlayer mediaPlayer);

        void onBufferingEnd(MediaPlayer mediaPlayer);
    }
}

// Stand-in for UniversalVideoView's controller (com.universalvideoview): a play/pause button and a button that asks for the other orientation.
package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

/**
 * Unlike the library's controller, this one has no seek bar, time display or title, and its
 * buttons never hide themselves.
 */
public class UniversalMediaController extends FrameLayout {
    private final ImageButton playButton;
    private UniversalVideoView videoView;
    private OrientationListener orientationListener;

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        playButton = addButton(android.R.drawable.ic_media_play, Gravity.BOTTOM | Gravity.START, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying())
                    videoView.pause();
                else
                    videoView.start();
            }
        });
        addButton(android.R.drawable.ic_menu_rotate, Gravity.BOTTOM | Gravity.END, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orientationListener != null)
                    orientationListener.onOrientationChange();
            }
        });
    }

    private ImageButton addButton(int icon, int gravity, OnClickListener listener) {
        ImageButton button = new ImageButton(getContext());
        button.setImageResource(icon);
        button.setBackgroundColor(0x66000000);
        button.setOnClickListener(listener);
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return button;
    }

    public void setOrientationListener(OrientationListener orientationListener) {
        this.orientationListener = orientationListener;
    }

    void setVideoView(UniversalVideoView videoView) {
        this.videoView = videoView;
    }

    void showPlaying(boolean playing) {
        playButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    public interface OrientationListener {
        void onOrientationChange();
    }
}

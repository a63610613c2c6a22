/*
 * Plays a full-screen intro video over MainActivity's main frame while the activity loads user
 * info and categories, then removes itself. One shared instance holds the flags. state picks which
 * load the reload button retries, isLoading tracks whether the loading row or the message and
 * reload button is on screen, and shouldFinish lets the video's end and a setShouldFinish call
 * meet so that the splash goes on the second of the two. The mute choice is kept in preferences
 * and applied once the video's MediaPlayer is prepared.
 */
package com.ixbeza.nikipoo.ui.custom;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbeza.nikipoo.R;
import com.ixbeza.nikipoo.SharedPref;
import com.ixbeza.nikipoo.ui.activities.MainActivity;
import com.ixbeza.nikipoo.utils.Persian;
import com.ixbeza.nikipoo.utils.Utils;
import com.universalvideoview.UniversalVideoView;

public class Splash {
    public final static int STATE_USER_INFO = 0;
    public final static int STATE_CATEGORIES = 1;

    private static Splash splash;
    private MediaPlayer mp;

    public int state = STATE_USER_INFO;
    private boolean isLoading = true;
    private boolean shouldFinish = false;
    private boolean isRemoved = false;


    private Splash() {

    }

    public boolean isRemoved() {
        return isRemoved;
    }

    public void setRemoved(boolean removed) {
        isRemoved = removed;
    }

    /**
     * Created on the first call and returned on every later call, so its flags carry over between
     * splashes. addSplash resets isRemoved and isLoading but leaves state and shouldFinish as they
     * were.
     */
    public static Splash getInstance() {
        if (splash == null) {
            splash = new Splash();
        }
        return splash;
    }

    public void addSplash(MainActivity activity) {
        FrameLayout parent = activity.findViewById(R.id.framMain);
        FrameLayout splashView = (FrameLayout) activity.getLayoutInflater().inflate(R.layout.layout_splash, null);
        // The splash view has to be attached before the findViewById calls below, since they look
        // up its children through the activity.
        parent.addView(splashView);

        addVersion(activity);
        muteIfDebug(activity);

        UniversalVideoView videoView = activity.findViewById(R.id.vvls);
        Pair<Integer, Integer> dimens = Utils.getScreenDimens(activity);
        // Stretches the video to the screen size from Utils.getScreenDimens, where first is used
        // as width and second as height.
        videoView.getLayoutParams().width = dimens.first;
        videoView.getLayoutParams().height = dimens.second;

        // Builds an android.resource URI from the package name and the raw resource id, which lets
        // the video view play a file bundled in res/raw.
        String path = "android.resource://" + activity.getPackageName() + "/" + R.raw.splash_video;
        videoView.setVideoURI(Uri.parse(path));

        getAndSetMediaPlayer(activity, videoView);

        videoView.start();

        setReloadListener(activity);
        setVideoViewListener(activity);
        setRemoved(false);
        isLoading = true;


    }

    public void addVersion(MainActivity activity) {
        try {
            TextView tvAppVersion = activity.findViewById(R.id.tvlsAppVersion);
            tvAppVersion.setText(Persian.persianalize("4.4.5"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * mp and the mute button listener are both set only inside onPrepared. In this class mute and
     * unMute, which call mp.setVolume, are reached only from there or from that listener, so they
     * run only after a player exists.
     */
    public void getAndSetMediaPlayer(final MainActivity activity, UniversalVideoView videoView) {
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    Splash.this.mp = mp;
                    setMuteListener(activity);
                    if (SharedPref.isSplashMute(activity))
                        mute(activity);
                    else
                        unMute(activity);
                }
            });
    }

    /**
     * Each tap flips the stored mute flag, and mute or unMute then updates the icon and the player
     * volume to match.
     */
    private void setMuteListener(final Activity activity) {
        final ImageView ivMute = activity.findViewById(R.id.ivlsMute);
        ivMute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (SharedPref.isSplashMute(activity))
                        unMute(activity);
                    else
                        mute(activity);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void mute(Activity activity) {
        try {
            SharedPref.setSplashMute(activity, true);
            ImageView ivMute = activity.findViewById(R.id.ivlsMute);
            ivMute.setImageResource(R.drawable.mute);
            mp.setVolume(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unMute(Activity activity) {
        try {
            SharedPref.setSplashMute(activity, false);
            ImageView ivMute = activity.findViewById(R.id.ivlsMute);
            ivMute.setImageResource(R.drawable.unmute);
            mp.setVolume(0.8f, 0.8f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Made visible only once loading has ended in a message. Tapping it drops the splash and opens
     * the user content fragment with which_item set to 1.
     */
    private void setOfflineContentListener(final MainActivity activity) {
        TextView tvOfflineContent = activity.findViewById(R.id.tvlsOfflineContent);
        tvOfflineContent.setVisibility(View.VISIBLE);
        tvOfflineContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeSplash(activity);
                Bundle bundle = new Bundle();
                bundle.putInt("which_item", 1);
                activity.loadFragment(MainActivity.FRAGMENT_CONTENT_USER, bundle);
            }
        });
    }

    public void removeSplash(MainActivity activity) {
        if(activity == null){
            return;
        }
        FrameLayout mainContainer = activity.findViewById(R.id.framMain);
        // Removes the child at index 1 of the main frame. That is the splash view addSplash
        // appended, provided the frame held exactly one child before it.
        mainContainer.removeViewAt(1);
        setRemoved(true);
        // Once the splash is gone, the activity goes on to load its promotion.
        activity.loadPromotion();

    }

    public boolean shouldFinish() {
        return shouldFinish;
    }

    public void setShouldFinish(boolean shouldFinish) {
        this.shouldFinish = shouldFinish;
    }

    public void setReloadListener(final MainActivity activity) {
        TextView tvReload = activity.findViewById(R.id.tvlsReload);
        tvReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Puts the loading row back first, then retries the load that state names. Any
                // other state value makes the tap do nothing.
                if (state == STATE_USER_INFO) {
                    setLoading(activity);
                    activity.getUserInfo(MainActivity.STATE_GET_USER_INFO_MAIN);
                } else if (state == STATE_CATEGORIES) {
                    setLoading(activity);
                    activity.getCategories();
                }
            }
        });
    }

    public void setState(int state) {
        this.state = state;
    }




    public void setMessage(MainActivity activity, String msg) {
        // age user az boro beroon vel konade va activity ba set kardane message
        // to bacause activity dg null khahad bood ta null pointer error ham nasazim
        if(activity == null){
            return;
        }
        try {
            // Clearing isLoading means a video that ends afterward leaves the message and reload
            // button on screen instead of switching back to the loading row. A null msg keeps the
            // previous message text.
            isLoading = false;
            TextView tvMsg = activity.findViewById(R.id.tvlsMsg);
            if (msg != null)
                tvMsg.setText(msg);
            TextView tvReload = activity.findViewById(R.id.tvlsReload);
            LinearLayout lllLoading = activity.findViewById(R.id.lllsLoading);
            tvReload.setVisibility(View.VISIBLE);
            lllLoading.setVisibility(View.INVISIBLE);
            setOfflineContentListener(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The reverse of setMessage: it hides reload, shows the loading row and marks the splash as
     * loading again.
     */
    public void setLoading(MainActivity activity) {
        if(activity == null){
            return;
        }
        isLoading = true;
        TextView tvReload = activity.findViewById(R.id.tvlsReload);
        LinearLayout lllLoading = activity.findViewById(R.id.lllsLoading);
        tvReload.setVisibility(View.INVISIBLE);
        lllLoading.setVisibility(View.VISIBLE);
    }

    private void setVideoViewListener(final MainActivity activity) {
        UniversalVideoView videoView = activity.findViewById(R.id.vvls);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // If data is still loading when the video ends, the loading row is put on screen.
                if(isLoading){
                    setLoading(activity);
                }

                // The splash is removed on the second finish signal (video end or loaded data)
                if(shouldFinish()){
                    removeSplash(activity);
                    return;
                }
                setShouldFinish(true);
            }
        });
    }

    private void muteIfDebug(Activity activity) {
    }
}

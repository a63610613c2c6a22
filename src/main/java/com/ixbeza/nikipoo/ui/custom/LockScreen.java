/*
 * Overlays a lock layer on the activity and removes it only after a double tap on the unlock
 * button. The constructor looks up the three views and listen wires their clicks. The tap count
 * and first-tap time are the shared state that the lock, unlock and reset steps each clear or set.
 */
package com.ixbeza.nikipoo.ui.custom;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.material.snackbar.Snackbar;
import com.ixbeza.nikipoo.R;

public class LockScreen {
    private ImageView ivLock;
    private ImageView ivUnlock;
    private LinearLayout llLock;

    private Activity activity;
    /**
     * Time of the first tap of the current unlock attempt, in milliseconds; it is reset to 0 along
     * with the count whenever the screen locks or unlocks.
     */
    private long lockClickedTime = 0;
    private int lockClickCount = 0;

    public LockScreen(Activity activity){
        ivLock = activity.findViewById(R.id.ivavlLock);
        ivUnlock = activity.findViewById(R.id.ivavlUnlock);
        llLock = activity.findViewById(R.id.llavlLock);
        this.activity = activity;
    }

    public void listen(){
        ivLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lockScreen();
            }
        });
        ivUnlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manageUnlockScreen();
            }
        });
    }



    // Unlocks on two taps within one second; a slower second tap starts a new attempt
    private void manageUnlockScreen(){
        // The count never goes past 2, because both branches for a second tap set it back to 0 or
        // 1. Taps at 0 ms and 600 ms unlock. Taps at 0 ms and 1500 ms restart the attempt at 1500
        // ms, so a third tap at 2000 ms unlocks.
        lockClickCount += 1;
        if(lockClickCount == 1){
            setLockClickTime();
        }else if(lockClickCount == 2 && System.currentTimeMillis() - lockClickedTime < 1000){
            unlockScreen();
        }else if(lockClickCount == 2 && System.currentTimeMillis() - lockClickedTime >= 1000) {
            resetLockParams();
        }
    }

    private void setLockClickTime(){
        lockClickedTime = System.currentTimeMillis();
    }

    private void lockScreen(){
        llLock.setVisibility(View.VISIBLE);
        // Clearing the counters here stops a leftover tap from before locking from counting toward
        // the next unlock.
        lockClickedTime = 0;
        lockClickCount = 0;
        CustomSnackBar.showMsg(activity,
                "قفل صفحه فعال شد. برای باز کردن قفل روی دکمه قفل دو بار پشت سر هم بزنید.",
                5000);

    }

    private void unlockScreen(){
        delayLock();
        llLock.setVisibility(View.INVISIBLE);
        lockClickedTime = 0;
        lockClickCount = 0;
        CustomSnackBar.showMsg(activity,
                "قفل صفحه غیر فعال شد.", Snackbar.LENGTH_SHORT);
    }

    private void resetLockParams(){
        lockClickedTime = System.currentTimeMillis();
        lockClickCount = 1;
    }

    /**
     * For 2000 ms after unlocking, the lock button ignores taps. The runnable is posted to the
     * view's own queue, so it runs on the UI thread.
     */
    private void delayLock(){
        ivLock.setClickable(false);
        ivLock.postDelayed(new Runnable() {
            @Override
            public void run() {
                ivLock.setClickable(true);
            }
        }, 2000);
    }
}

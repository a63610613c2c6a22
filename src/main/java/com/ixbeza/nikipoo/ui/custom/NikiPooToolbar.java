/*
 * Drives the top bar inside MainActivity: it shows the customer's plus and wallet amounts, routes
 * its buttons to back, home, market, ranking, full-version and reward-ad actions, and shows or
 * hides parts of the bar per fragment state. manage has to run before animateNikipool, because
 * only manage creates the static sound pool and loads the money sound that animateNikipool plays.
 * The buttons that depend on FragmentContent look it up by its class-name tag on every tap, so
 * they do nothing while that fragment is not attached.
 */
package com.ixbeza.nikipoo.ui.custom;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.florent37.viewanimator.ViewAnimator;
import com.ixbeza.nikipoo.R;
import com.ixbeza.nikipoo.SharedPref;
import com.ixbeza.nikipoo.modelnew.Customer;
import com.ixbeza.nikipoo.modelnew.Manufacturer;
import com.ixbeza.nikipoo.ui.activities.MainActivity;
import com.ixbeza.nikipoo.ui.activities.MarketActivityNikipool;
import com.ixbeza.nikipoo.ui.activities.RankingActivity;
import com.ixbeza.nikipoo.ui.dialogs.CustomGeneralDialog;
import com.ixbeza.nikipoo.ui.fragments.FragmentContent;
import com.ixbeza.nikipoo.utils.Persian;
import com.ixbeza.nikipoo.utils.Utils;
import com.squareup.picasso.Picasso;

public class NikiPooToolbar {
    private static int moneySound;
    private static SoundPool soundPool;


    public static void manage(final MainActivity activity) {
        // Each call to manage releases the pool and replaces it. With one stream, a new play cuts
        // off a money sound that is still playing.
        if (soundPool != null)
            soundPool.release();
        // Allows one stream at a time, on the notification stream, with sample-rate quality 0.
        // load returns a sample id at once, while decoding happens in the background.
        soundPool = new SoundPool(1, AudioManager.STREAM_NOTIFICATION, 0);
        moneySound = soundPool.load(activity,R.raw.paper_money_sound, 1);


        ImageView ivBack = activity.findViewById(R.id.ivtmBack);
        ImageView ivHome = activity.findViewById(R.id.ivtmHome);
        ImageView ivNikipooLogo = activity.findViewById(R.id.ivtmNikipooLogo);
        ImageView ivCup = activity.findViewById(R.id.ivtmCup);
        ImageView ivEarnNikipool = activity.findViewById(R.id.ivEarnNikipool);
        ImageView ivFullVersion = activity.findViewById(R.id.ivFullVersion);
        TextView tvPlusMoney = activity.findViewById(R.id.tvtmPlusMoney);
        TextView tvNikiPool = activity.findViewById(R.id.tvtmNikiPool);
        // A null customer leaves both amount labels with whatever text they already had.
        Customer customer = Customer.getCustomer(activity);
        if (customer != null) {
            tvPlusMoney.setText(Persian.persianalize(customer.getPlus()));
            tvNikiPool.setText(Persian.persianalize(customer.getNiki_wallet()));
        }


        // Shows or hides the full-version and earn buttons from the stored full-version flag each
        // time the toolbar is set up.
        manageIvFullVersionVisibility(activity);


        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onBackPressed();
            }
        });

        ivHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.goBackToHome();
            }
        });

        tvPlusMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

            }
        });

        ivFullVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fragment is fetched at tap time rather than when the listener is set, so the
                // dialog goes to whichever FragmentContent is attached at that moment, or nowhere
                // if none is.
                FragmentContent fragment = (FragmentContent) activity.getSupportFragmentManager()
                        .findFragmentByTag(FragmentContent.class.getName());
                if(fragment != null){
                    fragment.fullVersionDialog();
                }
            }
        });

        tvNikiPool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request code lets MainActivity recognise this result when the market screen
                // closes.
                activity.startActivityForResult(new Intent(activity, MarketActivityNikipool.class), MainActivity.NIKIPOOL_PACKAGES_VISITED);
            }
        });


        ivNikipooLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


        ivCup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.startActivity(new Intent(activity, RankingActivity.class));
            }
        });

        ivEarnNikipool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentContent fragment = (FragmentContent) activity.getSupportFragmentManager()
                        .findFragmentByTag(FragmentContent.class.getName());
                // A false return from showRewardAd means no ad was shown, so a dialog is shown
                // instead. If the fragment or its ad is missing, the tap does nothing.
                if(fragment != null && fragment.ad != null) {
                    if (!fragment.ad.showRewardAd(-1)) {
                        new CustomGeneralDialog(activity, null, true)
                                .setMessage("در حال حاضر تبلیغی وجود ندارد.")
                                .setOk("باشه")
                                .show();
                    }
                }
            }
        });
    }

    /**
     * Counts the wallet label up from the number it currently shows to that number plus amount
     * over 2000 ms, bounces the label and plays the money sound. For label text 120 and amount 30,
     * the animator yields 120 through 150, and each frame writes the persianalized value back. The
     * starting value comes from Integer.parseInt, so the label must hold text that parseInt
     * accepts.
     */
    public static void animateNikipool(Activity activity, int amount) {
        TextView tvNikipool =  activity.findViewById(R.id.tvtmNikiPool);
        Integer startingValue = Integer.parseInt(tvNikipool.getText().toString());
        ValueAnimator animator = ValueAnimator.ofInt(startingValue, startingValue + amount);
        animator.setDuration(2000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                tvNikipool.setText(Persian.persianalize(animation.getAnimatedValue().toString()));
            }
        });
        animator.start();

        // Runs alongside the count animation, with 500 ms per bounce run and a repeat count of 3.
        ViewAnimator
                .animate(tvNikipool)
                .bounce()
                .repeatCount(3)
                .duration(500)
                .start();

        // Plays the sound loaded in manage at 30% volume on both channels, at priority 0, with no
        // loop and at normal rate.
        soundPool.play(moneySound, 0.3f, 0.3f, 0, 0, 1f);

            Log.i("animateNikipool", "animateNikipool: " + startingValue+ " " + amount);
    }

    /**
     * Picks the logo from the bundle. No bundle gives the logo without text. A champion whose
     * image source passes Utils.hasNoValue gives that image through Picasso. Anything else,
     * including a bundle with no champion, gives the launcher icon.
     */
    public static void updateLogo(Activity activity, Bundle bundle){
        ImageView ivLogo = activity.findViewById(R.id.ivtmNikipooLogo);
        if(bundle == null)
            ivLogo.setImageResource(R.drawable.nikipoo_logo_no_text);
        else{
            Manufacturer champion = (Manufacturer) bundle.getSerializable("champion");
            if(champion != null && champion.getImage() != null && !Utils.hasNoValue(champion.getImage().getSrc()))
                Picasso.get().load(champion.getImage().getSrc()).into(ivLogo);
            else
                ivLogo.setImageResource(R.drawable.ic_launcher);
        }
    }
    /**
     * Applies the given View visibility constant to the whole toolbar container at once.
     */
    public static void manageVisibility(Activity activity, int visibility){
        activity.findViewById(R.id.frtmContainer).setVisibility(visibility);
    }

    /**
     * In the full version both the full-version and earn buttons become INVISIBLE, so they keep
     * their space in the layout; otherwise both are shown.
     */
    public static void manageIvFullVersionVisibility(Activity activity){

        if(SharedPref.isFullVersion(activity)){
            activity.findViewById(R.id.ivFullVersion).setVisibility(View.INVISIBLE);
            activity.findViewById(R.id.ivEarnNikipool).setVisibility(View.INVISIBLE);

        }else{
            activity.findViewById(R.id.ivFullVersion).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.ivEarnNikipool).setVisibility(View.VISIBLE);

        }
    }

    /**
     * Refreshes only the two amount labels from the stored customer and leaves listeners and the
     * sound pool untouched, so it can be called after manage whenever the balance changes. A null
     * customer leaves the labels as they were.
     */
    public static void update(MainActivity activity) {
        TextView tvPlusMoney = activity.findViewById(R.id.tvtmPlusMoney);
        TextView tvNikiPool = activity.findViewById(R.id.tvtmNikiPool);
        Customer customer = Customer.getCustomer(activity);
        if (customer != null) {
            tvPlusMoney.setText(Persian.persianalize(customer.getPlus()));
            tvNikiPool.setText(Persian.persianalize(customer.getNiki_wallet()));
        }
    }

    /**
     * Home hides the whole toolbar. Home content, champion and champion content show it with all
     * four buttons. Mini apps shows only back and home, and logo and cup keep their previous
     * visibility. Any other state changes nothing.
     */
    public static void update(MainActivity activity, int fragmentState){
        if(fragmentState == MainActivity.FRAGMENT_STATE_HOME){
            activity.findViewById(R.id.frtmContainer).setVisibility(View.GONE);
        }
        else if(fragmentState == MainActivity.FRAGMENT_STATE_HOME_CONTENT){
            activity.findViewById(R.id.frtmContainer).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.ivtmBack).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.ivtmHome).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.ivtmNikipooLogo).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.ivtmCup).setVisibility(View.VISIBLE);
        }
        else if(fragmentState == MainActivity.FRAGMENT_STATE_HOME_CHAMPION){
            activity.findViewById(R.id.frtmContainer).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.ivtmBack).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.ivtmHome).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.ivtmNikipooLogo).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.ivtmCup).setVisibility(View.VISIBLE);
        }
        else if(fragmentState == MainActivity.FRAGMENT_STATE_HOME_CHAMPION_CONTENT){
            activity.findViewById(R.id.frtmContainer).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.ivtmBack).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.ivtmHome).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.ivtmNikipooLogo).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.ivtmCup).setVisibility(View.VISIBLE);
        }
        else if(fragmentState == MainActivity.FRAGMENT_STATE_HOME_MINI_APPS){
            activity.findViewById(R.id.frtmContainer).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.ivtmBack).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.ivtmHome).setVisibility(View.VISIBLE);
        }
    }


}

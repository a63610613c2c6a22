/*
 * Runs the app's main screen: it forces the Persian ("fa") locale, decides at launch between a
 * login dialog and a splash-covered data load, and hosts every top-level fragment in the R.id.fram
 * container. Server calls go through APIMethods with a STATE_* tag, and each reply comes back to
 * updateView, which branches on that tag; the launch chain runs getUserInfo, then getCategories
 * plus an update check, then hands the categories to FragmentHome once the promotions fragment
 * finishes. The fragmentState field records the navigation path, and loadFragment, onBackPressed
 * and goBackToHome keep it and the toolbar in step. Wallet rewards are sent to the server first
 * and added to the cached Customer only after a successful reply.
 */
package com.ixbeza.nikipoo.ui.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.room.Room;

import com.google.gson.JsonObject;
import com.ixbeza.nikipoo.R;
import com.ixbeza.nikipoo.SharedPref;
import com.ixbeza.nikipoo.api.APIMethods;
import com.ixbeza.nikipoo.firebase.CloudMessageHelper;
import com.ixbeza.nikipoo.firebase.FirebaseTopic;
import com.ixbeza.nikipoo.interfaces.AnonymousLoginDialogListener;
import com.ixbeza.nikipoo.model.BasicUser;
import com.ixbeza.nikipoo.model.NikiPooResponse;
import com.ixbeza.nikipoo.model.Update;
import com.ixbeza.nikipoo.model.User;
import com.ixbeza.nikipoo.modelnew.CategoryNew;
import com.ixbeza.nikipoo.modelnew.Customer;
import com.ixbeza.nikipoo.presenter.ToView;
import com.ixbeza.nikipoo.room.content.ContentDb;
import com.ixbeza.nikipoo.ui.custom.NikiPooToolbar;
import com.ixbeza.nikipoo.ui.custom.Splash;
import com.ixbeza.nikipoo.ui.dialogs.AnonymousLoginDialog;
import com.ixbeza.nikipoo.ui.dialogs.CustomGeneralDialog;
import com.ixbeza.nikipoo.ui.fragments.FragmentApps;
import com.ixbeza.nikipoo.ui.fragments.FragmentChampions;
import com.ixbeza.nikipoo.ui.fragments.FragmentContent;
import com.ixbeza.nikipoo.ui.fragments.FragmentContentUser;
import com.ixbeza.nikipoo.ui.fragments.FragmentHome;
import com.ixbeza.nikipoo.ui.fragments.FragmentPromotions;
import com.ixbeza.nikipoo.update.UpdateManager;
import com.ixbeza.nikipoo.utils.CPermission;
import com.ixbeza.nikipoo.utils.Persian;
import com.ixbeza.nikipoo.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Implements ToView so that APIMethods can deliver results to updateView, with the state argument
 * echoing the tag given when the request was made.
 */
public class MainActivity extends BaseActivity implements ToView {

    /**
     * Navigation path values read by NikiPooToolbar.update: home alone, home then content, home
     * then champions, and the two-step combinations of these. Only updateFragmentForward,
     * updateFragmentBackward and removeChampionsDialog change them.
     */
    public static final int FRAGMENT_STATE_HOME = 1;
    public static final int FRAGMENT_STATE_HOME_CONTENT = 2;
    public static final int FRAGMENT_STATE_HOME_CHAMPION = 3;
    public static final int FRAGMENT_STATE_HOME_CHAMPION_CONTENT = 4;
    public static final int FRAGMENT_STATE_HOME_CONTENT_CHAMPION = 5;
    public static final int FRAGMENT_STATE_HOME_MINI_APPS = 6;
    /**
     * Fragment indexes taken by loadFragment and getFragment; they overlap numerically with the
     * path values above, so the two sets must not be mixed.
     */
    public static final int FRAGMENT_HOME = 0;
    public static final int FRAGMENT_CONTENT = 1;
    public static final int FRAGMENT_CHAMPIONS = 2;
    public static final int FRAGMENT_MINI_APPS = 3;
    public static final int FRAGMENT_CONTENT_USER = 4;
    /**
     * Starts at FRAGMENT_STATE_HOME because the first fragment loaded is FragmentHome.
     */
    public int fragmentState = FRAGMENT_STATE_HOME;
    /**
     * Request tags passed to APIMethods and returned to updateView; updateView pairs each request
     * tag with APIMethods.SUCCESS or ERROR, and any pair it does not list is ignored.
     */
    public static final int STATE_GET_USER_INFO_MAIN = 1;
    public static final int STATE_GET_USER_INFO_MAIN_SUCCESSFUL = 2;
    public static final int STATE_GET_USER_INFO_MAIN_ERROR = 3;
    public static final int STATE_GET_USER_INFO_UPDATE = 4;
    public static final int STATE_GET_USER_INFO_UPDATE_SUCCESSFUL = 5;
    public static final int STATE_GET_USER_INFO_UPDATE_ERROR = 6;
    public static final int STATE_REGISTER_ANONYMOUS = 7;
    public static final int STATE_REGISTER_ANONYMOUS_SUCCESSFUL = 8;
    public static final int STATE_REGISTER_ANONYMOUS_ERROR = 9;
    public static final int STATE_REFRESH_TOKEN = 10;
    public static final int STATE_REFRESH_TOKEN_SUCCESSFUL = 11;
    public static final int STATE_REFRESH_TOKEN_ERROR = 12;
    public static final int STATE_FETCH_PURCHASED_CONTENT = 13;
    public static final int STATE_FETCH_PURCHASED_CONTENT_SUCCESS = 14;
    public static final int STATE_FETCH_PURCHASED_CONTENT_ERROR = 15;
    public static final int STATE_GET_CHAMPIONS = 16;
    public static final int STATE_GET_CHAMPIONS_SUCCESS = 17;
    public static final int STATE_GET_CATEGORIES = 18;
    public static final int STATE_GET_CATEGORIES_SUCCESS = 19;
    public static final int STATE_GET_CATEGORIES_ERROR = 20;
    public static final int STATE_REWARD_NIKIPOOL_REGISTER = 21;
    public static final int STATE_REWARD_NIKIPOOL_AD = 22;
    public static final int STATE_GET_UPDATE = 23;
    public boolean offlineMode = true;
    public static final int CONTENT_PLAYED_TYPE_IMAGE = 2;
    public static final int CONTENT_PLAYED_TYPE_VIDEO = 3;
    public static final int CONTENT_PLAYED_TYPE_MUSIC = 4;
    public static final int CONTENT_PLAYED_TYPE_GAME = 5;
    public static final int CONTENT_PLAYED_TYPE_APP = 6;
    public static final int CONTENT_PLAYED_TYPE_DOCUMENT = 7;
    public static final int NIKIPOOL_PACKAGES_VISITED = 1;
    /**
     * Set by the first back press on the home screen and cleared 2000 ms later, so only a second
     * press inside that window closes the activity.
     */
    boolean allowExit = false;
    private APIMethods api;

    /**
     * Categories from the launch request, held until the promotions fragment finishes; null means
     * they have not arrived yet or have already been handed to FragmentHome.
     */
    private ArrayList<CategoryNew> homeCategories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView so the layout is inflated with the Persian configuration.
        setLocale("fa");
        setContentView(R.layout.activity_main);
        setWidgetReferences();
        setClickListeners();

        // Created before manageLaunch, which sends its first request through it.
        api = new APIMethods(this);

        NikiPooToolbar.manage(this);
        // Runs before manageLaunch so that the launch decision sees preferences after the one-time
        // wipe.
        cleanCredentialsIFNecessary();
        manageLaunch();

        FirebaseTopic.firstOpen(this);
        FirebaseTopic.flavor();
    }

    private void cleanCredentialsIFNecessary() {
        // On the first launch flagged by SharedPref, the whole default preferences file is
        // cleared; the flag is written after the clear so that the clear cannot undo it, even if
        // both live in the same file.
        if (SharedPref.isFirstLaunchV4(this)) {
            PreferenceManager.getDefaultSharedPreferences(this)
                    .edit()
                    .clear()
                    .apply();
            SharedPref.setFirstLaunchV4(this, false);
        }
    }

    private void testCloudMessage() {
        HashMap<String, String> datas = new HashMap<>();
        datas.put("expiration_time", String.valueOf(-1));
        datas.put("cloud_message_id", String.valueOf(new Random().nextInt()));
        datas.put("display_type", String.valueOf(1));
        datas.put("action", String.valueOf(10));
        datas.put("url", "https://telegram.me/sample_user");
        datas.put("which_button", String.valueOf(0));
        datas.put("champion_id", String.valueOf(31));
        datas.put("show_creativity", String.valueOf(false));
        datas.put("display_title", "my title");
        datas.put("display_text", "جدیدترین کارتون باب اسفنجی رو از دست ندید");
        datas.put("display_image", "https://static.farakav.com/files/pictures/thumb/01456990.jpg");
        datas.put("full_text", "fsdfsdf cdsfvcdscfsdcsd dsfc sdfsdf csdc dsf sdf");
        datas.put("content_id", "2779");
        datas.put("cancelled_message_id", String.valueOf(123));
        CloudMessageHelper.processMessage(this, datas);
    }

    /**
     * Shows the login dialog when there is no access token, otherwise loads the user info behind the splash.
     */
    private void manageLaunch() {
        String accessToken = SharedPref.getAccessToken(MainActivity.this);
        /**
         * User is not registered.
         */
        if (Utils.hasNoValue(accessToken)) {
            // onAnonymousLoginDone re-enters manageLaunch, which should now find a token and take
            // the splash branch; onPhoneLogin closes this activity and opens PhoneNumberActivity,
            // telling it which screen sent it.
            AnonymousLoginDialog anonymousLoginDialog = new AnonymousLoginDialog(this, new AnonymousLoginDialogListener() {
                @Override
                public void onPhoneLogin() {
                    MainActivity.this.finish();
                    Intent intent = new Intent(MainActivity.this, PhoneNumberActivity.class);
                    intent.putExtra("sender", MainActivity.class.getSimpleName());
                    startActivity(intent);
                }

                @Override
                public void onAnonymousLoginDone() {
                    manageLaunch();
                }
            });
            anonymousLoginDialog.show();
        }
        /**
         * User is registered.
         */
        else {
            // The splash goes up before the request so that it covers the screen until the
            // categories reply removes it or an error message is shown on it.
            Splash.getInstance().addSplash(MainActivity.this);
            getUserInfo(MainActivity.STATE_GET_USER_INFO_MAIN);
        }
    }

    /**
     * The state picks the updateView branch: STATE_GET_USER_INFO_MAIN continues the launch chain,
     * while STATE_GET_USER_INFO_UPDATE only refreshes the cached Customer and toolbar. Uses the
     * stored token and the cached Customer's username.
     */
    public void getUserInfo(int state) {
        api.getCustomerByPhoneNo(state, SharedPref.getAccessToken(this), Customer.getCustomer(this).getUsername());
    }

    public void rewardNikipoolRegister() {
        Customer customer = Customer.getCustomer(this);
        // Sent only when both the cached wallet and plus are zero; for example, wallet 0 and plus
        // 1 sends nothing. The body is {"customer_niki_wallet":{"customer_id":id,"amount":3000}},
        // and the local wallet grows only in the STATE_REWARD_NIKIPOOL_REGISTER success branch.
        if (customer.getNiki_wallet() == 0 && customer.getPlus() == 0) {
            JsonObject body = new JsonObject();
            JsonObject customer_niki_wallet = new JsonObject();
            customer_niki_wallet.addProperty("customer_id", Customer.getCustomer(this).getId());
            customer_niki_wallet.addProperty("amount", 3000);
            body.add("customer_niki_wallet", customer_niki_wallet);
            api.updateNikipool(STATE_REWARD_NIKIPOOL_REGISTER, SharedPref.getAccessToken(this), body);
        }
    }

    /**
     * Unlike the register reward, this has no guard: each call requests 50 more, and the local
     * wallet is credited only in the STATE_REWARD_NIKIPOOL_AD success branch.
     */
    public void rewardNikipoolAd() {
        JsonObject body = new JsonObject();
        JsonObject customer_niki_wallet = new JsonObject();
        customer_niki_wallet.addProperty("customer_id", Customer.getCustomer(this).getId());
        customer_niki_wallet.addProperty("amount", 50);
        body.add("customer_niki_wallet", customer_niki_wallet);
        api.updateNikipool(STATE_REWARD_NIKIPOOL_AD, SharedPref.getAccessToken(this), body);
    }

    private void setClickListeners() {
    }

    private void setWidgetReferences() {
    }

    /**
     * Requests page 1 with up to 250 categories whose parentCategoryId is 0, filtered by the
     * manufacturer id from the champion_id string resource; the reply arrives as
     * STATE_GET_CATEGORIES.
     */
    public void getCategories() {
        HashMap<String, String> params = new HashMap<>();
        params.put("limit", String.valueOf(250));
        params.put("page", String.valueOf(1));
        params.put("parentCategoryId", String.valueOf(0));
        params.put("manufacturer_id", getString(R.string.champion_id));
        api.getCategoriesNew(STATE_GET_CATEGORIES, SharedPref.getAccessToken(this), params);
    }

    public void loadFragment(int fragmentIndex, Bundle params) {
        Fragment frag = getFragment(fragmentIndex, params);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Removal and add share one transaction, so the old instance and the new one are swapped
        // in a single commit.
        removeFragmentIfAny(frag, transaction);
        // Tagged with the full class name, which is the tag that removeChampionsDialog and
        // onActivityResult later look up.
        transaction.add(R.id.fram, frag, frag.getClass().getName());
        transaction.commit();
        // The path is advanced at once even though the commit runs asynchronously, so the toolbar
        // is updated before the fragment is attached.
        updateFragmentForward(fragmentIndex);
        NikiPooToolbar.update(this, fragmentState);
        if (fragmentIndex == FRAGMENT_CONTENT)
            NikiPooToolbar.updateLogo(this, params);
    }

    /**
     * Removes at most one attached fragment, the first that either has the same class as frag or
     * is a FragmentContentUser while a FragmentContent is being added. Adding a
     * FragmentContentUser does not remove an existing FragmentContent.
     */
    private void removeFragmentIfAny(Fragment frag, FragmentTransaction transaction) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment frag_ : fragments) {
            if (frag_.getClass().equals(frag.getClass())) {
                transaction.remove(frag_);
                break;
            } else if (frag_ instanceof FragmentContentUser && frag instanceof FragmentContent) {
                transaction.remove(frag_);
                break;
            }
        }

    }

    /**
     * The path is set to HOME_CONTENT whatever it was before and even when no champions fragment
     * is attached.
     */
    public void removeChampionsDialog() {
        FragmentChampions frag = (FragmentChampions)
                getSupportFragmentManager().findFragmentByTag(FragmentChampions.class.getName());
        if (frag != null)
            getSupportFragmentManager().beginTransaction().remove(frag).commit();
        fragmentState = FRAGMENT_STATE_HOME_CONTENT;
    }

    /**
     * Removes every attached fragment except FragmentHome in one commit, then resets the path to
     * HOME and refreshes the toolbar.
     */
    public void goBackToHome() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment f : fragments)
            if (!(f instanceof FragmentHome))
                transaction.remove(f);
        transaction.commit();
        updateFragmentForward(FRAGMENT_HOME);
        NikiPooToolbar.update(this, fragmentState);
    }

    /**
     * Champions gets no arguments. An unknown index yields a blank Fragment, which loadFragment
     * still adds and for which updateFragmentForward leaves the path unchanged.
     */
    private Fragment getFragment(int fragmentIndex, Bundle params) {
        switch (fragmentIndex) {
            case FRAGMENT_HOME:
                FragmentHome home = new FragmentHome();
                home.setArguments(params);
                return home;
            case FRAGMENT_CONTENT:
                FragmentContent content = new FragmentContent();
                content.setArguments(params);
                return content;
            case FRAGMENT_CHAMPIONS:
                return new FragmentChampions();
            case FRAGMENT_MINI_APPS:
                FragmentApps apps = new FragmentApps();
                apps.setArguments(params);
                return apps;
            case FRAGMENT_CONTENT_USER:
                FragmentContentUser userContents = new FragmentContentUser();
                userContents.setArguments(params);
                return userContents;
            default:
                return new Fragment();
        }
    }

    /**
     * Adds one step to the path. For example, from HOME, champions gives HOME_CHAMPION, and
     * content then gives HOME_CHAMPION_CONTENT. Mini apps always gives HOME_MINI_APPS.
     * Combinations not listed keep the current value, so loading content again from HOME_CONTENT
     * stays HOME_CONTENT.
     */
    public void updateFragmentForward(int fragmentIndex) {
        if (fragmentIndex == FRAGMENT_HOME)
            fragmentState = FRAGMENT_STATE_HOME;
        else if (fragmentIndex == FRAGMENT_CONTENT || fragmentIndex == FRAGMENT_CONTENT_USER) {
            if (fragmentState == FRAGMENT_STATE_HOME_CHAMPION)
                fragmentState = FRAGMENT_STATE_HOME_CHAMPION_CONTENT;
            else if (fragmentState == FRAGMENT_STATE_HOME)
                fragmentState = FRAGMENT_STATE_HOME_CONTENT;
        } else if (fragmentIndex == FRAGMENT_CHAMPIONS) {
            if (fragmentState == FRAGMENT_STATE_HOME)
                fragmentState = FRAGMENT_STATE_HOME_CHAMPION;
            else if (fragmentState == FRAGMENT_STATE_HOME_CONTENT)
                fragmentState = FRAGMENT_STATE_HOME_CONTENT_CHAMPION;
        } else if (fragmentIndex == FRAGMENT_MINI_APPS) {
            fragmentState = FRAGMENT_STATE_HOME_MINI_APPS;
        }
    }

    /**
     * Drops the last step of the path: each two-step path returns to its first step, for example
     * HOME_CONTENT_CHAMPION gives HOME_CONTENT, each one-step path returns to HOME, and HOME stays
     * HOME.
     */
    public void updateFragmentBackward() {
        switch (fragmentState) {
            case FRAGMENT_STATE_HOME:
                break;
            case FRAGMENT_STATE_HOME_CONTENT:
                fragmentState = FRAGMENT_STATE_HOME;
                break;
            case FRAGMENT_STATE_HOME_CHAMPION:
                fragmentState = FRAGMENT_STATE_HOME;
                break;
            case FRAGMENT_STATE_HOME_MINI_APPS:
                fragmentState = FRAGMENT_STATE_HOME;
                break;
            case FRAGMENT_STATE_HOME_CHAMPION_CONTENT:
                fragmentState = FRAGMENT_STATE_HOME_CHAMPION;
                break;
            case FRAGMENT_STATE_HOME_CONTENT_CHAMPION:
                fragmentState = FRAGMENT_STATE_HOME_CONTENT;
                break;
        }
    }

    /**
     * Uses the cached User's id and phone number; on success, the STATE_REFRESH_TOKEN branch
     * stores the new token, and errors are not handled.
     */
    public void refreshToken() {
        User user = User.getUser(this);
        api.refreshToken(STATE_REFRESH_TOKEN, user.getId(), user.getPhoneNo());
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The list is copied before reversing, so the manager's own list is left as it is, and the
        // last fragment in getFragments is examined first.
        ArrayList<Fragment> fragments = new ArrayList<>(fragmentManager.getFragments());
        Collections.reverse(fragments);
        for (Fragment f : fragments) {
            // While promotions are showing, back is passed to the default handling and the path is
            // left unchanged.
            if (f instanceof FragmentPromotions) {
                super.onBackPressed();
                return;
            }
            boolean isFragmentContent = f instanceof FragmentContent;
            // A FragmentContent may consume the press itself, in which case nothing is removed.
            if (isFragmentContent)
                if (((FragmentContent) f).backPressed())
                    return;
            // The first non-home fragment found is closed, so each press removes exactly one
            // fragment and steps the path back once; closing content also resets the toolbar logo.
            if (!(f instanceof FragmentHome)) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(f);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
                transaction.commit();
                updateFragmentBackward();
                NikiPooToolbar.update(this, fragmentState);
                if (isFragmentContent)
                    NikiPooToolbar.updateLogo(this, null);
                return;
            }
        }

        // Reached only when no non-home fragment is attached.
        if (allowExit)
            super.onBackPressed();
        else {
            allowExit = true;
            Toast.makeText(this, R.string.message_double_back_exit, Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    allowExit = false;
                }
            }, 2000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("uuuuuuuuu", "onResume: ");
    }

    /**
     * Replaces the locale on this activity's resource configuration through the deprecated locale
     * field and updateConfiguration.
     */
    private void setLocale(String lang) {
        Locale myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void updateView(int state, int status, Object... params) {
        // status: 1 = data received successfully, 0 = failed
        if (state == STATE_GET_USER_INFO_MAIN && status == APIMethods.SUCCESS) {
            // Launch chain: saves the first returned customer if the list is non-empty, moves the
            // splash to its categories stage, then fires the categories request and the update
            // check without waiting for either.
            ArrayList<Customer> returnedData = (ArrayList<Customer>) params[0];
            if (Utils.hasValue(returnedData))
                Customer.saveCustomer(this, returnedData.get(0));
            NikiPooToolbar.update(this);
            Splash.getInstance().setState(Splash.STATE_CATEGORIES);
            getCategories();
            api.getUserSubscribedUserInfoUpdate(STATE_GET_UPDATE, SharedPref.getAccessToken(this), Utils.getAppVersionCode(this));
        }
        else if (state == STATE_GET_USER_INFO_MAIN && status == APIMethods.ERROR) {
            // The error text is shown only while the splash is still on screen.
            if (!Splash.getInstance().isRemoved())
                Splash.getInstance().setMessage(this, com.ixbeza.nikipoo.utils.Error.getText(this, null));
        }
        else if (state == STATE_GET_USER_INFO_UPDATE && status == APIMethods.SUCCESS) {
            ArrayList<Customer> returnedData = (ArrayList<Customer>) params[0];
            // An empty list returns early, so the cache, toolbar and Firebase topic stay
            // untouched.
            if (Utils.hasNoValue(returnedData))
                return;
            Customer customer = returnedData.get(0);
            Customer.saveCustomer(this, customer);
            NikiPooToolbar.update(this);
            // Chooses the Firebase topic from the refreshed wallet: exactly zero gives
            // nikipoolZero, any other value gives nikipoolBought.
            if (customer.getNiki_wallet() == 0)
                FirebaseTopic.nikipoolZero();
            else
                FirebaseTopic.nikipoolBought();
        }
        else if (state == STATE_GET_UPDATE && status == APIMethods.SUCCESS) {
            NikiPooResponse returnedData = (NikiPooResponse) params[0];
            // The response body is cast to User, and its update is passed to UpdateManager to
            // decide what to show.
            UpdateManager.check(this, ((User) returnedData.getResponse()).getUpdate());
        }
        else if (state == STATE_REFRESH_TOKEN && status == APIMethods.SUCCESS) {
            NikiPooResponse returnedData = (NikiPooResponse) params[0];
            String token = ((BasicUser) returnedData.getResponse()).getToken();
            SharedPref.setAccessToken(this, token);
        }
        else if (state == STATE_FETCH_PURCHASED_CONTENT && status == APIMethods.SUCCESS) {
            // A Room database is built on each reply and allows main-thread queries, because the
            // insert runs on the calling thread. The fetched flag is set only after insertAll
            // succeeds, so any exception leaves it unset, and the finally block closes the
            // database in both cases.
            ContentDb db = Room.databaseBuilder(this, ContentDb.class, "purchased_content_database").allowMainThreadQueries().build();
            try {
                NikiPooResponse returnedData = (NikiPooResponse) params[0];
                db.contentDao().insertAll((ArrayList) returnedData.getResponse());
                SharedPref.setPurchasedContentFetched(this, true);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.close();
            }
        }
        else if (state == STATE_GET_CATEGORIES && status == APIMethods.SUCCESS) {
            ArrayList<CategoryNew> returnedData = (ArrayList<CategoryNew>) params[0];
            // Two-party handshake on the splash singleton: if shouldFinish is already set, the
            // splash is removed now; otherwise the flag is set so that a later check can remove
            // it.
            if (Splash.getInstance().shouldFinish()) {
                Splash.getInstance().removeSplash(this);
            }
            else {
                Splash.getInstance().setShouldFinish(true);
            }
            // Kept for the promotions onFinish callback, which passes the categories to
            // FragmentHome.
            homeCategories = returnedData;
        }
        else if (state == STATE_GET_CATEGORIES && status == APIMethods.ERROR) {
            Splash.getInstance().setMessage(this, com.ixbeza.nikipoo.utils.Error.getText(this, null));
        }
        else if (state == STATE_REWARD_NIKIPOOL_REGISTER && status == APIMethods.SUCCESS) {
            // On a successful register reward, the dialog is shown and the same 3000 is added to
            // the cached wallet; for example, 0 becomes 3000. The wallet is then saved and the
            // toolbar refreshed.
            CustomGeneralDialog generalDialog = new CustomGeneralDialog(this, null, true);
            generalDialog
                    .setTitle("کاربر گرامی")
                    .setMessage(Persian.persianalize("تعداد 3000 نیکی پول به عنوان هدیه ثبت نام به شما تعلق گرفت."))
                    .setOk("باشه")
                    .show();
            Customer customer = Customer.getCustomer(this);
            customer.setNiki_wallet(customer.getNiki_wallet() + 3000);
            Customer.saveCustomer(this, customer);
            NikiPooToolbar.update(this);
        }
        else if (state == STATE_REWARD_NIKIPOOL_AD && status == APIMethods.SUCCESS) {
            // On success, 50 is added to the cached wallet (for example, 120 becomes 170), saved,
            // and then animated in the toolbar.
            Customer customer = Customer.getCustomer(this);
            customer.setNiki_wallet(customer.getNiki_wallet() + 50);
            Customer.saveCustomer(this, customer);
            NikiPooToolbar.animateNikipool(this, 50);
        }
    }

    /**
     * Adds the promotions fragment under its simple class name, unlike loadFragment's full-name
     * tags, and hides the toolbar while it shows.
     */
    public void loadPromotion() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentPromotions fragmentPromotions = new FragmentPromotions();
        fragmentPromotions.setListener(new FragmentPromotions.FinishListener() {
            @Override
            public void onFinish() {
                // If the categories have not arrived, the promotion is removed, the splash
                // handshake is reset, and the launch restarts from manageLaunch.
                if (homeCategories == null) {
                    getSupportFragmentManager().beginTransaction().remove(fragmentPromotions).commit();
                    Splash.getInstance().setShouldFinish(false);
                    manageLaunch();
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("categories", homeCategories);
                // Cleared after being put in the bundle, so a later onFinish takes the relaunch
                // branch instead of reusing these categories.
                homeCategories = null;
                loadFragment(MainActivity.FRAGMENT_HOME, bundle);
                // Called after FragmentHome is loaded; it sends a request only if the cached
                // wallet and plus are both zero.
                rewardNikipoolRegister();
                getSupportFragmentManager().beginTransaction().remove(fragmentPromotions).commit();
            }
        });
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.fram, fragmentPromotions, fragmentPromotions.getClass().getSimpleName());
        transaction.commit();
        NikiPooToolbar.manageVisibility(this, View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 only refreshes the user info. Codes 2, 3 and 5 also refresh it, and, when
        // the app is not the full version, count plays. The count is read before it is
        // incremented, so stored counts 0, 3, 6 and so on show an interstitial, and the counts in
        // between do not.
        if (requestCode == 1)
            getUserInfo(STATE_GET_USER_INFO_UPDATE);
        else if (requestCode == 3 || requestCode == 5 || requestCode == 2) {
            getUserInfo(STATE_GET_USER_INFO_UPDATE);
            if (!SharedPref.isFullVersion(this)) {
                int playCount = SharedPref.getMediaPlayCount(this);
                SharedPref.setMediaPlayCount(this, playCount + 1);
                if (playCount % 3 == 0) {
                    FragmentContent fragmentContent = (FragmentContent) getSupportFragmentManager()
                            .findFragmentByTag(FragmentContent.class.getName());
                    if (fragmentContent != null && fragmentContent.ad != null)
                        fragmentContent.ad.showInterstitial();
                }
            }
        }
        else if (requestCode == 1002) {
            // Code 1002 is forwarded to the attached content fragment's marketOOP, if both exist.
            FragmentContent fragmentContent = (FragmentContent) getSupportFragmentManager()
                    .findFragmentByTag(FragmentContent.class.getName());
            if (fragmentContent != null && fragmentContent.marketOOP != null)
                    fragmentContent.marketOOP.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == UpdateManager.REQUEST_CODE) {
            // After UpdateManager's permission request, the APK is downloaded only if read/write
            // permission is now held. A forced update then closes all of the task's activities,
            // whether or not the permission was granted.
            if (CPermission.justCheckReadWritePermission(this))
                UpdateManager.downloadApkBySystem(this, Update.getUpdate(this));
            if (Update.getUpdate(this).isForce())
                try {
                    finishAffinity();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Resets the splash handshake on the singleton so that a later instance of this
            // activity does not start with a stale shouldFinish flag.
            Splash.getInstance().setShouldFinish(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

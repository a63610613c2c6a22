/*
 * Runs a two-page profile wizard in a non-swipeable pager, with an avatar page followed by an info
 * page. The page fragments call move to navigate, and finishing the info page closes the wizard
 * and opens PhoneNumberActivity. An avatar picked in another activity comes back through
 * onActivityResult and is handed to the first fragment. Both back navigation and the exit icon
 * close the whole task via finishAffinity.
 */
package com.ixbeza.nikipoo.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixbeza.nikipoo.R;
import com.ixbeza.nikipoo.ui.adapters.ProfileWizardAdapter;
import com.ixbeza.nikipoo.ui.custom.NonSwipeableViewPager;
import com.ixbeza.nikipoo.ui.fragments.FragmentProfileWizardAvatar;
import com.ixbeza.nikipoo.ui.fragments.FragmentProfileWizardInfo;
import com.ixbeza.nikipoo.utils.Persian;
import com.ixbeza.nikipoo.utils.Utils;

public class ProfileWizardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code that the avatar fragment's launch must use so that onActivityResult routes the
     * result here.
     */
    public static final int REQUEST_CODE_AVATAR = 65;
    private ImageView ivBack;
    private LinearLayout llTab1Avatar, llTab2Info;
    private TextView tvText, tvAppVersion;
    private NonSwipeableViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The "fa" locale is applied before super.onCreate so that the layout inflated below picks
        // up Persian resources.
        Utils.setLocale(this, "fa");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_wizard);
        setWidgetReferences();
        setWidgetListeners();
        setupActivity();
    }

    private void setWidgetReferences() {
        viewPager = findViewById(R.id.vpapw);
        llTab1Avatar = findViewById(R.id.llapwTabAvatar);
        llTab2Info = findViewById(R.id.llapwTabName);
        ivBack = findViewById(R.id.ivapwExit);
        tvText = findViewById(R.id.tvapwText);
        tvAppVersion = findViewById(R.id.tvapwAppVersion);
    }

    private void setWidgetListeners() {
        ivBack.setOnClickListener(this);
    }

    private void setupActivity() {
        llTab1Avatar.setSelected(true);
        tvAppVersion.setText(Persian.persianalize("4.4.5"));
        setDetailText();
        setupViewPager();
    }

    private void setupViewPager() {
        ProfileWizardAdapter pa = new ProfileWizardAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pa);
        // Keeps both wizard pages alive when the other page is shown.
        viewPager.setOffscreenPageLimit(2);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            // Keeps the two tab highlights in step with the current page; only positions 0 and 1
            // exist.
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    llTab1Avatar.setSelected(true);
                    llTab2Info.setSelected(false);
                } else if (position == 1) {
                    llTab1Avatar.setSelected(false);
                    llTab2Info.setSelected(true);
                }
            }
        });
    }

    private void setDetailText() {
        String text = "در نیکی پو می تونید از 3000+ کارتون، 300+ بازی جذاب و 400+ کاردستی و رنگ آمیزی از قهرمانان لذت ببرید";
        tvText.setText(Persian.persianalize(text));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Assumes the first fragment in the manager is the avatar page; a missing or
            // differently typed fragment throws, and the exception is caught and printed.
            case REQUEST_CODE_AVATAR:
                if (data == null) {
                    return;
                }

                try {
                    int avatarId = data.getIntExtra("avatar_id", -1);
                    String avatarUrl = data.getStringExtra("avatar_url");
                    FragmentProfileWizardAvatar fpwa = (FragmentProfileWizardAvatar) getSupportFragmentManager().getFragments().get(0);
                    fpwa.setAvatarId(avatarId);
                    fpwa.setAvatarUrl(avatarUrl);
                    fpwa.setAvatar();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * After the default back handling, finishAffinity also closes every activity below this one in
     * the task.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishAffinity();
    }

    @Override
    public void onClick(View v) {
        if (v == ivBack) {
            finishAffinity();
        }
    }

    /**
     * from is a fragment's simple class name and direction is "forward" or "backward"; any other
     * combination is ignored. Forward from the info page finishes the wizard and opens
     * PhoneNumberActivity with sender set to "ProfileWizardActivity".
     */
    public void move(String from, String direction) {
        if (from.equals(FragmentProfileWizardAvatar.class.getSimpleName()) && direction.equals("forward")) {
            viewPager.setCurrentItem(1);
        } else if (from.equals(FragmentProfileWizardInfo.class.getSimpleName()) && direction.equals("forward")) {
            finish();
            Intent intent = new Intent(this, PhoneNumberActivity.class);
            intent.putExtra("sender", this.getClass().getSimpleName());
            startActivity(intent);
        } else if (from.equals(FragmentProfileWizardInfo.class.getSimpleName()) && direction.equals("backward")) {
            viewPager.setCurrentItem(0);
        }
    }

}

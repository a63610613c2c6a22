/*
 * Supplies the profile wizard's two fixed pages to a ViewPager. getItem builds a new avatar
 * fragment for position 0 and an info fragment for any other position. getCount limits the
 * positions to 0 and 1.
 */
package com.ixbeza.nikipoo.ui.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixbeza.nikipoo.ui.fragments.FragmentProfileWizardAvatar;
import com.ixbeza.nikipoo.ui.fragments.FragmentProfileWizardInfo;

/**
 * The two wizard pages: the avatar on page 0, the info on page 1.
 */
public class ProfileWizardAdapter extends FragmentPagerAdapter {

    public ProfileWizardAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? new FragmentProfileWizardAvatar() : new FragmentProfileWizardInfo();
    }

    @Override
    public int getCount() {
        return 2;
    }
}

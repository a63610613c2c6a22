/*
 * First wizard page: shows the chosen avatar and lets the user pick another or move on.
 * ProfileWizardActivity pushes the chosen id and url into the fragment. setAvatar draws the url
 * into ivAvatar once the view exists. onCreateView also calls setAvatar, so a url stored before
 * the view was built still shows.
 */
package com.ixbeza.nikipoo.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixbeza.nikipoo.R;
import com.ixbeza.nikipoo.ui.activities.AvatarsActivity;
import com.ixbeza.nikipoo.ui.activities.ProfileWizardActivity;
import com.ixbeza.nikipoo.utils.CircleTransform;
import com.ixbeza.nikipoo.utils.Utils;
import com.squareup.picasso.Picasso;

/**
 * Wizard page 0: tapping the avatar opens AvatarsActivity, whose result ProfileWizardActivity
 * hands back through setAvatarId, setAvatarUrl and setAvatar.
 */
public class FragmentProfileWizardAvatar extends Fragment implements View.OnClickListener {

    private ImageView ivAvatar;
    private TextView tvNext;
    /**
     * -1 means no avatar has been chosen yet.
     */
    private int avatarId = -1;
    private String avatarUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getLayoutInflater().inflate(R.layout.fragment_profile_wizard_avatar, null);
        ivAvatar = view.findViewById(R.id.ivfpwaAvatar);
        tvNext = view.findViewById(R.id.tvfpwaNext);
        ivAvatar.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        setAvatar();
        return view;
    }

    public void setAvatarId(int avatarId) {
        this.avatarId = avatarId;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /**
     * Shows the chosen avatar; without one the placeholder of the layout stays.
     */
    public void setAvatar() {
        // ivAvatar is null before onCreateView, so an early call does nothing and the url is drawn
        // when onCreateView calls this again.
        if (ivAvatar != null && Utils.hasValue(avatarUrl))
            Picasso.get().load(avatarUrl).transform(new CircleTransform()).into(ivAvatar);
    }

    @Override
    public void onClick(View v) {
        // ivAvatar opens the avatar picker. tvNext asks the activity to move forward, naming this
        // page by its class's simple name.
        if (v == ivAvatar) {
            // Started through the activity, so the result arrives in its onActivityResult.
            getActivity().startActivityForResult(new Intent(getActivity(), AvatarsActivity.class), ProfileWizardActivity.REQUEST_CODE_AVATAR);
        } else if (v == tvNext) {
            ((ProfileWizardActivity) getActivity()).move(getClass().getSimpleName(), "forward");
        }
    }
}

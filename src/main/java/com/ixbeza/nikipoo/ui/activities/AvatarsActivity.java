/*
 * Loads the avatar list from the server and shows it as a five-column grid of circular images.
 * onCreate starts the request through getAvatars, and the answer comes back in updateView.
 * updateView either sets the adapter over the avatars field or shows the error view, whose reload
 * button runs getAvatars again. The adapter reads that same field, and a tap on a cell passes its
 * avatar to returnAvatar, which sets the result and closes the screen.
 */
package com.ixbeza.nikipoo.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbeza.nikipoo.R;
import com.ixbeza.nikipoo.SharedPref;
import com.ixbeza.nikipoo.api.APIMethods;
import com.ixbeza.nikipoo.model.Avatar;
import com.ixbeza.nikipoo.model.NikiPooResponse;
import com.ixbeza.nikipoo.presenter.ToView;
import com.ixbeza.nikipoo.ui.custom.GeneralToolbar;
import com.ixbeza.nikipoo.utils.CircleTransform;
import com.ixbeza.nikipoo.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Lists the server's avatars. A tap returns the chosen one as the extras "avatar_id" (int) and
 * "avatar_url" (String); back returns no Intent.
 */
public class AvatarsActivity extends BaseActivity implements View.OnClickListener, ToView {

    /**
     * Passed to the API, which hands it back to updateView; updateView never checks it, since this
     * is the screen's only request.
     */
    private static final int STATE_GET_AVATARS = 1;
    private RecyclerView recyclerView;
    private View llLoading, llError, btnReload;
    /**
     * Assigned in updateView before the adapter is created; every adapter method reads it.
     */
    private List<Avatar> avatars;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avatars);
        recyclerView = findViewById(R.id.rcvaaAvatars);
        llLoading = findViewById(R.id.llLoading);
        llError = findViewById(R.id.llError);
        btnReload = findViewById(R.id.btnReload);
        btnReload.setOnClickListener(this);
        GeneralToolbar.manage(this, "انتخاب آواتار");
        // Five columns, matching the width / 5 cell size in onCreateViewHolder.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        getAvatars();
    }

    /**
     * Shows the loading view and hides any earlier error before each request, so a reload starts
     * from the loading state.
     */
    private void getAvatars() {
        llLoading.setVisibility(View.VISIBLE);
        llError.setVisibility(View.INVISIBLE);
        new APIMethods(this).getAvatars(STATE_GET_AVATARS, SharedPref.getAccessToken(this));
    }

    @Override
    public void onClick(View v) {
        if (v == btnReload)
            getAvatars();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void updateView(int requestCode, int status, Object... data) {
        llLoading.setVisibility(View.INVISIBLE);
        // The short-circuit casts data[0] only on SUCCESS. The assignment to avatars happens
        // inside the condition, so the field is set even when hasValue then rejects the list. In
        // that case, or on any failure, the error view with its reload button appears.
        if (status == APIMethods.SUCCESS && Utils.hasValue(avatars = ((NikiPooResponse<List<Avatar>>) data[0]).getResponse()))
            recyclerView.setAdapter(new AvatarAdapter());
        else
            llError.setVisibility(View.VISIBLE);
    }

    /**
     * Gives RESULT_OK with the avatar's id and url as extras, then finishes, so one tap ends the
     * screen.
     */
    private void returnAvatar(Avatar avatar) {
        Intent data = new Intent();
        data.putExtra("avatar_id", avatar.getId());
        data.putExtra("avatar_url", avatar.getUrl());
        setResult(RESULT_OK, data);
        finish();
    }

    private class AvatarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView iv = new ImageView(AvatarsActivity.this);
            // Each cell is a square one fifth of the grid's width, e.g. 1080 px gives 216 px. If
            // the parent has not been measured yet, getWidth is 0 and so is the cell.
            int size = parent.getWidth() / 5;
            iv.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            int padding = Utils.dpToPixInt(AvatarsActivity.this, 8);
            iv.setPadding(padding, padding, padding, padding);
            // Empty anonymous subclass, because RecyclerView.ViewHolder is abstract; the ImageView
            // itself is the item view.
            return new RecyclerView.ViewHolder(iv) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // final so the click listener below can capture the avatar bound at this position.
            final Avatar avatar = avatars.get(position);
            ImageView iv = (ImageView) holder.itemView;
            if (Utils.hasValue(avatar.getUrl()))
                Picasso.get().load(avatar.getUrl()).transform(new CircleTransform()).into(iv);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    returnAvatar(avatar);
                }
            });
        }

        @Override
        public int getItemCount() {
            return avatars.size();
        }
    }
}

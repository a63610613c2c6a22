/*
 * Shows products as fixed-width tiles, each with the product's name and its first image loaded
 * through Picasso. The constructor's dimens is used in onCreateViewHolder as the tile width and as
 * the side of a square image, both in pixels. onBindViewHolder reads the product at each position
 * straight from the list passed in. A tap on a tile sends only its adapter position to the
 * SimpleItemClickListener, so the caller maps that position back to a product in the same list.
 */
package com.ixbeza.nikipoo.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbeza.nikipoo.R;
import com.ixbeza.nikipoo.interfaces.SimpleItemClickListener;
import com.ixbeza.nikipoo.modelnew.Product;
import com.ixbeza.nikipoo.utils.Utils;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.CategoryViewHolder> {
    private Activity activity;
    /**
     * Held by reference and read on every bind and count, so the caller's changes to this list
     * show up only after the adapter is notified.
     */
    private ArrayList<Product> items;
    private SimpleItemClickListener clickListener;
    private LayoutInflater inflater;
    /**
     * Pixel size, passed straight to LayoutParams for the tile width and for both sides of the
     * image.
     */
    private int dimens;

    public AppsAdapter(AppCompatActivity activity, SimpleItemClickListener clickListener, ArrayList<Product> items, int dimens) {
        this.activity = activity;
        this.items = items;
        this.clickListener = clickListener;
        this.dimens = dimens;
        // Fetched once from the activity and reused for every holder this adapter inflates.
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row has the same layout, so a single view type is enough.
        return 0;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FrameLayout v = (FrameLayout) inflater.inflate(R.layout.item_mini_app_large, parent, false);
        // Width is fixed to dimens while the height wraps the content. The vertical margin is 5 dp
        // turned into pixels for the activity's screen density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dimens, LinearLayout.LayoutParams.WRAP_CONTENT);
        int dp5 = Utils.dpToPixInt(activity, 5);
        params.setMargins(0, dp5, 0, dp5);
        v.setLayoutParams(params);
        ImageView ivPic = v.findViewById(R.id.ivimaPic);
        // Gives a square picture: with dimens 300 the image is 300 by 300 px inside a tile that is
        // 300 px wide.
        ivPic.setLayoutParams(new LinearLayout.LayoutParams(dimens, dimens));

        return new CategoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        Product item = items.get(position);

        holder.tvName.setText(item.getName());

        // Only the first image is used. When the image list or the first image's src has no
        // value, a pending load is cancelled and the layout's placeholder is shown again.
        if (Utils.hasValue(item.getImages()) && Utils.hasValue(item.getImages().get(0).getSrc())) {
            Picasso.get().load(item.getImages().get(0).getSrc()).into(holder.ivPic);
        } else {
            Picasso.get().cancelRequest(holder.ivPic);
            holder.ivPic.setImageResource(R.drawable.round_gray_category);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivPic;
        public TextView tvName, tvSee;
        /**
         * Built when the holder is constructed, from the adapter's clickListener field as it is at
         * that moment.
         */
        WeakReference<SimpleItemClickListener> weakClickListener = new WeakReference<>(clickListener);

        public CategoryViewHolder(View v) {
            super(v);
            ivPic = v.findViewById(R.id.ivimaPic);
            tvName = v.findViewById(R.id.tvimaTitle);
            tvSee = v.findViewById(R.id.tvimaSee);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the holder's current adapter position rather than the position it was
                    // bound at, so the index matches the list at the time of the tap.
                    weakClickListener.get().onItemClick(getAdapterPosition());
                }
            });
        }
    }

}

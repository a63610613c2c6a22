/*
 * Shows each Product as a square image in a RecyclerView, with side length and margins derived
 * from the dimens passed to the constructor. Each bind loads the product's first image with
 * Picasso, and a tap forwards the adapter position to the click listener.
 */
package com.ixbeza.nikipoo.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbeza.nikipoo.R;
import com.ixbeza.nikipoo.interfaces.SimpleItemClickListener;
import com.ixbeza.nikipoo.modelnew.Image;
import com.ixbeza.nikipoo.modelnew.Product;
import com.ixbeza.nikipoo.utils.Utils;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class PromotionsAdapter extends RecyclerView.Adapter<PromotionsAdapter.CategoryViewHolder> {

    private Activity activity;
    private LayoutInflater inflater;
    private SimpleItemClickListener clickListener;
    private ArrayList<Product> items;
    /**
     * Width and height of each cell in pixels. A seventh of it is also used as the margin on every
     * side.
     */
    private int dimens;

    public PromotionsAdapter(AppCompatActivity activity, SimpleItemClickListener clickListener, ArrayList<Product> items, int dimens) {
        this.activity = activity;
        this.items = items;
        this.clickListener = clickListener;
        this.dimens = dimens;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivPic;
        WeakReference<SimpleItemClickListener> weakClickListener;

        public CategoryViewHolder(View v) {
            super(v);

            // A weak reference to the adapter's listener, taken when the holder is created.
            weakClickListener = new WeakReference<>(clickListener);

            ivPic = v.findViewById(R.id.ivIcon);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Sends the position at tap time, which RecyclerView reports as -1 for an item
                    // already removed.
                    weakClickListener.get().onItemClick(getAdapterPosition());
                }
            });
        }
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView vgItem = (ImageView) inflater.inflate(R.layout.item_promotion, parent, false);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(dimens, dimens);
        // With dimens 140 each margin is 20, so one cell takes 180 pixels along the list.
        lp.setMargins(dimens / 7, dimens / 7, dimens / 7, dimens / 7);
        vgItem.setLayoutParams(lp);

        return new CategoryViewHolder(vgItem);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {

        Product product = items.get(position);

        // Only the first image is used. With no image or no source a pending load is cancelled and
        // the layout's placeholder is shown again, so a recycled holder drops its previous picture.
        if (Utils.hasValue(product.getImages())) {
            Image img = product.getImages().get(0);
            if (img != null && Utils.hasValue(img.getSrc())) {
                    Picasso.get().load(img.getSrc()).into(holder.ivPic);
                    return;
            }
        }
        Picasso.get().cancelRequest(holder.ivPic);
        holder.ivPic.setImageResource(R.drawable.round_gray_category);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // There is only one view type, so every holder can be reused for any row.
        return 0;
    }
}

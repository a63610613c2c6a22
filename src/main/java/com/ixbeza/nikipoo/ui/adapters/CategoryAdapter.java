/*
 * Shows CategoryNew items as icons that Picasso crops into circles, falling back to a round gray
 * placeholder. Every row uses the item_category layout and a single view type. A tap looks up the
 * category at the row's current position and passes the CategoryNew object itself to the
 * CategoryListener, so the listener never has to resolve an index.
 */
package com.ixbeza.nikipoo.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbeza.nikipoo.R;
import com.ixbeza.nikipoo.modelnew.CategoryNew;
import com.ixbeza.nikipoo.utils.CircleTransform;
import com.ixbeza.nikipoo.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
    private Activity activity;
    /**
     * Read on every bind, count and click, so the item a tap delivers is taken from this list as
     * it is at the moment of the tap.
     */
    private ArrayList<CategoryNew> items;
    private CategoryListener listener;
    private LayoutInflater inflater;

    public CategoryAdapter(AppCompatActivity activity, ArrayList<CategoryNew> items, CategoryListener listener) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;

        // One inflater is fetched in the constructor and reused for every holder.
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one layout, so only a single view type is reported.
        return 0;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent. The RecyclerView adds the view itself.
        FrameLayout v = (FrameLayout) inflater.inflate(R.layout.item_category, parent, false);

        return new CategoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        CategoryNew item = items.get(position);

        // A remote image is cropped round by CircleTransform. Without an image or src, the round
        // gray placeholder is set instead, after cancelling a load still pending for the reused
        // ImageView, so it replaces whatever that view showed or was about to show.
        if (item.getImage() != null && Utils.hasValue(item.getImage().getSrc())) {
            Picasso.get().load(item.getImage().getSrc()).transform(new CircleTransform()).into(holder.ivIcon);
        } else {
            Picasso.get().cancelRequest(holder.ivIcon);
            holder.ivIcon.setImageResource(R.drawable.round_gray_category);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivIcon;

        public CategoryViewHolder(View v) {
            super(v);
            ivIcon = v.findViewById(R.id.ivPic);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is looked up at tap time by the holder's current adapter position,
                    // so the listener gets whatever category sits in that row now.
                    listener.onCategory(items.get(getAdapterPosition()));
                }
            });
        }
    }

    /**
     * Receives the tapped category object rather than its position.
     */
    public interface CategoryListener {
        void onCategory(CategoryNew category);
    }

}

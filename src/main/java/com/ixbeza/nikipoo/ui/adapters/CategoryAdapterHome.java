/*
 * Shows CategoryNew items as icons loaded uncropped by Picasso, using the item_category_home
 * layout and a single view type. Rows without an image src fall back to a round gray placeholder.
 * A tap reads the category at the holder's current adapter position from the shared list and
 * passes that object to the CategoryListener.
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
import com.ixbeza.nikipoo.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CategoryAdapterHome extends RecyclerView.Adapter<CategoryAdapterHome.CategoryViewHolder> {
    private Activity activity;
    /**
     * Accessed directly on every bind, count and click, so its contents decide what each row and
     * each tap refers to.
     */
    private ArrayList<CategoryNew> items;
    private CategoryListener listener;
    private LayoutInflater inflater;

    public CategoryAdapterHome(AppCompatActivity activity, ArrayList<CategoryNew> items, CategoryListener listener) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;

        // Obtained once in the constructor and reused for each holder.
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout.
        return 0;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FrameLayout v = (FrameLayout) inflater.inflate(R.layout.item_category_home, parent, false);

        return new CategoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        CategoryNew item = items.get(position);

        // With no image or an empty src, a pending load is cancelled and the round gray
        // placeholder replaces any earlier picture in the recycled view.
        if (item.getImage() != null && Utils.hasValue(item.getImage().getSrc())) {
            // Loaded as is, with no transformation, into the icon.
            Picasso.get().load(item.getImage().getSrc()).into(holder.ivIcon);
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
                    // The lookup happens when the tap occurs, using the current adapter position,
                    // so the object handed over matches the list at that moment.
                    listener.onCategory(items.get(getAdapterPosition()));
                }
            });
        }
    }

    /**
     * Callback that receives the tapped category itself.
     */
    public interface CategoryListener {
        void onCategory(CategoryNew category);
    }

}

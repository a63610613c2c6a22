/*
 * Shows Manufacturer items as square image cells in a RecyclerView, sized and padded by values
 * passed to the constructor. Binding loads each item's image source with Picasso, or falls back to
 * a bundled icon when there is none. A tap on the image reports the current adapter position to a
 * SimpleItemClickListener, which each holder holds through a weak reference.
 */
package com.ixbeza.nikipoo.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbeza.nikipoo.R;
import com.ixbeza.nikipoo.interfaces.SimpleItemClickListener;
import com.ixbeza.nikipoo.modelnew.Manufacturer;
import com.ixbeza.nikipoo.utils.Utils;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class HomeChampionsAdapter extends RecyclerView.Adapter<HomeChampionsAdapter.ChampionViewHolder> {

    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Width and height in pixels for every cell, applied in onCreateViewHolder.
     */
    private int dimens;
    /**
     * Base padding: the sides get it whole, the top three quarters of it and the bottom five
     * quarters.
     */
    private int padding;
    private SimpleItemClickListener listener;
    private ArrayList<Manufacturer> items;
    private int lastPosition = -1;

    public HomeChampionsAdapter(AppCompatActivity activity, SimpleItemClickListener listener, ArrayList<Manufacturer> items,
                                int dimens, int padding) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
        this.dimens = dimens;
        this.padding = padding;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public HomeChampionsAdapter.ChampionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.item_home_champion,
                parent, false);
        // Replaces the inflated size so every cell is a square of dimens by dimens.
        view.setLayoutParams(new LinearLayout.LayoutParams(dimens, dimens));
        // Integer division rounds down: padding 20 gives top 15 and bottom 25, while padding 3
        // gives top 2 and bottom 3.
        view.setPadding(padding, padding * 3 / 4, padding, padding * 5 / 4);
        return new ChampionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HomeChampionsAdapter.ChampionViewHolder holder, int position) {
        Manufacturer item = items.get(position);

        //Set Avatar
        // A missing image, or a src that fails Utils.hasValue, shows the small champions icon
        // instead, so a recycled cell never keeps another champion's avatar.
        if (item.getImage() != null && Utils.hasValue(item.getImage().getSrc())) {
            Picasso.get().load(item.getImage().getSrc()).into(holder.ivPic);
        } else {
            // Cancelling first keeps a late Picasso load from a previous binding of this recycled
            // holder from replacing the fallback icon.
            Picasso.get().cancelRequest(holder.ivPic);
            holder.ivPic.setImageResource(R.drawable.champions_icon_small);
        }

        lastPosition = position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type, so all holders share one pool.
        return 0;
    }

    class ChampionViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivPic;
        /**
         * The adapter's listener field keeps a strong reference, so this wrapper does not clear
         * while the adapter is reachable.
         */
        private WeakReference<SimpleItemClickListener> weakClickListener;

        public ChampionViewHolder(View itemView) {
            super(itemView);
            ivPic = (ImageView) itemView.findViewById(R.id.ivicPic);

            weakClickListener = new WeakReference<>(listener);

            // Only the image takes taps, not the whole cell.
            ivPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so it stays current after inserts or
                    // moves, and is RecyclerView.NO_POSITION while the row is being removed.
                    weakClickListener.get().onItemClick(getAdapterPosition());
                }
            });
        }
    }
}

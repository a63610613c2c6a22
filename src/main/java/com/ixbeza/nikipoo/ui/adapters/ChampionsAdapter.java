/*
 * Shows Manufacturer items as square tiles whose side and padding come from the constructor, each
 * showing the manufacturer's image or a small fallback icon. On bind, a row that lies past the
 * last bound position plays the up_from_bottom animation, so rows entering from below animate.
 * Only a tap on the image is reported, and it reports the adapter position to a
 * SimpleItemClickListener held weakly by each holder.
 */
package com.ixbeza.nikipoo.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbeza.nikipoo.R;
import com.ixbeza.nikipoo.interfaces.SimpleItemClickListener;
import com.ixbeza.nikipoo.modelnew.Manufacturer;
import com.ixbeza.nikipoo.utils.Utils;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ChampionsAdapter extends RecyclerView.Adapter<ChampionsAdapter.ChampionViewHolder> {
    /**
     * Position of the most recently bound row. It starts at -1 so that the first bind, at position
     * 0, animates.
     */
    private int lastPosition = -1;
    private Activity activity;
    private ArrayList<Manufacturer> items;
    private SimpleItemClickListener listener;
    private LayoutInflater inflater;
    /**
     * Both values are in pixels. dimens is the side of the square tile and padding is applied on
     * all four sides inside it.
     */
    private int dimens, padding;

    public ChampionsAdapter(AppCompatActivity activity, SimpleItemClickListener listener, ArrayList<Manufacturer> items, int dimens, int padding) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
        this.dimens = dimens;
        this.padding = padding;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type, because every tile uses item_champion.
        return 0;
    }

    @Override
    public ChampionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout v = (LinearLayout) inflater.inflate(R.layout.item_champion, parent, false);
        // Root size is forced to dimens by dimens. For example, 200 px with 16 px padding leaves
        // 168 by 168 px for the content.
        v.setLayoutParams(new LinearLayout.LayoutParams(dimens, dimens));
        v.setPadding(padding, padding, padding, padding);

        return new ChampionViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ChampionViewHolder holder, int position) {
        // Reads the manufacturer at this position from the list given to the constructor.
        Manufacturer item = items.get(position);

        if (item.getImage() != null && Utils.hasValue((item.getImage().getSrc()))) {
            Picasso.get().load(item.getImage().getSrc()).into(holder.ivPic);
        } else {
            // Without an image or src, a pending load is cancelled and the small champions icon
            // is shown instead of a remote picture.
            Picasso.get().cancelRequest(holder.ivPic);
            holder.ivPic.setImageResource(R.drawable.champions_icon_small);
        }

        //effect
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.up_from_bottom);
            holder.itemView.startAnimation(animation);
        }
        // Updated on every bind, not only when the animation ran, so this holds the last position
        // bound, not the highest.
        lastPosition = position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ChampionViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivPic;
        /**
         * Created when the holder is built, from the adapter's listener at that time.
         */
        private WeakReference<SimpleItemClickListener> weakClickListener = new WeakReference<>(listener);

        public ChampionViewHolder(View v) {
            super(v);
            ivPic = v.findViewById(R.id.ivicPic);

            // Set on the image view rather than the whole tile, so padding around the picture does
            // not respond to taps.
            ivPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the holder's current adapter position to the listener.
                    weakClickListener.get().onItemClick(getAdapterPosition());
                }
            });
        }
    }

}

/*
 * Binds a list of Content items into gold-bordered cards for a RecyclerView. Each card shows the
 * champion name above the title, plus a type icon and a duration that depend on the content type
 * id. The thumbnail comes from the champion list, which the constructor loads once.
 * onCreateViewHolder inflates the same layout for every view type and onBindViewHolder fills it.
 * Each holder forwards taps, with its adapter position, to the listener passed in. lastPosition is
 * shared across binds, so a row slides in only when it is bound at a higher position than the
 * previous bind.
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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbeza.nikipoo.R;
import com.ixbeza.nikipoo.interfaces.SimpleItemClickListener;
import com.ixbeza.nikipoo.model.Champion;
import com.ixbeza.nikipoo.model.Content;
import com.ixbeza.nikipoo.modelnew.Manufacturer;
import com.ixbeza.nikipoo.utils.Persian;
import com.ixbeza.nikipoo.utils.Utils;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Random;

public class OfflineVideosAdapter extends RecyclerView.Adapter<OfflineVideosAdapter.ItemViewHolderSmall> {

    private Activity activity;
    private LayoutInflater inflater;
    private SimpleItemClickListener clickListener;
    /**
     * The list is kept as passed in, not copied. getItemCount and onBindViewHolder read it
     * directly.
     */
    private ArrayList<Content> items;
    private int championId;
    private ArrayList<Manufacturer> champions;

    /**
     * Holds the position of the most recent bind, not the highest one. It starts at -1 so the
     * first bind, at position 0, animates.
     */
    private int lastPosition = -1;

    private final int TYPE_SMALL_CELL = 0;
    private final int TYPE_BIG_CELL = 1;

    public OfflineVideosAdapter(AppCompatActivity activity, ArrayList<Content> items, SimpleItemClickListener clickListener) {
        this.activity = activity;
        this.items = items;
        this.clickListener = clickListener;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Loaded once here. Every bind looks thumbnails up in this list, so it is not reloaded
        // while the adapter lives.
        this.champions = Champion.getChampions(activity);
    }

    class ItemViewHolderSmall extends RecyclerView.ViewHolder implements View.OnClickListener {

        public CardView cvContainer;
        public ImageView ivPic, ivContentType, ivContentTypeBottom;
        public TextView tvTitle, tvTime, tvPlus, tvNikipool, tvViewCount;
        public LinearLayout llViewCount, llDetailInfo;

        /**
         * Taken from the adapter's listener when the holder is built, so all holders share the
         * same listener.
         */
        public WeakReference<SimpleItemClickListener> weakListener;

        public ItemViewHolderSmall(View v) {
            super(v);

            cvContainer = v.findViewById(R.id.cvicContainer);
            ivPic = v.findViewById(R.id.iviPic);
            ivContentType = v.findViewById(R.id.iviIcon);
            ivContentTypeBottom = v.findViewById(R.id.iviIconAtBottom);
            tvTitle = v.findViewById(R.id.tviName);
            tvTime = v.findViewById(R.id.tviTimeLength);
            tvPlus = v.findViewById(R.id.tviPlus);
            tvNikipool = v.findViewById(R.id.tviNikipool);
            tvViewCount = v.findViewById(R.id.tviViewCount);
            llViewCount = v.findViewById(R.id.lliViewCount);
            llDetailInfo = v.findViewById(R.id.lliDetailInfo);

            weakListener = new WeakReference<>(clickListener);

            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's position at tap time, not at bind time.
            // RecyclerView returns -1 (NO_POSITION) when the item was removed and layout has not
            // caught up yet.
            weakListener.get().onItemClick(getAdapterPosition());
        }
    }

    @Override
    public ItemViewHolderSmall onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated whatever viewType is, and its root must be a CardView for this
        // cast.
        CardView vgItem = (CardView) inflater.inflate(R.layout.item_small, parent, false);

        return new ItemViewHolderSmall(vgItem);
    }

    @Override
    public void onBindViewHolder(OfflineVideosAdapter.ItemViewHolderSmall holder, int position) {
        Content content = items.get(position);
        // Set on every bind because holders are recycled across rows.
        holder.cvContainer.setBackgroundResource(R.drawable.border_gold);
        // Ids 1, 2, 19 and 9 fill the card the same way from the video duration; id 11 uses the
        // music duration. Any other id shows the title with no type icon and no duration.
        if (content.getContentTypesDetailsId() == 1) {

            holder.tvTitle.setText(Persian.persianalize(content.getChampionName() + "\n" + content.getTitle()));

            holder.ivContentType.setVisibility(View.VISIBLE);
            holder.ivContentTypeBottom.setVisibility(View.INVISIBLE);
            holder.ivContentType.setImageResource(R.drawable.icon_content_video_hover);
            holder.llDetailInfo.setVisibility(View.VISIBLE);
            holder.tvTime.setText(Persian.persianalize(Utils.formatSeconds(content.getVideoDuration())));
            // Counts above 100 are shown as they are. Otherwise a fresh random value from 50 to 99
            // is drawn on each bind: a count of 30 might show 72, then something else after
            // scrolling. The row holding this text is hidden further down.
            holder.tvViewCount.setText(Persian.persianalize(content.getViewCount() > 100 ? content.getViewCount() : new Random().nextInt(50) + 50));

        } else if (content.getContentTypesDetailsId() == 2) {

            holder.tvTitle.setText(Persian.persianalize(content.getChampionName() + "\n" + content.getTitle()));

            holder.ivContentType.setVisibility(View.VISIBLE);
            holder.ivContentTypeBottom.setVisibility(View.INVISIBLE);
            holder.ivContentType.setImageResource(R.drawable.icon_content_video_hover);
            holder.llDetailInfo.setVisibility(View.VISIBLE);
            holder.tvTime.setText(Persian.persianalize(Utils.formatSeconds(content.getVideoDuration())));
            holder.tvViewCount.setText(Persian.persianalize(content.getViewCount() > 100 ? content.getViewCount() : new Random().nextInt(50) + 50));

        } else if (content.getContentTypesDetailsId() == 19) {

            holder.tvTitle.setText(Persian.persianalize(content.getChampionName() + "\n" + content.getTitle()));

            holder.ivContentType.setVisibility(View.VISIBLE);
            holder.ivContentTypeBottom.setVisibility(View.INVISIBLE);
            holder.ivContentType.setImageResource(R.drawable.icon_content_video_hover);
            holder.llDetailInfo.setVisibility(View.VISIBLE);
            holder.tvTime.setText(Persian.persianalize(Utils.formatSeconds(content.getVideoDuration())));
            holder.tvViewCount.setText(Persian.persianalize(content.getViewCount() > 100 ? content.getViewCount() : new Random().nextInt(50) + 50));

        } else if (content.getContentTypesDetailsId() == 9) {

            holder.tvTitle.setText(Persian.persianalize(content.getChampionName() + "\n" + content.getTitle()));

            holder.ivContentType.setVisibility(View.VISIBLE);
            holder.ivContentTypeBottom.setVisibility(View.INVISIBLE);
            holder.ivContentType.setImageResource(R.drawable.icon_content_video_hover);
            holder.llDetailInfo.setVisibility(View.VISIBLE);
            holder.tvTime.setText(Persian.persianalize(Utils.formatSeconds(content.getVideoDuration())));
            holder.tvViewCount.setText(Persian.persianalize(content.getViewCount() > 100 ? content.getViewCount() : new Random().nextInt(50) + 50));

        } else if (content.getContentTypesDetailsId() == 11) {

            holder.tvTitle.setText(Persian.persianalize(content.getChampionName() + "\n" + content.getTitle()));

            holder.ivContentType.setVisibility(View.VISIBLE);
            holder.ivContentTypeBottom.setVisibility(View.INVISIBLE);
            holder.ivContentType.setImageResource(R.drawable.icon_content_video_hover);
            holder.llDetailInfo.setVisibility(View.VISIBLE);
            holder.tvTime.setText(Persian.persianalize(Utils.formatSeconds(content.getMusicDuration())));
            holder.tvViewCount.setText(Persian.persianalize(content.getViewCount() > 100 ? content.getViewCount() : new Random().nextInt(50) + 50));

        } else {

            holder.tvTitle.setText(Persian.persianalize(content.getChampionName() + "\n" + content.getTitle()));

            holder.ivContentType.setVisibility(View.INVISIBLE);
            holder.ivContentTypeBottom.setVisibility(View.INVISIBLE);
            holder.llDetailInfo.setVisibility(View.INVISIBLE);

        }

        // Hidden for every content type, after the branches have set the count text.
        holder.llViewCount.setVisibility(View.INVISIBLE);

        // The thumbnail is found by the content's champion id in the list loaded by the
        // constructor.
        String championThumbnail = Champion.getChampionThumbnail(champions, content.getChampionId());
        if (championThumbnail != null && !championThumbnail.isEmpty())
            Picasso.get().load(championThumbnail).into(holder.ivPic);
        else {
            // Cancelling first stops a load still pending for this recycled holder from replacing
            // the placeholder when it finishes.
            Picasso.get().cancelRequest(holder.ivPic);
            holder.ivPic.setImageResource(R.drawable.ic_launcher_for_round);
        }

        // Both labels are hidden on every bind, so nothing set elsewhere in the layout shows
        // through.
        holder.tvPlus.setVisibility(View.INVISIBLE);
        holder.tvNikipool.setVisibility(View.INVISIBLE);

        // Binding 4 and then 5 animates 5. Scrolling back to 3 does not animate, but it sets
        // lastPosition to 3, so a following bind at 4 animates again.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.up_from_bottom);
            holder.itemView.startAnimation(animation);
        }
        lastPosition = position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 2 reports TYPE_BIG_CELL and every other position TYPE_SMALL_CELL.
        // onCreateViewHolder does not branch on this, so both types get the same layout but are
        // recycled in separate pools.
        return position == 2 ? TYPE_BIG_CELL : TYPE_SMALL_CELL;
    }
}

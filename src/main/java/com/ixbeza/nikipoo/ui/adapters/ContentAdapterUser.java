/*
 * Fills RecyclerView cards from a list of Content items, styling every card by a mode number fixed
 * at construction and each row by the item's content-type id. The constructor loads the champion
 * list once, and onBindViewHolder searches it for each item's thumbnail. Binding then sets the
 * title, icons and detail row for the type id, shows or hides badges for the mode, and animates
 * rows that reach a new highest position. Each view holder looks up its child views once and
 * forwards taps on the card or its delete icon to the shared TypedItemClickListener, with a code
 * for which was tapped and the adapter position.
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
import com.ixbeza.nikipoo.interfaces.TypedItemClickListener;
import com.ixbeza.nikipoo.model.Champion;
import com.ixbeza.nikipoo.model.Content;
import com.ixbeza.nikipoo.modelnew.Manufacturer;
import com.ixbeza.nikipoo.utils.Persian;
import com.ixbeza.nikipoo.utils.Utils;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Random;

/**
 * Both view types inflate the same small card layout, so holders of either type look alike and
 * carry the same fields.
 */
public class ContentAdapterUser extends RecyclerView.Adapter<ContentAdapterUser.ItemViewHolderSmall> {

    /**
     * TYPE_SMALL_CELL and TYPE_BIG_CELL are returned only by getItemViewType; onCreateViewHolder
     * does not read the type.
     */
    private final int TYPE_SMALL_CELL = 0;
    private final int TYPE_BIG_CELL = 1;
    private Activity activity;
    private LayoutInflater inflater;
    private TypedItemClickListener clickListener;
    /**
     * Display mode. 1 gives a gold border with the downloaded and delete icons, and 2 gives a gray
     * border with the purchased icon, plus reward and view count. Any other value leaves those
     * views as inflated or as last bound.
     */
    private int whichItem;
    private int championId;
    /**
     * Champion list loaded once in the constructor and searched by champion id for each bound
     * row's thumbnail.
     */
    private ArrayList<Manufacturer> champions;
    /**
     * Held by reference, not copied, and read directly by getItemCount and binding, so a change to
     * the list needs a matching notify call on the adapter.
     */
    private ArrayList<Content> items;
    /**
     * Highest position bound so far; starting at -1 lets position 0 animate on its first bind.
     */
    private int lastPosition = -1;

    /**
     * Reads the champion list during construction, so every thumbnail later comes from the list as
     * it stood then.
     */
    public ContentAdapterUser(AppCompatActivity activity, ArrayList<Content> items, TypedItemClickListener clickListener,
                              int whichItem) {
        this.activity = activity;
        this.items = items;
        this.clickListener = clickListener;
        this.whichItem = whichItem;
        // Inflater fetched once from the activity's system service so onCreateViewHolder does not
        // fetch one per cell.
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        champions = Champion.getChampions(activity);
    }

    @Override
    public ItemViewHolderSmall onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the view itself, while passing parent
        // still gives the card its layout params. The cast requires item_small's root to be a
        // CardView.
        CardView view = (CardView) inflater.inflate(R.layout.item_small,
                parent, false);
        return new ItemViewHolderSmall(view);
    }

    /**
     * Holders are recycled, so each branch below sets every view it touches. A content-type id
     * with no branch, such as 0 or 22, leaves title, icons and detail row as the previous item
     * bound them.
     */
    @Override
    public void onBindViewHolder(ContentAdapterUser.ItemViewHolderSmall holder, int position) {

        Content item = items.get(position);
        // The border is chosen by mode before any content is set; modes other than 1 and 2 keep
        // whatever background the card already had.
        if (whichItem == 2) {
            holder.cvContainer.setBackgroundResource(R.drawable.border_gray);
        } else if (whichItem == 1) {
            holder.cvContainer.setBackgroundResource(R.drawable.border_gold);
        }

        // Ids 1, 2, 9 and 19 show the top video icon with video duration, 8 and 10 the music icon
        // with music duration, and 11 the video icon with music duration. Each of these shows the
        // detail row and a two-line title: champion name, then title.
        if (item.getContentTypesDetailsId() == 1) {
            holder.tvTitle.setText(Persian.persianalize(item.getChampionName() + "\n" + item.getTitle()));
            holder.ivContentType.setVisibility(View.VISIBLE);
            holder.ivContentTypeBottom.setVisibility(View.INVISIBLE);
            holder.ivContentType.setImageResource(R.drawable.icon_content_video_hover);
            holder.llDetailInfo.setVisibility(View.VISIBLE);
            // Utils.formatSeconds turns the duration into display text before it goes through
            // Persian.persianalize.
            holder.tvTime.setText(Persian.persianalize(Utils.formatSeconds(item.getVideoDuration())));
            // A view count above 100 is shown as is. A count of 100 or less is replaced by new
            // Random().nextInt(50) + 50, a value from 50 to 99 drawn again at each bind, so the
            // same row can show a different number after scrolling back.
            holder.tvViewCount.setText(Persian.persianalize(item.getViewCount() > 100 ? item.getViewCount() : new Random().nextInt(50) + 50));
        } else if (item.getContentTypesDetailsId() == 2) {
            holder.tvTitle.setText(Persian.persianalize(item.getChampionName() + "\n" + item.getTitle()));
            holder.ivContentType.setVisibility(View.VISIBLE);
            holder.ivContentTypeBottom.setVisibility(View.INVISIBLE);
            holder.ivContentType.setImageResource(R.drawable.icon_content_video_hover);
            holder.llDetailInfo.setVisibility(View.VISIBLE);
            holder.tvTime.setText(Persian.persianalize(Utils.formatSeconds(item.getVideoDuration())));
            holder.tvViewCount.setText(Persian.persianalize(item.getViewCount() > 100 ? item.getViewCount() : new Random().nextInt(50) + 50));
        } else if (item.getContentTypesDetailsId() == 19) {
            holder.tvTitle.setText(Persian.persianalize(item.getChampionName() + "\n" + item.getTitle()));
            holder.ivContentType.setVisibility(View.VISIBLE);
            holder.ivContentTypeBottom.setVisibility(View.INVISIBLE);
            holder.ivContentType.setImageResource(R.drawable.icon_content_video_hover);
            holder.llDetailInfo.setVisibility(View.VISIBLE);
            holder.tvTime.setText(Persian.persianalize(Utils.formatSeconds(item.getVideoDuration())));
            holder.tvViewCount.setText(Persian.persianalize(item.getViewCount() > 100 ? item.getViewCount() : new Random().nextInt(50) + 50));
        } else if (item.getContentTypesDetailsId() == 8) {
            holder.tvTitle.setText(Persian.persianalize(item.getChampionName() + "\n" + item.getTitle()));
            holder.ivContentType.setVisibility(View.VISIBLE);
            holder.ivContentTypeBottom.setVisibility(View.INVISIBLE);
            holder.ivContentType.setImageResource(R.drawable.icon_content_music_hover);
            holder.llDetailInfo.setVisibility(View.VISIBLE);
            holder.tvTime.setText(Persian.persianalize(Utils.formatSeconds(item.getMusicDuration())));
            holder.tvViewCount.setText(Persian.persianalize(item.getViewCount() > 100 ? item.getViewCount() : new Random().nextInt(50) + 50));
        } else if (item.getContentTypesDetailsId() == 9) {
            holder.tvTitle.setText(Persian.persianalize(item.getChampionName() + "\n" + item.getTitle()));
            holder.ivContentType.setVisibility(View.VISIBLE);
            holder.ivContentTypeBottom.setVisibility(View.INVISIBLE);
            holder.ivContentType.setImageResource(R.drawable.icon_content_video_hover);
            holder.llDetailInfo.setVisibility(View.VISIBLE);
            holder.tvTime.setText(Persian.persianalize(Utils.formatSeconds(item.getVideoDuration())));
            holder.tvViewCount.setText(Persian.persianalize(item.getViewCount() > 100 ? item.getViewCount() : new Random().nextInt(50) + 50));
        } else if (item.getContentTypesDetailsId() == 10) {
            holder.tvTitle.setText(Persian.persianalize(item.getChampionName() + "\n" + item.getTitle()));
            holder.ivContentType.setVisibility(View.VISIBLE);
            holder.ivContentTypeBottom.setVisibility(View.INVISIBLE);
            holder.ivContentType.setImageResource(R.drawable.icon_content_music_hover);
            holder.llDetailInfo.setVisibility(View.VISIBLE);
            holder.tvTime.setText(Persian.persianalize(Utils.formatSeconds(item.getMusicDuration())));
            holder.tvViewCount.setText(Persian.persianalize(item.getViewCount() > 100 ? item.getViewCount() : new Random().nextInt(50) + 50));
        } else if (item.getContentTypesDetailsId() == 11) {
            holder.tvTitle.setText(Persian.persianalize(item.getChampionName() + "\n" + item.getTitle()));
            holder.ivContentType.setVisibility(View.VISIBLE);
            holder.ivContentTypeBottom.setVisibility(View.INVISIBLE);
            holder.ivContentType.setImageResource(R.drawable.icon_content_video_hover);
            holder.llDetailInfo.setVisibility(View.VISIBLE);
            holder.tvTime.setText(Persian.persianalize(Utils.formatSeconds(item.getMusicDuration())));
            holder.tvViewCount.setText(Persian.persianalize(item.getViewCount() > 100 ? item.getViewCount() : new Random().nextInt(50) + 50));

        } else if (item.getContentTypesDetailsId() == 3) {
            // Id 3 puts a fixed Persian word before the champion name and shows the bottom game
            // icon. Every branch from here down hides the top icon and detail row and shows the
            // bottom icon instead.
            holder.tvTitle.setText(Persian.persianalize("بازی " + item.getChampionName() + "\n" + item.getTitle()));
            holder.ivContentType.setVisibility(View.INVISIBLE);
            holder.ivContentTypeBottom.setVisibility(View.VISIBLE);
            holder.ivContentTypeBottom.setImageResource(R.drawable.icon_content_game);
            holder.llDetailInfo.setVisibility(View.INVISIBLE);

        } else if (item.getContentTypesDetailsId() == 4) {
            // Ids 4 to 7, 12 and 15 to 18 join the type detail text, champion name and title with
            // spaces. Only the bottom icon differs: video for 4, download for 5 and 6, document
            // for 7 and 15 to 18, image for 12.
            holder.tvTitle.setText(Persian.persianalize(item.getContentTypesDetails() + " " + item.getChampionName() + " " + item.getTitle()));
            holder.ivContentType.setVisibility(View.INVISIBLE);
            holder.ivContentTypeBottom.setVisibility(View.VISIBLE);
            holder.ivContentTypeBottom.setImageResource(R.drawable.icon_content_video);
            holder.llDetailInfo.setVisibility(View.INVISIBLE);

        } else if (item.getContentTypesDetailsId() == 5) {
            holder.tvTitle.setText(Persian.persianalize(item.getContentTypesDetails() + " " + item.getChampionName() + " " + item.getTitle()));
            holder.ivContentType.setVisibility(View.INVISIBLE);
            holder.ivContentTypeBottom.setVisibility(View.VISIBLE);
            holder.ivContentTypeBottom.setImageResource(R.drawable.icon_content_download);
            holder.llDetailInfo.setVisibility(View.INVISIBLE);

        } else if (item.getContentTypesDetailsId() == 6) {
            holder.tvTitle.setText(Persian.persianalize(item.getContentTypesDetails() + " " + item.getChampionName() + " " + item.getTitle()));
            holder.ivContentType.setVisibility(View.INVISIBLE);
            holder.ivContentTypeBottom.setVisibility(View.VISIBLE);
            holder.ivContentTypeBottom.setImageResource(R.drawable.icon_content_download);
            holder.llDetailInfo.setVisibility(View.INVISIBLE);

        } else if (item.getContentTypesDetailsId() == 7) {
            holder.tvTitle.setText(Persian.persianalize(item.getContentTypesDetails() + " " + item.getChampionName() + " " + item.getTitle()));
            holder.ivContentType.setVisibility(View.INVISIBLE);
            holder.ivContentTypeBottom.setVisibility(View.VISIBLE);
            holder.ivContentTypeBottom.setImageResource(R.drawable.icon_content_document);
            holder.llDetailInfo.setVisibility(View.INVISIBLE);

        } else if (item.getContentTypesDetailsId() == 12) {
            holder.tvTitle.setText(Persian.persianalize(item.getContentTypesDetails() + " " + item.getChampionName() + " " + item.getTitle()));
            holder.ivContentType.setVisibility(View.INVISIBLE);
            holder.ivContentTypeBottom.setVisibility(View.VISIBLE);
            holder.ivContentTypeBottom.setImageResource(R.drawable.icon_content_image);
            holder.llDetailInfo.setVisibility(View.INVISIBLE);

        } else if (item.getContentTypesDetailsId() == 13) {
            // Id 13 uses a fixed Persian prefix and the title only, with no champion name or type
            // detail text.
            holder.tvTitle.setText(Persian.persianalize("پس زمینه " + item.getTitle()));
            holder.ivContentType.setVisibility(View.INVISIBLE);
            holder.ivContentTypeBottom.setVisibility(View.VISIBLE);
            holder.ivContentTypeBottom.setImageResource(R.drawable.icon_content_image);
            holder.llDetailInfo.setVisibility(View.INVISIBLE);

        } else if (item.getContentTypesDetailsId() == 14) {
            // Id 14 breaks the line after the champion name, so the second line starts with a
            // space before the title.
            holder.tvTitle.setText(Persian.persianalize(item.getContentTypesDetails() + " " + item.getChampionName() + "\n " + item.getTitle()));
            holder.ivContentType.setVisibility(View.INVISIBLE);
            holder.ivContentTypeBottom.setVisibility(View.VISIBLE);
            holder.ivContentTypeBottom.setImageResource(R.drawable.icon_content_coloring);
            holder.llDetailInfo.setVisibility(View.INVISIBLE);
        } else if (item.getContentTypesDetailsId() == 20) {
            // Ids 20, 21 and 23 show the type detail text and title without the champion name,
            // each with the image icon.
            holder.tvTitle.setText(Persian.persianalize(item.getContentTypesDetails() + " " + item.getTitle()));
            holder.ivContentType.setVisibility(View.INVISIBLE);
            holder.ivContentTypeBottom.setVisibility(View.VISIBLE);
            holder.ivContentTypeBottom.setImageResource(R.drawable.icon_content_image);
            holder.llDetailInfo.setVisibility(View.INVISIBLE);
        } else if (item.getContentTypesDetailsId() == 21) {
            holder.tvTitle.setText(Persian.persianalize(item.getContentTypesDetails() + " " + item.getTitle()));
            holder.ivContentType.setVisibility(View.INVISIBLE);
            holder.ivContentTypeBottom.setVisibility(View.VISIBLE);
            holder.ivContentTypeBottom.setImageResource(R.drawable.icon_content_image);
            holder.llDetailInfo.setVisibility(View.INVISIBLE);
        } else if (item.getContentTypesDetailsId() == 15) {
            holder.tvTitle.setText(Persian.persianalize(item.getContentTypesDetails() + " " + item.getChampionName() + " " + item.getTitle()));
            holder.ivContentType.setVisibility(View.INVISIBLE);
            holder.ivContentTypeBottom.setVisibility(View.VISIBLE);
            holder.ivContentTypeBottom.setImageResource(R.drawable.icon_content_document);
            holder.llDetailInfo.setVisibility(View.INVISIBLE);
        } else if (item.getContentTypesDetailsId() == 16) {
            holder.tvTitle.setText(Persian.persianalize(item.getContentTypesDetails() + " " + item.getChampionName() + " " + item.getTitle()));
            holder.ivContentType.setVisibility(View.INVISIBLE);
            holder.ivContentTypeBottom.setVisibility(View.VISIBLE);
            holder.ivContentTypeBottom.setImageResource(R.drawable.icon_content_document);
            holder.llDetailInfo.setVisibility(View.INVISIBLE);
        } else if (item.getContentTypesDetailsId() == 17) {
            holder.tvTitle.setText(Persian.persianalize(item.getContentTypesDetails() + " " + item.getChampionName() + " " + item.getTitle()));
            holder.ivContentType.setVisibility(View.INVISIBLE);
            holder.ivContentTypeBottom.setVisibility(View.VISIBLE);
            holder.ivContentTypeBottom.setImageResource(R.drawable.icon_content_document);
            holder.llDetailInfo.setVisibility(View.INVISIBLE);
        } else if (item.getContentTypesDetailsId() == 18) {
            holder.tvTitle.setText(Persian.persianalize(item.getContentTypesDetails() + " " + item.getChampionName() + " " + item.getTitle()));
            holder.ivContentType.setVisibility(View.INVISIBLE);
            holder.ivContentTypeBottom.setVisibility(View.VISIBLE);
            holder.ivContentTypeBottom.setImageResource(R.drawable.icon_content_document);
            holder.llDetailInfo.setVisibility(View.INVISIBLE);
        } else if (item.getContentTypesDetailsId() == 23) {
            holder.tvTitle.setText(Persian.persianalize(item.getContentTypesDetails() + " " + item.getTitle()));
            holder.ivContentType.setVisibility(View.INVISIBLE);
            holder.ivContentTypeBottom.setVisibility(View.VISIBLE);
            holder.ivContentTypeBottom.setImageResource(R.drawable.icon_content_image);
            holder.llDetailInfo.setVisibility(View.INVISIBLE);
        }

        // The thumbnail comes from the champion list, matched by the item's champion id, not from
        // the item itself.
        String imgUrl = Champion.getChampionThumbnail(champions, item.getChampionId());
        if (imgUrl != null && !imgUrl.isEmpty()) {
            Picasso.get().load(imgUrl).into(holder.ivPic);
        } else {
            // Cancelling first keeps a still-running Picasso load from an earlier binding of this
            // recycled holder from replacing the placeholder when it finishes.
            Picasso.get().cancelRequest(holder.ivPic);
            holder.ivPic.setImageResource(R.drawable.ic_launcher_for_round);
        }

        // tvNikipool is hidden in both modes. INVISIBLE rather than GONE keeps each card's layout
        // the same size whichever badges show.
        if (whichItem == 1) {
            holder.ivPurchased.setVisibility(View.INVISIBLE);
            holder.tvNikipool.setVisibility(View.INVISIBLE);
            holder.ivDownloaded.setVisibility(View.VISIBLE);
            holder.tvPlus.setVisibility(View.INVISIBLE);
            holder.llViewCount.setVisibility(View.INVISIBLE);
            holder.ivDelete.setVisibility(View.VISIBLE);

        } else if (whichItem == 2) {
            holder.ivPurchased.setVisibility(View.VISIBLE);
            holder.tvNikipool.setVisibility(View.INVISIBLE);
            holder.ivDownloaded.setVisibility(View.INVISIBLE);
            holder.tvPlus.setVisibility(View.VISIBLE);
            // Mode 2 alone fills the plus reward text and shows the view-count row; mode 1 hides
            // both.
            holder.tvPlus.setText(Persian.persianalize(item.getPlusReward()));
            holder.llViewCount.setVisibility(View.VISIBLE);
            holder.ivDelete.setVisibility(View.INVISIBLE);

        }

        //Set animation on item
        if (position > lastPosition) {
            //up_from_bottom animation
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.up_from_bottom);
            // Only rows whose position is above the highest bound so far animate. Scrolling down
            // slides new rows up, while rows already seen bind again without animation.
            holder.itemView.startAnimation(animation);

        }
        // Kept as the highest position bound: after binding position 10 and then 4, positions 5
        // to 10 do not animate again when scrolled back down.
        lastPosition = Math.max(lastPosition, position);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 2 alone gets TYPE_BIG_CELL, so RecyclerView keeps its holders in a separate
        // pool. For example, positions 0, 1 and 3 return 0 and position 2 returns 1.
        return (position == 2 ? TYPE_BIG_CELL : TYPE_SMALL_CELL);
    }

    /**
     * Inner rather than static, so its constructor can read the adapter's clickListener. Child
     * views are found once here so binding does no lookups.
     */
    class ItemViewHolderSmall extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView ivPic, ivContentType, ivPurchased, ivDownloaded, ivDelete, ivContentTypeBottom;
        public TextView tvTitle, tvTime, tvPlus, tvNikipool, tvViewCount;
        public LinearLayout llDetailInfo, llViewCount;
        /**
         * Wraps the adapter's listener. The adapter's clickListener field keeps a strong reference
         * to it, so this does not clear while the adapter is reachable.
         */
        public WeakReference<TypedItemClickListener> weakListener;
        public CardView cvContainer;

        public ItemViewHolderSmall(View itemView) {
            super(itemView);

            // Every id is looked up inside the inflated card; ivDelete must be present because the
            // constructor sets a click listener on it.
            cvContainer = (CardView) itemView.findViewById(R.id.cvicContainer);
            ivPic = (ImageView) itemView.findViewById(R.id.iviPic);
            ivContentType = (ImageView) itemView.findViewById(R.id.iviIcon);
            ivContentTypeBottom = (ImageView) itemView.findViewById(R.id.iviIconAtBottom);
            ivDownloaded = (ImageView) itemView.findViewById(R.id.iviDownloaded);
            ivPurchased = (ImageView) itemView.findViewById(R.id.iviPurchased);
            ivDelete = (ImageView) itemView.findViewById(R.id.iviDelete);
            tvTitle = (TextView) itemView.findViewById(R.id.tviName);
            tvTime = (TextView) itemView.findViewById(R.id.tviTimeLength);
            tvPlus = (TextView) itemView.findViewById(R.id.tviPlus);
            tvNikipool = (TextView) itemView.findViewById(R.id.tviNikipool);
            tvViewCount = (TextView) itemView.findViewById(R.id.tviViewCount);
            llDetailInfo = (LinearLayout) itemView.findViewById(R.id.lliDetailInfo);
            llViewCount = (LinearLayout) itemView.findViewById(R.id.lliViewCount);

            weakListener = new WeakReference<>(clickListener);
            // The root and the delete icon share this holder as listener, and onClick tells them
            // apart by the view passed in.
            itemView.setOnClickListener(this);
            ivDelete.setOnClickListener(this);


        }

        @Override
        public void onClick(View view) {
            // 0: cell click, 1: delete click
            if (view == cvContainer) {
                // getAdapterPosition is read at tap time, so the listener gets the row's current
                // position after moves or inserts, or RecyclerView.NO_POSITION while the row is
                // being removed.
                weakListener.get().onItemClick(0, getAdapterPosition());
            } else if (view == ivDelete) {
                // Delete taps arrive only while the delete icon is visible, which binding sets
                // only in mode 1.
                weakListener.get().onItemClick(1, getAdapterPosition());
            }
        }
    }

}

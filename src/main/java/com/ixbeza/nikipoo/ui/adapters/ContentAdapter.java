/*
 * Binds a product list that mixes content cards with Tapsell native ad slots. A product whose id
 * is 0 is an ad placeholder, and every other product is a content card. getItemViewType makes that
 * choice, onCreateViewHolder inflates the matching card or ad frame, and onBindViewHolder fills
 * it. Content cards are styled by a content-type code derived from the product's categories, and
 * they show price, purchase and download state. Ad slots fetch or reuse an ad whose id and loaded
 * flag are stored on the placeholder product. The contentType and lastPosition fields carry over
 * from one bind to the next, so what an ad slot and the entry animation show depends on the order
 * rows are bound in.
 */
package com.ixbeza.nikipoo.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbeza.nikipoo.R;
import com.ixbeza.nikipoo.SharedPref;
import com.ixbeza.nikipoo.modelnew.Product;
import com.ixbeza.nikipoo.utils.Persian;
import com.ixbeza.nikipoo.utils.Utils;
import com.squareup.picasso.Picasso;

import ir.tapsell.sdk.AdRequestCallback;
import ir.tapsell.sdk.nativeads.TapsellNativeBannerManager;
import ir.tapsell.sdk.nativeads.TapsellNativeBannerViewManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Random;

public class ContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The two values getItemViewType returns. onCreateViewHolder and onBindViewHolder branch on
     * them.
     */
    public static final int VIEW_TYPE_CONTENT = 1;
    public static final int VIEW_TYPE_TAPSELL_NATIVE_BANNER = 2;
    /**
     * contentType holds the code of the most recently bound content card. It starts at 220 and is
     * reused by the ad-slot border.
     */
    private int lastPosition = -1, contentType = 220;
    /**
     * Read once in the constructor. A later change to the stored flag is seen only by a new
     * adapter.
     */
    private boolean isFullVersion;
    private Activity activity;
    private ArrayList<Product> items;
    private EventListener listener;
    private LayoutInflater inflater;

    public ContentAdapter(AppCompatActivity activity, ArrayList<Product> items, EventListener listener) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
        isFullVersion = SharedPref.isFullVersion(activity);

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemViewType(int position) {
        // An id of 0 marks an ad placeholder. Every other id is drawn as a content card.
        if (items.get(position).getId() == 0) {
            return VIEW_TYPE_TAPSELL_NATIVE_BANNER;
        } else {
            return VIEW_TYPE_CONTENT;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Log.i("ContentAdapter", "onCreateViewHolder: ");
        // Content cards use a CardView root, while ad slots use a FrameLayout that the Tapsell
        // view manager fills.
        if (viewType == VIEW_TYPE_CONTENT) {
            CardView v = (CardView) inflater.inflate(R.layout.item_small, parent, false);

            return new ItemViewHolderSmall(v);
        } else if (viewType == VIEW_TYPE_TAPSELL_NATIVE_BANNER) {
            FrameLayout v = (FrameLayout) inflater.inflate(R.layout.item_tapsell_native_banner, parent, false);

            return new TapsellNativeAdViewHolder(v);
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder mHolder, final int position) {
        // The view type is computed again from the item here, so the holder cast below matches how
        // onCreateViewHolder built it.
        if (getItemViewType(position) == VIEW_TYPE_CONTENT) {
            ItemViewHolderSmall holder = (ItemViewHolderSmall) mHolder;
            Product item = items.get(position);

            //check it first because it's needed for others
            contentType = Utils.getContentType(item.getCategories());

            // Picks the card border from the content code: 220 gold, 221 red, 222 light pink, and
            // -1 blue.
            if (contentType == 220) {
                holder.cvContainer.setBackgroundResource(R.drawable.border_gold);
            } else if (contentType == 221) {
                holder.cvContainer.setBackgroundResource(R.drawable.border_red);
            } else if (contentType == 222) {
                holder.cvContainer.setBackgroundResource(R.drawable.border_pink_light);
            } else if (contentType == -1) {
                holder.cvContainer.setBackgroundResource(R.drawable.border_blue);
            }

            // Only code 220 shows the top icon and the detail row with length and view count. The
            // other codes hide the detail row and may show an icon at the bottom instead.
            if (contentType == 220) {
                holder.tvTitle.setText(Persian.persianalize(item.getName()));

                holder.ivContentType.setVisibility(View.VISIBLE);
                holder.ivContentTypeBottom.setVisibility(View.INVISIBLE);
                holder.ivContentType.setImageResource(R.drawable.icon_content_video_hover);

                holder.llDetailInfo.setVisibility(View.VISIBLE);

                String len = Persian.persianalize(Utils.getContentLength(item));
                holder.tvTime.setText(len);
                // The clock icon is hidden, but keeps its space, when the length string is empty.
                holder.ivTime.setVisibility(Utils.hasNoValue(len)?View.INVISIBLE:View.VISIBLE);
                // A count of 100 or less is replaced by nextInt(50) + 50, which is 50 to 99, and
                // written back to the item. The draw is seeded with the item's id, so every rebind of
                // the same item shows the same count.
                item.setViewed_count(item.getViewed_count() > 100 ? item.getViewed_count() : new Random(item.getId()).nextInt(50) + 50);
                holder.tvViewCount.setText(Persian.persianalize(item.getViewed_count()));

            } else if (contentType == 221) {
                holder.tvTitle.setText(Persian.persianalize(item.getName()));

                holder.ivContentType.setVisibility(View.INVISIBLE);
                holder.ivContentTypeBottom.setVisibility(View.VISIBLE);
                holder.ivContentTypeBottom.setImageResource(R.drawable.icon_content_game);

                holder.llDetailInfo.setVisibility(View.INVISIBLE);
            } else if (contentType == 222) {
                holder.tvTitle.setText(Persian.persianalize(item.getName()));

                holder.ivContentType.setVisibility(View.INVISIBLE);
                holder.ivContentTypeBottom.setVisibility(View.VISIBLE);
                // For code 222 a second category code of 231 selects the coloring icon, and any
                // other value selects the image icon.
                holder.ivContentTypeBottom.setImageResource(Utils.getType2(item.getCategories()) == 231 ?
                        R.drawable.icon_content_coloring : R.drawable.icon_content_image);

                holder.llDetailInfo.setVisibility(View.INVISIBLE);
            } else {
                holder.tvTitle.setText(Persian.persianalize(item.getName()));

                holder.ivContentType.setVisibility(View.INVISIBLE);
                holder.ivContentTypeBottom.setVisibility(View.INVISIBLE);

                holder.llDetailInfo.setVisibility(View.INVISIBLE);
            }

            // Only the first image is loaded. When there is none, a pending load is cancelled and
            // resource 0 clears the ImageView, so a reused card does not keep an older picture.
            if (Utils.hasValue(item.getImages()) && Utils.hasValue(item.getImages().get(0).getSrc())) {
                Picasso.get().load(item.getImages().get(0).getSrc()).into(holder.ivPic);
            } else {
                Picasso.get().cancelRequest(holder.ivPic);
                holder.ivPic.setImageResource(0);
            }

            // The price badge appears only for paid items outside the full version. An
            // already-purchased item shows the purchased mark in place of the price.
            if (item.getPrice() != 0  && !isFullVersion) {
                if (item.isAlready_purchased()) {
                    holder.tvNikipool.setVisibility(View.INVISIBLE);
                    holder.ivPurchased.setVisibility(View.VISIBLE);
                } else {
                    holder.tvNikipool.setVisibility(View.VISIBLE);
                    holder.ivPurchased.setVisibility(View.INVISIBLE);
                    holder.tvNikipool.setText(Persian.persianalize(item.getPrice()));
                }
            } else {
                holder.tvNikipool.setVisibility(View.INVISIBLE);
                holder.ivPurchased.setVisibility(View.INVISIBLE);
            }

            // A downloaded item shows the downloaded mark. Otherwise tvPlus shows the GTIN text,
            // or stays hidden when the GTIN is empty.
            if (item.isDownloaded()) {
                holder.ivDownloaded.setVisibility(View.VISIBLE);
                holder.tvPlus.setVisibility(View.INVISIBLE);
            } else {
                if (Utils.hasNoValue(item.getGtin())) {
                    holder.ivDownloaded.setVisibility(View.INVISIBLE);
                    holder.tvPlus.setVisibility(View.INVISIBLE);
                } else {
                    holder.ivDownloaded.setVisibility(View.INVISIBLE);
                    holder.tvPlus.setVisibility(View.VISIBLE);
                    holder.tvPlus.setText(Persian.persianalize(item.getGtin()));
                }
            }
        } else if (getItemViewType(position) == VIEW_TYPE_TAPSELL_NATIVE_BANNER) {
            // The placeholder product is captured as final so the ad callback below can store the
            // ad id and loaded flag on it.
            final Product slot = items.get(position);

            //back color
            if (contentType == 220) {
                ((TapsellNativeAdViewHolder) mHolder).cvContainer.setBackgroundResource(R.drawable.border_gold);
            } else if (contentType == 221) {
                ((TapsellNativeAdViewHolder) mHolder).cvContainer.setBackgroundResource(R.drawable.border_red);
            } else if (contentType == 222) {
                ((TapsellNativeAdViewHolder) mHolder).cvContainer.setBackgroundResource(R.drawable.border_pink_light);
            } else if (contentType == -1) {
                ((TapsellNativeAdViewHolder) mHolder).cvContainer.setBackgroundResource(R.drawable.border_blue);
            }

            // Each ad slot requests an ad until one loads. After that, the ad kept on the
            // placeholder item is bound into whichever holder shows the slot, with no new request.
            if (slot.nativeAdLoaded) { //check if ad is already loaded
                // Binds the stored ad id through this holder's view manager, reusing the placement
                // id from the tapsell_native string.
                TapsellNativeBannerManager.bindAd(activity, ((TapsellNativeAdViewHolder) mHolder).nativeBannerViewManager,
                        activity.getString(R.string.tapsell_native), slot.nativeAdId);
                // Leaving here also skips the entry animation at the end of this method for rows
                // whose ad is already loaded.
                return;
            }

            //tapsell native banner
            TapsellNativeBannerManager.getAd(activity, activity.getString(R.string.tapsell_native), new AdRequestCallback() {
                @Override
                public void onResponse(String[] responseIds) {
                    Log.i("native_video", "tapsell: onResponse: ");
                    // Only the first returned response id is kept on the slot. It is bound into
                    // this holder's view manager only if the holder still shows this slot: by now
                    // it may have been recycled or bound to another row.
                    slot.nativeAdId = responseIds[0];
                    int shown = mHolder.getAdapterPosition();
                    if (shown != RecyclerView.NO_POSITION && items.get(shown) == slot)
                        TapsellNativeBannerManager.bindAd(
                                activity,
                                ((TapsellNativeAdViewHolder) mHolder).nativeBannerViewManager,
                                activity.getString(R.string.tapsell_native),
                                responseIds[0]);

                    // Set even when the bind above was skipped, so the next bind of this slot
                    // takes the early path with the stored id.
                    slot.nativeAdLoaded = true;
                }

                @Override
                public void onFailed(String error) {
                    // A failure leaves nativeAdLoaded false, so the next bind of this slot sends a
                    // new request.
                    Log.i("native_video", "tapsell: onFailed: " + error);
                }
            });
        }


        //effect
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.up_from_bottom);
            mHolder.itemView.startAnimation(animation);
        }
        // Always overwritten, so this tracks the last position bound, not the furthest one.
        lastPosition = position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds a content card's views, which are looked up once in the constructor and reused on
     * every rebind.
     */
    class ItemViewHolderSmall extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public CardView cvContainer;
        public ImageView ivPic, ivContentType, ivContentTypeBottom, ivDownloaded, ivPurchased, ivTime;
        public TextView tvTitle, tvTime, tvPlus, tvNikipool, tvViewCount;
        public LinearLayout llDetailInfo;
        public WeakReference<EventListener> weakListener;

        public ItemViewHolderSmall(View v) {
            super(v);
            cvContainer = v.findViewById(R.id.cvicContainer);
            ivPic = v.findViewById(R.id.iviPic);
            ivContentType = v.findViewById(R.id.iviIcon);
            ivContentTypeBottom = v.findViewById(R.id.iviIconAtBottom);
            ivDownloaded = v.findViewById(R.id.iviDownloaded);
            ivPurchased = v.findViewById(R.id.iviPurchased);
            ivTime = v.findViewById(R.id.ivisClock);
            tvTitle = v.findViewById(R.id.tviName);
            tvTime = v.findViewById(R.id.tviTimeLength);
            tvPlus = v.findViewById(R.id.tviPlus);
            tvNikipool = v.findViewById(R.id.tviNikipool);
            tvViewCount = v.findViewById(R.id.tviViewCount);
            llDetailInfo = v.findViewById(R.id.lliDetailInfo);

            // Captures the adapter's listener at construction time, and only a weak reference to
            // it.
            weakListener = new WeakReference<>(listener);
            // Only the click handler is registered on the card.
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Reports the holder's current adapter position, so the index matches the list at tap
            // time.
            weakListener.get().onItemClick(getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View view) {
            return false;
        }
    }

    /**
     * Holds an ad slot's root frame and its Tapsell view manager.
     */
    class TapsellNativeAdViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout cvContainer;
        public TapsellNativeBannerViewManager nativeBannerViewManager;

        public TapsellNativeAdViewHolder(@NonNull View v) {
            super(v);
            // The inflated root is itself the container, so the border set during bind is drawn
            // around the ad.
            cvContainer = (FrameLayout) v;

            // The content and app-installation templates are inflated once into the frame, and
            // every later bindAd for this holder reuses them.
            nativeBannerViewManager = new TapsellNativeBannerManager.Builder() //just create one time
                    .setParentView(cvContainer)
                    .setContentViewTemplate(R.layout.tapsell_content_banner_ad_template)
                    .setAppInstallationViewTemplate(R.layout.tapsell_app_installation_banner_ad_template)
                    .inflateTemplate(activity);
        }

    }

    /**
     * onItemClick receives the adapter position of a content row.
     */
    public interface EventListener {
        void onItemClick(int position);
        void onItemNotFound(int position);
    }
}

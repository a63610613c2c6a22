/*
 * Pages a list of ImageNew entries through a ViewPager, one zoomable PhotoView per page. Each page
 * inflates its own layout and loads the full image with Picasso, falling back to the entry's
 * thumbnail if that load fails. destroyItem removes the same view that instantiateItem returned as
 * the page key.
 */
package com.ixbeza.nikipoo.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.chrisbanes.photoview.PhotoView;
import com.ixbeza.nikipoo.R;
import com.ixbeza.nikipoo.modelnew.ImageNew;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class GalleryAdapter extends PagerAdapter {

    private AppCompatActivity activity;
    private ArrayList<ImageNew> images;

    public GalleryAdapter(Context context, ArrayList<ImageNew> images) {
        // The cast requires the given context to be an AppCompatActivity, whose layout inflater
        // builds each page.
        this.activity = ((AppCompatActivity) context);
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The page view itself is the key returned by instantiateItem, so a check of identity is
        // enough.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        LayoutInflater inflater = activity.getLayoutInflater();

        // Inflated with a null parent, so the root's layout attributes in zoom_image are not
        // applied before addView.
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.zoom_image,
                null);
        final PhotoView photoView = (PhotoView) layout.findViewById(R.id
                .photoViewziPicture);

        String imgUrl=null;

        //Set image in photo view
        if(images.get(position)!=null)
        {
            imgUrl = images.get(position).getImg();
        }

        // A null entry or a null or empty image URL leaves the PhotoView empty, and no thumbnail
        // is tried.
        if(imgUrl!=null && !imgUrl.isEmpty())
            Picasso.get()
                    .load(imgUrl)
                    .into(photoView, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        // Runs only after the full image fails, reading the entry again by the
                        // captured position to load its thumbnail.
                        @Override
                        public void onError(Exception e) {
                            //Load thumb
                            Picasso.get()
                                    .load(images.get(position).getThumb())
                                    .into(photoView);
                        }
                    });


        container.addView(layout);

        return layout;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
}

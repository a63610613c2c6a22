/*
 * Shows a product's image in a ViewPager, with a horizontal strip of thumbnails below it. The user
 * can share the shown image, save it, or set it as the wallpaper. setupActivity reads the Product
 * from the "content" extra, shows loading, builds the pages and thumbnails, and reports a play.
 * Tapping a thumbnail moves the pager. A page change scrolls the strip and highlights the matching
 * thumbnail, which works because thumbnail i matches page i. Each of the three image actions first
 * checks read-write permission under its own request code. Once the grant comes back, it writes
 * the current bitmap to the public Downloads folder.
 */
package com.ixbeza.nikipoo.ui.activities;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.snackbar.Snackbar;
import com.ixbeza.nikipoo.ContentPlay;
import com.ixbeza.nikipoo.R;
import com.ixbeza.nikipoo.SharedPref;
import com.ixbeza.nikipoo.api.APIMethods;
import com.ixbeza.nikipoo.model.ContentDetail;
import com.ixbeza.nikipoo.model.NikiPooResponse;
import com.ixbeza.nikipoo.modelnew.Customer;
import com.ixbeza.nikipoo.modelnew.Image;
import com.ixbeza.nikipoo.modelnew.ImageNew;
import com.ixbeza.nikipoo.modelnew.Product;
import com.ixbeza.nikipoo.presenter.ToView;
import com.ixbeza.nikipoo.ui.adapters.GalleryAdapter;
import com.ixbeza.nikipoo.ui.custom.CustomSnackBar;
import com.ixbeza.nikipoo.utils.BitmapUtil;
import com.ixbeza.nikipoo.utils.CPermission;
import com.ixbeza.nikipoo.utils.Utils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class GalleryActivity extends BaseActivity implements ToView, View.OnClickListener {


    public static final int STATE_LOADING = 0;
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_NO_ITEM = 2;
    public static final int STATE_ERROR   = 3;
    /**
     * onRequestPermissionsResult uses these three codes to decide which action to run again after
     * the permission prompt, so they must stay distinct.
     */
    public static final int SHARE_REQUEST = 935;
    public static final int SAVE_REQUEST = 308;
    public static final int WALLPAPER_REQUEST = 179;

    private Button btnReload;

    private LinearLayout llLoading;
    private LinearLayout llNoItem;
    private LinearLayout llError;

    private ViewPager     pager;
    private GalleryAdapter adapter;
    private Product        content;
    private ContentDetail  contentDetail;
    /**
     * Set to the middle page in setImages and read by the delayed runnable that first positions
     * the thumbnail strip.
     */
    private int           selectedIndex;


    private ImageView ivShare;
    private ImageView ivDownload;
    private ImageView ivSetAsWallpaper;
    private APIMethods api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        setWidgetReferences();
        setWidgetListeners();
        setupActivity();
    }

    private void setWidgetReferences() {
        llLoading = (LinearLayout) findViewById(R.id.llLoading);
        llNoItem = (LinearLayout) findViewById(R.id.llNoItem);
        llError = (LinearLayout) findViewById(R.id.llError);
        btnReload = (Button) findViewById(R.id.btnReload);
        ivShare = (ImageView) findViewById(R.id.ivpzShare);
        ivDownload = (ImageView) findViewById(R.id.ivpzDownload);
        ivSetAsWallpaper = (ImageView) findViewById(R.id.ivpzSetAsWallpaper);
    }

    private void setWidgetListeners() {
        btnReload.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        ivDownload.setOnClickListener(this);
        ivSetAsWallpaper.setOnClickListener(this);
    }

    private void setupActivity() {
        // The product arrives as a serializable extra under the key "content".
        content = (Product) getIntent().getSerializableExtra("content");
        if (Utils.hasNoValue(content.getImages())) {
            finish();return;
        }
        // The loading panel stays up until a thumbnail load reports back; with no image to show,
        // the no-item panel replaces it.
        manageState(STATE_LOADING);
        setImages();
        api = new APIMethods(this);
        // Passes the stored access token, the product and the customer's id to ContentPlay.played
        // each time the activity is set up.
        ContentPlay.played(SharedPref.getAccessToken(this),content, Customer.getCustomer(this).getId());
    }
     private void getContentFullInfo(){

    }

    private void test() {
        selectedIndex = 3;
        setImages();
    }

    private void setImages() {
        // Returns before any view is built when the product has no image list.
        if (content.getImages() == null) return;

        // The product is not null at this point, so the result is a list of zero or one entries
        // rather than null.
        final ArrayList<ImageNew> images = getImages(content);
        // With no image, the no-item panel is shown, but the code still goes on to build an empty
        // pager and strip.
        if (images.isEmpty()) manageState(STATE_NO_ITEM);
        // Starts at the middle of the pages by integer division. For example, 5 pages give 2 and 1
        // page gives 0.
        selectedIndex = images.size() / 2;
        pager = (ViewPager) findViewById(R.id.vppzZoomImage);
        adapter = new GalleryAdapter(this, images);
        pager.setAdapter(adapter);

        final LinearLayout llScroll = (LinearLayout) findViewById(R.id.llpzScroll);
        final HorizontalScrollView hsc = (HorizontalScrollView) findViewById(R.id.hscpzThumbs);

        // The sizes are given in dp and converted to pixels: each thumbnail is a 70dp square with
        // a 5dp margin and 3dp padding.
        int THUMB_SIZE = Utils.dpToPixInt(this, 70);
        int MARGIN = Utils.dpToPixInt(this, 5);
        int PADDING = Utils.dpToPixInt(this, 3);

        for (int i = 0; i < images.size(); i++) {
            String url = images.get(i).getThumb();

            final ImageView iv = new ImageView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(THUMB_SIZE, THUMB_SIZE);
            lp.setMargins(MARGIN, MARGIN, MARGIN, MARGIN);
            iv.setLayoutParams(lp);
            iv.setPadding(PADDING, PADDING, PADDING, PADDING);
            // Thumbnails are added in page order, so child i of llScroll belongs to page i.
            // setIndicator and scrollThumbs both rely on this.
            llScroll.addView(iv);

            // A blank or null thumbnail URL skips Picasso entirely, so that thumbnail never clears
            // the loading panel.
            if (url != null && !url.trim().equals(""))
                Picasso.get().load(url).into(iv, new Callback() {
                    @Override
                    public void onSuccess() {
                        manageState(STATE_SUCCESS);
                    }

                    @Override
                    public void onError(Exception e) {
                        manageState(STATE_SUCCESS);
                    }
                });

            // The loop index is copied into a final local so each click listener keeps its own
            // page position.
            final int position = i;
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pager.setCurrentItem(position);
                }
            });
        }

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Any exception from the thumbnail layout is printed rather than thrown, so
                // changing pages keeps working.
                try {
                    scrollThumbs(hsc, llScroll, position);
                    setIndicator(llScroll, position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The strip is positioned by the delayed runnable below, not by onPageSelected, for this
        // first page.
        pager.setCurrentItem(selectedIndex);
        // The 50 ms delay lets the thumbnails be laid out first; before layout their getWidth
        // values are zero, and scrollThumbs would compute nothing useful.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollThumbs(hsc, llScroll, selectedIndex);
                setIndicator(llScroll, selectedIndex);
            }
        }, 50);
    }

    /**
     * Builds at most one page. The URL extracted from the short description is used as the full
     * image, and the first product image's src as the thumbnail. If only one of the two is
     * present, it fills both. For example, no URL in the description and a first src of X gives
     * img X and thumb X. Only a null product gives null.
     */
    private ArrayList<ImageNew> getImages(Product nikiPooContent) {
        if (nikiPooContent == null) return null;
        String sibche = Utils.extractURL(nikiPooContent.getShort_description());
        String meliCdn = Utils.hasValue(nikiPooContent.getImages()) ? nikiPooContent.getImages().get(0).getSrc() : null;
        if (sibche == null && meliCdn == null) return new ArrayList<>();
        else if (sibche == null && meliCdn != null) sibche = meliCdn;
        else if (sibche != null && meliCdn == null) meliCdn = sibche;

        ArrayList<ImageNew> images = new ArrayList<>();
        ImageNew galleryImage = new ImageNew();
        galleryImage.setImg(sibche);
        galleryImage.setThumb(meliCdn);
        images.add(galleryImage);
        return images;
    }

    /**
     * Puts the blue border on the selected child and clears the background on every other child.
     */
    private static void setIndicator(LinearLayout llThumbs, int selected) {
        for (int i = 0; i < llThumbs.getChildCount(); i++) {
            ImageView iv = (ImageView) llThumbs.getChildAt(i);
            if (i == selected)
                iv.setBackgroundResource(R.drawable.blue_border);
            else iv.setBackgroundResource(0);
        }
    }

    /**
     * Scrolls to the total width of the thumbnails after the selected one, minus the selected
     * thumbnail's own width. Margins are not counted. For example, five 80 px thumbs with index 1
     * selected add up children 4, 3 and 2 to 240, then subtract 80, giving 160. The selected index
     * must be a valid child index.
     */
    private static void scrollThumbs(HorizontalScrollView hsc, LinearLayout llThumbs, int selected) {
        if (llThumbs.getChildCount() == 0) return;

        ImageView ivSelectedThumb = (ImageView) llThumbs.getChildAt(selected);
        int x = -ivSelectedThumb.getWidth();
        for (int i = llThumbs.getChildCount() - 1; i >= 0; i--) {
            ImageView iv = (ImageView) llThumbs.getChildAt(i);
            if (iv == ivSelectedThumb)
                break;
            x += iv.getWidth();
        }
        hsc.scrollTo(x, 0);
    }


    /**
     * When the permission check returns false, nothing is written here. onRequestPermissionsResult
     * calls this method again once both permissions come back granted.
     */
    private void shareImage() {
        if (CPermission.checkAndAskReadWritePermission(this, SHARE_REQUEST)) {
            String path = writeBitmap(getCurrentDisplayingBitmap());
            if (path != null )
                CustomSnackBar.showMsg(findViewById(R.id.frpzContainer), "ذخیره با موفقیت در پوشه دانلودها انجام شد", Snackbar.LENGTH_LONG);
            else CustomSnackBar.showMsg(findViewById(R.id.frpzContainer), "مجددا تلاش کنید", Snackbar.LENGTH_SHORT);
            // Sharing only goes ahead when the file was actually written. The same rule applies to
            // setting the wallpaper below.
            if (path != null)
                Utils.shareImage(this, path);
        }

    }

    private void saveImage() {
        if (CPermission.checkAndAskReadWritePermission(this, SAVE_REQUEST)) {
            String path = writeBitmap(getCurrentDisplayingBitmap());
            if (path != null )
                CustomSnackBar.showMsg(findViewById(R.id.frpzContainer), "ذخیره با موفقیت در پوشه دانلودها انجام شد", Snackbar.LENGTH_LONG);
            else CustomSnackBar.showMsg(findViewById(R.id.frpzContainer), "مجددا تلاش کنید", Snackbar.LENGTH_SHORT);
        }

    }

    private void setWallpaper() {
        if (CPermission.checkAndAskReadWritePermission(this, WALLPAPER_REQUEST)) {
            String path = writeBitmap(getCurrentDisplayingBitmap());
            if (path != null )
                CustomSnackBar.showMsg(findViewById(R.id.frpzContainer), "ذخیره با موفقیت در پوشه دانلودها انجام شد", Snackbar.LENGTH_LONG);
            else CustomSnackBar.showMsg(findViewById(R.id.frpzContainer), "مجددا تلاش کنید", Snackbar.LENGTH_SHORT);
            if (path != null)
                Utils.setAsWallpaper(this, path);
        }
    }

    private Bitmap getCurrentDisplayingBitmap() {
        try{
            // The page view is looked up as the pager's child at the current item index. Any
            // failure, such as a missing view or a drawable that is not a BitmapDrawable, is
            // printed and gives null.
            LinearLayout v = (LinearLayout) pager.getChildAt(pager.getCurrentItem());
            PhotoView img = (PhotoView) v.findViewById(R.id.photoViewziPicture);
            img.invalidate();
            BitmapDrawable bitmapDrawable = (BitmapDrawable) img.getDrawable();
            return bitmapDrawable.getBitmap();
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

    private String writeBitmap(Bitmap bmp) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        String path = dir.getAbsolutePath();
        // The file name is guessed from the src of the product image at the current pager index,
        // together with that URL's extension.
        String link = content.getImages().get(pager.getCurrentItem()).getSrc();
        String filename = URLUtil.guessFileName(link, null, MimeTypeMap.getFileExtensionFromUrl(link));
        String file = path + File.separator + filename;
        // No bitmap, or a failed write, gives no path.
        if (!BitmapUtil.writeBitmap(bmp, path, filename)) return null;

        // Scanning registers the new file with the media store so gallery apps can find it.
        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file}, new String[]{"image/*"}, null);
        return file;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == SHARE_REQUEST) {
            // Both permissions are requested together. Anything other than exactly two grants,
            // such as one denial, shows the toast and skips the action.
            if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                shareImage();
            } else {
                Toast.makeText(this, "دسترسی های لازم جهت ذخیره ی تصویر اعطا نشد", Toast.LENGTH_SHORT).show();
            }
        }  else if (requestCode == SAVE_REQUEST) {
            if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                saveImage();
            } else {
                Toast.makeText(this, "دسترسی های لازم جهت ذخیره ی تصویر اعطا نشد", Toast.LENGTH_SHORT).show();
            }
        }  else if (requestCode == WALLPAPER_REQUEST) {
            if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                setWallpaper();
            } else {
                Toast.makeText(this, "دسترسی های لازم جهت ذخیره ی تصویر اعطا نشد", Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void manageState(int state) {
        if (state == STATE_LOADING) {
            llLoading.setVisibility(View.VISIBLE);
            llError.setVisibility(View.INVISIBLE);
        } else if (state == STATE_SUCCESS) {
            llLoading.setVisibility(View.INVISIBLE);
            llNoItem.setVisibility(View.INVISIBLE);
            llError.setVisibility(View.INVISIBLE);
        } else if (state == STATE_NO_ITEM) {
            llLoading.setVisibility(View.INVISIBLE);
            llNoItem.setVisibility(View.VISIBLE);
            llError.setVisibility(View.INVISIBLE);
        } else if (state == STATE_ERROR) {
            llLoading.setVisibility(View.INVISIBLE);
            llNoItem.setVisibility(View.INVISIBLE);
            llError.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void updateView(int response, int callingCode, Object... entityObjects) {
        // Expects at least one entity, the first being a NikiPooResponse. A null response shows
        // the error panel.
        NikiPooResponse nikiPooResponse = (NikiPooResponse) entityObjects[0];
        if (nikiPooResponse == null) {
            manageState(STATE_ERROR);
            return;
        }

        if (response == STATE_SUCCESS) {
            manageState(STATE_SUCCESS);
            // The detail is stored, but setImages still builds its pages from content.
            contentDetail = (ContentDetail) nikiPooResponse.getResponse();
            setImages();
        } else if (response == STATE_ERROR) {
            manageState(STATE_ERROR);
        }
    }

    @Override
    public void onClick(View v) {
        // Reload shows the loading panel before the fetch. The other three buttons each start
        // their own image action.
        if (v == btnReload) {
            manageState(STATE_LOADING);
            getContentFullInfo();
        }else if (v == ivShare){
            shareImage();
        }else if (v ==ivDownload){
            saveImage();
        }else if (v == ivSetAsWallpaper){
            setWallpaper();
        }
    }
}

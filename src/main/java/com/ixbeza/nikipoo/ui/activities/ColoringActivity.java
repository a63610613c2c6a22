/*
 * Runs a coloring screen. A picture whose URL is taken from the product's short description is
 * downloaded on a worker thread, scaled and padded to fit the screen, then handed through a
 * main-thread Handler to a PaintView where the user paints over it. Every toolbar button goes
 * through one onClick, which sets stroke width and paint color, undoes, clears, scrolls the color
 * strip or toggles orientation. Saving and sharing first check storage permission; if it has to be
 * requested, the same work resumes in onRequestPermissionsResult under the matching request code.
 * The painted bitmap is written to the public Downloads folder and passed to the media scanner
 * before it is shown or shared.
 */
package com.ixbeza.nikipoo.ui.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;
import com.lht.paintview.PaintView;
import com.ixbeza.nikipoo.ContentPlay;
import com.ixbeza.nikipoo.R;
import com.ixbeza.nikipoo.SharedPref;
import com.ixbeza.nikipoo.ad.AdManager;
import com.ixbeza.nikipoo.ad.AdmobHelper;
import com.ixbeza.nikipoo.ad.TapsellHelper;
import com.ixbeza.nikipoo.interfaces.DialogActionListener2;
import com.ixbeza.nikipoo.modelnew.Customer;
import com.ixbeza.nikipoo.modelnew.Product;
import com.ixbeza.nikipoo.ui.custom.CustomSnackBar;
import com.ixbeza.nikipoo.ui.dialogs.CustomGeneralDialog;
import com.ixbeza.nikipoo.utils.BitmapUtil;
import com.ixbeza.nikipoo.utils.CPermission;
import com.ixbeza.nikipoo.utils.Utils;

import ir.tapsell.sdk.bannerads.TapsellBannerView;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ColoringActivity extends BaseActivity implements View.OnClickListener, AdmobHelper.AdmobListener, TapsellHelper.TapsellListener {
    /**
     * Request codes passed to the permission check, so onRequestPermissionsResult can tell whether
     * a save or a share was waiting for the grant.
     */
    public static final int SHARE_REQUEST = 935;
    public static final int SAVE_REQUEST = 308;

    private ImageView ivSize1, ivSize2, ivSize3, ivSize4, ivSize5, ivSize6, ivSize7;
    private ImageView ivHome, ivDownload, ivShare, ivEraseAll, ivUndo, ivSelectedColor, ivBack, ivScrollUp, ivScrollDown, ivRotate;
    private ImageView ivWhite, ivCyan, ivYellow, ivPurple, ivRed, ivBlue, ivPink, ivBrown, ivGreen;
    private PaintView paintView;
    private ScrollView scColors;
    /**
     * Set in setupActivity before the worker thread starts; read by that thread for the download
     * and later by writeBitmap to derive the saved file name.
     */
    private String picUrl;
    /**
     * Captured once in onCreate and used both to lock the orientation and to choose the fit
     * margins for the downloaded picture.
     */
    private boolean isPortrait;
    private Product content;

    /**
     * Built during construction on the main thread, so the Handler binds to the main looper and
     * the worker's message is handled where views may be touched.
     */
    private Handler downloadHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            try {
                // The loading overlay is hidden whether or not a picture arrived, so a failed
                // download leaves an empty canvas rather than an endless spinner.
                llLoading.setVisibility(View.INVISIBLE);
                Bitmap bitmap = (Bitmap) msg.obj;
                if (bitmap != null) {
                    paintView.setBitmap(bitmap);
                    // Runs only after setBitmap, because the synthetic touch has to reach a view
                    // that already holds the picture.
                    fixPictureLoadingBug();

                    // A play is recorded only when a picture was actually delivered; a null bitmap
                    // skips this.
                    ContentPlay.played(
                            SharedPref.getAccessToken(ColoringActivity.this),
                            content,
                            Customer.getCustomer(ColoringActivity.this).getId()
                    );
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Returning false lets the Handler fall through to its own handleMessage, which adds
            // nothing here.
            return false;
        }
    });
    private LinearLayout llLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Content and orientation are set before super.onCreate, so the layout is inflated once in
        // the requested orientation. A screen held upright at the start keeps the portrait
        // orientation and sizing.
        content = (Product) getIntent().getSerializableExtra("content");
        isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        if (isPortrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coloring);

        // Order matters: listeners must be attached before setupActivity, whose performClick calls
        // rely on onClick already being wired.
        setWidgetReferences();
        setWidgetListeners();
        setupActivity();
    }

    private void setWidgetReferences() {
        llLoading = findViewById(R.id.llLoading);
        paintView = findViewById(R.id.paintViewap);

        ivHome = findViewById(R.id.ivapHome);
        ivDownload = findViewById(R.id.ivapDownload);
        ivShare = findViewById(R.id.ivapShare);
        ivEraseAll = findViewById(R.id.ivapEraseAll);
        ivUndo = findViewById(R.id.ivapUndo);
        ivBack = findViewById(R.id.ivapBack);
        ivScrollUp = findViewById(R.id.ivapScrollUp);
        ivScrollDown = findViewById(R.id.ivapScrollDown);
        scColors = findViewById(R.id.scapColors);
        ivSelectedColor = findViewById(R.id.ivapSelectedColor);

        ivSize1 = findViewById(R.id.ivapBrushSize1);
        ivSize2 = findViewById(R.id.ivapBrushSize2);
        ivSize3 = findViewById(R.id.ivapBrushSize3);
        ivSize4 = findViewById(R.id.ivapBrushSize4);
        ivSize5 = findViewById(R.id.ivapBrushSize5);
        ivSize6 = findViewById(R.id.ivapBrushSize6);
        ivSize7 = findViewById(R.id.ivapBrushSize7);

        ivYellow = findViewById(R.id.ivapYellow);
        ivRed = findViewById(R.id.ivapRed);
        ivBrown = findViewById(R.id.ivapBrown);
        ivGreen = findViewById(R.id.ivapGreen);
        ivPink = findViewById(R.id.ivapPink);
        ivPurple = findViewById(R.id.ivapPurple);
        ivBlue = findViewById(R.id.ivapBlue);
        ivWhite = findViewById(R.id.ivapWhite);
        ivCyan = findViewById(R.id.ivapCyan);
        ivRotate = findViewById(R.id.ivRotate);

    }

    private void setWidgetListeners() {
        ivHome.setOnClickListener(this);
        ivDownload.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        ivEraseAll.setOnClickListener(this);
        ivUndo.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivScrollUp.setOnClickListener(this);
        ivScrollDown.setOnClickListener(this);
        ivRotate.setOnClickListener(this);

        ivSize1.setOnClickListener(this);
        ivSize2.setOnClickListener(this);
        ivSize3.setOnClickListener(this);
        ivSize4.setOnClickListener(this);
        ivSize5.setOnClickListener(this);
        ivSize6.setOnClickListener(this);
        ivSize7.setOnClickListener(this);

        ivYellow.setOnClickListener(this);
        ivRed.setOnClickListener(this);
        ivBrown.setOnClickListener(this);
        ivGreen.setOnClickListener(this);
        ivPink.setOnClickListener(this);
        ivPurple.setOnClickListener(this);
        ivBlue.setOnClickListener(this);
        ivWhite.setOnClickListener(this);
        ivCyan.setOnClickListener(this);
    }

    private void setupActivity() {
        // The picture URL is pulled out of the product's short description; without one there is
        // nothing to color, so the activity closes and no download or ads are started.
        String picUrlFromDesc = Utils.extractURL(content.getShort_description());
        if (Utils.hasNoValue(picUrlFromDesc)) {
            finish();
            return;
        }

        // Simulated clicks go through onClick to set the starting state: a 10 dp stroke with its
        // button highlighted, and the yellow button's color shown as selected.
        ivSize3.performClick();
        ivYellow.performClick();

        if (picUrlFromDesc == null) {
            if (isPortrait) {
                picUrl = "https://www.luckystrikeguam.com/wp-content/uploads/Happy-birthday-to-spongebob-coloring-page.jpg";
            } else {
                picUrl = "https://i.pinimg.com/originals/36/36/ce/3636cea4e7525a3f5e1eef5efce2ac97.jpg";
            }
        } else {
            picUrl = picUrlFromDesc;
        }

        // The download runs on one worker thread, because Android forbids network access on the
        // main thread. The pool is shut down once given its task, so the thread ends after it.
        ExecutorService pool = Executors.newFixedThreadPool(1);
        pool.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread, so the blocking network fetch does not stall the UI.
                Bitmap bitmap = BitmapUtil.getBitmapFromURL(picUrl);

                // The target box is the screen size minus fixed dp margins, which differ by
                // orientation: 80 by 150 dp upright and 100 by 60 dp sideways.
                Pair<Integer, Integer> screendimens = Utils.getScreenDimens(ColoringActivity.this);
                int dstWidth;
                int dstHeight;
                if (isPortrait) {
                    dstWidth = screendimens.first - Utils.dpToPixInt(ColoringActivity.this, 80);
                    dstHeight = screendimens.second - Utils.dpToPixInt(ColoringActivity.this, 150);
                } else {
                    dstWidth = screendimens.first - Utils.dpToPixInt(ColoringActivity.this, 100);
                    dstHeight = screendimens.second - Utils.dpToPixInt(ColoringActivity.this, 60);
                }

                bitmap = BitmapUtil.resizeBitmap(new Pair<>(dstWidth, dstHeight), bitmap);

                if (bitmap != null) {
                    int bitmapWidth = bitmap.getWidth();
                    int bitmapHeight = bitmap.getHeight();

                    int paddingX = 0;
                    int paddingY = 0;

                    // Both ratios are integer quotients of the resized size over the box. Example:
                    // box 1000x1500 and bitmap 1000x800 give ratioX 1 and ratioY 0, so paddingY
                    // becomes (1500-800)/2 = 350. A bitmap of 600x1500 gives 0 and 1, so paddingX
                    // becomes (1000-600)/2 = 200. Equal ratios take the horizontal branch.
                    int ratioX = bitmapWidth / dstWidth;
                    int ratioY = bitmapHeight / dstHeight;

                    // Center the resized picture inside the drawing area
                    if (ratioX > ratioY) {
                        paddingY = (dstHeight - bitmapHeight) / 2;
                    } else {
                        paddingX = (dstWidth - bitmapWidth) / 2;
                    }
                    // Only one of the two amounts is non-zero, so padding is added along a single
                    // axis.
                    bitmap = BitmapUtil.addPadding(bitmap, paddingY, paddingX, paddingY, paddingX);
                }

                // A null bitmap is still sent, so the handler always runs and hides the loading
                // overlay.
                Message msg = new Message();
                msg.obj = bitmap;
                downloadHandler.sendMessage(msg);
            }
        });
        pool.shutdown();


        // Banners are requested right away, in parallel with the download, and only when the app
        // is not a full version.
        if (!SharedPref.isFullVersion(this)) {
            AdManager.showBannerStatic((AdView) findViewById(R.id.admobBanner), (TapsellBannerView) findViewById(R.id.tapsellBanner));
        }
    }

    // Sends a synthetic touch with a transparent color, then restores the default color
    private void fixPictureLoadingBug() {
        // The transparent color means the synthetic touch leaves no visible mark; the yellow click
        // afterwards restores yellow as the current color, whatever was chosen before loading
        // finished.
        paintView.setColor(Color.TRANSPARENT);
        dispatchTouchEvent(paintView);
        ivYellow.performClick();
    }

    /**
     * Builds a lone ACTION_UP at the view's (0,0) with no meta state, its event time 100 ms after
     * its down time, and delivers it straight to the view.
     */
    private void dispatchTouchEvent(View v) {
        v.dispatchTouchEvent(
                MotionEvent.obtain(
                        SystemClock.uptimeMillis(),
                        SystemClock.uptimeMillis() + 100,
                        MotionEvent.ACTION_UP,
                        0,
                        0,
                        0
                )
        );
    }

    /**
     * Centers the view in the color strip: offset = (top + bottom - containerHeight) / 2. Example:
     * top 400, bottom 500, container 300 give 300, so the view's middle (450) sits at the middle
     * of the visible 300..600 range.
     */
    private void smoothScroll(View view) {
        int top = view.getTop();
        int bottom = view.getBottom();

        int containerHeight = scColors.getHeight();

        int offset = top + bottom - containerHeight;
        offset /= 2;
        scColors.smoothScrollTo(0, offset);

    }

    /**
     * fullScroll jumps the color strip all the way to its top or bottom, according to the focus
     * direction.
     */
    private void scroll(int dir) {
        scColors.fullScroll(dir);
    }

    /**
     * Asks for confirmation before wiping the canvas; only the yes answer clears, while no and
     * dismiss do nothing.
     */
    private void warnClear() {
        new CustomGeneralDialog(ColoringActivity.this, new DialogActionListener2() {
            @Override
            public void onYes() {
                paintView.clear();
            }

            @Override
            public void onNo() {
            }

            @Override
            public void onDismiss() {

            }
        }, true).setMessage("پاک کردن همه تغییرات؟").setOk("بله").setCancel("خیر").show();
    }

    /**
     * If permission is missing, the check asks for it and this returns; the write and share then
     * happen in onRequestPermissionsResult under SHARE_REQUEST. Sharing is attempted only when a
     * path came back.
     */
    private void shareImage() {
        if (!CPermission.checkAndAskReadWritePermission(this, SHARE_REQUEST)) {
            return;
        }
        String fullPath = writeBitmap();
        if (fullPath != null) {
            CustomSnackBar.showMsg(findViewById(R.id.frapContainer), "ذخیره با موفقیت در پوشه دانلودها انجام شد", Snackbar.LENGTH_LONG);
        } else {
            CustomSnackBar.showMsg(findViewById(R.id.frapContainer), "مجددا تلاش کنید", Snackbar.LENGTH_SHORT);
        }
        if (fullPath != null) {
            Utils.shareImage(ColoringActivity.this, fullPath);
        }
    }

    /**
     * Like shareImage but under SAVE_REQUEST; a successful save offers a snackbar action that
     * opens the file in a viewer.
     */
    private void saveImage() {
        if (!CPermission.checkAndAskReadWritePermission(this, SAVE_REQUEST)) {
            return;
        }

        String fullPath = writeBitmap();

        if (fullPath != null) {
            CustomSnackBar.showMsg(findViewById(R.id.frapContainer), "ذخیره با موفقیت در پوشه دانلودها انجام شد", Snackbar.LENGTH_LONG, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showImage(fullPath);
                }
            });
        } else {
            CustomSnackBar.showMsg(findViewById(R.id.frapContainer), "مجددا تلاش کنید", Snackbar.LENGTH_SHORT);

        }

    }

    private void showImage(String fullPath) {
        try {
            File file = new File(fullPath);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri fileUri = FileProvider.getUriForFile(
                        ColoringActivity.this,
                        "com.ixbeza.spiderman.provider",
                        file);
                Intent openImageIntent = new Intent(Intent.ACTION_VIEW);
                openImageIntent.setData(fileUri);
                openImageIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                openImageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(openImageIntent);
            } else {
                Uri imageUri = Uri.fromFile(file);
                Intent openImageIntent = new Intent(Intent.ACTION_VIEW);
                openImageIntent.setDataAndType(imageUri, "image/*");
                openImageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(openImageIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the absolute path of the written file, or null if writing failed. The name is
     * guessed from picUrl, so the same picture always maps to the same file name in Downloads.
     */
    private String writeBitmap() {
        String downloadsDirectoryPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        String fileName = URLUtil.guessFileName(picUrl, null, MimeTypeMap.getFileExtensionFromUrl(picUrl));
        String fullPath = downloadsDirectoryPath + File.separator + fileName;
        // getBitmap(false) supplies the image that is written; a failed write gives no path.
        if (!BitmapUtil.writeBitmap(paintView.getBitmap(false), downloadsDirectoryPath, fileName))
            return null;
        // Registering the file with the media scanner lets galleries and other apps find it;
        // scanning runs asynchronously with no completion callback.
        MediaScannerConnection.scanFile(
                getApplicationContext(),
                new String[]{
                        fullPath
                },
                new String[]{
                        "image/*"
                }, null);
        return fullPath;

    }

    /**
     * Clears the highlight from all seven brush-size buttons, then marks the given one, so exactly
     * one size shows as selected; the color buttons are not affected.
     */
    private void setSelected(View view) {
        ivSize1.setBackgroundResource(0);
        ivSize2.setBackgroundResource(0);
        ivSize3.setBackgroundResource(0);
        ivSize4.setBackgroundResource(0);
        ivSize5.setBackgroundResource(0);
        ivSize6.setBackgroundResource(0);
        ivSize7.setBackgroundResource(0);
        view.setBackgroundResource(R.drawable.all_pressed_semi_transparent);
    }

    /**
     * Toggles the requested orientation. Any value other than landscape, including the unspecified
     * value left when the activity started sideways, leads to landscape.
     */
    private void rotate() {
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == SHARE_REQUEST) {
            // Both requested permissions must come back granted, in a result array of exactly two;
            // anything else, including an empty array from a cancelled request, shows the refusal
            // toast.
            if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {


                String fullPath = writeBitmap();
                if (fullPath != null) {
                    CustomSnackBar.showMsg(findViewById(R.id.frapContainer), "ذخیره با موفقیت در پوشه دانلودها انجام شد", Snackbar.LENGTH_LONG);
                } else {
                    CustomSnackBar.showMsg(findViewById(R.id.frapContainer), "مجددا تلاش کنید", Snackbar.LENGTH_SHORT);
                }
                if (fullPath != null) {
                    Utils.shareImage(ColoringActivity.this, fullPath);
                }
            } else {
                Toast.makeText(this, "دسترسی های لازم جهت ذخیره ی تصویر اعطا نشد", Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == SAVE_REQUEST) {
            if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                String fullPath = writeBitmap();
                if (fullPath != null) {
                    CustomSnackBar.showMsg(findViewById(R.id.frapContainer), "ذخیره با موفقیت در پوشه دانلودها انجام شد", Snackbar.LENGTH_LONG);
                } else {
                    CustomSnackBar.showMsg(findViewById(R.id.frapContainer), "مجددا تلاش کنید", Snackbar.LENGTH_SHORT);
                }
            } else {
                Toast.makeText(this, "دسترسی های لازم جهت ذخیره ی تصویر اعطا نشد", Toast.LENGTH_SHORT).show();
            }
        }

        // The superclass is notified after handling, so its own permission logic still runs for
        // these and other request codes.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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
    public void onClick(View view) {
        if (view == ivHome) {
            finish();

        } else if (view == ivDownload) {
            saveImage();

        } else if (view == ivShare) {
            shareImage();

        } else if (view == ivSize1) {
            // Brush sizes are given in dp and converted to pixels, so strokes look the same across
            // screen densities: 2, 5, 10, 15, 20, 30 and 40 dp for the seven buttons.
            paintView.setStrokeWidth(Utils.dpToPixInt(this, 2));
            setSelected(ivSize1);

        } else if (view == ivSize2) {
            paintView.setStrokeWidth(Utils.dpToPixInt(this, 5));
            setSelected(ivSize2);

        } else if (view == ivSize3) {
            paintView.setStrokeWidth(Utils.dpToPixInt(this, 10));
            setSelected(ivSize3);

        } else if (view == ivSize4) {
            paintView.setStrokeWidth(Utils.dpToPixInt(this, 15));
            setSelected(ivSize4);

        } else if (view == ivSize5) {
            paintView.setStrokeWidth(Utils.dpToPixInt(this, 20));
            setSelected(ivSize5);

        } else if (view == ivSize6) {
            paintView.setStrokeWidth(Utils.dpToPixInt(this, 30));
            setSelected(ivSize6);

        } else if (view == ivSize7) {
            paintView.setStrokeWidth(Utils.dpToPixInt(this, 40));
            setSelected(ivSize7);

        } else if (view == ivEraseAll) {
            warnClear();

        } else if (view == ivUndo) {
            paintView.undo();

        } else if (view == ivBack) {
            finish();

        } else if (view == ivYellow) {
            // Each color button sets the paint color from a resource, shows the matching swatch in
            // the selected-color view, and centers itself in the color strip.
            paintView.setColor(getResources().getColor(R.color.paint_yellow));
            ivSelectedColor.setImageResource(R.drawable.coloring_color_button_yellow);
            smoothScroll(ivYellow);

        } else if (view == ivRed) {
            paintView.setColor(getResources().getColor(R.color.paint_pink));
            ivSelectedColor.setImageResource(R.drawable.coloring_color_button_pink);
            smoothScroll(ivRed);

        } else if (view == ivBrown) {
            paintView.setColor(getResources().getColor(R.color.paint_lace));
            ivSelectedColor.setImageResource(R.drawable.coloring_color_button_lace);
            smoothScroll(ivBrown);

        } else if (view == ivGreen) {
            paintView.setColor(getResources().getColor(R.color.paint_green));
            ivSelectedColor.setImageResource(R.drawable.coloring_color_button_green);
            smoothScroll(ivGreen);

        } else if (view == ivPink) {
            paintView.setColor(getResources().getColor(R.color.paint_purple_light));
            ivSelectedColor.setImageResource(R.drawable.coloring_color_button_purple_light);
            smoothScroll(ivPink);

        } else if (view == ivPurple) {
            paintView.setColor(getResources().getColor(R.color.paint_purple_dark));
            ivSelectedColor.setImageResource(R.drawable.coloring_color_button_purple_dark);
            smoothScroll(ivPurple);

        } else if (view == ivBlue) {
            paintView.setColor(getResources().getColor(R.color.paint_blue));
            ivSelectedColor.setImageResource(R.drawable.coloring_color_button_blue);
            smoothScroll(ivBlue);

        } else if (view == ivWhite) {
            paintView.setColor(getResources().getColor(R.color.paint_blue_light));
            ivSelectedColor.setImageResource(R.drawable.coloring_color_button_blue_light);
            smoothScroll(ivWhite);

        } else if (view == ivCyan) {
            paintView.setColor(getResources().getColor(R.color.paint_cyan));
            ivSelectedColor.setImageResource(R.drawable.coloring_color_button_cyan);
            smoothScroll(ivCyan);

        } else if (view == ivScrollUp) {
            scroll(View.FOCUS_UP);

        } else if (view == ivScrollDown) {
            scroll(View.FOCUS_DOWN);

        } else if (view == ivRotate) {
            rotate();
        }
    }

    /**
     * The ad listener interfaces require these callbacks; this screen takes no action on
     * interstitial or reward events.
     */
    @Override
    public void onAdmobInterstitialSeen() {

    }

    @Override
    public void onTapsellInterstitialSeen() {

    }

    @Override
    public void onAdmobRewardAdSeen(int rewardAmount) {

    }

    @Override
    public void onTapsellRewardedSeen(int rewardAmount) {

    }
}

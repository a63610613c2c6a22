/*
 * Offers an app update, downloads the APK through the system DownloadManager and later opens the
 * installer for it. check saves the Update and shows a dialog when its version code is higher than
 * this build's. A forced update closes the app's task when the dialog is dismissed or declined,
 * and also after a Yes that passes the permission check. downloadApkBySystem stores the download
 * id and saves the update, so that checkAndLaunchApk can match a finished download, rebuild the
 * same file name from the saved link and start a view intent for the APK. Every method catches and
 * prints its exceptions; checkAndLaunchApk also shows a toast.
 */
package com.ixbeza.nikipoo.update;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.ixbeza.nikipoo.SharedPref;
import com.ixbeza.nikipoo.interfaces.DialogActionListener2;
import com.ixbeza.nikipoo.model.Update;
import com.ixbeza.nikipoo.ui.dialogs.CustomGeneralDialog;
import com.ixbeza.nikipoo.utils.CPermission;

import java.io.File;

public class UpdateManager {

    /**
     * This is the request code passed to the storage permission check started from onYes.
     */
    public static final int REQUEST_CODE = 120;

    public static void check(final AppCompatActivity activity, final Update update) {
        try {
            // The update is saved before the version test, so it is stored even when no dialog
            // appears; any exception, including one from a null update, is printed and ignored.
            update.save(activity);
            // Compare against the version code of this build
            if (update.getVersionCode() > 40405) {
                showUpdateDialog(activity, update);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void showUpdateDialog(AppCompatActivity activity, Update update) {
        String message;
        if (update.isForce()) {
            message = "به روزرسانی جدیدی برای نیکی پو وجود دارد. برای استفاده از برنامه باید آن را به روزرسانی کنید.";
        } else {
            message = "آپدیت جدیدی برای نیکی پو وجود دارد.";
        }
        new CustomGeneralDialog(activity, new DialogActionListener2() {
            @Override
            public void onDismiss() {
                // For a forced update, finishAffinity closes this activity and the ones below it
                // in the same task.
                if (update.isForce()) {
                    try {
                        activity.finishAffinity();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onYes() {
                // When this check returns false, nothing is downloaded and the forced-update close
                // below is skipped.
                if (CPermission.checkAndAskReadWritePermission(activity, REQUEST_CODE)) {
                    downloadApkBySystem(activity, update);
                    // The app closes right after queueing, while the download goes on in the
                    // system download service.
                    if (update.isForce()) {
                        try {
                            activity.finishAffinity();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onNo() {
                if (update.isForce()) {
                    try {
                        activity.finishAffinity();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, false)
                .setTitle("کاربر گرامی")
                .setMessage(message)
                .setOk("به روزرسانی کن")
                .setCancel("بعدا")
                .show();
    }

    /**
     * The APK is queued into the public Downloads folder, and the returned id is recorded so a
     * later completion can be matched to it.
     */
    public static void downloadApkBySystem(Context context, Update update) {

        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(update.getDownloadLink()));
            request.setTitle("نیکی پو");
            request.setDescription("در حال دانلود");
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // The file name is guessed from the link and its extension; checkAndLaunchApk repeats
            // the same guessFileName call to find the file, so the two calls must stay identical.
            String filename = URLUtil.guessFileName(update.getDownloadLink(), null, MimeTypeMap.getFileExtensionFromUrl(update.getDownloadLink()));
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            long downloadId = manager.enqueue(request);
            Toast.makeText(context, "در حال دانلود", Toast.LENGTH_SHORT).show();
            // The stored id and the saved Update are the only link between this request and
            // checkAndLaunchApk; a newer download overwrites the id.
            SharedPref.setUpdateId(context, downloadId);
            update.save(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * updateId is compared with the last id stored by downloadApkBySystem, and any other finished
     * download is ignored.
     */
    public static void checkAndLaunchApk(Context context, long updateId) {
        try {
            if (SharedPref.getUpdateId(context) == updateId) {
                String filename = URLUtil.guessFileName(Update.getUpdate(context).getDownloadLink(), null, MimeTypeMap.getFileExtensionFromUrl(Update.getUpdate(context).getDownloadLink()));
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + filename);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri fileUri = FileProvider.getUriForFile(context, "com.ixbeza.spiderman.provider", file);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setData(fileUri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    Uri fileUri = Uri.fromFile(file);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                    intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) {
            // Any exception during lookup or launch shows a long toast on the application context,
            // so the toast does not depend on the caller's lifetime.
            Toast.makeText(context.getApplicationContext(), "لطفا بروزرسانی نیکی پو را نصب کنید", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }
}

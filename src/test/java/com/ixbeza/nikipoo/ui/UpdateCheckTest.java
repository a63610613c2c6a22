package com.ixbeza.nikipoo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.google.gson.Gson;
import com.ixbeza.nikipoo.R;
import com.ixbeza.nikipoo.SharedPref;
import com.ixbeza.nikipoo.TestHost;
import com.ixbeza.nikipoo.model.Update;
import com.ixbeza.nikipoo.modelnew.Customer;
import com.ixbeza.nikipoo.ui.activities.MainActivity;
import com.ixbeza.nikipoo.update.UpdateManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Context context = RuntimeEnvironment.getApplication();
    private MainActivity activity;

    @Before
    public void setUp() {
        TestHost.setUp();
        TestHost.guest();
        activity = Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class)).setup().get();
        TestHost.waitFor(() -> Customer.getCustomer(activity).getId() != 0);
    }

    @Test
    public void aNewerVersionIsOfferedAndDownloadedByTheSystemWithStoragePermission() {
        Dialog before = ShadowDialog.getLatestDialog();
        UpdateManager.check(activity, update(40405, false)); // this build's own version: nothing offered
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog() == before);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        UpdateManager.check(activity, update(40406, false));
        tap(R.id.llYes);
        ShadowDownloadManager downloads = shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = downloads.getRequest(SharedPref.getUpdateId(context));
        assertEquals(link(), shadowOf(request).getUri().toString());
        assertTrue(shadowOf(request).getDestination().getPath().endsWith(Environment.DIRECTORY_DOWNLOADS + "/nikipoo.apk"));
        assertEquals("در حال دانلود", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aRefusedForcedUpdateClosesTheApp() {
        UpdateManager.check(activity, update(40406, true));
        tap(R.id.llNo); // "later"
        assertTrue(activity.isFinishing());

        setUp();
        UpdateManager.check(activity, update(40406, true));
        tap(R.id.llYes); // storage asked for, then refused
        assertEquals(UpdateManager.REQUEST_CODE, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(UpdateManager.REQUEST_CODE, STORAGE,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
        assertEquals(0, shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }

    private String link() {
        return "http://127.0.0.1:" + TestHost.server().port() + "/media/nikipoo.apk";
    }

    private Update update(int versionCode, boolean force) {
        return new Gson().fromJson("{\"versionCode\":" + versionCode + ",\"force\":" + force + ",\"downloadLink\":\"" + link() + "\"}", Update.class);
    }

    private void tap(int id) {
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }
}

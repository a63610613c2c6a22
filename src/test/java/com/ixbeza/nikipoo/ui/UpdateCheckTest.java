/*
 * Robolectric tests of the update check run at app launch. The test host offers a version code and
 * a forced flag. Offering this build's own version shows no dialog. A newer one shows a dialog
 * whose yes button asks for storage permission under UpdateManager.REQUEST_CODE, and a grant
 * queues a DownloadManager request whose id is saved in SharedPref. The completion broadcast
 * carrying that id opens the installer. A refused forced update finishes the activity. tearDown
 * puts the original offer back because the host outlives each test.
 */
package com.ixbeza.nikipoo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.ixbeza.nikipoo.R;
import com.ixbeza.nikipoo.SharedPref;
import com.ixbeza.nikipoo.TestHost;
import com.ixbeza.nikipoo.model.Update;
import com.ixbeza.nikipoo.ui.activities.MainActivity;
import com.ixbeza.nikipoo.update.UpdateManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    /**
     * Both permissions are requested and granted or denied together, matching the two-entry result
     * arrays.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Application context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestHost.setUp();
        // A guest account exists before every launch.
        TestHost.guest();
        // the public folders lie in the external storage, as on a device (Robolectric keeps them apart)
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    }

    @After
    public void tearDown() {
        // Runs even when a test fails, so a newer forced offer never carries into other tests.
        TestHost.server().offerUpdate(40405, false); // the seed's offer, for the tests after
    }

    @Test
    public void aNewerVersionOfferedAtStartIsDownloadedWithStoragePermissionAndOpensTheInstaller() throws Exception {
        // Offering the installed version code stores the update info but raises no dialog.
        start(40405, false); // this build's own version: nothing offered
        assertEquals(40405, Update.getUpdate(context).getVersionCode());
        assertNull(ShadowDialog.getLatestDialog());

        MainActivity activity = start(40406, false);
        tap(R.id.llYes);
        // Robolectric records the permission request but does not answer it, so the test grants
        // and then calls onRequestPermissionsResult itself.
        assertEquals(UpdateManager.REQUEST_CODE, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(context).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(UpdateManager.REQUEST_CODE, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The queued request is found by the download id the manager saved, which also proves the
        // id was saved.
        DownloadManager.Request request = downloads().getRequest(SharedPref.getUpdateId(context));
        assertEquals(link(), shadowOf(request).getUri().toString());
        assertTrue(shadowOf(request).getDestination().getPath().endsWith(Environment.DIRECTORY_DOWNLOADS + "/nikipoo.apk"));
        assertEquals("در حال دانلود", ShadowToast.getTextOfLatestToast());
        // The update is not forced, so accepting it leaves the activity running.
        assertFalse(activity.isFinishing());

        // the system's word that the download has finished
        shadowOf(context).clearNextStartedActivities();
        // setPackage keeps the broadcast inside the app; the download id must match the saved one
        // for the installer to open.
        context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).setPackage(context.getPackageName())
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, SharedPref.getUpdateId(context)));
        ShadowLooper.idleMainLooper();
        Intent install = shadowOf(context).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The installer receives a content URI under the provider's external root rather than a
        // file path.
        assertEquals("content://com.ixbeza.spiderman.provider/external/" + Environment.DIRECTORY_DOWNLOADS + "/nikipoo.apk", install.getDataString());
    }

    @Test
    public void aRefusedForcedUpdateClosesTheApp() throws Exception {
        MainActivity activity = start(40406, true);
        // For a forced update, choosing later ends the app.
        tap(R.id.llNo); // "later"
        assertTrue(activity.isFinishing());

        activity = start(40406, true);
        // A second launch shows the dialog again; this time permission is denied after yes.
        tap(R.id.llYes); // storage asked for, then refused
        activity.onRequestPermissionsResult(UpdateManager.REQUEST_CODE, STORAGE,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
        // No request was queued, so a denial never starts a download.
        assertEquals(0, downloads().getRequestCount());
    }

    /** Starts the app from the launcher, with this update offered by the server, and lets its start calls end. */
    private MainActivity start(int versionCode, boolean force) throws Exception {
        TestHost.server().offerUpdate(versionCode, force);
        MainActivity activity = TestHost.launch();
        // Waits for the launch calls, including the update check, to end so that the dialog is up
        // before tap is called.
        TestHost.endCalls();
        return activity;
    }

    private ShadowDownloadManager downloads() {
        // The shadow download manager keeps each queued request for inspection.
        return shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    private String link() {
        // The host listens on the loopback address, and its port is read at run time.
        return "http://127.0.0.1:" + TestHost.server().port() + "/media/nikipoo.apk";
    }

    private void tap(int id) {
        // Idles first so that a dialog posted during launch is showing, then again after the click
        // so that its handler has run.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }
}

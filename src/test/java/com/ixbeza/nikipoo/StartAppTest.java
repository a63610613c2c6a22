package com.ixbeza.nikipoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbeza.nikipoo.ui.activities.MainActivity;
import com.ixbeza.nikipoo.ui.dialogs.AnonymousLoginDialog;
import com.ixbeza.nikipoo.ui.dialogs.CustomGeneralDialog;
import com.ixbeza.nikipoo.utils.Persian;
import com.universalvideoview.UniversalVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Before
    public void setUp() {
        TestHost.setUp();
        // a device of its own, so the guest login makes a new customer
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                "id" + System.nanoTime());
    }

    @Test
    public void firstRunGuestSplashPromotionsHomeWithGift() throws Exception {
        MainActivity activity = TestHost.launch();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AnonymousLoginDialog);
        TestHost.tapGuest();

        FrameLayout framMain = activity.findViewById(R.id.framMain);
        assertEquals(2, framMain.getChildCount());
        assertEquals("۴.۴.۵", ((TextView) activity.findViewById(R.id.tvlsAppVersion)).getText().toString());
        assertTrue(((UniversalVideoView) activity.findViewById(R.id.vvls)).isPlaying());

        TestHost.passSplash(activity);
        assertEquals(1, framMain.getChildCount());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rcvItems)).getAdapter().getItemCount());

        TestHost.goToApp(activity);
        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.rcvCategories)).getAdapter().getItemCount());
        TestHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomGeneralDialog);
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvegdText)).getText().toString()
                .contains(Persian.persianalize(3000)));
        assertEquals(Persian.persianalize(3000), ((TextView) activity.findViewById(R.id.tvtmNikiPool)).getText().toString());
    }
}

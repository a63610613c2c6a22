package com.ixbeza.nikipoo;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixbeza.nikipoo.modelnew.CategoryNew;
import com.ixbeza.nikipoo.ui.activities.MainActivity;
import com.ixbeza.nikipoo.ui.fragments.FragmentHome;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command (see the README): starts the app from its launcher under Robolectric against the replacement
 * server, taps what a first-time user taps (guest, then "go to app"), and prints each screen's visible texts and
 * saves it as target/screen-N.png. Not run by `mvn test` (surefire does not match its name).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land")
public class AppRunner {
    private int screen;

    @Test
    public void run() throws Exception {
        TestHost.setUp();
        try {
            MainActivity activity = TestHost.launch();
            show(activity, "login choice");
            TestHost.tapGuest();
            show(activity, "splash");
            TestHost.passSplash(activity);
            show(activity, "promotions");
            FragmentHome home = TestHost.goToApp(activity);
            TestHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            show(activity, "home");
            for (CategoryNew c : home.homeCategories)
                System.out.println("  category: " + c.getName());
        } finally {
            TestHost.server().stop();
        }
    }

    /** Lets pictures load for a second, then prints the visible texts and saves a PNG of the activity and its dialog. */
    private void show(MainActivity activity, String name) throws Exception {
        long until = System.currentTimeMillis() + 1000;
        TestHost.waitFor(() -> System.currentTimeMillis() > until);
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        File png = new File("target", "screen-" + ++screen + ".png");
        System.out.println("== " + name + " (" + png + ")");
        dump(root);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View top = dialog.getWindow().getDecorView();
            canvas.translate((root.getWidth() - top.getWidth()) / 2f, (root.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
            System.out.println(" dialog:");
            dump(top);
        }
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void dump(View v) {
        if (!v.isShown())
            return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            System.out.println("  " + ((TextView) v).getText());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                dump(((ViewGroup) v).getChildAt(i));
    }

    /** Runs the above under Robolectric's runner (it builds the sandbox) and exits. */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppRunner.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}

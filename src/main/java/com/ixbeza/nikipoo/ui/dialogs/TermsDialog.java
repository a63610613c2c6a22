package com.ixbeza.nikipoo.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.ixbeza.nikipoo.interfaces.DialogActionListener2;

/**
 * CustomGeneralDialog in the large dialog's size, for the long terms text that scrolls inside it.
 */
public class TermsDialog extends CustomGeneralDialog {

    public TermsDialog(Context context, DialogActionListener2 dialogActionListener, boolean isCancelable) {
        super(context, dialogActionListener, isCancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // full width in portrait, wider than tall in landscape
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        wlp.width = width < height ? width : height * 5 / 4;
        wlp.height = (width < height ? width : height) * 6 / 7;
        getWindow().setAttributes(wlp);
    }
}

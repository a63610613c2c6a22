package com.ixbeza.nikipoo.ui.dialogs;

import android.content.Context;

/**
 * Tells what the download button of the video screen does.
 */
public class VideoDownloadHelpDialog extends CustomGeneralDialog {

    public VideoDownloadHelpDialog(Context context) {
        super(context, null, true);
        setTitle("دانلود ویدیو");
        setMessage("با دکمه دانلود، ویدیو در گوشی شما ذخیره می شود و از آن پس بدون اینترنت هم پخش می شود.");
    }
}

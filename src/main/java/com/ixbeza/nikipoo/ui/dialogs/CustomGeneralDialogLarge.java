/*
 * A larger message dialog with a title, a message, an OK button and an optional second button,
 * built from one fixed layout. Chained setters store the texts, and onCreate copies them into the
 * views, so the setters must be called before the first show. Only the OK button reports back,
 * through ActionListener.onOk. The second button just closes the dialog, and it is hidden when its
 * text is empty. The window is sized from the screen, taller in portrait and wider than tall in
 * landscape.
 */
package com.ixbeza.nikipoo.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixbeza.nikipoo.R;

public class CustomGeneralDialogLarge extends Dialog implements DialogInterface.OnDismissListener {

    /**
     * The only callback is onOk, so neither the second button nor any other close reaches the
     * caller.
     */
    public interface ActionListener {
        void onOk();
    }

    private ActionListener listener;
    private Context context;
    private String title = "", message = "", ok, cancel;
    private boolean dismissed = true;

    private ScrollView scrollView;
    private TextView tvTitle, tvMessage;
    private TextView btnYes, btnNo;
    private LinearLayout llYes, llNo;


    /**
     * setCancelable is never called, so the dialog keeps Dialog's default and back presses close
     * it.
     */
    public CustomGeneralDialogLarge(Context context, ActionListener listener) {
        super(context);
        this.listener = listener;
        this.context = context;
        this.ok = context.getString(R.string.ok);
        // An empty cancel text makes manageDialog hide the second button.
        this.cancel = "";
    }

    public CustomGeneralDialogLarge setTitle(String title) {
        this.title = title;
        return this;
    }

    public CustomGeneralDialogLarge setMessage(String message) {
        this.message = message;
        return this;
    }
    public CustomGeneralDialogLarge setOk(String ok) {
        this.ok = ok;
        return this;
    }
    /**
     * The value must not be null, because manageDialog compares it with equals.
     */
    public CustomGeneralDialogLarge setCancel(String cancel) {
        this.cancel = cancel;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_general_dialog_large);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setUpDialog();
        manageDialog();

    }

    private void manageDialog() {
        scrollView = (ScrollView)findViewById(R.id.scegd);
        tvTitle = (TextView) findViewById(R.id.tvegdTitle);
        tvMessage = (TextView) findViewById(R.id.tvegdText);
        btnYes = (TextView) findViewById(R.id.btnegdYes);
        btnNo = (TextView) findViewById(R.id.btnegdNo);

        llYes = (LinearLayout) findViewById(R.id.llYes);
        llNo = (LinearLayout) findViewById(R.id.llNo);

        tvTitle.setText(title);
        tvMessage.setText(message);
        btnYes.setText(ok);
        btnNo.setText(cancel);

        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/iranb.ttf");
        tvTitle.setTypeface(tf);
        tvMessage.setTypeface(tf);

        // INVISIBLE hides the second button but keeps its space, so the OK button stays in place.
        if(cancel.equals(""))
            btnNo.setVisibility(View.INVISIBLE);

        llYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissed = false;
                CustomGeneralDialogLarge.this.dismiss();
                // A null listener is allowed, and OK then only closes the dialog.
                if(listener != null)
                    listener.onOk();
            }
        });

        llNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissed = false;
                // The second button closes the dialog without notifying anyone.
                CustomGeneralDialogLarge.this.dismiss();

            }
        });
    }

    private void setUpDialog() {
        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        // The context must be an Activity, or this cast throws ClassCastException.
        Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        // full width in portrait, wider than tall in landscape
        int dialogWidth;
        int dialogHeight;
        if(width < height) {
            dialogWidth = width;
            dialogHeight = width * 6 / 7;
        } else {
            dialogWidth = height * 5 / 4;
            dialogHeight = height * 6 / 7;
        }

        wlp.width = dialogWidth;
        wlp.height = dialogHeight;
        window.setAttributes(wlp);

    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }
}

/*
 * A reusable message dialog with a title, a message, a confirm button and an optional cancel
 * button. It is configured through chained setters that must be called before the first show,
 * because onCreate copies the values into the views only once. An empty cancel text selects a
 * single-button layout; otherwise the two-button layout is used. Button taps clear the dismissed
 * flag, close the dialog and call onYes or onNo. onDismiss calls the listener's onDismiss only for
 * other kinds of close, such as a back press when the dialog is cancelable.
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
import com.ixbeza.nikipoo.interfaces.DialogActionListener2;

public class CustomGeneralDialog extends Dialog implements DialogInterface.OnDismissListener {

    private Context context;
    /**
     * Title and message default to empty and ok defaults to R.string.ok. An empty cancel text
     * means no second button.
     */
    private String title = "", message = "", ok, cancel;
    /**
     * Stays true unless a button was pressed, which lets onDismiss tell a button close from any
     * other close.
     */
    private boolean dismissed = true;

    private ScrollView scrollView;
    private TextView tvTitle, tvMessage;
    private TextView btnYes, btnNo;
    private LinearLayout llYes, llNo;

    private DialogActionListener2 dialogActionListener;

    public CustomGeneralDialog(Context context, DialogActionListener2 dialogActionListener, boolean isCancelable) {
        super(context);
        this.dialogActionListener = dialogActionListener;
        this.context = context;
        this.ok = context.getString(R.string.ok);
        this.cancel = "";
        setCancelable(isCancelable);
        // The dialog listens to itself, so onDismiss runs on every close, whether from a button, a
        // back press or a direct dismiss call.
        setOnDismissListener(this);
    }

    public CustomGeneralDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CustomGeneralDialog setMessage(String message) {
        this.message = message;
        return this;
    }
    public CustomGeneralDialog setOk(String ok) {
        this.ok = ok;
        return this;
    }
    /**
     * A non-empty text here switches onCreate to the two-button layout. The value must not be
     * null, because onCreate calls isEmpty on it.
     */
    public CustomGeneralDialog setCancel(String cancel) {
        this.cancel = cancel;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout is chosen from the cancel text at creation time, so calling setCancel after
        // the first show has no effect on it.
        if(cancel.isEmpty())
            setContentView(R.layout.custom_general_dialog_single_button);
        else
            setContentView(R.layout.custom_general_dialog);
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

        // INVISIBLE keeps the button's space in the layout while hiding it.
        if(cancel.equals(""))
            btnNo.setVisibility(View.INVISIBLE);

        llYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is cleared before dismiss because dismiss leads to onDismiss, which
                // reads it; otherwise the listener would get onDismiss as well as onYes.
                dismissed = false;
                CustomGeneralDialog.this.dismiss();
                // The listener may be null, in which case the buttons only close the dialog.
                if(dialogActionListener != null)
                    dialogActionListener.onYes();
            }
        });

        llNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissed = false;
                CustomGeneralDialog.this.dismiss();
                if(dialogActionListener != null)
                    dialogActionListener.onNo();
            }
        });
    }

    private void setUpDialog() {
        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        // The context passed to the constructor must be an Activity, or this cast throws
        // ClassCastException.
        Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        // sized from the shorter side of the screen
        int dialogWidth;
        int dialogHeight;
        if(width < height) {
            dialogWidth = width;
            dialogHeight = width * 2 / 3;
        } else {
            dialogWidth = height;
            dialogHeight = height * 2 / 3;
        }

        wlp.width = dialogWidth;
        wlp.height = dialogHeight;
        window.setAttributes(wlp);

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs for every close, but notifies the listener only when no button caused the close.
        if(dismissed && dialogActionListener != null)
            dialogActionListener.onDismiss();
    }

}

/*
 * Runs a web game full-screen in a WebView. The game URL is extracted from the product's short
 * description, and the activity finishes when the product or the URL is missing. The loading panel
 * stays up until the page finishes. A main-frame error shows the error panel with a reload button.
 * The state field, written by manageState and read inside the WebViewClient, keeps an error from
 * being hidden by the later finish callback. The played flag limits the play report to one per
 * activity instance. onDestroy blanks the page and destroys the view.
 */
package com.ixbeza.nikipoo.ui.activities;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.ixbeza.nikipoo.ContentPlay;
import com.ixbeza.nikipoo.R;
import com.ixbeza.nikipoo.SharedPref;
import com.ixbeza.nikipoo.modelnew.Customer;
import com.ixbeza.nikipoo.modelnew.Product;
import com.ixbeza.nikipoo.presenter.ToView;
import com.ixbeza.nikipoo.ui.custom.CustomSnackBar;
import com.ixbeza.nikipoo.utils.Utils;

public class GameActivity extends AppCompatActivity implements ToView, View.OnClickListener {

    public static final int STATE_LOADING = 0;
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_NO_ITEM = 2;
    public static final int STATE_ERROR   = 3;

    private TextView tvError;
    private Button btnReload;
    private LinearLayout llLoading;
    private LinearLayout llError;
    private WebView webView;
    private Product content;
    /**
     * Mirrors the last value passed to manageState. onPageFinished reads it.
     */
    private int state;
    /**
     * Set on the first successful page finish and never reset, so reloads do not report the game
     * again.
     */
    private boolean played;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flags are set before the layout is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_game);
        setWidgetReferences();
        setWidgetListeners();
        setupActivity();
    }

    private void setWidgetReferences() {
        llLoading = (LinearLayout) findViewById(R.id.llLoading);
        llError = (LinearLayout) findViewById(R.id.llError);
        tvError = (TextView) findViewById(R.id.tvError);
        btnReload = (Button) findViewById(R.id.btnReload);
        webView = (WebView) findViewById(R.id.webViewag);
    }

    private void setWidgetListeners() {
        btnReload.setOnClickListener(this);
    }

    private void setupActivity() {
        // The font is loaded from the app's assets and applied to the error text and the reload
        // button.
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/iran.ttf");
        tvError.setTypeface(tf);
        btnReload.setTypeface(tf);
        content = (Product) getIntent().getSerializableExtra("content");
        if (content == null){
            finish();
            return;
        }

        CustomSnackBar.showMsg(findViewById(R.id.fragContainer), "تا زمان بارگذاری بازی صبور باشید", Snackbar.LENGTH_SHORT);
        manageState(STATE_LOADING);
        loadGame();
    }


    private void loadGame() {
        // The URL is extracted again on each call, so a reload uses the current product
        // description.
        String sibcheGameUrl = Utils.extractURL(content.getShort_description());
        if (Utils.hasNoValue(sibcheGameUrl)) {
            finish();
            return;
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(sibcheGameUrl);

        // Each call attaches a new WebViewClient, which replaces the previous one.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // This fires for every page that finishes loading, failed ones too: a failed load
                // keeps its error panel, and only the first finished load records a play.
                if (state == STATE_ERROR) return;
                manageState(STATE_SUCCESS);
                if (played) return;
                played = true;
                ContentPlay.played(SharedPref.getAccessToken(GameActivity.this), content, Customer.getCustomer(GameActivity.this).getId());

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // A failed game page shows the error panel with its reload button; a failed part of
                // the page does not.
                if (request.isForMainFrame()) manageState(STATE_ERROR);
            }
        });
    }

    private void manageState(int state) {
        // The value is stored first, even for STATE_NO_ITEM, which has no panel here and only
        // changes this field.
        this.state = state;
        if (state == STATE_LOADING) {
            llLoading.setVisibility(View.VISIBLE);
            llError.setVisibility(View.INVISIBLE);
        } else if (state == STATE_SUCCESS) {
            llLoading.setVisibility(View.INVISIBLE);
            llError.setVisibility(View.INVISIBLE);
        } else if (state == STATE_ERROR) {
            llLoading.setVisibility(View.INVISIBLE);
            llError.setVisibility(View.VISIBLE);
            // The error panel's text comes from Error.getText, called with this activity and null.
            tvError.setText(com.ixbeza.nikipoo.utils.Error.getText(this, null));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Loading a blank page stops the game's scripts and sound, and destroy frees the
            // view. Failures are ignored because the view is being torn down.
            webView.loadUrl("about:blank");
            webView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void updateView(int response, int callingCode, Object... entityObjects) {

    }

    @Override
    public void onClick(View v) {
        if (v == btnReload) {
            // Setting the loading state first clears a stored error state. Without this,
            // onPageFinished of the new load would return early and the success state would never
            // show.
            manageState(STATE_LOADING);
            loadGame();
        }
    }
}

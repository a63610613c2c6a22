/*
 * Shows a PDF, whose URL is taken from a product's short description, by loading it into a WebView
 * through the Google Docs viewer. The WebViewClient drives manageState: main-frame errors switch
 * to the error layout, and a page that finishes without an error hides the overlays and reports
 * one play through ContentPlay. The Reload button resets to loading and loads the viewer URL
 * again.
 */
package com.ixbeza.nikipoo.ui.activities;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ixbeza.nikipoo.ContentPlay;
import com.ixbeza.nikipoo.R;
import com.ixbeza.nikipoo.SharedPref;
import com.ixbeza.nikipoo.modelnew.Customer;
import com.ixbeza.nikipoo.modelnew.Product;
import com.ixbeza.nikipoo.utils.Utils;

public class PdfActivity extends BaseActivity implements View.OnClickListener{

    // Widgets
    private WebView webView;
    private LinearLayout llLoading;
    private LinearLayout llError;
    private Button btnReload;

    private Product content;
    /**
     * Set on the first error-free page finish, keeping ContentPlay.played to one call per activity
     * instance, reloads included.
     */
    private boolean played;

    /**
     * Last value passed to manageState; onPageFinished reads it to tell whether the load failed.
     */
    private int state = STATE_LOADING;
    public static final int STATE_LOADING = 0;
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_ERROR = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);

        setWidgetReferences();
        setWidgetListeners();
        setupActivity();

    }

    private void setWidgetReferences() {
        webView = findViewById(R.id.webviewap);
        llLoading = findViewById(R.id.llLoading);
        llError = findViewById(R.id.llError);
        btnReload = findViewById(R.id.btnReload);
    }

    private void setWidgetListeners() {
        btnReload.setOnClickListener(this);
    }

    private void setupActivity() {

        content = (Product) getIntent().getSerializableExtra("content");

        // With no link extracted there is nothing to show, so the activity closes.
        String pdfURL = Utils.extractURL(content.getShort_description());

        if (Utils.hasNoValue(pdfURL)) {
            finish();
            return;
        }

        webView.getSettings().setSupportZoom (true);
        webView.getSettings().setJavaScriptEnabled(true);

        // Loading shows first. Uri.encode percent-encodes the PDF URL, so its own ? and &
        // characters stay inside the viewer's url parameter instead of splitting the query.
        manageState(STATE_LOADING);
        // The PDF is shown through the Google Docs viewer
        webView.loadUrl("https://docs.google.com/viewer?url=" + Uri.encode(pdfURL));
        webView.setWebViewClient(new WebViewClient() {

            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only failures of the page itself count; a failing subresource such as an image
                // leaves the state alone.
                if (request.isForMainFrame()) manageState(STATE_ERROR);
            }

            public void onPageFinished(WebView view, String url) {

                // onPageFinished still fires after a main-frame error, so returning here keeps the
                // error layout instead of switching to success.
                if (state == STATE_ERROR) {
                    return;
                }

                manageState(STATE_SUCCESS);

                // One play per viewing, however often the page finishes.
                if (played) return;
                played = true;
                ContentPlay.played(
                        SharedPref.getAccessToken(PdfActivity.this),
                        content,
                        Customer.getCustomer(PdfActivity.this).getId());

            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

        });

    }

    private void manageState(int state) {

        // Stored before the views change, so the WebViewClient callbacks can read it.
        this.state = state;

        if (this.state == STATE_LOADING) {
            llLoading.setVisibility(View.VISIBLE);
            llError.setVisibility(View.INVISIBLE);
        }

        else if (this.state == STATE_SUCCESS) {
            llLoading.setVisibility(View.INVISIBLE);
            llError.setVisibility(View.INVISIBLE);
        }

        else if (this.state == STATE_ERROR) {
            llLoading.setVisibility(View.INVISIBLE);
            llError.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onClick(View v) {
        if (v == btnReload) {

            // Resetting to loading first clears an earlier error state, so the next onPageFinished
            // can switch to success.
            manageState(STATE_LOADING);

            // The URL is extracted the same way as in setupActivity, and an empty result closes
            // the activity.
            String pdfURL = Utils.extractURL(content.getShort_description());

            if (Utils.hasNoValue(pdfURL)) {
                finish();
                return;
            }

            webView.loadUrl("https://docs.google.com/viewer?url=" + Uri.encode(pdfURL));

        }
    }
}

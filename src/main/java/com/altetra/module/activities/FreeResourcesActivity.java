package com.altetra.module.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.altetra.module.R;
import com.altetra.module.networks.ApiClient;

/**
 * Shows the free resources site in a WebView and hands PDF links to an outside viewer.
 */
public class FreeResourcesActivity extends AppCompatActivity {

    Toolbar free_resource_toolbar;
    WebView freeResourcesWebView;
    ProgressDialog progressDialog;

    private static final String free_resource_url = ApiClient.SERVER_URL + "free_resources.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_resources);

        //Progress Dialog for loading the page showing Loading please wait
        progressDialog = new ProgressDialog(FreeResourcesActivity.this, R.style.ProgressDailogTheme);

        free_resource_toolbar = findViewById(R.id.free_webview_toolbar);

        free_resource_toolbar.setTitleTextColor(Color.WHITE);

        //Title name for the page
        free_resource_toolbar.setTitle("Free Resources");

        free_resource_toolbar.setNavigationIcon(R.drawable.ic_left_arrow_2);
        //return back to previous activity
        free_resource_toolbar.setNavigationOnClickListener(view -> finish());

        //connection to layout java file
        freeResourcesWebView = findViewById(R.id.free_resources_web);

        freeResourcesWebView.getSettings().setLoadsImagesAutomatically(true);
        freeResourcesWebView.getSettings().setLoadWithOverviewMode(false);
        //enabling the zoom feature
        freeResourcesWebView.getSettings().setSupportZoom(true);
        freeResourcesWebView.getSettings().setBuiltInZoomControls(true);
        // Pinch zoom still works, but the on-screen zoom buttons are hidden.
        freeResourcesWebView.getSettings().setDisplayZoomControls(false);
        freeResourcesWebView.getSettings().setUseWideViewPort(true);
        freeResourcesWebView.getSettings().setJavaScriptEnabled(true);
        freeResourcesWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // loading of URL
        freeResourcesWebView.loadUrl(free_resource_url);

        //Adding progress dialog and showing it when loading the page
        freeResourcesWebView.setWebChromeClient(new WebChromeClient() {


            // Progress runs from 0 to 100 and is reported many times. Below 100 the dialog is
            // shown again, which also happens for each new page; at 100 it is closed.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                //Sending msg to progress bar if it is not 100 % and dismiss the dialog when it is 100 %
                if (newProgress < 100) {
                    progressDialog.setMessage("Loading Please Wait..");
                    progressDialog.show();
                }
                if (newProgress == 100) {
                    progressDialog.dismiss();
                }
            }
        });

        //Links to pdf files are opened outside the app through the pdf viewer URL
        freeResourcesWebView.setWebViewClient(new WebViewClient() {
            // A URL ending with the R.string.if_check_pdf suffix is opened as url_for_pdf prefix +
            // URL in an external app, and this screen is closed. Other URLs return false, so the
            // WebView loads them itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //prefix for opening the pdf
                final String PDF_VIEWER_URL = getString(R.string.url_for_pdf);
                //check the pdf
                if (url.endsWith(getString(R.string.if_check_pdf))) {
                    //open the pdf file in an external viewer
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(PDF_VIEWER_URL + url));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);
                    finish();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }
}

/*
 * Shows a course's key-features page from the backend in a WebView. onCreate reads the course
 * name, title and type from the launching intent into fields, sets up the toolbar, and turns on
 * JavaScript, zoom and wide-viewport fitting. It then loads the page with those three values as
 * query parameters. The nested WebViewClient reads the same fields, so they must be set before the
 * page loads.
 */
package com.altetra.module.activities;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.altetra.module.R;
import com.altetra.module.networks.ApiClient;

public class KeyFeatures extends AppCompatActivity {
    WebView key_features_webview;
    Toolbar key_features_toolbar;
    /**
     * Ends in "?" so the query parameters can be appended directly.
     */
    private static final String url = ApiClient.BASE_URL + "key_feature.php?";
    private static final String COURSE_NAME_KEY = "course_name";
    private static final String COURSE_TITLE_KEY = "course_title";
    private static final String COURSE_TYPE_KEY = "course_type";

    private String COURSE_NAME = "";
    private String COURSE_TITLE = "";
    private String COURSE_TYPE = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_key_features);
        Intent course_state_Intent = getIntent();
        // Each can be null when its extra is absent, replacing the empty defaults.
        COURSE_NAME = course_state_Intent.getStringExtra(COURSE_NAME_KEY);
        COURSE_TITLE = course_state_Intent.getStringExtra(COURSE_TITLE_KEY);
        COURSE_TYPE = course_state_Intent.getStringExtra(COURSE_TYPE_KEY);

        key_features_webview = findViewById(R.id.keyfeatures_webview);

        key_features_toolbar = findViewById(R.id.key_features_toolbar);
        key_features_toolbar.setTitle("Key Features");
        key_features_toolbar.setTitleTextColor(Color.WHITE);
        key_features_toolbar.setNavigationIcon(R.drawable.ic_left_arrow_2);
        // The back arrow closes the screen.
        key_features_toolbar.setNavigationOnClickListener(view -> {
            finish();
        });

        key_features_webview.setWebViewClient(new featuresBrowser());
        key_features_webview.getSettings().setLoadsImagesAutomatically(true);
        // Wide viewport with overview mode zooms out so the page's full width fits the screen at
        // first.
        key_features_webview.getSettings().setLoadWithOverviewMode(true);
        key_features_webview.getSettings().setUseWideViewPort(true);
        key_features_webview.getSettings().setSupportZoom(true);
        key_features_webview.getSettings().setJavaScriptEnabled(true);
        key_features_webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // For example, extras "A", "B" and "C" give
        // ...?course_name=A&course_title=B&course_type=C, each value URL-encoded. A missing extra
        // becomes the text "null".
        key_features_webview.loadUrl(url + COURSE_NAME_KEY + "=" + Uri.encode(COURSE_NAME) + "&" + COURSE_TITLE_KEY + "=" + Uri.encode(COURSE_TITLE) + "&" + COURSE_TYPE_KEY + "=" + Uri.encode(COURSE_TYPE));

    }

    // Keeps every navigation inside the web view on the key features page
    private class featuresBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Ignores the requested address and reloads the same key-features URL; returning true
            // tells the WebView not to load the request itself, so a tapped link reloads this page
            // instead.
            view.loadUrl(url + COURSE_NAME_KEY + "=" + Uri.encode(COURSE_NAME) + "&" + COURSE_TITLE_KEY + "=" + Uri.encode(COURSE_TITLE) + "&" + COURSE_TYPE_KEY + "=" + Uri.encode(COURSE_TYPE));
            return true;
        }
    }
}

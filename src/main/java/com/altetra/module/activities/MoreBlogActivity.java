/*
 * Shows one blog post in a WebView by loading the detail endpoint with the blog_id extra appended
 * as the query value. The toolbar back arrow closes the activity. Settings turn on JavaScript, DOM
 * storage, automatic images and cache-first loading. BlogBrowser keeps the view pinned to that one
 * post.
 */
package com.altetra.module.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.altetra.module.R;
import com.altetra.module.networks.ApiClient;

public class MoreBlogActivity extends AppCompatActivity {

    WebView webView;
    private String id = "";
    private static final String url = ApiClient.BASE_URL + "blog_detail.php?blog_id=";
    Toolbar toolbar_blog_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_more_blog);

        // If the extra is absent, id is null and string concatenation puts the text "null" into
        // the URL, giving blog_id=null.
        id = getIntent().getStringExtra("blog_id");

        toolbar_blog_back = findViewById(R.id.more_blog_toolbar);
        toolbar_blog_back.setTitle("Blog Details");
        toolbar_blog_back.setTitleTextColor(Color.WHITE);
        toolbar_blog_back.setNavigationIcon(R.drawable.ic_left_arrow_2);

        toolbar_blog_back.setNavigationOnClickListener(v -> finish());


        webView = findViewById(R.id.webview);
        webView.setWebViewClient(new BlogBrowser());
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // LOAD_CACHE_ELSE_NETWORK serves a cached copy even when it has expired and uses the
        // network only when nothing is cached, so an edited post can show stale content.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.getSettings().setAppCacheEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);
        webSettings.setEnableSmoothTransition(true);

        webView.loadUrl(url+id);

    }

    private class BlogBrowser extends WebViewClient {

        // Any navigation inside the page reloads the blog detail page
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            view.loadUrl(url+id);
            // Returning true tells the WebView the app handled the navigation, so the URL that was
            // requested is never loaded itself.
            return true;
        }
    }
}

/*
 * Shows a course's FAQ page in a WebView. The course name comes from the "course_name" intent
 * extra, titles the toolbar and is URL-encoded into the query string. JavaScript, wide viewport,
 * overview mode and zoom are enabled. Its WebViewClient reloads that same FAQ URL for any link the
 * page tries to open.
 */
package com.altetra.module.activities;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.altetra.module.R;
import com.altetra.module.networks.ApiClient;

public class FAQPageActivity extends AppCompatActivity {

    WebView faqweview;
    Toolbar faqtoolbar;
    /**
     * Ends with "?" so appending "course_name=" plus the encoded name forms the query. For
     * example, "Agile and Scrum" gives faq_course.php?course_name=Agile%20and%20Scrum.
     */
    private static final String faq_url = ApiClient.BASE_URL + "faq_course.php?";
    private static final String COURSE_NAME_KEY = "course_name";
    /**
     * Overwritten in onCreate. getStringExtra returns null if the extra is absent.
     */
    private String COURSE_NAME = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faqpage);

        //To catch the course name from intent data
        Intent intent = getIntent();
        COURSE_NAME = intent.getStringExtra(COURSE_NAME_KEY);

        faqweview = findViewById(R.id.faq_webview);
        faqtoolbar = findViewById(R.id.toobar_faqs);

        //Toolbar function
        faqtoolbar.setTitle(COURSE_NAME);
        faqtoolbar.setTitleTextColor(Color.WHITE);

        //assigned left drawable icon and onclick listener to return back to the previous screen
        faqtoolbar.setNavigationIcon(R.drawable.ic_left_arrow_2);
        //return back to previous activity
        faqtoolbar.setNavigationOnClickListener(v -> finish());
        faqweview.setWebViewClient(new faqsBrowser());
        faqweview.getSettings().setLoadsImagesAutomatically(true);
        faqweview.getSettings().setLoadWithOverviewMode(true);
        faqweview.getSettings().setUseWideViewPort(true);
        faqweview.getSettings().setSupportZoom(true);
        faqweview.getSettings().setJavaScriptEnabled(true);
        faqweview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        faqweview.loadUrl(faq_url + COURSE_NAME_KEY + "=" + Uri.encode(COURSE_NAME));
    }

    //WebViewClient that keeps every navigation on the course FAQ page
    public class faqsBrowser extends WebViewClient {

        /**
         * Returning true tells the WebView the app handled the navigation. The requested URL is
         * dropped and the FAQ page for the same course is loaded instead.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            view.loadUrl(faq_url + COURSE_NAME_KEY + "=" + Uri.encode(COURSE_NAME));
            return true;
        }
    }
}

/*
 * Shows a course's description page in a WebView. onCreate reads the course name saved under
 * course_name in the FILE preferences, puts it in the toolbar title and loads the about_course.php
 * page with that name as the course_name query value. JavaScript, zoom and wide viewport are
 * turned on. The nested WebViewClient keeps the user on that one page by reloading it for any link
 * that is followed.
 */
package com.altetra.module.activities;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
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

public class AboutCoursePageActivity extends AppCompatActivity {

    /**
     * Ends with '?' so the course_name pair can be appended straight after it, as onCreate and the
     * link handler both do.
     */
    private static final String url = ApiClient.BASE_URL + "about_course.php?";
    private static final String SECRET_FILE = "FILE";
    private static final String COURSE_NAME_KEY = "course_name";

    String COURSE_NAME = "";
    WebView about_course_webview;
    Toolbar about_course_toolbar;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_course_page);

        SharedPreferences preferences = getSharedPreferences(SECRET_FILE, MODE_PRIVATE);
        // The name must be saved before this screen opens; with no stored value COURSE_NAME
        // becomes null.
        COURSE_NAME = preferences.getString(COURSE_NAME_KEY, null);

        about_course_toolbar = findViewById(R.id.about_course_toolbar);
        about_course_webview = findViewById(R.id.about_course_webview);

        about_course_toolbar.setTitle(COURSE_NAME);
        about_course_toolbar.setTitleTextColor(Color.WHITE);
        about_course_toolbar.setNavigationIcon(R.drawable.ic_left_arrow_2);
        // The back arrow closes the screen.
        about_course_toolbar.setNavigationOnClickListener(v -> finish());

        about_course_webview.setWebViewClient(new aboutCourseBrowser());
        about_course_webview.getSettings().setLoadsImagesAutomatically(true);
        about_course_webview.getSettings().setLoadWithOverviewMode(true);
        about_course_webview.getSettings().setUseWideViewPort(true);
        about_course_webview.getSettings().setSupportZoom(true);
        about_course_webview.getSettings().setJavaScriptEnabled(true);
        about_course_webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Uri.encode escapes spaces, '&' and other reserved characters, so a name such as 'Web &
        // Mobile' stays one query value instead of splitting into extra parameters.
        about_course_webview.loadUrl(url+"course_name="+Uri.encode(COURSE_NAME));
    }

    /**
     * Returning true stops the clicked link loading; every in-page link reloads this course's
     * page instead, as the FAQ and key features pages do.
     */
    public class aboutCourseBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            view.loadUrl(url+"course_name="+Uri.encode(COURSE_NAME));
            return true;
        }

    }
}

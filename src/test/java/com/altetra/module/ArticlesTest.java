package com.altetra.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.altetra.module.activities.BlogActivity;
import com.altetra.module.activities.ContactUs;
import com.altetra.module.activities.ExploreArticlesActivity;
import com.altetra.module.activities.FreeResourcesActivity;
import com.altetra.module.activities.HelpAndSupportActivity;
import com.altetra.module.activities.MoreBlogActivity;
import com.altetra.module.networks.ApiClient;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.server.StubServer;

/** J11 to J14: articles by category, the blog list, free resources, help and support. */
@RunWith(RobolectricTestRunner.class)
public class ArticlesTest {

    private static final int[] LISTS = {R.id.all_categories_rv, R.id.project_management_rv, R.id.it_management_rv,
            R.id.agile_and_srum_rv, R.id.quality_management_rv, R.id.emerging_technology_rv, R.id.business_analysis_rv,
            R.id.devops_rv, R.id.others_details_rv};

    @Before
    public void startServer() {
        StubServer.start();
    }

    @Test
    public void articleTabsListTheirCategoryPageOnScrollAndOpenThePost() throws Exception {
        ExploreArticlesActivity activity = Robolectric.buildActivity(ExploreArticlesActivity.class).setup().get();
        assertEquals(9, ((TabLayout) activity.findViewById(R.id.htab_tabs)).getTabCount());
        String[] categories = {"All", "Project Management", "IT Service Management", "Agile and Scrum", "Quality Management",
                "Emerging Technology", "Business Analysis", "DevOps", "Other"};
        int[] firstPage = {10, 10, 2, 3, 2, 2, 2, 2, 1};
        int[] afterScroll = {20, 12, 2, 3, 2, 2, 2, 2};
        String[] firstPost = {"1", "1", "15", "5", "3", "11", "4", "13", "26"};
        for (int i = 0; i < LISTS.length; i++) {
            RecyclerView list = activity.findViewById(LISTS[i]);
            int count = firstPage[i];
            Await.until(() -> list.getAdapter().getItemCount() == count);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            assertEquals(categories[i], View.GONE, ((ViewGroup) list.getParent()).getChildAt(1).getVisibility());
            list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardview_button_click).performClick();
            Intent post = shadowOf(activity).getNextStartedActivity();
            assertEquals(MoreBlogActivity.class.getName(), post.getComponent().getClassName());
            assertEquals(categories[i], firstPost[i], post.getStringExtra("blog_id"));
        }
        // The Others tab's one post fits on the screen: nothing to scroll there.
        for (int i = 0; i < afterScroll.length; i++) {
            RecyclerView list = activity.findViewById(LISTS[i]);
            list.scrollBy(0, 10000);
            String category = categories[i];
            Await.until(() -> requested("blog_list_new.php", "10", category));
            int count = afterScroll[i];
            Await.until(() -> list.getAdapter().getItemCount() == count);
        }
        RecyclerView all = activity.findViewById(R.id.all_categories_rv);
        all.scrollBy(0, 10000);
        Await.until(() -> requested("blog_list_new.php", "20", "All") && all.getAdapter().getItemCount() == 26);

        MoreBlogActivity post = Robolectric.buildActivity(MoreBlogActivity.class,
                new Intent().putExtra("blog_id", "13")).setup().get();
        String url = shadowOf((WebView) post.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(ApiClient.BASE_URL + "blog_detail.php?blog_id=13", url);
        assertTrue(CourseContentTest.fetch(url).contains("Infrastructure as code"));
    }

    @Test
    public void blogListLoadsTenAndTheNextTenOnScrollAndOpensThePost() {
        BlogActivity activity = Robolectric.buildActivity(BlogActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.blog_recyclerview);
        Await.until(() -> list.getAdapter().getItemCount() == 10);
        assertTrue(requested("blog_list.php", "0", null));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.view_blog_data).performClick();
        Intent post = shadowOf(activity).getNextStartedActivity();
        assertEquals(MoreBlogActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("1", post.getStringExtra("blog_id"));

        list.scrollBy(0, 10000);
        Await.until(() -> requested("blog_list.php", "10", null) && list.getAdapter().getItemCount() == 20);
    }

    @Test
    public void freeResourcesLoadsItsPageAndSendsPdfLinksToTheOutsideViewer() throws Exception {
        FreeResourcesActivity activity = Robolectric.buildActivity(FreeResourcesActivity.class).setup().get();
        WebView web = activity.findViewById(R.id.free_resources_web);
        String page = ApiClient.SERVER_URL + "free_resources.php";
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        Matcher pdf = Pattern.compile("href=\"([^\"]+\\.pdf)\"").matcher(CourseContentTest.fetch(page));
        assertTrue(pdf.find());

        WebViewClient client = shadowOf(web).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(web, page));
        assertTrue(client.shouldOverrideUrlLoading(web, pdf.group(1)));
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(activity.getString(R.string.url_for_pdf) + pdf.group(1), viewer.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void helpAndSupportShowsTheContactLinesAndEnquiryOpensContactUs() {
        Activity activity = Robolectric.buildActivity(HelpAndSupportActivity.class).setup().get();
        assertEquals("Help & Support", ((Toolbar) activity.findViewById(R.id.help_support_toolbar)).getTitle().toString());
        for (int id : new int[]{R.id.us_number_1, R.id.us_number_2, R.id.us_number_3, R.id.us_number_4,
                R.id.us_number_operation_1, R.id.us_number_operation_2, R.id.email_1, R.id.email_2}) {
            TextView line = activity.findViewById(id);
            assertTrue(line.isShown() && line.getText().toString().matches(".*(\\+\\d|@).*"));
        }
        activity.findViewById(R.id.contact_us_for_enquiry).performClick();
        assertEquals(ContactUs.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static boolean requested(String path, String start, String category) {
        Map<String, String> p = StubServer.lastParams(path);
        return p != null && "10".equals(p.get("limit")) && start.equals(p.get("start"))
                && (category == null || category.equals(p.get("category_name")));
    }
}

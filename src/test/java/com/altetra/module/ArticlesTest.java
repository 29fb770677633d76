/*
 * Robolectric tests drive the article category tabs, the blog list, the free resources page and
 * the help screen against a stub server that is started before each test. The arrays LISTS,
 * CATEGORIES, FIRST_PAGE and AFTER_SCROLL are indexed together: entry i gives a tab's list view,
 * the category_name it should send, and its item counts before and after one scroll. Each test
 * builds an activity, waits with Await.until for server replies to reach an adapter, and checks
 * the last request StubServer recorded through requested(). The paging loops run over
 * AFTER_SCROLL, which has one fewer entry than the other arrays, so the Other tab is never
 * scrolled.
 */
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.server.StubServer;

/** J11 to J14: articles by category, the blog list, free resources, help and support. */
@RunWith(RobolectricTestRunner.class)
public class ArticlesTest {

    /**
     * All nine entries must stay in the same order as CATEGORIES and FIRST_PAGE, because the loops
     * read all three arrays with one index.
     */
    private static final int[] LISTS = {R.id.all_categories_rv, R.id.project_management_rv, R.id.it_management_rv,
            R.id.agile_and_srum_rv, R.id.quality_management_rv, R.id.emerging_technology_rv, R.id.business_analysis_rv,
            R.id.devops_rv, R.id.others_details_rv};
    /**
     * These exact strings are what requested() compares with the category_name parameter, and they
     * also label assertion failures.
     */
    private static final String[] CATEGORIES = {"All", "Project Management", "IT Service Management", "Agile and Scrum",
            "Quality Management", "Emerging Technology", "Business Analysis", "DevOps", "Other"};
    /**
     * The page size is ten, so only tabs with ten items here can grow on scroll. For example, IT
     * Service Management starts with 2 items, asks for start 10 on scroll, gets nothing more, and
     * stays at 2 in AFTER_SCROLL.
     */
    private static final int[] FIRST_PAGE = {10, 10, 2, 3, 2, 2, 2, 2, 1};
    /** Item counts after one page scroll; the Others tab's one post fits on the screen: nothing to scroll there. */
    private static final int[] AFTER_SCROLL = {20, 12, 2, 3, 2, 2, 2, 2};

    @Before
    public void startServer() {
        // Runs before every test so that each activity's first request finds a server to answer
        // it.
        StubServer.start();
    }

    @Test
    public void articleTabsListTheirCategoryPageOnScrollAndOpenThePost() throws Exception {
        ExploreArticlesActivity activity = Robolectric.buildActivity(ExploreArticlesActivity.class).setup().get();
        // The nine tabs match the nine entries of LISTS and CATEGORIES.
        assertEquals(9, ((TabLayout) activity.findViewById(R.id.htab_tabs)).getTabCount());
        // This holds the blog_id expected from the top card of each tab, in CATEGORIES order.
        String[] firstPost = {"1", "1", "15", "5", "3", "11", "4", "13", "26"};
        for (int i = 0; i < LISTS.length; i++) {
            RecyclerView list = activity.findViewById(LISTS[i]);
            int count = FIRST_PAGE[i];
            // count is copied into a local variable so the lambda can capture it. The wait ends
            // only when that tab's first page has been bound.
            Await.until(() -> list.getAdapter().getItemCount() == count);
            // Advancing the looper clock by one second runs any delayed spinner post that is still
            // queued, so the GONE check that follows covers it as well.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            assertEquals(CATEGORIES[i], View.GONE, bar(list).getVisibility());
            list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardview_button_click).performClick();
            // getNextStartedActivity consumes the intent, so each iteration reads only the start
            // caused by its own click.
            Intent post = shadowOf(activity).getNextStartedActivity();
            assertEquals(MoreBlogActivity.class.getName(), post.getComponent().getClassName());
            assertEquals(CATEGORIES[i], firstPost[i], post.getStringExtra("blog_id"));
        }
        for (int i = 0; i < AFTER_SCROLL.length; i++) {
            RecyclerView list = activity.findViewById(LISTS[i]);
            // A 10000 pixel scroll goes past the end of any of these lists, which makes the list
            // ask for the page at start 10.
            list.scrollBy(0, 10000);
            String category = CATEGORIES[i];
            // The request check comes first because for tabs whose count does not change, such as
            // 2 staying 2, the count wait alone would pass before the page was even asked for.
            Await.until(() -> requested("blog_list_new.php", "10", category));
            int count = AFTER_SCROLL[i];
            Await.until(() -> list.getAdapter().getItemCount() == count);
        }
        RecyclerView all = activity.findViewById(R.id.all_categories_rv);
        all.scrollBy(0, 10000);
        // The second scroll of All asks for start 20. 26 is the 20 items already held plus the 6
        // left on the server.
        Await.until(() -> requested("blog_list_new.php", "20", "All") && all.getAdapter().getItemCount() == 26);

        MoreBlogActivity post = Robolectric.buildActivity(MoreBlogActivity.class,
                new Intent().putExtra("blog_id", "13")).setup().get();
        String url = shadowOf((WebView) post.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(ApiClient.BASE_URL + "blog_detail.php?blog_id=13", url);
        // The detail page is fetched from the stub server over HTTP to show that the URL serves
        // that post.
        assertTrue(CourseContentTest.fetch(url).contains("Infrastructure as code"));
    }

    @Test
    public void blogListLoadsTenAndTheNextTenOnScrollAndOpensThePost() {
        BlogActivity activity = Robolectric.buildActivity(BlogActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.blog_recyclerview);
        Await.until(() -> list.getAdapter().getItemCount() == 10);
        // A null category makes requested() ignore category_name, since the blog list request is
        // checked only for limit and start.
        assertTrue(requested("blog_list.php", "0", null));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.view_blog_data).performClick();
        Intent post = shadowOf(activity).getNextStartedActivity();
        assertEquals(MoreBlogActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("1", post.getStringExtra("blog_id"));

        list.scrollBy(0, 10000);
        // Both conditions are needed: the request with start 10 must have been sent, and its ten
        // items must have been added after the first ten.
        Await.until(() -> requested("blog_list.php", "10", null) && list.getAdapter().getItemCount() == 20);
    }

    @Test
    public void aFailedFirstLoadHidesTheSpinnerAndSaysSo() {
        // Both list files fail from the start, so every first load in this test gets an error.
        StubServer.failing("blog_list_new.php", "blog_list.php");
        ExploreArticlesActivity tabs = Robolectric.buildActivity(ExploreArticlesActivity.class).setup().get();
        for (int id : LISTS) {
            RecyclerView list = tabs.findViewById(id);
            // Every tab's spinner must go away even though no page arrived.
            Await.until(() -> bar(list).getVisibility() == View.GONE);
        }
        BlogActivity blog = Robolectric.buildActivity(BlogActivity.class).setup().get();
        Await.until(() -> blog.findViewById(R.id.progressLoadingBar).getVisibility() == View.GONE);
        // Ten toasts are expected: one for each of the nine tabs plus one for the blog list.
        assertEquals(10, ShadowToast.shownToastCount());
        assertEquals(blog.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedPageHidesTheSpinnerAndTheNextScrollAsksForItAgain() {
        ExploreArticlesActivity tabs = Robolectric.buildActivity(ExploreArticlesActivity.class).setup().get();
        BlogActivity blog = Robolectric.buildActivity(BlogActivity.class).setup().get();
        // Every tab a scroll can page, then the blog list.
        for (int i = 0; i <= AFTER_SCROLL.length; i++) {
            boolean isBlog = i == AFTER_SCROLL.length;
            RecyclerView list = isBlog ? blog.findViewById(R.id.blog_recyclerview) : tabs.findViewById(LISTS[i]);
            View bar = isBlog ? blog.findViewById(R.id.progressLoadingBar) : bar(list);
            String file = isBlog ? "blog_list.php" : "blog_list_new.php", category = isBlog ? null : CATEGORIES[i];
            int first = isBlog ? 10 : FIRST_PAGE[i], next = isBlog ? 20 : AFTER_SCROLL[i];
            Await.until(() -> list.getAdapter().getItemCount() == first);
            // Failure is switched on only after the first page has arrived, so only the scroll
            // request fails.
            StubServer.failing(file);
            list.scrollBy(0, 10000);
            Await.until(() -> requested(file, "10", category) && bar.getVisibility() == View.GONE);
            // The failed request's map is compared by reference below, so the wait passes only
            // after lastParams returns a different map.
            Map<String, String> failed = StubServer.lastParams(file);
            // Called with no files, so the retried request is expected to succeed.
            StubServer.failing();
            // Scrolling back up and then down again produces a fresh scroll to the end, which must
            // ask for start 10 again.
            list.scrollBy(0, -10000);
            list.scrollBy(0, 10000);
            Await.until(() -> StubServer.lastParams(file) != failed && requested(file, "10", category)
                    && list.getAdapter().getItemCount() == next);
        }
    }

    @Test
    public void aPageThatArrivesBeforeTheDelayedShowLeavesTheSpinnerHidden() {
        ExploreArticlesActivity tabs = tabsPagedOnce();
        // The delayed shows are posted from threads sleeping up to 2 s of real time.
        long posted = System.currentTimeMillis() + 2500;
        Await.until(() -> System.currentTimeMillis() > posted);
        // The looper clock is moved past every delay, so any show posted late has run before the
        // spinners are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        for (int i = 0; i < AFTER_SCROLL.length; i++) {
            assertEquals(CATEGORIES[i], View.GONE, bar(tabs.findViewById(LISTS[i])).getVisibility());
        }
    }

    @Test
    public void aRecreatedTabViewStartsAgainFromTheFirstPage() {
        ExploreArticlesActivity tabs = tabsPagedOnce();
        FragmentManager fragments = tabs.getSupportFragmentManager();
        for (int i = 0; i < AFTER_SCROLL.length; i++) {
            int id = LISTS[i], first = FIRST_PAGE[i];
            String category = CATEGORIES[i];
            // Finds the fragment whose view holds this tab's list.
            for (Fragment tab : fragments.getFragments()) {
                if (tab.getView() != null && tab.getView().findViewById(id) != null) {
                    // Detaching and then attaching with commitNow destroys and rebuilds the
                    // fragment's view at once. The rebuilt list must request start 0 again and
                    // show only the first page.
                    fragments.beginTransaction().detach(tab).commitNow();
                    fragments.beginTransaction().attach(tab).commitNow();
                    break;
                }
            }
            // Emerging Technology's list has no adapter until its first page arrives.
            Await.until(() -> requested("blog_list_new.php", "0", category)
                    && ((RecyclerView) tabs.findViewById(id)).getAdapter() != null
                    && ((RecyclerView) tabs.findViewById(id)).getAdapter().getItemCount() == first);
        }
    }

    /** The article tabs, each scrollable one paged once. */
    private static ExploreArticlesActivity tabsPagedOnce() {
        // Each scrollable tab is paged once, in the same way as in the first test, before the
        // activity is returned to the caller.
        ExploreArticlesActivity tabs = Robolectric.buildActivity(ExploreArticlesActivity.class).setup().get();
        for (int i = 0; i < AFTER_SCROLL.length; i++) {
            RecyclerView list = tabs.findViewById(LISTS[i]);
            int first = FIRST_PAGE[i], next = AFTER_SCROLL[i];
            String category = CATEGORIES[i];
            Await.until(() -> list.getAdapter().getItemCount() == first);
            list.scrollBy(0, 10000);
            // Waiting on both conditions keeps the next tab from starting before this tab's start
            // 10 request and its count have both been seen.
            Await.until(() -> requested("blog_list_new.php", "10", category) && list.getAdapter().getItemCount() == next);
        }
        return tabs;
    }

    @Test
    public void freeResourcesLoadsItsPageAndSendsPdfLinksToTheOutsideViewer() throws Exception {
        FreeResourcesActivity activity = Robolectric.buildActivity(FreeResourcesActivity.class).setup().get();
        WebView web = activity.findViewById(R.id.free_resources_web);
        // The free resources page comes from SERVER_URL, not BASE_URL.
        String page = ApiClient.SERVER_URL + "free_resources.php";
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // Takes the first quoted href ending in .pdf from the served page, so the test uses a link
        // the page really contains.
        Matcher pdf = Pattern.compile("href=\"([^\"]+\\.pdf)\"").matcher(CourseContentTest.fetch(page));
        assertTrue(pdf.find());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // Returning false for the page itself lets the web view load it.
        assertFalse(client.shouldOverrideUrlLoading(web, page));
        // Returning true for the PDF link means the app handles the link itself: it starts a VIEW
        // intent for the url_for_pdf prefix followed by the link, and then finishes the activity.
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
            // Each contact line must be on screen and contain a plus sign followed by a digit, as
            // a phone number does, or an at sign, as an email address does.
            assertTrue(line.isShown() && line.getText().toString().matches(".*(\\+\\d|@).*"));
        }
        activity.findViewById(R.id.contact_us_for_enquiry).performClick();
        assertEquals(ContactUs.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static View bar(RecyclerView list) {
        // The spinner is the second child of the list's parent, so this only works while the
        // layout keeps the spinner at index 1.
        return ((ViewGroup) list.getParent()).getChildAt(1);
    }

    private static boolean requested(String path, String start, String category) {
        // p is null if the path has never been requested, and in that case the method returns
        // false.
        Map<String, String> p = StubServer.lastParams(path);
        // All of these must match the latest request: limit 10, the given start, and, when
        // category is not null, the same category_name.
        return p != null && "10".equals(p.get("limit")) && start.equals(p.get("start"))
                && (category == null || category.equals(p.get("category_name")));
    }
}

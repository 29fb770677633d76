/*
 * Robolectric tests follow a training's More details button to the key features, FAQ and about
 * pages and to the testimonials list, using a stub server started before each test.
 * moreDetailsOfFirstTraining seeds the FILE and SAVE preferences, opens ProgramTraining, taps the
 * first training and builds the details screen from the intent that tap starts. page() taps one
 * details button, builds the started screen and returns the URL its web view loaded. fetch() then
 * downloads that URL so the page content can be checked.
 */
package com.altetra.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altetra.module.activities.AboutCoursePageActivity;
import com.altetra.module.activities.FAQPageActivity;
import com.altetra.module.activities.KeyFeatures;
import com.altetra.module.activities.MoreDetailsPageActivity;
import com.altetra.module.activities.ProgramTraining;
import com.altetra.module.activities.TestimonialsActivity;
import com.altetra.module.networks.ApiClient;
import com.altetra.module.networks.SingleTonRequestQueue;
import com.android.volley.RequestQueue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import stubs.server.StubServer;

/** J9 and J10: the course details pages and testimonials reached from a training's More details button. */
@RunWith(RobolectricTestRunner.class)
public class CourseContentTest {

    /**
     * One application context is used for the preferences and for the shared Volley request queue.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() {
        StubServer.start();
    }

    @Test
    public void moreDetailsButtonsOpenKeyFeaturesFaqAndAboutPagesOfThatCourse() throws Exception {
        MoreDetailsPageActivity details = moreDetailsOfFirstTraining();
        // The space in the course name is expected as %20 in every page URL.
        String course = "course_name=PMP%20Certification";
        String features = page(details, R.id.key_features_button, KeyFeatures.class, R.id.keyfeatures_webview);
        assertEquals(ApiClient.BASE_URL + "key_feature.php?" + course
                + "&course_title=PMP%20Certification%20Training&course_type=Classroom", features);
        assertTrue(fetch(features).contains("Four full-length mock exams"));
        String faq = page(details, R.id.faq_button, FAQPageActivity.class, R.id.faq_webview);
        assertEquals(ApiClient.BASE_URL + "faq_course.php?" + course, faq);
        assertTrue(fetch(faq).contains("How long is the exam?"));
        String about = page(details, R.id.about_course_button, AboutCoursePageActivity.class, R.id.about_course_webview);
        assertEquals(ApiClient.BASE_URL + "about_course.php?" + course, about);
        assertTrue(fetch(about).contains("prepares project managers for the PMP exam"));
        // A link tapped in the page reloads this course's page.
        WebView aboutPage = Robolectric.buildActivity(AboutCoursePageActivity.class).setup().get().findViewById(R.id.about_course_webview);
        // The hand-built request carries only a real URL: the about page with a #fees fragment.
        // Its other fields are fixed values.
        shadowOf(aboutPage).getWebViewClient().shouldOverrideUrlLoading(aboutPage, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(about + "#fees"); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        });
        assertEquals(about, shadowOf(aboutPage).getLastLoadedUrl());

        // Names with "&" or "#" reach the server whole.
        KeyFeatures odd = Robolectric.buildActivity(KeyFeatures.class, new Intent().putExtra("course_name", "R&D #1")
                .putExtra("course_title", "Scrum & Kanban").putExtra("course_type", "Classroom")).setup().get();
        // getQueryParameter decodes the value, so getting the raw strings back shows that the
        // ampersand and the hash were encoded and did not split the query.
        Uri loaded = Uri.parse(shadowOf((WebView) odd.findViewById(R.id.keyfeatures_webview)).getLastLoadedUrl());
        assertEquals("R&D #1", loaded.getQueryParameter("course_name"));
        assertEquals("Scrum & Kanban", loaded.getQueryParameter("course_title"));
    }

    @Test
    public void testimonialsButtonListsTheCourseTestimonialsAndNoneForACourseWithout() throws Exception {
        MoreDetailsPageActivity details = moreDetailsOfFirstTraining();
        details.findViewById(R.id.testimonial_button).performClick();
        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals(TestimonialsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("PMP Certification", intent.getStringExtra("course_name"));
        assertEquals("PMP Certification Training", intent.getStringExtra("course_title"));
        assertEquals("Classroom", intent.getStringExtra("course_type"));

        TestimonialsActivity screen = Robolectric.buildActivity(TestimonialsActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_testimonials);
        // The PMP course has two testimonials on the stub server.
        Await.until(() -> list.getAdapter().getItemCount() == 2);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Priya Nair", ((TextView) row.findViewById(R.id.profile_name)).getText().toString());
        assertEquals("Northwind Traders", ((TextView) row.findViewById(R.id.company_name)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.profile_message)).getText().toString()
                .contains("Clear lessons and the mock exams were close to the real one."));
        // The rating is compared within 0.01 because it is a float.
        assertEquals(4.5f, ((RatingBar) row.findViewById(R.id.profile_rating)).getRating(), 0.01f);

        // requestQueue is private, so reflection is used to reach it and add a listener.
        Field field = SingleTonRequestQueue.class.getDeclaredField("requestQueue");
        field.setAccessible(true);
        // An empty answer leaves the adapter count at 0, the same as before it arrived, so the
        // test waits until a request has finished instead of waiting on the count.
        AtomicBoolean answered = new AtomicBoolean();
        ((RequestQueue) field.get(SingleTonRequestQueue.getInstance(app))).addRequestFinishedListener(r -> answered.set(true));
        TestimonialsActivity none = Robolectric.buildActivity(TestimonialsActivity.class,
                new Intent(app, TestimonialsActivity.class).putExtra("course_name", "CAPM Certification")).setup().get();
        Await.until(answered::get);
        // Confirms that the CAPM course name was actually sent, so the empty list is the server's
        // answer for that course.
        assertEquals("CAPM Certification", StubServer.lastParams("testimonials_list.php").get("course_name"));
        assertEquals(0, ((RecyclerView) none.findViewById(R.id.rv_testimonials)).getAdapter().getItemCount());
    }

    /** The More details button of the first training in ProgramTraining, which stores the course in prefs FILE. */
    private MoreDetailsPageActivity moreDetailsOfFirstTraining() {
        // commit writes synchronously, so ProgramTraining reads the course as soon as it is built.
        app.getSharedPreferences("FILE", Context.MODE_PRIVATE).edit().putString("course_name", "PMP Certification").commit();
        app.getSharedPreferences("SAVE", Context.MODE_PRIVATE).edit().putString("country_id", "1").putString("city_name", "Bangalore").commit();
        ProgramTraining training = Robolectric.buildActivity(ProgramTraining.class).setup().get();
        RecyclerView list = training.findViewById(R.id.program_recyclerview);
        // The stub server lists three trainings for this course and city.
        Await.until(() -> list.getAdapter().getItemCount() == 3);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.more_deatils).performClick();
        Intent intent = shadowOf(training).getNextStartedActivity();
        assertEquals(MoreDetailsPageActivity.class.getName(), intent.getComponent().getClassName());
        // Tapping More details is expected to store course_title and course_type in FILE as well.
        SharedPreferences file = app.getSharedPreferences("FILE", Context.MODE_PRIVATE);
        assertEquals("PMP Certification Training", file.getString("course_title", null));
        assertEquals("Classroom", file.getString("course_type", null));
        return Robolectric.buildActivity(MoreDetailsPageActivity.class, intent).setup().get();
    }

    private static String page(Activity from, int button, Class<? extends Activity> screen, int webView) {
        // getNextStartedActivity also removes the intent from the queue, so several calls to
        // page() on the same screen each read their own start.
        from.findViewById(button).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(screen, intent).setup().get();
        // Returns only the URL the web view was asked to load.
        return shadowOf((WebView) page.findViewById(webView)).getLastLoadedUrl();
    }

    /** The page at url as the server sends it (spaces encoded as a browser does). */
    static String fetch(String url) throws IOException {
        // URL does not encode spaces itself, so they are replaced with %20 before the stream is
        // opened.
        try (InputStream in = new URL(url.replace(" ", "%20")).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}

/*
 * Robolectric tests cover the course domains screen, the searchable course list with its contact
 * dialog, the address lookups of GPSAccessActivity, the country and city dialog, and the workshop
 * rows of ProgramTraining, all against a stub server started before each test. store() seeds the
 * course and the city choice in shared preferences before an activity is built. StubServer.failing
 * and reportAddress change how the server answers for one test. Lists are measured and laid out by
 * hand with layout() and inner() so that every row gets a view holder. After that, rowTexts() and
 * text() can read rows, and started() takes the next started intent and checks which screen it
 * opens.
 */
package com.altetra.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.altetra.module.activities.ContactUs;
import com.altetra.module.activities.CourseListActivity;
import com.altetra.module.activities.EnrollNowActivity2;
import com.altetra.module.activities.ExploreCoursesActivity;
import com.altetra.module.activities.GPSAccessActivity;
import com.altetra.module.activities.ProgramTraining;
import com.altetra.module.adapters.ProgramTrainingAdapter;
import com.altetra.module.networks.ApiClient;
import com.altetra.module.pojo.Training;
import com.google.gson.Gson;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.StubServer;

/** J3 to J7: finding a course, placing the learner, and the workshop dates of the course. */
@RunWith(RobolectricTestRunner.class)
public class CourseSearchAndTrainingTest {

    @Before
    public void startServer() {
        StubServer.start();
    }

    @Test
    public void exploreCoursesFillsDomainSectionsAndOpensSearchAndTappedCourse() {
        ExploreCoursesActivity activity = Robolectric.buildActivity(ExploreCoursesActivity.class).setup().get();
        RecyclerView sections = activity.findViewById(R.id.recyclerview_in_card);
        // There are seventeen domain sections, each holding its own horizontal list.
        assertEquals(17, sections.getAdapter().getItemCount());
        // The inner lists fill in separately, so the wait ends only when none of the seventeen is
        // still empty.
        Await.until(() -> {
            for (int i = 0; i < 17; i++) if (inner(sections, i).getAdapter().getItemCount() == 0) return false;
            return true;
        });
        assertEquals("Agile and Scrum", text(sections.findViewHolderForAdapterPosition(2).itemView, R.id.itemTitle));
        assertEquals(Arrays.asList("Certified Scrum Master", "Agile Project Practitioner"), rowTexts(inner(sections, 2), R.id.program_title));
        assertEquals(Arrays.asList("Solidworks Essentials"), rowTexts(inner(sections, 16), R.id.program_title));

        // Tapping a course stores its name in FILE and opens the placement screen with the same
        // name.
        inner(sections, 2).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("Certified Scrum Master", prefs("FILE").getString("course_name", null));
        Intent placement = started(activity, GPSAccessActivity.class);
        assertEquals("Certified Scrum Master", placement.getStringExtra("course_name"));
        // The mask checks that these three flags are set and allows other flags as well.
        int wanted = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(wanted, placement.getFlags() & wanted);

        ((Toolbar) activity.findViewById(R.id.toolbar_explore_courses)).getMenu().performIdentifierAction(R.id.action_search, 0);
        started(activity, CourseListActivity.class);
        // The search action opens the course list and finishes this screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void courseListSearchTrimsAndIgnoresCaseAndContactOpensDialog() {
        CourseListActivity activity = Robolectric.buildActivity(CourseListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.course_recyclerview);
        Await.until(() -> list.getAdapter().getItemCount() == 21);
        SearchView search = activity.findViewById(R.id.search_courseList);

        // The padded, upper-case query must still match the one course, which shows the search
        // trims the query and ignores case.
        search.setQuery("  SCRUM ", false);
        Await.until(() -> list.getAdapter().getItemCount() == 1);
        // The filtered row is laid out before its views are read.
        layout(list);
        assertEquals(Arrays.asList("Certified Scrum Master"), rowTexts(list, R.id.course_program_name));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.contact_program_now).performClick();
        // Idling lets the dialog fragment transaction run, so findFragmentByTag can find it.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        assertNotNull(dialog);
        assertEquals("Certified Scrum Master", dialog.getArguments().getString("course_name"));
        // With no stored city choice, contact opens the dialog instead of starting a screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
        Spinner cities = dialog.getView().findViewById(R.id.cityList);
        Await.until(() -> ((Spinner) dialog.getView().findViewById(R.id.countryList)).getAdapter().getCount() == 3);
        // Advancing the clock runs the delayed city fetch the dialog posts once it has countries.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Await.until(() -> cities.getAdapter() != null && cities.getAdapter().getCount() == 3);
        dialog.getView().findViewById(R.id.submit_id).performClick();
        assertEquals("Certified Scrum Master", started(activity, ProgramTraining.class).getStringExtra("course_name"));
        // Clearing the query brings back all 21 courses.
        search.setQuery("", false);
        Await.until(() -> list.getAdapter().getItemCount() == 21);
    }

    @Test
    public void courseListOpensProgramTrainingWhenChoiceIsStored() {
        // Only a city choice is stored. Together with the flag set in store(), this lets contact
        // skip the dialog.
        store(null, "1", "Bangalore");
        CourseListActivity activity = Robolectric.buildActivity(CourseListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.course_recyclerview);
        Await.until(() -> list.getAdapter().getItemCount() == 21);
        layout(list);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.contact_program_now).performClick();
        Intent training = started(activity, ProgramTraining.class);
        assertEquals("PMP Certification", training.getStringExtra("course_name"));
        assertEquals("1", training.getStringExtra("country_id"));
        assertEquals("Bangalore", training.getStringExtra("city_name"));

        // A new list screen built with the stored choice goes straight to ProgramTraining and
        // finishes itself.
        CourseListActivity again = Robolectric.buildActivity(CourseListActivity.class).setup().get();
        started(again, ProgramTraining.class);
        assertTrue(again.isFinishing());
    }

    @Test
    public void courseListFailureClosesLoadingDialogAndTellsUser() {
        StubServer.failing("course_list.php");
        CourseListActivity activity = Robolectric.buildActivity(CourseListActivity.class).setup().get();
        Await.until(() -> activity.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
        // The latest dialog is the loading dialog, which must be closed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void gpsAccessSendsSeenAddressAndOpensTrainingOnceWithStoredChoice() {
        store("PMP Certification", "2", "New York");
        GPSAccessActivity activity = Robolectric.buildActivity(GPSAccessActivity.class).setup().get();
        // Waits until any screen has been started, because the lookups answer on network threads.
        Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The ip parameter sent to ip_detect.php is expected to be the loopback address, since the
        // stub server has not been told to report another one.
        assertEquals("127.0.0.1", StubServer.lastParams("ip_detect.php").get("ip"));
        Intent training = started(activity, ProgramTraining.class);
        assertEquals("2", training.getStringExtra("country_id"));
        assertEquals("New York", training.getStringExtra("city_name"));
        assertEquals("PMP Certification", training.getStringExtra("course_name"));
        // Only one screen is started, even though the stored choice and the lookup could each lead
        // there.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void gpsAccessShowsDialogWhenAddressNotDetectedEvenWithStoredChoice() {
        store(null, "2", "New York");
        // The stub server now reports a different address. The finally block resets it so later
        // tests see the default again.
        StubServer.reportAddress("203.0.113.7");
        try {
            GPSAccessActivity activity = Robolectric.buildActivity(GPSAccessActivity.class).setup().get();
            Await.until(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog") != null);
            assertEquals("203.0.113.7", StubServer.lastParams("ip_detect.php").get("ip"));
            assertNull(shadowOf(activity).getNextStartedActivity());
        } finally {
            StubServer.reportAddress(null);
        }
    }

    @Test
    public void gpsAccessToastsAndShowsDialogWhenEitherLookupFails() {
        String error = RuntimeEnvironment.getApplication().getString(R.string.network_error);
        // Each pass makes one of the two lookups fail and checks the same outcome.
        for (String file : Arrays.asList("show_ip.php", "ip_detect.php")) {
            StubServer.failing(file);
            // The toast is reset so the latest toast belongs to this pass.
            ShadowToast.reset();
            GPSAccessActivity activity = Robolectric.buildActivity(GPSAccessActivity.class).setup().get();
            Await.until(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog") != null);
            assertEquals(error, ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, activity.findViewById(R.id.progressBarGPS).getVisibility());
        }
    }

    @Test
    public void countryCityDialogLoadsChosenCountrysCitiesAndSubmitOpensTraining() {
        // With only a course stored, the dialog has to appear for a country and city to be picked.
        store("ITIL 4 Foundation", null, null);
        GPSAccessActivity activity = Robolectric.buildActivity(GPSAccessActivity.class).setup().get();
        Await.until(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        View dialog = activity.getSupportFragmentManager().findFragmentByTag("dialog").getView();
        Spinner countries = dialog.findViewById(R.id.countryList);
        Spinner cities = dialog.findViewById(R.id.cityList);
        Await.until(() -> countries.getAdapter().getCount() == 3);
        // The default country's cities must settle to three before another country is chosen.
        citiesSettle(cities, 3);

        // Index 2 is expected to be the country with id 3, which has two cities.
        countries.setSelection(2);
        citiesSettle(cities, 2);
        assertEquals("3", StubServer.lastParams("city_list.php").get("country_id"));
        cities.setSelection(1);
        // A short idle lets the selection callback record the chosen city before submit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        dialog.findViewById(R.id.submit_id).performClick();
        Intent training = started(activity, ProgramTraining.class);
        assertEquals("3", training.getStringExtra("country_id"));
        assertEquals("Manchester", training.getStringExtra("city_name"));
        assertEquals("ITIL 4 Foundation", training.getStringExtra("course_name"));
    }

    /** A country choice may post more than one delayed city fetch: let all of them land. */
    private static void citiesSettle(Spinner cities, int count) {
        // Moves the looper clock past any delay before a fetch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // The OkHttp dispatcher behind Retrofit reports calls still running, so the wait also
        // covers fetches whose replies have not arrived yet.
        Dispatcher calls = ((OkHttpClient) ApiClient.getRetrofit().callFactory()).dispatcher();
        Await.until(() -> calls.runningCallsCount() == 0 && cities.getAdapter() != null && cities.getAdapter().getCount() == count);
        // A final short idle lets any selection callback that follows the new adapter run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void programTrainingStrikesEarlyBirdStandardPriceAndEnrollsAtActivePrice() {
        store("PMP Certification", "1", "Bangalore");
        ProgramTraining activity = Robolectric.buildActivity(ProgramTraining.class).setup().get();
        RecyclerView rows = activity.findViewById(R.id.program_recyclerview);
        // The stub server has three trainings for PMP in Bangalore.
        Await.until(() -> rows.getAdapter().getItemCount() == 3);
        layout(rows);
        // Rows keep the order the server sent them in, which is not date order.
        assertEquals(Arrays.asList("10 Mar - 13 Mar 2026", "14 Apr - 17 Apr 2026", "21 Mar - 29 Mar 2026"),
                rowTexts(rows, R.id.workshopdate));

        View earlyBird = rows.findViewHolderForAdapterPosition(0).itemView;
        View standard = rows.findViewHolderForAdapterPosition(1).itemView;
        // An early bird row strikes through the standard price and shows the early bird price. A
        // standard row does neither.
        assertTrue((((TextView) earlyBird.findViewById(R.id.standard_price)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals(View.VISIBLE, earlyBird.findViewById(R.id.early_bird_price).getVisibility());
        assertFalse((((TextView) standard.findViewById(R.id.standard_price)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals(View.GONE, standard.findViewById(R.id.early_bird_price).getVisibility());

        earlyBird.findViewById(R.id.contact_program_now).performClick();
        Intent enroll = started(activity, EnrollNowActivity2.class);
        // The early bird row's intent carries only its active price, 21000, and no standard price.
        assertEquals("21000", enroll.getStringExtra("early_bird_price"));
        assertFalse(enroll.hasExtra("standard_price"));
        standard.findViewById(R.id.contact_program_now).performClick();
        enroll = started(activity, EnrollNowActivity2.class);
        // The standard row's intent carries only 25000 as standard_price.
        assertEquals("25000", enroll.getStringExtra("standard_price"));
        assertFalse(enroll.hasExtra("early_bird_price"));

        // An online training with a city hides the city and enrols itself.
        rows.setAdapter(new ProgramTrainingAdapter(activity, Arrays.asList(new Gson().fromJson("{course_name:'PMP Certification',"
                + "course_title:'PMP Live Online',course_type:'Online',date:'2 May - 3 May 2026',city:'Pune',currency:'INR',"
                + "standard_price:'18000',cross_line:'no'}", Training.class))));
        // The new adapter's row must be laid out before its views are read.
        layout(rows);
        View online = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.GONE, online.findViewById(R.id.city).getVisibility());
        // The online row goes to enrolment and carries its own date and course name.
        online.findViewById(R.id.contact_program_now).performClick();
        enroll = started(activity, EnrollNowActivity2.class);
        assertEquals("2 May - 3 May 2026", enroll.getStringExtra("workshop_date"));
        assertEquals("PMP Certification", enroll.getStringExtra("course_name"));
    }

    @Test
    public void programTrainingWithoutDatesShowsDialogWhoseOkOpensContactUs() {
        // Country 3 with Manchester has no workshop dates on the stub server, so an alert is shown
        // instead of rows.
        store("PMP Certification", "3", "Manchester");
        ProgramTraining activity = Robolectric.buildActivity(ProgramTraining.class).setup().get();
        Await.until(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        started(activity, ContactUs.class);
        // OK on the alert opens ContactUs and finishes the training screen.
        assertTrue(activity.isFinishing());
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static void store(String course, String countryId, String city) {
        // A null course leaves FILE unchanged, and a null city leaves SAVE unchanged, country id
        // and flag included, so each test seeds only what it needs.
        if (course != null) prefs("FILE").edit().putString("course_name", course).commit();
        // The country id is stored only along with a city, together with the flag that says a
        // choice is present.
        if (city != null) prefs("SAVE").edit().putBoolean("city_country_already_present", true)
                .putString("country_id", countryId).putString("city_name", city).commit();
    }

    private static Intent started(Activity activity, Class<?> screen) {
        // The intent is removed from the queue, so each call sees the next start, and a second
        // call with nothing started fails the null check.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started, expected " + screen.getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void layout(RecyclerView rv) {
        // An exact 1000 by 100000 pixel size makes a vertical list tall enough to lay out and hold
        // every row, so each position has a holder.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 100000);
    }

    private static RecyclerView inner(RecyclerView sections, int position) {
        layout(sections);
        // The outer list is laid out first so the section's row, and its inner list, exist.
        RecyclerView inner = sections.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.recycler_view_list);
        // The inner list is horizontal, so it gets the very wide size instead.
        inner.measure(View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        inner.layout(0, 0, 100000, 1000);
        return inner;
    }

    private static List<String> rowTexts(RecyclerView rv, int id) {
        List<String> texts = new ArrayList<>();
        // This depends on layout() or inner() having run, because a position without a holder
        // gives null here.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) texts.add(text(rv.findViewHolderForAdapterPosition(i).itemView, id));
        return texts;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}

/*
 * Drives the enrolment enquiry screen and the contact screen through Robolectric and checks both
 * what they post to the stub server and how they tell the user. Each form test records how many
 * items the stub has stored for its kind, clicks the form's send button, then waits for a newer
 * record. It then checks the thank-you AlertDialog and what its OK button does. Validation tests
 * check the field errors and that neither a dialog nor a record appears. Failure tests make the
 * stub fail an endpoint, then expect the progress dialog to close and a toast to appear.
 */
package com.altetra.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.altetra.module.activities.ContactUs;
import com.altetra.module.activities.EnrollNowActivity2;
import com.altetra.module.activities.HomeBeforeLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubs.server.StubServer;

/** J8 enrolment enquiry and J15 contact us. */
@RunWith(RobolectricTestRunner.class)
public class EnquiryFormsTest {

    @Before
    public void startServer() {
        // The forms post to this server, and the tests read back what it stored, so it must be
        // running before any activity is built.
        StubServer.start();
    }

    /**
     * Uses a fixed course title and workshop date, and lets the caller pick the type, city, price
     * extra key and price. Classroom tests pass early_bird_price and online tests pass
     * standard_price; the screen shows whichever one was given and posts it as "amount". setup()
     * takes the activity through create, start and resume, so its views and click listeners exist
     * on return.
     */
    private static EnrollNowActivity2 enroll(String type, String city, String priceKey, String price) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnrollNowActivity2.class)
                .putExtra("course_type", type).putExtra("course_title", "PMP Certification Training")
                .putExtra("city", city).putExtra("workshop_date", "10 Mar - 13 Mar 2026")
                .putExtra(priceKey, price).putExtra("currency", "INR");
        return Robolectric.buildActivity(EnrollNowActivity2.class, intent).setup().get();
    }

    /**
     * Pairs ids and values by index, so values must have at least as many entries as ids.
     */
    private static void fill(Activity a, int[] ids, String... values) {
        for (int i = 0; i < ids.length; i++) ((EditText) a.findViewById(ids[i])).setText(values[i]);
    }

    private static CharSequence error(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getError();
    }

    /**
     * Waits until the count for this kind grows past the value taken before the click, then
     * returns the newest record. Records from earlier tests therefore cannot satisfy the wait.
     */
    private static Map<String, String> awaitStored(String kind, int before) {
        Await.until(() -> StubServer.stored(kind).size() > before);
        List<Map<String, String>> all = StubServer.stored(kind);
        return all.get(all.size() - 1);
    }

    /**
     * A progress dialog can be the latest dialog first, so the wait continues until the latest one
     * is a showing AlertDialog. Only the message prefix is compared. Idling the main looper after
     * the OK click runs the work the click posts, so callers can then check the started activity
     * or finishing state.
     */
    private static void awaitThankYouAndConfirm(String message) {
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().startsWith(message));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Field ids in the order fill() expects its values: name, phone, email, plus message for the
     * contact form.
     */
    private static final int[] ENROLL = {R.id.enroll_name2, R.id.enroll_phone2, R.id.enroll_email2};
    private static final int[] CONTACT = {R.id.name, R.id.phone, R.id.email, R.id.send_message};

    @Test
    public void classroomEnquiryPostsPriceCurrencyAndCityAndShowsThankYou() {
        int before = StubServer.stored("enquiry").size();
        EnrollNowActivity2 activity = enroll("Classroom", "Bangalore", "early_bird_price", "21000");
        // The price shown comes from whichever price extra was passed, here early_bird_price.
        assertEquals("21000", ((TextView) activity.findViewById(R.id.enroll_price2)).getText().toString());
        fill(activity, ENROLL, "Ravi Kumar", "9876543210", "ravi@example.com");
        activity.findViewById(R.id.enroll_button_send2).performClick();

        Map<String, String> enquiry = awaitStored("enquiry", before);
        assertEquals("Ravi Kumar", enquiry.get("name"));
        assertEquals("ravi@example.com", enquiry.get("email"));
        assertEquals("PMP Certification Training", enquiry.get("course_title"));
        assertEquals("10 Mar - 13 Mar 2026", enquiry.get("workshop_date"));
        assertEquals("Classroom", enquiry.get("course_type"));
        assertEquals("21000", enquiry.get("amount"));
        assertEquals("INR", enquiry.get("currency"));
        assertEquals("Bangalore", enquiry.get("city"));

        awaitThankYouAndConfirm("Thank you for your enquiry.");
        // On the enrolment screen, OK on the thank-you dialog leads back to the landing screen.
        assertEquals(HomeBeforeLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onlineEnquirySendsStandardPriceAndNoCity() {
        int before = StubServer.stored("enquiry").size();
        // An empty city extra makes the posted enquiry leave the city key out entirely, rather
        // than send an empty value.
        EnrollNowActivity2 activity = enroll("Online", "", "standard_price", "18000");
        fill(activity, ENROLL, "Mei Lin", "5550100", "mei@example.com");
        activity.findViewById(R.id.enroll_button_send2).performClick();

        Map<String, String> enquiry = awaitStored("enquiry", before);
        assertEquals("18000", enquiry.get("amount"));
        assertEquals("Online", enquiry.get("course_type"));
        assertFalse(enquiry.containsKey("city"));
    }

    @Test
    public void enquiryFormShowsErrorsAndSendsNothingWhenEmptyOrEmailBad() {
        int before = StubServer.stored("enquiry").size();
        EnrollNowActivity2 activity = enroll("Classroom", "Bangalore", "early_bird_price", "21000");
        // Clicking with every field empty sets an error on all three fields at once, so validation
        // does not stop at the first failure.
        activity.findViewById(R.id.enroll_button_send2).performClick();
        assertEquals("Please Enter Your Name", error(activity, R.id.enroll_name2));
        assertEquals("Enter Your Phone Number", error(activity, R.id.enroll_phone2));
        assertEquals("Please Enter Correct Email Address", error(activity, R.id.enroll_email2));

        // The previous email error is cleared after filling, so the next assertion can pass only
        // if the second click flags the incomplete address again.
        fill(activity, ENROLL, "Ravi Kumar", "9876543210", "ravi@");
        ((EditText) activity.findViewById(R.id.enroll_email2)).setError(null);
        activity.findViewById(R.id.enroll_button_send2).performClick();
        assertEquals("Please Enter Correct Email Address", error(activity, R.id.enroll_email2));

        // Running pending main-thread work first makes sure that an absent dialog and an unchanged
        // stored count mean nothing was started at all, not just that nothing has run yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(before, StubServer.stored("enquiry").size());
    }

    @Test
    public void contactFormPostsToServerAndShowsDialogWhoseOkCloses() {
        int before = StubServer.stored("contact").size();
        ContactUs activity = Robolectric.buildActivity(ContactUs.class).setup().get();
        fill(activity, CONTACT, "Ana Silva", "4445556666", "ana@example.com", "Corporate batch?");
        activity.findViewById(R.id.submit).performClick();

        Map<String, String> contact = awaitStored("contact", before);
        assertEquals("Ana Silva", contact.get("name"));
        assertEquals("4445556666", contact.get("phone"));
        assertEquals("ana@example.com", contact.get("email"));
        assertEquals("Corporate batch?", contact.get("message"));

        awaitThankYouAndConfirm("Thank you for your enquiry.");
        // Unlike the enrolment screen, OK here closes the contact screen instead of starting
        // another one.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void contactFormShowsErrorsAndSendsNothingWhenEmptyOrEmailBad() {
        int before = StubServer.stored("contact").size();
        ContactUs activity = Robolectric.buildActivity(ContactUs.class).setup().get();
        activity.findViewById(R.id.submit).performClick();
        assertEquals("Please Enter Your Name", error(activity, R.id.name));
        // The contact form's phone error text differs from the enrolment form's.
        assertEquals("Please Enter Your Phone", error(activity, R.id.phone));
        assertEquals("Please Enter Correct Email Address", error(activity, R.id.email));

        // The message is left empty here and in the failure test; only name, phone and email get
        // errors.
        fill(activity, CONTACT, "Ana Silva", "4445556666", "ana.example.com", "");
        ((EditText) activity.findViewById(R.id.email)).setError(null);
        activity.findViewById(R.id.submit).performClick();
        assertEquals("Please Enter Correct Email Address", error(activity, R.id.email));

        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(before, StubServer.stored("contact").size());
    }

    /**
     * Waits for the toast text and then expects the latest dialog, the progress one, to be closed.
     * A dialog must therefore have been shown before this is called.
     */
    private static void awaitDialogGoneAndToast(String toast) {
        Await.until(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void enquiryNotSentOrFailedClosesProgressAndTellsUser() {
        // Builds the intent by hand to pass an empty course title and no city extra. With that
        // request, the screen ends with the "Not_sent" toast instead of the thank-you dialog.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnrollNowActivity2.class)
                .putExtra("course_type", "Online").putExtra("course_title", "").putExtra("workshop_date", "10 Mar - 13 Mar 2026")
                .putExtra("standard_price", "18000").putExtra("currency", "INR");
        EnrollNowActivity2 activity = Robolectric.buildActivity(EnrollNowActivity2.class, intent).setup().get();
        fill(activity, ENROLL, "Mei Lin", "5550100", "mei@example.com");
        activity.findViewById(R.id.enroll_button_send2).performClick();
        awaitDialogGoneAndToast("Not_sent");

        // From here on the stub fails the enrolment endpoint, so a fully valid classroom enquiry
        // now ends with the network error toast.
        StubServer.failing("enroll_now_check.php");
        activity = enroll("Classroom", "Bangalore", "early_bird_price", "21000");
        fill(activity, ENROLL, "Ravi Kumar", "9876543210", "ravi@example.com");
        activity.findViewById(R.id.enroll_button_send2).performClick();
        awaitDialogGoneAndToast(activity.getString(R.string.network_error));
    }

    @Test
    public void contactFailureClosesProgressAndTellsUser() {
        // The failure is set before the screen is built, so the very first submit hits the failing
        // contact endpoint.
        StubServer.failing("contact_check.php");
        ContactUs activity = Robolectric.buildActivity(ContactUs.class).setup().get();
        fill(activity, CONTACT, "Ana Silva", "4445556666", "ana@example.com", "");
        activity.findViewById(R.id.submit).performClick();
        awaitDialogGoneAndToast(activity.getString(R.string.network_error));
    }
}

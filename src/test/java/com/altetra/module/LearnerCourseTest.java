/*
 * Runs the learner screens under Robolectric against StubServer, whose failing list is reset
 * before each test. Each next screen is built by hand from the Intent that the previous one
 * recorded as started. Lists filled from the network are polled with Await.until until the adapter
 * holds the seeded count, and then laid out so their rows can be tapped. Video checks go through
 * assertPlays, which inspects the player inside the VideoPlay fragment. Session checks read
 * table_session_test directly through session, so they see the stored columns and not only what
 * DbHelper's own readers return.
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
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.altetra.module.activities.ElearningPageActivity;
import com.altetra.module.activities.HomeActivity;
import com.altetra.module.activities.PracticePageActivity;
import com.altetra.module.activities.VideoPlayActivity;
import com.altetra.module.activities.WorkShopProgramActivity;
import com.altetra.module.fragments.VideoPlay;
import com.altetra.module.fragments.ViewSubProgramList;
import com.altetra.module.helper.DbHelper;
import com.altetra.module.networks.ApiClient;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** J20, J21 and J23: a signed-in learner's course, its practice tests and videos, and the test store. */
@RunWith(RobolectricTestRunner.class)
public class LearnerCourseTest {

    @Before
    public void startServer() {
        // start clears any failing file names that an earlier test set, but it starts the server
        // only once per class loader, so users and records stored earlier stay in memory.
        StubServer.start();
    }

    @Test
    public void viewAllListsPracticeTestsAndStartStoresASessionForTheCourse() {
        // The user id is sent when the registered course list is requested; the test expects the
        // two courses seeded for it.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent().putExtra("user_login_id", "101")).setup().get();
        RecyclerView courses = home.findViewById(R.id.rv_icert_programs);
        // The lists load asynchronously, so the test waits on the adapter count instead of reading
        // the rows at once.
        Await.until(() -> courses.getAdapter().getItemCount() == 2);
        row(courses, 0).findViewById(R.id.view_all).performClick();
        Intent workshopIntent = started(home, WorkShopProgramActivity.class);
        assertEquals("PMP Certification", workshopIntent.getStringExtra("program_name"));

        // Building the screen from the recorded intent carries program_name over, which the next
        // line expects to be persisted under the PROGRAM_NAME preferences.
        WorkShopProgramActivity workshop = Robolectric.buildActivity(WorkShopProgramActivity.class, workshopIntent).setup().get();
        assertEquals("PMP Certification", workshop.getSharedPreferences("PROGRAM_NAME", Context.MODE_PRIVATE).getString("program_name", null));
        RecyclerView categories = workshop.findViewById(R.id.rv_program_sub_category);
        Await.until(() -> categories.getAdapter().getItemCount() == 2);
        assertEquals("PMP Mock Exams", text(row(categories, 0), R.id.program_list_name));
        row(categories, 1).findViewById(R.id.program_list_name).performClick();
        // Tapping a category only commits the dialog transaction; idling the main looper runs it,
        // so the fragment can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();

        ViewSubProgramList dialog = (ViewSubProgramList) workshop.getSupportFragmentManager().findFragmentByTag("dialog");
        assertNotNull(dialog);
        RecyclerView tests = dialog.getView().findViewById(R.id.program_sub_cat_list);
        Await.until(() -> tests.getAdapter().getItemCount() == 1);
        // lastParams keeps the merged query and form params of the latest request to that file
        // name, so this shows which category id the dialog sent.
        assertEquals("12", StubServer.lastParams("practice_test_intro.php").get("reg_sub_cat_id"));
        row(tests, 0).findViewById(R.id.sub_sub_cat).performClick();
        Intent practiceIntent = started(workshop, PracticePageActivity.class);
        // Starting a practice test also finishes the workshop screen.
        assertTrue(workshop.isFinishing());

        PracticePageActivity practice = Robolectric.buildActivity(PracticePageActivity.class, practiceIntent).setup().get();
        assertEquals("Integration Management Test", text(practice.getWindow().getDecorView(), R.id.register_sub_sub_category_name));
        assertEquals("Twenty questions on project integration.", text(practice.getWindow().getDecorView(), R.id.course_intro));
        assertEquals("25 Minutes", text(practice.getWindow().getDecorView(), R.id.show_duration));
        practice.findViewById(R.id.start_exam).performClick();

        // Pressing start_exam inserts a session row, and selectIdForSession returns its id, which
        // must match the id kept in the SESSION_ID preferences.
        String sessionId = DbHelper.getInstance(practice).selectIdForSession();
        assertEquals(sessionId, practice.getSharedPreferences("SESSION_ID", Context.MODE_PRIVATE).getString("session_id", null));
        // The fields are course name, test name, course_id and time_taken; time_taken is still
        // null because no elapsed time has been saved yet.
        assertEquals("PMP Certification|Integration Management Test|121|null", session(sessionId));
    }

    @Test
    public void eLearningListsChaptersAndATappedChapterPlaysItsVideo() {
        // The workshop is opened directly with program_name, which skips the home screen.
        WorkShopProgramActivity workshop = Robolectric.buildActivity(WorkShopProgramActivity.class,
                new Intent().putExtra("program_name", "PMP Certification")).setup().get();
        workshop.findViewById(R.id.elearning_button).performClick();
        Intent intent = started(workshop, ElearningPageActivity.class);
        // The program name reaches the e-learning page under the key elearning_page.
        assertEquals("PMP Certification", intent.getStringExtra("elearning_page"));

        ActivityController<ElearningPageActivity> controller = Robolectric.buildActivity(ElearningPageActivity.class, intent).setup();
        ElearningPageActivity elearning = controller.get();
        RecyclerView chapters = elearning.findViewById(R.id.load_chapters);
        Await.until(() -> chapters.getAdapter().getItemCount() == 3);
        assertEquals(View.VISIBLE, chapters.getVisibility());
        assertEquals("Project Integration", text(row(chapters, 1), R.id.chapter_name));
        row(chapters, 1).findViewById(R.id.chapter_name).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The stub answers 404 for a video that no seeded chapter names, so assertPlays would see
        // a player error if the URL were wrong.
        assertPlays(elearning.getSupportFragmentManager().findFragmentById(R.id.videoplay), ApiClient.SERVER_URL + "videos/pmp-ch2.mp4");
        // Runs the activity's pause, stop and destroy callbacks once the check is done.
        controller.pause().stop().destroy();
    }

    @Test
    public void eLearningFailureHidesProgressAndTellsUser() {
        // Requests to chapter_list.php have their connection closed with no reply, so the app sees
        // a network failure.
        StubServer.failing("chapter_list.php");
        ElearningPageActivity elearning = Robolectric.buildActivity(ElearningPageActivity.class,
                new Intent().putExtra("elearning_page", "PMP Certification")).setup().get();
        // Wait until the latest toast shows the network_error text, because the failure arrives
        // asynchronously.
        Await.until(() -> elearning.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.INVISIBLE, elearning.findViewById(R.id.progress_in_rv).getVisibility());
    }

    @Test
    public void videoPlayActivityPlaysTheUrlItIsGiven() {
        // The name must be a video of some seeded chapter, or the stub answers 404 and the player
        // reports an error.
        String url = ApiClient.SERVER_URL + "videos/csm-ch1.mp4";
        ActivityController<VideoPlayActivity> controller = Robolectric.buildActivity(VideoPlayActivity.class,
                new Intent().putExtra("video_url", url)).setup();
        assertPlays(controller.get().getSupportFragmentManager().findFragmentById(R.id.video_play_container), url);
        controller.pause().stop().destroy();
    }

    @Test
    public void dbHelperStoresAndReadsBackSessionsQuestionsAnswersAndElapsedTime() {
        DbHelper db = DbHelper.getInstance(RuntimeEnvironment.getApplication());
        db.insetTestSessionData("PMP Certification", "PMP Mock Exam 1", "111");
        String first = db.selectIdForSession();
        db.insetTestSessionData("Certified Scrum Master", "Scrum Basics Test", "211");
        String second = db.selectIdForSession();
        // Session ids are consecutive: if the first is "5", the second must be "6".
        assertEquals(Integer.parseInt(first) + 1, Integer.parseInt(second));
        // Only the first session gets a time; the second keeps a null time_taken, as the next
        // checks show.
        assertTrue(db.saveElapsedTime(first, "00:12:30"));
        assertEquals("PMP Certification|PMP Mock Exam 1|111|00:12:30", session(first));
        assertEquals("Certified Scrum Master|Scrum Basics Test|211|null", session(second));

        // The lookup is by the last argument of insertQuestions, so it turns true only after a
        // question tagged db-course is stored; null gives false.
        assertFalse(db.checkWheatherIDPresentornot("db-course"));
        db.insertQuestions("db-q1", "Which document authorises the project?", "B", "The charter.", "db-course");
        assertTrue(db.checkWheatherIDPresentornot("db-course"));
        assertFalse(db.checkWheatherIDPresentornot(null));

        assertFalse(db.checkWhetherDataPresentorNot("db-q1", "A", first));
        db.insertTestStartData("db-q1", "A", first);
        // The same question answered in a second session is a separate row, which is why it still
        // reads "B" below.
        db.insertTestStartData("db-q1", "B", second);
        assertTrue(db.checkWhetherDataPresentorNot("db-q1", "A", first));
        db.updateTestStartData("db-q1", "C", first);
        // Both update methods replace the option stored for this question and session only.
        assertEquals("C", db.getSelectedOption("db-q1", "", first));
        db.updateTestStartData2("db-q1", "D", first);
        assertEquals("D", db.getSelectedOption("db-q1", "", first));
        assertEquals("B", db.getSelectedOption("db-q1", "", second));
        // A question with no stored answer reads back as an empty string here.
        assertEquals("", db.getSelectedOption("db-q2", "", first));
    }

    private static void assertPlays(Fragment fragment, String url) {
        assertTrue(fragment instanceof VideoPlay);
        assertEquals(url, fragment.getArguments().getString("video_url"));
        Player player = ((PlayerView) fragment.getView().findViewById(R.id.playerview)).getPlayer();
        assertNotNull(player);
        assertEquals(url, player.getCurrentMediaItem().playbackProperties.uri.toString());
        assertTrue(player.getPlayWhenReady());
        // Ending the wait on an error as well as on READY or ENDED stops a failed load at once,
        // and the next assert reports it.
        Await.until(() -> player.getPlayerError() != null
                || player.getPlaybackState() == Player.STATE_READY || player.getPlaybackState() == Player.STATE_ENDED);
        assertNull(player.getPlayerError());
    }

    /**
     * Reads the four columns of one session and joins them with "|"; a NULL column comes out as
     * the text null through string concatenation.
     */
    private static String session(String id) {
        try (Cursor c = DbHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(
                "SELECT session_course_name, session_test_paper_name, course_id, time_taken FROM table_session_test WHERE session_id = ?",
                new String[]{id})) {
            // Fails when no row has that session id.
            assertTrue(c.moveToFirst());
            return c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2) + "|" + c.getString(3);
        }
    }

    private static View row(RecyclerView rv, int position) {
        // Without a measure and layout pass no rows are bound, so findViewHolderForAdapterPosition
        // would return null; the 1000x2000 box leaves room for the rows.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static Intent started(Activity from, Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so successive calls check started
        // screens in order, and a null result means nothing was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started, expected " + screen.getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}

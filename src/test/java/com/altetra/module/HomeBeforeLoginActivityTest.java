/*
 * Tests the launcher screen in three ways: what it shows online, the retry view offline, and which
 * screen each drawer item, grid card and button starts. A further test checks that the toolbar
 * back arrow of each listed screen finishes it. Intents are read with getNextStartedActivity,
 * which takes them one at a time in start order, so each assertStarted must follow exactly one
 * action. Native graphics mode and the fixed 360 by 1000 dp mdpi size let the landing test draw
 * the real window to a PNG.
 */
package com.altetra.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.altetra.module.activities.AboutCoursePageActivity;
import com.altetra.module.activities.BlogActivity;
import com.altetra.module.activities.ContactUs;
import com.altetra.module.activities.CourseListActivity;
import com.altetra.module.activities.EnrollNowActivity2;
import com.altetra.module.activities.ExploreArticlesActivity;
import com.altetra.module.activities.ExploreCoursesActivity;
import com.altetra.module.activities.FAQPageActivity;
import com.altetra.module.activities.ForgetPasswordActivity;
import com.altetra.module.activities.FreeResourcesActivity;
import com.altetra.module.activities.HelpAndSupportActivity;
import com.altetra.module.activities.HomeBeforeLoginActivity;
import com.altetra.module.activities.KeyFeatures;
import com.altetra.module.activities.LoginActivity;
import com.altetra.module.activities.MoreBlogActivity;
import com.altetra.module.activities.MoreDetailsPageActivity;
import com.altetra.module.activities.ProgramTraining;
import com.altetra.module.activities.RegisterActivity;
import com.altetra.module.activities.TestimonialsActivity;
import com.altetra.module.activities.WorkShopProgramActivity;
import com.google.android.material.navigation.NavigationView;
import com.smarteist.autoimageslider.SliderView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubs.server.StubServer;

/** J1 and J2: the launcher screen, and the screens it leads to. Also renders it to a PNG. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1000dp-mdpi")
public class HomeBeforeLoginActivityTest {

    @Before
    public void startServer() {
        StubServer.start();
    }

    @Test
    public void landingScreenShowsToolbarSliderAndGridsAndClearsFilePrefs() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Stores a value under "FILE" before launch, so the later isEmpty check proves that the
        // landing screen clears that file rather than just finding it empty.
        context.getSharedPreferences("FILE", Context.MODE_PRIVATE).edit().putString("course_name", "PMP Certification").commit();

        HomeBeforeLoginActivity activity = Robolectric.buildActivity(HomeBeforeLoginActivity.class).setup().get();

        assertEquals("Home", ((Toolbar) activity.findViewById(R.id.home_toolbar)).getTitle().toString());
        SliderView slider = activity.findViewById(R.id.imageSlider);
        // SliderView holds its ViewPager as first child, and that pager's adapter count is the
        // number of slides.
        assertEquals(3, ((ViewPager) slider.getChildAt(0)).getAdapter().getCount());
        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.recyclerview_id_1)).getAdapter().getItemCount());
        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.recyclerview_id_2)).getAdapter().getItemCount());
        assertEquals(8, ((RecyclerView) activity.findViewById(R.id.recyclerview_id_3)).getAdapter().getItemCount());
        // The "FILE" preferences, seeded above, must now hold no entries at all.
        assertTrue(context.getSharedPreferences("FILE", Context.MODE_PRIVATE).getAll().isEmpty());

        // After setup the decor view has been laid out at the configured size, 360 by 1000 pixels
        // at mdpi. Drawing it into a bitmap of that size captures the whole screen.
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; mkdirs creates the folder when it is
        // missing.
        File png = new File("target/screenshots/home_before_login.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A bound of more than 1000 bytes only checks that drawing produced a real image file, not
        // what the image shows.
        assertTrue(png.length() > 1000);
    }

    @Test
    public void offlineShowsRetryScreenWhoseButtonStartsTheLandingScreenAgain() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the activity show its no-internet view in place of the
        // normal content.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        HomeBeforeLoginActivity activity = Robolectric.buildActivity(HomeBeforeLoginActivity.class).setup().get();
        Button tryAgain = activity.findViewById(R.id.btn_try_again_no_internet);
        assertNotNull(tryAgain);
        tryAgain.performClick();

        // The retry button restarts the landing screen as a new activity and finishes the current
        // one.
        assertEquals(HomeBeforeLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void drawerItemsGridCardsSearchAndContactOpenTheirScreens() {
        HomeBeforeLoginActivity activity = Robolectric.buildActivity(HomeBeforeLoginActivity.class).setup().get();
        NavigationView navigation = activity.findViewById(R.id.home_navigation_view);
        int[] items = {R.id.courses, R.id.articles, R.id.contactus, R.id.free_resources, R.id.help_and_support, R.id.login};
        Class<?>[] screens = {ExploreCoursesActivity.class, ExploreArticlesActivity.class, ContactUs.class,
                FreeResourcesActivity.class, HelpAndSupportActivity.class, LoginActivity.class};
        for (int i = 0; i < items.length; i++) {
            // Runs each menu item's action as if tapped, and each one must start exactly one
            // screen, checked in the same order as screens.
            navigation.getMenu().performIdentifierAction(items[i], 0);
            assertStarted(activity, screens[i]);
        }

        RecyclerView courses = activity.findViewById(R.id.recyclerview_id_1);
        // View holders exist only after layout, so the list is measured and laid out in a 1000 by
        // 1000 area. That makes the first four cards available to
        // findViewHolderForAdapterPosition.
        courses.measure(0, 0);
        courses.layout(0, 0, 1000, 1000);
        Class<?>[] cardScreens = {ExploreCoursesActivity.class, ExploreArticlesActivity.class,
                FreeResourcesActivity.class, ContactUs.class};
        for (int i = 0; i < cardScreens.length; i++) {
            courses.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.card_view_1).performClick();
            assertStarted(activity, cardScreens[i]);
        }

        // The search button and the contact view are clicked last, after the drawer and cards, so
        // their intents are next in the queue.
        activity.findViewById(R.id.search_in_before_login).performClick();
        assertStarted(activity, CourseListActivity.class);
        activity.findViewById(R.id.contactus).performClick();
        assertStarted(activity, ContactUs.class);
    }

    @Test
    public void backArrowOfEachScreenClosesIt() {
        // Each screen is built with no extras. The back check passes only if that is enough for it
        // to create its toolbar.
        Class<?>[] screens = {AboutCoursePageActivity.class, BlogActivity.class, ContactUs.class, CourseListActivity.class,
                EnrollNowActivity2.class, ExploreArticlesActivity.class, FAQPageActivity.class, ForgetPasswordActivity.class,
                FreeResourcesActivity.class, HelpAndSupportActivity.class, KeyFeatures.class, MoreBlogActivity.class,
                MoreDetailsPageActivity.class, ProgramTraining.class, RegisterActivity.class, TestimonialsActivity.class,
                WorkShopProgramActivity.class};
        for (Class<?> screen : screens) {
            Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
            Toolbar toolbar = findToolbar(activity.getWindow().getDecorView());
            // The toolbar's navigation button is an ImageButton child, so clicking every
            // ImageButton child triggers the back arrow.
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
            }
            // The simple name is used as the failure message, so a failure names the screen that
            // stayed open.
            assertTrue(screen.getSimpleName(), activity.isFinishing());
        }
        // Reached neither from the explore nor from the course screen, back simply leaves the trainings.
        ProgramTraining training = Robolectric.buildActivity(ProgramTraining.class).setup().get();
        // Calls the system back path directly, as opposed to the toolbar arrow checked in the
        // loop.
        training.onBackPressed();
        assertTrue(training.isFinishing());
    }

    /**
     * Searches the view tree depth first and returns the first Toolbar found, or null when the
     * subtree holds none.
     */
    private static Toolbar findToolbar(View view) {
        if (view instanceof Toolbar) return (Toolbar) view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            Toolbar found = findToolbar(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static void assertStarted(HomeBeforeLoginActivity activity, Class<?> screen) {
        // Takes the oldest unread started intent, so every action checked must start exactly one
        // activity, or later checks read the wrong intent.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started, expected " + screen.getSimpleName(), started);
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }
}

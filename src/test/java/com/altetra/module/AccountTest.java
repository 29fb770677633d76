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
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.altetra.module.activities.ForgetPasswordActivity;
import com.altetra.module.activities.HomeActivity;
import com.altetra.module.activities.LoginActivity;
import com.altetra.module.activities.RegisterActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubs.server.StubServer;

/** J16 log in, J17 forgot password, J18 register, J19 my courses. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void startServer() {
        StubServer.start();
    }

    /**
     * Reads the same LOGIN_DETAILS file the app writes, so tests can both check and seed the login
     * state.
     */
    private static SharedPreferences loginDetails() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("LOGIN_DETAILS", Context.MODE_PRIVATE);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Waits for the screen to finish first, because each navigation under test calls finish after
     * startActivity. getNextStartedActivity then removes and returns the oldest recorded intent,
     * which must match the expected class by name.
     */
    private static Intent awaitStarted(Activity a, Class<?> screen) {
        Await.until(a::isFinishing);
        Intent started = shadowOf(a).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    /**
     * Returns without waiting, so each caller chooses which result to wait for.
     */
    private static LoginActivity logIn(String email, String pass) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.email_id_login, email);
        type(login, R.id.password_login, pass);
        login.findViewById(R.id.login_submit).performClick();
        return login;
    }

    @Test
    public void loginStoresDetailsAndOpensHomeWithUserId() {
        LoginActivity login = logIn("asha@example.com", "asha123");

        Intent home = awaitStarted(login, HomeActivity.class);
        // The user id reaches HomeActivity both as an intent extra and in the stored preferences.
        assertEquals("101", home.getStringExtra("user_login_id"));
        assertEquals("101", loginDetails().getString("user_id", null));
        assertEquals("asha@example.com", loginDetails().getString("user_email", null));
        assertTrue(loginDetails().getBoolean("user_saved", false));
        // No stored value may equal the typed password.
        assertFalse(loginDetails().getAll().containsValue("asha123"));
    }

    @Test
    public void loginAndForgotPasswordTellTheUserWhenTheServerCannotBeReached() {
        String error = RuntimeEnvironment.getApplication().getString(R.string.network_error);
        // Both endpoints fail for the rest of this test, so both screens take their network-error
        // path.
        StubServer.failing("login_check.php", "forgot_pass_check.php");
        LoginActivity login = logIn("asha@example.com", "asha123");
        Await.until(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        // A failed login leaves the login screen open.
        assertFalse(login.isFinishing());

        // Cleared so the next wait can only be satisfied by the forgot password screen's own
        // toast.
        ShadowToast.reset();
        ForgetPasswordActivity forgot = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(forgot, R.id.forget_Password_input, "ben@example.com");
        forgot.findViewById(R.id.forget_password_button).performClick();
        Await.until(() -> error.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Empty fields are caught on the device, so these toasts are checked at once without
        // waiting.
        login.findViewById(R.id.login_submit).performClick();
        assertEquals("Email ID Cannot be empty...", ShadowToast.getTextOfLatestToast());
        type(login, R.id.email_id_login, "asha@example.com");
        login.findViewById(R.id.login_submit).performClick();
        assertEquals("Password Cannot be empty...", ShadowToast.getTextOfLatestToast());
        // Exactly two toasts: the click with only the email filled in gives the password message
        // and does not repeat the email one.
        assertEquals(2, ShadowToast.shownToastCount());

        type(login, R.id.password_login, "wrong");
        login.findViewById(R.id.login_submit).performClick();
        // The server's status text "invalid" becomes the toast.
        Await.until(() -> "invalid".equals(ShadowToast.getTextOfLatestToast()));
        // The password is sent exactly as typed, under the key pass.
        assertEquals("wrong", StubServer.lastParams("login_check.php").get("pass"));
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        // A failed login writes nothing to LOGIN_DETAILS.
        assertTrue(loginDetails().getAll().isEmpty());
    }

    @Test
    public void forgotPasswordToastsOnlyForAKnownEmail() {
        ForgetPasswordActivity activity = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(activity, R.id.forget_Password_input, "nobody@example.com");
        activity.findViewById(R.id.forget_password_button).performClick();
        // An unknown email only logs its status under the FORGET PASSWORD tag, so the test waits
        // on that log line and then checks that no toast was shown.
        Await.until(() -> ShadowLog.getLogsForTag("FORGET PASSWORD").stream().anyMatch(l -> l.msg.equals("message status invalid")));
        assertNull(ShadowToast.getTextOfLatestToast());

        type(activity, R.id.forget_Password_input, "ben@example.com");
        activity.findViewById(R.id.forget_password_button).performClick();
        Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Please Check Your Email For Password Reset", ShadowToast.getTextOfLatestToast());
        assertEquals("ben@example.com", StubServer.lastParams("forgot_pass_check.php").get("email"));
    }

    @Test
    public void registeredAccountCanLogIn() {
        LoginActivity start = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Checks only that the register button opens RegisterActivity; the registration itself
        // uses a fresh instance built below.
        start.findViewById(R.id.register_submit).performClick();
        awaitStarted(start, RegisterActivity.class);

        // nanoTime makes the email unique, so the server does not answer already_registered.
        String email = "learner" + System.nanoTime() + "@example.com";
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.name_register, "New Learner");
        type(register, R.id.email_id_register, email);
        type(register, R.id.password_register, "secret9");
        register.findViewById(R.id.register_button).performClick();
        awaitStarted(register, LoginActivity.class);

        // The newest stored user row is taken to be the one just registered, and its user_id must
        // equal the id that login passes to HomeActivity.
        List<Map<String, String>> users = StubServer.stored("user");
        String userId = users.get(users.size() - 1).get("user_id");
        assertEquals(email, users.get(users.size() - 1).get("email"));
        Intent home = awaitStarted(logIn(email, "secret9"), HomeActivity.class);
        assertEquals(userId, home.getStringExtra("user_login_id"));
    }

    @Test
    public void registerSendsNothingWithAnEmptyFieldAndRefusesAKnownEmail() {
        int before = StubServer.stored("user").size();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.email_id_register, "someone@example.com");
        type(register, R.id.password_register, "secret9");
        register.findViewById(R.id.register_button).performClick();
        // The name error is set synchronously during the click.
        assertEquals("Please Enter Your Name", ((EditText) register.findViewById(R.id.name_register)).getError());
        // Drains pending main-looper work before checking that no toast appeared.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());

        type(register, R.id.name_register, "Asha Again");
        type(register, R.id.email_id_register, "asha@example.com");
        register.findViewById(R.id.register_button).performClick();
        Await.until(() -> "already_registered".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(register.isFinishing());
        assertNull(shadowOf(register).getNextStartedActivity());
        // The refused attempt adds no user row.
        assertEquals(before, StubServer.stored("user").size());
    }

    @Test
    public void homeListsTheUsersCoursesFiltersThemAndLogsOutByMenuOrBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("user_login_id", "101");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        RecyclerView programs = home.findViewById(R.id.rv_icert_programs);
        // Waits for the two courses of user 101 to arrive.
        Await.until(() -> programs.getAdapter().getItemCount() == 2);
        // Measuring and laying out make the list create view holders; without them
        // findViewHolderForAdapterPosition returns null.
        programs.measure(0, 0);
        programs.layout(0, 0, 1000, 2000);
        assertEquals("PMP Certification", name(programs, 0));
        assertEquals("Certified Scrum Master", name(programs, 1));

        SearchView search = home.findViewById(R.id.search_programs);
        // The lowercase query still matches "Certified Scrum Master", so the filter ignores case.
        search.setQuery("scrum", false);
        Await.until(() -> programs.getAdapter().getItemCount() == 1);
        // Laid out again so that holders exist for the filtered rows.
        programs.layout(0, 0, 1000, 2000);
        assertEquals("Certified Scrum Master", name(programs, 0));
        // An empty query brings both rows back.
        search.setQuery("", false);
        Await.until(() -> programs.getAdapter().getItemCount() == 2);

        // Seeds a user_id with commit, so the later isEmpty check proves that logging out cleared
        // the preferences.
        loginDetails().edit().putString("user_id", "101").commit();
        ((NavigationView) home.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.log_out, 0);
        // Choosing log out from the drawer menu opens LoginActivity and finishes home.
        awaitStarted(home, LoginActivity.class);
        assertTrue(loginDetails().getAll().isEmpty());

        loginDetails().edit().putString("user_id", "101").commit();
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // Back on the home screen logs out the same way the menu item does.
        again.onBackPressed();
        awaitStarted(again, LoginActivity.class);
        assertTrue(loginDetails().getAll().isEmpty());
    }

    /**
     * Reads the course name shown in the row at the given position; that row must already be laid
     * out.
     */
    private static String name(RecyclerView rv, int position) {
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.programName)).getText().toString();
    }
}

/*
 * Base for the screen tests. It runs each test under Robolectric, sets up the providers the app
 * needs and points ServerStandIn at the app's server URL before every test. Its static helpers act
 * as a user would: tap waits a second so the app accepts the click, waitFor runs the main looper
 * until network answers arrive, and follow turns the next intent the app started into a running
 * screen. login and loginAsPlayer chain these helpers into the path every test starts from.
 * tryAgain checks the app's shared failure path: a "Try again" toast and a closed loading dialog.
 */
package com.dalnolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.dalnolia.Activity.Home;
import com.dalnolia.Helper.LoadingDialog;
import com.google.firebase.provider.FirebaseInitProvider;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.ServerStandIn;

/**
 * What the host does for the app (content providers, the server stand-in), and the steps a
 * person takes on a screen: type, tap, wait for the server's answer, follow to the next screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {
    /**
     * Credentials of the player the server holds; login with them opens Home.
     */
    public static final String MOBILE = "9876543210";
    public static final String PASSWORD = "1234";

    @Before
    public void host() {
        // Picasso and Firebase need their providers set up before any screen loads images or
        // starts.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        ServerStandIn.start(RuntimeEnvironment.getApplication().getString(R.string.comman_url));
        // reset runs before every test, so one test's faults, served counts and data changes do
        // not carry into the next.
        ServerStandIn.reset();
    }

    /** The app keeps one loading dialog for all screens: close it with the test that opened it. */
    @After
    public void closeLoadingDialog() {
        LoadingDialog.cancelLoading();
    }

    /** Runs the main looper until the condition holds, letting network answers arrive. */
    public static void waitFor(BooleanSupplier condition) {
        // Ten seconds of wall-clock time, not looper time, because answers come from real
        // background threads.
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked before any sleep, so a condition that already holds returns at
        // once.
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // The short sleep gives network threads time to post their answers, and idle then
                // runs the callbacks they posted.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static <T extends Activity> T launch(Class<T> screen) {
        return launch(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    public static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        // setup runs the screen through create, start and resume, so its views and first requests
        // are in place when it returns.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits for the app to start the given screen, and starts it with the app's intent. */
    public static <T extends Activity> T follow(Class<T> screen) {
        // One-element array, so the lambda can hand back the intent it took from the queue.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        // Checks the target class before launching, so a wrong screen fails here and not later on
        // a missing view.
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return launch(screen, next[0]);
    }

    public static Intent nextStarted() {
        // Null when the app has started nothing since the last call; each call removes the intent
        // it returns.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** A tap, after the pause a person leaves between taps (the app ignores double taps). */
    public static void tap(View view) {
        // Moving the clock a second ahead of the last tap keeps the app's double-tap guard from
        // dropping this click.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // performClick returns false when no listener is set, so a tap on a view the app left
        // without a listener fails.
        assertTrue(view.performClick());
        // Runs the work the click posted, such as requests being queued or intents being started.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tap(Activity screen, int id) {
        tap(screen.findViewById(id));
    }

    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Waits until the app shows this toast. */
    public static void toast(String expected) {
        // Only the most recent toast counts, so an older toast with the same text is not matched
        // once a newer one appears.
        waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Runs the action, then waits for the app's "Try again" of a failed request, its loading dialog closed. */
    public static void tryAgain(Runnable action) {
        // Clears earlier toasts so a "Try again" left from an earlier step cannot satisfy this
        // check.
        ShadowToast.reset();
        action.run();
        toast("Try again");
        // The last dialog shown is the loading dialog the failed request opened; it must be closed
        // again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Logs in through the login screen and returns the Home it opens. */
    public static Home login(String mobile, String password) {
        // The login screen is launched directly; its button starts Home, which follow then
        // launches.
        com.dalnolia.Activity.Login login = launch(com.dalnolia.Activity.Login.class);
        type(login, R.id.etMnoId, mobile);
        type(login, R.id.etPwdId, password);
        tap(login, R.id.btnlogin);
        return follow(Home.class);
    }

    /** Logs in through the login screen as the seeded player and returns the Home it opens. */
    public static Home loginAsPlayer() {
        Home home = login(MOBILE, PASSWORD);
        // Home is ready once the market list has its adapter, which happens after the server's
        // market answer.
        waitFor(() -> home.findViewById(R.id.recycler_view) != null && ((androidx.recyclerview.widget.RecyclerView) home.findViewById(R.id.recycler_view)).getAdapter() != null);
        // A successful login stores the user's id in the default preferences; later requests
        // depend on it.
        assertNotNull(PreferenceManager.getDefaultSharedPreferences(home).getString("id", null));
        return home;
    }
}

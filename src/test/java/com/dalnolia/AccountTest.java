/*
 * Runs the account screens end to end on Robolectric against ServerStandIn: Splash routing,
 * registration through the OTP screen, login, forgotten password, logout and profile. Each test
 * reads what the user or server would see: toasts, the next started activity, values left in the
 * default preferences, SMS texts the server recorded and how many times each endpoint was served.
 * ServerStandIn.fault(500) or fault(0) is set before steps that must end in tryAgain, and
 * fault(-1) before steps that must succeed.
 */
package com.dalnolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.dalnolia.Activity.Home;
import com.dalnolia.Activity.Login;
import com.dalnolia.Activity.OTP;
import com.dalnolia.Activity.Registration;
import com.dalnolia.Activity.Splash;
import com.dalnolia.Activity.User_profile;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.ServerStandIn;

public class AccountTest extends ScreenTestBase {
    /**
     * A ten-digit mobile the server has no account for, unlike MOBILE, which registrationErrors
     * shows is already registered.
     */
    private static final String NEW_MOBILE = "9000012345";

    /**
     * The app's default preferences, where the screens keep the logged-in user; tests seed "id"
     * here and read "mo_no", "name" and "password".
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Types into every field given (id, text pairs), taps the button and waits for the toast. */
    private static void submit(Activity screen, int button, String expected, Object... fields) {
        // fields alternate view id and text, e.g. R.id.etMnoId, "98765"; text typed by an earlier
        // call stays, so each call types only what changes, and with no pairs the button is
        // pressed on the fields as they are.
        for (int i = 0; i < fields.length; i += 2) type(screen, (Integer) fields[i], (String) fields[i + 1]);
        // Reset after typing, so toast(expected) sees only toasts raised by this tap.
        ShadowToast.reset();
        tap(screen, button);
        toast(expected);
    }

    /** Registration with a free mobile, up to the OTP screen. */
    private static OTP registerUpToOtp() {
        tap(launch(Login.class), R.id.txtjoinnow);
        Registration reg = follow(Registration.class);
        type(reg, R.id.etname, "New Player");
        type(reg, R.id.etusername, "newbie");
        type(reg, R.id.etMnoId, NEW_MOBILE);
        type(reg, R.id.etPwdId, "4321");
        tap(reg, R.id.btnSignup);
        OTP otp = follow(OTP.class);
        assertEquals("Sent to +91 " + NEW_MOBILE, text(otp, R.id.txt_mo_no));
        return otp;
    }

    private static String smsOtp() {
        // If nothing was sent, sms is null and the test fails at startsWith; the code is the rest
        // after the prefix, e.g. "Your OTP is 4821" gives "4821".
        String sms = ServerStandIn.lastSmsTo(NEW_MOBILE);
        assertTrue(sms, sms.startsWith("Your OTP is "));
        return sms.substring("Your OTP is ".length());
    }

    @Test
    public void splashWithoutSavedUserOpensLogin() {
        launch(Splash.class);
        // Two seconds of main-looper time let Splash's delayed move to the next screen run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        follow(Login.class);
    }

    @Test
    public void splashWithSavedUserOpensHome() {
        // A saved "id" alone sends Splash to Home; commit writes it before Splash starts reading.
        prefs().edit().putString("id", "1").commit();
        launch(Splash.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Home home = follow(Home.class);
        // The balance arrives after the screen opens, so the test waits for the server's 1000.
        waitFor(() -> text(home, R.id.txt_wallte_amt).equals("1000"));
    }

    @Test
    public void registerThroughOtpOpensHomeAndTheNewUserCanLogIn() {
        OTP otp = registerUpToOtp();
        // The code reaches the OTP screen both as its "otp" extra and by SMS, and the two must
        // match.
        assertEquals(otp.getIntent().getStringExtra("otp"), smsOtp());
        type(otp, R.id.ed1, smsOtp());
        tap(otp, R.id.btn_otp_verify);
        follow(Home.class);
        toast("Register Successfully");
        assertEquals(NEW_MOBILE, prefs().getString("mo_no", null));
        assertEquals("newbie", prefs().getString("name", null));
        // The password must stay out of preferences after registering and after login, and the
        // word "password" must stay out of both request URLs.
        assertNull(prefs().getString("password", null));
        // Clearing preferences logs the new user out, so login() starts from Login with the
        // account just created.
        prefs().edit().clear().commit();
        login(NEW_MOBILE, "4321");
        assertEquals(NEW_MOBILE, prefs().getString("mo_no", null));
        assertNull(prefs().getString("password", null));
        assertFalse(ServerStandIn.url("register").contains("password"));
        assertFalse(ServerStandIn.url("get_login").contains("password"));
    }

    @Test
    public void otpScreenErrorsAndResend() {
        OTP otp = registerUpToOtp();
        ShadowChoreographer.setPaused(true); // from here on only the test moves the clock
        submit(otp, R.id.btn_otp_verify, "Please Enter OTP");
        // Picks a code that cannot be the real one: "0000", or "1111" when the OTP itself is
        // "0000".
        String wrong = smsOtp().equals("0000") ? "1111" : "0000";
        submit(otp, R.id.btn_otp_verify, "Your OTP code is not valid.", R.id.ed1, wrong);
        assertNull(nextStarted());

        // Resend appears only after the 60-second countdown, which this idleFor runs through
        // because the choreographer is paused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(View.VISIBLE, otp.findViewById(R.id.tvresendotp).getVisibility());
        // Emptying the SMS log makes the wait below succeed only on the resent text, whose code
        // must then match the screen's "otp" extra.
        ServerStandIn.sms.clear();
        submit(otp, R.id.tvresendotp, "Resend OTP sent successfully.");
        assertEquals(View.VISIBLE, otp.findViewById(R.id.tvtimeotp).getVisibility());
        waitFor(() -> ServerStandIn.lastSmsTo(NEW_MOBILE) != null);
        assertEquals(otp.getIntent().getStringExtra("otp"), smsOtp());
    }

    @Test
    public void accountFailuresEndWithTryAgainAndAreNotResent() {
        Login login = launch(Login.class);
        tap(login, R.id.tvForgotPwdId);
        Dialog forgot = ShadowDialog.getLatestDialog();
        ((TextView) forgot.findViewById(R.id.mobile_no)).setText(MOBILE);
        // Each step runs under fault(500) and then fault(0); login is tapped once, with fault(0)
        // still set, and fault(-1) before registerUpToOtp lets that path succeed.
        ServerStandIn.fault(500);
        tryAgain(() -> tap(forgot.findViewById(R.id.submit)));
        ServerStandIn.fault(0);
        tryAgain(() -> tap(forgot.findViewById(R.id.submit)));
        type(login, R.id.etMnoId, MOBILE);
        type(login, R.id.etPwdId, PASSWORD);
        tryAgain(() -> tap(login, R.id.btnlogin));
        Registration reg = launch(Registration.class);
        type(reg, R.id.etname, "New Player");
        type(reg, R.id.etusername, "newbie");
        type(reg, R.id.etMnoId, NEW_MOBILE);
        type(reg, R.id.etPwdId, "4321");
        ServerStandIn.fault(500);
        tryAgain(() -> tap(reg, R.id.btnSignup));
        ServerStandIn.fault(0);
        tryAgain(() -> tap(reg, R.id.btnSignup));
        ServerStandIn.fault(-1);
        OTP otp = registerUpToOtp();
        type(otp, R.id.ed1, smsOtp());
        ServerStandIn.fault(500);
        tryAgain(() -> tap(otp, R.id.btn_otp_verify));
        ServerStandIn.fault(0);
        tryAgain(() -> tap(otp, R.id.btn_otp_verify));
        // Each resend waits a full countdown, first under fault(0), then under fault(500).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        tryAgain(() -> tap(otp, R.id.tvresendotp));
        ServerStandIn.fault(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        tryAgain(() -> tap(otp, R.id.tvresendotp));
        // Each count equals the taps made: forget_password 2, login 1, check_mo_no 3 (two failed
        // signups plus registerUpToOtp), register 2 (the two failed verifies), resend 2, so no
        // failed request was sent again.
        assertEquals("2 1 3 2 2", ServerStandIn.served("get_forget_password") + " " + ServerStandIn.served("get_login") + " "
                + ServerStandIn.served("get_check_mo_no") + " " + ServerStandIn.served("register") + " " + ServerStandIn.served("get_resend_otp"));
        // With ServerStandIn stopped, login must still end in tryAgain's outcome.
        ServerStandIn.stop();
        tryAgain(() -> tap(login, R.id.btnlogin));
    }

    @Test
    public void registrationErrors() {
        Registration reg = launch(Registration.class);
        // Each submit fills one more field, which fixes the order of checks: mobile present, ten
        // digits, full name, name, password, then the server's already-registered answer for
        // MOBILE.
        submit(reg, R.id.btnSignup, "Please enter valid mobile number");
        submit(reg, R.id.btnSignup, "Please enter number with 10 digit", R.id.etMnoId, "98765");
        submit(reg, R.id.btnSignup, "Please enter full name", R.id.etMnoId, NEW_MOBILE);
        submit(reg, R.id.btnSignup, "Please enter name", R.id.etname, "New Player");
        submit(reg, R.id.btnSignup, "Please enter password", R.id.etusername, "newbie");
        submit(reg, R.id.btnSignup, "Already registered mobile number!", R.id.etPwdId, "4321", R.id.etMnoId, MOBILE);
        assertNull(nextStarted());
        assertNull(ServerStandIn.lastSmsTo(MOBILE));
    }

    @Test
    public void loginOpensHome() {
        Home home = loginAsPlayer();
        waitFor(() -> text(home, R.id.txt_wallte_amt).equals("1000"));
    }

    @Test
    public void loginErrors() {
        Login login = launch(Login.class);
        // Fields carry over, so each line sets only what the next error needs: a short number, an
        // empty password, a wrong password, then an account the server reports as deactivated.
        submit(login, R.id.btnlogin, "Please enter valid mobile number", R.id.etMnoId, "98765", R.id.etPwdId, PASSWORD);
        submit(login, R.id.btnlogin, "Please Enter Password", R.id.etMnoId, MOBILE, R.id.etPwdId, "");
        submit(login, R.id.btnlogin, "Invalid mobile number & Password!!", R.id.etPwdId, "9999");
        submit(login, R.id.btnlogin, "Your account has been Deactivated!", R.id.etMnoId, "9876500000", R.id.etPwdId, "1234");
        assertNull(nextStarted());
        assertNull(prefs().getString("id", null));
    }

    @Test
    public void forgotPasswordSendsANewPasswordThatLogsIn() {
        Login login = launch(Login.class);
        tap(login, R.id.tvForgotPwdId);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.mobile_no)).setText(MOBILE);
        // A registered number closes the dialog and gets a new password by SMS, and that password
        // must then log in.
        tap(dialog.findViewById(R.id.submit));
        toast("Send new password on Register mobile no.");
        assertTrue(!dialog.isShowing());
        String sms = ServerStandIn.lastSmsTo(MOBILE);
        assertTrue(sms, sms.startsWith("Your new password is "));
        login(MOBILE, sms.substring("Your new password is ".length()));
    }

    @Test
    public void forgotPasswordErrors() {
        Login login = launch(Login.class);
        tap(login, R.id.tvForgotPwdId);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView mobile = dialog.findViewById(R.id.mobile_no);
        mobile.setText("12345");
        tap(dialog.findViewById(R.id.submit));
        toast("Please enter valid mobile number");
        mobile.setText("9000099999");
        tap(dialog.findViewById(R.id.submit));
        // An unregistered number keeps the dialog open and sends no SMS at all.
        toast("mobile number not registere!");
        assertTrue(dialog.isShowing());
        assertTrue(ServerStandIn.sms.isEmpty());
    }

    @Test
    public void logoutFromDrawerClearsUserAndOpensLogin() {
        Home home = loginAsPlayer();
        tap(home, R.id.liner_logout);
        follow(Login.class);
        // Logout must remove the "id" that Splash uses to skip Login.
        assertNull(prefs().getString("id", null));
    }

    @Test
    public void profileShowsNameAndMobile() {
        Home home = loginAsPlayer();
        tap(home, R.id.liner_profile);
        User_profile profile = follow(User_profile.class);
        assertEquals("Test Player", text(profile, R.id.txtname));
        assertEquals(MOBILE, text(profile, R.id.txtMnoId));
    }
}

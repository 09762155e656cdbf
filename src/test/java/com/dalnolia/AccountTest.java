package com.dalnolia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalnolia.Activity.Home;
import com.dalnolia.Activity.Login;
import com.dalnolia.Activity.Splash;

import org.junit.Test;

import java.time.Duration;

public class AccountTest extends ScreenTestBase {

    @Test
    public void splashWithoutSavedUserOpensLogin() {
        launch(Splash.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        follow(Login.class);
    }

    @Test
    public void loginOpensHome() {
        Home home = loginAsPlayer();
        waitFor(() -> text(home, R.id.txt_wallte_amt).equals("1000"));
    }
}

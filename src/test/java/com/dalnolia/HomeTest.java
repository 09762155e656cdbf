/*
 * Exercises the app's Home screen end to end: each test logs in through ScreenTestBase, then reads
 * the market list, taps its rows and drawer entries, and follows the intents the app starts into
 * the next screen. The private helpers build on one another. row scrolls a list and waits for the
 * view, rowText and pull use it, and drawer and viewIntent wrap tap together with follow or
 * nextStarted. Tests that need server-side changes or failures drive ServerStandIn, or call the
 * server's URLs directly with fetch, before pulling the list down. Started intents are checked
 * against the exact URLs, extras and data the app builds.
 */
package com.dalnolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.dalnolia.Activity.Contact_us;
import com.dalnolia.Activity.Game_Rating;
import com.dalnolia.Activity.Home;
import com.dalnolia.Activity.How_to_play;
import com.dalnolia.Activity.Notice;
import com.dalnolia.Activity.Notification;
import com.dalnolia.Activity.Bazzar.Cart_Bazzar;
import com.dalnolia.Activity.Bazzar.Game_List;
import com.dalnolia.Activity.Starline.Startline_home;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import standin.ServerStandIn;

@Config(qualifiers = "w360dp-h640dp")
public class HomeTest extends ScreenTestBase {
    /**
     * Base URL read from the app's own string resource, so the URLs the tests build and compare
     * match the ones the app requests.
     */
    private static final String URL_BASE = RuntimeEnvironment.getApplication().getString(R.string.comman_url);

    /** The list row at this position, scrolled into view. */
    private static View row(Activity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        list.scrollToPosition(position);
        // scrollToPosition only lays out the row on a later pass, so the row view stays null until
        // the looper runs; waitFor idles it until the layout manager holds a view for that
        // position.
        waitFor(() -> list.getLayoutManager().findViewByPosition(position) != null);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String rowText(Activity screen, int position, int id) {
        return ((TextView) row(screen, position).findViewById(id)).getText().toString();
    }

    /**
     * A finger pulling the list down from its top. The host draws nothing, so the end of the
     * spinner's move (which a drawn frame reports to its view) is reported here.
     */
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        // Scrolling to row 0 first puts the list at its top, where it cannot scroll up any
        // further, so the layout takes the downward drag as a refresh instead of a list scroll.
        row((Activity) layout.getContext(), 0);
        // Every event shares one timestamp. The finger goes down at y=10, moves in 60px steps (60,
        // 120 … 960, sixteen moves) and lifts at y=1000, about 990px of drag, far past the
        // distance that triggers a refresh.
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 60; y <= 1000; y += 60) layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 1000, 0));
        // A second of looper time lets the refresh start and its listener run before isRefreshing
        // is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(layout.isRefreshing());
        // View.onAnimationEnd is not public, so it is reached by reflection; calling it on every
        // child except the RecyclerView ends the spinner's move, as a drawn frame would.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        for (int i = 0; i < layout.getChildCount(); i++)
            if (!(layout.getChildAt(i) instanceof RecyclerView)) end.invoke(layout.getChildAt(i)); // the spinner
    }

    private static String fetch(String url) throws Exception {
        // Plain HTTP request to the same server the app uses, without going through the app; the
        // body is decoded as UTF-8.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static <T extends Activity> T drawer(Home home, int entry, Class<T> screen) {
        // Opens the side menu first, because the entries sit inside it, then taps the entry and
        // launches whichever screen the app started, after checking its class.
        tap(home, R.id.navigation_menu1);
        tap(home, entry);
        return follow(screen);
    }

    private static Intent viewIntent(Activity screen, int id) {
        tap(screen, id);
        // nextStarted removes the intent from the queue, so each call sees the next screen the app
        // started.
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent;
    }

    @Test
    public void dashboardShowsMarketsWalletNumbersAndPullReloads() throws Exception {
        Home home = loginAsPlayer();
        // The wallet (1000) and the two contact numbers come from the server's answer after login.
        assertEquals("1000", text(home, R.id.txt_wallte_amt));
        assertEquals("9000000002", text(home, R.id.txt_call));
        assertEquals("9000000001", text(home, R.id.txt_whatsapp));
        // The pager's first child holds the inner ViewPager, whose adapter gives three slides; the
        // market list also has three rows.
        assertEquals(3, ((ViewPager) ((ViewGroup) home.findViewById(R.id.pager)).getChildAt(0)).getAdapter().getCount());
        assertEquals(3, ((RecyclerView) home.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals("Kalyan Morning", rowText(home, 0, R.id.txtname));
        // The open time keeps its trailing " / " separator, so the expected text ends with spaces.
        assertEquals("Open - 10:00 AM  /  ", rowText(home, 0, R.id.txt_time_open));
        assertEquals("Close - 11:00 AM", rowText(home, 0, R.id.txt_time_close));
        assertEquals("128 1 5 500", rowText(home, 0, R.id.txt_open) + " " + rowText(home, 0, R.id.txt_open_1) + " "
                + rowText(home, 0, R.id.txt_close) + " " + rowText(home, 0, R.id.txt_close_1));
        // Row 1 has an open result but no close yet, so its close fields show the placeholders *
        // and ***.
        assertEquals("Milan Day 379 9 * ***", rowText(home, 1, R.id.txtname) + " " + rowText(home, 1, R.id.txt_open) + " "
                + rowText(home, 1, R.id.txt_open_1) + " " + rowText(home, 1, R.id.txt_close) + " " + rowText(home, 1, R.id.txt_close_1));
        // The drawable's source resource shows whether a market is playable: row 0 carries the
        // play icon, row 2 the closed icon.
        assertEquals(R.drawable.playyyy, shadowOf(((ImageView) row(home, 0).findViewById(R.id.img)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.close_newww, shadowOf(((ImageView) row(home, 2).findViewById(R.id.img)).getDrawable()).getCreatedFromResId());

        // Another player sends 50 points: a pull shows the new wallet.
        fetch(URL_BASE + "insert_transfer_point.php?user_id=3&mo_no=" + MOBILE + "&amount=50");
        // After the transfer the wallet is 1000 + 50 = 1050, shown only once the pull has reloaded
        // it from the server.
        SwipeRefreshLayout swipe = home.findViewById(R.id.swiprefers);
        pull(swipe);
        waitFor(() -> text(home, R.id.txt_wallte_amt).equals("1050"));
        // The spinner must also stop once the answer arrives, not only show the new amount.
        waitFor(() -> !swipe.isRefreshing());
    }

    @Test
    public void failedLoadsEndWithTryAgainAndAreNotResent() {
        Home home = loginAsPlayer();
        SwipeRefreshLayout swipe = home.findViewById(R.id.swiprefers);
        int[] entries = {R.id.liner_notice, R.id.notification, R.id.liner_how_to_play, R.id.liner_game_rate, R.id.liner_contact_us};
        List<Class<? extends Activity>> screens = List.of(Notice.class, Notification.class, How_to_play.class, Game_Rating.class, Contact_us.class);
        // Each pass sets one server fault, first 500 and then 0, and expects every load to end in
        // "Try again" with its loading dialog closed.
        for (int fault : new int[]{500, 0}) {
            ServerStandIn.fault(fault);
            tryAgain(() -> { try { pull(swipe); } catch (Exception e) { throw new AssertionError(e); } });
            assertFalse(swipe.isRefreshing());
            for (int i = 0; i < entries.length; i++) {
                int entry = entries[i];
                Class<? extends Activity> screen = screens.get(i);
                tryAgain(() -> drawer(home, entry, screen));
            }
        }
        // get_bazzar is served once at login and once for each of the two failing pulls, 3 in all.
        // Every drawer endpoint is served once per fault, 2 in all, so no failed request was sent
        // again.
        assertEquals(3, ServerStandIn.served("get_bazzar"));
        for (String endpoint : new String[]{"get_notice", "get_local_notification", "get_ruls", "get_all_game_type", "get_contact_us"})
            assertEquals(endpoint, 2, ServerStandIn.served(endpoint));
    }

    @Test
    public void statusZeroHidesWalletAndHistoryEntries() {
        // With status "0" set before login, Home must hide the wallet and the history, rules,
        // rates and notice entries, and the market rows' play icon, while the profile entry stays
        // visible.
        ServerStandIn.setStatus("0");
        Home home = loginAsPlayer();
        for (int id : new int[]{R.id.img_wallet, R.id.txt_wallte_amt, R.id.liner_my_wallet, R.id.liner_bid_history,
                R.id.liner_win_history, R.id.liner_how_to_play, R.id.liner_game_rate, R.id.liner_notice})
            assertEquals(View.GONE, home.findViewById(id).getVisibility());
        assertEquals(View.GONE, row(home, 0).findViewById(R.id.img).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.liner_profile).getVisibility());
    }

    @Test
    public void openMarketOpensGameListAndClosedOneShakes() {
        Home home = loginAsPlayer();
        // Row 1 is an open market; its play icon starts Game_List with the market's title, id and
        // seven bid values as intent extras.
        tap(row(home, 1).findViewById(R.id.img));
        Game_List games = follow(Game_List.class);
        Intent in = games.getIntent();
        assertEquals("Milan Day", in.getStringExtra("title"));
        assertEquals("2", in.getStringExtra("bazzar_id"));
        StringBuilder bids = new StringBuilder();
        // Extras biding_1 to biding_7 are joined with a space after each, so the expected string
        // ends in a space.
        for (int i = 1; i <= 7; i++) bids.append(in.getStringExtra("biding_" + i)).append(' ');
        assertEquals("10 20 20 20 50 50 100 ", bids.toString());
        assertEquals("Milan Day", text(games, R.id.txt_title));

        View closed = row(home, 2);
        // With the choreographer paused, animation frames arrive only as the clock moves, so the
        // shake can be sampled in steps instead of finishing at once.
        ShadowChoreographer.setPaused(true); // frames come with the clock, not all at once
        tap(closed.findViewById(R.id.img));
        // A closed market starts no screen; instead it vibrates for 1000 ms and shakes its row.
        assertNull(nextStarted());
        Vibrator vibrator = (Vibrator) home.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(1000, shadowOf(vibrator).getMilliseconds());
        float moved = 0;
        // Thirty 10 ms steps cover 300 ms; the largest horizontal offset seen during that time
        // must pass 10px to count as a shake.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            moved = Math.max(moved, Math.abs(closed.getTranslationX()));
        }
        assertTrue(moved > 10);
    }

    @Test
    public void chartIconsLoadTheMarketsChartPage() throws Exception {
        Home home = loginAsPlayer();
        tap(row(home, 0).findViewById(R.id.cart));
        WebView web = follow(Cart_Bazzar.class).findViewById(R.id.webview);
        String url = shadowOf(web).getLastLoadedUrl();
        // The chart screen only loads a server page into a WebView, so the test fetches that same
        // URL and checks the market name and result numbers in the HTML.
        assertEquals(URL_BASE + "get_win_chart.php?bazzar_id=1", url);
        String page = fetch(url);
        // The > and < around each number match a cell's text between tags, not the same digits
        // inside a longer value.
        for (String s : new String[]{"Kalyan Morning", "2026-03-05", ">137<", ">18<", ">189<", ">346<", ">32<", ">660<", ">128<", ">15<", ">500<"})
            assertTrue(s, page.contains(s));
        assertTrue(!page.contains("112"));

        // Starline charts use their own endpoint; row 1 of Startline_home carries bazzar_id 2.
        tap(home, R.id.img_play);
        Startline_home starline = follow(Startline_home.class);
        tap(row(starline, 1).findViewById(R.id.cart));
        url = shadowOf((WebView) follow(Cart_Bazzar.class).findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(URL_BASE + "get_starline_win_chart.php?bazzar_id=2", url);
        page = fetch(url);
        for (String s : new String[]{"Starline 01:00 PM", ">222<", ">6<", ">560<", ">1<"}) assertTrue(s, page.contains(s));
    }

    @Test
    public void drawerEntriesShowWhatTheServerHolds() {
        Home home = loginAsPlayer();
        Notice notice = drawer(home, R.id.liner_notice, Notice.class);
        // Each drawer screen loads its text after it opens, so the test waits for the server's
        // text instead of reading it at once.
        waitFor(() -> text(notice, R.id.txt_notice).equals("Results are declared on time every day. Play responsibly."));
        assertEquals("9000000001", text(notice, R.id.txt_number));
        assertEquals("Withdraw requests are paid the same day between 10:00 AM and 06:00 PM.", text(notice, R.id.txt_withdrawal));

        // The notification entry is tapped without opening the menu first, unlike the other
        // entries, which go through drawer.
        tap(home, R.id.notification);
        Notification notes = follow(Notification.class);
        assertEquals("Welcome to Dalnolia! Results are declared daily.", rowText(notes, 0, R.id.txtname));
        assertEquals("Withdraw requests are paid the same day.", rowText(notes, 1, R.id.txtname));

        How_to_play rules = drawer(home, R.id.liner_how_to_play, How_to_play.class);
        waitFor(() -> text(rules, R.id.txt_des).contains("Pick a market that is open"));
        // The rules arrive as HTML; the text shown must have been rendered, so no raw list tags
        // are left.
        assertTrue(!text(rules, R.id.txt_des).contains("<li>"));

        Game_Rating rates = drawer(home, R.id.liner_game_rate, Game_Rating.class);
        // Row 1 of the game rates reads its name, the low value and the high value from three text
        // views; seven game types are listed.
        assertEquals("Jodi Digit 10  -  950", rowText(rates, 1, R.id.txtname) + " " + rowText(rates, 1, R.id.txt_time_open)
                + rowText(rates, 1, R.id.txt_time_close));
        assertEquals(7, ((RecyclerView) rates.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        Contact_us contact = drawer(home, R.id.liner_contact_us, Contact_us.class);
        waitFor(() -> text(contact, R.id.txt_email).equals("support@dalnolia.example"));
        assertEquals("9000000002", text(contact, R.id.txt_call));
        assertEquals("9000000001", text(contact, R.id.txt_whatsapp));
    }

    @Test
    public void contactUsStartsEmailCallAndWhatsApp() {
        Home home = loginAsPlayer();
        Contact_us contact = drawer(home, R.id.liner_contact_us, Contact_us.class);
        waitFor(() -> text(contact, R.id.txt_email).equals("support@dalnolia.example"));
        tap(contact, R.id.txt_email);
        Intent mail = nextStarted();
        // The email intent is a send intent with the address as the first element of the
        // recipients array.
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("support@dalnolia.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("tel:9000000002", viewIntent(contact, R.id.txt_call).getDataString());

        // With no chat app installed, the tap only shows the toast and starts nothing.
        tap(contact, R.id.txt_whatsapp);
        toast("WhatsApp application not found");
        assertNull(nextStarted());
        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        // Registering the package with a VIEW filter for https in the default category lets the
        // app's intent resolve, so the next tap starts a view intent aimed at that package.
        shadowOf(contact.getPackageManager()).addActivityIfNotPresent(whatsapp);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("https");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(contact.getPackageManager()).addIntentFilterForActivity(whatsapp, filter);
        Intent chat = viewIntent(contact, R.id.txt_whatsapp);
        assertEquals("com.whatsapp", chat.getPackage());
        assertEquals("https://api.whatsapp.com/send?phone=+91 9000000001", chat.getDataString());
    }

    @Test
    public void shareRateCallAndWhatsAppStartTheirIntents() throws Exception {
        Home home = loginAsPlayer();
        tap(home, R.id.liner_share);
        System.gc(); // the logo's loading must survive a collection
        Intent[] share = new Intent[1];
        // Sharing waits for the logo to load before it starts the chooser. Each loop step moves
        // the looper clock by 100 ms so the loader's waiting threads can go on, until an intent
        // appears.
        waitFor(() -> { // Picasso's threads wait on the clock
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return (share[0] = nextStarted()) != null;
        });
        assertEquals(Intent.ACTION_SEND, share[0].getAction());
        Uri uri = share[0].getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.dalnolia.provider/cache/jio_matka.png", uri.toString());
        // The image is written to the app's external cache and shared through a content URI from
        // the app's provider; the file must not be empty.
        assertTrue(new File(home.getExternalCacheDir(), "jio_matka.png").length() > 0);

        assertEquals("http://play.google.com/store/apps/details?id=com.dalnolia", viewIntent(home, R.id.liner_rat_us).getDataString());
        assertEquals("tel:9000000002", viewIntent(home, R.id.liner_call).getDataString());
        assertEquals("https://api.whatsapp.com/send?phone=+91 9000000001", viewIntent(home, R.id.Liner_whatsapp).getDataString());
    }
}

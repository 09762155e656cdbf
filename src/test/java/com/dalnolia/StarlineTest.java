/*
 * Drives the Starline part of the app: Home's play icon opens Startline_home, a market's icon
 * opens the game list, and a tile opens one of four bid screens whose basket is submitted back to
 * Startline_home. The helpers starlineHome, game and submit chain that path, and the list helpers
 * pick, add, row, rows, cell and search come from BiddingTest. Several tests carry the wallet
 * through a sequence of bids and read it back in the histories. Others set ServerStandIn faults
 * and count the requests served, to check that a failure ends in "Try again" and is never sent
 * again.
 */
package com.dalnolia;

import static com.dalnolia.BiddingTest.add;
import static com.dalnolia.BiddingTest.cell;
import static com.dalnolia.BiddingTest.pick;
import static com.dalnolia.BiddingTest.row;
import static com.dalnolia.BiddingTest.rows;
import static com.dalnolia.BiddingTest.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.dalnolia.Activity.Home;
import com.dalnolia.Activity.Starline.Bid_History_Starline;
import com.dalnolia.Activity.Starline.Double_pana_starline_biding;
import com.dalnolia.Activity.Starline.Single_digit_starline_biding;
import com.dalnolia.Activity.Starline.Single_pana_starline_biding;
import com.dalnolia.Activity.Starline.Starline_Game_List;
import com.dalnolia.Activity.Starline.Startline_home;
import com.dalnolia.Activity.Starline.Tripple_pana_starline_biding;
import com.dalnolia.Activity.Starline.Win_History_Starline;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.ServerStandIn;

/** A phone's screen, so that a basket has room below its fields. */
@Config(qualifiers = "w360dp-h640dp")
public class StarlineTest extends ScreenTestBase {

    static Startline_home starlineHome() {
        tap(loginAsPlayer(), R.id.img_play);
        Startline_home home = follow(Startline_home.class);
        // The rates load after the screen opens; a non-empty single-digit rate shows the server's
        // answer has arrived.
        waitFor(() -> text(home, R.id.txt_single_digit).length() > 0);
        return home;
    }

    static View market(Startline_home home, int position) {
        return row(home.findViewById(R.id.recycler_view), position);
    }

    /** Taps the market's play icon, then the game tile (0-based), and returns the loaded game. */
    static <T extends Activity> T game(Startline_home home, int market, int tile, Class<T> screen) {
        // The market position picks a row in Startline_home and the tile picks a game in
        // Starline_Game_List; both screens come from intents the app started.
        tap(market(home, market).findViewById(R.id.img));
        Starline_Game_List games = follow(Starline_Game_List.class);
        tap(row(games.findViewById(R.id.recycler_view), tile).findViewById(R.id.img));
        T game = follow(screen);
        // The layout starts the wallet at "0", so waiting for a different value means the server's
        // wallet has been shown.
        waitFor(() -> !text(game, R.id.txt_wallte_amt).equals("0")); // the server's wallet, not the layout's 0
        return game;
    }

    /** Submits the basket: the screen's toast, the screen closed, then Startline_home again. */
    static Startline_home submit(Activity game, String toast) {
        tap(game, R.id.txt_submit_game);
        toast(toast);
        // The bid screen finishes itself after a successful submit and starts Startline_home
        // again, so the next game is reached from a new home.
        assertTrue(game.isFinishing());
        return follow(Startline_home.class);
    }

    @Test
    public void homeShowsTheRatesTheMarketsAndLinksToBothHistories() {
        Startline_home home = starlineHome();
        assertEquals("10-100", text(home, R.id.txt_single_digit));
        assertEquals("10-1600", text(home, R.id.txt_single_pana));
        assertEquals("10-3200", text(home, R.id.txt_double_pana));
        assertEquals("10-10000", text(home, R.id.txt_tripple_pana));
        // Three markets: row 0 is closed, row 1 (01:00 PM, result 560 and 1) is open, and row 2 is
        // used for the basket limits.
        assertEquals(3, rows(home));
        assertEquals("01:00 PM", ((TextView) market(home, 1).findViewById(R.id.txtname)).getText().toString());
        assertEquals("560", ((TextView) market(home, 1).findViewById(R.id.txt_open)).getText().toString());
        assertEquals("1", ((TextView) market(home, 1).findViewById(R.id.txt_open_1)).getText().toString());
        // Both history screens open from the same home, one after the other.
        tap(home, R.id.txt_bid_history);
        follow(Bid_History_Starline.class);
        tap(home, R.id.txt_win_history);
        follow(Win_History_Starline.class);
    }

    @Test
    public void openMarketOpensItsGamesAndAClosedOneVibrates() {
        Startline_home home = starlineHome();
        View closed = market(home, 0);
        tap(closed.findViewById(R.id.img));
        // A closed market vibrates for 1000 ms and starts no screen; the open one opens a game
        // list titled with its time, which fills with four games.
        assertEquals(1000, shadowOf((Vibrator) home.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertNull(nextStarted());
        tap(market(home, 1).findViewById(R.id.img));
        Starline_Game_List games = follow(Starline_Game_List.class);
        assertEquals("01:00 PM", text(games, R.id.txt_title));
        waitFor(() -> rows(games) == 4);
    }

    @Test
    public void theFourGamesLandInBidHistoryWithTheMarketTime() {
        Single_digit_starline_biding digit = game(starlineHome(), 1, 0, Single_digit_starline_biding.class);
        pick(digit, R.id.spinner_digits, "7");
        add(digit, "10");
        Single_pana_starline_biding single = game(submit(digit, "Single Digit Biding Successfully"), 1, 1, Single_pana_starline_biding.class);
        // The wallet goes 1000 - 10 = 990 after the single-digit bid.
        assertEquals("990", text(single, R.id.txt_wallte_amt));
        pick(single, R.id.spinner_digits, "127");
        add(single, "20");
        pick(single, R.id.spinner_digits, "589");
        add(single, "30");
        // Removing row 0 drops the 127 bid of 20, so only the 589 bid of 30 is submitted.
        tap(row(single.findViewById(R.id.recycler_view), 0).findViewById(R.id.img_close));
        assertEquals("589", cell(single, 0, R.id.txt_digit));
        Double_pana_starline_biding dbl = game(submit(single, "Single Pana Biding Successfully"), 1, 2, Double_pana_starline_biding.class);
        // 990 - 30 = 960. Then 40 on double pana and 50 on triple pana leave 870.
        assertEquals("960", text(dbl, R.id.txt_wallte_amt));
        pick(dbl, R.id.spinner_digits, "588");
        add(dbl, "40");
        Tripple_pana_starline_biding triple = game(submit(dbl, "Double Pana Biding Successfully"), 1, 3, Tripple_pana_starline_biding.class);
        pick(triple, R.id.spinner_digits, "777");
        add(triple, "50");
        Bid_History_Starline history = search(submit(triple, "Tripple Pana Biding Successfully"), R.id.txt_bid_history, Bid_History_Starline.class);
        // History lists newest first: 777, 588, 589, then 7, all at the market's time.
        assertEquals(4, rows(history));
        String[] numbers = {"777", "588", "589", "7"};
        for (int i = 0; i < 4; i++) {
            assertEquals(numbers[i], cell(history, i, R.id.txt_number));
            assertEquals("01:00 PM", cell(history, i, R.id.txt_time));
        }
        // The newest row's wallet is the balance after the last bid: 960 - 40 - 50 = 870.
        assertEquals("870", cell(history, 0, R.id.txt_wallet));
        tap(history, R.id.txt_search);
        // Searching with no start date picked shows this toast instead of a request.
        toast("Please select starting date");
    }

    @Test
    public void aWinningBidAppearsInWinHistory() {
        Single_pana_starline_biding single = game(starlineHome(), 1, 1, Single_pana_starline_biding.class);
        pick(single, R.id.spinner_digits, "560");
        add(single, "10");
        pick(single, R.id.spinner_digits, "127");
        add(single, "10");
        Win_History_Starline wins = search(submit(single, "Single Pana Biding Successfully"), R.id.txt_win_history, Win_History_Starline.class);
        assertEquals(1, rows(wins));
        assertEquals("560", cell(wins, 0, R.id.txt_number));
        // Only 560, the 01:00 PM result, wins. A 10-point single pana bid pays 1600, matching the
        // 10-1600 rate; 127 does not appear.
        assertEquals("1600", cell(wins, 0, R.id.txt_amount));
        assertEquals("01:00 PM", cell(wins, 0, R.id.txt_time));
    }

    @Test
    public void basketNeedsPointsFromTheMinimumToTheWallet() {
        Tripple_pana_starline_biding triple = game(starlineHome(), 2, 3, Tripple_pana_starline_biding.class);
        TextView points = triple.findViewById(R.id.edt_point);
        pick(triple, R.id.spinner_digits, "333");
        add(triple, "");
        assertEquals("Please enter points", points.getError().toString());
        // 5 is below the 10 minimum, so it is refused with an error on the points field.
        add(triple, "5");
        assertEquals("Minimum bid amount is 10.0", points.getError().toString());
        // 700 fits the wallet and becomes the one row. 400 alone would also fit, but with the 700
        // already in the basket the total passes the wallet, so it is refused and rows stay at 1.
        add(triple, "700");
        add(triple, "400");
        assertEquals("Bid amount is greater than wallet amount", points.getError().toString());
        assertEquals(1, rows(triple));
    }

    @Test
    public void homeGamesAndHistoryFailuresEndWithTryAgainAndAreNotResent() {
        Home h = loginAsPlayer();
        for (int fault : new int[] {500, 0}) {
            ServerStandIn.fault(fault);
            tryAgain(() -> { tap(h, R.id.img_play); follow(Startline_home.class); });
        }
        // Two faults, two requests: each failed load was sent once and not repeated.
        assertEquals(2, ServerStandIn.served("get_starline_bazzar"));
        // Clears the fault, so the next loads succeed and the history screens can be opened.
        ServerStandIn.fault(-1);
        tap(h, R.id.img_play);
        Startline_home home = follow(Startline_home.class);
        tap(home, R.id.txt_bid_history);
        Activity bids = follow(Bid_History_Starline.class);
        tap(home, R.id.txt_win_history);
        Activity wins = follow(Win_History_Starline.class);
        // Each fault is tried on three requests: the game list, the bid history search and the win
        // history search, each served exactly once per fault.
        for (int fault : new int[] {500, 0}) {
            ServerStandIn.fault(fault);
            tryAgain(() -> { tap(market(home, 1).findViewById(R.id.img)); follow(Starline_Game_List.class); });
            tryAgain(() -> tap(bids, R.id.txt_search));
            tryAgain(() -> tap(wins, R.id.txt_search));
        }
        for (String list : new String[] {"get_starline_game_type", "get_starline_bid_history", "get_win_starline_history"})
            assertEquals(2, ServerStandIn.served(list));
    }

    @Test
    public void gameFailuresEndWithTryAgainOrKeepTheBasketAndAreNotResent() {
        Startline_home home = starlineHome();
        tap(market(home, 1).findViewById(R.id.img));
        Starline_Game_List games = follow(Starline_Game_List.class);
        Class[] screens = {Single_digit_starline_biding.class, Single_pana_starline_biding.class, Double_pana_starline_biding.class, Tripple_pana_starline_biding.class};
        String[] lists = {"get_single_digit", "get_single_pana", "get_double_pana", "get_tripple_pana"}, picks = {"7", "127", "588", "777"};
        for (int i = 0; i < 4; i++) {
            View tile = row(games.findViewById(R.id.recycler_view), i).findViewById(R.id.img);
            Class<? extends Activity> screen = screens[i];
            for (int fault : new int[] {500, 0}) {
                ServerStandIn.fault(fault);
                tryAgain(() -> { tap(tile); follow(screen); });
            }
            assertEquals(2, ServerStandIn.served(lists[i]));
            ServerStandIn.fault(-1);
            tap(tile);
            Activity game = follow(screen);
            pick(game, R.id.spinner_digits, picks[i]);
            add(game, "10");
            // The fault is set after the game has loaded, so only the submit fails.
            ServerStandIn.fault(500);
            tap(game, R.id.txt_submit_game);
            // A failed submit closes its loading dialog but keeps the basket's one row and starts
            // no screen.
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertEquals(1, rows(game));
            assertNull(nextStarted());
        }
    }
}

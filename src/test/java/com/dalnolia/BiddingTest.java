/*
 * Plays each bidding game as a player would, from Home's market list through a game screen and
 * back to Home. The static helpers are the player's steps: gameList logs in and opens a market,
 * game opens a tile and waits for the server's wallet, pick and add fill a basket, submit sends it
 * and checks Home's new balance, and search and pickDate drive the history screens. The player
 * starts with 1000 points, so each expected wallet is 1000 minus the points submitted. Failure
 * tests set ServerStandIn.fault before a step, check that the step ends in tryAgain, and use
 * request counts to show nothing was resent.
 */
package com.dalnolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnolia.Activity.Bazzar.Bid_History;
import com.dalnolia.Activity.Bazzar.Double_pana_biding;
import com.dalnolia.Activity.Bazzar.Full_Sangam_biding;
import com.dalnolia.Activity.Bazzar.Game_List;
import com.dalnolia.Activity.Bazzar.Half_Sangam_biding;
import com.dalnolia.Activity.Bazzar.Jodi_digit_biding;
import com.dalnolia.Activity.Bazzar.Single_digit_biding;
import com.dalnolia.Activity.Bazzar.Single_pana_biding;
import com.dalnolia.Activity.Bazzar.Triple_pana_biding;
import com.dalnolia.Activity.Bazzar.Win_History;
import com.dalnolia.Activity.Home;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;

import standin.ServerStandIn;

/** A phone's screen, so that a basket has room below its fields. */
@Config(qualifiers = "w360dp-h640dp")
public class BiddingTest extends ScreenTestBase {

    // ------------------------------------------------------------ steps of a player

    /** Logs in, taps the play icon of Home's market row (0-based) and returns its Game_List. */
    static Game_List gameList(int market) {
        Home home = loginAsPlayer();
        // Rows outside the visible area have no view, so row() scrolls to the market before its
        // play icon is tapped.
        tap(row(home.findViewById(R.id.recycler_view), market).findViewById(R.id.img));
        return follow(Game_List.class);
    }

    /** Taps a Game_List tile and returns the bidding screen once its lists have loaded. */
    static <T extends Activity> T game(Game_List list, int tile, Class<T> screen) {
        tap(list, tile);
        T game = follow(screen);
        waitFor(() -> !text(game, R.id.txt_wallte_amt).equals("0")); // the server's wallet, not the layout's 0
        return game;
    }

    /** The laid-out view of a list row, scrolled to once the list has it. */
    static View row(RecyclerView list, int position) {
        // Each pass scrolls only when the adapter already holds the position, then runs 50 ms of
        // main-looper work so layout can bind the row; the wait ends once a view holder exists for
        // that adapter position.
        waitFor(() -> {
            if (list.getAdapter() != null && list.getAdapter().getItemCount() > position) list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        // Looked up again here because the lambda can only report whether the holder exists.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Text of one view inside a row of the screen's recycler_view, e.g. cell(screen, 0,
     * R.id.txt_digit) gives the first basket row's number.
     */
    static String cell(Activity screen, int position, int id) {
        return ((TextView) row(screen.findViewById(R.id.recycler_view), position).findViewById(id)).getText().toString();
    }

    static int rows(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // A list with no adapter counts as zero rows, so rows() can run before any data arrives.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * Depth-first: the view itself is checked before its children, children go in order, and the
     * first match wins; null when nothing matches.
     */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** Opens the searchable spinner and taps the entry with this label in its dialog. */
    static void pick(Activity screen, int spinner, String label) {
        Spinner s = screen.findViewById(spinner);
        // The spinner's entries come from the server, so it is opened only once they have loaded.
        waitFor(() -> s.getAdapter() != null && s.getAdapter().getCount() > 0);
        tap(s);
        // The searchable spinner lists its entries in a dialog, so the ListView is found by type
        // inside the latest dialog.
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // Labels match with equals, so adapter items must be Strings equal to the label, e.g.
        // "15"; the loop has no break, so every matching entry is clicked.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (label.equals(list.getAdapter().getItem(i))) list.performItemClick(null, i, i);
        // The choice reaches the spinner asynchronously, so each check first runs 50 ms of looper
        // work.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return label.equals(s.getSelectedItem());
        });
    }

    /** Enters points and taps the add button (into the basket). */
    static void add(Activity screen, String points) {
        type(screen, R.id.edt_point, points);
        tap(screen, R.id.txt_submit);
    }

    /** Submits the basket: the screen's toast, then Home with the wallet the server now holds. */
    static Home submit(Activity screen, String toast, String wallet) {
        // The wallet is compared as text, e.g. "980" after 20 points, so a value formatted as
        // "980.0" would not match.
        tap(screen, R.id.txt_submit_game);
        toast(toast);
        Home home = follow(Home.class);
        waitFor(() -> text(home, R.id.txt_wallte_amt).equals(wallet));
        return home;
    }

    /** The date picker the screen opened from this label: picks the day and taps OK. */
    static void pickDate(AppCompatActivity screen, int label, Calendar day) {
        tap(screen, label);
        // The tap only queues the picker fragment; executing pending transactions makes it
        // findable under its tag at once.
        screen.getSupportFragmentManager().executePendingTransactions();
        DatePickerDialog picker = (DatePickerDialog) screen.getSupportFragmentManager().findFragmentByTag("Datepickerdialog");
        // Calendar's fields go in unchanged, including its 0-based month, in which January is 0.
        picker.onDayOfMonthSelected(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        tap(picker.getDialog().findViewById(R.id.mdtp_ok));
    }

    /** Opens a history screen from this entry (Home's or starline home's) and searches today. */
    static <T extends Activity> T search(Activity from, int entry, Class<T> screen) {
        tap(from, entry);
        T history = follow(screen);
        tap(history, R.id.txt_search);
        // The search counts as done once the list has an adapter, even an empty one.
        waitFor(() -> ((RecyclerView) history.findViewById(R.id.recycler_view)).getAdapter() != null);
        return history;
    }

    // ------------------------------------------------------------ whole bids, start to end

    @Test
    @Config(qualifiers = "w320dp-h470dp") // a small phone: the digits' list scrolls
    public void singleDigitBidsConfirmedForTheCloseSession() {
        // The screen starts from the server's 1000, and on this small screen row() must scroll to
        // reach digit rows 5 and 8.
        Single_digit_biding screen = game(gameList(0), R.id.img1, Single_digit_biding.class);
        assertEquals("1000", text(screen, R.id.txt_wallte_amt));
        tap(screen, R.id.radio_btn_close);
        // Rows are the digits in order, so row 5 is digit 5: 20 points there and 30 on digit 8
        // make a bid of 50, and the confirm dialog shows 1000 before and 950 after.
        RecyclerView digits = screen.findViewById(R.id.recycler_view);
        ((TextView) row(digits, 5).findViewById(R.id.edit_point)).setText("20");
        ((TextView) row(digits, 8).findViewById(R.id.edit_point)).setText("30");
        tap(screen, R.id.txt_submit);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("50", ((TextView) confirm.findViewById(R.id.txt_bid_amount)).getText().toString());
        assertEquals("1000", ((TextView) confirm.findViewById(R.id.txt_wallet_amount_befor)).getText().toString());
        assertEquals("950", ((TextView) confirm.findViewById(R.id.txt_wallet_amount_after)).getText().toString());
        View first = row(confirm.findViewById(R.id.recycler_view), 0);
        assertEquals("5", ((TextView) first.findViewById(R.id.txt_digit)).getText().toString());
        // The Close session chosen above is stamped on each confirmed row.
        assertEquals("Close", ((TextView) first.findViewById(R.id.txt_open_close)).getText().toString());
        tap(confirm.findViewById(R.id.txt_submit_game));
        toast("Single Digit Biding Successfully");
        Home home = follow(Home.class);
        waitFor(() -> text(home, R.id.txt_wallte_amt).equals("950"));
    }

    /**
     * Two jodi rows, 15 for 20 points and 42 for 30; removing row 1 drops 42, so only 20 points
     * leave the wallet: 1000 - 20 = 980.
     */
    @Test
    public void jodiBasketWithARowRemoved() {
        Jodi_digit_biding screen = game(gameList(0), R.id.img2, Jodi_digit_biding.class);
        pick(screen, R.id.spinner_digits, "15");
        add(screen, "20");
        pick(screen, R.id.spinner_digits, "42");
        add(screen, "30");
        assertEquals("42", cell(screen, 1, R.id.txt_digit));
        tap(row(screen.findViewById(R.id.recycler_view), 1).findViewById(R.id.img_close));
        assertEquals(1, rows(screen));
        assertEquals("15", cell(screen, 0, R.id.txt_digit));
        submit(screen, "Jodi Digit Biding Successfully", "980");
    }

    /**
     * One single pana row, stamped Open with no session chosen, for 25 points, leaving 975.
     */
    @Test
    public void singlePanaBasket() {
        Single_pana_biding screen = game(gameList(0), R.id.img3, Single_pana_biding.class);
        pick(screen, R.id.spinner_digits, "128");
        add(screen, "25");
        assertEquals("128", cell(screen, 0, R.id.txt_digit));
        assertEquals("Open", cell(screen, 0, R.id.txt_open_close));
        submit(screen, "Single Pana Biding Successfully", "975");
    }

    /**
     * Double pana 500 for 40 points leaves 960.
     */
    @Test
    public void doublePanaBasket() {
        Double_pana_biding screen = game(gameList(0), R.id.img4, Double_pana_biding.class);
        pick(screen, R.id.spinner_digits, "500");
        add(screen, "40");
        assertEquals("500", cell(screen, 0, R.id.txt_digit));
        submit(screen, "Double Pana Biding Successfully", "960");
    }

    @Test
    public void triplePanaBasket() {
        Triple_pana_biding screen = game(gameList(0), R.id.img5, Triple_pana_biding.class);
        pick(screen, R.id.spinner_digits, "777");
        add(screen, "10");
        assertEquals("777", cell(screen, 0, R.id.txt_digit));
        submit(screen, "Triple Pana Biding Successfully", "990");
    }

    @Test
    public void panaSpinnersHoldTheirNumbersAndSwitchingSessionGivesTheDroppedPointsBack() {
        Game_List list = gameList(0);
        // Expected spinner sizes per tile: 120 single panas, 90 double, 10 triple.
        int[] tiles = {R.id.img3, R.id.img4, R.id.img5}, counts = {120, 90, 10};
        Class<? extends Activity>[] screens = new Class[] {Single_pana_biding.class, Double_pana_biding.class, Triple_pana_biding.class};
        for (int i = 0; i < tiles.length; i++) {
            Activity screen = game(list, tiles[i], screens[i]);
            assertEquals(counts[i], ((Spinner) screen.findViewById(R.id.spinner_digits)).getCount());
            // 600 of the 1000 fit once; switching to Close drops that row and gives the 600 back,
            // so a second 600 fits and exactly one row remains. Without the refund the two adds
            // would need 1200.
            add(screen, "600");
            tap(screen, R.id.radio_btn_close);
            add(screen, "600");
            assertEquals(1, rows(screen));
        }
    }

    @Test
    public void digitAndPanaFailuresEndWithTryAgainAndBidsAreNotResent() {
        Game_List list = gameList(0);
        int[] tiles = {R.id.img1, R.id.img2, R.id.img3, R.id.img4, R.id.img5};
        Class<? extends Activity>[] screens = new Class[] {Single_digit_biding.class, Jodi_digit_biding.class, Single_pana_biding.class, Double_pana_biding.class, Triple_pana_biding.class};
        for (int i = 0; i < tiles.length; i++) {
            // The lambda needs an effectively final copy of i.
            int t = i;
            ServerStandIn.fault(500);
            // Opening under fault(500) must end in tryAgain; fault(-1) then lets the same tile
            // open normally.
            tryAgain(() -> { tap(list, tiles[t]); follow(screens[t]); });
            ServerStandIn.fault(-1);
            Activity screen = game(list, tiles[i], screens[i]);
            // Single digit has no basket: its points go into digit row 3 and its submit button
            // sits in the confirm dialog, hence the two paths to txt_submit_game.
            if (i == 0) {
                ((TextView) row(screen.findViewById(R.id.recycler_view), 3).findViewById(R.id.edit_point)).setText("10");
                tap(screen, R.id.txt_submit);
            } else add(screen, "10");
            ServerStandIn.fault(500);
            // Sent under fault(500); the wait ends when the latest dialog closes, which the
            // failure must bring about.
            tap((i == 0 ? ShadowDialog.getLatestDialog().getWindow().getDecorView() : screen.getWindow().getDecorView()).findViewById(R.id.txt_submit_game));
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        }
        // One insert_bidding request per game, five in all, shows that no failed bid was sent
        // twice.
        assertEquals(5, ServerStandIn.served("insert_bidding"));
        // With the server stopped nothing loads: opening still ends in tryAgain, and each screen
        // then fails its own checks, single digit with no points entered and single pana with no
        // digit to select.
        ServerStandIn.stop();
        Activity[] offline = new Activity[2];
        tryAgain(() -> { tap(list, R.id.img1); offline[0] = follow(Single_digit_biding.class); });
        tap(offline[0], R.id.txt_submit);
        toast("Please enter any point");
        tryAgain(() -> { tap(list, R.id.img3); offline[1] = follow(Single_pana_biding.class); });
        add(offline[1], "50");
        toast("Please select digits");
    }

    /**
     * Switching to Close discards the Open basket and relabels the pana spinner "Open Pana"; only
     * the Close row 5-128 for 20 points is sent, leaving 980, and win history lists it as 5-128
     * winning 20000.
     */
    @Test
    public void halfSangamOpenThenClose() {
        Half_Sangam_biding screen = game(gameList(0), R.id.img6, Half_Sangam_biding.class);
        pick(screen, R.id.spinner_open_digits, "1");
        pick(screen, R.id.spinner_close_pana, "500");
        add(screen, "10");
        assertEquals("Open", cell(screen, 0, R.id.txt_open_close));
        tap(screen, R.id.radio_btn_close);
        assertEquals("Open Pana", text(screen, R.id.txt_close_pana));
        assertEquals(0, rows(screen));
        pick(screen, R.id.spinner_open_digits, "5");
        pick(screen, R.id.spinner_close_pana, "128");
        add(screen, "20");
        assertEquals("128", cell(screen, 0, R.id.txt_pana));
        assertEquals("Close", cell(screen, 0, R.id.txt_open_close));
        Home home = submit(screen, "Half Sangam Biding Successfully", "980");
        Win_History wins = search(home, R.id.liner_win_history, Win_History.class);
        assertEquals("5-128", cell(wins, 0, R.id.txt_number));
        assertEquals("20000", cell(wins, 0, R.id.txt_amount));
    }

    @Test
    public void fullSangamBasket() {
        Full_Sangam_biding screen = game(gameList(0), R.id.img7, Full_Sangam_biding.class);
        pick(screen, R.id.spinner_open_digits, "128");
        pick(screen, R.id.spinner_close_pana, "500");
        add(screen, "10");
        // The full sangam row shows the close pana, 500, in its txt_open_close column.
        assertEquals("500", cell(screen, 0, R.id.txt_open_close));
        submit(screen, "Full Sangam Biding Successfully", "990");
    }

    /**
     * Same refund as on the pana screens: 600 fits, the switch to Close gives it back, the second
     * 600 fits, and one row remains.
     */
    @Test
    public void halfSangamSwitchGivesBackThePointsOfTheDiscardedBasket() {
        Half_Sangam_biding screen = game(gameList(0), R.id.img6, Half_Sangam_biding.class);
        pick(screen, R.id.spinner_open_digits, "1");
        pick(screen, R.id.spinner_close_pana, "500");
        add(screen, "600");
        tap(screen, R.id.radio_btn_close);
        add(screen, "600");
        assertEquals(1, rows(screen));
    }

    @Test
    public void sangamFailuresEndWithTryAgainAndAreNotResent() {
        Game_List list = gameList(0);
        // Under fault(0), opening half sangam ends in tryAgain after exactly one
        // get_half_sangam_pana request.
        ServerStandIn.fault(0);
        tryAgain(() -> { tap(list, R.id.img6); follow(Half_Sangam_biding.class); });
        assertEquals(1, ServerStandIn.served("get_half_sangam_pana"));
        ServerStandIn.fault(500);
        tryAgain(() -> { tap(list, R.id.img6); follow(Half_Sangam_biding.class); });
        ServerStandIn.fault(-1);
        Full_Sangam_biding full = game(list, R.id.img7, Full_Sangam_biding.class);
        pick(full, R.id.spinner_open_digits, "128");
        pick(full, R.id.spinner_close_pana, "500");
        add(full, "10");
        // The failed submit must close the latest dialog; fault(500) is still set, so reopening
        // fails too, as it does again once the server is stopped.
        ServerStandIn.fault(500);
        tap(full, R.id.txt_submit_game);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        tryAgain(() -> { tap(list, R.id.img7); follow(Full_Sangam_biding.class); });
        ServerStandIn.stop();
        tryAgain(() -> { tap(list, R.id.img7); follow(Full_Sangam_biding.class); });
    }

    @Test
    public void historyFailuresEndWithTryAgainAndAreNotResent() {
        // Both history screens are opened from the same Home, and the failure taps below alternate
        // between them.
        Home home = loginAsPlayer();
        tap(home, R.id.liner_bid_history);
        Bid_History bids = follow(Bid_History.class);
        tap(home, R.id.liner_win_history);
        Win_History wins = follow(Win_History.class);
        ServerStandIn.fault(0);
        tryAgain(() -> tap(bids, R.id.txt_search));
        tryAgain(() -> tap(wins, R.id.txt_search));
        // One request each under fault(0): a failed search is not repeated on its own.
        assertEquals(1, ServerStandIn.served("get_bid_history"));
        assertEquals(1, ServerStandIn.served("get_win_history"));
        ServerStandIn.fault(500);
        tryAgain(() -> tap(bids, R.id.txt_search));
        tryAgain(() -> tap(wins, R.id.txt_search));
        ServerStandIn.stop();
        tryAgain(() -> tap(bids, R.id.txt_search));
    }

    @Test
    public void bidHistoryListsTodaysBidsAndNoneForAnEarlierRange() {
        Single_pana_biding screen = game(gameList(0), R.id.img3, Single_pana_biding.class);
        pick(screen, R.id.spinner_digits, "137");
        add(screen, "30");
        // 30 points on 137 leave 970; today's search then lists that one bid with its number,
        // points and Open session.
        Bid_History history = search(submit(screen, "Single Pana Biding Successfully", "970"), R.id.liner_bid_history, Bid_History.class);
        assertEquals(1, rows(history));
        assertEquals("Kalyan Morning", cell(history, 0, R.id.txt_bazaar_name));
        assertEquals("137", cell(history, 0, R.id.txt_number));
        assertEquals("30", cell(history, 0, R.id.txt_bid));
        assertEquals("Open", cell(history, 0, R.id.txt_time));
        // A range from yesterday to yesterday excludes today's bid, so the list empties;
        // Calendar.add crosses month ends, e.g. the 1st becomes the previous month's last day.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        pickDate(history, R.id.txt_star_date, yesterday);
        pickDate(history, R.id.txt_end_date, yesterday);
        tap(history, R.id.txt_search);
        waitFor(() -> rows(history) == 0);
    }

    /**
     * Bids on 15 (20 points) and 51 (10) cost 30, leaving 970; only 15 appears in win history,
     * paid 1900 on its 20 points.
     */
    @Test
    public void winHistoryShowsOnlyTheBidMatchingTheResult() {
        Jodi_digit_biding screen = game(gameList(0), R.id.img2, Jodi_digit_biding.class);
        pick(screen, R.id.spinner_digits, "15");
        add(screen, "20");
        pick(screen, R.id.spinner_digits, "51");
        add(screen, "10");
        Win_History wins = search(submit(screen, "Jodi Digit Biding Successfully", "970"), R.id.liner_win_history, Win_History.class);
        assertEquals(1, rows(wins));
        assertEquals("15", cell(wins, 0, R.id.txt_number));
        assertEquals("1900", cell(wins, 0, R.id.txt_amount));
    }

    // ------------------------------------------------------------ the rules the screens check

    @Test
    public void singleDigitNeedsPointsAtLeastTheMinimumAndWithinTheWallet() {
        Single_digit_biding screen = game(gameList(0), R.id.img1, Single_digit_biding.class);
        // Checks come in order: no points at all, then below the 10.0 minimum; 1500 exceeds the
        // 1000 wallet, which is flagged on the field as it is typed and again on confirming, where
        // the dialog stays open.
        tap(screen, R.id.txt_submit);
        toast("Please enter any point");
        TextView point = row(screen.findViewById(R.id.recycler_view), 3).findViewById(R.id.edit_point);
        point.setText("5");
        tap(screen, R.id.txt_submit);
        toast("minimum Bid amount is 10.0");
        point.setText("1500");
        assertEquals("Bid amount is greater than wallet amount", point.getError().toString());
        tap(screen, R.id.txt_submit);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.txt_submit_game));
        toast("Bid amount is greater than wallet amount");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void basketNeedsANumberAndPointsFromTheMarketMinimumToTheWallet() {
        // Market 1's minimum is 20.0: an empty field and 15 are refused on the field; the first
        // 600 is added, and a second would make 1200 against 1000, so one row remains.
        Single_pana_biding screen = game(gameList(1), R.id.img22, Single_pana_biding.class);
        TextView points = screen.findViewById(R.id.edt_point);
        pick(screen, R.id.spinner_digits, "379");
        add(screen, "");
        assertEquals("Please enter points", points.getError().toString());
        add(screen, "15");
        assertEquals("Minimum bid amount is 20.0", points.getError().toString());
        add(screen, "600");
        add(screen, "600");
        assertEquals("Bid amount is greater than wallet amount", points.getError().toString());
        assertEquals(1, rows(screen));
    }

    @Test
    public void marketWithoutOpenGameOffersOnlyTheCloseSession() {
        Game_List list = gameList(1);
        // Market 1 has no open game: liner1's tiles are hidden, the Open choice is disabled, and
        // the 20-point double pana row is stamped Close, leaving 980.
        assertEquals(View.GONE, list.findViewById(R.id.liner1).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.liner2).getVisibility());
        Double_pana_biding screen = game(list, R.id.img33, Double_pana_biding.class);
        assertFalse(screen.findViewById(R.id.radio_btn_open).isEnabled());
        pick(screen, R.id.spinner_digits, "550");
        add(screen, "20");
        assertEquals("Close", cell(screen, 0, R.id.txt_open_close));
        submit(screen, "Double Pana Biding Successfully", "980");
    }
}

package com.dalnolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnolia.Activity.Add_Fund;
import com.dalnolia.Activity.Bank_detail;
import com.dalnolia.Activity.Fund_Request_history;
import com.dalnolia.Activity.Home;
import com.dalnolia.Activity.StatusActivity;
import com.dalnolia.Activity.Test_Test_new;
import com.dalnolia.Activity.Transfer_money;
import com.dalnolia.Activity.Wallet;
import com.dalnolia.Activity.WebViewActivity;
import com.dalnolia.Activity.Withdraw_Fund;
import com.dalnolia.Helper.AvenuesParams;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

import standin.ServerStandIn;

public class WalletTest extends ScreenTestBase {

    /** Home's wallet icon -> Wallet, once its balance has arrived. */
    private static Wallet wallet(Home home, String balance) {
        // Returns only after the balance text equals the expected value, so the Wallet's load has
        // finished before callers tap its entries; for example, a fresh login passes "1000 ₹".
        tap(home, R.id.img_wallet);
        Wallet w = follow(Wallet.class);
        waitFor(() -> text(w, R.id.txt_wallete_amt).equals(balance));
        return w;
    }

    private static <T extends Activity> T open(Activity from, int entry, Class<T> screen) {
        tap(from, entry);
        // Does not wait for the opened screen's data, so callers that need it must waitFor
        // themselves.
        return follow(screen);
    }

    private static Withdraw_Fund withdrawScreen(Wallet w) {
        Withdraw_Fund f = open(w, R.id.liner_withdraw_fund, Withdraw_Fund.class);
        // The balance is hard-coded to "₹  1000 / -" (two spaces), so this suits only a fresh
        // login before any withdrawal has lowered the balance.
        waitFor(() -> text(f, R.id.TB).equals("₹  1000 / -") && f.findViewById(R.id.ND).getVisibility() == View.VISIBLE);
        return f;
    }

    /** The texts of a list row as the screen's adapter draws it: description | amount | status. */
    private static String row(Activity screen, int i) {
        ListView list = screen.findViewById(R.id.list);
        // Passing a null convertView makes the adapter build a fresh row, so this reads the
        // adapter's data whether or not the row is on screen; i must be below rows().
        View v = list.getAdapter().getView(i, null, list);
        return ((TextView) v.findViewById(R.id.tvtransDes)).getText() + " | " + ((TextView) v.findViewById(R.id.tvAmout)).getText()
                + " | " + ((TextView) v.findViewById(R.id.tvStatus)).getText();
    }

    private static int rows(Activity screen) {
        ListView list = screen.findViewById(R.id.list);
        // A list whose adapter is not set yet counts as 0 rows, so waitFor can poll before the
        // first answer arrives.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    private static String error(Activity screen, int id) {
        CharSequence e = ((TextView) screen.findViewById(id)).getError();
        // Gives null when the field has no error, so the assertions compare plain strings.
        return e == null ? null : e.toString();
    }

    @Test
    public void walletShowsBalanceAndHidesEntriesByServerFlags() {
        // With both flags at "0", the UPI and transfer entries are hidden; other tests, which
        // leave the flags alone, find them VISIBLE.
        ServerStandIn.setWalletFlags("0", "0");
        Wallet w = wallet(loginAsPlayer(), "1000 ₹");
        assertEquals(View.GONE, w.findViewById(R.id.liner_add_fund_upi).getVisibility());
        assertEquals(View.GONE, w.findViewById(R.id.liner_transfer_money).getVisibility());
    }

    @Test
    public void addFundShowsBalanceAndAdminWhatsApp() {
        Add_Fund add = open(wallet(loginAsPlayer(), "1000 ₹"), R.id.liner_add_fund, Add_Fund.class);
        // Add_Fund formats the same balance as "RS  1000 / -", unlike Wallet's "1000 ₹".
        waitFor(() -> text(add, R.id.txt_wallete_amt).equals("RS  1000 / -"));
        assertEquals("9000000001", text(add, R.id.txt_whatsapp));
    }

    @Test
    public void payOnlineDeclinedByGatewayShowsStatus() {
        Add_Fund add = open(wallet(loginAsPlayer(), "1000 ₹"), R.id.liner_add_fund, Add_Fund.class);
        type(add, R.id.edit_amount, "250");
        tap(add, R.id.txt_pay_online);
        WebViewActivity pay = follow(WebViewActivity.class);
        Intent in = pay.getIntent();
        String base = add.getString(R.string.comman_url);
        // The key URL and both gateway URLs are all built from comman_url, and the redirect and
        // cancel URLs point at the same page.
        assertEquals("250 INR " + base + "getRSA.php " + base + "ccavResponseHandler.jsp " + base + "ccavResponseHandler.jsp",
                in.getStringExtra(AvenuesParams.AMOUNT) + " " + in.getStringExtra(AvenuesParams.CURRENCY) + " "
                        + in.getStringExtra(AvenuesParams.RSA_KEY_URL) + " " + in.getStringExtra(AvenuesParams.REDIRECT_URL)
                        + " " + in.getStringExtra(AvenuesParams.CANCEL_URL));
        WebView web = pay.findViewById(R.id.webview);
        // The key arrived and the amount was encrypted: the page is set up for the gateway.
        waitFor(() -> shadowOf(web).getWebViewClient() != null);
        assertEquals(add.getString(R.string.access_code), ServerStandIn.lastRsaAccessCode());
        assertEquals(in.getStringExtra(AvenuesParams.ORDER_ID), ServerStandIn.lastRsaOrderId());
        // The gateway declines and redirects to the response page, whose HTML the app reads.
        shadowOf(web).getWebViewClient().onPageFinished(web, base + "ccavResponseHandler.jsp");
        // The evaluated-script answer is a JSON string literal, hence the surrounding quotes; a
        // body holding "Order Status: Failure" leads to StatusActivity showing "Transaction
        // Declined!".
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("\"<head></head><body>Order Status: Failure</body>\"");
        StatusActivity status = follow(StatusActivity.class);
        assertEquals("Transaction Declined!", text(status, R.id.txt_status));
    }

    @Test
    public void upiPaymentUnpaidShowsFailedTransaction() {
        Wallet w = wallet(loginAsPlayer(), "1000 ₹");
        assertEquals(View.VISIBLE, w.findViewById(R.id.liner_add_fund_upi).getVisibility());
        // Nanoseconds are dropped because the transaction id has one-second resolution, so an id
        // stamped in the same second is not judged to be before this time.
        LocalDateTime before = LocalDateTime.now().withNano(0);
        Test_Test_new upi = open(w, R.id.liner_add_fund_upi, Test_Test_new.class);
        type(upi, R.id.idEdtAmount, "240");
        type(upi, R.id.idEdtUpi, "ravi.k@okaxis");
        tap(upi, R.id.idBtnMakePayment);
        toast("Failed to complete transaction");
        assertEquals(View.VISIBLE, upi.findViewById(R.id.idTVTransactionDetails).getVisibility());
        String[] shown = text(upi, R.id.idTVTransactionDetails).split("\nTransaction ID : ");
        assertEquals("FAILURE", shown[0]);
        // The screen's own time stamp (ddMMyyyyHHmmss) is the transaction id, not a fixed one.
        LocalDateTime id = LocalDateTime.parse(shown[1], DateTimeFormatter.ofPattern("ddMMyyyyHHmmss"));
        // The raw id is the assertion message, so a failure shows the stamp that fell outside the
        // window.
        assertTrue(shown[1], !id.isBefore(before) && !id.isAfter(LocalDateTime.now()));
    }

    @Test
    public void withdrawSendsRequestLowersBalanceAndListsIt() {
        Withdraw_Fund f = withdrawScreen(wallet(loginAsPlayer(), "1000 ₹"));
        type(f, R.id.amount, "600");
        tap(f, R.id.Btn_Withdrawl);
        toast("Withdraw request sent Sucessfully.");
        // The balance refresh and the list reload may land in either order, so both are awaited:
        // 1000 − 600 leaves "₹  400 / -" and one Pending row.
        waitFor(() -> text(f, R.id.TB).equals("₹  400 / -") && rows(f) == 1);
        assertEquals("Dear Test Player, Withdraw amount Requested. | 600 ₹ | Pending", row(f, 0));
    }

    @Test
    public void withdrawErrorsAndClosedWindow() {
        Withdraw_Fund f = withdrawScreen(wallet(loginAsPlayer(), "1000 ₹"));
        String limits = "Amount should be minimum 500.0 and maxmimum 10000.0";
        String[][] cases = {{"", "please enter amount"}, {"499", limits}, {"10001", limits},
                // the maximum itself is allowed by the limits, but here it is over the wallet
                {"10000", "Withdraw Amount is greater than wallet amount"}, {"1000.5", "Withdraw Amount is greater than wallet amount"}};
        // The cases run in order on one screen, each overwriting the amount field: empty, then
        // below the 500 minimum, above the 10000 maximum, at the maximum but over the 1000
        // balance, and 1000.5, just over the balance.
        for (String[] c : cases) {
            type(f, R.id.amount, c[0]);
            tap(f, R.id.Btn_Withdrawl);
            // The typed amount is the assertion message, which names the case that failed.
            assertEquals(c[0], c[1], error(f, R.id.amount));
        }
        LocalTime now = LocalTime.now();
        // The window runs from two to three hours ahead in HH:mm, so the current time lies outside
        // it; near midnight it wraps, e.g. 22:30 gives "00:30" to "01:30", which still excludes
        // now.
        ServerStandIn.setWithdrawWindow(now.plusHours(2).toString().substring(0, 5), now.plusHours(3).toString().substring(0, 5));
        type(f, R.id.amount, "500");
        tap(f, R.id.Btn_Withdrawl);
        toast("Withdraw Time Over");
        // The refused request leaves the balance at 1000.
        assertEquals("₹  1000 / -", text(f, R.id.TB));
    }

    @Test
    public void fundRequestHistoryListsAddPointAndWithdrawWithStates() {
        Wallet w = wallet(loginAsPlayer(), "1000 ₹");
        Withdraw_Fund f = withdrawScreen(w);
        type(f, R.id.amount, "700");
        tap(f, R.id.Btn_Withdrawl);
        toast("Withdraw request sent Sucessfully.");
        Fund_Request_history h = open(w, R.id.liner_fund_request, Fund_Request_history.class);
        waitFor(() -> rows(h) == 2);
        assertEquals("Dear Test Player, Withdraw amount Requested. | 700 ₹ | Pending", row(h, 0));
        assertEquals("Dear Test Player, Add point Requested. | 500 ₹ | Accepted", row(h, 1));
    }

    private static void saveSection(Bank_detail b, int header, int save) {
        tap(b, header);
        tap(b, save);
        // A one-element array, because the lambda passed to waitFor can only capture effectively
        // final locals; the assignment inside the lambda keeps polling until some intent has been
        // started.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        assertEquals(Home.class.getName(), next[0].getComponent().getClassName());
        // Every successful save, whichever section it belongs to, ends by starting Home with this
        // toast.
        assertEquals("Bank detail update successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bankSectionsSaveAloneAndComeBackOnNextLogin() {
        Bank_detail b = open(wallet(loginAsPlayer(), "1000 ₹"), R.id.liner_bank_detail, Bank_detail.class);
        type(b, R.id.edit_account_no, "123456789012");
        type(b, R.id.edit_bank_no, "State Bank");
        type(b, R.id.edit_ifsc_code, "SBIN0001234");
        type(b, R.id.edit_account_holder_name, "Test Player");
        saveSection(b, R.id.liner_bank_detail_main, R.id.txt_save1);
        type(b, R.id.edit_paytm_no, "9000000011");
        saveSection(b, R.id.liner_paytm_detail_main, R.id.txt_save2);
        type(b, R.id.edit_google_pay_no, "9000000012");
        saveSection(b, R.id.liner_googlepay_detail_main, R.id.txt_save3);
        type(b, R.id.edit_phone_pay_no, "9000000013");
        saveSection(b, R.id.liner_phonepay_detail_main, R.id.txt_save4);
        // A fresh install: only the server keeps them, and the next login brings them back.
        android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
        // Logs in again and reopens the screen, so the fields can only be filled from what the
        // login brought back.
        Bank_detail again = open(wallet(loginAsPlayer(), "1000 ₹"), R.id.liner_bank_detail, Bank_detail.class);
        assertEquals("123456789012 State Bank SBIN0001234 Test Player 9000000011 9000000012 9000000013",
                text(again, R.id.edit_account_no) + " " + text(again, R.id.edit_bank_no) + " " + text(again, R.id.edit_ifsc_code)
                        + " " + text(again, R.id.edit_account_holder_name) + " " + text(again, R.id.edit_paytm_no)
                        + " " + text(again, R.id.edit_google_pay_no) + " " + text(again, R.id.edit_phone_pay_no));
    }

    @Test
    public void bankDetailErrors() {
        Bank_detail b = open(wallet(loginAsPlayer(), "1000 ₹"), R.id.liner_bank_detail, Bank_detail.class);
        int[] fields = {R.id.edit_account_no, R.id.edit_bank_no, R.id.edit_ifsc_code, R.id.edit_account_holder_name};
        String[] errors = {"Please enter account no.", "Please enter bank name", "Please enter ifsc code",
                "Please enter account holder name"};
        // Each pass taps save with field i still empty and then fills it, so the passes check that
        // validation runs in this field order and reports only the first empty one.
        for (int i = 0; i < fields.length; i++) {
            tap(b, R.id.txt_save1);
            assertEquals(errors[i], error(b, fields[i]));
            type(b, fields[i], "x");
        }
        Object[][] numbers = {{R.id.edit_paytm_no, R.id.txt_save2, "Please enter paytm no."},
                {R.id.edit_google_pay_no, R.id.txt_save3, "Please enter google pay no."},
                {R.id.edit_phone_pay_no, R.id.txt_save4, "Please enter phone pay no."}};
        for (Object[] n : numbers)
            for (String bad : new String[]{"", "900000001"}) {
                // The bad numbers are empty and "900000001", nine digits against the ten in the
                // valid ones. The old error is cleared first, so the assertion sees only what this
                // tap set.
                type(b, (int) n[0], bad);
                ((TextView) b.findViewById((int) n[0])).setError(null);
                tap(b, (int) n[1]);
                assertEquals(bad, n[2], error(b, (int) n[0]));
            }
        // No screen was started, so none of the rejected saves got through to Home.
        assertNull(nextStarted());
    }

    @Test
    public void transferMovesPointsAndListsItForBoth() {
        Wallet w = wallet(loginAsPlayer(), "1000 ₹");
        assertEquals(View.VISIBLE, w.findViewById(R.id.liner_transfer_money).getVisibility());
        Transfer_money t = open(w, R.id.liner_transfer_money, Transfer_money.class);
        // The transfer screen shows the balance as a decimal, "1000.0 ₹".
        waitFor(() -> text(t, R.id.TB).equals("1000.0 ₹"));
        type(t, R.id.mobie_no, "9123456780");
        type(t, R.id.amount, "300");
        tap(t, R.id.Btn_Withdrawl);
        toast("Transfer money successfully");
        // 1000 − 300 leaves "700.0 ₹", and the sender's list gains one row with a minus amount and
        // an empty status.
        waitFor(() -> text(t, R.id.TB).equals("700.0 ₹") && rows(t) == 1);
        assertEquals("Transferred to Second (9123456780) | - 300 ₹ | ", row(t, 0));
        // Logs in as the receiver (password "5678"), whose wallet reads "500 ₹", so the transfer
        // can be checked from the other side.
        Transfer_money other = open(wallet(login("9123456780", "5678"), "500 ₹"), R.id.liner_transfer_money, Transfer_money.class);
        waitFor(() -> text(other, R.id.TB).equals("500.0 ₹") && rows(other) == 1);
        assertEquals("Received from Test Player (9876543210) | + 300 ₹ | ", row(other, 0));
    }

    @Test
    public void transferErrors() {
        Transfer_money t = open(wallet(loginAsPlayer(), "1000 ₹"), R.id.liner_transfer_money, Transfer_money.class);
        waitFor(() -> text(t, R.id.TB).equals("1000.0 ₹"));
        String[][] cases = {{"", "100", "Please enter mobile no."}, {"9123456780", "", "Please enter Amount"},
                {MOBILE, "100", "Please check mobile no."}, {"9000000099", "100", "Mobile no. not register"}};
        for (String[] c : cases) {
            type(t, R.id.mobie_no, c[0]);
            type(t, R.id.amount, c[1]);
            tap(t, R.id.Btn_Withdrawl);
            toast(c[2]);
        }
        type(t, R.id.mobie_no, "9123456780");
        type(t, R.id.amount, "1001");
        tap(t, R.id.Btn_Withdrawl);
        // Only an amount over the 1000 balance is reported on the field, and the balance stays
        // unchanged.
        assertEquals("Transfer Amount is greater than wallet amount", error(t, R.id.amount));
        assertEquals("1000.0 ₹", text(t, R.id.TB));
    }

    @Test
    public void transferFailuresEndWithTryAgainAndAreNotResent() {
        Wallet w = wallet(loginAsPlayer(), "1000 ₹");
        Transfer_money t = open(w, R.id.liner_transfer_money, Transfer_money.class);
        waitFor(() -> text(t, R.id.TB).equals("1000.0 ₹"));
        ServerStandIn.fault(0);
        type(t, R.id.mobie_no, "9123456780");
        type(t, R.id.amount, "300");
        tryAgain(() -> tap(t, R.id.Btn_Withdrawl));
        assertEquals(1, ServerStandIn.served("insert_transfer_point"));
        ServerStandIn.fault(500);
        tryAgain(() -> open(w, R.id.liner_transfer_money, Transfer_money.class));
        // With the server stopped, the screen still opens, but no balance loads, so a 300 transfer
        // is judged over the wallet amount and never sent.
        ServerStandIn.stop();
        Transfer_money[] offline = new Transfer_money[1];
        tryAgain(() -> offline[0] = open(w, R.id.liner_transfer_money, Transfer_money.class));
        type(offline[0], R.id.mobie_no, "9123456780");
        type(offline[0], R.id.amount, "300");
        tap(offline[0], R.id.Btn_Withdrawl);
        assertEquals("Transfer Amount is greater than wallet amount", error(offline[0], R.id.amount));
    }

    @Test
    public void walletLoadsFailingOnHttpErrorEndWithTryAgain() {
        Home home = loginAsPlayer();
        Wallet w = wallet(home, "1000 ₹");
        ServerStandIn.fault(500);
        // Under the fault, each load ends in the try-again path: Wallet from Home, and Add_Fund
        // and the history list from the Wallet already open.
        tryAgain(() -> open(home, R.id.img_wallet, Wallet.class));
        tryAgain(() -> open(w, R.id.liner_add_fund, Add_Fund.class));
        tryAgain(() -> open(w, R.id.liner_fund_request, Fund_Request_history.class));
    }

    @Test
    public void withdrawFailuresEndWithTryAgainAndAreNotResent() {
        Wallet w = wallet(loginAsPlayer(), "1000 ₹");
        Withdraw_Fund f = withdrawScreen(w);
        ServerStandIn.fault(0);
        type(f, R.id.amount, "600");
        tryAgain(() -> tap(f, R.id.Btn_Withdrawl));
        // The failed withdrawal reached add_withdrawal_detail once and was not resent.
        assertEquals(1, ServerStandIn.served("add_withdrawal_detail"));
        ServerStandIn.fault(500);
        Withdraw_Fund[] failed = new Withdraw_Fund[1];
        tryAgain(() -> failed[0] = open(w, R.id.liner_withdraw_fund, Withdraw_Fund.class));
        // Waits for a second toast on the failed screen before typing, so the amount check runs
        // after the failed load has been reported.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        type(failed[0], R.id.amount, "600");
        tap(failed[0], R.id.Btn_Withdrawl);
        // The screen opened under the fault has no loaded balance, so 600 is refused on the field
        // and not sent.
        assertEquals("Withdraw Amount is greater than wallet amount", error(failed[0], R.id.amount));
    }

    @Test
    public void bankSavesFailuresEndWithTryAgainAndAreNotResent() {
        Bank_detail b = open(wallet(loginAsPlayer(), "1000 ₹"), R.id.liner_bank_detail, Bank_detail.class);
        for (int field : new int[]{R.id.edit_account_no, R.id.edit_bank_no, R.id.edit_ifsc_code, R.id.edit_account_holder_name})
            type(b, field, "1");
        type(b, R.id.edit_paytm_no, "9000000011");
        type(b, R.id.edit_google_pay_no, "9000000012");
        type(b, R.id.edit_phone_pay_no, "9000000013");
        // Each of the four saves is tapped once under each fault mode; the fields were all filled
        // beforehand, so every tap passes validation and sends a request.
        for (int fault : new int[]{0, 500}) {
            ServerStandIn.fault(fault);
            for (int save : new int[]{R.id.txt_save1, R.id.txt_save2, R.id.txt_save3, R.id.txt_save4})
                tryAgain(() -> tap(b, save));
        }
        // one request for each of the two taps on each save
        assertEquals("2 2 2 2", ServerStandIn.served("insert_bank_detail") + " " + ServerStandIn.served("insert_paytm_no")
                + " " + ServerStandIn.served("insert_gpay") + " " + ServerStandIn.served("insert_phonepay"));
        // No failed save went on to start Home.
        assertNull(nextStarted());
    }

    @Test
    public void payOnlineKeyAnswerWithErrorIsShown() throws Exception {
        // A key server that answers an error without the "!ERROR!" markers.
        HttpServer key = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The server is bound to an ephemeral loopback port and answers 200 with a plain error
        // body.
        key.createContext("/", ex -> {
            byte[] b = "ERROR: access code is not valid".getBytes();
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        key.start();
        // Only the access code, order id and key URL are passed, the key URL pointing at the local
        // server, so the activity's first step is the key fetch.
        launch(WebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(AvenuesParams.ACCESS_CODE, "AVXX00").putExtra(AvenuesParams.ORDER_ID, "1")
                .putExtra(AvenuesParams.RSA_KEY_URL, "http://127.0.0.1:" + key.getAddress().getPort() + "/getRSA.php"));
        // String.valueOf turns a missing message into "null", so polling does not throw before the
        // dialog appears.
        waitFor(() -> "ERROR: access code is not valid".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // Stops the server at once, with no grace delay.
        key.stop(0);
    }
}

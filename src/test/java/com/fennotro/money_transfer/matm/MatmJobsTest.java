/*
 * Exercises the Micro ATM flows under Robolectric: card services, receipts exported as PDF, form
 * validation, location handling, onboarding checks, transaction history, and a withdrawal whose
 * commit runs while the screen is paused. openTile logs in and taps a grid tile by index: 0 leads
 * to the service cards, 1 to the history. fillForm and proceed then fill a card's form and submit
 * it, granting the permission prompt that follows. The seeded card holds 10000.0, and its receipts
 * show the terminal id T1PBMRT1001.
 */
package com.fennotro.money_transfer.matm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridLayout;
import android.widget.TextView;

import com.fennotro.money_transfer.matm.teldevik.MATMActivity;
import com.fennotro.money_transfer.matm.teldevik.MATMTransactionHistoryDetails;
import com.paybillnew.R;

import androidx.test.platform.app.InstrumentationRegistry;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;

import host.AppTest;

@RunWith(RobolectricTestRunner.class)
public class MatmJobsTest extends AppTest {
    /** Logs in as the seeded retailer and taps a tile of the banking screen's Micro ATM grid. */
    private void openTile(int tile) throws Exception {
        logIn("9876543210", "ravi@123");
        host.run("click Micro ATM");
        // The grid's Micro ATM tile shares its text with the section's title.
        ((GridLayout) host.screen().findViewById(R.id.glMATM)).getChildAt(tile).performClick();
        // Lets the work started by the tile click finish before the next command reads the screen.
        host.run("wait");
    }

    /** Opens the form of a service card (location allowed) and fills it; a null amount is left out. */
    private void fillForm(String card, String amount) throws Exception {
        openTile(0);
        host.run("click " + card);
        host.run("type txtMobileNumber 9822012345");
        if (amount != null) {
            host.run("type txtAmount " + amount);
        }
        host.run("click chip1");
        host.run("type txtRemark Counter 1");
        host.run("check cbTerms");
    }

    private void proceed() throws Exception {
        host.run("click btnProceed");
        // Submitting raises a permission prompt, which is granted here; formChecksComeOneAtATime
        // denies it instead.
        host.run("allow");
    }

    private String error(int id) {
        // String.valueOf turns a missing error into the text null, so the assertion's failure
        // message shows that instead of throwing.
        return String.valueOf(((TextView) host.screen().findViewById(id)).getError());
    }

    private static java.util.List<String> dialogTexts() {
        java.util.List<String> texts = new java.util.ArrayList<>();
        // Reads only the latest dialog's window, so it sees the most recently shown dialog and
        // nothing behind it.
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(android.view.View view, java.util.List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            collect(((android.view.ViewGroup) view).getChildAt(i), texts);
        }
    }

    @Test
    public void balanceEnquiryShowsTheCardsBalance() throws Exception {
        fillForm("balanceEnquiryFrame", null);
        proceed();

        assertTrue(host.screen() instanceof MATMReceipt);
        assertEquals(host.screen().getString(R.string.balance_enquiry), text(R.id.tvService));
        assertEquals("10000.0", text(R.id.tvAccountBalance));
        assertEquals("T1PBMRT1001", text(R.id.tvTerminalID));
    }

    @Test
    public void cashWithdrawalTakesTheAmountFromTheCard() throws Exception {
        fillForm("cashWithdrawalFrame", "2500");
        proceed();

        assertTrue(host.screen() instanceof MATMReceipt);
        assertEquals(host.screen().getString(R.string.success), text(R.id.tvStatus));
        assertEquals("2500.0", text(R.id.tvAmount));
        // 10000 minus the 2500 withdrawn leaves 7500.0 on the card.
        assertEquals("7500.0", text(R.id.tvAccountBalance));
    }

    @Test
    public void receiptIsDownloadedAndSharedAsPdf() throws Exception {
        fillForm("cashWithdrawalFrame", "2500");
        proceed();
        String transactionId = text(R.id.tvTransactionID);
        // The two files the receipt writes are taken here.
        ByteArrayOutputStream downloaded = new ByteArrayOutputStream(), shared = new ByteArrayOutputStream();
        ShadowContentResolver storage = shadowOf(host.screen().getContentResolver());
        // The download writes first and the share writes second, so content URIs 1 and 2 are
        // matched to the streams in that order.
        storage.registerOutputStream(Uri.parse("content://media/external/file/1"), downloaded);
        storage.registerOutputStream(Uri.parse("content://media/external/file/2"), shared);
        ShadowActivity receipt = shadowOf(host.screen());
        // Draining earlier started activities makes the next getNextStartedActivity return the one
        // started by the menu item.
        while (receipt.getNextStartedActivity() != null) {
            // what was started before the receipt
        }

        host.run("menu miDownloadReceipt");
        // The first insert into the content resolver names the downloaded file after the
        // transaction id, and the written bytes begin with the PDF header.
        assertEquals(transactionId + ".pdf", storage.getInsertStatements().get(0).getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertTrue(downloaded.toString().startsWith("%PDF"));
        Intent view = receipt.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());

        host.run("menu miShareReceipt");
        assertTrue(shared.toString().startsWith("%PDF"));
        // The share starts a chooser, so the send intent is read from the chooser's EXTRA_INTENT
        // and must point at the second URI.
        Intent send = receipt.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse("content://media/external/file/2"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void withdrawalBeyondTheCardsBalanceStaysOnTheForm() throws Exception {
        // 12000 is more than the card's 10000, so the form stays open with a toast.
        fillForm("cashWithdrawalFrame", "12000");
        proceed();

        assertTrue(host.screen() instanceof MATMActivity);
        assertEquals("Insufficient balance", toast());
    }

    @Test
    public void formChecksComeOneAtATime() throws Exception {
        openTile(0);
        host.run("click cashWithdrawalFrame");
        Activity form = host.screen();
        host.run("type txtMobileNumber 98220");
        host.run("click btnProceed");
        assertEquals(form.getString(R.string.please_enter_valid_customer_mobile_number), error(R.id.txtMobileNumber));

        host.run("type txtMobileNumber 9822012345");
        host.run("click btnProceed");
        assertEquals(form.getString(R.string.please_enter_amount), error(R.id.txtAmount));

        host.run("type txtAmount 500");
        host.run("click btnProceed");
        assertEquals(form.getString(R.string.please_select_device), toast());

        host.run("click chip2");
        host.run("click btnProceed");
        assertEquals(form.getString(R.string.please_enter_remark), error(R.id.txtRemark));

        host.run("type txtRemark Counter 1");
        host.run("click btnProceed");
        assertEquals(form.getString(R.string.please_check_terms_and_conditions), toast());

        host.run("check cbTerms");
        host.run("click btnProceed");
        // Denying the prompt leaves the form open with a permission-denied toast.
        host.run("deny");
        assertEquals(form.getString(R.string.permission_denied), toast());
        assertTrue(host.screen() instanceof MATMActivity);
    }

    @Test
    public void withoutLocationTheFormAsksToEnableIt() throws Exception {
        openTile(0);
        // The person has since taken the location permission back in the settings.
        shadowOf(host.screen().getApplication()).denyPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        host.run("click balanceEnquiryFrame");
        host.run("deny");
        assertTrue(dialogTexts().contains(host.screen().getString(R.string.please_enable_location)));

        host.run("type txtMobileNumber 9822012345");
        host.run("click chip1");
        host.run("type txtRemark Counter 1");
        host.run("check cbTerms");
        // Counting dialogs before and after proves the submit shows a new location dialog instead
        // of the earlier one still being on top.
        int shown = ShadowDialog.getShownDialogs().size();
        host.run("click btnProceed");
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        assertTrue(dialogTexts().contains(host.screen().getString(R.string.location_is_required_for_this_transaction)));
    }

    @Test
    public void aUserNotOnboardedGetsNoMicroAtmSession() throws Exception {
        // Marks the retailer as not onboarded on the server before the form is filled, so the
        // session request is refused and the form stays open.
        server.state.byMobile("9876543210").onboarded = "0";
        fillForm("balanceEnquiryFrame", null);
        proceed();

        assertTrue(host.screen() instanceof MATMActivity);
        assertEquals("Complete your onboarding to use Micro ATM", toast());
    }

    @Test
    public void historyOpensATransactionAndItsReceipt() throws Exception {
        openTile(1);
        assertTrue(host.screen() instanceof MATMTransactionHistory);
        // Row 1 of the seeded history is MATM10102, a 1000.00 cash withdrawal.
        host.run("item lvTransactionList 1");

        assertTrue(host.screen() instanceof MATMTransactionHistoryDetails);
        assertEquals("MATM10102", text(R.id.tvTransactionID));
        assertEquals("1000.00", text(R.id.tvAmount));
        host.run("click btnReceipt");
        assertTrue(host.screen() instanceof MATMReceipt);
        assertEquals(host.screen().getString(R.string.cash_withdrawal), text(R.id.tvService));
        assertEquals("MATM10102", text(R.id.tvTransactionID));
    }

    @Test
    public void historySearchesByTransactionId() throws Exception {
        openTile(1);
        host.run("type txtTransactionID MATM10101");
        // The search narrows the list to the single matching row, and that row is a balance
        // enquiry.
        host.run("click btnSearch");

        android.widget.ListView list = host.screen().findViewById(R.id.lvTransactionList);
        assertEquals(1, list.getAdapter().getCount());
        host.run("item lvTransactionList 0");
        assertEquals("MATM_BE", text(R.id.tvTransactionType));
    }

    @Test
    public void aWithdrawalIsRecordedWhenTheScreenGoesOffDuringItsCommit() throws Exception {
        // The micro-ATM library's server calls wait here until the test lets them run.
        java.util.List<Runnable> calls = new java.util.ArrayList<>();
        // Replaces RxJava's io scheduler with one that only queues each task in calls, so the test
        // decides when every server call runs. reset in finally restores the normal schedulers for
        // the tests that follow.
        RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.from(calls::add));
        try {
            fillForm("cashWithdrawalFrame", "2500");
            proceed();
            for (int call = 0; call < 2; call++) { // the merchant check, then the withdrawal's start
                calls.remove(0).run();
                host.run("wait");
            }
            // The card is read; the screen goes off while the commit is on its way and comes back on.
            Activity library = host.screen();
            Instrumentation phone = InstrumentationRegistry.getInstrumentation();
            phone.callActivityOnPause(library);
            // The third queued call is the commit. It runs between pause and resume, and the
            // receipt must still open afterwards with the 2500.0 amount.
            calls.remove(0).run();
            phone.callActivityOnResume(library);
            host.run("wait");

            assertTrue(host.screen() instanceof MATMReceipt);
            assertEquals("2500.0", text(R.id.tvAmount));
        } finally {
            RxJavaPlugins.reset();
        }
    }
}

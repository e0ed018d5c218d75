/*
 * Runs the Aadhaar-enabled banking flows of both providers, plus AEPS wallet settlement, under
 * Robolectric against the stub server. aadhaarTransaction logs in, opens the chosen AEPS menu and
 * service, picks the customer's bank, fills the form and captures a fingerprint. Results appear
 * either in the latest dialog, read through dialogText, or on a new screen that texts searches for
 * every TextView string. The seeded customer 234567890123 holds 12500.00, and ICICI_CUSTOMER holds
 * 850.00. Settlement tests start from the AEPS tile and move money out of the AEPS wallet, which
 * the checks show starting at 1500.
 */
package com.fennotro.money_transfer.aeps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.fennotro.money_transfer.aeps.instant_pay.AEPSActivity;
import com.fennotro.money_transfer.aeps.instant_pay.ViewStatement;
import com.paybillnew.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import host.AppTest;
import stubserver.State;

@RunWith(RobolectricTestRunner.class)
public class AepsJobsTest extends AppTest {
    /** The seeded customer who banks with ICICI Bank (850.00); 234567890123 banks with State Bank of India. */
    private static final String ICICI_CUSTOMER = "345678901234";
    private void logIn() throws Exception {
        // The plain logIn opens the AEPS tile, which is where every settlement and wallet test
        // begins.
        logIn("AEPS");
    }

    /** Logs in as the seeded retailer and opens the banking screen of a home tile. */
    private void logIn(String tile) throws Exception {
        logIn("9876543210", "ravi@123");
        host.run("click " + tile);
    }

    /** Fills the InstantPay AEPS form and gives a fingerprint. */
    private void aadhaarTransaction(String service, String aadhaar, String amount) throws Exception {
        aadhaarTransaction("AEPS 1", service, aadhaar, amount);
    }

    private void aadhaarTransaction(String menu, String service, String aadhaar, String amount) throws Exception {
        // The second provider's menu sits behind a home tile spelled Aeps 2, while the first
        // provider's menu is behind the AEPS tile.
        logIn(menu.equals("AEPS 2") ? "Aeps 2" : "AEPS");
        host.run("click " + menu);
        host.run("click " + service);
        // The ICICI customer's bank has to be picked from the bank list, while any other Aadhaar
        // number uses the SBI shortcut icon.
        if (aadhaar.equals(ICICI_CUSTOMER)) {
            host.run("click txtBank");
            host.run("click ICICI Bank");
        } else {
            host.run("click ivSBI");
        }
        host.run("type txtAadhaarNumber " + aadhaar);
        host.run("type txtMobileNumber 9822012345");
        // A null amount leaves the field empty, which is how the enquiry and statement services
        // are filled.
        if (amount != null) {
            host.run("type txtAmount " + amount);
        }
        host.run("click chipMantra");
        host.run("check cbTerms");
        host.run("click btnCaptureFingerprint");
    }

    private static String dialogText(int id) {
        // Reads from ShadowDialog's most recent dialog, so it has to be called while the result
        // dialog is the latest one shown.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void balanceEnquiryShowsTheCustomersBankBalance() throws Exception {
        aadhaarTransaction("Balance enquiry", "234567890123", null);

        assertEquals("12500.00", dialogText(R.id.tvAccountBalance));
        assertEquals("XXXX5678", dialogText(R.id.tvAccountNumber));
        // The result can't be cancelled: back leaves it over its screen.
        host.run("back");
        assertTrue(host.screen() instanceof AEPSActivity);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void cashWithdrawalPaysOutAndPrintsItsReceipt() throws Exception {
        aadhaarTransaction("Cash withdrawal", "234567890123", "2000");

        assertEquals("2000.00", dialogText(R.id.tvAmount));
        // 12500 minus the 2000 withdrawn leaves 10500.
        assertEquals("10500.00", dialogText(R.id.tvBalance));
        String transactionId = dialogText(R.id.tvTransactionID);
        // Printing from the dialog opens the receipt screen, which must carry the dialog's
        // transaction id and an Aadhaar number masked down to its last four digits.
        host.run("dialog Print");
        assertTrue(host.screen() instanceof AEPSReceipt);
        assertEquals(transactionId, ((TextView) host.screen().findViewById(R.id.tvTransactionID)).getText().toString());
        assertEquals("XXXXXXXX0123", ((TextView) host.screen().findViewById(R.id.tvAadhaarNumber)).getText().toString());
    }

    @Test
    public void miniStatementShowsTheAccountsEntries() throws Exception {
        aadhaarTransaction("Mini statement", "234567890123", null);

        assertTrue(host.screen() instanceof ViewStatement);
        assertTrue(texts(host.screen()).contains("SALARY CREDIT"));
    }

    @Test
    public void aadhaarPayTakesTheAmountFromTheCustomersAccount() throws Exception {
        aadhaarTransaction("AEPS 2", "Aadhaar Pay", "234567890123", "700");

        // Aadhaar Pay draws from the same account: 12500 minus 700 leaves 11800.
        assertEquals("11800.00", dialogText(R.id.tvBalance));
    }

    @Test
    public void teldevikCashWithdrawalPrintsItsReceipt() throws Exception {
        aadhaarTransaction("AEPS 2", "Cash withdrawal", "234567890123", "1000");

        // 12500 minus 1000 leaves 11500 with the second provider.
        assertEquals("11500.00", dialogText(R.id.tvBalance));
        String transactionId = dialogText(R.id.tvTransactionID);
        host.run("dialog Print");
        assertTrue(host.screen() instanceof AEPSReceipt);
        assertEquals(transactionId, ((TextView) host.screen().findViewById(R.id.tvTransactionID)).getText().toString());
    }

    @Test
    public void historyListsTheWithdrawal() throws Exception {
        aadhaarTransaction("Cash withdrawal", "234567890123", "500");
        String transactionId = dialogText(R.id.tvTransactionID);
        // The dialog is closed and the service screen left, so that Transaction history can be
        // clicked.
        host.run("dialog OK");
        host.run("back");
        host.run("click Transaction history");

        assertTrue(host.screen() instanceof AEPSTransactionHistory);
        host.run("click Tx. ID " + transactionId);
        assertTrue(host.screen() instanceof AEPSTransactionHistoryDetails);
        assertTrue(texts(host.screen()).contains(transactionId));
    }

    @Test
    public void withdrawalBeyondTheCustomersBalanceFails() throws Exception {
        // 900 is more than the ICICI customer's 850.00, so the dialog shows a failure status and
        // the reason.
        aadhaarTransaction("Cash withdrawal", ICICI_CUSTOMER, "900");

        assertEquals(host.screen().getString(R.string.transaction_failed), dialogText(R.id.tvStatus));
        assertEquals("Insufficient funds in the customer's account", dialogText(R.id.tvMessage));
    }

    @Test
    public void settlementToTheMainWalletMovesTheAepsBalance() throws Exception {
        logIn();
        host.run("click Settlement 1");
        host.run("click Main Wallet");
        host.run("type txtAmount 500");
        host.run("click btnTransfer");
        host.run("dialog Yes");
        host.run("type otp_view 1234");

        // 500 moves from an AEPS wallet of 1500 to a main wallet of 2500, giving 1000 and 3000.
        assertEquals("\u20b9 1000.00", ((TextView) host.screen().findViewById(R.id.tvAEPSWalletBalance)).getText().toString());
        assertEquals("\u20b9 3000.00", ((TextView) host.screen().findViewById(R.id.tvDMTWalletBalance)).getText().toString());
    }

    @Test
    public void walletSummaryShowsTodaysEntries() throws Exception {
        logIn();
        host.run("click Wallet summary");

        assertTrue(host.screen() instanceof AEPSWalletSummary);
        assertTrue(texts(host.screen()).contains(host.screen().getString(R.string.aeps_credit)));
    }

    @Test
    public void settlementRefusesMoreThanTheWalletAndAWrongPin() throws Exception {
        logIn();
        host.run("click Settlement 1");
        host.run("click Main Wallet");
        host.run("type txtAmount 1600");
        host.run("click btnTransfer");
        // 1600 is over the 1500 limit, so the amount field shows an error and no confirmation
        // dialog appears.
        assertEquals("Maximum amount for settlement is \u20b9 1500.", String.valueOf(((TextView) host.screen().findViewById(R.id.txtAmount)).getError()));

        host.run("type txtAmount 100");
        host.run("click btnTransfer");
        host.run("dialog Yes");
        host.run("type otp_view 9999");
        // A wrong PIN keeps the PIN screen open instead of completing the settlement.
        assertTrue(host.screen() instanceof com.fennotro.EnterPIN);
    }

    @Test
    public void settlementToABankBeneficiaryByImps() throws Exception {
        logIn();
        host.run("click Settlement 1");
        host.run("click Bank Account");
        host.run("click Transfer");
        host.run("type txtMode IMPS");
        host.run("type txtAmount 500");
        host.run("click btnTransfer");
        host.run("dialog Yes");
        host.run("type otp_view 1234");
        // The toast names the beneficiary's account holder as the server returns it.
        assertEquals("\u20b9 500.00 sent to ANITA PATIL", toast());
        host.run("back");

        // 1500 minus the 500 sent and a 5 charge leaves 995.
        assertEquals("\u20b9 995.00", ((TextView) host.screen().findViewById(R.id.tvAEPSWalletBalance)).getText().toString());
    }

    @Test
    public void neftSettlementStaysPendingUntilItsStatusIsChecked() throws Exception {
        logIn();
        host.run("click Settlement 1");
        host.run("click Bank Account");
        host.run("click Transfer");
        host.run("type txtMode NEFT");
        host.run("type txtAmount 200");
        host.run("click btnTransfer");
        host.run("dialog Yes");
        host.run("type otp_view 1234");
        host.run("back");
        host.run("click Transaction history");
        // The first row of the history shows the NEFT settlement as pending until its status is
        // checked.
        assertEquals(host.screen().getString(R.string.pending), ((TextView) host.screen().findViewById(R.id.tvStatus)).getText().toString());

        host.run("click btnCheckStatus");
        assertEquals(host.screen().getString(R.string.success), ((TextView) host.screen().findViewById(R.id.tvStatus)).getText().toString());
    }

    @Test
    public void verifiedBeneficiaryIsAddedToTheList() throws Exception {
        logIn();
        host.run("click Settlement 1");
        host.run("click Bank Account");
        host.run("click fabAdd");
        host.run("type txtBeneficiaryBank HDFC Bank");
        host.run("type txtIFSCCode HDFC0000123");
        host.run("type txtAccountNumber 50100234567890");
        host.run("click btnBankVerify");
        host.run("dialog OK");
        host.run("click btnAdd");

        assertTrue(host.screen() instanceof AEPSBeneficiaries);
        // The name shown comes from the bank verification, not from the form, which asks for no
        // name.
        assertTrue(texts(host.screen()).contains("RAHUL DESAI"));
    }

    private static java.util.List<String> texts(Activity activity) {
        // Gathers the text of every TextView on the activity's window, so a check can look for a
        // string without knowing its view id.
        java.util.List<String> texts = new java.util.ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    /**
     * Walks the view tree depth-first, parents before children. A TextView that is also a
     * ViewGroup would be both added and descended into.
     */
    private static void collect(android.view.View view, java.util.List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

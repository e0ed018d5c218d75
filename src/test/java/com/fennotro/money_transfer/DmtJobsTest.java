/*
 * Runs the domestic money transfer screens end to end against the stub server under Robolectric,
 * driving them through the text commands of host.run and reading both the widgets and the server's
 * state. Every test starts logged in as the seeded retailer on the Money Transfer screen, because
 * startServer does that before each test. lookUp and transfer are the shared paths: lookUp opens
 * the first provider and searches a remitter by mobile, and transfer continues from the seeded
 * remitter's beneficiary up to entering the PIN. balance reads the retailer's wallet directly from
 * the server, so debits are checked apart from what the screens show.
 */
package com.fennotro.money_transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fennotro.money_transfer.dmt.DMTReceipt;
import com.fennotro.money_transfer.dmt.DMTTransactionHistoryDetails;
import com.fennotro.money_transfer.dmt.instant_pay.INSTPayBeneficiaries;
import com.fennotro.money_transfer.dmt.instant_pay.INSTPayMoneyTransfer;
import com.fennotro.money_transfer.dmt.instant_pay.INSTPayRemitterVerificationCode;
import com.fennotro.money_transfer.dmt.teldevik.TeldevikBeneficiaries;
import com.paybillnew.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.AppTest;
import stubserver.DmtEndpoints;

@RunWith(RobolectricTestRunner.class)
public class DmtJobsTest extends AppTest {
    @Override
    public void startServer() throws Exception {
        // The base server has to be up before logIn can reach it, so the super call comes first.
        super.startServer();
        logIn("9876543210", "ravi@123");
        host.run("click Money Transfer");
    }

    private void lookUp(String mobile) throws Exception {
        host.run("click Bank money transfer 1");
        host.run("type txtMobileNumber " + mobile);
        host.run("check cbTerms");
        host.run("click Submit");
    }

    /** Picks the seeded remitter's beneficiary and confirms a transfer up to the PIN. */
    private void transfer(String mode, String amount, String pin, boolean firstTime) throws Exception {
        // 9123456780 is the seeded remitter who already has one beneficiary, so the lookup opens
        // the beneficiary list rather than registration.
        lookUp("9123456780");
        host.run("click btnSelect");
        // Only the first transfer of a test answers the permission prompt; a second run in the
        // same test passes false because the grant is already held.
        if (firstTime) {
            host.run("allow");
        }
        host.run("item txtMode " + mode);
        host.run("type txtAmount " + amount);
        host.run("click btnViewCharges");
        host.run("click btnTransfer");
        host.run("dialog Yes");
        host.run("type otp_view " + pin);
    }

    private double balance() {
        // Reads user 101's balance from the stub server's state, skipping the UI. The double
        // conversion is why the assertions compare with a 0.001 tolerance.
        return server.state.users.get("101").balance.doubleValue();
    }

    @Test
    public void hubShowsTheMainWalletAndARegisteredRemitterHisBeneficiaries() throws Exception {
        assertEquals("₹ 2500.00", text(R.id.tvDMTWalletBalance));

        lookUp("9123456780");

        assertTrue(host.screen() instanceof INSTPayBeneficiaries);
        assertEquals("Suresh Patil", text(R.id.tvSenderName));
        assertEquals("25000", text(R.id.tvAvailable));
        assertEquals(1, ((ListView) host.screen().findViewById(R.id.lvBeneficiaries)).getAdapter().getCount());
    }

    @Test
    public void newRemitterRegistersWithTheTextedCode() throws Exception {
        // 9988776655 is not a known remitter, so the lookup leads to the registration form instead
        // of a beneficiary list.
        lookUp("9988776655");
        host.run("type txtFirstName Mohan");
        host.run("type txtLastName Rao");
        host.run("type txtPincode 411005");
        host.run("click btnRegister");
        host.run("type otp_view " + DmtEndpoints.sentOtps.get("9988776655"));

        assertTrue(host.screen() instanceof INSTPayBeneficiaries);
        assertEquals("Mohan Rao", text(R.id.tvSenderName));
    }

    @Test
    public void wrongCodeLeavesTheRemitterUnverified() throws Exception {
        lookUp("9988776655");
        host.run("type txtFirstName Mohan");
        host.run("type txtLastName Rao");
        host.run("type txtPincode 411005");
        host.run("click btnRegister");
        String code = DmtEndpoints.sentOtps.get("9988776655");
        // Picks whichever six-digit code differs from the one the server sent, so the entry is
        // wrong whatever code was generated.
        host.run("type otp_view " + (code.equals("000000") ? "111111" : "000000"));

        assertTrue(host.screen() instanceof INSTPayRemitterVerificationCode);
        assertEquals("Invalid verification code", toast());
    }

    @Test
    public void verifiedAccountIsAddedAsBeneficiary() throws Exception {
        lookUp("9123456780");
        host.run("click fabAdd");
        host.run("type txtBeneficiaryName Rahul");
        host.run("item txtBeneficiaryBank HDFC Bank");
        host.run("type txtAccountNumber 50100234567890");
        host.run("type txtBeneficiaryMobile 9812345670");
        host.run("click btnVerify");
        host.run("dialog OK");
        // The list grows from the seeded remitter's one beneficiary to 2.
        host.run("click btnAdd");

        assertTrue(host.screen() instanceof INSTPayBeneficiaries);
        assertEquals(2, ((ListView) host.screen().findViewById(R.id.lvBeneficiaries)).getAdapter().getCount());
    }

    @Test
    public void unknownAccountIsNotVerified() throws Exception {
        lookUp("9123456780");
        host.run("click fabAdd");
        host.run("item txtBeneficiaryBank HDFC Bank");
        host.run("type txtAccountNumber 12345");
        host.run("click btnVerify");

        assertEquals("Account not found", toast());
    }

    @Test
    public void transferDebitsTheWalletAndShowsTheReceipt() throws Exception {
        transfer("IMPS", "1500", "1234", true);

        assertTrue(host.screen() instanceof DMTReceipt);
        assertEquals("Success", text(R.id.tvStatus));
        // 2500 minus the 1500 sent and the 15.00 charge leaves 985, which matches the 1515.00
        // debit that the wallet summary shows after the restart.
        assertEquals(985.0, balance(), 0.001);
        // The restart makes the wallet summary load fresh, so the debit has to come from the
        // server rather than from any state kept in the app.
        host.run("restart");
        host.run("click Wallet summary");
        host.run("item lvWalletSummary 0");
        assertEquals("₹ 1515.00 Dr", text(R.id.tvAmount));
    }

    @Test
    public void secondProviderRegistersARemitterWithTheTextedCode() throws Exception {
        // Leaves the first provider's screen so the second Money Transfer tile can be opened.
        host.run("back");
        host.run("click Money Transfer 2");
        host.run("click Bank money transfer 2");
        host.run("type txtMobileNumber 9988776655");
        host.run("check cbTerms");
        host.run("click Submit");
        host.run("type txtFirstName Mohan");
        host.run("type txtLastName Rao");
        host.run("type txtAddress 7 Hill Road");
        host.run("type txtPincode 411005");
        host.run("type txtBirthDate 05/03/1990");
        // The second provider takes the texted code on the form itself, before btnRegister,
        // instead of on a separate code screen.
        host.run("type txtOTP " + DmtEndpoints.sentOtps.get("9988776655"));
        host.run("click btnRegister");

        assertTrue(host.screen() instanceof TeldevikBeneficiaries);
        assertEquals("Mohan Rao", text(R.id.tvSenderName));
    }

    @Test
    public void secondProviderNeftTransferIsPendingAndDebited() throws Exception {
        host.run("back");
        host.run("click Money Transfer 2");
        host.run("click Bank money transfer 2");
        host.run("type txtMobileNumber 9123456780");
        host.run("check cbTerms");
        host.run("click Submit");
        host.run("click btnSelect");
        host.run("allow");
        // This provider asks for birth date, address and pincode on the transfer form as well.
        host.run("type txtBirthDate 01/01/1990");
        host.run("type txtAddress 4 Station Road");
        host.run("type txtPincode 411002");
        host.run("item txtMode NEFT");
        host.run("type txtAmount 800");
        host.run("click btnViewCharges");
        host.run("click btnTransfer");
        host.run("dialog Yes");
        host.run("type otp_view 1234");

        assertTrue(host.screen() instanceof DMTReceipt);
        assertEquals("Pending", text(R.id.tvStatus));
        // A pending NEFT transfer is still debited: 2500 minus 800 minus 5 leaves 1695.
        assertEquals(1695.0, balance(), 0.001);
    }

    @Test
    public void wrongPinOrTooLittleInTheWalletSendsNothing() throws Exception {
        transfer("IMPS", "1500", "9999", true);
        assertEquals(host.screen().getString(R.string.please_enter_valid_pin), toast());
        // The three backs return to the screen where Bank money transfer 1 can be clicked again,
        // so the second transfer can repeat the lookup.
        host.run("back");
        host.run("back");
        host.run("back");

        // 2480 on its own is under the 2500 balance, yet a refusal is expected, so the check must
        // count more than the bare amount. The balance must stay at 2500.
        transfer("IMPS", "2480", "1234", false);
        assertTrue(host.screen() instanceof INSTPayMoneyTransfer);
        assertEquals("Insufficient wallet balance", toast());
        assertEquals(2500.0, balance(), 0.001);
    }

    @Test
    public void historyListsTheTransfer() throws Exception {
        transfer("IMPS", "1500", "1234", true);
        String txnId = text(R.id.tvRequestID);
        // Two backs leave the receipt and the transfer form for the screen that holds Transaction
        // history.
        host.run("back");
        host.run("back");
        host.run("click Transaction history");

        assertEquals(1, ((ListView) host.screen().findViewById(R.id.lvTransactionList)).getAdapter().getCount());
        host.run("item lvTransactionList 0");

        assertTrue(host.screen() instanceof DMTTransactionHistoryDetails);
        assertEquals(txnId, text(R.id.tvTransactionID));
        // The 15.00 charge is the same one that made the 1500 transfer debit 1515.
        assertEquals("15.00", text(R.id.tvCCF));
    }

    @Test
    public void myEarningListsTheTransfersCommission() throws Exception {
        transfer("IMPS", "1500", "1234", true);
        host.run("back");
        host.run("back");
        host.run("click My earning");

        assertEquals(1, ((ListView) host.screen().findViewById(R.id.lvEarningList)).getAdapter().getCount());
        assertEquals("3.75", text(R.id.tvCommission));
    }

    @Test
    public void withoutTheBankListAnAddedBeneficiaryNeedsAListedBank() throws Exception {
        lookUp("9123456780");
        // The server stops after the lookup, so the add form cannot load its bank list. A typed
        // bank name then matches no listed bank and is flagged on the field.
        server.stop();
        host.run("click fabAdd");
        host.run("type txtBeneficiaryName Rahul");
        host.run("type txtBeneficiaryBank HDFC Bank");
        host.run("click btnAdd");

        assertEquals(host.screen().getString(R.string.please_enter_valid_beneficiary_bank), String.valueOf(((TextView) host.screen().findViewById(R.id.txtBeneficiaryBank)).getError()));
    }

    @Test
    public void myEarningStopsLoadingWhenItsRequestFails() throws Exception {
        // With the server down, the earnings request fails, and the loading shimmer must still be
        // hidden rather than left running.
        server.stop();
        host.run("click My earning");

        assertEquals(View.GONE, host.screen().findViewById(R.id.shimmer_layout).getVisibility());
    }
}

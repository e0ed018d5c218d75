/*
 * Drives the wallet screens through the host and checks both the text on screen and the server's
 * ledger. The ledger is read directly through server.state, so balances are checked even where the
 * app shows nothing. Most tests start from the same seeded balances: Ravi (9876543210) has 2500.00
 * and Sita (9876543201) has 800.00. The tests cover retailer-to-retailer transfers with and
 * without a PIN, the QR, history, summary and report screens, rewards, and each Add Money route.
 * The helpers openTransferTo and transfer must be called in that order, since transfer fills in
 * the form that openTransferTo reaches.
 */
package com.fennotro.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennotro.EnterPIN;
import com.fennotro.HomeActivity;
import com.fennotro.other_services.RTToRTTransferPayment;
import com.paybillnew.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import host.AppTest;

@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest extends AppTest {
    /**
     * Always transfers from Ravi's account. The mobile number typed is the recipient, whose
     * details appear once btnProceed is clicked.
     */
    private void openTransferTo(String mobile) throws Exception {
        logIn("9876543210", "ravi@123");
        host.run("nav navigation_settings");
        host.run("click Internal payment transfer");
        host.run("type txtMobileNumber " + mobile);
        host.run("click btnProceed");
    }

    /**
     * The remark is fixed, so later screens can be checked for "rent share" in the narration.
     */
    private void transfer(String amount) throws Exception {
        host.run("type txtAmount " + amount);
        host.run("type txtRemark rent share");
        host.run("click Transfer");
    }

    private String balance(String mobile) {
        // Reads the balance from server state, not the screen. toPlainString keeps the two-place
        // scale and avoids exponent notation, so the result compares as a string such as
        // "2200.00".
        return server.state.byMobile(mobile).balance.toPlainString();
    }

    @Test
    public void transferToAnotherRetailerMovesMoneyBetweenWallets() throws Exception {
        openTransferTo("9876543201");
        assertEquals("Sita General Store", text(R.id.tvBusinessName));
        // The balance shown on the transfer screen is the sender's own, 2500.00, and not Sita's.
        assertEquals("2500.00", text(R.id.tvWalletBalance));
        transfer("300");

        assertTrue(host.screen() instanceof HomeActivity);
        assertEquals("₹ 300.00 transferred to Sita Verma.", toast());
        assertEquals("2200.00", balance("9876543210"));
        // Worked through: the sender goes from 2500.00 to 2200.00 after paying 300, and Sita goes
        // from 800.00 to 1100.00.
        assertEquals("1100.00", balance("9876543201"));
    }

    @Test
    public void transferWithThePaymentPinRefusesAWrongPin() throws Exception {
        // The PIN preference is written before login, so the transfer screen finds it on and
        // routes through EnterPIN.
        RuntimeEnvironment.getApplication().getSharedPreferences("ift_pin_pref", Context.MODE_PRIVATE).edit().putBoolean("ift_pin", true).commit();
        openTransferTo("9876543201");
        transfer("300");
        assertTrue(host.screen() instanceof EnterPIN);

        host.run("type otp_view 1111");
        assertTrue(host.screen() instanceof EnterPIN);
        assertEquals(host.screen().getString(R.string.please_enter_valid_pin), toast());
        // The wrong PIN leaves the ledger untouched; money moves only after the PIN is accepted.
        assertEquals("2500.00", balance("9876543210"));

        // 1234 is accepted for Ravi, and the 300 is then debited: 2500.00 becomes 2200.00.
        host.run("type otp_view 1234");
        assertTrue(host.screen() instanceof HomeActivity);
        assertEquals("2200.00", balance("9876543210"));
    }

    @Test
    public void transferIsOnlyToAnotherRetailerAndWithinTheBalance() throws Exception {
        openTransferTo("9876543211");
        // 9876543211 has no retailer, so the flow stays put with a toast. The next lines retry on
        // the same screen with Sita's number.
        assertEquals("No retailer is registered with this mobile number.", toast());

        host.run("type txtMobileNumber 9876543201");
        host.run("click btnProceed");
        // 2600 is more than Ravi's 2500.00, so the payment screen refuses it with the low-balance
        // toast, and Sita keeps her 800.00.
        transfer("2600");
        assertTrue(host.screen() instanceof RTToRTTransferPayment);
        assertEquals(host.screen().getString(R.string.low_wallet_balance), toast());
        assertEquals("800.00", balance("9876543201"));
    }

    @Test
    public void myQrShowsTheRetailerAndItsCode() throws Exception {
        logIn("9876543210", "ravi@123");
        host.run("nav navigation_settings");
        host.run("click Internal payment transfer");
        host.run("click My QR");

        assertTrue(host.screen() instanceof RetailerQRView);
        assertEquals("Ravi Mobile Shop", text(R.id.tvBusinessName));
        // A non-null drawable shows that the QR bitmap was generated and set.
        assertNotNull(((ImageView) host.screen().findViewById(R.id.ivQRCode)).getDrawable());
    }

    @Test
    public void transactionHistoryFindsANumberAndShowsItsDetails() throws Exception {
        logIn("9876543202", "asha@123");
        host.run("click Transaction history");
        // Asha's seeded history has two rows. Searching for "1700" narrows them to the one row
        // whose number contains it.
        assertEquals(2, ((ListView) host.screen().findViewById(R.id.lvTransactionList)).getAdapter().getCount());
        host.run("type txtNumber 1700");
        host.run("click btnSearch");
        assertEquals(1, ((ListView) host.screen().findViewById(R.id.lvTransactionList)).getAdapter().getCount());
        // The row is clicked by its number text, which opens that transaction's details.
        host.run("click 170012345678");

        assertTrue(host.screen() instanceof TransactionHistoryDetails);
        assertEquals("MSEDCL", text(R.id.tvOperator));
        assertEquals("Tx. ID 1008", text(R.id.tvTransactionID));
    }

    @Test
    public void walletSummaryListsTheTransferOnTopOfTheLedger() throws Exception {
        openTransferTo("9876543201");
        transfer("300");
        host.run("nav navigation_home3");
        host.run("click Wallet summary");
        assertEquals("2200.00", text(R.id.tvWalletBalance));
        // Item 0 is the top row, so the transfer just made must head the wallet summary.
        host.run("item lvWalletSummary 0");

        assertTrue(host.screen() instanceof WalletSummaryDetails);
        assertEquals("₹ 300.00 Dr", text(R.id.tvAmount));
        // The narration joins the recipient's code with the remark typed in transfer.
        assertEquals("Transfer to RT2001: rent share", text(R.id.tvNarration));
    }

    @Test
    public void internalPaymentTransferReportListsTheTransferSent() throws Exception {
        openTransferTo("9876543201");
        transfer("300");
        host.run("nav navigation_reports");
        host.run("click Internal payment transfer report");
        ListView rows = host.screen().findViewById(R.id.lvTransactionList);
        assertEquals(1, rows.getAdapter().getCount());
        android.view.View row = rows.getAdapter().getView(0, null, rows);

        assertEquals("Credited to:", ((TextView) row.findViewById(R.id.tv1)).getText().toString());
        assertEquals("Sita Verma", ((TextView) row.findViewById(R.id.tvFromBank)).getText().toString());
        // The report shows the amount without decimals ("₹ 300"), while the toast after the
        // transfer shows "₹ 300.00".
        assertEquals("₹ 300", ((TextView) row.findViewById(R.id.tvAmount)).getText().toString());
    }

    @Test
    public void rewardsShowTheCashbackEarned() throws Exception {
        logIn("9876543210", "ravi@123");
        host.run("nav navigation_settings");
        host.run("click Rewards");

        assertEquals("10.00", text(R.id.tvTotalRewards));
    }

    @Test
    public void homeFiguresAndRewardsFollowTheLedger() throws Exception {
        logIn("9876543210", "ravi@123");
        // Seeded figures for today before the recharge below.
        assertEquals("199.00", text(R.id.tvTodaysSale));
        assertEquals("3.98", text(R.id.tvCommission));
        // A Jio prepaid recharge of 239 with promo code DATA2, confirmed, acknowledged, then back
        // to home.
        for (String action : new String[]{"click Prepaid", "click Jio", "type txtParameter 7000012345", "type Amount 239",
                "click btnProceed", "click tvApplyPromocode", "click DATA2", "click btnConfirm", "click btnOk", "back"}) {
            host.run(action);
        }

        // Sales rise by the recharge amount: 199.00 + 239 = 438.00. The commission rises by 3.59,
        // from 3.98 to 7.57.
        assertEquals("438.00", text(R.id.tvTodaysSale));
        assertEquals("7.57", text(R.id.tvCommission));
        host.run("nav navigation_settings");
        host.run("click Rewards");
        // Rewards rise from the seeded 10.00 to 14.78, so the recharge adds 4.78.
        assertEquals("14.78", text(R.id.tvTotalRewards));
    }

    /**
     * Fills every field of a bank-transfer fund request: the first and second bank entries, IMPS,
     * the date picker's default date, the given transaction number, 1500 and a remark.
     */
    private void fillFundRequest(String number) throws Exception {
        host.run("click Add Money");
        host.run("click Bank Transfer");
        host.run("item txtFromBank 0");
        host.run("item txtToBank 1");
        host.run("item txtPaymentMode IMPS");
        host.run("click txtPaymentDate");
        host.run("dialog OK");
        host.run("type txtTransactionNumber " + number);
        host.run("type txtAmount 1500");
        host.run("type txtRemark deposit");
        host.run("click btnSendRequest");
    }

    @Test
    public void backClosesAddMoneysOptionsAndHomeStays() throws Exception {
        logIn("9876543210", "ravi@123");
        host.run("click Add Money");
        host.run("back");

        assertTrue(host.screen() instanceof HomeActivity);
        // The options dialog is the latest dialog; it is no longer showing and home is still on
        // screen, so back closed the dialog and not the activity.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void bankFundRequestIsSentOnceForATransactionNumber() throws Exception {
        logIn("9876543210", "ravi@123");
        fillFundRequest("123456789012");
        assertTrue(host.screen() instanceof HomeActivity);
        assertEquals(host.screen().getString(R.string.fund_request_sent_successfully), toast());

        // Reusing the same transaction number is refused with a duplicate message, and the form
        // stays open.
        fillFundRequest("123456789012");
        assertTrue(host.screen() instanceof FundRequest);
        assertTrue(toast().startsWith("A fund request with this"));
        // Neither the first request nor the duplicate credits the wallet, which stays at 2500.00.
        assertEquals("2500.00", balance("9876543210"));
    }

    @Test
    public void addMoneyByUpiRecordsWhatTheUpiAppAnswered() throws Exception {
        logIn("9876543210", "ravi@123");
        host.run("click Add Money");
        host.run("click UPI");
        host.run("click 1000");
        host.run("click btnPayAmount");
        // Feeds back the UPI app's answer as an activity result. Its Status=FAILURE must produce
        // the failure message and leave the balance at 2500.00.
        host.run("result OK response=txnId=T1&Status=FAILURE&txnRef=1700000000");

        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage);
        assertEquals(host.screen().getString(R.string.txn_failed), message.getText().toString());
        assertEquals("2500.00", balance("9876543210"));
    }

    @Test
    public void addMoneyByPaymentGatewayEndsUnpaid() throws Exception {
        logIn("9876543210", "ravi@123");
        host.run("click Add Money");
        host.run("click UPI (Payment Gateway)");
        host.run("type txtUPIAmount 500");
        host.run("click btnPayAmount");

        assertTrue(host.screen() instanceof com.fennotro.payment_gateway.cashfree.AddMoneyCashfree);
        // The gateway screen stays open with a not-paid toast and no credit.
        assertEquals("Payment was not made.", toast());
        assertEquals("2500.00", balance("9876543210"));
    }

    @Test
    public void whiteLabelPaysByCardOrNetBankingThroughTheGatewayUnpaid() throws Exception {
        // Vikram's white-label account may pay by card, unlike Ravi's (see
        // retailerIsAskedForKycBeforePayingByCard); his seeded 5000.00 is unchanged at the end.
        logIn("9876543205", "vikram@123");
        host.run("click Add Money");
        host.run("click Credit Card");
        assertTrue(host.screen().findViewById(R.id.ccLayout).isShown());
        host.run("type txtUPIAmount 500");
        host.run("click btnPayAmount");
        assertEquals("Payment was not made.", toast());

        host.run("back");
        host.run("click Add Money");
        host.run("click Net Banking");
        // Net Banking opens the same gateway screen with its netBanking flag set, rather than a
        // separate screen.
        assertTrue(((com.fennotro.payment_gateway.cashfree.AddMoneyCashfree) host.screen()).netBanking);
        assertEquals("5000.00", balance("9876543205"));
    }

    @Test
    public void retailerIsAskedForKycBeforePayingByCard() throws Exception {
        logIn("9876543210", "ravi@123");
        host.run("click Add Money");
        host.run("click Credit Card");

        // For Ravi the card option never leaves home; a dialog titled with the KYC-not-verified
        // string is shown instead.
        assertTrue(host.screen() instanceof HomeActivity);
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle);
        assertEquals(host.screen().getString(R.string.kyc_not_verified), title.getText().toString());
    }

    @Test
    public void collectPayRequestWaitsForTheUpiAppUntilTimeIsUp() throws Exception {
        logIn("9876543210", "ravi@123");
        host.run("click Add Money");
        host.run("click Collect pay request");
        host.run("type txtUPIID ravi@nowhere");
        host.run("type txtUPIAmount 500");
        host.run("click btnPayAmount");
        // An unknown UPI id makes the collect request fail with a toast, and the form stays open
        // for a retry.
        assertEquals(host.screen().getString(R.string.failed_to_send_collect_pay_request), toast());

        host.run("type txtUPIID ravi.kumar@ybl");
        host.run("click btnPayAmount");
        assertTrue(host.screen() instanceof PaymentCountdown);
        // The countdown screen names the UPI app as PhonePe for this id.
        assertEquals("PhonePe", text(R.id.tvApp));
        // The wait of 301 outlasts the countdown, which then returns home without any credit.
        host.run("wait 301");
        assertTrue(host.screen() instanceof HomeActivity);
        assertEquals("2500.00", balance("9876543210"));
    }

    @Test
    public void virtualAccountTopUpShowsTheUsersUpiIdAndStaysOpenWhenUnpaid() throws Exception {
        logIn("9876543210", "ravi@123");
        host.run("click Add Money");
        host.run("click Virtual Account");
        // The virtual-account screen shows Ravi's own UPI address.
        assertEquals("paybill.rt1001@yesbank", text(R.id.tvVPA));
        host.run("type txtUPIAmount 500");
        host.run("click btnPayAmount");
        host.run("result OK response=txnId=T9&Status=FAILURE&txnRef=17");

        // After a failed answer the virtual-account screen stays open, and the balance is
        // unchanged.
        assertTrue(host.screen() instanceof com.fennotro.payment_gateway.cashfree.AddMoneyCashfreeVPA);
        assertEquals("2500.00", balance("9876543210"));
    }

    @Test
    public void iciciUpiTopUpClosesOnceThePaymentIsSubmitted() throws Exception {
        logIn("9876543210", "ravi@123");
        host.run("click Add Money");
        host.run("click ICICI Bank");
        host.run("type txtUPIAmount 500");
        host.run("click btnPayAmount");
        assertTrue(host.screen() instanceof AddMoneyICICI);
        // Status=SUBMITTED closes the ICICI screen and returns home. The test makes no balance
        // check.
        host.run("result OK response=txnId=T9&Status=SUBMITTED&txnRef=17");

        assertTrue(host.screen() instanceof HomeActivity);
    }
}

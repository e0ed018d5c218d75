/*
 * Drives the app's profile and reports screens through scripted host commands against a stub
 * server, and checks the screens shown, the toasts, view texts and the server's stored account
 * state. Most tests begin with toProfileTab, which starts the app, logs in as the default account
 * and opens the profile tab. The tests then click, type and navigate by view ids or labels. Some
 * read the stub's records through server.state or a ProfileEndpoints built on the same endpoints
 * and state, so a test can prove a change reached the server and not only the screen.
 */
package com.fennotro.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fennotro.HomeActivity;
import com.fennotro.LoginActivity;
import com.fennotro.reports.TransactionReport;
import com.paybillnew.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.AppTest;
import stubserver.ProfileEndpoints;

@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest extends AppTest {
    /**
     * The mobile number is fixed and only the password varies, so a test can try the old and new
     * passwords on the same account; cbTerms is ticked before btnLogin is clicked.
     */
    private void logIn(String password) throws Exception {
        host.run("type txtLoginID 9876543210");
        host.run("type txtPassword " + password);
        host.run("check cbTerms");
        host.run("click btnLogin");
    }

    /**
     * The order matters: start, skip the intro, allow the prompt, log in with the seeded password
     * ravi@123, and only then switch to the profile tab.
     */
    private void toProfileTab() throws Exception {
        host.start();
        host.run("click btnSkip");
        host.run("allow");
        logIn("ravi@123");
        host.run("nav navigation_profile");
    }

    @Test
    public void changedPasswordLogsOutAndOnlyTheNewOneLogsIn() throws Exception {
        toProfileTab();
        host.run("click change_password_layout");
        host.run("type txtExistingPassword ravi@123");
        host.run("type txtNewPassword ravi@2026");
        host.run("type txtConfirmPassword ravi@2026");
        host.run("click btnChangePassword");
        // A successful password change ends on LoginActivity, not HomeActivity.
        assertTrue(host.screen() instanceof LoginActivity);

        // The old password must now be refused; only the password field is retyped next, since the
        // mobile and terms are still filled in.
        logIn("ravi@123");
        assertEquals(host.screen().getString(R.string.please_enter_valid_password), toast());
        host.run("type txtPassword ravi@2026");
        host.run("click btnLogin");
        assertTrue(host.screen() instanceof HomeActivity);
    }

    @Test
    public void changedPinIsTheOneTheServerKeeps() throws Exception {
        toProfileTab();
        host.run("click change_pin_layout");
        host.run("type txtExistingPIN 1234");
        host.run("type txtNewPIN 4321");
        host.run("click btnChangePIN");

        assertTrue(host.screen() instanceof HomeActivity);
        assertEquals(host.screen().getString(R.string.PIN_changed_successfully), toast());
        // The PIN is read from the server's record, so the test fails if only the screen changed.
        assertEquals("4321", server.state.byMobile("9876543210").pin);
    }

    @Test
    public void wrongOldPinOrPasswordIsRefused() throws Exception {
        toProfileTab();
        host.run("click change_pin_layout");
        // 9999 differs from the seeded PIN 1234.
        host.run("type txtExistingPIN 9999");
        host.run("type txtNewPIN 4321");
        host.run("click btnChangePIN");
        assertEquals(host.screen().getString(R.string.invalid_old_PIN), toast());
        // Back returns to the profile tab so the password item can be clicked.
        host.run("back");

        host.run("click change_password_layout");
        host.run("type txtExistingPassword wrong@123");
        host.run("type txtNewPassword ravi@2026");
        host.run("type txtConfirmPassword ravi@2026");
        host.run("click btnChangePassword");
        // A refused change stays on ChangePassword, while a successful one goes to the login
        // screen.
        assertTrue(host.screen() instanceof ChangePassword);
        assertEquals(host.screen().getString(R.string.invalid_old_password), toast());
        // Neither refusal may change the PIN or password the server holds.
        assertEquals("1234", server.state.byMobile("9876543210").pin);
        assertEquals("ravi@123", server.state.byMobile("9876543210").password);
    }

    @Test
    public void editedProfileIsSavedAndShownAgain() throws Exception {
        toProfileTab();
        host.run("click profile_layout");
        host.run("click Address");
        host.run("type txtCity Shivajinagar");
        host.run("type txtPinCode 411028");
        // The known pincode 411028 fills the taluka by lookup, here HAVELI.
        assertEquals("HAVELI", text(R.id.txtTaluka));
        host.run("click KYC");
        host.run("type txtAadharNumber 123412341234");
        // btnNext moves from the Aadhaar number to the PAN field within the KYC tab.
        host.run("click btnNext");
        host.run("type txtPANNumber ABCDE1234F");
        host.run("click Personal");
        host.run("type txtBusinessName Ravi Mobile World");
        host.run("click btnUpdate");
        assertEquals(host.screen().getString(R.string.profile_updated_successfully), toast());
        assertTrue(host.screen() instanceof HomeActivity);

        // Reopening the profile loads the saved values, which come back upper-cased: "Ravi Mobile
        // World" is typed and "RAVI MOBILE WORLD" is shown.
        host.run("click profile_layout");
        assertEquals("RAVI MOBILE WORLD", text(R.id.txtBusinessName));
        host.run("click Address");
        assertEquals("SHIVAJINAGAR", text(R.id.txtCity));
    }

    @Test
    public void pincodeMustBeKnownAndPanValidBeforeAnUpdate() throws Exception {
        toProfileTab();
        host.run("click profile_layout");
        host.run("click Address");
        host.run("type txtPinCode 411999");
        // 411999 is an unknown pincode and is refused as soon as it is typed.
        assertEquals(host.screen().getString(R.string.invalid_pincode), toast());
        host.run("type txtPinCode 411028");
        host.run("type txtCity Shivajinagar");
        host.run("click KYC");
        host.run("type txtAadharNumber 123412341234");
        host.run("click btnNext");
        // This PAN has nine characters, one short of the ten-character ABCDE1234F that passes in
        // the test above.
        host.run("type txtPANNumber ABCDE1234");
        host.run("click btnUpdate");

        assertEquals(host.screen().getString(R.string.please_enter_valid_pan_number), toast());
        // A failed PAN check keeps the user on Profile1, and the server stores no PAN.
        assertTrue(host.screen() instanceof Profile1);
        assertEquals("", server.state.byMobile("9876543210").panNumber);
    }

    @Test
    public void referAndEarnShowsTheCodeAndInvites() throws Exception {
        toProfileTab();
        host.run("click refer_earn_layout");

        assertEquals("RT1001", text(R.id.tvReferCode));
        assertEquals(View.VISIBLE, host.screen().findViewById(R.id.invite_layout).getVisibility());
    }

    @Test
    public void referAndEarnCountsTheAccountsRegisteredWithTheCode() throws Exception {
        // The stub's maxRefer is set to 1 before a second account logs in; under that setting the
        // test expects the invite layout to be hidden, while for the default account it is
        // visible.
        new ProfileEndpoints(server.endpoints, server.state).maxRefer = 1;
        logIn("9876543201", "sita@123");
        host.run("nav navigation_profile");
        host.run("click refer_earn_layout");

        assertEquals("RT2001", text(R.id.tvReferCode));
        assertEquals(View.GONE, host.screen().findViewById(R.id.invite_layout).getVisibility());
    }

    @Test
    public void certificateIsShownReadyToDownload() throws Exception {
        toProfileTab();
        host.run("click certificate_layout");

        ViewCertificate certificate = (ViewCertificate) host.screen();
        // The certificate image must already hold a drawable and the download button must be
        // visible.
        assertNotNull(certificate.certificateView.getDrawable());
        assertEquals(View.VISIBLE, certificate.downloadButton.getVisibility());
    }

    @Test
    public void qrCollectionReportListsAPageAndChartsEachDaysAmount() throws Exception {
        toProfileTab();
        host.run("nav navigation_reports");
        host.run("click QR collection report");

        com.fennotro.reports.QRCollectionReport report = (com.fennotro.reports.QRCollectionReport) host.screen();
        // The first page shows 10 items, while lastItemCount reports 12.
        assertEquals(10, report.itemCount);
        assertEquals(12, report.lastItemCount);
        // The chart's content description has one "dd MMM: amount" line per day; today's line is
        // the fourth and last, and it is formatted with the current date and default locale.
        String[] days = report.barChart.getContentDescription().toString().split("\n");
        assertEquals(4, days.length);
        assertEquals(new SimpleDateFormat("dd MMM").format(new Date()) + ": 450.0", days[3]);
    }

    @Test
    public void logoutFromTheProfileTabReturnsToLogin() throws Exception {
        toProfileTab();
        host.run("click logout_layout");
        // Logout asks for confirmation, and the "Logout" dialog button must be chosen.
        host.run("dialog Logout");

        assertTrue(host.screen() instanceof LoginActivity);
    }

    @Test
    public void transactionReportListsTheLedgerWithinTheDates() throws Exception {
        toProfileTab();
        host.run("nav navigation_reports");
        host.run("click Transaction report");
        ListView rows = host.screen().findViewById(R.id.lvReport);
        // The default date range holds one ledger row.
        assertEquals(1, rows.getAdapter().getCount());

        // Three days is 3L * 24 * 3600 * 1000 = 259,200,000 ms back from now, written as
        // dd/MM/yyyy to suit the from-date field.
        String threeDaysAgo = new SimpleDateFormat("dd/MM/yyyy").format(new Date(System.currentTimeMillis() - 3L * 24 * 3600 * 1000));
        host.run("type txtFromDate " + threeDaysAgo);
        host.run("click btnSearch");
        rows = host.screen().findViewById(R.id.lvReport);
        assertTrue(host.screen() instanceof TransactionReport);
        assertEquals(4, rows.getAdapter().getCount());
        // getView with a null convertView inflates the first row, so its closing balance can be
        // read without a layout pass.
        assertEquals("2500.00", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tvClosingBalance)).getText().toString());
    }

    @Test
    public void rechargeSummaryTotalsTodayYesterdayAndTheMonth() throws Exception {
        toProfileTab();
        host.run("nav navigation_reports");
        host.run("click Recharge summary");

        assertEquals("199.00", text(R.id.tvTodaysRechargeAmount));
        assertEquals("99.00", text(R.id.tvYesterdaysRechargeAmount));
        assertEquals("1", text(R.id.tvYesterdaysTotalRecharge));
    }

    @Test
    public void creditDebitReportListsTheFundsReceivedWithinTheDates() throws Exception {
        toProfileTab();
        host.run("nav navigation_reports");
        host.run("click Credit debit report");
        ListView rows = host.screen().findViewById(R.id.lvReport);
        // No funds fall in the default range; moving the from-date six days back brings in a row
        // whose status must read as a credit.
        assertEquals(0, rows.getAdapter().getCount());

        host.run("type txtFromDate " + new SimpleDateFormat("dd/MM/yyyy").format(new Date(System.currentTimeMillis() - 6L * 24 * 3600 * 1000)));
        host.run("click btnSearch");
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("Meena Shah", ((TextView) row.findViewById(R.id.tvMemberName)).getText().toString());
        assertEquals(host.screen().getString(R.string.credit), ((TextView) row.findViewById(R.id.tvStatus)).getText().toString());
    }

    @Test
    public void salesReportShowsHowTheDaysMovedTheWallet() throws Exception {
        toProfileTab();
        host.run("nav navigation_reports");
        host.run("click Sales report");
        android.widget.GridLayout tiles = host.screen().findViewById(R.id.grid_layout);

        // The tiles are read by their position in the grid, so reordering the layout breaks these
        // checks.
        assertEquals("2695.02", ((TextView) tiles.getChildAt(0).findViewById(R.id.tvAmount)).getText().toString());
        assertEquals("2500.00", ((TextView) tiles.getChildAt(1).findViewById(R.id.tvAmount)).getText().toString());
        assertEquals("199.00", ((TextView) tiles.getChildAt(4).findViewById(R.id.tvAmount)).getText().toString());
    }

    @Test
    public void myEarningListsTheCommissionOfEachRechargeAndOpensItsDetails() throws Exception {
        toProfileTab();
        host.run("nav navigation_reports");
        host.run("click My earning");
        // The total includes the rupee sign U+20B9 and a space before the amount.
        assertEquals("Commission: \u20b9 5.96", text(R.id.tvTotalCommission));

        // Opening the first earning row must show its details screen with the operator name.
        host.run("item lvEarning 0");
        assertTrue(host.screen() instanceof com.fennotro.reports.MyEarningDetails);
        assertEquals("Airtel", text(R.id.tvOperatorName));
    }

    @Test
    public void aadhaarEkycIsVerifiedOnlyByTheOtpTextedToTheMobile() throws Exception {
        // Built before login so the test can read the OTPs the stub sends, each as a [mobile,
        // code] pair, and the ids it marks as eKYC-verified.
        ProfileEndpoints replies = new ProfileEndpoints(server.endpoints, server.state);
        toProfileTab();
        host.run("click update_kyc_layout");
        host.run("click Address");
        host.run("type txtCity Shivajinagar");
        host.run("type txtPinCode 411028");
        host.run("click KYC");
        host.run("type txtAadharNumber 123412341234");
        host.run("click btnNext");
        host.run("type txtPANNumber ABCDE1234F");
        host.run("click btnNext");
        // The first btnVerify sends an OTP, which must go to the registered mobile.
        host.run("click btnVerify");
        assertEquals("9876543210", replies.sentOtps.get(0)[0]);

        // This picks a wrong code that always differs from the one sent: "111111" if the sent code
        // is "000000", otherwise "000000".
        host.run("type otp_view " + (replies.sentOtps.get(0)[1].equals("000000") ? "111111" : "000000"));
        host.run("click btnVerify");
        assertEquals("Invalid OTP", toast());
        host.run("type otp_view " + replies.sentOtps.get(0)[1]);
        host.run("click btnVerify");

        assertEquals("eKYC verified", toast());
        assertEquals(View.VISIBLE, host.screen().findViewById(R.id.tveKYCVerified).getVisibility());
        // After verification the form shows page 3 and the stub records the account as verified.
        assertEquals("3", text(R.id.tvPageNumber));
        assertTrue(replies.ekycVerified.contains("101"));
    }
}

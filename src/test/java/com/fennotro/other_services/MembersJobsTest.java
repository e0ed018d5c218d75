/*
 * Covers distributor and retailer account work under Robolectric against the stub server: fund
 * transfers between wallets, member reports, registration, packages and commissions, member
 * editing, bank accounts and disputes. logInToSettings logs in and opens the settings tab. The
 * distributor 9876543211 must also enter the login code, which is read from the PhoneAuthProvider
 * log. transfer, memberReport, register and raise are shared paths, and each acts on the first
 * member in a list, the retailer 9876543210. Checks read both the widgets and the users in
 * server.state.
 */
package com.fennotro.other_services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennotro.other_services.create_package.EditCommission;
import com.fennotro.other_services.create_package.Packages;
import com.paybillnew.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import host.AppTest;
import stubserver.State;

@RunWith(RobolectricTestRunner.class)
public class MembersJobsTest extends AppTest {
    /** Logs in (the distributor with the code his login texts) and opens the settings tab. */
    private void logInToSettings(String mobile, String password) throws Exception {
        logIn(mobile, password);
        if (mobile.equals("9876543211")) {
            // The distributor's login sends a code, and the last six characters of the newest
            // PhoneAuthProvider log message are taken as that code.
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("PhoneAuthProvider");
            String message = logs.get(logs.size() - 1).msg;
            host.run("type otp_view " + message.substring(message.length() - 6));
        }
        host.run("nav navigation_settings");
    }

    private void transfer(String funding, String amount) throws Exception {
        host.run("click Add debit fund");
        // Row 0 of the member list is the retailer 9876543210.
        host.run("item lvMemberList 0");
        host.run("item txtSelectFunding " + funding);
        host.run("type txtAmount " + amount);
        host.run("click btnSubmit");
    }

    @Test
    public void fundTransferToAMemberMovesMoneyBetweenBothWallets() throws Exception {
        logInToSettings("9876543211", "meena@123");
        transfer("Add funding", "300");

        assertEquals("Fund transfer successful", toast());
        assertTrue(host.screen() instanceof FundTransfer);
        assertEquals("₹ 2800.00", ((TextView) ((ListView) host.screen().findViewById(R.id.lvMemberList))
                .getChildAt(0).findViewById(R.id.txtBalance)).getText().toString());
        // Adding 300 takes the distributor from 10000 to 9700 and the retailer from 2500 to 2800.
        assertEquals("9700.00", server.state.byMobile("9876543211").balance.toPlainString());

        // Deducting 800 moves it back the other way: the retailer goes from 2800 to 2000 and the
        // distributor from 9700 to 10500.
        transfer("Deduct funding", "800");
        assertEquals("2000.00", server.state.byMobile("9876543210").balance.toPlainString());
        assertEquals("10500.00", server.state.byMobile("9876543211").balance.toPlainString());
    }

    @Test
    public void addingMoreThanTheDistributorsBalanceIsRefused() throws Exception {
        logInToSettings("9876543211", "meena@123");
        // 12000 is more than the distributor's 10000, so the retailer's balance must stay at 2500.
        transfer("Add funding", "12000");

        assertEquals("Insufficient balance", toast());
        assertEquals("2500.00", server.state.byMobile("9876543210").balance.toPlainString());
    }

    @Test
    public void downlineShowsTheMembersKycByTheAppsCodes() throws Exception {
        logInToSettings("9876543211", "meena@123");
        host.run("nav navigation_reports");
        host.run("click My Downline");
        host.run("item lvMembers 0");

        assertEquals("KYC Verified", text(R.id.tvKYCStatus));
        assertNotNull(((ImageView) host.screen().findViewById(R.id.ivPhoto)).getDrawable());
    }

    @Test
    public void memberEditorShowsTheMembersKycDocuments() throws Exception {
        logInToSettings("9876543211", "meena@123");
        host.run("click Edit member");
        host.run("item lvMembers 0");
        host.run("click KYC");

        // All four KYC images, Aadhaar front and back, PAN and photo, must have loaded a drawable.
        for (int image : new int[]{R.id.ivUploadAadhar, R.id.ivUploadAadharBack, R.id.ivUploadPAN, R.id.ivUploadPhoto}) {
            assertNotNull(((ImageView) host.screen().findViewById(image)).getDrawable());
        }
    }

    /** Opens one of the distributor's member reports for his first member (the retailer 9876543210). */
    private void memberReport(String report) throws Exception {
        host.run("nav navigation_reports");
        host.run("click " + report);
        host.run("item lvMembers 0");
    }

    @Test
    public void memberProfitReportShowsTheDistributorsProfitOnTheMembersRecharges() throws Exception {
        logInToSettings("9876543211", "meena@123");
        memberReport("Member profit report");

        assertEquals("\u20b9 199", text(R.id.tvRechargeAmount));
        // The distributor's profit on the retailer's 199 recharge is 1.99.
        assertEquals("\u20b9 1.99", text(R.id.tvCommission));
    }

    @Test
    public void memberTransactionHistoryListsTheMembersRechargesOfTheDay() throws Exception {
        logInToSettings("9876543211", "meena@123");
        memberReport("Member transaction history");

        assertEquals(1, ((ListView) host.screen().findViewById(R.id.lvReport)).getAdapter().getCount());
    }

    @Test
    public void memberWalletTopupListsTheFundsAddedToTheMemberNewestFirst() throws Exception {
        logInToSettings("9876543211", "meena@123");
        transfer("Add funding", "300");
        host.run("back");
        memberReport("Member wallet topup");
        ListView rows = host.screen().findViewById(R.id.lvFundRequest);
        // Builds row 0 straight from the adapter, so its texts can be read without relying on the
        // ListView's layout.
        android.view.View row = rows.getAdapter().getView(0, null, rows);

        // The new 300 topup comes first, ahead of one earlier entry, which makes 2 rows.
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("\u20b9 300", ((TextView) row.findViewById(R.id.tvAmount)).getText().toString());
        assertEquals("Meena Shah", ((TextView) row.findViewById(R.id.tvFromBank)).getText().toString());
    }

    @Test
    public void memberReportListsTheMembersWithTheirBalances() throws Exception {
        logInToSettings("9876543211", "meena@123");
        host.run("nav navigation_reports");
        host.run("click Member report");

        assertEquals(2, ((ListView) host.screen().findViewById(R.id.lvMembers)).getAdapter().getCount());
    }

    @Test
    public void memberCreditDebitReportListsTheFundsMovedToMembersToday() throws Exception {
        logInToSettings("9876543211", "meena@123");
        transfer("Add funding", "300");
        host.run("back");
        host.run("nav navigation_reports");
        host.run("click Member credit debit report");
        ListView rows = host.screen().findViewById(R.id.lvReport);
        android.view.View row = rows.getAdapter().getView(0, null, rows);

        // Only today's 300 transfer is listed, so there is exactly one row, a credit to Ravi
        // Kumar.
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("Ravi Kumar", ((TextView) row.findViewById(R.id.tvMemberName)).getText().toString());
        assertEquals(host.screen().getString(R.string.credit), ((TextView) row.findViewById(R.id.tvStatus)).getText().toString());
    }

    private void register(String mobile) throws Exception {
        host.run("click Member registration");
        host.run("item txtAccountType Retailer");
        host.run("click txtSelectPackage");
        host.run("click RETAILER GOLD");
        host.run("type txtBusinessName kiran telecom");
        host.run("type txtFirstName kiran");
        host.run("type txtLastName more");
        host.run("type txtMobileNumber " + mobile);
        host.run("type txtEmailID kiran.more@example.com");
        host.run("type txtBirthDate 05/03/1990");
        host.run("click Address");
        host.run("type txtAddress 4 station road");
        host.run("type txtPincode 411028");
        host.run("type txtCity hadapsar");
        host.run("click btnRegister");
    }

    @Test
    public void registeredMemberJoinsTheDistributorsMembers() throws Exception {
        logInToSettings("9876543211", "meena@123");
        register("9823456701");
        assertEquals("Registration successful", toast());

        host.run("click Add debit fund");
        ListView members = host.screen().findViewById(R.id.lvMemberList);
        // The two existing members plus the new one make 3.
        assertEquals(3, members.getAdapter().getCount());
        State.User member = server.state.byMobile("9823456701");
        // No taluka is typed in register, so HAVELI has to be filled in from the address details
        // entered.
        assertEquals("HAVELI", member.taluka);
        assertEquals(State.RETAILER, member.customerType);
    }

    @Test
    public void registeringATakenMobileIsRefused() throws Exception {
        logInToSettings("9876543211", "meena@123");
        // 9876543201 already belongs to a user, so registration is refused and the form stays
        // open.
        register("9876543201");

        assertEquals("Mobile number already exists", toast());
        assertTrue(host.screen() instanceof MemberRegistration);
    }

    @Test
    public void createdPackageIsListedAndANameInUseIsRefused() throws Exception {
        logInToSettings("9876543211", "meena@123");
        host.run("click Create package");
        // The second name differs only in case from the existing RETAILER GOLD package, and it is
        // still expected to be refused as in use.
        for (String name : new String[]{"silver retail", "retailer gold"}) {
            host.run("click fabAddPackage");
            host.run("type txtPackageName " + name);
            host.run("item txtCustomerType Retailer");
            host.run("click btnAdd");
            host.run("dialog Yes");
        }

        assertEquals("Failed to create package", toast());
        host.run("back");
        assertTrue(host.screen() instanceof Packages);
        // The existing package plus silver retail give 2 packages.
        assertEquals(2, ((ListView) host.screen().findViewById(R.id.lvPackages)).getAdapter().getCount());
    }

    @Test
    public void editedCommissionIsSavedInThePackage() throws Exception {
        logInToSettings("9876543211", "meena@123");
        host.run("click Create package");
        host.run("click Edit");
        host.run("item lvServices 0");
        host.run("click btnEdit");
        host.run("type txtGivenCommission 3.5");
        host.run("click btnOk");
        // The first value of 3.5 is expected to be refused, which keeps the commission editor
        // open; 2.2 is then accepted.
        assertTrue(host.screen() instanceof EditCommission);
        host.run("type txtGivenCommission 2.2");
        host.run("click btnOk");
        host.run("click btnProceed");
        host.run("click btnUpdate");
        host.run("dialog Yes");
        assertEquals("Package updated successfully", toast());

        host.run("click Edit");
        host.run("item lvServices 0");
        assertEquals("2.2 %", text(R.id.tvGivenCommission));
    }

    @Test
    public void editedMemberKeepsTheNewDetails() throws Exception {
        logInToSettings("9876543211", "meena@123");
        host.run("click Edit member");
        host.run("item lvMembers 0");
        host.run("type txtBusinessName ravi mobile and xerox");
        host.run("click Address");
        host.run("type txtCity camp");
        host.run("type txtTaluka pune city");
        host.run("click btnUpdate");

        assertEquals("Member updated successfully", toast());
        // The server stores the business name in upper case.
        assertEquals("RAVI MOBILE AND XEROX", server.state.byMobile("9876543210").businessName);
    }

    @Test
    public void addedBankIsListedAndAWrongIfscIsRefused() throws Exception {
        logInToSettings("9876543210", "ravi@123");
        host.run("click Add bank");
        // The first IFSC has 1 where the standard format needs 0 as its fifth character, so it is
        // refused. After back, the second one succeeds.
        for (String ifsc : new String[]{"SBIN1004321", "SBIN0004321"}) {
            host.run("click fabAdd");
            host.run("type txtBank State");
            host.run("item txtBank 0");
            host.run("type txtAccountHolderName Ravi Kumar");
            host.run("type txtAccountNumber 123456789012");
            host.run("item txtAccountType Saving");
            host.run("type txtIFSCCode " + ifsc);
            host.run("type txtBranch Kothrud");
            host.run("type txtMobileNumber 9876543210");
            host.run("click btnAdd");
            if (ifsc.startsWith("SBIN1")) {
                assertEquals("Failed to add bank", toast());
                host.run("back");
            }
        }

        assertEquals("Bank added successfully", toast());
        // The bank added here plus one that was already listed make 2.
        assertEquals(2, ((ListView) host.screen().findViewById(R.id.lvBanks)).getAdapter().getCount());
    }

    private void raise(String txnId) throws Exception {
        host.run("click fabDispute");
        host.run("type txtTransactionID " + txnId);
        host.run("type txtComment amount debited twice");
        host.run("click btnSubmit");
    }

    @Test
    public void disputeOnOnesTransactionIsListedOnce() throws Exception {
        logInToSettings("9876543210", "ravi@123");
        host.run("click Dispute settlement");
        raise("1001");
        assertEquals("Dispute raised successfully", toast());
        assertTrue(host.screen() instanceof DisputeSummary);
        assertEquals("Tx. ID 1001", text(R.id.tvTransactionID));

        // Raising a second dispute on the same transaction is refused, so a transaction is listed
        // at most once.
        raise("1001");
        assertEquals("Dispute already raised", toast());
    }

    @Test
    public void disputeOnAnotherUsersTransactionCannotBeSent() throws Exception {
        logInToSettings("9876543210", "ravi@123");
        host.run("click Dispute settlement");
        host.run("click fabDispute");
        host.run("type txtTransactionID 1003");
        host.run("type txtComment not mine");

        // Transaction 1003 belongs to another user, so the field shows an error while it is typed
        // and the submit button stays hidden.
        assertEquals("Transaction ID not available", String.valueOf(((TextView) host.screen().findViewById(R.id.txtTransactionID)).getError()));
        assertTrue(!host.screen().findViewById(R.id.btnSubmit).isShown());
    }
}

/*
 * Drives the logged-in home screen through the host and checks what the user sees. The pushes
 * cover the notification badge and list, the cashback dialog and the payment dialog. The dashboard
 * checks cover the slider and popup, the news ticker, service tiles, QR and KYC shortcuts,
 * onboarding before money transfer, and the support, share and privacy links. Each test first
 * calls the inherited logIn, so the host runs past the intro and login against a freshly seeded
 * server. Dialogs are found through Robolectric's record of shown dialogs, and toasts through
 * AppTest.toast.
 */
package com.fennotro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennotro.HomeActivity;
import com.fennotro.NewsList;
import com.fennotro.NotificationsActivity;
import com.fennotro.WebViewActivity;
import com.fennotro.money_transfer.MoneyTransferInstructions;
import com.fennotro.money_transfer.MoneyTransferRequest;
import com.fennotro.profile.Profile1;
import com.fennotro.services.SelectOperatorNew1;
import com.fennotro.services.AllServices1;
import com.fennotro.wallet.QRAddMoney;
import com.paybillnew.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.handlers.AppConfig;
import app.util2.FlagEntry;
import app.util2.NotificationItem;
import host.AppTest;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends AppTest {
    /**
     * Relies on findViewById's generic return, so the caller gets a TextView without a cast; it is
     * null when the current screen lacks the id.
     */
    private TextView view(int id) {
        return host.screen().findViewById(id);
    }

    @Test
    public void pushedMessagesRaiseTheBadgeAndAreListedNewestFirstThenRead() throws Exception {
        // Ravi's account is used by most tests here: it has a verified KYC, an ICICI QR and the
        // referral code RT1001.
        logIn("9876543210", "ravi@123");
        host.run("push title=Festive offer;body=Double cashback on DTH today");
        host.run("push title=New service;body=Gas bills can be paid now");
        // The badge is read only after a restart, so the count shown is the one the home screen
        // loads on start and not one updated in place.
        host.run("restart");
        assertEquals("2", view(R.id.notification_badge).getText().toString());

        host.run("menu action_notification");
        ListView list = host.screen().findViewById(R.id.lvNotifications);
        assertTrue(host.screen() instanceof NotificationsActivity);
        assertEquals(2, list.getAdapter().getCount());
        // Item 0 is the second push, so the list is ordered newest first.
        assertEquals("New service", ((NotificationItem) list.getAdapter().getItem(0)).title);

        host.run("back");
        // Opening the list and coming back hides the badge entirely (GONE, not just "0"), so
        // viewing the list marks both messages read.
        assertEquals(View.GONE, view(R.id.notification_badge).getVisibility());
    }

    @Test
    public void cashbackPushPopsUpWhileTheAppIsOpenAndNotAgain() throws Exception {
        logIn("9876543210", "ravi@123");
        host.run("push title=CASHBACK;body=You won a cashback of 10.00");
        // The wait gives the push handler time to show its dialog before the count is taken.
        host.run("wait");
        assertEquals(1, cashbackDialogs());

        host.run("restart");
        // Robolectric's shown-dialog record keeps every dialog of the test, so a count still at 1
        // after the restart means no second cashback dialog appeared.
        assertEquals(1, cashbackDialogs());
    }

    @Test
    public void paymentPushWhileTheAppIsOpenShowsThePayeeInADialog() throws Exception {
        logIn("9876543210", "ravi@123");
        host.run("push title=PAYMENT ADDED;body=Money received;PayeeName=Sita Pawar;UPIID=sita@upi;Amount=150.00");

        boolean shown = false;
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(android.R.id.message);
            // The OR collects across all shown dialogs, so the check passes if any one dialog's
            // message names the pushed UPI ID; dialogs without a standard message view are skipped
            // by the null check.
            shown |= message != null && message.getText().toString().contains("UPI ID: sita@upi");
        }
        assertTrue(shown);
    }

    /** The popup image dialogs shown so far, after waiting up to three seconds for the expected count. */
    private int popups(int expected) throws Exception {
        int count = 0;
        // The loop polls at most 30 times at 100 ms each, about three seconds in all, and stops
        // early once the expected count is reached. Otherwise it returns the last count, which may
        // be lower than expected.
        for (int i = 0; i < 30 && count < expected; i++) {
            Thread.sleep(100);
            host.run("wait");
            // The count is rebuilt from the full dialog record on each round, so it never
            // double-counts a dialog seen in an earlier round.
            count = 0;
            for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
                count += dialog.findViewById(R.id.ivPopupImage) != null ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    public void dashboardShowsItsSlidersAndAPopupUntilTheSettingTurnsItOff() throws Exception {
        logIn("9876543201", "sita@123");
        // Sita's seeded dashboard has two slider images.
        assertEquals(2, ((com.jama.carouselview.CarouselView) host.screen().findViewById(R.id.carouselView)).getSize());
        assertEquals(1, popups(1));

        host.run("nav navigation_settings");
        host.run("click App settings");
        host.run("check switchImage");
        host.run("restart");
        // Asking for 2 makes popups wait the full three seconds. A result of 1 then proves that no
        // new popup came after the restart once switchImage was checked.
        assertEquals(1, popups(2));
    }

    /** The cashback dialogs shown so far. */
    private int cashbackDialogs() {
        int count = 0;
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView title = dialog.findViewById(R.id.tvTitle);
            if (title != null && title.getText().toString().equals("CASHBACK")) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void newsTickerShowsTheServersNewsAndOpensTheList() throws Exception {
        logIn("9876543210", "ravi@123");
        // The ticker text comes from the server's seeded news, which has a single item, as the
        // list count below confirms.
        assertEquals("Welcome! Recharges and bill payments are open all day.", view(R.id.tvNews).getText().toString());

        host.run("click tvNews");
        assertTrue(host.screen() instanceof NewsList);
        assertEquals(1, ((ListView) host.screen().findViewById(R.id.lvNews)).getAdapter().getCount());
    }

    @Test
    public void allServicesOpensATilesOperators() throws Exception {
        logIn("9876543210", "ravi@123");
        host.run("click fabBanking");
        assertTrue(host.screen() instanceof AllServices1);

        host.run("click Electricity");
        assertTrue(host.screen() instanceof SelectOperatorNew1);
        // The Electricity tile hands the operator screen its service status as a serialized
        // FlagEntry extra; its value must be "3".
        assertEquals("3", ((FlagEntry) host.screen().getIntent().getSerializableExtra("ServiceStatus")).value);
    }

    @Test
    public void qrShortcutOpensTheQrTopUpOfAUserWithAnIciciQr() throws Exception {
        logIn("9876543210", "ravi@123");
        host.run("click qr_layout");

        assertTrue(host.screen() instanceof QRAddMoney);
    }

    @Test
    public void qrShortcutOfAUserWithoutAnIciciQrSaysToContactTheAdmin() throws Exception {
        // Arun has no ICICI QR, so the shortcut stays on home and only shows the contact-admin
        // toast.
        logIn("9876543204", "arun@123");
        host.run("click qr_layout");

        assertTrue(host.screen() instanceof HomeActivity);
        assertEquals(host.screen().getString(R.string.please_contact_admin_to_activate_qr), toast());
    }

    @Test
    public void aServiceThatIsOffIsAskedForAndTheRequestIsReceived() throws Exception {
        // For Arun, Money Transfer is a service that is turned off; tapping it opens the request
        // form rather than the service.
        logIn("9876543204", "arun@123");
        host.run("click Money Transfer");

        assertTrue(host.screen() instanceof MoneyTransferRequest);
    }

    @Test
    public void aServiceThatIsOffNeedsTheKycFirstWhenItIsNotVerified() throws Exception {
        logIn("9876543203", "kiran@123");
        // Kiran's login shows a prompt with a Cancel button, which must be dismissed before the
        // AEPS tile can be tapped.
        host.run("click Cancel");
        host.run("click AEPS");

        assertTrue(host.screen() instanceof MoneyTransferInstructions);
    }

    @Test
    public void aUserNotOnboardedIsOnboardedBeforeTheSecondMoneyTransfer() throws Exception {
        logIn("9876543204", "arun@123");
        // Arun is not yet onboarded, so the first tap onboards merchant PBMRT4001 and reports it
        // in a toast instead of opening the service.
        host.run("click Money Transfer 2");
        assertEquals("Merchant PBMRT4001 onboarded successfully.", toast());

        host.run("restart");
        // After a restart the onboarding is remembered, so the same tap goes straight to the
        // request form.
        host.run("click Money Transfer 2");
        assertTrue(host.screen() instanceof MoneyTransferRequest);
    }

    @Test
    public void allServicesOnboardsAUserNotOnboardedOnHisFirstMoneyTransferTap() throws Exception {
        logIn("9876543204", "arun@123");
        host.run("click fabBanking");
        // The same onboarding also happens from the all-services screen, not only from the home
        // tiles.
        host.run("click Money Transfer 2");
        assertEquals("Merchant PBMRT4001 onboarded successfully.", toast());
    }

    @Test
    public void unverifiedKycIsRemindedAndUploadOpensTheProfile() throws Exception {
        logIn("9876543203", "kiran@123");
        host.run("click btnUploadKYC");

        assertTrue(host.screen() instanceof Profile1);
        // The upload button opens the profile with is_qr_view set to true.
        assertTrue(host.screen().getIntent().getBooleanExtra("is_qr_view", false));
    }

    @Test
    public void verifiedKycIsNotReminded() throws Exception {
        logIn("9876543210", "ravi@123");

        assertTrue(host.screen() instanceof HomeActivity);
        // A null lookup shows that the KYC reminder is not just hidden but absent from the layout.
        assertEquals(null, host.screen().findViewById(R.id.btnUploadKYC));
    }

    @Test
    public void supportIsSavedAsAContactAndWhatsappOpensItsChat() throws Exception {
        logIn("9876543210", "ravi@123");
        // Right after login the app hands another app an insert intent that saves the support
        // number as a contact.
        Intent contact = host.otherApp();
        assertEquals(Intent.ACTION_INSERT, contact.getAction());
        assertEquals("9000000001", contact.getStringExtra("phone"));

        host.run("menu miWhatsappSupport");
        Intent chat = host.otherApp().getParcelableExtra(Intent.EXTRA_INTENT);
        // The chat link is built from the same support number with 91 prefixed: 9000000001 becomes
        // phone=919000000001.
        assertEquals("https://api.whatsapp.com/send?phone=919000000001", chat.getDataString());
    }

    @Test
    public void supportShowsTheAddressAndItsMapLocationOpensTheMapSearch() throws Exception {
        logIn("9876543210", "ravi@123");
        host.run("nav navigation_settings");
        host.run("click Support");
        // The support address and the map query come from the seeded server data; the map search
        // uses a shorter form of the address.
        assertEquals("2nd Floor, Sai Plaza, FC Road, Pune 411004", text(R.id.tvSupportAddress));

        host.run("click tvSupportMapLocation");
        Intent map = host.otherApp().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("geo:0,0?q=Sai Plaza, FC Road, Pune", map.getDataString());
    }

    @Test
    public void referAndEarnSharesALinkWithTheUsersCode() throws Exception {
        logIn("9876543210", "ravi@123");
        host.run("menu miShare");
        // The share waits for the referral image, which loads on its own thread.
        long deadline = System.currentTimeMillis() + 30000;
        // The loop polls for at most 30 seconds and pumps the host between sleeps until a chooser
        // intent appears. If none appears, the assertions below fail on whatever intent was last
        // sent.
        while (System.currentTimeMillis() < deadline && !Intent.ACTION_CHOOSER.equals(host.otherApp().getAction())) {
            Thread.sleep(100);
            host.run("wait");
        }

        Intent share = host.otherApp().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The referral code appears URL-encoded in the shared link: %3D is the encoded "=", so the
        // link carries referrer=RT1001.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("referrer%3DRT1001"));
    }

    @Test
    public void privacyPolicyOpensAsAWebPage() throws Exception {
        logIn("9876543210", "ravi@123");
        host.run("nav navigation_settings");
        host.run("click Privacy policy");

        assertTrue(host.screen() instanceof WebViewActivity);
        WebView page = host.screen().findViewById(R.id.webview);
        // Robolectric's WebView shadow records the last URL loaded, which must be the configured
        // privacy-policy constant.
        assertEquals(AppConfig.PRIVACY_POLICY_URL, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void paymentPushWithoutAPayeeDoesNotShowTheEarlierPayee() throws Exception {
        logIn("9876543210", "ravi@123");
        host.run("push title=PAYMENT ADDED;body=Money received;PayeeName=Sita Pawar;UPIID=sita@upi;Amount=150.00");
        // The second push has no PayeeName, UPIID or Amount. The newest dialog must show only its
        // body, so payee fields from the first push must not carry over.
        host.run("push title=PAYMENT ADDED;body=Money received;notif_type=2");

        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Money received", message.getText().toString());
    }
}

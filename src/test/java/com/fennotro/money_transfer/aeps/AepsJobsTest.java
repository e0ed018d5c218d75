package com.fennotro.money_transfer.aeps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.fennotro.money_transfer.aeps.instant_pay.AEPSActivity;
import com.paybillnew.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import host.Host;
import in.gov.uidai.rdservice.RdServiceActivity;
import stubserver.State;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AepsJobsTest {
    private static final String RD = "com.mantra.rdservice";
    private StubServer server;
    private final Host host = new Host();

    @Before
    public void startServer() throws Exception {
        server = new StubServer(State.seeded());
        server.start();
        host.printing = Boolean.getBoolean("aeps.print");
    }

    @After
    public void stopServer() {
        host.finish();
        server.stop();
    }

    private void logIn() throws Exception {
        host.start();
        host.run("click btnSkip");
        host.run("allow");
        host.run("type txtLoginID 9876543210");
        host.run("type txtPassword ravi@123");
        host.run("check cbTerms");
        host.run("click btnLogin");
        host.run("click AEPS");
    }

    /** The device: the fingerprint device's RD service app is installed, and sounds play. */
    private static void installRdService() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        PackageInfo info = new PackageInfo();
        info.packageName = RD;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The RD service app answers what the app asked of it (action, with the options it sent). */
    private void rdServiceAnswers(String action, String options) throws Exception {
        Intent request = new Intent(action).setPackage(RD);
        if (options != null) {
            request.putExtra("PID_OPTIONS", options);
        }
        Activity rd = Robolectric.buildActivity(RdServiceActivity.class, request).setup().get();
        Intent answer = shadowOf(rd).getResultIntent();
        StringBuilder extras = new StringBuilder();
        for (String key : answer.getExtras().keySet()) {
            extras.append(key).append('=').append(answer.getStringExtra(key)).append(';');
        }
        host.run("result OK " + extras);
    }

    /** Fills the InstantPay AEPS form and gives a fingerprint. */
    private void aadhaarTransaction(String service, String aadhaar, String amount) throws Exception {
        installRdService();
        logIn();
        host.run("click AEPS 1");
        host.run("click " + service);
        host.run("click ivSBI");
        host.run("type txtAadhaarNumber " + aadhaar);
        host.run("type txtMobileNumber 9822012345");
        if (amount != null) {
            host.run("type txtAmount " + amount);
        }
        host.run("click chipMantra");
        host.run("check cbTerms");
        host.run("click btnCaptureFingerprint");
        rdServiceAnswers("in.gov.uidai.rdservice.fp.INFO", null);
        rdServiceAnswers("in.gov.uidai.rdservice.fp.CAPTURE",
                "<PidOptions ver=\"1.0\"><Opts env=\"P\" fCount=\"1\" fType=\"2\" iCount=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"15000\" posh=\"UNKNOWN\"  /></PidOptions>");
    }

    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void balanceEnquiryShowsTheCustomersBankBalance() throws Exception {
        aadhaarTransaction("Balance enquiry", "234567890123", null);

        assertEquals("12500.00", dialogText(R.id.tvAccountBalance));
        assertEquals("XXXX5678", dialogText(R.id.tvAccountNumber));
    }
}

package com.fennotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.paybillnew.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import host.Host;
import stubserver.State;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartChainTest {
    private StubServer server;
    private final Host host = new Host();

    @Before
    public void startServer() throws Exception {
        server = new StubServer(State.seeded());
        server.start();
        host.printing = false;
    }

    @After
    public void stopServer() {
        host.finish();
        server.stop();
    }

    private void logIn(String mobile, String password) throws Exception {
        host.start();
        host.run("click btnSkip");
        host.run("allow");
        host.run("type txtLoginID " + mobile);
        host.run("type txtPassword " + password);
        host.run("check cbTerms");
        host.run("click btnLogin");
    }

    @Test
    public void firstStartLogsInToTheHomeScreenWithTheServersBalance() throws Exception {
        logIn("9876543210", "ravi@123");

        assertTrue(host.screen() instanceof HomeActivity);
        assertEquals("2500.00", ((TextView) host.screen().findViewById(R.id.tvWalletBalance)).getText().toString());
    }

    @Test
    public void wrongPasswordStaysOnLoginWithTheServersAnswer() throws Exception {
        logIn("9876543210", "wrong@1234");

        assertTrue(host.screen() instanceof LoginActivity);
        TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.tvMessage);
        assertEquals(host.screen().getString(R.string.please_enter_valid_password), message.getText().toString());
    }

    @Test
    public void savedCredentialsGoStraightToTheHomeScreen() throws Exception {
        logIn("9876543210", "ravi@123");
        host.run("restart");

        assertTrue(host.screen() instanceof HomeActivity);
    }
}

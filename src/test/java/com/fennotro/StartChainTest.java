/*
 * Runs the first-start chain through AppTest's logIn and checks where it ends. Right credentials
 * reach the home screen showing the balance the server holds. A wrong password stays on the login
 * screen with the server's message. Saved credentials skip login after a restart.
 */
package com.fennotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.paybillnew.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import host.AppTest;

@RunWith(RobolectricTestRunner.class)
public class StartChainTest extends AppTest {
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
        // The refusal shows as a toast with a custom view, so its text is read from tvMessage.
        TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.tvMessage);
        assertEquals(host.screen().getString(R.string.please_enter_valid_password), message.getText().toString());
    }

    @Test
    public void savedCredentialsGoStraightToTheHomeScreen() throws Exception {
        logIn("9876543210", "ravi@123");
        // restart relaunches the app with what the first login stored, so HomeActivity appears
        // without any credentials being typed.
        host.run("restart");

        assertTrue(host.screen() instanceof HomeActivity);
    }
}

/*
 * Starts the app under server-side settings passed as system properties, one for the remote config
 * and one for the store's version code. It checks the system-down dialog and the flexible and
 * mandatory update paths. Each test sets its properties before starting the app, and the @After
 * method removes them.
 */
package com.fennotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.paybillnew.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import host.AppTest;

/** What Remote Config's server publishes and the version the Play Store holds (the installed one is 16). */
@RunWith(RobolectricTestRunner.class)
public class AppOffAndUpdateJobsTest extends AppTest {
    @After
    public void clearServerSides() {
        // System properties outlive a test in the same JVM, so leaving them set would turn the app
        // off or offer an update in the tests that follow.
        System.clearProperty("firebase.remoteConfig");
        System.clearProperty("play.storeVersionCode");
    }

    @Test
    public void appTurnedOffShowsTheSystemDownViewAndTheStartGoesNoFurther() throws Exception {
        System.setProperty("firebase.remoteConfig", "turn_app_off=true");
        host.start();
        host.run("wait 5");

        assertTrue(host.screen() instanceof MainActivity);
        Dialog systemDown = ShadowDialog.getLatestDialog();
        assertTrue(systemDown.isShowing());
        // The dialog's custom frame holds a single layout whose first child is the message text.
        ViewGroup view = (ViewGroup) ((ViewGroup) systemDown.findViewById(R.id.custom)).getChildAt(0);
        assertEquals(host.screen().getString(R.string.system_down), ((TextView) view.getChildAt(0)).getText().toString());
        // The view can't be cancelled: back leaves it over the start.
        host.run("back");
        assertTrue(host.screen() instanceof MainActivity);
        assertTrue(systemDown.isShowing());
    }

    @Test
    public void flexibleUpdateIsDownloadedAndRestartInstallsIt() throws Exception {
        // 17 is above the installed 16, so an update is offered. With no mandatory_update_enabled
        // setting it takes the flexible path, which downloads first and then offers RESTART in a
        // snackbar.
        System.setProperty("play.storeVersionCode", "17");
        logIn("9876543210", "ravi@123");
        assertEquals("An update has just been downloaded.", text(R.id.snackbar_text));

        host.run("click RESTART");
        assertTrue(host.screen() instanceof HomeActivity);
        // After RESTART the home screen stays, and the snackbar is gone.
        assertNull(host.screen().findViewById(R.id.snackbar_text));
    }

    @Test
    public void mandatoryUpdateCancelledInTheStoreClosesTheHomeScreen() throws Exception {
        System.setProperty("firebase.remoteConfig", "mandatory_update_enabled=true");
        System.setProperty("play.storeVersionCode", "17");
        logIn("9876543210", "ravi@123");
        // The mandatory path opens a screen in the Play Store app's package and waits for its
        // result before going on.
        assertEquals("com.android.vending", host.awaitingResult().getPackage());

        host.run("result CANCELED");
        // Cancelling in the store leaves no screen at all, because the home screen closes itself.
        assertNull(host.screen());
    }

    @Test
    public void mandatoryUpdateAcceptedInTheStoreIsInstalledAndTheAppStartsAgain() throws Exception {
        System.setProperty("firebase.remoteConfig", "mandatory_update_enabled=true");
        System.setProperty("play.storeVersionCode", "17");
        logIn("9876543210", "ravi@123");

        host.run("result OK");
        assertTrue(host.screen() instanceof HomeActivity);
        // After an accepted install no other app is left open, and a later restart still reaches
        // home without sending the user back to the store.
        assertNull(host.otherApp());
        host.run("restart");
        assertTrue(host.screen() instanceof HomeActivity);
        assertNull(host.otherApp());
    }
}

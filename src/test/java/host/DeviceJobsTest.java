package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;

import com.fennotro.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs that need what the host's phone has: its texts, its media store.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest extends AppTest {
    @Test
    public void distributorLogsInWithTheCodeTextedToHisPhone() throws Exception {
        logIn("9876543211", "meena@123");
        host.run("code otp_view");

        assertTrue(host.screen() instanceof HomeActivity);
    }

    @Test
    public void certificateDownloadIsSavedInTheMediaStoreAndOpened() throws Exception {
        logIn("9876543210", "ravi@123");
        host.run("nav navigation_profile");
        host.run("click View certificate");
        host.run("click ivDownload");

        Intent view = host.otherApp();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        try (Cursor saved = host.screen().getContentResolver().query(view.getData(),
                new String[]{MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA}, null, null, null)) {
            assertTrue(saved.moveToFirst());
            assertEquals("image/jpg", saved.getString(0));
            assertTrue(new java.io.File(saved.getString(1)).length() > 0);
        }
    }
}

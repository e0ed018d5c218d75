/*
 * Feeds reply bodies straight into a CallbackAdapter built on a real request. It then checks what
 * the screen's listener receives and what the adapter shows itself: a toast, a started activity or
 * a dialog. Replies are encrypted with StubServer.encrypt, so they go through the same decryption
 * a live reply would.
 */
package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.u4_2;

import com.fennotro.EnterPIN;
import com.paybillnew.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The reply path of every request (CallbackAdapter type 2): the codes it handles itself before
 * the screen hears of the reply.
 */
@RunWith(RobolectricTestRunner.class)
public class CallbackAdapterTest {
    private AppCompatActivity activity;
    private final List<String> heard = new ArrayList<>();
    private u4_2 request;

    @Before
    public void request() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        // The listener records each call as response|isError, so "|true" below means an empty
        // response flagged as an error.
        request = new u4_2(activity, activity, ApiUrls.PROFILE, new HashMap<String, String>(),
                (SelectionListener) (response, isError) -> heard.add(response + "|" + isError), false);
    }

    private void reply(String body) {
        new CallbackAdapter(request, 2).onResponse(body);
        // Idling the main looper runs whatever the adapter posted, so toasts, dialogs and listener
        // calls exist before the assertions look for them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aReplyGoesToTheScreenDecrypted() {
        reply(StubServer.encrypt("{\"status\":\"1\"}"));

        assertEquals(List.of("{\"status\":\"1\"}|false"), heard);
    }

    @Test
    public void anInvalidRequestIsToldAndTheScreenHearsNoData() {
        reply(StubServer.encrypt(ResponseCodes.INVALID_REQUEST.toString()));

        TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.tvMessage);
        assertEquals(activity.getString(R.string.invalid_request), message.getText().toString());
        assertEquals(List.of("|true"), heard);
    }

    @Test
    public void aRequiredPinOpensThePinScreen() {
        reply(StubServer.encrypt(ResponseCodes.PIN_REQUIRED.toString()));

        // The pin code starts EnterPIN from the request's activity, and the screen's listener gets
        // only the error call.
        assertEquals(EnterPIN.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(List.of("|true"), heard);
    }

    @Test
    public void aReplyThatDoesNotDecryptShowsTheErrorDialog() {
        // Text that isn't cipher text fails decryption and ends in the error dialog instead of
        // reaching the screen as data.
        reply("not a cipher text");

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(List.of("|true"), heard);
    }
}

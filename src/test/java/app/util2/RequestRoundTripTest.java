/*
 * Checks that the app's encryption and the stub server's agree in both directions. It also checks
 * that a login body built the way the app builds it gets past the server's hash check, and is
 * refused once the hash is changed. EncryptedPostRequest.getParams produces the body that
 * StubServer.answer takes.
 */
package app.util2;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.appcompat.widget.u4_2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RequestRoundTripTest {

    @Test
    public void theServerReadsWhatTheAppEncryptsAndTheAppReadsTheReply() {
        // Each side must read back exactly what the other side encrypted; if either key or mode
        // differed, these strings would not survive the trip.
        assertEquals("{\"a\":1}", StubServer.decrypt(AppUtils.encrypt("{\"a\":1}")));
        assertEquals("reply", AppUtils.decrypt(StubServer.encrypt("reply")));
    }

    @Test
    public void aLoginRequestAsTheAppBuildsItOpensASession() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile_number", AppUtils.encrypt("9876543210"));
        params.put("password", AppUtils.encrypt("ravi@123"));
        u4_2 request = new u4_2(activity, activity, ApiUrls.LOGIN, params, null, false);
        // getParams turns the request's parameters into the posted body, and the test hands that
        // map straight to the server.
        Map<String, String> body = new EncryptedPostRequest(request, ApiUrls.LOGIN, null, null, 1).getParams();

        JSONObject reply = new JSONObject(new StubServer(State.seeded()).answer("login", body));

        // A status of "1" means the login was accepted, and customer_id is the id of the seeded
        // account with that mobile number.
        assertEquals("1", reply.getString("status"));
        assertEquals("101", reply.getString("customer_id"));
    }

    @Test
    public void aRequestWhoseHashDoesNotMatchIsRefused() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile_number", AppUtils.encrypt("9876543210"));
        u4_2 request = new u4_2(activity, activity, ApiUrls.LOGIN, params, null, false);
        Map<String, String> body = new EncryptedPostRequest(request, ApiUrls.LOGIN, null, null, 1).getParams();
        // Overwriting the hash after the body is built leaves a hash that no longer matches the
        // other fields. The server then answers with the INVALID_REQUEST code alone.
        body.put("hash", "0000");

        assertEquals(ResponseCodes.INVALID_REQUEST.toString(), new StubServer(State.seeded()).answer("login", body));
    }
}

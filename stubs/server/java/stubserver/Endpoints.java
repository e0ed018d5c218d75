package stubserver;

import app.util2.ResponseCodes;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The replies, one handler an endpoint (the path after the base URL), each computed from the
 * request and the state in the shape the app's screens parse.
 */
public final class Endpoints {
    public interface Handler {
        String handle(Call call) throws JSONException;
    }

    /**
     * One request: its decrypted JSON and, for endpoints behind the login, the user it came from.
     */
    public static final class Call {
        public final JSONObject json;
        public final State.User user;

        Call(JSONObject json, State.User user) {
            this.json = json;
            this.user = user;
        }

        public String get(String key) {
            return json.optString(key, "");
        }
    }

    private final State state;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Set<String> open = new HashSet<>();

    public Endpoints(State state) {
        this.state = state;
        openEndpoint("support_details", this::supportDetails);
        openEndpoint("login", this::login);
        openEndpoint("google_login", this::googleLogin);
        handlers.put("update_firebase_token", this::updateFirebaseToken);
        handlers.put("app_started", call -> ResponseCodes.code16.toString());
        handlers.put("app_stopped", call -> ResponseCodes.code16.toString());
    }

    private void openEndpoint(String name, Handler handler) {
        handlers.put(name, handler);
        open.add(name);
    }

    public Handler find(String endpoint) {
        return handlers.get(endpoint);
    }

    public boolean isOpen(String endpoint) {
        return open.contains(endpoint);
    }

    String supportDetails(Call call) throws JSONException {
        return new JSONObject()
                .put("customer_support", state.customerSupport)
                .put("whatsapp_support", state.whatsappSupport)
                .put("support_email", state.supportEmail).toString();
    }

    /**
     * Codes as MainActivity and LoginActivity read them: 5 unknown mobile, 4 wrong password,
     * 3 account switched off; else the customer id and a new session token.
     */
    String login(Call call) throws JSONException {
        State.User user = state.byMobile(call.get("mobile_number"));
        if (user == null) {
            return ResponseCodes.code05.toString();
        }
        if (!user.password.equals(call.get("password"))) {
            return ResponseCodes.code04.toString();
        }
        if (!user.active) {
            return ResponseCodes.code03.toString();
        }
        return session(user).toString();
    }

    String googleLogin(Call call) throws JSONException {
        for (State.User user : state.users.values()) {
            if (call.get("email").equalsIgnoreCase(user.googleEmail) && user.active) {
                return session(user).put("password", user.password).toString();
            }
        }
        return ResponseCodes.code24.toString();
    }

    private JSONObject session(State.User user) throws JSONException {
        JSONObject reply = new JSONObject()
                .put("status", ResponseCodes.code01.toString())
                .put("customer_id", user.customerId)
                .put("token", state.newToken(user));
        if (!user.firebaseToken.isEmpty()) {
            reply.put("firebase_token", user.firebaseToken);
        }
        return reply;
    }

    String updateFirebaseToken(Call call) throws JSONException {
        call.user.firebaseToken = call.get("firebase_token");
        return new JSONObject().put("status", ResponseCodes.code01.toString()).toString();
    }
}

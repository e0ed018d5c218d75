// Part of the stand-in for the payments platform's API server (see StubServer): the core replies and the table of every endpoint.
package stubserver;

import app.util2.ResponseCodes;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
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

        /** Gives the user the date of birth and the address this request carries. */
        public void copyAddress(State.User user) {
            user.dateOfBirth = get("date_of_birth");
            user.address = get("address");
            user.village = get("village");
            user.pincode = get("pincode");
            user.taluka = get("taluka");
            user.district = get("district");
            user.state = get("state");
        }
    }

    private final State state;
    private final Map<String, Handler> handlers = new HashMap<>();
    /** The wallet's ledgers, where every area's payments are written and read. */
    final WalletEndpoints wallet;
    /** The login area, which keeps who registered with whose refer code. */
    final LoginEndpoints login;
    /** The members area, which keeps each member's upline. */
    final MembersEndpoints members;
    private final Set<String> open = new HashSet<>();
    /** The plain files under the base URL that a GET fetches (web pages, images), by their path. */
    public final Map<String, byte[]> files = new HashMap<>();
    /** The KYC documents, by the profile upload's part names. */
    static final String[] DOCUMENTS = {"aadhar_file", "aadhaar_back_file", "pan_file", "photo_file", "bank_document"};
    /** The financial service switches the dashboard sends, "1" unless off for the user. */
    static final String[] SWITCHES = {"money_transfer_status", "teldevik_dmt", "aeps_status", "teldevik_aeps", "teldevik_matm"};

    public Endpoints(State state) {
        this.state = state;
        openEndpoint("support_details", this::supportDetails);
        openEndpoint("login", this::login);
        openEndpoint("google_login", this::googleLogin);
        handlers.put("update_firebase_token", this::updateFirebaseToken);
        handlers.put("app_started", call -> ResponseCodes.code16.toString());
        handlers.put("app_stopped", call -> ResponseCodes.code16.toString());
        handlers.put("wallet_balance", this::walletBalance);
        handlers.put("dashboard", this::dashboard);
        handlers.put("qr_status", this::qrStatus);
        handlers.put("profile", this::profile);
        login = new LoginEndpoints(this, state);
        wallet = new WalletEndpoints(this, state);
        new ProfileEndpoints(this, state);
        new AepsEndpoints(this, state);
        new DmtEndpoints(this, state);
        new RechargeEndpoints(this, state);
        new MatmEndpoints(this, state);
        members = new MembersEndpoints(this, state);
        new HomeEndpoints(this, state);
        wallet.seed();
    }

    /** Adds the handler of an endpoint open before the login. */
    public void openEndpoint(String name, Handler handler) {
        handlers.put(name, handler);
        open.add(name);
    }

    /** Adds the handler of an endpoint behind the login (the area files' replies). */
    public void add(String name, Handler handler) {
        handlers.put(name, handler);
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
                .put("support_email", state.supportEmail)
                .put("address", state.supportAddress)
                .put("website", state.supportWebsite)
                .put("map_location", state.supportMapLocation).toString();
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

    String walletBalance(Call call) throws JSONException {
        java.math.BigDecimal[] today = wallet.today(call.user);
        return new JSONObject()
                .put("balance", call.user.balance.toPlainString())
                .put("sale", today[0].toPlainString())
                .put("commission", today[1].toPlainString()).toString();
    }

    /**
     * What the home screen shows: the user, the services (HomeFragment3.loadDashboard), the news
     * ticker, refer-and-earn and the slider.
     */
    String dashboard(Call call) throws JSONException {
        State.User user = call.user;
        JSONObject customer = new JSONObject()
                .put("first_name", user.firstName)
                .put("last_name", user.lastName)
                .put("customer_display_id", user.displayId)
                .put("mobile", user.mobile)
                .put("customer_type", user.customerType)
                .put("email", user.email);
        for (String name : SWITCHES) {
            customer.put(name, user.servicesOff.contains(name) ? "0" : "1");
        }
        JSONArray notifications = new JSONArray();
        for (String text : state.news) {
            notifications.put(new JSONObject().put("alert_type", "1").put("html_code", text));
        }
        JSONArray services = new JSONArray();
        for (String[] service : state.services) {
            services.put(new JSONObject().put("service", service[0]).put("service_id", service[1])
                    .put("type", service[2]).put("status", service[3]).put("image", "services/" + service[1] + ".png"));
        }
        return new JSONObject()
                .put("customer_details", customer)
                .put("notifications", notifications)
                .put("services", services)
                .put("refer_earn", new JSONObject().put("status", "1"))
                .put("sliders", new JSONArray()).toString();
    }

    /** Whether the home screen shows the QR shortcut: once the user's KYC is not "not verified" (0). */
    String qrStatus(Call call) throws JSONException {
        return new JSONObject().put("status", "1").put("data", call.user.kycStatus.equals("0") ? "0" : "1").toString();
    }

    /**
     * The profile as WorkHelper reads it.
     */
    String profile(Call call) throws JSONException {
        State.User user = call.user;
        return new JSONObject()
                .put("customer_display_id", user.displayId)
                .put("customer_type", user.customerType)
                .put("first_name", user.firstName)
                .put("last_name", user.lastName)
                .put("address", user.address)
                .put("date_of_birth", user.dateOfBirth)
                .put("pincode", user.pincode)
                .put("village", user.village)
                .put("district", user.district)
                .put("state", user.state)
                .put("email", user.email)
                .put("mobile", user.mobile)
                .put("aadhaar_number", user.aadhaarNumber)
                .put("pan_number", user.panNumber)
                .put("taluka", user.taluka)
                .put("business_name", user.businessName)
                .put("gst_number", user.gstNumber)
                .put("aadhaar_file", document(user, "aadhar_file"))
                .put("pan_file", document(user, "pan_file"))
                .put("photo_file", document(user, "photo_file"))
                .put("kyc_status", user.kycStatus)
                .put("bank_document", document(user, "bank_document"))
                .put("aadhaar_back_file", document(user, "aadhaar_back_file"))
                .put("is_onboarded", user.onboarded).toString();
    }

    /**
     * Where the profile finds a KYC document (under the base URL), by its upload's part name: the
     * image the user uploaded, else (a KYC sent before, as the seeded users') the placeholder; none
     * while the KYC is not sent.
     */
    static String document(State.User user, String part) {
        String path = "kyc/" + user.displayId.toLowerCase() + "-" + part;
        return user.documents.containsKey(part) ? path + ".jpg" : user.kycStatus.equals("0") ? "" : path + ".png";
    }

    /** The image served at a path that document gives (a GET under the base URL), or null. */
    public byte[] documentImage(String path) {
        synchronized (state) {
            for (State.User user : state.users.values()) {
                for (String part : DOCUMENTS) {
                    if (path.equals(document(user, part))) {
                        return user.documents.getOrDefault(part, HomeEndpoints.placeholder());
                    }
                }
            }
        }
        return null;
    }

    String updateFirebaseToken(Call call) throws JSONException {
        call.user.firebaseToken = call.get("firebase_token");
        return new JSONObject().put("status", ResponseCodes.code01.toString()).toString();
    }
}

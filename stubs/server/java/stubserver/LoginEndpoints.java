// Part of the stand-in for the payments platform's API server (see StubServer): the login and registration replies.
package stubserver;

import app.util2.ResponseCodes;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The login area's replies: the OTP step of a login, forgot password, the mobile and email checks
 * and email OTPs of sign-up, retailer and Google sign-up, the pincode lookup, and the PIN (unlock,
 * fingerprint, forgot PIN). Codes as the screens read them (VerifyMobile, CustomerMobileVerification,
 * CustomerEmailVerification, Registration, LoginActivity, EnterPIN, ForgotPIN).
 */
public final class LoginEndpoints {
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    /** At most this many email OTPs an address, and PIN messages a user. */
    private static final int OTP_LIMIT = 5, PIN_SMS_LIMIT = 3;

    private final Endpoints endpoints;
    private final State state;
    private final SecureRandom random = new SecureRandom();
    /** Users whose login asks for an OTP: customer id to the channel, "1" SMS, "2" email. */
    public final Map<String, String> loginOtp = new HashMap<>();
    /** Email OTPs sent, by address; the text messages sent, by mobile. */
    public final Map<String, List<String>> mails = new HashMap<>(), messages = new HashMap<>();
    /** Who referred a self-registered user: new customer id to the referrer's customer id. */
    public final Map<String, String> referrals = new HashMap<>();
    /** The pincode lookup: pincode to taluka, district, state. */
    public final Map<String, String[]> pincodes = new HashMap<>();

    public LoginEndpoints(Endpoints endpoints, State state) {
        this.endpoints = endpoints;
        this.state = state;
        loginOtp.put("102", "1");
        pincodes.put("411001", new String[]{"Pune City", "Pune", "Maharashtra"});
        pincodes.put("411028", new String[]{"Haveli", "Pune", "Maharashtra"});
        pincodes.put("400001", new String[]{"Mumbai City", "Mumbai", "Maharashtra"});
        pincodes.put("110001", new String[]{"New Delhi", "New Delhi", "Delhi"});
        endpoints.openEndpoint("login", this::login);
        endpoints.openEndpoint("check_mobile", this::checkMobile);
        endpoints.openEndpoint("verify_email", this::verifyEmail);
        endpoints.openEndpoint("send_email_otp", this::sendEmailOtp);
        endpoints.openEndpoint("resend_email_otp", this::sendEmailOtp);
        endpoints.openEndpoint("set_password", this::setPassword);
        endpoints.openEndpoint("registration", this::registration);
        endpoints.openEndpoint("register", this::register);
        endpoints.openEndpoint("pincode", this::pincode);
        endpoints.add("verify_pin", this::verifyPin);
        endpoints.add("fingerprint_login", this::fingerprintLogin);
        endpoints.add("forgot_pin", this::forgotPin);
    }

    /**
     * The login of Endpoints; for a user whose login asks for an OTP the session reply also says
     * so (auth "1"), with the channel (otp_type) and, for email, the address.
     */
    String login(Endpoints.Call call) throws JSONException {
        String reply = endpoints.login(call);
        State.User user = state.byMobile(call.get("mobile_number"));
        if (!reply.startsWith("{") || !loginOtp.containsKey(user.customerId)) {
            return reply;
        }
        return new JSONObject(reply).put("auth", "1").put("otp_type", loginOtp.get(user.customerId))
                .put("email", user.email).toString();
    }

    /** 1 when no account has the mobile, 2 when one has. */
    String checkMobile(Endpoints.Call call) {
        return (state.byMobile(call.get("mobile")) == null ? ResponseCodes.code01 : ResponseCodes.code02).toString();
    }

    /** 1 when no account has the email, 2 when one has. */
    String verifyEmail(Endpoints.Call call) {
        return (byEmail(call.get("email")) == null ? ResponseCodes.code01 : ResponseCodes.code02).toString();
    }

    /**
     * Mails a new 6-digit OTP and answers it; 2 no email, 1 not an email, 3 no sender address to
     * mail from, 0 when the address has had its OTPs.
     */
    String sendEmailOtp(Endpoints.Call call) {
        String email = call.get("email").trim();
        if (email.isEmpty()) {
            return "2";
        }
        if (!EMAIL.matcher(email).matches()) {
            return "1";
        }
        if (state.supportEmail == null || state.supportEmail.isEmpty()) {
            return "3";
        }
        List<String> sent = mails.computeIfAbsent(email.toLowerCase(), key -> new ArrayList<>());
        if (sent.size() >= OTP_LIMIT) {
            return "0";
        }
        String otp = String.format("%06d", random.nextInt(1000000));
        sent.add(otp);
        System.out.println("Mail to " + email + " from " + state.supportEmail + ": your OTP is " + otp);
        return otp;
    }

    /** 1 when the account of the mobile takes the new password, 2 when there is none or no password. */
    String setPassword(Endpoints.Call call) {
        State.User user = state.byMobile(call.get("mobile_number"));
        String password = call.get("new_password");
        if (user == null || password.isEmpty()) {
            return ResponseCodes.code02.toString();
        }
        user.password = password;
        return ResponseCodes.code01.toString();
    }

    /**
     * Retailer (customer type 5) or customer (6) self-registration: 1 registered, 3 the email is
     * taken, 2 anything else refused (mobile taken, a field missing).
     */
    String registration(Endpoints.Call call) {
        String type = call.get("customer_type");
        String mobile = call.get("mobile");
        if (byEmail(call.get("email")) != null) {
            return ResponseCodes.code03.toString();
        }
        if (state.byMobile(mobile) != null || !(type.equals("5") || type.equals("6")) || mobile.length() != 10
                || call.get("first_name").isEmpty() || call.get("user_password").isEmpty() || call.get("pin").length() != 4) {
            return ResponseCodes.code02.toString();
        }
        State.User user = newUser(call, type, call.get("user_password"), call.get("pin"));
        user.lastName = call.get("last_name");
        user.gstNumber = call.get("gst_number");
        for (State.User referrer : state.users.values()) {
            if (!call.get("refer_code").isEmpty() && referrer.displayId.equalsIgnoreCase(call.get("refer_code"))) {
                referrals.put(user.customerId, referrer.customerId);
            }
        }
        return ResponseCodes.code01.toString();
    }

    /**
     * Google sign-up: a new account for the signed-in email, with a password made for it; the
     * reply is the session with that password, or status 2 when the mobile or email is taken.
     */
    String register(Endpoints.Call call) throws JSONException {
        String mobile = call.get("mobile");
        String type = call.get("customer_type");
        if (state.byMobile(mobile) != null || byEmail(call.get("email")) != null || mobile.length() != 10
                || !(type.equals("5") || type.equals("6"))) {
            return new JSONObject().put("status", ResponseCodes.code02.toString()).toString();
        }
        String password = "G" + Long.toString(Math.abs(random.nextLong()), 36) + "@1";
        State.User user = newUser(call, type, password, "");
        user.lastName = "";
        user.googleEmail = user.email;
        return new JSONObject()
                .put("status", ResponseCodes.code01.toString())
                .put("customer_id", user.customerId)
                .put("token", state.newToken(user))
                .put("password", user.password).toString();
    }

    private State.User newUser(Endpoints.Call call, String type, String password, String pin) {
        int next = 101;
        for (String id : state.users.keySet()) {
            next = Math.max(next, Integer.parseInt(id) + 1);
        }
        String id = String.valueOf(next);
        State.User user = state.add(id, (type.equals("5") ? "RT" : "CT") + (1000 + next), type,
                call.get("first_name"), "", call.get("mobile"), password, pin, "0.00");
        user.email = call.get("email");
        user.businessName = call.get("business_name");
        call.copyAddress(user);
        user.kycStatus = "0";
        user.onboarded = "0";
        return user;
    }

    /** Taluka, district and state of a known pincode; 0 for any other. */
    String pincode(Endpoints.Call call) throws JSONException {
        String[] place = pincodes.get(call.get("pincode"));
        if (place == null) {
            return ResponseCodes.INVALID_PINCODE.toString();
        }
        return new JSONObject().put("taluka", place[0]).put("district", place[1]).put("state", place[2]).toString();
    }

    /** The user's PIN opens a new session (status 1, token); any other PIN gets 2. */
    String verifyPin(Endpoints.Call call) throws JSONException {
        if (call.user.pin == null || call.user.pin.isEmpty() || !call.user.pin.equals(call.get("pin"))) {
            return ResponseCodes.code02.toString();
        }
        return new JSONObject().put("status", ResponseCodes.code01.toString()).put("token", state.newToken(call.user)).toString();
    }

    /** The device confirmed the user by fingerprint: a new session. */
    String fingerprintLogin(Endpoints.Call call) throws JSONException {
        return new JSONObject().put("status", ResponseCodes.code01.toString()).put("token", state.newToken(call.user)).toString();
    }

    /** Texts the PIN to the registered mobile (1); 2 when there is no PIN or the user has had the allowed messages. */
    String forgotPin(Endpoints.Call call) {
        List<String> sent = messages.computeIfAbsent(call.user.mobile, key -> new ArrayList<>());
        if (call.user.pin == null || call.user.pin.isEmpty() || sent.size() >= PIN_SMS_LIMIT) {
            return ResponseCodes.code02.toString();
        }
        String text = "Your PIN is " + call.user.pin;
        sent.add(text);
        System.out.println("SMS to " + call.user.mobile + ": " + text);
        return ResponseCodes.code01.toString();
    }

    private State.User byEmail(String email) {
        for (State.User user : state.users.values()) {
            if (!email.isEmpty() && (email.equalsIgnoreCase(user.email) || email.equalsIgnoreCase(user.googleEmail))) {
                return user;
            }
        }
        return null;
    }
}

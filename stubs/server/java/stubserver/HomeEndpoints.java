// Part of the stand-in for the payments platform's API server (see StubServer): the home area's data.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The home area's data. The home screen reads what the core replies and the other areas' replies
 * give (wallet balance, dashboard, QR status, profile, support and refer details); this adds a
 * retailer whose KYC is not verified yet (9876543203 / kiran@123, PIN 1357, 300.00), whom the home
 * screen reminds to upload the KYC documents and whose financial services are off, and a retailer
 * whose financial services are off, who is not onboarded and has no ICICI QR (9876543204 /
 * arun@123, PIN 2580, 600.00). A tap on a service that is off asks for its activation
 * (service_status): the request is recorded for a user whose KYC is not "not verified", else the
 * KYC comes first. The privacy policy and terms are plain web pages.
 */
public final class HomeEndpoints {
    /** The users whose activation request is received and waits for the admin (customer ids). */
    final Set<String> activationRequests = new LinkedHashSet<>();

    public HomeEndpoints(Endpoints endpoints, State state) {
        if (state.byMobile("9876543203") == null) {
            State.User user = state.add("301", "RT3001", State.RETAILER, "Kiran", "Rao", "9876543203", "kiran@123", "1357", "300.00");
            user.kycStatus = "0";
            user.businessName = "Kiran Telecom";
            user.servicesOff.addAll(Arrays.asList(Endpoints.SWITCHES));
        }
        if (state.byMobile("9876543204") == null) {
            State.User user = state.add("401", "RT4001", State.RETAILER, "Arun", "Joshi", "9876543204", "arun@123", "2580", "600.00");
            user.businessName = "Arun Traders";
            user.onboarded = "0";
            user.iciciQr = false;
            user.servicesOff.addAll(Arrays.asList(Endpoints.SWITCHES));
        }
        endpoints.add("service_status", this::serviceStatus);
        endpoints.files.put("pages/privacy", page("Privacy Policy", "We keep your name, mobile number, KYC documents and"
                + " transactions only to run your account and the services you use, and share them only with the banks"
                + " and operators that carry out your transactions or where the law asks for them."));
        endpoints.files.put("pages/terms", page("Terms and Conditions", "Keep your password and PIN to yourself; every"
                + " transaction made with them is yours. Wallet money is used only for the platform's services, and a"
                + " transaction once successful is not reversed except by the operator or bank that carried it out."));
    }

    /** A plain web page (AppConfig.PRIVACY_POLICY_URL, TERMS_URL) with its title and a paragraph. */
    private static byte[] page(String title, String paragraph) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + paragraph + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /** As ToggleListener reads it: 1 the activation request is received (for DMT, AePS and micro-ATM alike), 0 KYC first. */
    String serviceStatus(Endpoints.Call call) throws JSONException {
        String received = call.user.kycStatus.equals("0") ? "0" : "1";
        if (received.equals("1") && activationRequests.add(call.user.customerId)) {
            System.out.println("Activation request from " + call.user.displayId + " (" + call.user.mobile + ")");
        }
        return new JSONObject().put("dmt_status", received).put("aeps_status", received).put("matm_status", received).toString();
    }
}

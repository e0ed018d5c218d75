// Part of the stand-in for the payments platform's API server (see StubServer): the home area's data.
package stubserver;

import app.util2.FundRequestStatus;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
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
 * KYC comes first. The privacy policy and terms are plain web pages. Each user with an ICICI QR has
 * the payments received through it (QR collections: twelve over the last four days, one failed),
 * for the QR collection report by pages and as a series of amounts by date. Kiran registered with
 * Sita's (9876543201) refer code. The dashboard carries two slider images for the carousel and, for
 * the users who have one, a popup notification (alert_type 2: an image under the notification image
 * URL); Sita has one. Every image the app loads from the server is a plain placeholder.
 */
public final class HomeEndpoints {
    /** The users whose activation request is received and waits for the admin (customer ids). */
    final Set<String> activationRequests = new LinkedHashSet<>();
    /** Each user's QR collections, newest first. */
    final Map<String, List<JSONObject>> collections = new HashMap<>();
    private static final int PAGE = 10;
    private static final String[] SLIDERS = {"sliders/1.png", "sliders/2.png"};
    /** A user's popup notification image, by customer id. */
    final Map<String, String> popups = new HashMap<>();

    public HomeEndpoints(Endpoints endpoints, State state) {
        if (state.byMobile("9876543203") == null) {
            State.User user = state.add("301", "RT3001", State.RETAILER, "Kiran", "Rao", "9876543203", "kiran@123", "1357", "300.00");
            user.kycStatus = "0";
            user.businessName = "Kiran Telecom";
            user.servicesOff.addAll(Arrays.asList(Endpoints.SWITCHES));
            if (state.users.containsKey("201")) {
                endpoints.login.referrals.put(user.customerId, "201");
            }
        }
        if (state.byMobile("9876543204") == null) {
            State.User user = state.add("401", "RT4001", State.RETAILER, "Arun", "Joshi", "9876543204", "arun@123", "2580", "600.00");
            user.businessName = "Arun Traders";
            user.onboarded = "0";
            user.iciciQr = false;
            user.servicesOff.addAll(Arrays.asList(Endpoints.SWITCHES));
        }
        for (State.User user : state.users.values()) {
            if (user.iciciQr) {
                collections.put(user.customerId, seedCollections(user));
            }
        }
        endpoints.add("service_status", this::serviceStatus);
        endpoints.add("qr_collection_count", call -> new JSONObject().put("count", String.valueOf(collections(call).size())).toString());
        endpoints.add("qr_collection_report_page", this::collectionPage);
        endpoints.add("qr_collection_report", this::collectionSeries);
        endpoints.files.put("pages/privacy", page("Privacy Policy", "We keep your name, mobile number, KYC documents and"
                + " transactions only to run your account and the services you use, and share them only with the banks"
                + " and operators that carry out your transactions or where the law asks for them."));
        endpoints.files.put("pages/terms", page("Terms and Conditions", "Keep your password and PIN to yourself; every"
                + " transaction made with them is yours. Wallet money is used only for the platform's services, and a"
                + " transaction once successful is not reversed except by the operator or bank that carried it out."));
        popups.put("201", "festive-offer.png");
        Endpoints.Handler dashboard = endpoints.find("dashboard");
        endpoints.add("dashboard", call -> {
            JSONObject reply = new JSONObject(dashboard.handle(call));
            if (popups.containsKey(call.user.customerId)) {
                reply.getJSONArray("notifications").put(new JSONObject().put("alert_type", "2").put("html_code", popups.get(call.user.customerId)));
            }
            JSONArray sliders = new JSONArray();
            for (String slider : SLIDERS) {
                sliders.put(new JSONObject().put("slider_image", slider));
            }
            return reply.put("sliders", sliders).toString();
        });
    }

    private static List<JSONObject> seedCollections(State.User user) {
        String[] payers = {"Nikhil Jain", "Pooja Kulkarni", "Imran Shaikh", "Lata Pawar"};
        LocalDateTime now = LocalDateTime.now().withNano(0);
        List<JSONObject> list = new ArrayList<>();
        try {
            for (int i = 0; i < 12; i++) {
                list.add(new JSONObject()
                        .put("transaction_id", "QR" + user.customerId + (112 - i))
                        .put("customer_name", payers[i % payers.length])
                        .put("business_name", user.businessName)
                        .put("display_id", user.displayId)
                        .put("amount", (100 + 50 * (i % 5)) + ".00")
                        .put("transaction_date", now.toLocalDate().minusDays(i / 3).atStartOfDay()
                                .plusSeconds(now.toLocalTime().toSecondOfDay() * (3 - i % 3) / 3)
                                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")))
                        .put("upi_reference_number", "41" + user.mobile.substring(6) + (500000 + i))
                        .put("status", (i == 4 ? FundRequestStatus.FAILED : FundRequestStatus.APPROVED).toString()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    private List<JSONObject> collections(Endpoints.Call call) {
        return collections.getOrDefault(call.user.customerId, new ArrayList<>());
    }

    /** QR_COLLECTION_REPORT_PAGE as x_2 mode 3 reads it: the collections from the offset, a page of them. */
    String collectionPage(Endpoints.Call call) throws JSONException {
        List<JSONObject> list = collections(call);
        int offset;
        try {
            offset = Math.max(0, Integer.parseInt(call.get("offset")));
        } catch (NumberFormatException e) {
            offset = 0;
        }
        return new JSONObject().put("status", "1")
                .put("data", new JSONArray(list.subList(Math.min(offset, list.size()), Math.min(offset + PAGE, list.size())))).toString();
    }

    /** The chart's series: each day's collected (approved) amount, by date (yyyy-MM-dd), oldest first. */
    String collectionSeries(Endpoints.Call call) throws JSONException {
        Map<String, BigDecimal> days = new TreeMap<>();
        for (JSONObject collection : collections(call)) {
            if (collection.getString("status").equals(FundRequestStatus.APPROVED.toString())) {
                days.merge(collection.getString("transaction_date").substring(0, 10), new BigDecimal(collection.getString("amount")), BigDecimal::add);
            }
        }
        JSONObject series = new JSONObject();
        for (Map.Entry<String, BigDecimal> day : days.entrySet()) {
            series.put(day.getKey(), day.getValue().toPlainString());
        }
        return series.toString();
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

    /** The image served for any path under the image base URL: a plain blue rectangle (PNG). */
    public static synchronized byte[] placeholder() {
        if (placeholder == null) {
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(600, 250, java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D graphics = image.createGraphics();
            graphics.setColor(new java.awt.Color(0x1A, 0x4F, 0x8B));
            graphics.fillRect(0, 0, 600, 250);
            graphics.dispose();
            placeholder = StubServer.png(image);
        }
        return placeholder;
    }

    private static byte[] placeholder;
}

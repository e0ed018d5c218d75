package stubserver;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The home area's data. The home screen reads what the core replies and the other areas' replies
 * give (wallet balance, dashboard, QR status, profile, support and refer details); this adds a
 * retailer whose KYC is not verified yet (9876543203 / kiran@123, PIN 1357, 300.00), whom the home
 * screen reminds to upload the KYC documents. Kiran registered with Sita's (9876543201) refer code.
 * The dashboard carries two slider images for the carousel and, for the users who have one, a popup
 * notification (alert_type 2: an image under the notification image URL); Sita has one. Every image
 * the app loads from the server is a plain placeholder.
 */
public final class HomeEndpoints {
    private static final String[] SLIDERS = {"sliders/1.png", "sliders/2.png"};
    /** A user's popup notification image, by customer id. */
    final Map<String, String> popups = new HashMap<>();

    public HomeEndpoints(Endpoints endpoints, State state) {
        if (state.byMobile("9876543203") == null) {
            State.User user = state.add("301", "RT3001", State.RETAILER, "Kiran", "Rao", "9876543203", "kiran@123", "1357", "300.00");
            user.kycStatus = "0";
            user.businessName = "Kiran Telecom";
            if (state.users.containsKey("201")) {
                endpoints.login.referrals.put(user.customerId, "201");
            }
        }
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

    /** The image served for any path under the image base URL: a plain blue rectangle (PNG). */
    public static synchronized byte[] placeholder() {
        if (placeholder == null) {
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(600, 250, java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D graphics = image.createGraphics();
            graphics.setColor(new java.awt.Color(0x1A, 0x4F, 0x8B));
            graphics.fillRect(0, 0, 600, 250);
            graphics.dispose();
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            try {
                javax.imageio.ImageIO.write(image, "png", out);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            placeholder = out.toByteArray();
        }
        return placeholder;
    }

    private static byte[] placeholder;
}

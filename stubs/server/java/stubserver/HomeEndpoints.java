package stubserver;

/**
 * The home area's data. The home screen reads what the core replies and the other areas' replies
 * give (wallet balance, dashboard, QR status, profile, support and refer details); this adds a
 * retailer whose KYC is not verified yet (9876543203 / kiran@123, PIN 1357, 300.00), whom the home
 * screen reminds to upload the KYC documents. Kiran registered with Sita's (9876543201) refer code.
 */
public final class HomeEndpoints {
    public HomeEndpoints(Endpoints endpoints, State state) {
        if (state.byMobile("9876543203") == null) {
            State.User user = state.add("301", "RT3001", State.RETAILER, "Kiran", "Rao", "9876543203", "kiran@123", "1357", "300.00");
            user.kycStatus = "0";
            user.businessName = "Kiran Telecom";
            if (state.users.containsKey("201")) {
                endpoints.login.referrals.put(user.customerId, "201");
            }
        }
    }
}

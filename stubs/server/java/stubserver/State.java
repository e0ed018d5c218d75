// Part of the stand-in for the payments platform's API server (see StubServer): the server's data.
package stubserver;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The stand-in server's data: users with their sessions and wallets, and what the jobs add.
 */
public final class State {
    public final Map<String, User> users = new LinkedHashMap<>();
    public String customerSupport = "1800 200 3000, 1800 200 3001";
    public String whatsappSupport = "9000000001";
    public String supportEmail = "support@example.com";
    public String supportAddress = "2nd Floor, Sai Plaza, FC Road, Pune 411004", supportWebsite = "www.example.com",
            supportMapLocation = "Sai Plaza, FC Road, Pune";
    /** The services the dashboard offers: name, id, type (1 recharge, 2 bill payment, 3 financial), on/off. */
    public final java.util.List<String[]> services = new java.util.ArrayList<>();
    public final java.util.List<String> news = new java.util.ArrayList<>();
    private int nextToken = 1;
    /** The app's customer types (its registration sends 5 and 6; the profile names 1 to 7). */
    public static final String WHITE_LABEL = "2", MASTER_DISTRIBUTOR = "3", RETAILER = "5", CUSTOMER = "6";

    public static final class User {
        public final String customerId;
        public String displayId, customerType, firstName, lastName, mobile, email, password, pin;
        public String address = "", pincode = "", village = "", taluka = "", district = "", state = "";
        public String dateOfBirth = "1990-01-01", aadhaarNumber = "", panNumber = "", businessName = "", gstNumber = "";
        /** The app's KYC codes: 0 not verified, 1 pending, 2 verified, 3 rejected. */
        public String kycStatus = "2", onboarded = "1";
        /** The dashboard's financial service switches (Endpoints.SWITCHES) that are off for the user. */
        public final java.util.Set<String> servicesOff = new java.util.HashSet<>();
        /** Whether the user has an ICICI QR (the profile's icici_qr). */
        public boolean iciciQr = true;
        public BigDecimal balance;
        public boolean active = true;
        public String googleEmail;
        public String token;
        public String firebaseToken = "";
        /** The KYC images the user uploaded (JPEG bytes), by the upload's part name (aadhar_file, pan_file, ...). */
        public final Map<String, byte[]> documents = new java.util.HashMap<>();

        public User(String customerId) {
            this.customerId = customerId;
        }
    }

    public User add(String customerId, String displayId, String type, String firstName, String lastName, String mobile,
                    String password, String pin, String balance) {
        User user = new User(customerId);
        user.displayId = displayId;
        user.customerType = type;
        user.firstName = firstName;
        user.lastName = lastName;
        user.mobile = mobile;
        user.email = firstName.toLowerCase() + "@example.com";
        user.password = password;
        user.pin = pin;
        user.balance = new BigDecimal(balance);
        users.put(customerId, user);
        return user;
    }

    public User byMobile(String mobile) {
        for (User user : users.values()) {
            if (user.mobile.equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    public String newToken(User user) {
        user.token = "T" + user.customerId + "-" + (nextToken++);
        return user.token;
    }

    /**
     * A retailer and a distributor to log in with, and a retailer whose account is switched off.
     */
    public static State seeded() {
        State state = new State();
        User retailer = state.add("101", "RT1001", RETAILER, "Ravi", "Kumar", "9876543210", "ravi@123", "1234", "2500.00");
        retailer.address = "12 Market Road";
        retailer.pincode = "411001";
        retailer.district = "Pune";
        retailer.state = "Maharashtra";
        retailer.businessName = "Ravi Mobile Shop";
        retailer.googleEmail = "ravi.kumar@gmail.com";
        state.add("102", "MD1002", MASTER_DISTRIBUTOR, "Meena", "Shah", "9876543211", "meena@123", "4321", "10000.00");
        state.add("103", "RT1003", RETAILER, "Off", "Line", "9876543212", "off@12345", "1111", "0.00").active = false;
        String[][] services = {
                {"Prepaid", "1", "1"}, {"Postpaid", "2", "1"}, {"DTH", "4", "1"},
                {"Electricity", "3", "2"}, {"Gas", "5", "2"}, {"Water", "6", "2"},
                {"Money Transfer", "9", "3"}, {"AEPS", "16", "3"}, {"Money Transfer 2", "27", "3"},
                {"Micro ATM", "28", "3"}, {"Aeps 2", "29", "3"}, {"Aadhaar Pay", "30", "3"}};
        for (String[] service : services) {
            state.services.add(new String[]{service[0], service[1], service[2], "1"});
        }
        state.news.add("Welcome! Recharges and bill payments are open all day.");
        return state;
    }
}

// Part of the stand-in for the payments platform's API server (see StubServer): the members, packages and commission replies.
package stubserver;

import app.util2.ResponseCodes;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The members area's replies: a distributor's access codes, downline members (list, registration
 * with a package of the member's type, fund transfers that move money between both wallets),
 * packages with their commission lines (a given commission at most one's own, a given surcharge
 * at least one's own), one's own commission, the company's and one's own bank accounts, and
 * disputes on one's transactions. Codes as the screens read them (FundTransfer, MemberRegistration,
 * Packages, CreatePackage, EditPackage, AddBank, Dispute).
 */
public final class MembersEndpoints {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    private static final Pattern IFSC = Pattern.compile("^[A-Z]{4}0[A-Z0-9]{6}$");
    /** The app's distributor type (MemberRegistration and CreatePackage send 4). */
    static final String DISTRIBUTOR = "4";
    /** How many packages a distributor may keep. */
    static final int PACKAGE_LIMIT = 5;

    /** One commission line: for an operator, commission (type 1) or surcharge (2), percent (1) or flat (2). */
    static final class Line {
        String value, type, flatPercent, status = "1";

        Line(String value, String type, String flatPercent) {
            this.value = value;
            this.type = type;
            this.flatPercent = flatPercent;
        }
    }

    static final class Package {
        final String id, owner;
        String name, customerType;
        final Map<String, Line> lines = new LinkedHashMap<>();

        Package(String id, String owner, String name, String customerType) {
            this.id = id;
            this.owner = owner;
            this.name = name;
            this.customerType = customerType;
        }
    }

    private final Endpoints endpoints;
    private final State state;
    private final SecureRandom random = new SecureRandom();
    /** Operators: id, name, service, service id. */
    final List<String[]> operators = new ArrayList<>();
    final Map<String, Package> packages = new LinkedHashMap<>();
    /** A member's upline and package, by customer id. */
    final Map<String, String> upline = new HashMap<>(), packageOf = new HashMap<>();
    /** Access codes by customer id (RequestHandler: 1 create and 2 edit packages, 5 and 6 debit and add members' funds). */
    final Map<String, List<String>> accessCodes = new HashMap<>();
    final Map<String, List<JSONObject>> banks = new HashMap<>(), disputes = new HashMap<>();
    /** The fund transfers done: time, from, to, amount, remark. */
    final List<String[]> transfers = new ArrayList<>();
    private int nextId = 1;

    public MembersEndpoints(Endpoints endpoints, State state) {
        this.endpoints = endpoints;
        this.state = state;
        operators.add(new String[]{"1", "Airtel", "Prepaid", "1"});
        operators.add(new String[]{"2", "Jio", "Prepaid", "1"});
        operators.add(new String[]{"3", "Vi", "Prepaid", "1"});
        operators.add(new String[]{"21", "Tata Play", "DTH", "4"});
        operators.add(new String[]{"4", "MSEDCL", "Electricity", "3"});
        Package own = seedPackage("0", "MASTER DISTRIBUTOR", State.MASTER_DISTRIBUTOR, "3.0", "2.5", "3.5", "3.0", "5");
        Package retail = seedPackage("102", "RETAILER GOLD", State.RETAILER, "2.0", "1.5", "2.5", "2.0", "7");
        packageOf.put("102", own.id);
        for (String member : new String[]{"101", "201"}) {
            if (state.users.containsKey(member)) {
                upline.put(member, "102");
                packageOf.put(member, retail.id);
            }
        }
        accessCodes.put("102", List.of("1", "2", "5", "6"));
        for (State.User user : state.users.values()) {
            List<JSONObject> list = new ArrayList<>();
            if (!user.firstName.isEmpty()) {
                list.add(bank(user, "1", "30010020" + user.mobile.substring(6), "SBIN0001234", "Pune Camp"));
            }
            banks.put(user.customerId, list);
        }
        endpoints.add("access_codes", this::accessCodes);
        endpoints.add("member_list", this::memberList);
        endpoints.add("fund_transfer", this::fundTransfer);
        endpoints.add("get_packages", this::getPackages);
        endpoints.add("register_member", this::registerMember);
        endpoints.add("package_list", this::packageList);
        endpoints.add("member_details", this::memberDetails);
        endpoints.add("update_member", this::updateMember);
        endpoints.add("packages", this::packages);
        endpoints.add("create_package", this::createPackage);
        endpoints.add("package_details", this::packageDetails);
        endpoints.add("update_package", this::updatePackage);
        endpoints.add("my_commission", this::myCommission);
        endpoints.add("bank_details", this::bankDetails);
        endpoints.add("banks", this::banks);
        endpoints.add("customer_banks", this::customerBanks);
        endpoints.add("add_bank", this::addBank);
        endpoints.add("dispute_summary", this::disputeSummary);
        endpoints.add("transaction_details", this::transactionDetails);
        endpoints.add("raise_dispute", this::raiseDispute);
    }

    private Package seedPackage(String owner, String name, String type, String... values) {
        Package p = new Package(String.valueOf(nextId++), owner, name, type);
        for (int i = 0; i < operators.size(); i++) {
            boolean bill = operators.get(i)[2].equals("Electricity");
            p.lines.put(operators.get(i)[0], new Line(values[i], bill ? "2" : "1", bill ? "2" : "1"));
        }
        packages.put(p.id, p);
        return p;
    }

    private static String now() {
        return TIME.format(LocalDateTime.now());
    }

    private static BigDecimal amount(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }

    private boolean isMember(State.User user, String memberId) {
        return user.customerId.equals(upline.get(memberId)) && state.users.containsKey(memberId);
    }

    String accessCodes(Endpoints.Call call) throws JSONException {
        JSONArray codes = new JSONArray();
        for (String code : accessCodes.getOrDefault(call.user.customerId, List.of())) {
            codes.put(new JSONObject().put("access_code", code));
        }
        return codes.toString();
    }

    /** The caller's downline members with their wallets (the fund transfer list and the member picker). */
    String memberList(Endpoints.Call call) throws JSONException {
        JSONArray rows = new JSONArray();
        for (State.User member : state.users.values()) {
            if (!isMember(call.user, member.customerId)) {
                continue;
            }
            Package p = packages.get(packageOf.get(member.customerId));
            rows.put(new JSONObject()
                    .put("customer_id", member.customerId)
                    .put("first_name", member.firstName)
                    .put("last_name", member.lastName)
                    .put("wallet_balance", member.balance.setScale(2, RoundingMode.HALF_UP).toPlainString())
                    .put("customer_display_id", member.displayId)
                    .put("business_name", member.businessName)
                    .put("mobile", member.mobile)
                    .put("customer_type", member.customerType)
                    .put("package_name", p == null ? "" : p.name)
                    .put("commission_type", "1")
                    .put("commission", "0")
                    .put("is_percent", "1"));
        }
        return rows.toString();
    }

    /**
     * Adds (status 1) or deducts (status 0) funds of a downline member: the money moves between
     * both wallets. 3 done, 1 not enough balance (the giver's), 2 refused (not one's member, no amount).
     */
    String fundTransfer(Endpoints.Call call) {
        String memberId = call.get("downline_id");
        BigDecimal value = amount(call.get("amount"));
        String status = call.get("status");
        List<String> codes = accessCodes.getOrDefault(call.user.customerId, List.of());
        boolean add = status.equals("1");
        if (!isMember(call.user, memberId) || value.signum() <= 0 || !(add || status.equals("0"))
                || !codes.contains(add ? "6" : "5")) {
            return ResponseCodes.code33.toString();
        }
        State.User member = state.users.get(memberId);
        State.User from = add ? call.user : member, to = add ? member : call.user;
        if (from.balance.compareTo(value) < 0) {
            return ResponseCodes.code32.toString();
        }
        endpoints.wallet.transfer(from, to, LocalDateTime.now().withNano(0), value, status);
        transfers.add(new String[]{now(), from.customerId, to.customerId, value.toPlainString(), call.get("remark")});
        return ResponseCodes.code31.toString();
    }

    private List<Package> packagesOf(State.User user, String type) {
        List<Package> list = new ArrayList<>();
        for (Package p : packages.values()) {
            if (p.owner.equals(user.customerId) && (type == null || p.customerType.equals(type))) {
                list.add(p);
            }
        }
        return list;
    }

    /** The caller's packages for one member type (registration's package picker). */
    String getPackages(Endpoints.Call call) throws JSONException {
        JSONArray rows = new JSONArray();
        for (Package p : packagesOf(call.user, call.get("type"))) {
            rows.put(new JSONObject().put("package_id", p.id).put("package_name", p.name));
        }
        return rows.toString();
    }

    /**
     * A new downline member with one of the caller's packages of its type: 1 registered (the login
     * is texted to the member's mobile), 2 refused, 3 the email is taken, 4 the mobile is taken.
     */
    String registerMember(Endpoints.Call call) {
        String type = call.get("customer_type"), mobile = call.get("mobile"), email = call.get("email");
        Package p = packages.get(call.get("package_id"));
        boolean canAdd = call.user.displayId.startsWith("MD") || call.user.displayId.startsWith("DT");
        if (!canAdd || p == null || !p.owner.equals(call.user.customerId) || !p.customerType.equals(type)
                || (type.equals(DISTRIBUTOR) && !call.user.displayId.startsWith("MD"))
                || !mobile.matches("[6-9][0-9]{9}") || !EMAIL.matcher(email).matches()
                || call.get("first_name").isEmpty() || call.get("last_name").isEmpty() || !call.get("pincode").matches("[0-9]{6}")) {
            return ResponseCodes.code26.toString();
        }
        for (State.User user : state.users.values()) {
            if (user.email.equalsIgnoreCase(email)) {
                return ResponseCodes.code27.toString();
            }
        }
        if (state.byMobile(mobile) != null) {
            return "4";
        }
        String id = String.valueOf(300 + state.users.size());
        while (state.users.containsKey(id)) {
            id = String.valueOf(Integer.parseInt(id) + 1);
        }
        String prefix = type.equals(DISTRIBUTOR) ? "DT" : type.equals(State.CUSTOMER) ? "CT" : "RT";
        String password = "pb" + (100000 + random.nextInt(900000));
        State.User member = state.add(id, prefix + id, type, call.get("first_name"), call.get("last_name"), mobile,
                password, String.valueOf(1000 + random.nextInt(9000)), "0.00");
        member.email = email;
        member.businessName = call.get("business_name");
        member.gstNumber = call.get("gst_number");
        call.copyAddress(member);
        upline.put(id, call.user.customerId);
        packageOf.put(id, p.id);
        banks.put(id, new ArrayList<>());
        System.out.println("SMS to " + mobile + ": Welcome to PayBill. Login " + mobile + ", password " + password
                + ", PIN " + member.pin);
        return ResponseCodes.code25.toString();
    }

    /** All the caller's packages (the member editor's package picker). */
    String packageList(Endpoints.Call call) throws JSONException {
        JSONArray rows = new JSONArray();
        for (Package p : packagesOf(call.user, null)) {
            rows.put(new JSONObject().put("package_id", p.id).put("package_name", p.name));
        }
        return rows.toString();
    }

    /** One of the caller's members as the member editor and the downline profile read it; else 2. */
    String memberDetails(Endpoints.Call call) throws JSONException {
        String id = call.get("downline_customer");
        if (!isMember(call.user, id)) {
            return ResponseCodes.FAILED.toString();
        }
        State.User member = state.users.get(id);
        Package p = packages.get(packageOf.get(id));
        return new JSONObject()
                .put("customer_id", member.customerId)
                .put("customer_display_id", member.displayId)
                .put("customer_type", member.customerType)
                .put("package_id", p == null ? "0" : p.id)
                .put("package_name", p == null ? "" : p.name)
                .put("business_name", member.businessName)
                .put("gst_number", member.gstNumber)
                .put("first_name", member.firstName)
                .put("middle_name", "")
                .put("last_name", member.lastName)
                .put("date_of_birth", member.dateOfBirth)
                .put("mobile", member.mobile)
                .put("email", member.email)
                .put("recharge_wallet_lock", "0")
                .put("fund_request_lock", "0")
                .put("money_transfer_wallet_lock", "0")
                .put("address", member.address)
                .put("landmark", "")
                .put("pincode", member.pincode)
                .put("village", member.village)
                .put("district", member.district)
                .put("taluka", member.taluka)
                .put("state", member.state)
                .put("kyc_status", member.kycStatus)
                .put("aadhaar_file", Endpoints.document(member, "aadhar_file"))
                .put("pan_file", Endpoints.document(member, "pan_file"))
                .put("photo_file", Endpoints.document(member, "photo_file"))
                .put("aadhaar_back_file", Endpoints.document(member, "aadhaar_back_file"))
                .put("dmt_activated", "1")
                .put("aadhaar_number", member.aadhaarNumber)
                .put("pan_number", member.panNumber)
                .put("gender", "")
                .put("marital_status", "")
                .put("occupation", "")
                .put("nominee_name", "")
                .put("nominee_relation", "")
                .put("upline", call.user.firstName + " " + call.user.lastName)
                .put("wallet_balance", member.balance.setScale(2, RoundingMode.HALF_UP).toPlainString()).toString();
    }

    /**
     * Changes one of the caller's members (the multipart's text parts): status 1 saved, else the
     * errors; a package must be the caller's of the member's type; Aadhaar and PAN stay as they
     * are once the KYC is approved (2).
     */
    String updateMember(Endpoints.Call call) throws JSONException {
        String id = call.get("downline_customer");
        JSONArray errors = new JSONArray();
        if (!isMember(call.user, id)) {
            return new JSONObject().put("status", ResponseCodes.FAILED.toString()).put("error", errors).toString();
        }
        State.User member = state.users.get(id);
        Package p = packages.get(call.get("package_id"));
        boolean kycDone = member.kycStatus.equals("2");
        String[][] checks = {
                {"first_name", ".+", "First name is required"},
                {"last_name", ".+", "Last name is required"},
                {"date_of_birth", "\\d{4}-\\d{2}-\\d{2}", "Date of birth is not valid"},
                {"pincode", "\\d{6}", "Pincode must have 6 digits"},
                {"aadhaar_number", kycDone ? ".*" : "|\\d{12}", "Aadhaar number must have 12 digits"},
                {"pan_number", kycDone ? ".*" : "|[A-Z]{5}\\d{4}[A-Z]", "PAN number is not valid"},
                {"gst_number", "|[0-9A-Z]{15}", "GST number is not valid"}};
        for (String[] check : checks) {
            if (!call.get(check[0]).trim().matches(check[1])) {
                errors.put(new JSONObject().put(check[0], check[2]));
            }
        }
        if (p == null || !p.owner.equals(call.user.customerId) || !p.customerType.equals(member.customerType)) {
            errors.put(new JSONObject().put("package_id", "Package is not valid"));
        }
        if (errors.length() > 0) {
            return new JSONObject().put("status", ResponseCodes.FAILED.toString()).put("error", errors).toString();
        }
        member.businessName = call.get("business_name").trim();
        member.gstNumber = call.get("gst_number").trim();
        member.firstName = call.get("first_name").trim();
        member.lastName = call.get("last_name").trim();
        member.dateOfBirth = call.get("date_of_birth").trim();
        member.address = call.get("address").trim();
        member.village = call.get("village").trim();
        member.pincode = call.get("pincode").trim();
        member.taluka = call.get("taluka").trim();
        member.district = call.get("district").trim();
        member.state = call.get("state").trim();
        if (!kycDone) {
            member.aadhaarNumber = call.get("aadhaar_number").trim();
            member.panNumber = call.get("pan_number").trim();
        }
        packageOf.put(id, p.id);
        return new JSONObject().put("status", ResponseCodes.SUCCESS.toString()).put("error", errors).toString();
    }

    /** The caller's packages and how many more may be made. */
    String packages(Endpoints.Call call) throws JSONException {
        JSONArray rows = new JSONArray();
        List<Package> own = packagesOf(call.user, null);
        for (Package p : own) {
            rows.put(new JSONObject().put("package_id", p.id).put("package_name", p.name).put("customer_type", p.customerType));
        }
        return new JSONObject().put("limit", new JSONObject().put("package_limit", String.valueOf(PACKAGE_LIMIT))
                .put("package_count", String.valueOf(own.size()))).put("packages", rows).toString();
    }

    /**
     * A new package (its lines start at the caller's own rates) or, with package_id, a rename:
     * 1 done, 2 refused (no access, no name, a name in use, a type not one's to give), 3 at the limit.
     */
    String createPackage(Endpoints.Call call) {
        String name = call.get("package_name").trim().toUpperCase(), type = call.get("customer_type");
        String packageId = call.get("package_id");
        List<String> codes = accessCodes.getOrDefault(call.user.customerId, List.of());
        List<Package> own = packagesOf(call.user, null);
        boolean typeOk = type.equals(State.CUSTOMER) || type.equals(State.RETAILER)
                || (type.equals(DISTRIBUTOR) && call.user.displayId.startsWith("MD"));
        if (name.isEmpty() || name.length() > 25 || !typeOk || !codes.contains(packageId.isEmpty() ? "1" : "2")) {
            return ResponseCodes.FAILED.toString();
        }
        for (Package p : own) {
            if (p.name.equals(name) && !p.id.equals(packageId)) {
                return ResponseCodes.FAILED.toString();
            }
        }
        if (!packageId.isEmpty()) {
            Package p = packages.get(packageId);
            if (p == null || !p.owner.equals(call.user.customerId)) {
                return ResponseCodes.FAILED.toString();
            }
            p.name = name;
            return ResponseCodes.SUCCESS.toString();
        }
        if (own.size() >= PACKAGE_LIMIT) {
            return ResponseCodes.LIMIT_EXCEEDED.toString();
        }
        Package p = new Package(String.valueOf(nextId++), call.user.customerId, name, type);
        Package mine = packages.get(packageOf.get(call.user.customerId));
        for (String[] operator : operators) {
            Line rate = mine == null ? null : mine.lines.get(operator[0]);
            p.lines.put(operator[0], rate == null ? new Line("0", "1", "1") : new Line(rate.value, rate.type, rate.flatPercent));
        }
        packages.put(p.id, p);
        return ResponseCodes.SUCCESS.toString();
    }

    /** A package's lines with the caller's own rate beside each (details_id is package-operator). */
    String packageDetails(Endpoints.Call call) throws JSONException {
        JSONArray rows = new JSONArray();
        Package p = packages.get(call.get("package_id"));
        if (p == null || !p.owner.equals(call.user.customerId)) {
            return rows.toString();
        }
        Package mine = packages.get(packageOf.get(call.user.customerId));
        for (String[] operator : operators) {
            Line line = p.lines.get(operator[0]);
            Line self = mine == null ? null : mine.lines.get(operator[0]);
            if (self == null) {
                self = new Line("0", line.type, line.flatPercent);
            }
            rows.put(new JSONObject()
                    .put("details_id", p.id + "-" + operator[0])
                    .put("operator_id", operator[0])
                    .put("package_id", p.id)
                    .put("operator_name", operator[1])
                    .put("status", line.status)
                    .put("self_commission", self.value)
                    .put("self_type", self.type)
                    .put("self_flat_percent", self.flatPercent)
                    .put("commission_surcharge", line.value)
                    .put("service_id", operator[3])
                    .put("service", operator[2])
                    .put("type", line.type)
                    .put("is_flat_percent", line.flatPercent)
                    .put("icon", "operators/" + operator[0] + ".png"));
        }
        return rows.toString();
    }

    /**
     * Saves a package's lines: each must be the caller's, and where it keeps the caller's own kind
     * a given commission is at most the own one and a given surcharge at least it. 1 saved, 2
     * refused (nothing is saved).
     */
    String updatePackage(Endpoints.Call call) throws JSONException {
        JSONArray list;
        try {
            list = new JSONArray(call.get("package_list"));
        } catch (JSONException e) {
            return ResponseCodes.FAILED.toString();
        }
        if (!accessCodes.getOrDefault(call.user.customerId, List.of()).contains("2") || list.length() == 0) {
            return ResponseCodes.FAILED.toString();
        }
        Package mine = packages.get(packageOf.get(call.user.customerId));
        Map<Line, String[]> changes = new LinkedHashMap<>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            String[] key = item.optString("details_id").split("-");
            Package p = key.length == 2 ? packages.get(key[0]) : null;
            Line line = p == null ? null : p.lines.get(key[1]);
            String type = item.optString("type"), flat = item.optString("is_flat_percent"), status = item.optString("status");
            BigDecimal value = amount(item.optString("commission_surcharge", "x"));
            if (line == null || !p.owner.equals(call.user.customerId) || value.signum() < 0
                    || !type.matches("[12]") || !flat.matches("[12]") || !status.matches("[12]")) {
                return ResponseCodes.FAILED.toString();
            }
            Line self = mine == null ? null : mine.lines.get(key[1]);
            if (self != null && self.type.equals(type) && self.flatPercent.equals(flat)) {
                int compared = value.compareTo(amount(self.value));
                if ((type.equals("1") && compared > 0) || (type.equals("2") && compared < 0)) {
                    return ResponseCodes.FAILED.toString();
                }
            }
            changes.put(line, new String[]{value.stripTrailingZeros().toPlainString(), type, flat, status});
        }
        for (Map.Entry<Line, String[]> change : changes.entrySet()) {
            Line line = change.getKey();
            line.value = change.getValue()[0];
            line.type = change.getValue()[1];
            line.flatPercent = change.getValue()[2];
            line.status = change.getValue()[3];
        }
        return ResponseCodes.SUCCESS.toString();
    }

    /** The caller's own rates: the active lines of the package the upline gave. */
    String myCommission(Endpoints.Call call) throws JSONException {
        JSONArray rows = new JSONArray();
        Package mine = packages.get(packageOf.get(call.user.customerId));
        if (mine == null) {
            return rows.toString();
        }
        for (String[] operator : operators) {
            Line line = mine.lines.get(operator[0]);
            if (line == null || !line.status.equals("1")) {
                continue;
            }
            rows.put(new JSONObject()
                    .put("operator_name", operator[1])
                    .put("service", operator[2])
                    .put("commission_surcharge", line.value)
                    .put("type", line.type)
                    .put("is_flat_percent", line.flatPercent)
                    .put("operator_id", operator[0])
                    .put("icon", "operators/" + operator[0] + ".png"));
        }
        return rows.toString();
    }

    /** The company's accounts to pay into. */
    String bankDetails(Endpoints.Call call) throws JSONException {
        return new JSONArray()
                .put(new JSONObject().put("name", "State Bank of India").put("account_number", "30010020003")
                        .put("ac_holder_name", "PayBill Services Pvt Ltd").put("ac_type", "2")
                        .put("branch", "Pune Main").put("ifsc", "SBIN0000454"))
                .put(new JSONObject().put("name", "HDFC Bank").put("account_number", "50200010020030")
                        .put("ac_holder_name", "PayBill Services Pvt Ltd").put("ac_type", "2")
                        .put("branch", "Shivajinagar").put("ifsc", "HDFC0000123")).toString();
    }

    /** The banks one's account may be at: AepsEndpoints' one bank list, a bank's id its place in it. */
    private JSONArray bankNames(Endpoints.Call call) throws JSONException {
        return new JSONObject(endpoints.find("bank_list").handle(call)).getJSONArray("data");
    }

    String banks(Endpoints.Call call) throws JSONException {
        JSONArray rows = new JSONArray(), names = bankNames(call);
        for (int i = 0; i < names.length(); i++) {
            rows.put(new JSONObject().put("bank_id", String.valueOf(i + 1)).put("name", names.getJSONObject(i).getString("bank_name")));
        }
        return rows.toString();
    }

    private JSONObject bank(State.User user, String bankId, String account, String ifsc, String branch) {
        try {
            return new JSONObject().put("id", String.valueOf(nextId++)).put("ac_holder_name", user.firstName + " " + user.lastName)
                    .put("bank_id", bankId).put("ac_type", "1").put("account_number", account).put("ifsc", ifsc)
                    .put("branch", branch).put("mobile_number", user.mobile);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    String customerBanks(Endpoints.Call call) throws JSONException {
        JSONArray rows = new JSONArray(), names = bankNames(call);
        for (JSONObject account : banks.computeIfAbsent(call.user.customerId, k -> new ArrayList<>())) {
            int index = Integer.parseInt(account.getString("bank_id")) - 1;
            rows.put(new JSONObject(account.toString()).put("name", names.getJSONObject(index).getString("bank_name")));
        }
        return rows.toString();
    }

    /**
     * Saves one of the caller's accounts (with id, changes it): a listed bank, holder, account
     * number, type 1 or 2, an IFSC of its form, branch and a mobile; an account number once.
     * 1 saved, 2 not saved.
     */
    String addBank(Endpoints.Call call) throws JSONException {
        List<JSONObject> own = banks.computeIfAbsent(call.user.customerId, k -> new ArrayList<>());
        String id = call.get("id"), account = call.get("account_number").trim(), bankId = call.get("bank_id");
        int bank = bankId.matches("[0-9]{1,3}") ? Integer.parseInt(bankId) : 0;
        if (bank < 1 || bank > bankNames(call).length() || call.get("ac_holder_name").trim().isEmpty()
                || !account.matches("[0-9]{6,18}") || !call.get("ac_type").matches("[12]")
                || !IFSC.matcher(call.get("ifsc").trim().toUpperCase()).matches() || call.get("branch").trim().isEmpty()
                || !call.get("mobile_number").matches("[6-9][0-9]{9}")) {
            return ResponseCodes.BANK_NOT_SAVED.toString();
        }
        JSONObject target = null;
        for (JSONObject row : own) {
            if (row.getString("account_number").equals(account) && !row.getString("id").equals(id)) {
                return ResponseCodes.BANK_NOT_SAVED.toString();
            }
            if (row.getString("id").equals(id)) {
                target = row;
            }
        }
        if (!id.isEmpty() && target == null) {
            return ResponseCodes.BANK_NOT_SAVED.toString();
        }
        if (target == null) {
            target = new JSONObject().put("id", String.valueOf(nextId++));
            own.add(target);
        }
        target.put("ac_holder_name", call.get("ac_holder_name").trim()).put("bank_id", String.valueOf(bank))
                .put("ac_type", call.get("ac_type")).put("account_number", account)
                .put("ifsc", call.get("ifsc").trim().toUpperCase()).put("branch", call.get("branch").trim())
                .put("mobile_number", call.get("mobile_number"));
        return ResponseCodes.BANK_SAVED.toString();
    }

    /** The caller's transaction with this id: a recharge of the wallet's history, or a money transfer. */
    private JSONObject transaction(Endpoints.Call call, String txnId, boolean dmt) throws JSONException {
        if (txnId.isEmpty()) {
            return null;
        }
        if (!dmt) {
            JSONArray rows = new JSONArray(endpoints.find("transaction_history")
                    .handle(new Endpoints.Call(new JSONObject().put("recharge_id", txnId), call.user)));
            return rows.length() > 0 ? rows.getJSONObject(0) : null;
        }
        JSONArray rows = new JSONArray(endpoints.find("dmt_transactions")
                .handle(new Endpoints.Call(new JSONObject().put("transaction_id", txnId), call.user)));
        return rows.length() > 0 ? rows.getJSONObject(0) : null;
    }

    /** 1 when the caller has a transaction of this id, else 2. */
    String transactionDetails(Endpoints.Call call) throws JSONException {
        return (transaction(call, call.get("txn_id").trim(), call.get("dispute_type").equals("2")) != null
                ? ResponseCodes.TRANSACTION_FOUND : ResponseCodes.TRANSACTION_NOT_FOUND).toString();
    }

    /** A dispute on one of the caller's transactions: 1 raised (pending), 2 refused, 3 one is open already. */
    String raiseDispute(Endpoints.Call call) throws JSONException {
        String txnId = call.get("txn_id").trim(), type = call.get("dispute_type").equals("2") ? "2" : "1";
        JSONObject transaction = transaction(call, txnId, type.equals("2"));
        if (transaction == null || call.get("msg").trim().isEmpty()) {
            return ResponseCodes.DISPUTE_FAILED.toString();
        }
        List<JSONObject> own = disputes.computeIfAbsent(call.user.customerId, k -> new ArrayList<>());
        for (JSONObject dispute : own) {
            if (dispute.getString("txn_id").equals(txnId) && dispute.getString("dispute_type").equals(type)) {
                return ResponseCodes.DISPUTE_ALREADY_RAISED.toString();
            }
        }
        JSONObject dispute = new JSONObject().put("dispute_id", String.valueOf(nextId++)).put("txn_id", txnId)
                .put("dispute_type", type).put("dispute_message", call.get("msg").trim()).put("status", "1")
                .put("admin_remark", "").put("dispute_date", now());
        own.add(dispute);
        return ResponseCodes.DISPUTE_RAISED.toString();
    }

    /** The caller's disputes of one kind (2 money transfer, else the others), newest first. */
    String disputeSummary(Endpoints.Call call) throws JSONException {
        String type = call.get("dispute_type").equals("2") ? "2" : "1";
        JSONArray rows = new JSONArray();
        List<JSONObject> own = disputes.getOrDefault(call.user.customerId, List.of());
        for (int i = own.size() - 1; i >= 0; i--) {
            if (own.get(i).getString("dispute_type").equals(type)) {
                rows.put(own.get(i));
            }
        }
        return rows.toString();
    }
}

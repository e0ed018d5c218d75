package stubserver;

import app.util2.FundRequestStatus;
import app.util2.ResponseCodes;
import app.util2.TransactionStatus;
import app.util2.TransactionType;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The profile and settings replies (password, PIN, refer and earn) and the reports' (the wallet
 * ledger as the transaction report reads it).
 */
public final class ProfileEndpoints {
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** One wallet movement as the transaction report lists it. */
    static final class Entry {
        final int id;
        final Integer type;
        final LocalDateTime at;
        final BigDecimal amount, commission;
        /** A recharge's number and operator; a transfer's sender's name and display id. */
        final String number, operator, status, reference;
        /** The balance the row carries: for a recharge before its commission, else after the row. */
        BigDecimal walletBalance = BigDecimal.ZERO;

        Entry(int id, Integer type, LocalDateTime at, String amount, String commission, String number, String operator,
              String status, String reference) {
            this.id = id;
            this.type = type;
            this.at = at;
            this.amount = new BigDecimal(amount);
            this.commission = new BigDecimal(commission);
            this.number = number;
            this.operator = operator;
            this.status = status;
            this.reference = reference;
        }

        boolean isRecharge() {
            return type.equals(TransactionType.RECHARGE);
        }

        /** The wallet's balance after the row. */
        BigDecimal after() {
            return isRecharge() ? walletBalance.add(commission) : walletBalance;
        }

        /** What the row did to the wallet: a recharge takes its amount less the commission. */
        BigDecimal change() {
            if (isRecharge()) {
                return status.equals(TransactionStatus.SUCCESS.toString()) ? commission.subtract(amount) : BigDecimal.ZERO;
            }
            if (type.equals(TransactionType.FUND_REQUEST)) {
                return status.equals(FundRequestStatus.APPROVED.toString()) ? amount : BigDecimal.ZERO;
            }
            return amount;
        }
    }

    /** An Aadhaar eKYC waiting for the OTP sent to the user's mobile. */
    static final class Ekyc {
        final String customerId, reference, hash, otp;

        Ekyc(String customerId, String reference, String hash, String otp) {
            this.customerId = customerId;
            this.reference = reference;
            this.hash = hash;
            this.otp = otp;
        }
    }

    /** A user's refer-and-earn terms and the mobiles that joined with the code. */
    static final class Referral {
        String code;
        final List<String> referred = new ArrayList<>();
    }

    private final State state;
    private final Map<String, List<Entry>> ledgers = new HashMap<>();
    private final Map<String, Referral> referrals = new HashMap<>();
    private final Map<String, Ekyc> ekycs = new HashMap<>();
    /** The customers whose Aadhaar eKYC is verified. */
    public final java.util.Set<String> ekycVerified = new java.util.HashSet<>();
    /** The eKYC OTPs sent, each as {mobile, otp}: the texts that reach the user's phone. */
    public final List<String[]> sentOtps = new ArrayList<>();
    private final java.security.SecureRandom random = new java.security.SecureRandom();
    private int nextEntry = 1;
    public int maxRefer = 10;
    public String minimumAmount = "500.00", cashbackAmount = "50.00";

    public ProfileEndpoints(Endpoints endpoints, State state) {
        this.state = state;
        endpoints.add("change_password", this::changePassword);
        endpoints.add("change_pin", this::changePin);
        endpoints.add("refer_details", this::referDetails);
        endpoints.add("update_profile", this::updateProfile);
        endpoints.add("verify_otp", this::verifyOtp);
        endpoints.add("transaction_report", this::transactionReport);
        endpoints.add("recharge_summary", this::rechargeSummary);
        endpoints.add("self_credit_debit_report", this::selfCreditDebitReport);
        endpoints.add("my_earning", this::myEarning);
        endpoints.add("todays_sales_report", this::salesReport);
        seed();
    }

    /**
     * Each user's refer code is their display id; the retailer has one referral. The retailer's
     * ledger, ending at the wallet's balance: 500.00 from the distributor five days ago, a fund
     * request of 2000.00 approved three days ago, recharges of 99.00 yesterday and 199.00 today.
     */
    private void seed() {
        for (State.User user : state.users.values()) {
            Referral referral = new Referral();
            referral.code = user.displayId;
            referrals.put(user.customerId, referral);
            ledgers.put(user.customerId, new ArrayList<>());
        }
        State.User retailer = state.users.get("101");
        State.User upline = state.users.get("102");
        if (retailer == null || upline == null) {
            return;
        }
        referrals.get("101").referred.add("9876500001");
        LocalDateTime now = LocalDateTime.now().withNano(0);
        LocalDateTime today = now.minusMinutes(5).toLocalDate().equals(now.toLocalDate()) ? now.minusMinutes(5) : now.toLocalDate().atStartOfDay();
        String success = TransactionStatus.SUCCESS.toString();
        List<Entry> ledger = ledgers.get("101");
        ledger.add(new Entry(nextEntry++, TransactionType.FUND_TRANSFER, now.minusDays(5), "500.00", "0.00",
                upline.firstName + " " + upline.lastName, upline.displayId, "1", "Opening stock"));
        ledger.add(new Entry(nextEntry++, TransactionType.FUND_REQUEST, now.minusDays(3), "2000.00", "0.00", "", "",
                FundRequestStatus.APPROVED.toString(), "UTR4471200"));
        ledger.add(new Entry(nextEntry++, TransactionType.RECHARGE, now.minusDays(1), "99.00", "1.98", "9812345678", "Airtel", success, "AT7730412"));
        ledger.add(new Entry(nextEntry++, TransactionType.RECHARGE, today, "199.00", "3.98", "9812345678", "Airtel", success, "AT7731005"));
        BigDecimal balance = retailer.balance;
        for (Entry entry : ledger) {
            balance = balance.subtract(entry.change());
        }
        for (Entry entry : ledger) {
            balance = balance.add(entry.change());
            entry.walletBalance = entry.isRecharge() ? balance.subtract(entry.commission) : balance;
        }
    }

    /** A recharge or bill payment (RechargeEndpoints) joins the user's reports; balance is after it. */
    void recharged(State.User user, BigDecimal balance, String operator, String number, BigDecimal amount, String reference) {
        Entry entry = new Entry(nextEntry++, TransactionType.RECHARGE, LocalDateTime.now().withNano(0), amount.toPlainString(), "0.00",
                number, operator, TransactionStatus.SUCCESS.toString(), reference);
        entry.walletBalance = balance;
        ledgers.computeIfAbsent(user.customerId, id -> new ArrayList<>()).add(entry);
    }

    /**
     * ChangePassword's codes: 2 (code18) wrong old password, 3 (code19) changed, 4 (code20) a new
     * password that isn't one (under 8 characters); the session then ends with the app's logout,
     * and the next login needs the new password.
     */
    String changePassword(Endpoints.Call call) {
        String old = call.get("old_password"), next = call.get("new_password");
        if (!old.equals(call.user.password)) {
            return ResponseCodes.code18.toString();
        }
        if (next.length() < 8) {
            return ResponseCodes.code20.toString();
        }
        call.user.password = next;
        return ResponseCodes.code19.toString();
    }

    /**
     * ChangePIN's codes: 1 (code39) wrong old PIN, 2 (code21) changed, 3 (code22) a new PIN that
     * isn't four digits.
     */
    String changePin(Endpoints.Call call) {
        String old = call.get("old_pin"), next = call.get("new_pin");
        if (!old.equals(call.user.pin)) {
            return ResponseCodes.code39.toString();
        }
        if (!next.matches("\\d{4}")) {
            return ResponseCodes.code22.toString();
        }
        call.user.pin = next;
        return ResponseCodes.code21.toString();
    }

    /**
     * Profile1's update: the fields it sends are checked (a date of birth, a 6-digit pincode, a
     * 12-digit Aadhaar number, a PAN, a 15-character GST number when given); each fault is one entry
     * of "error", else the profile takes the values and the status is UPDATED.
     */
    String updateProfile(Endpoints.Call call) throws JSONException {
        if (call.json.has("aadhaar")) {
            return startEkyc(call);
        }
        JSONArray errors = new JSONArray();
        String[][] checks = {
                {"first_name", ".+", "First name is required"},
                {"last_name", ".+", "Last name is required"},
                {"date_of_birth", "\\d{4}-\\d{2}-\\d{2}", "Date of birth is not valid"},
                {"pincode", "\\d{6}", "Pincode must have 6 digits"},
                {"aadhaar_number", "\\d{12}", "Aadhaar number must have 12 digits"},
                {"pan_number", "[A-Z]{5}\\d{4}[A-Z]", "PAN number is not valid"},
                {"gst_number", "|[0-9A-Z]{15}", "GST number is not valid"}};
        for (String[] check : checks) {
            if (!call.get(check[0]).matches(check[1])) {
                errors.put(new JSONObject().put(check[0], check[2]));
            }
        }
        if (errors.length() > 0) {
            return new JSONObject().put("status", ResponseCodes.FAILED.toString()).put("error", errors).toString();
        }
        State.User user = call.user;
        user.firstName = call.get("first_name");
        user.lastName = call.get("last_name");
        call.copyAddress(user);
        user.aadhaarNumber = call.get("aadhaar_number");
        user.panNumber = call.get("pan_number");
        user.businessName = call.get("business_name");
        user.gstNumber = call.get("gst_number");
        return new JSONObject().put("status", ResponseCodes.UPDATED.toString()).put("error", new JSONArray()).toString();
    }

    /**
     * The Aadhaar eKYC's first step (update_profile with mobile, pan, email, aadhaar, latitude,
     * longitude and ip): for the user's own mobile, a 12-digit Aadhaar number and a PAN, a 6-digit OTP
     * is texted to the mobile and status "1" carries the reference and hash to verify it with.
     */
    String startEkyc(Endpoints.Call call) throws JSONException {
        String fault = !call.get("mobile").equals(call.user.mobile) ? "The mobile number is not yours"
                : !call.get("aadhaar").matches("\\d{12}") ? "Aadhaar number must have 12 digits"
                : !call.get("pan").matches("[A-Z]{5}\\d{4}[A-Z]") ? "PAN number is not valid"
                : call.get("ip").isEmpty() ? "The device's IP address is missing" : null;
        if (fault != null) {
            return new JSONObject().put("status", "0").put("message", fault).toString();
        }
        Ekyc ekyc = new Ekyc(call.user.customerId, "EKYC" + (ekycs.size() + 1001),
                Long.toHexString(random.nextLong()), String.format("%06d", random.nextInt(1000000)));
        ekycs.put(ekyc.reference, ekyc);
        sentOtps.add(new String[]{call.user.mobile, ekyc.otp});
        System.out.println("SMS to " + call.user.mobile + ": your eKYC OTP is " + ekyc.otp);
        return new JSONObject().put("status", "1").put("message", "OTP sent to the mobile linked with the Aadhaar number")
                .put("data", new JSONObject().put("otpReferenceID", ekyc.reference).put("hash", ekyc.hash)).toString();
    }

    /** The eKYC's second step: the OTP of the user's reference and hash verifies the eKYC once. */
    String verifyOtp(Endpoints.Call call) throws JSONException {
        Ekyc ekyc = ekycs.get(call.get("otpReferenceID"));
        if (ekyc == null || !ekyc.customerId.equals(call.user.customerId) || !ekyc.hash.equals(call.get("hash"))) {
            return new JSONObject().put("status", "0").put("message", "The verification has expired; start again").toString();
        }
        if (!ekyc.otp.equals(call.get("otp"))) {
            return new JSONObject().put("status", "0").put("message", "Invalid OTP").toString();
        }
        ekycs.remove(ekyc.reference);
        ekycVerified.add(call.user.customerId);
        return new JSONObject().put("status", "1").put("message", "eKYC verified").toString();
    }

    String referDetails(Endpoints.Call call) throws JSONException {
        Referral referral = referrals.computeIfAbsent(call.user.customerId, id -> new Referral());
        if (referral.code == null) {
            referral.code = call.user.displayId;
        }
        JSONObject conditions = new JSONObject()
                .put("max_refer", String.valueOf(maxRefer))
                .put("minimum_amount", minimumAmount)
                .put("refer_message", "Join me on PayBill with my code " + referral.code)
                .put("refer_image", "")
                .put("cashback_amount", cashbackAmount)
                .put("is_flat_percent", "1");
        return new JSONObject()
                .put("refer_code", referral.code)
                .put("conditions", conditions)
                .put("refer_count", String.valueOf(referral.referred.size())).toString();
    }

    /**
     * The user's wallet rows, newest first: one recharge by recharge_id, else those whose date lies
     * within from_date and to_date (yyyy-MM-dd; empty leaves that side open) and whose number
     * contains the number asked for.
     */
    String transactionReport(Endpoints.Call call) throws JSONException {
        JSONArray rows = new JSONArray();
        if (!call.get("id").equals(call.user.customerId)) {
            return rows.toString();
        }
        String rechargeId = call.get("recharge_id"), number = call.get("number");
        LocalDate from = date(call.get("from_date")), to = date(call.get("to_date"));
        List<Entry> ledger = ledgers.getOrDefault(call.user.customerId, new ArrayList<>());
        for (int i = ledger.size() - 1; i >= 0; i--) {
            Entry entry = ledger.get(i);
            LocalDate day = entry.at.toLocalDate();
            boolean wanted = call.json.has("recharge_id")
                    ? entry.isRecharge() && String.valueOf(entry.id).equals(rechargeId)
                    : (from == null || !day.isBefore(from)) && (to == null || !day.isAfter(to)) && (entry.isRecharge() ? entry.number : "").contains(number);
            if (wanted) {
                rows.put(row(entry, call.user.customerId));
            }
        }
        return rows.toString();
    }

    /**
     * The blank certificate (GET AppConfig.CERTIFICATE_URL) that ViewCertificate writes the user's
     * name, address, code and signature on: a framed white PNG with a heading bar and the lines they
     * go on (no text, so no fonts are needed).
     */
    public static synchronized byte[] certificate() {
        if (certificate == null) {
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(800, 600, java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D graphics = image.createGraphics();
            graphics.setColor(java.awt.Color.WHITE);
            graphics.fillRect(0, 0, 800, 600);
            graphics.setColor(new java.awt.Color(0x1A, 0x4F, 0x8B));
            graphics.setStroke(new java.awt.BasicStroke(12));
            graphics.drawRect(20, 20, 760, 560);
            graphics.fillRect(150, 100, 500, 8);
            graphics.setStroke(new java.awt.BasicStroke(2));
            graphics.drawLine(200, 330, 600, 330);
            graphics.drawLine(180, 520, 320, 520);
            graphics.drawLine(520, 520, 660, 520);
            graphics.dispose();
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            try {
                javax.imageio.ImageIO.write(image, "png", out);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            certificate = out.toByteArray();
        }
        return certificate;
    }

    private static byte[] certificate;

    /**
     * RechargeReport's totals of the successful recharges: amount and count today, yesterday, this
     * month and last month, and this month's commission.
     */
    String rechargeSummary(Endpoints.Call call) throws JSONException {
        LocalDate today = LocalDate.now();
        BigDecimal[] amounts = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
        int[] counts = new int[4];
        BigDecimal commission = BigDecimal.ZERO;
        for (Entry entry : ledgers.getOrDefault(call.user.customerId, new ArrayList<>())) {
            if (!entry.isRecharge() || !entry.status.equals(TransactionStatus.SUCCESS.toString())) {
                continue;
            }
            LocalDate day = entry.at.toLocalDate();
            boolean[] within = {day.equals(today), day.equals(today.minusDays(1)),
                    day.withDayOfMonth(1).equals(today.withDayOfMonth(1)),
                    day.withDayOfMonth(1).equals(today.withDayOfMonth(1).minusMonths(1))};
            for (int i = 0; i < 4; i++) {
                if (within[i]) {
                    amounts[i] = amounts[i].add(entry.amount);
                    counts[i]++;
                }
            }
            if (within[2]) {
                commission = commission.add(entry.commission);
            }
        }
        String[] names = {"todays_recharge", "yesterdays_recharge", "current_month_recharge", "last_month_recharge"};
        JSONObject reply = new JSONObject().put("commission", commission.toPlainString());
        for (int i = 0; i < 4; i++) {
            reply.put(names[i], new JSONObject().put("amount", amounts[i].toPlainString()).put("r_count", String.valueOf(counts[i])));
        }
        return reply.toString();
    }

    /**
     * The credit/debit report of the user's own wallet: the funds members moved into it (status 1
     * credit), newest first, within from_date and to_date.
     */
    String selfCreditDebitReport(Endpoints.Call call) throws JSONException {
        JSONArray rows = new JSONArray();
        LocalDate from = date(call.get("from_date")), to = date(call.get("to_date"));
        List<Entry> ledger = ledgers.getOrDefault(call.user.customerId, new ArrayList<>());
        for (int i = ledger.size() - 1; i >= 0; i--) {
            Entry entry = ledger.get(i);
            LocalDate day = entry.at.toLocalDate();
            if (entry.type.equals(TransactionType.FUND_TRANSFER) && (from == null || !day.isBefore(from)) && (to == null || !day.isAfter(to))) {
                rows.put(new JSONObject()
                        .put("transfer_date", entry.at.format(STAMP))
                        .put("amount", entry.amount.toPlainString())
                        .put("status", entry.status)
                        .put("narration", entry.reference)
                        .put("transferer_name", entry.number)
                        .put("customer_display_id", entry.operator));
            }
        }
        return rows.toString();
    }

    /**
     * MyEarning's rows: the successful recharges and their commission (credit_amount), newest
     * first; the first load sends only the id, a search the number and dates too.
     */
    String myEarning(Endpoints.Call call) throws JSONException {
        JSONArray rows = new JSONArray();
        if (!call.get("id").equals(call.user.customerId)) {
            return rows.toString();
        }
        LocalDate from = date(call.get("from_date")), to = date(call.get("to_date"));
        List<Entry> ledger = ledgers.getOrDefault(call.user.customerId, new ArrayList<>());
        for (int i = ledger.size() - 1; i >= 0; i--) {
            Entry entry = ledger.get(i);
            LocalDate day = entry.at.toLocalDate();
            if (entry.isRecharge() && entry.status.equals(TransactionStatus.SUCCESS.toString()) && entry.number.contains(call.get("number"))
                    && (from == null || !day.isBefore(from)) && (to == null || !day.isAfter(to))) {
                rows.put(new JSONObject()
                        .put("number", entry.number)
                        .put("recharge_amount", entry.amount.toPlainString())
                        .put("operator_id", "1")
                        .put("operator_name", entry.operator)
                        .put("service", "Prepaid")
                        .put("credit_amount", entry.commission.toPlainString())
                        .put("debit_amount", "0.00")
                        .put("wallet_balance", entry.after().toPlainString())
                        .put("transaction_type", TransactionType.COMMISSION.toString())
                        .put("txn_id", entry.reference)
                        .put("remark", "Commission on recharge of " + entry.number)
                        .put("recharge_date", entry.at.format(STAMP))
                        .put("name", call.user.firstName + " " + call.user.lastName)
                        .put("icon", "operators/1.png"));
            }
        }
        return rows.toString();
    }

    /**
     * TodaysSalesReport's tiles for the days from_date to to_date: the wallet's balance before and
     * after them, and what moved it; "1" when the dates are missing or the wrong way round.
     */
    String salesReport(Endpoints.Call call) throws JSONException {
        LocalDate from = date(call.get("from_date")), to = date(call.get("to_date"));
        if (from == null || to == null || from.isAfter(to)) {
            return "1";
        }
        List<Entry> ledger = ledgers.getOrDefault(call.user.customerId, new ArrayList<>());
        BigDecimal opening = ledger.isEmpty() ? call.user.balance : ledger.get(0).after().subtract(ledger.get(0).change());
        BigDecimal closing = null, recharged = BigDecimal.ZERO, added = BigDecimal.ZERO, commission = BigDecimal.ZERO;
        for (Entry entry : ledger) {
            LocalDate day = entry.at.toLocalDate();
            if (day.isBefore(from)) {
                opening = entry.after();
            } else if (!day.isAfter(to)) {
                closing = entry.after();
                if (entry.isRecharge() && entry.status.equals(TransactionStatus.SUCCESS.toString())) {
                    recharged = recharged.add(entry.amount);
                    commission = commission.add(entry.commission);
                } else if (!entry.isRecharge()) {
                    added = added.add(entry.change());
                }
            }
        }
        return new JSONObject()
                .put("opening_balance", opening.toPlainString())
                .put("closing_balance", (closing == null ? opening : closing).toPlainString())
                .put("total_recharge", recharged.toPlainString())
                .put("add_balance", added.toPlainString())
                .put("transfer_amt", "0.00")
                .put("refund_amt", "0.00")
                .put("commission", commission.toPlainString())
                .put("surcharge", "0.00").toString();
    }

    private static LocalDate date(String text) {
        try {
            return text.isEmpty() ? null : LocalDate.parse(text);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static JSONObject row(Entry entry, String customerId) throws JSONException {
        boolean recharge = entry.isRecharge();
        boolean request = entry.type.equals(TransactionType.FUND_REQUEST);
        boolean transfer = entry.type.equals(TransactionType.FUND_TRANSFER);
        String at = entry.at.format(STAMP), amount = entry.amount.toPlainString();
        return new JSONObject()
                .put("wallet_id", String.valueOf(entry.id))
                .put("credit_amount", recharge ? "0.00" : amount)
                .put("debit_amount", recharge ? amount : "0.00")
                .put("wallet_balance", entry.walletBalance.toPlainString())
                .put("transaction_type", entry.type.toString())
                .put("fund_request_id", request ? String.valueOf(entry.id) : "")
                .put("fund_transfer_id", transfer ? String.valueOf(entry.id) : "")
                .put("recharge_id", recharge ? String.valueOf(entry.id) : "")
                .put("commission", entry.commission.toPlainString())
                .put("surcharge", "0.00")
                .put("operator_id", recharge ? "1" : "")
                .put("number", recharge ? entry.number : "")
                .put("recharge_amount", recharge ? amount : "")
                .put("recharge_date", recharge ? at : "")
                .put("operator_name", recharge ? entry.operator : "")
                .put("recharge_status", recharge ? entry.status : "")
                .put("api_message", recharge ? "Recharge successful" : "")
                .put("operator_reference", recharge ? entry.reference : "")
                .put("request_date", request ? at : "")
                .put("request_amount", request ? amount : "")
                .put("utr_number", request ? entry.reference : "")
                .put("request_status", request ? entry.status : "")
                .put("transfer_date", transfer ? at : "")
                .put("transfer_amount", transfer ? amount : "")
                .put("transfer_status", transfer ? entry.status : "")
                .put("downline_id", transfer ? customerId : "")
                .put("member_name", transfer ? entry.number : "")
                .put("icon", recharge ? "operators/1.png" : "")
                .put("created_at", at);
    }
}

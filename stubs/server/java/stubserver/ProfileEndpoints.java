// Part of the stand-in for the payments platform's API server (see StubServer): the profile and report replies.
package stubserver;

import app.util2.ResponseCodes;
import app.util2.TransactionStatus;
import app.util2.TransactionType;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stubserver.WalletEndpoints.Entry;

/**
 * The profile and settings replies (password, PIN, refer and earn) and the reports', which read
 * the wallet's ledgers (WalletEndpoints): one's own, and a distributor's member reports.
 */
public final class ProfileEndpoints {
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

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

    private final Endpoints endpoints;
    private final State state;
    private final Map<String, Ekyc> ekycs = new HashMap<>();
    /** The customers whose Aadhaar eKYC is verified. */
    public final java.util.Set<String> ekycVerified = new java.util.HashSet<>();
    /** The eKYC OTPs sent, each as {mobile, otp}: the texts that reach the user's phone. */
    public final List<String[]> sentOtps = new ArrayList<>();
    private final java.security.SecureRandom random = new java.security.SecureRandom();
    public int maxRefer = 10;
    public String minimumAmount = "500.00", cashbackAmount = "50.00";

    public ProfileEndpoints(Endpoints endpoints, State state) {
        this.endpoints = endpoints;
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
        endpoints.add("member_report", call -> endpoints.find("member_list").handle(call));
        endpoints.add("member_credit_debit_report", call -> creditDebit(call.user, date(call.get("from_date")),
                date(call.get("to_date")), true).toString());
        endpoints.add("member_transaction_history", call -> member(call, "id") == null ? ResponseCodes.FAILED.toString()
                : endpoints.find("transaction_history").handle(new Endpoints.Call(call.json, member(call, "id"))));
        endpoints.add("member_profit_report", this::memberProfitReport);
        endpoints.add("member_wallet_topup", this::memberWalletTopup);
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
        for (String part : Endpoints.DOCUMENTS) {
            if (call.json.has("file:" + part)) {
                user.documents.put(part, call.get("file:" + part).getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
            }
        }
        // A KYC not yet verified that comes with its five documents waits for the admin's check.
        if (user.kycStatus.equals("0") && java.util.Arrays.stream(Endpoints.DOCUMENTS).allMatch(part -> call.json.has("file:" + part))) {
            user.kycStatus = "1";
        }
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

    /** Refer and earn: the code is the user's display id; the count, the accounts registered with it. */
    String referDetails(Endpoints.Call call) throws JSONException {
        int count = java.util.Collections.frequency(endpoints.login.referrals.values(), call.user.customerId);
        JSONObject conditions = new JSONObject()
                .put("max_refer", String.valueOf(maxRefer))
                .put("minimum_amount", minimumAmount)
                .put("refer_message", "Join me on PayBill with my code " + call.user.displayId)
                .put("refer_image", "")
                .put("cashback_amount", cashbackAmount)
                .put("is_flat_percent", "1");
        return new JSONObject()
                .put("refer_code", call.user.displayId)
                .put("conditions", conditions)
                .put("refer_count", String.valueOf(count)).toString();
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
        List<Entry> ledger = endpoints.wallet.ledger(call.user);
        for (int i = ledger.size() - 1; i >= 0; i--) {
            Entry entry = ledger.get(i);
            boolean recharge = entry.is(TransactionType.RECHARGE);
            boolean wanted = call.json.has("recharge_id")
                    ? recharge && entry.txnId.equals(rechargeId)
                    : within(entry, from, to) && (recharge ? entry.number : "").contains(number);
            // A recharge's row carries its commission and surcharge.
            if (wanted && !entry.is(TransactionType.COMMISSION) && !entry.is(TransactionType.SURCHARGE)) {
                rows.put(row(entry, call.user));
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
            certificate = StubServer.png(image);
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
        for (Entry entry : endpoints.wallet.ledger(call.user)) {
            boolean recharge = entry.is(TransactionType.RECHARGE) && entry.status.equals(TransactionStatus.SUCCESS.toString());
            if (!recharge && !entry.is(TransactionType.COMMISSION)) {
                continue;
            }
            LocalDate day = entry.at.toLocalDate();
            boolean[] within = {day.equals(today), day.equals(today.minusDays(1)),
                    day.withDayOfMonth(1).equals(today.withDayOfMonth(1)),
                    day.withDayOfMonth(1).equals(today.withDayOfMonth(1).minusMonths(1))};
            for (int i = 0; i < 4 && recharge; i++) {
                if (within[i]) {
                    amounts[i] = amounts[i].add(entry.debit);
                    counts[i]++;
                }
            }
            if (within[2] && !recharge) {
                commission = commission.add(entry.credit);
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
     * The credit/debit report of the user's own wallet: the fund transfers into it (status 1
     * credit) and out of it (0 debit), newest first, within from_date and to_date.
     */
    String selfCreditDebitReport(Endpoints.Call call) throws JSONException {
        return creditDebit(call.user, date(call.get("from_date")), date(call.get("to_date")), false).toString();
    }

    /**
     * A user's fund transfers within the dates, newest first, each with the other side's name and
     * id; of members, only those with the user's members, a credit (1) being one to the member.
     */
    JSONArray creditDebit(State.User user, LocalDate from, LocalDate to, boolean ofMembers) throws JSONException {
        JSONArray rows = new JSONArray();
        List<Entry> ledger = endpoints.wallet.ledger(user);
        for (int i = ledger.size() - 1; i >= 0; i--) {
            Entry entry = ledger.get(i);
            State.User other = state.byMobile(entry.number);
            if (entry.is(TransactionType.FUND_TRANSFER) && within(entry, from, to) && other != null
                    && (!ofMembers || user.customerId.equals(endpoints.members.upline.get(other.customerId)))) {
                boolean credit = (entry.credit.signum() > 0) != ofMembers;
                rows.put(new JSONObject()
                        .put("transfer_date", entry.at.format(STAMP))
                        .put("amount", entry.credit.add(entry.debit).toPlainString())
                        .put("status", credit ? "1" : "0")
                        .put("narration", entry.remark)
                        .put("transferer_name", other.firstName + " " + other.lastName)
                        .put("customer_display_id", other.displayId));
            }
        }
        return rows;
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
        List<Entry> ledger = endpoints.wallet.ledger(call.user);
        for (int i = ledger.size() - 1; i >= 0; i--) {
            Entry entry = ledger.get(i);
            if (entry.is(TransactionType.COMMISSION) && entry.of.number.contains(call.get("number")) && within(entry, from, to)) {
                rows.put(earning(entry, call.user));
            }
        }
        return rows.toString();
    }

    /** A commission row as the earning reports read it; name is whose the recharge was. */
    private static JSONObject earning(Entry entry, State.User user) throws JSONException {
        return new JSONObject()
                .put("number", entry.of.number)
                .put("recharge_amount", entry.of.debit.toPlainString())
                .put("operator_id", entry.of.operatorId)
                .put("operator_name", entry.of.operator)
                .put("service", entry.of.service)
                .put("credit_amount", entry.credit.toPlainString())
                .put("debit_amount", "0.00")
                .put("wallet_balance", entry.balance.toPlainString())
                .put("transaction_type", TransactionType.COMMISSION.toString())
                .put("txn_id", entry.of.txnId)
                .put("remark", entry.remark)
                .put("recharge_date", entry.at.format(STAMP))
                .put("name", user.firstName + " " + user.lastName)
                .put("icon", "operators/" + entry.of.operatorId + ".png");
    }

    /** The caller's member named by the request's key, or null (another's, or no one). */
    private State.User member(Endpoints.Call call, String key) {
        State.User member = state.users.get(call.get(key));
        return member != null && call.user.customerId.equals(endpoints.members.upline.get(member.customerId)) ? member : null;
    }

    /** The caller's profit on one member's recharges (the caller's commission rows of them), within the dates. */
    String memberProfitReport(Endpoints.Call call) throws JSONException {
        State.User member = member(call, "id");
        if (member == null) {
            return ResponseCodes.FAILED.toString();
        }
        JSONArray rows = new JSONArray();
        List<Entry> ledger = endpoints.wallet.ledger(call.user);
        LocalDate from = date(call.get("from_date")), to = date(call.get("to_date"));
        for (int i = ledger.size() - 1; i >= 0; i--) {
            Entry entry = ledger.get(i);
            if (entry.is(TransactionType.COMMISSION) && endpoints.wallet.ledger(member).contains(entry.of) && within(entry, from, to)) {
                rows.put(earning(entry, member));
            }
        }
        return rows.toString();
    }

    /** The caller's fund transfers to and from one member (downline_id), as the member's wallet saw them, within the dates. */
    String memberWalletTopup(Endpoints.Call call) throws JSONException {
        State.User member = member(call, "downline_id");
        if (member == null) {
            return ResponseCodes.FAILED.toString();
        }
        JSONArray rows = new JSONArray();
        List<Entry> ledger = endpoints.wallet.ledger(member);
        LocalDate from = date(call.get("from_date")), to = date(call.get("to_date"));
        for (int i = ledger.size() - 1; i >= 0; i--) {
            Entry entry = ledger.get(i);
            if (entry.is(TransactionType.FUND_TRANSFER) && entry.number.equals(call.user.mobile) && within(entry, from, to)) {
                rows.put(new JSONObject().put("credit_amount", entry.credit.toPlainString()).put("debit_amount", entry.debit.toPlainString())
                        .put("transaction_type", entry.type.toString()).put("remark", entry.remark).put("created_at", entry.at.format(STAMP))
                        .put("fund_transfer_id", String.valueOf(entry.walletId)).put("fund_request_id", "")
                        .put("downline_id", member.customerId).put("downline_customer", member.firstName + " " + member.lastName)
                        .put("transferer_id", call.user.customerId).put("transferer", call.user.firstName + " " + call.user.lastName)
                        .put("payment_mode", "").put("utr_number", "").put("upi_txn_id", "").put("upi_app_name", "")
                        .put("from_bank_id", "").put("from_bank", "").put("to_bank", ""));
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
        List<Entry> ledger = endpoints.wallet.ledger(call.user);
        BigDecimal opening = ledger.isEmpty() ? call.user.balance : ledger.get(0).balance.subtract(ledger.get(0).credit).add(ledger.get(0).debit);
        BigDecimal closing = null;
        // Recharges, added money, money sent on, commission and surcharge.
        BigDecimal[] sums = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
        for (Entry entry : ledger) {
            if (entry.at.toLocalDate().isBefore(from)) {
                opening = entry.balance;
            } else if (within(entry, from, to)) {
                closing = entry.balance;
                int credit = entry.is(TransactionType.COMMISSION) ? 3 : 1;
                int debit = entry.is(TransactionType.RECHARGE) ? 0 : entry.is(TransactionType.SURCHARGE) ? 4 : 2;
                sums[credit] = sums[credit].add(entry.credit);
                sums[debit] = sums[debit].add(entry.debit);
            }
        }
        return new JSONObject()
                .put("opening_balance", opening.toPlainString())
                .put("closing_balance", (closing == null ? opening : closing).toPlainString())
                .put("total_recharge", sums[0].toPlainString())
                .put("add_balance", sums[1].toPlainString())
                .put("transfer_amt", sums[2].toPlainString())
                .put("refund_amt", "0.00")
                .put("commission", sums[3].toPlainString())
                .put("surcharge", sums[4].toPlainString()).toString();
    }

    private static LocalDate date(String text) {
        try {
            return text.isEmpty() ? null : LocalDate.parse(text);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static boolean within(Entry entry, LocalDate from, LocalDate to) {
        LocalDate day = entry.at.toLocalDate();
        return (from == null || !day.isBefore(from)) && (to == null || !day.isAfter(to));
    }

    /** A ledger row as the transaction report reads it (a recharge's balance is before its commission). */
    private JSONObject row(Entry entry, State.User user) throws JSONException {
        boolean recharge = entry.is(TransactionType.RECHARGE);
        boolean request = entry.is(TransactionType.FUND_REQUEST);
        boolean transfer = entry.is(TransactionType.FUND_TRANSFER);
        String at = entry.at.format(STAMP), id = String.valueOf(entry.walletId);
        String amount = (recharge ? entry.debit : entry.credit.add(entry.debit)).toPlainString();
        State.User other = transfer ? state.byMobile(entry.number) : null;
        // A transfer's member: the user where money was added to him or deducted from him.
        boolean toUser = entry.status.equals("1") == entry.credit.signum() > 0;
        return new JSONObject()
                .put("wallet_id", id)
                .put("credit_amount", entry.credit.toPlainString())
                .put("debit_amount", entry.debit.toPlainString())
                .put("wallet_balance", entry.balance.toPlainString())
                .put("transaction_type", entry.type.toString())
                .put("fund_request_id", request ? id : "")
                .put("fund_transfer_id", transfer ? id : "")
                .put("recharge_id", recharge ? entry.txnId : "")
                .put("commission", entry.commission.toPlainString())
                .put("surcharge", entry.surcharge.toPlainString())
                .put("operator_id", recharge ? entry.operatorId : "")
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
                .put("downline_id", other == null ? "" : toUser ? user.customerId : other.customerId)
                .put("member_name", other == null ? "" : other.firstName + " " + other.lastName)
                .put("icon", recharge ? "operators/" + entry.operatorId + ".png" : "")
                .put("created_at", at);
    }
}

// Part of the stand-in for the payments platform's API server (see StubServer): the money-transfer (DMT) replies.
package stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Money transfer (DMT): the provider's remitters (senders, known by mobile number, each with a
 * monthly limit and beneficiaries), the banks and accounts the network knows, the charges, and
 * each retailer's transfers, which debit the retailer's wallet by the amount and the charges.
 */
public final class DmtEndpoints {
    /** What the provider lets one remitter send in a month. */
    static final BigDecimal MONTHLY_LIMIT = new BigDecimal("25000");

    /**
     * The SMS the stand-in sent: the last one-time code per mobile number, as a phone would receive
     * it (also printed).
     */
    public static final Map<String, String> sentOtps = new ConcurrentHashMap<>();

    static final class Remitter {
        String id, mobile, firstName, lastName, pincode, otp;
        boolean verified;
        BigDecimal used = BigDecimal.ZERO;
        final List<Beneficiary> beneficiaries = new ArrayList<>();
    }

    static final class Beneficiary {
        String id, name, account, ifsc, bank, mobile, senderMobile;
        boolean verified;
    }

    static final class Transfer {
        String txnId, rrn, createdAt, sender, beneName, account, ifsc, bank, mode, status, message;
        BigDecimal amount, charges;
    }

    private final State state;
    private final Endpoints endpoints;
    private final Map<String, Remitter> remitters = new LinkedHashMap<>();
    /** The second provider's (Teldevik) remitters, by mobile number. */
    private final Map<String, Remitter> teldevikRemitters = new LinkedHashMap<>();
    /** Teldevik registrations under way: mobile number to the state reference handed out. */
    private final Map<String, String> teldevikPending = new LinkedHashMap<>();
    /** The codes sent for those registrations. */
    private final Map<String, String> pendingOtps = new LinkedHashMap<>();
    /** The banks the network knows (as AepsEndpoints' bank_list lists them): name and a branch IFSC. */
    private final Map<String, String> banks = new LinkedHashMap<>();
    /** The accounts the bank network answers for: account number to holder name. */
    private final Map<String, String> accounts = new LinkedHashMap<>();
    /** UPI ids the network answers for: id to holder name. */
    private final Map<String, String> upiIds = new LinkedHashMap<>();
    /** Each retailer's transfers (by customer id), newest last. */
    private final Map<String, List<Transfer>> transfers = new LinkedHashMap<>();
    /** Customer ids of retailers whose transfers need a one-time code (aeps_otp_auth). */
    final Set<String> otpForTransfers = new HashSet<>();
    private final Map<String, String> transferOtps = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1;

    public DmtEndpoints(Endpoints endpoints, State state) {
        this.state = state;
        this.endpoints = endpoints;
        seed();
        Endpoints.Handler balance = endpoints.find("wallet_balance");
        endpoints.add("wallet_balance", call -> banking(balance.handle(call), call));
        endpoints.add("mobile_verification", this::mobileVerification);
        endpoints.add("instpay_remitter_registration", this::registerRemitter);
        endpoints.add("instpay_remitter_verification", this::verifyRemitter);
        endpoints.add("instpay_delete_beneficiary", this::deleteBeneficiaryWithOtp);
        endpoints.add("beneficiary_list", this::beneficiaryList);
        endpoints.add("remitter_details", this::remitterDetails);
        endpoints.add("verify_bank", this::verifyBank);
        endpoints.add("add_beneficiary", this::addBeneficiary);
        endpoints.add("aeps_otp_auth", call -> new JSONObject()
                .put("aeps_otp_auth", otpForTransfers.contains(call.user.customerId) ? "1" : "0").toString());
        endpoints.add("dmt_charges", this::charges);
        endpoints.add("dmt_send_otp", this::sendTransferOtp);
        endpoints.add("dmt_transfer", this::transfer);
        endpoints.add("dmt_transactions", this::transactions);
        endpoints.add("dmt_my_earning", this::myEarning);
        endpoints.add("teldevik_verify_mobile", this::teldevikVerifyMobile);
        endpoints.add("remitter_registration", this::teldevikRegister);
        endpoints.add("teldevik_beneficiaries", this::teldevikBeneficiaries);
        endpoints.add("teldevik_bank_list", this::teldevikBanks);
        endpoints.add("teldevik_add_beneficiary", this::teldevikAddBeneficiary);
        endpoints.add("delete_receiver_api", this::teldevikDeleteBeneficiary);
        endpoints.add("beneficiary_verify", this::teldevikVerifyBeneficiary);
        endpoints.add("teldevik_charges", this::charges);
        endpoints.add("teldevik_transfer", this::teldevikTransfer);
    }

    /**
     * A verified remitter with one beneficiary, the banks and the accounts the network knows.
     */
    private void seed() {
        banks.put("State Bank of India", "SBIN0001234");
        banks.put("ICICI Bank", "ICIC0000456");
        banks.put("Axis Bank", "UTIB0000123");
        banks.put("Bank of Baroda", "BARB0PUNEXX");
        banks.put("HDFC Bank", "HDFC0000123");
        banks.put("Punjab National Bank", "PUNB0012300");
        accounts.put("30012345678", "ANITA PATIL");
        accounts.put("50100234567890", "RAHUL DESAI");
        accounts.put("001501234567", "KAVITA JOSHI");
        upiIds.put("rahul@ybl", "RAHUL DESAI");
        Remitter remitter = newRemitter(remitters, "9123456780", "Suresh", "Patil", "411002");
        remitter.verified = true;
        addTo(remitter, "Anita Patil", "30012345678", "SBIN0001234", "State Bank of India", "9123456781");
        Remitter second = newRemitter(teldevikRemitters, "9123456780", "Suresh", "Patil", "411002");
        second.verified = true;
        addTo(second, "Anita Patil", "30012345678", "SBIN0001234", "State Bank of India", "9123456781");
    }

    private void addTo(Remitter remitter, String name, String account, String ifsc, String bank, String mobile) {
        Beneficiary beneficiary = new Beneficiary();
        beneficiary.id = String.valueOf(nextId++);
        beneficiary.name = name;
        beneficiary.account = account;
        beneficiary.ifsc = ifsc;
        beneficiary.bank = bank;
        beneficiary.mobile = mobile;
        beneficiary.senderMobile = remitter.mobile;
        remitter.beneficiaries.add(beneficiary);
    }

    private Remitter newRemitter(Map<String, Remitter> provider, String mobile, String firstName, String lastName, String pincode) {
        Remitter remitter = new Remitter();
        remitter.id = "R" + (1000 + nextId++);
        remitter.mobile = mobile;
        remitter.firstName = firstName;
        remitter.lastName = lastName;
        remitter.pincode = pincode;
        provider.put(mobile, remitter);
        return remitter;
    }

    private String sendOtp(String mobile) {
        String otp = String.format("%06d", random.nextInt(1000000));
        sentOtps.put(mobile, otp);
        System.out.println("Stand-in SMS to " + mobile + ": your one-time code is " + otp);
        return otp;
    }

    private static JSONObject reply(String status, String message) throws JSONException {
        return new JSONObject().put("status", status).put("message", message);
    }

    private static boolean isMobile(String mobile) {
        return mobile.matches("[6-9][0-9]{9}");
    }

    private static BigDecimal amount(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * The banking hub's balances: the main wallet (the retailer's wallet) and the slider, added
     * to the home screen's balance reply.
     */
    private String banking(String reply, Endpoints.Call call) throws JSONException {
        JSONObject json = new JSONObject(reply);
        if (call.user != null && !json.has("main_balance")) {
            json.put("main_balance", call.user.balance.toPlainString());
        }
        if (!json.has("slider")) {
            json.put("slider", new JSONArray());
        }
        return json.toString();
    }

    /**
     * The remitter check: 1 (message "1") with the remitter's limits and beneficiaries, 3 for a
     * number not registered, 4 for a registered one whose code is not yet verified (a new code is
     * sent), 2 for a number that is not a mobile number.
     */
    String mobileVerification(Endpoints.Call call) throws JSONException {
        String mobile = call.get("mobile_number");
        if (!isMobile(mobile)) {
            return reply("2", "Invalid mobile number").toString();
        }
        Remitter remitter = remitters.get(mobile);
        if (remitter == null) {
            return reply("3", "Remitter not registered").toString();
        }
        if (!remitter.verified) {
            remitter.otp = sendOtp(mobile);
            return reply("4", "Verification code sent to " + mobile)
                    .put("data", new JSONObject().put("remitter_id", remitter.id)).toString();
        }
        JSONArray list = new JSONArray();
        for (Beneficiary beneficiary : remitter.beneficiaries) {
            list.put(beneficiaryJson(beneficiary));
        }
        JSONObject data = new JSONObject()
                .put("remitter_id", remitter.id)
                .put("name", remitter.firstName + " " + remitter.lastName)
                .put("mobile", remitter.mobile)
                .put("total_limit", money(MONTHLY_LIMIT))
                .put("used_limit", money(remitter.used))
                .put("remaining_limit", money(MONTHLY_LIMIT.subtract(remitter.used)))
                .put("imps_status", "1")
                .put("neft_status", "1")
                .put("beneficiaries", list);
        return reply("1", "1").put("data", data).toString();
    }

    private JSONObject beneficiaryJson(Beneficiary beneficiary) throws JSONException {
        return new JSONObject()
                .put("id", beneficiary.id)
                .put("customer_id", beneficiary.senderMobile)
                .put("bene_name", beneficiary.name)
                .put("account_number", beneficiary.account)
                .put("ifsc", beneficiary.ifsc)
                .put("bank", beneficiary.bank)
                .put("customer_mobile", beneficiary.mobile)
                .put("sender_mobile", beneficiary.senderMobile)
                .put("status", "1");
    }

    private static JSONObject remitterData(Remitter remitter) throws JSONException {
        return new JSONObject().put("remitter", new JSONObject()
                .put("id", remitter.id).put("is_verified", remitter.verified ? "1" : "0"));
    }

    /**
     * Registers a remitter (mobile, name, surname, 6-digit pincode) and sends the verification
     * code; a number already verified is refused.
     */
    String registerRemitter(Endpoints.Call call) throws JSONException {
        String mobile = call.get("mobile_number");
        if (!isMobile(mobile) || call.get("name").trim().isEmpty() || call.get("surname").trim().isEmpty()
                || !call.get("pincode").matches("[1-9][0-9]{5}")) {
            return reply("2", "Please check the remitter's details").toString();
        }
        Remitter remitter = remitters.get(mobile);
        if (remitter != null && remitter.verified) {
            return reply("2", "Remitter already registered").toString();
        }
        if (remitter == null) {
            remitter = newRemitter(remitters, mobile, call.get("name").trim(), call.get("surname").trim(), call.get("pincode"));
        }
        remitter.otp = sendOtp(mobile);
        return reply("1", "Verification code sent to " + mobile).put("data", remitterData(remitter)).toString();
    }

    private Remitter byId(String id) {
        for (Remitter remitter : remitters.values()) {
            if (remitter.id.equals(id)) {
                return remitter;
            }
        }
        return null;
    }

    /**
     * Verifies a remitter with the code last sent to its number.
     */
    String verifyRemitter(Endpoints.Call call) throws JSONException {
        Remitter remitter = byId(call.get("remitterid"));
        if (remitter == null || !remitter.mobile.equals(call.get("mobile_number"))) {
            return reply("2", "Remitter not found").toString();
        }
        if (remitter.otp == null || !remitter.otp.equals(call.get("otp"))) {
            return reply("2", "Invalid verification code").toString();
        }
        remitter.otp = null;
        remitter.verified = true;
        return reply("1", "Remitter verified").put("data", remitterData(remitter)).toString();
    }

    /**
     * Deletes a beneficiary of a remitter with the code last sent to the remitter's number.
     */
    String deleteBeneficiaryWithOtp(Endpoints.Call call) throws JSONException {
        Remitter remitter = byId(call.get("remitterid"));
        if (remitter == null || remitter.otp == null || !remitter.otp.equals(call.get("otp"))) {
            return reply("2", "Invalid verification code").toString();
        }
        remitter.otp = null;
        boolean removed = remitter.beneficiaries.removeIf(b -> b.id.equals(call.get("beneficiaryid")));
        return removed ? reply("1", "Beneficiary deleted").toString() : reply("2", "Beneficiary not found").toString();
    }

    private Beneficiary findBeneficiary(String id) {
        for (Remitter remitter : remitters.values()) {
            for (Beneficiary beneficiary : remitter.beneficiaries) {
                if (beneficiary.id.equals(id)) {
                    return beneficiary;
                }
            }
        }
        return null;
    }

    /**
     * Without an id: the retailer's transfer settings (flag: UPI transfers allowed, open to every
     * retailer here). With an id: deletes that beneficiary, "1", or "2" when there is none.
     */
    String beneficiaryList(Endpoints.Call call) throws JSONException {
        if (!call.json.has("id")) {
            return new JSONObject().put("status", "1").put("data", new JSONObject().put("flag", true)).toString();
        }
        Beneficiary beneficiary = findBeneficiary(call.get("id"));
        if (beneficiary == null) {
            return "2";
        }
        remitters.get(beneficiary.senderMobile).beneficiaries.remove(beneficiary);
        return "1";
    }

    /**
     * The remitter's beneficiaries, as an array.
     */
    String remitterDetails(Endpoints.Call call) throws JSONException {
        JSONArray list = new JSONArray();
        Remitter remitter = remitters.get(call.get("mobile_number"));
        if (remitter != null) {
            for (Beneficiary beneficiary : remitter.beneficiaries) {
                list.put(beneficiaryJson(beneficiary));
            }
        }
        return list.toString();
    }

    /**
     * Asks the bank network for the holder of an account: the IFSC must be of the named bank
     * (its first four letters) and the account one the network knows.
     */
    String verifyBank(Endpoints.Call call) throws JSONException {
        String ifsc = call.get("ifsc_code").toUpperCase();
        String bankIfsc = banks.get(call.get("bank"));
        if (bankIfsc == null || !ifsc.matches("[A-Z]{4}0[A-Z0-9]{6}") || !ifsc.startsWith(bankIfsc.substring(0, 4))) {
            return reply("2", "Invalid IFSC code for the bank").toString();
        }
        String holder = accounts.get(call.get("account_number"));
        if (holder == null) {
            return reply("2", "Account not found").toString();
        }
        return reply("1", "Account verified").put("name", holder).toString();
    }

    /**
     * With upi_mode VPA: the holder of a UPI id. Otherwise adds a beneficiary (bank mode with a
     * listed bank and its IFSC, or a UPI id) to a verified remitter: "1", or a status 2 message
     * when it can't.
     */
    String addBeneficiary(Endpoints.Call call) throws JSONException {
        if (call.get("upi_mode").equals("VPA")) {
            String holder = upiIds.get(call.get("vpa").toLowerCase());
            return holder == null ? reply("2", "UPI id not found").toString()
                    : reply("1", "UPI id verified").put("name", holder).toString();
        }
        Remitter remitter = remitters.get(call.get("sender_mobile"));
        if (remitter == null || !remitter.verified) {
            return reply("2", "Remitter not registered").toString();
        }
        String account = call.get("account_number").trim();
        String bank = call.get("bank");
        String ifsc = call.get("ifsc").toUpperCase();
        if (call.get("bene_name").trim().isEmpty() || account.isEmpty() || !isMobile(call.get("customer_mobile"))) {
            return reply("2", "Please check the beneficiary's details").toString();
        }
        if (!bank.isEmpty() && (!banks.containsKey(bank) || !ifsc.startsWith(banks.get(bank).substring(0, 4)))) {
            return reply("2", "Invalid IFSC code for the bank").toString();
        }
        if (bank.isEmpty() && !account.matches("[^@\\s]+@[^@\\s]+")) {
            return reply("2", "Invalid UPI id").toString();
        }
        for (Beneficiary beneficiary : remitter.beneficiaries) {
            if (beneficiary.account.equalsIgnoreCase(account)) {
                return reply("2", "Beneficiary already added").toString();
            }
        }
        addTo(remitter, call.get("bene_name").trim(), account, bank.isEmpty() ? "" : ifsc, bank, call.get("customer_mobile"));
        return "1";
    }

    /**
     * The charges: IMPS and UPI ₹10 up to ₹1,000, then 1 %; NEFT ₹5 up to ₹1,000, then 0.5 %.
     * Modes: 1 IMPS, 2 NEFT, 3 UPI.
     */
    static BigDecimal chargesFor(String mode, BigDecimal amount) {
        boolean neft = mode.equals("2");
        if (amount.compareTo(new BigDecimal("1000")) <= 0) {
            return neft ? new BigDecimal("5") : BigDecimal.TEN;
        }
        return amount.multiply(neft ? new BigDecimal("0.005") : new BigDecimal("0.01")).setScale(2, RoundingMode.HALF_UP);
    }

    /**
     * With a mode: {status, message: {amount, charges}} for that amount (status 2 for no
     * amount). Without: the charges table, the slabs that apply to the amount (all without one).
     */
    String charges(Endpoints.Call call) throws JSONException {
        BigDecimal amount = amount(call.get("amount"));
        if (call.json.has("mode")) {
            if (amount.signum() <= 0 || !call.get("mode").matches("[123]")) {
                return reply("2", "Please enter a valid amount").toString();
            }
            return new JSONObject().put("status", "1").put("message", new JSONObject()
                    .put("amount", money(amount)).put("charges", money(chargesFor(call.get("mode"), amount)))).toString();
        }
        String[][] slabs = {
                {"IMPS", "1", "1000", "10", "2"}, {"IMPS", "1001", "25000", "1", "1"},
                {"NEFT", "1", "1000", "5", "2"}, {"NEFT", "1001", "25000", "0.5", "1"}};
        JSONArray table = new JSONArray();
        for (String[] slab : slabs) {
            if (amount.signum() > 0 && (amount.compareTo(new BigDecimal(slab[1])) < 0 || amount.compareTo(new BigDecimal(slab[2])) > 0)) {
                continue;
            }
            table.put(new JSONObject().put("operator_name", slab[0] + " " + slab[1] + " - " + slab[2])
                    .put("commission_surcharge", slab[3]).put("type", slab[4]).put("status", "1"));
        }
        return table.toString();
    }

    /**
     * Sends the retailer a one-time code for the transfer of this mode and amount.
     */
    String sendTransferOtp(Endpoints.Call call) throws JSONException {
        if (amount(call.get("credit_amount")).signum() <= 0) {
            return reply("2", "Please enter a valid amount").toString();
        }
        transferOtps.put(call.user.customerId, sendOtp(call.user.mobile));
        return reply("1", "OTP sent to your registered mobile number").toString();
    }

    /**
     * A transfer from a verified remitter to one of its beneficiaries (with the one-time code when
     * the retailer's transfers need one).
     */
    String transfer(Endpoints.Call call) throws JSONException {
        State.User user = call.user;
        Remitter remitter = remitters.get(call.get("mobile_number"));
        if (remitter == null || !remitter.verified) {
            return reply("2", "Remitter not registered").toString();
        }
        String mode = call.get("mode");
        String account = mode.equals("3") ? call.get("vpa") : call.get("credit_account");
        Beneficiary beneficiary = null;
        for (Beneficiary b : remitter.beneficiaries) {
            if (b.account.equalsIgnoreCase(account) && (mode.equals("3") || b.ifsc.equalsIgnoreCase(call.get("ifsc_code")))) {
                beneficiary = b;
            }
        }
        if (beneficiary == null) {
            return reply("2", "Beneficiary not found").toString();
        }
        if (otpForTransfers.contains(user.customerId)) {
            String otp = transferOtps.get(user.customerId);
            if (otp == null || !otp.equals(call.get("otp"))) {
                return reply("2", "Invalid OTP").toString();
            }
            transferOtps.remove(user.customerId);
        }
        return send(user, remitter, beneficiary, mode, amount(call.get("amount")));
    }

    /**
     * Sends the amount from the remitter to the beneficiary: it must fit the remitter's remaining
     * limit and the wallet must hold the amount and the charges, which it is debited. IMPS and UPI
     * are credited at once (1); NEFT goes in the next batch (3, pending).
     */
    private String send(State.User user, Remitter remitter, Beneficiary beneficiary, String mode, BigDecimal amount) throws JSONException {
        if (amount.signum() <= 0 || !mode.matches("[123]")) {
            return reply("2", "Please enter a valid amount").toString();
        }
        if (amount.compareTo(MONTHLY_LIMIT.subtract(remitter.used)) > 0) {
            return reply("2", "Amount exceeds the remitter's remaining limit of ₹ " + money(MONTHLY_LIMIT.subtract(remitter.used))).toString();
        }
        BigDecimal charges = chargesFor(mode, amount);
        if (user.balance.compareTo(amount.add(charges)) < 0) {
            return reply("2", "Insufficient wallet balance").toString();
        }
        endpoints.wallet.post(user, BigDecimal.ZERO, amount.add(charges), "Money transfer to " + beneficiary.name + " " + beneficiary.account, app.util2.TransactionType.DMT, remitter.mobile);
        remitter.used = remitter.used.add(amount);

        Transfer transfer = new Transfer();
        transfer.txnId = "DMT" + (100000 + nextId++);
        transfer.rrn = String.valueOf(600000000000L + random.nextInt(1000000000));
        transfer.createdAt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        transfer.sender = remitter.mobile;
        transfer.beneName = beneficiary.name;
        transfer.account = beneficiary.account;
        transfer.ifsc = beneficiary.ifsc;
        transfer.bank = beneficiary.bank;
        transfer.mode = mode.equals("1") ? "IMPS" : mode.equals("2") ? "NEFT" : "UPI";
        transfer.amount = amount;
        transfer.charges = charges;
        transfer.status = mode.equals("2") ? "3" : "1";
        transfer.message = mode.equals("2") ? "Transfer accepted; NEFT credits in the next batch" : "Transfer successful";
        transfers.computeIfAbsent(user.customerId, id -> new ArrayList<>()).add(transfer);
        return reply(transfer.status, transfer.message).put("rrn", transfer.rrn).put("txn_id", transfer.txnId).toString();
    }

    /**
     * The retailer's transfers, newest first, between the dates (yyyy-MM-dd, either may be
     * empty) or the one with the transaction id.
     */
    String transactions(Endpoints.Call call) throws JSONException {
        String from = call.get("from_date"), to = call.get("to_date"), id = call.get("transaction_id").trim();
        List<Transfer> list = transfers.getOrDefault(call.user.customerId, new ArrayList<>());
        JSONArray rows = new JSONArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            Transfer transfer = list.get(i);
            String day = transfer.createdAt.substring(0, 10);
            if (!id.isEmpty() ? !transfer.txnId.equalsIgnoreCase(id)
                    : (!from.isEmpty() && day.compareTo(from) < 0) || (!to.isEmpty() && day.compareTo(to) > 0)) {
                continue;
            }
            rows.put(new JSONObject()
                    .put("sender", transfer.sender)
                    .put("account_number", transfer.account)
                    .put("amount", money(transfer.amount))
                    .put("charges", money(transfer.charges))
                    .put("gst", "0.00")
                    .put("tds", "0.00")
                    .put("status", transfer.status)
                    .put("ref_no", transfer.rrn)
                    .put("txn_id", transfer.txnId)
                    .put("description", transfer.message)
                    .put("banking_name", transfer.beneName)
                    .put("created_at", transfer.createdAt)
                    .put("operator_name", transfer.mode));
        }
        return rows.toString();
    }

    /**
     * DMTMyEarning's rows: the caller's transfers as dmt_transactions finds them, each with the
     * commission it earns (credit_amount: 0.25 % of the amount, AEPS's rate).
     */
    String myEarning(Endpoints.Call call) throws JSONException {
        JSONArray transfers = new JSONArray(transactions(call)), rows = new JSONArray();
        for (int i = 0; i < transfers.length(); i++) {
            JSONObject transfer = transfers.getJSONObject(i);
            rows.put(new JSONObject()
                    .put("credit_amount", money(new BigDecimal(transfer.getString("amount")).multiply(AepsEndpoints.COMMISSION_RATE)))
                    .put("amount", transfer.getString("amount"))
                    .put("txn_id", transfer.getString("txn_id"))
                    .put("customer_display_id", call.user.displayId)
                    .put("first_name", call.user.firstName)
                    .put("last_name", call.user.lastName)
                    .put("created_at", transfer.getString("created_at")));
        }
        return rows.toString();
    }

    /**
     * The second provider's remitter check: 1 with data.data {fname, lname, mobile, bank1_limit
     * (what is left this month)}; an unknown number gets a code and 3 with the registration's
     * state reference (data.stateresp); 2 for a number that is not a mobile number.
     */
    String teldevikVerifyMobile(Endpoints.Call call) throws JSONException {
        String mobile = call.get("mobile_number");
        if (!isMobile(mobile)) {
            return reply("2", "Invalid mobile number").toString();
        }
        Remitter remitter = teldevikRemitters.get(mobile);
        if (remitter == null) {
            String reference = "ST" + (100000 + random.nextInt(900000));
            teldevikPending.put(mobile, reference);
            pendingOtps.put(mobile, sendOtp(mobile));
            return reply("3", "Remitter not registered; OTP sent to " + mobile)
                    .put("data", new JSONObject().put("stateresp", reference)).toString();
        }
        return reply("1", "Remitter found").put("data", new JSONObject().put("data", new JSONObject()
                .put("fname", remitter.firstName)
                .put("lname", remitter.lastName)
                .put("mobile", remitter.mobile)
                .put("bank1_limit", money(MONTHLY_LIMIT.subtract(remitter.used))))).toString();
    }

    /**
     * Registers a Teldevik remitter with the code and state reference of its check, its names,
     * address, 6-digit pincode and birth date (yyyy-MM-dd).
     */
    String teldevikRegister(Endpoints.Call call) throws JSONException {
        String mobile = call.get("mobile_number");
        String reference = teldevikPending.get(mobile);
        if (reference == null || !reference.equals(call.get("stateresp")) || !call.get("otp").equals(pendingOtps.get(mobile))) {
            return reply("2", "Invalid OTP").toString();
        }
        if (call.get("first_name").trim().isEmpty() || call.get("last_name").trim().isEmpty() || call.get("address").trim().isEmpty()
                || !call.get("pincode").matches("[1-9][0-9]{5}") || !call.get("dob").matches("\\d{4}-\\d{2}-\\d{2}")) {
            return reply("2", "Please check the remitter's details").toString();
        }
        teldevikPending.remove(mobile);
        pendingOtps.remove(mobile);
        newRemitter(teldevikRemitters, mobile, call.get("first_name").trim(), call.get("last_name").trim(), call.get("pincode")).verified = true;
        return reply("1", "Remitter registered").toString();
    }

    private String bankId(String bankName) {
        return String.valueOf(new ArrayList<>(banks.keySet()).indexOf(bankName) + 1);
    }

    String teldevikBeneficiaries(Endpoints.Call call) throws JSONException {
        Remitter remitter = teldevikRemitters.get(call.get("mobile_number"));
        if (remitter == null) {
            return reply("2", "Remitter not registered").toString();
        }
        JSONArray list = new JSONArray();
        for (Beneficiary beneficiary : remitter.beneficiaries) {
            list.put(new JSONObject()
                    .put("bene_id", beneficiary.id)
                    .put("bankid", bankId(beneficiary.bank))
                    .put("bankname", beneficiary.bank)
                    .put("name", beneficiary.name)
                    .put("accno", beneficiary.account)
                    .put("ifsc", beneficiary.ifsc)
                    .put("verified", beneficiary.verified ? "1" : "0"));
        }
        return reply("1", "Beneficiaries").put("data", list).toString();
    }

    String teldevikBanks(Endpoints.Call call) throws JSONException {
        JSONArray list = new JSONArray();
        for (String bank : banks.keySet()) {
            list.put(new JSONObject().put("BANKID", bankId(bank)).put("BANKNAME", bank));
        }
        return list.toString();
    }

    private String bankNamed(String id) {
        for (String bank : banks.keySet()) {
            if (bankId(bank).equals(id)) {
                return bank;
            }
        }
        return null;
    }

    String teldevikAddBeneficiary(Endpoints.Call call) throws JSONException {
        Remitter remitter = teldevikRemitters.get(call.get("mobile_number"));
        if (remitter == null) {
            return reply("2", "Remitter not registered").toString();
        }
        String bank = bankNamed(call.get("bank_id"));
        String ifsc = call.get("ifsc").toUpperCase();
        String account = call.get("account_number").trim();
        if (bank == null || !ifsc.startsWith(banks.get(bank).substring(0, 4))) {
            return reply("2", "Invalid IFSC code for the bank").toString();
        }
        if (call.get("bene_name").trim().isEmpty() || account.isEmpty()) {
            return reply("2", "Please check the beneficiary's details").toString();
        }
        for (Beneficiary beneficiary : remitter.beneficiaries) {
            if (beneficiary.account.equals(account)) {
                return reply("2", "Beneficiary already added").toString();
            }
        }
        addTo(remitter, call.get("bene_name").trim(), account, ifsc, bank, "");
        return reply("1", "Beneficiary added").toString();
    }

    private Beneficiary teldevikBeneficiary(String mobile, String id) {
        Remitter remitter = teldevikRemitters.get(mobile);
        if (remitter != null) {
            for (Beneficiary beneficiary : remitter.beneficiaries) {
                if (beneficiary.id.equals(id)) {
                    return beneficiary;
                }
            }
        }
        return null;
    }

    String teldevikDeleteBeneficiary(Endpoints.Call call) throws JSONException {
        Beneficiary beneficiary = teldevikBeneficiary(call.get("mobile_number"), call.get("bene_id"));
        if (beneficiary == null) {
            return reply("2", "Beneficiary not found").toString();
        }
        teldevikRemitters.get(beneficiary.senderMobile).beneficiaries.remove(beneficiary);
        return reply("1", "Beneficiary deleted").toString();
    }

    /**
     * Asks the bank network for the holder of a beneficiary's account and marks it verified.
     */
    String teldevikVerifyBeneficiary(Endpoints.Call call) throws JSONException {
        Beneficiary beneficiary = teldevikBeneficiary(call.get("mobile_number"), call.get("bene_id"));
        if (beneficiary == null) {
            return reply("2", "Beneficiary not found").toString();
        }
        String holder = accounts.get(beneficiary.account);
        if (holder == null) {
            return reply("2", "Account not found").toString();
        }
        beneficiary.verified = true;
        return reply("1", "Account verified").put("name", holder).toString();
    }

    /**
     * A Teldevik transfer to one of the remitter's beneficiaries; the same limits, charges and
     * wallet debit as the first provider's.
     */
    String teldevikTransfer(Endpoints.Call call) throws JSONException {
        Beneficiary beneficiary = teldevikBeneficiary(call.get("mobile_number"), call.get("bene_id"));
        if (beneficiary == null) {
            return reply("2", "Beneficiary not found").toString();
        }
        if (!teldevikRemitters.get(beneficiary.senderMobile).pincode.equals(call.get("pincode"))) {
            return reply("2", "The remitter's pincode does not match").toString();
        }
        return send(call.user, teldevikRemitters.get(beneficiary.senderMobile), beneficiary, call.get("mode"), amount(call.get("amount")));
    }
}

// Part of the stand-in for the payments platform's API server (see StubServer): the wallet replies.
package stubserver;

import app.util2.ResponseCodes;
import app.util2.TransactionStatus;
import app.util2.TransactionType;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The wallet's replies: each user's one ledger (wallet summary, cashback rewards, recharge history,
 * the internal payment transfer report), retailer-to-retailer transfers (both wallets change; the
 * payment PIN is checked by LoginEndpoints' verify_pin),
 * bank fund requests and UPI / payment-gateway add-money requests, which are recorded and wait for
 * the admin (nothing is credited until money is seen). It adds a second retailer to pay (Sita,
 * 9876543201 / sita@123), a customer whose home screen has the transaction history (Asha,
 * 9876543202 / asha@123) and a white-label user, whom the gateway's card, net banking and wallet
 * options are open to (Vikram, 9876543205 / vikram@123); the home screen's add-money options come with the dashboard and the user's ICICI UPI string
 * (for QR top-ups) with the profile.
 */
public final class WalletEndpoints {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /**
     * One movement of a user's main wallet. Each user has one ledger of these, oldest first, and
     * every money reply reads and writes it: the wallet summary, recharge history and rewards here,
     * the reports (ProfileEndpoints), the home screen's figures, and the other areas' payments.
     */
    static final class Entry {
        final int walletId;
        final Integer type;
        final LocalDateTime at;
        BigDecimal credit, debit, balance;
        final String remark, number;
        /** A recharge's transaction id, operator, service, customer name and operator reference. */
        String txnId = "", operator = "", operatorId = "", service = "", customer = "", reference = "";
        /** A recharge's status, a fund request's, or a fund transfer's (1 added to a member, 0 deducted). */
        String status = TransactionStatus.SUCCESS.toString();
        /** A recharge's commission and surcharge by the user's package; each is a row of its own after it. */
        BigDecimal commission = BigDecimal.ZERO, surcharge = BigDecimal.ZERO;
        /** The recharge a commission, surcharge or cashback row belongs to. */
        Entry of;

        Entry(int walletId, LocalDateTime at, BigDecimal credit, BigDecimal debit, String remark, Integer type, String number) {
            this.walletId = walletId;
            this.at = at;
            this.credit = credit;
            this.debit = debit;
            this.remark = remark;
            this.type = type;
            this.number = number == null ? "" : number;
        }

        boolean is(Integer type) {
            return this.type.equals(type);
        }
    }

    /** A user's wallet records. */
    static final class Book {
        final List<Entry> ledger = new ArrayList<>();
        final List<JSONObject> fromBanks = new ArrayList<>();
        final List<JSONObject> fundRequests = new ArrayList<>();
    }

    private final Endpoints endpoints;
    private final State state;
    private final Map<String, Book> books = new HashMap<>();
    private final String[][] toBanks = {{"1", "State Bank of India - 30010020003"}, {"2", "HDFC Bank - 50200010020030"}};
    private final BigDecimal fundRequestLock = new BigDecimal("100");
    private final Map<String, String> vpaTokens = new HashMap<>();
    private int nextId = 1001, nextEntry = 1;

    public WalletEndpoints(Endpoints endpoints, State state) {
        this.endpoints = endpoints;
        this.state = state;
        if (state.byMobile("9876543201") == null) {
            state.add("201", "RT2001", State.RETAILER, "Sita", "Verma", "9876543201", "sita@123", "5678", "800.00")
                    .businessName = "Sita General Store";
        }
        if (state.byMobile("9876543202") == null) {
            state.add("202", "CT2002", State.CUSTOMER, "Asha", "Patil", "9876543202", "asha@123", "2468", "1200.00");
        }
        if (state.byMobile("9876543205") == null) {
            state.add("203", "WL2003", State.WHITE_LABEL, "Vikram", "Mehta", "9876543205", "vikram@123", "9753", "5000.00")
                    .businessName = "Mehta Payments";
        }
        endpoints.add("wallet_summary", this::walletSummary);
        endpoints.add("transaction_history", this::transactionHistory);
        endpoints.add("rewards", this::rewards);
        endpoints.add("retailer_by_mobile", this::retailer);
        endpoints.add("retailer_details", this::retailer);
        endpoints.add("internal_transfer", this::internalTransfer);
        endpoints.add("internal_payment_transfer_report", this::internalTransferReport);
        endpoints.add("to_banks", this::toBanks);
        endpoints.add("from_banks", call -> new JSONArray(book(call.user).fromBanks).toString());
        endpoints.add("fund_request_lock", call -> new JSONObject().put("fund_request_lock", fundRequestLock.toPlainString()).toString());
        endpoints.add("submit_fund_request", this::submitFundRequest);
        endpoints.add("upi_payee_details", this::upiPayeeDetails);
        endpoints.add("upi_apps", this::upiApps);
        endpoints.add("get_remark", call -> String.valueOf(nextId++));
        endpoints.add("add_fund_request", this::addFundRequest);
        endpoints.add("cashfree_order", this::cashfreeOrder);
        endpoints.add("collect_pay_request", this::collectPayRequest);
        endpoints.add("vpa_request", this::vpaRequest);
        endpoints.add("vpa_token", this::vpaToken);
        Endpoints.Handler dashboard = endpoints.find("dashboard");
        endpoints.add("dashboard", call -> addMoneyOptions(new JSONObject(dashboard.handle(call))).toString());
        Endpoints.Handler profile = endpoints.find("profile");
        endpoints.add("profile", call -> new JSONObject(profile.handle(call)).put("icici_qr", call.user.iciciQr ? "upi://pay?pa=paybill."
                + call.user.displayId.toLowerCase() + "@icici&pn=PayBill%20Services&tr=" + call.user.customerId : null).toString());
    }

    private Book book(State.User user) {
        return books.computeIfAbsent(user.customerId, id -> new Book());
    }

    /** The user's ledger, oldest first. */
    List<Entry> ledger(State.User user) {
        return book(user).ledger;
    }

    /**
     * A little past for each user with money (once every area is registered, as the recharges
     * take the commission of the user's package): an approved fund request, a mobile recharge
     * with its cashback and an electricity bill. The retailer 9876543210's: 500.00 from the
     * distributor five days ago, a fund request of 2000.00 approved three days ago, recharges of
     * 99.00 yesterday (with a cashback of 10.00) and 199.00 today. Each ledger ends at the balance.
     */
    void seed() {
        Map<State.User, BigDecimal> balances = new java.util.LinkedHashMap<>();
        Map<State.User, Entry> openings = new HashMap<>();
        for (State.User user : state.users.values()) {
            balances.put(user, user.balance);
            user.balance = BigDecimal.ZERO;
        }
        LocalDateTime now = LocalDateTime.now().withNano(0);
        State.User retailer = state.users.get("101"), upline = state.users.get("102");
        for (State.User user : balances.keySet()) {
            book(user).fromBanks.add(bank(user.customerId + "1", "Bank of Baroda - " + user.mobile.substring(4)));
            if (user == retailer && upline != null) {
                transfer(upline, retailer, now.minusDays(5), new BigDecimal("500.00"), "1");
                post(retailer, now.minusDays(3), new BigDecimal("2000.00"), BigDecimal.ZERO, "Fund request approved",
                        TransactionType.FUND_REQUEST, null).reference = "UTR4471200";
                Entry recharge = recharge(retailer, now.minusDays(1), "Airtel", "11", "9812345678", new BigDecimal("99.00"), "Prepaid", "");
                cashback(retailer, recharge, new BigDecimal("10.00"));
                LocalDateTime today = now.minusMinutes(5).toLocalDate().equals(now.toLocalDate()) ? now.minusMinutes(5) : now.toLocalDate().atStartOfDay();
                recharge(retailer, today, "Airtel", "11", "9812345678", new BigDecimal("199.00"), "Prepaid", "");
            } else if (balances.get(user).signum() > 0) {
                LocalDateTime day = now.minusDays(2).withHour(10).withMinute(0).withSecond(0);
                openings.put(user, post(user, day.minusDays(4), BigDecimal.ZERO, BigDecimal.ZERO, "Fund request approved",
                        TransactionType.FUND_REQUEST, null));
                String mobile = "98" + user.mobile.substring(2, 6) + "0001";
                cashback(user, recharge(user, day.plusHours(2), "Airtel", "11", mobile, new BigDecimal("100.00"), "Prepaid", ""),
                        new BigDecimal("10.00"));
                recharge(user, day.plusHours(3), "MSEDCL", "31", "170012345678", new BigDecimal("250.00"), "Electricity",
                        user.firstName + " " + user.lastName);
            }
        }
        for (Map.Entry<State.User, BigDecimal> target : balances.entrySet()) {
            List<Entry> ledger = ledger(target.getKey());
            ledger.sort(java.util.Comparator.comparing(entry -> entry.at));
            BigDecimal balance = BigDecimal.ZERO;
            for (Entry entry : ledger) {
                balance = balance.add(entry.credit).subtract(entry.debit);
            }
            BigDecimal opening = target.getValue().subtract(balance);
            if (openings.containsKey(target.getKey())) {
                openings.get(target.getKey()).credit = opening;
            }
            balance = openings.containsKey(target.getKey()) ? BigDecimal.ZERO : opening;
            for (Entry entry : ledger) {
                balance = balance.add(entry.credit).subtract(entry.debit);
                entry.balance = balance;
            }
            target.getKey().balance = target.getValue();
        }
    }

    /** Moves money in or out of the user's main wallet and writes it into the ledger. */
    Entry post(State.User user, LocalDateTime at, BigDecimal credit, BigDecimal debit, String remark, Integer type, String number) {
        user.balance = user.balance.add(credit).subtract(debit);
        Entry entry = new Entry(nextEntry++, at, credit, debit, remark, type, number);
        entry.balance = user.balance;
        book(user).ledger.add(entry);
        return entry;
    }

    /** Money another area moves in or out of the main wallet now. */
    Entry post(State.User user, BigDecimal credit, BigDecimal debit, String remark, Integer type, String number) {
        return post(user, LocalDateTime.now().withNano(0), credit, debit, remark, type, number);
    }

    /** A fund transfer between an upline and a member (status 1 added to the member, 0 deducted): both ledgers. */
    void transfer(State.User from, State.User to, LocalDateTime at, BigDecimal amount, String status) {
        post(from, at, BigDecimal.ZERO, amount, "Fund transfer to " + to.displayId, TransactionType.FUND_TRANSFER, to.mobile).status = status;
        post(to, at, amount, BigDecimal.ZERO, "Fund transfer from " + from.displayId, TransactionType.FUND_TRANSFER, from.mobile).status = status;
    }

    /**
     * A recharge's commission and surcharge by the user's package: the my_commission line of the
     * operator's name (the packages name their operators), percent or flat.
     */
    BigDecimal[] rate(State.User user, String operator, BigDecimal amount) {
        BigDecimal[] rate = {BigDecimal.ZERO, BigDecimal.ZERO};
        try {
            JSONArray lines = new JSONArray(endpoints.find("my_commission").handle(new Endpoints.Call(new JSONObject(), user)));
            for (int i = 0; i < lines.length(); i++) {
                JSONObject line = lines.getJSONObject(i);
                if (line.getString("operator_name").equals(operator)) {
                    BigDecimal value = new BigDecimal(line.getString("commission_surcharge"));
                    if (line.getString("is_flat_percent").equals("1")) {
                        value = amount.multiply(value).divide(new BigDecimal(100));
                    }
                    rate[line.getString("type").equals("2") ? 1 : 0] = value.setScale(2, RoundingMode.HALF_UP);
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return rate;
    }

    /** A successful recharge or bill payment: the debit, then its commission or surcharge. */
    private Entry recharge(State.User user, LocalDateTime at, String operator, String operatorId, String number, BigDecimal amount,
                           String service, String customer) {
        BigDecimal[] rate = rate(user, operator, amount);
        Entry entry = post(user, at, BigDecimal.ZERO, amount, service + " " + operator + " " + number, TransactionType.RECHARGE, number);
        entry.txnId = String.valueOf(nextId++);
        entry.operator = operator;
        entry.operatorId = operatorId;
        entry.service = service;
        entry.customer = customer;
        entry.reference = "OP" + entry.txnId + "77";
        entry.commission = rate[0];
        entry.surcharge = rate[1];
        if (rate[0].signum() > 0) {
            post(user, at, rate[0], BigDecimal.ZERO, "Commission on recharge of " + number, TransactionType.COMMISSION, number).of = entry;
        }
        if (rate[1].signum() > 0) {
            post(user, at, BigDecimal.ZERO, rate[1], "Surcharge on payment of " + number, TransactionType.SURCHARGE, number).of = entry;
        }
        // The upline earns what his own package gives beyond the member's.
        State.User upline = state.users.get(endpoints.members.upline.get(user.customerId));
        BigDecimal profit = upline == null ? BigDecimal.ZERO : rate(upline, operator, amount)[0].subtract(rate[0]);
        if (profit.signum() > 0) {
            post(upline, at, profit, BigDecimal.ZERO, "Commission on recharge of " + number + " by " + user.displayId,
                    TransactionType.COMMISSION, number).of = entry;
        }
        return entry;
    }

    private void cashback(State.User user, Entry recharge, BigDecimal amount) {
        post(user, recharge.at.plusMinutes(1), amount, BigDecimal.ZERO, "Cashback on recharge of " + recharge.number,
                TransactionType.CASHBACK, recharge.number).of = recharge;
    }

    /** A recharge or bill payment made now (RechargeEndpoints), with the promocode's cashback. */
    void recharged(State.User user, String operator, String operatorId, String number, BigDecimal amount, String service,
                   BigDecimal cashback) {
        Entry entry = recharge(user, LocalDateTime.now().withNano(0), operator, operatorId, number, amount, service, "");
        if (cashback.signum() > 0) {
            cashback(user, entry, cashback);
        }
    }

    /** Today's sale (successful recharges and bills) and the commission they earned, as the home screen shows them. */
    BigDecimal[] today(State.User user) {
        BigDecimal[] today = {BigDecimal.ZERO, BigDecimal.ZERO};
        for (Entry entry : ledger(user)) {
            if (entry.at.toLocalDate().equals(java.time.LocalDate.now())) {
                if (entry.is(TransactionType.RECHARGE) && entry.status.equals(TransactionStatus.SUCCESS.toString())) {
                    today[0] = today[0].add(entry.debit);
                } else if (entry.is(TransactionType.COMMISSION)) {
                    today[1] = today[1].add(entry.credit);
                }
            }
        }
        return today;
    }

    private static JSONObject bank(String id, String name) {
        try {
            return new JSONObject().put("bank_id", id).put("name", name);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The ledger, newest first; from_date and to_date (yyyy-MM-dd, either may be empty) bound it. */
    String walletSummary(Endpoints.Call call) throws JSONException {
        JSONArray rows = new JSONArray();
        List<Entry> ledger = ledger(call.user);
        for (int i = ledger.size() - 1; i >= 0; i--) {
            Entry entry = ledger.get(i);
            if (!within(entry, call)) {
                continue;
            }
            rows.put(new JSONObject().put("created_at", TIME.format(entry.at)).put("credit_amount", entry.credit.toPlainString())
                    .put("debit_amount", entry.debit.toPlainString()).put("wallet_balance", entry.balance.toPlainString())
                    .put("remark", entry.remark).put("transaction_type", entry.type.toString())
                    .put("number", entry.number.isEmpty() ? "null" : entry.number));
        }
        return rows.toString();
    }

    /** The user's recharges and bill payments, newest first: all, one (recharge_id) or one number's, within any dates given. */
    String transactionHistory(Endpoints.Call call) throws JSONException {
        String rechargeId = call.get("recharge_id"), number = call.get("number");
        JSONArray rows = new JSONArray();
        List<Entry> ledger = ledger(call.user);
        for (int i = ledger.size() - 1; i >= 0; i--) {
            Entry entry = ledger.get(i);
            if (!entry.is(TransactionType.RECHARGE) || (!rechargeId.isEmpty() && !rechargeId.equals(entry.txnId))
                    || (!number.isEmpty() && !entry.number.contains(number)) || !within(entry, call)) {
                continue;
            }
            rows.put(new JSONObject().put("operator_id", entry.operatorId).put("operator_name", entry.operator).put("number", entry.number)
                    .put("status", entry.status).put("recharge_amount", entry.debit.toPlainString()).put("txn_id", entry.txnId)
                    .put("recharge_date", TIME.format(entry.at)).put("operator_reference", entry.reference)
                    .put("circle_id", "17").put("circle_name", "Maharashtra").put("service", entry.service)
                    .put("api_message", "Transaction successful").put("icon", "operators/" + entry.operatorId + ".png")
                    .put("customer_name", entry.customer));
        }
        return rows.toString();
    }

    /** The cashbacks credited to the wallet and their total. */
    String rewards(Endpoints.Call call) throws JSONException {
        JSONArray cashbacks = new JSONArray();
        BigDecimal total = BigDecimal.ZERO;
        for (Entry entry : ledger(call.user)) {
            if (entry.is(TransactionType.CASHBACK)) {
                cashbacks.put(new JSONObject().put("cashback", entry.credit.toPlainString()));
                total = total.add(entry.credit);
            }
        }
        return new JSONObject().put("cashbacks", cashbacks)
                .put("total", new JSONObject().put("total_cashback", total.toPlainString())).toString();
    }

    /** An active retailer by mobile number (another's to pay, or one's own for its QR). */
    String retailer(Endpoints.Call call) throws JSONException {
        State.User retailer = state.byMobile(call.get("retailer_mobile_number"));
        if (retailer == null || !retailer.active || !retailer.customerType.equals(State.RETAILER)) {
            return new JSONObject().put("status", "2").put("message", "No retailer is registered with this mobile number.").toString();
        }
        return new JSONObject().put("status", "1").put("data", new JSONObject()
                .put("retailer_id", retailer.customerId)
                .put("retailer_name", retailer.firstName + " " + retailer.lastName)
                .put("display_id", retailer.displayId)
                .put("business_name", retailer.businessName)
                .put("profile_image", "")).toString();
    }

    /** Moves the amount from the caller's wallet to the retailer's; both ledgers show it. */
    String internalTransfer(Endpoints.Call call) throws JSONException {
        State.User from = call.user;
        State.User to = state.users.get(call.get("retailer_id"));
        BigDecimal amount;
        try {
            amount = new BigDecimal(call.get("amount")).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            amount = BigDecimal.ZERO;
        }
        String refusal = null;
        if (to == null || !to.active || to == from || !to.customerType.equals(State.RETAILER)) {
            refusal = "This retailer can't receive payments.";
        } else if (amount.signum() <= 0) {
            refusal = "Please enter a valid amount.";
        } else if (amount.compareTo(from.balance) > 0) {
            refusal = "Insufficient wallet balance.";
        } else if (call.get("remark").isEmpty()) {
            refusal = "Please enter a remark.";
        }
        if (refusal != null) {
            return new JSONObject().put("status", "2").put("message", refusal).toString();
        }
        Entry sent = post(from, BigDecimal.ZERO, amount, "Transfer to " + to.displayId + ": " + call.get("remark"),
                TransactionType.INTERNAL_PAYMENT_TRANSFER, to.mobile);
        post(to, amount, BigDecimal.ZERO, "Transfer from " + from.displayId + ": " + call.get("remark"),
                TransactionType.INTERNAL_PAYMENT_TRANSFER, from.mobile).reference = sent.reference = "IPT" + sent.walletId;
        return new JSONObject().put("status", "1")
                .put("message", "₹ " + amount.toPlainString() + " transferred to " + to.firstName + " " + to.lastName + ".").toString();
    }

    /**
     * The retailer-to-retailer transfers the user sent and received, newest first, within
     * from_date and to_date (either may be empty); each is a credit (status 1) to its receiver.
     */
    String internalTransferReport(Endpoints.Call call) throws JSONException {
        JSONArray rows = new JSONArray();
        List<Entry> ledger = ledger(call.user);
        for (int i = ledger.size() - 1; i >= 0; i--) {
            Entry entry = ledger.get(i);
            State.User other = state.byMobile(entry.number);
            if (!entry.is(TransactionType.INTERNAL_PAYMENT_TRANSFER) || other == null || !within(entry, call)) {
                continue;
            }
            boolean sent = entry.debit.signum() > 0;
            State.User sender = sent ? call.user : other, receiver = sent ? other : call.user;
            rows.put(new JSONObject().put("amount", entry.credit.add(entry.debit).toPlainString()).put("status", "1")
                    .put("transferer", sender.firstName + " " + sender.lastName).put("transferer_id", sender.customerId)
                    .put("receiver", receiver.firstName + " " + receiver.lastName).put("downline_id", receiver.customerId)
                    .put("transfer_date", TIME.format(entry.at)).put("txn_id", entry.reference));
        }
        return rows.toString();
    }

    /** Whether the entry's day lies within the request's from_date and to_date (yyyy-MM-dd; empty leaves that side open). */
    static boolean within(Entry entry, Endpoints.Call call) {
        String day = entry.at.toLocalDate().toString(), from = call.get("from_date"), to = call.get("to_date");
        return (from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0);
    }

    String toBanks(Endpoints.Call call) throws JSONException {
        JSONArray banks = new JSONArray();
        for (String[] bank : toBanks) {
            banks.put(new JSONObject().put("id", bank[0]).put("name", bank[1]));
        }
        return banks.toString();
    }

    /**
     * A deposit the retailer made to one of the company's banks, to be approved by the admin:
     * code13 recorded; code15 when that transaction number was already sent; code14 when the
     * banks, the amount (at least the lock) or the date don't hold.
     */
    String submitFundRequest(Endpoints.Call call) throws JSONException {
        Book book = book(call.user);
        for (JSONObject request : book.fundRequests) {
            if (request.getString("utr_number").equalsIgnoreCase(call.get("utr_number"))) {
                return ResponseCodes.code15.toString();
            }
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(call.get("amount"));
        } catch (NumberFormatException e) {
            return ResponseCodes.code14.toString();
        }
        boolean banksKnown = false;
        for (String[] bank : toBanks) {
            banksKnown |= bank[0].equals(call.get("to_bank"));
        }
        boolean fromKnown = false;
        for (JSONObject bank : book.fromBanks) {
            fromKnown |= bank.getString("bank_id").equals(call.get("from_bank"));
        }
        if (!banksKnown || !fromKnown || amount.compareTo(fundRequestLock) < 0 || !call.get("payment_date").matches("\\d{4}-\\d{2}-\\d{2}")) {
            return ResponseCodes.code14.toString();
        }
        book.fundRequests.add(fundRequest(call, amount, TransactionStatus.PENDING));
        return ResponseCodes.code13.toString();
    }

    private JSONObject fundRequest(Endpoints.Call call, BigDecimal amount, Integer status) throws JSONException {
        JSONObject request = new JSONObject();
        for (java.util.Iterator<String> keys = call.json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!key.equals("password") && !key.equals("comman_token") && !key.equals("securityToken")) {
                request.put(key, call.json.get(key));
            }
        }
        return request.put("id", String.valueOf(nextId++)).put("amount", amount.toPlainString()).put("status", status.toString())
                .put("created_at", TIME.format(LocalDateTime.now()));
    }

    /** The company's UPI account that add-money payments go to. */
    String upiPayeeDetails(Endpoints.Call call) throws JSONException {
        return new JSONObject().put("id", "1").put("name", "State Bank of India").put("ac_holder_name", "PayBill Services")
                .put("upi_id", "paybill@sbi").toString();
    }

    String upiApps(Endpoints.Call call) throws JSONException {
        String[][] apps = {{"1", "Google Pay", "com.google.android.apps.nbu.paisa.user", "paybill@okaxis", "2", "HDFC Bank"},
                {"2", "PhonePe", "com.phonepe.app", "paybill@ybl", "1", "State Bank of India"}};
        JSONArray rows = new JSONArray();
        for (String[] app : apps) {
            rows.put(new JSONObject().put("id", app[0]).put("app_name", app[1]).put("app_logo", "upi_apps/" + app[0] + ".png")
                    .put("app_package_name", app[2]).put("upi_id", app[3]).put("customer_bank_id", app[4])
                    .put("ac_holder_name", "PayBill Services").put("name", app[5]));
        }
        return rows.toString();
    }

    /**
     * What the UPI app answered about a payment to the company's account: recorded as a fund
     * request (txn_status 1 success and 2 submitted wait for the bank's confirmation, 3 failed);
     * FAILURE for an amount below the lock or a reference already recorded.
     */
    String addFundRequest(Endpoints.Call call) throws JSONException {
        BigDecimal amount;
        try {
            amount = new BigDecimal(call.get("amount"));
        } catch (NumberFormatException e) {
            return ResponseCodes.FAILURE.toString();
        }
        Book book = book(call.user);
        for (JSONObject request : book.fundRequests) {
            if (request.optString("remark").equals(call.get("remark")) && !call.get("remark").isEmpty()) {
                return ResponseCodes.FAILURE.toString();
            }
        }
        if (amount.compareTo(fundRequestLock) < 0) {
            return ResponseCodes.FAILURE.toString();
        }
        Integer status = call.get("txn_status").equals("3") ? TransactionStatus.FAILED : TransactionStatus.PENDING;
        book.fundRequests.add(fundRequest(call, amount, status));
        return ResponseCodes.SUCCESS.toString();
    }

    /** A gateway order for the amount; the checkout takes the payment (here it never does). */
    String cashfreeOrder(Endpoints.Call call) throws JSONException {
        BigDecimal amount;
        try {
            amount = new BigDecimal(call.get("amount"));
        } catch (NumberFormatException e) {
            amount = BigDecimal.ZERO;
        }
        if (amount.compareTo(fundRequestLock) < 0) {
            return new JSONObject().put("status", "2").put("message", "The amount must be at least ₹ " + fundRequestLock + ".").toString();
        }
        String orderId = "ORD" + call.user.customerId + "-" + (nextId++);
        return new JSONObject().put("status", "1").put("data", new JSONObject().put("app_id", "PAYBILLAPP")
                .put("order_id", orderId).put("notify_url", "http://127.0.0.1/api/cashfree_notify")
                .put("token", Integer.toHexString((orderId + amount).hashCode())).put("environment", "TEST")).toString();
    }

    /**
     * Asks the payer's UPI app (known by the id's handle) to pay the amount to the company: the
     * request waits as a fund request; status 2 for an id of an unknown handle or an amount below
     * the lock.
     */
    String collectPayRequest(Endpoints.Call call) throws JSONException {
        String[][] handles = {{"ybl", "PhonePe", "phonepe.png"}, {"okaxis", "Google Pay", "gpay.png"}, {"okicici", "Google Pay", "gpay.png"},
                {"paytm", "Paytm", "paytm.png"}, {"upi", "BHIM", "bhim.png"}};
        String upi = call.get("upi");
        BigDecimal amount;
        try {
            amount = new BigDecimal(call.get("amount"));
        } catch (NumberFormatException e) {
            amount = BigDecimal.ZERO;
        }
        String[] app = null;
        for (String[] handle : handles) {
            if (upi.matches("[A-Za-z0-9._-]+@" + handle[0])) {
                app = handle;
            }
        }
        if (app == null || amount.compareTo(fundRequestLock) < 0) {
            return new JSONObject().put("status", "2").toString();
        }
        book(call.user).fundRequests.add(fundRequest(call, amount, TransactionStatus.PENDING));
        return new JSONObject().put("status", "1").put("app", new JSONObject().put("app", app[1]).put("img", app[2])).toString();
    }

    /** A one-time token for reading the user's virtual UPI id at the gateway. */
    String vpaRequest(Endpoints.Call call) throws JSONException {
        String token = "VT" + call.user.customerId + "-" + (nextId++);
        vpaTokens.put(token, call.user.customerId);
        return new JSONObject().put("status", "1").put("token", token).toString();
    }

    /** The virtual UPI id for a token this user was given (payments to it reach the wallet). */
    String vpaToken(Endpoints.Call call) throws JSONException {
        if (!call.user.customerId.equals(vpaTokens.remove(call.get("token")))) {
            return new JSONObject().put("status", "2").put("message", "The request has expired. Please try again.").toString();
        }
        return new JSONObject().put("status", "1").put("vpa", "paybill." + call.user.displayId.toLowerCase() + "@yesbank").toString();
    }

    /** The home screen's add-money options: UPI, UPI apps, collect requests, the gateway and its virtual UPI id. */
    private static JSONObject addMoneyOptions(JSONObject dashboard) throws JSONException {
        String[][] options = {{"upi", "1"}, {"upi_msg", "Pay by any UPI app"}, {"upi_apps", "1"}, {"upi_app_msg", "Choose your UPI app"},
                {"pgw_status", "1"}, {"pgw_upi", "1"}, {"pgw_netbanking", "1"}, {"pgw_debit_card", "1"}, {"pgw_credit_card", "1"},
                {"pgw_wallet", "1"}, {"credit_card", "1"}, {"credit_card_charges", "1.5"}, {"pgw_msg", "Pay online"},
                {"cc_msg", "Credit card"}, {"nb_msg", "Net banking"}, {"pg_upi_msg", "UPI by gateway"}, {"wallet_msg", "Wallets"},
                {"icici_bank", "1"}, {"icici_bank_msg", "Pay to your ICICI UPI id"}, {"collect_pay", "1"},
                {"cashfree_vpa", "1"}, {"cashfree_vpa_msg", "Your own UPI id"}, {"vpa", ""}};
        for (String[] option : options) {
            if (!dashboard.has(option[0])) {
                dashboard.put(option[0], option[1]);
            }
        }
        return dashboard;
    }
}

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
 * The wallet's replies: each user's ledger (wallet summary, cashback rewards), recharge history,
 * retailer-to-retailer transfers (both wallets change; the payment PIN is checked by LoginEndpoints' verify_pin),
 * bank fund requests and UPI / payment-gateway add-money requests, which are recorded and wait for
 * the admin (nothing is credited until money is seen). It adds a second retailer to pay (Sita,
 * 9876543201 / sita@123) and a customer whose home screen has the transaction history (Asha,
 * 9876543202 / asha@123); the home screen's add-money options come with the dashboard and the user's ICICI UPI string
 * (for QR top-ups) with the profile.
 */
public final class WalletEndpoints {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** One ledger line as the wallet summary lists it. */
    static final class Entry {
        final String createdAt, remark, type, number;
        final BigDecimal credit, debit, balance;

        Entry(String createdAt, BigDecimal credit, BigDecimal debit, BigDecimal balance, String remark, Integer type, String number) {
            this.createdAt = createdAt;
            this.credit = credit;
            this.debit = debit;
            this.balance = balance;
            this.remark = remark;
            this.type = type.toString();
            this.number = number;
        }
    }

    /** A user's wallet records. */
    static final class Book {
        final List<Entry> ledger = new ArrayList<>();
        final List<JSONObject> history = new ArrayList<>();
        final List<JSONObject> fromBanks = new ArrayList<>();
        final List<JSONObject> fundRequests = new ArrayList<>();
    }

    private final State state;
    private final Map<String, Book> books = new HashMap<>();
    private final String[][] toBanks = {{"1", "State Bank of India - 30010020003"}, {"2", "HDFC Bank - 50200010020030"}};
    private final BigDecimal fundRequestLock = new BigDecimal("100");
    private final Map<String, String> vpaTokens = new HashMap<>();
    private int nextId = 1001;

    public WalletEndpoints(Endpoints endpoints, State state) {
        this.state = state;
        if (state.byMobile("9876543201") == null) {
            state.add("201", "RT2001", State.RETAILER, "Sita", "Verma", "9876543201", "sita@123", "5678", "800.00")
                    .businessName = "Sita General Store";
        }
        if (state.byMobile("9876543202") == null) {
            state.add("202", "CT2002", State.CUSTOMER, "Asha", "Patil", "9876543202", "asha@123", "2468", "1200.00");
        }
        for (State.User user : state.users.values()) {
            seed(user);
        }
        endpoints.add("wallet_summary", this::walletSummary);
        endpoints.add("transaction_history", this::transactionHistory);
        endpoints.add("rewards", this::rewards);
        endpoints.add("retailer_by_mobile", this::retailer);
        endpoints.add("retailer_details", this::retailer);
        endpoints.add("internal_transfer", this::internalTransfer);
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

    /**
     * A little past for each user with money: a fund request that was approved, a mobile recharge
     * and an electricity bill paid from it, and the cashback the recharge earned; the ledger ends
     * at the user's balance.
     */
    private void seed(State.User user) {
        Book book = book(user);
        book.fromBanks.add(bank(user.customerId + "1", "Bank of Baroda - " + user.mobile.substring(4)));
        if (user.balance.signum() <= 0) {
            return;
        }
        LocalDateTime day = LocalDateTime.now().minusDays(2).withHour(10).withMinute(0).withSecond(0).withNano(0);
        BigDecimal balance = user.balance.add(new BigDecimal("340.00"));
        add(book, day, balance, BigDecimal.ZERO, balance, "Fund request approved", TransactionType.FUND_REQUEST, null);
        String mobile = "98" + user.mobile.substring(2, 6) + "0001";
        balance = recharge(book, day.plusHours(2), balance, "Airtel", mobile, "100.00", "Prepaid", "1", "");
        balance = balance.add(new BigDecimal("10.00"));
        add(book, day.plusHours(2).plusMinutes(1), new BigDecimal("10.00"), BigDecimal.ZERO, balance, "Cashback on recharge of " + mobile, TransactionType.CASHBACK, mobile);
        recharge(book, day.plusHours(3), balance, "MSEDCL", "170012345678", "250.00", "Electricity", "4", user.firstName + " " + user.lastName);
    }

    private BigDecimal recharge(Book book, LocalDateTime time, BigDecimal balance, String operator, String number, String amount,
                                String service, String operatorId, String customer) {
        BigDecimal debit = new BigDecimal(amount);
        String txnId = String.valueOf(nextId++);
        JSONObject row = new JSONObject();
        try {
            row.put("operator_id", operatorId).put("operator_name", operator).put("number", number)
                    .put("status", TransactionStatus.SUCCESS.toString()).put("recharge_amount", amount).put("txn_id", txnId)
                    .put("recharge_date", TIME.format(time)).put("operator_reference", "OP" + txnId + "77")
                    .put("circle_id", "17").put("circle_name", "Maharashtra").put("service", service)
                    .put("api_message", "Transaction successful").put("icon", "operators/" + operatorId + ".png")
                    .put("customer_name", customer);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        book.history.add(row);
        add(book, time, BigDecimal.ZERO, debit, balance.subtract(debit), service + " " + operator + " " + number, TransactionType.RECHARGE, number);
        return balance.subtract(debit);
    }

    /** Money another area moved in or out of the main wallet (after the move) joins the user's ledger. */
    void moved(State.User user, BigDecimal credit, BigDecimal debit, String remark, Integer type, String number) {
        add(book(user), LocalDateTime.now(), credit, debit, user.balance, remark, type, number);
    }

    /** A recharge or bill payment (RechargeEndpoints) joins the user's history and ledger; balance is before it. */
    void recharged(State.User user, BigDecimal balance, String operator, String operatorId, String number, BigDecimal amount, String service) {
        recharge(book(user), LocalDateTime.now(), balance, operator, number, amount.toPlainString(), service, operatorId, "");
    }

    private static void add(Book book, LocalDateTime time, BigDecimal credit, BigDecimal debit, BigDecimal balance, String remark,
                            Integer type, String number) {
        book.ledger.add(new Entry(TIME.format(time), credit, debit, balance, remark, type, number));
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
        String from = call.get("from_date"), to = call.get("to_date");
        JSONArray rows = new JSONArray();
        List<Entry> ledger = book(call.user).ledger;
        for (int i = ledger.size() - 1; i >= 0; i--) {
            Entry entry = ledger.get(i);
            String day = entry.createdAt.substring(0, 10);
            if ((!from.isEmpty() && day.compareTo(from) < 0) || (!to.isEmpty() && day.compareTo(to) > 0)) {
                continue;
            }
            rows.put(new JSONObject().put("created_at", entry.createdAt).put("credit_amount", entry.credit.toPlainString())
                    .put("debit_amount", entry.debit.toPlainString()).put("wallet_balance", entry.balance.toPlainString())
                    .put("remark", entry.remark).put("transaction_type", entry.type)
                    .put("number", entry.number == null ? "null" : entry.number));
        }
        return rows.toString();
    }

    /** The user's recharges and bill payments, newest first: all, one (recharge_id) or one number's. */
    String transactionHistory(Endpoints.Call call) {
        String rechargeId = call.get("recharge_id"), number = call.get("number");
        JSONArray rows = new JSONArray();
        List<JSONObject> history = book(call.user).history;
        for (int i = history.size() - 1; i >= 0; i--) {
            JSONObject row = history.get(i);
            if ((!rechargeId.isEmpty() && !rechargeId.equals(row.optString("txn_id")))
                    || (!number.isEmpty() && !row.optString("number").contains(number))) {
                continue;
            }
            rows.put(row);
        }
        return rows.toString();
    }

    /** The cashbacks credited to the wallet and their total. */
    String rewards(Endpoints.Call call) throws JSONException {
        JSONArray cashbacks = new JSONArray();
        BigDecimal total = BigDecimal.ZERO;
        for (Entry entry : book(call.user).ledger) {
            if (entry.type.equals(TransactionType.CASHBACK.toString())) {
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
        LocalDateTime now = LocalDateTime.now().withNano(0);
        from.balance = from.balance.subtract(amount);
        to.balance = to.balance.add(amount);
        add(book(from), now, BigDecimal.ZERO, amount, from.balance, "Transfer to " + to.displayId + ": " + call.get("remark"),
                TransactionType.INTERNAL_PAYMENT_TRANSFER, to.mobile);
        add(book(to), now, amount, BigDecimal.ZERO, to.balance, "Transfer from " + from.displayId + ": " + call.get("remark"),
                TransactionType.INTERNAL_PAYMENT_TRANSFER, from.mobile);
        return new JSONObject().put("status", "1")
                .put("message", "₹ " + amount.toPlainString() + " transferred to " + to.firstName + " " + to.lastName + ".").toString();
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

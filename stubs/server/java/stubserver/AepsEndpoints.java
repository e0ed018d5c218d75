// Part of the stand-in for the payments platform's API server (see StubServer): the AEPS replies.
package stubserver;

import app.util2.ResponseCodes;
import app.util2.TransactionType;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The AEPS replies: the banks, Aadhaar-linked customer accounts that a fingerprint transaction
 * reaches (balance enquiry, mini statement, cash withdrawal), each retailer's AEPS wallet (credited
 * with withdrawals and their commission), its transactions and wallet entries, settlement to the
 * main wallet or to a bank beneficiary, and the settlement beneficiaries.
 */
public final class AepsEndpoints {
    /** Most a cash withdrawal may take out at once. */
    static final BigDecimal WITHDRAWAL_LIMIT = new BigDecimal("10000");
    /** The retailer's share of a cash withdrawal, and its cap. */
    static final BigDecimal COMMISSION_RATE = new BigDecimal("0.0025");
    static final BigDecimal COMMISSION_CAP = new BigDecimal("12.50");
    /** What a bank settlement costs by IMPS; NEFT goes free with the next batch. */
    static final BigDecimal IMPS_CHARGE = new BigDecimal("5.00");
    /** Active bank beneficiaries a retailer may keep. */
    static final int BENEFICIARY_LIMIT = 3;

    /** A bank: name, IIN, a branch IFSC. */
    final List<String[]> banks = new ArrayList<>();

    /** A customer's account reached by Aadhaar at one bank. */
    static final class CustomerAccount {
        String bankIin, accountNumber;
        BigDecimal balance;
        final List<String[]> statement = new ArrayList<>();
    }

    final Map<String, CustomerAccount> customers = new LinkedHashMap<>();
    /** Account holders the banks know, by account number or UPI id. */
    final Map<String, String> holders = new HashMap<>();

    /** One retailer's AEPS book. */
    static final class Book {
        BigDecimal balance = BigDecimal.ZERO;
        final List<JSONObject> transactions = new ArrayList<>();
        final List<JSONObject> walletEntries = new ArrayList<>();
        final List<JSONObject> beneficiaries = new ArrayList<>();
    }

    final Map<String, Book> books = new HashMap<>();
    private final State state;
    private final Endpoints endpoints;
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1;

    public AepsEndpoints(Endpoints endpoints, State state) {
        this.state = state;
        this.endpoints = endpoints;
        seed();
        Endpoints.Handler balance = endpoints.find("wallet_balance");
        endpoints.add("wallet_balance", call -> withAepsBalance(balance.handle(call), call));
        endpoints.add("bank_list", this::bankList);
        endpoints.add("aeps_transaction", this::transaction);
        endpoints.add("transaction_status", this::transactionStatus);
        endpoints.add("aeps_transaction_history", this::history);
        endpoints.add("aeps_wallet_summary", this::walletSummary);
        endpoints.add("settlement_limit", this::settlementLimit);
        endpoints.add("settlement_transfer", this::settlementTransfer);
        endpoints.add("beneficiary_settings", call -> new JSONObject().put("status", "1")
                .put("data", new JSONObject().put("count", BENEFICIARY_LIMIT)).toString());
        endpoints.add("aeps_beneficiary_list", this::beneficiaryList);
        endpoints.add("add_aeps_beneficiary", this::addBeneficiary);
        endpoints.add("update_aeps_beneficiary", this::addBeneficiary);
        endpoints.add("delete_aeps_beneficiary", this::deleteBeneficiary);
        endpoints.add("aeps_settlement", this::settlement);
        endpoints.add("aeps", call -> teldevikTransaction(call, call.get("service")));
        endpoints.add("aadhaar_pay", call -> teldevikTransaction(call, "4"));
        endpoints.add("aeps_receipt", this::transactionStatus);
        endpoints.add("aeps_transaction_status", this::checkStatus);
        endpoints.add("teldevik_aeps_banks", this::teldevikBanks);
        endpoints.add("teldevik_aeps_beneficiaries", this::teldevikBeneficiaries);
        endpoints.add("teldevik_aeps_add_beneficiary", call -> addBeneficiary(new Endpoints.Call(new JSONObject()
                .put("bank", bankById(call.get("bank_id"))).put("account_number", call.get("account_number"))
                .put("ifsc_code", call.get("ifsc")).put("bene_name", call.get("bene_name")), call.user)));
        endpoints.add("bank_verification", this::verifyAccount);
        endpoints.add("verify_account", this::verifyAccount);
    }

    private void seed() {
        banks.add(new String[]{"State Bank of India", "607094", "SBIN0001234"});
        banks.add(new String[]{"ICICI Bank", "508534", "ICIC0000456"});
        banks.add(new String[]{"Axis Bank", "607153", "UTIB0000123"});
        banks.add(new String[]{"Bank of Baroda", "606985", "BARB0PUNEXX"});
        banks.add(new String[]{"HDFC Bank", "607152", "HDFC0000123"});
        banks.add(new String[]{"Punjab National Bank", "607027", "PUNB0012300"});
        customer("234567890123", "607094", "30012345678", "12500.00");
        customer("345678901234", "508534", "001501234567", "850.00");
        holders.put("30012345678", "ANITA PATIL");
        holders.put("50100234567890", "RAHUL DESAI");
        holders.put("001501234567", "KAVITA JOSHI");
        holders.put("anita@okaxis", "ANITA PATIL");
        CustomerAccount first = customers.get("234567890123");
        first.statement.add(new String[]{day(-3), "Cr", "15000.00", "SALARY CREDIT"});
        first.statement.add(new String[]{day(-2), "Dr", "2000.00", "ATM WDL PUNE"});
        first.statement.add(new String[]{day(-2), "Dr", "500.00", "UPI/SHOP"});
        for (State.User user : state.users.values()) {
            if (user.customerType.equals(State.RETAILER)) {
                Book book = book(user);
                book.balance = new BigDecimal("1500.00");
                book.walletEntries.add(new JSONObject(Map.of("created_at", now(), "credit_amount", "1500.00",
                        "debit_amount", "0.00", "balance", "1500.00", "transaction_type", TransactionType.AEPS_CREDIT.toString())));
                book.beneficiaries.add(new JSONObject(Map.of("id", String.valueOf(nextId++), "bene_name", "ANITA PATIL",
                        "ifsc_code", "SBIN0001234", "account_number", "30012345678", "bank", "State Bank of India", "status", "1")));
            }
        }
    }

    private void customer(String aadhaar, String iin, String accountNumber, String balance) {
        CustomerAccount account = new CustomerAccount();
        account.bankIin = iin;
        account.accountNumber = accountNumber;
        account.balance = new BigDecimal(balance);
        customers.put(aadhaar, account);
    }

    Book book(State.User user) {
        return books.computeIfAbsent(user.customerId, id -> new Book());
    }

    private String withAepsBalance(String reply, Endpoints.Call call) throws JSONException {
        JSONObject json = new JSONObject(reply);
        json.put("aeps_balance", money(book(call.user).balance));
        if (!json.has("main_balance")) {
            json.put("main_balance", call.user.balance.toPlainString());
        }
        if (!json.has("slider")) {
            json.put("slider", new JSONArray());
        }
        return json.toString();
    }

    /**
     * One list for every bank picker: name, IIN and a branch IFSC (data), and the same banks as
     * the Teldevik screen reads them (banklist).
     */
    String bankList(Endpoints.Call call) throws JSONException {
        JSONArray data = new JSONArray();
        JSONArray banklist = new JSONArray();
        for (int i = 0; i < banks.size(); i++) {
            String[] bank = banks.get(i);
            data.put(new JSONObject().put("bank_name", bank[0]).put("bank_iin", bank[1]).put("branch_ifsc", bank[2]));
            banklist.put(new JSONObject().put("id", String.valueOf(i + 1)).put("bankName", bank[0])
                    .put("iinno", bank[1]).put("activeFlag", "1"));
        }
        return new JSONObject().put("status", "1").put("data", data).put("banklist", banklist).toString();
    }

    /** What a fingerprint transaction came to: its status and message, the account and the row. */
    static final class Outcome {
        String status = "2", message;
        CustomerAccount account;
        JSONObject row;
        JSONArray statement;
    }

    /**
     * A fingerprint transaction (service 1 balance, 2 mini statement, 3 withdrawal, 4 Aadhaar
     * Pay): the capture must be good and its hmac match its data, and the Aadhaar must have an
     * account at the chosen bank. A withdrawal or an Aadhaar Pay takes the amount from the
     * customer's account and credits the retailer's AEPS wallet (a withdrawal with its commission).
     */
    Outcome perform(Endpoints.Call call, String service, String aadhaar, String iin, String mobile, String amountText,
                    String errCode, String pidData, String hmac, String sessionKey) throws JSONException {
        Outcome outcome = new Outcome();
        if (!aadhaar.matches("\\d{12}") || !mobile.matches("[6-9]\\d{9}")) {
            outcome.message = "Invalid Aadhaar or mobile number";
            return outcome;
        }
        if (!errCode.equals("0") || pidData.isEmpty() || sessionKey.isEmpty() || !hmac.equals(hmacOf(pidData))) {
            outcome.message = "Biometric data did not match. Please capture the fingerprint again.";
            return outcome;
        }
        CustomerAccount account = customers.get(aadhaar);
        if (account == null || !account.bankIin.equals(iin)) {
            outcome.message = "No account of this Aadhaar number in " + call.get("bank_name");
            return outcome;
        }
        outcome.account = account;
        if (service.equals("1")) {
            return done(outcome, record(call, "Balance Enquiry", BigDecimal.ZERO, BigDecimal.ZERO, account, "1", "Balance enquiry successful"));
        }
        if (service.equals("2")) {
            outcome.statement = new JSONArray();
            int from = Math.max(0, account.statement.size() - 10);
            for (String[] entry : account.statement.subList(from, account.statement.size())) {
                outcome.statement.put(new JSONObject().put("date", entry[0]).put("txnType", entry[1])
                        .put("amount", entry[2]).put("narration", entry[3]));
            }
            return done(outcome, record(call, "Mini Statement", BigDecimal.ZERO, BigDecimal.ZERO, account, "1", "Mini statement successful"));
        }
        boolean pay = service.equals("4");
        if (!service.equals("3") && !pay) {
            outcome.message = "Unknown AEPS service";
            return outcome;
        }
        String operator = pay ? "Aadhaar Pay" : "Cash Withdrawal";
        BigDecimal amount = amount(amountText);
        if (amount.signum() <= 0 || amount.compareTo(WITHDRAWAL_LIMIT) > 0) {
            outcome.message = "Amount must be between 1 and " + money(WITHDRAWAL_LIMIT);
            return outcome;
        }
        if (amount.compareTo(account.balance) > 0) {
            outcome.message = "Insufficient funds in the customer's account";
            outcome.row = record(call, operator, amount, BigDecimal.ZERO, account, "2", outcome.message);
            return outcome;
        }
        account.balance = account.balance.subtract(amount);
        account.statement.add(new String[]{day(0), "Dr", money(amount), (pay ? "AADHAAR PAY " : "AEPS CW ") + call.user.displayId});
        BigDecimal commission = pay ? BigDecimal.ZERO : amount.multiply(COMMISSION_RATE).min(COMMISSION_CAP).setScale(2, RoundingMode.HALF_UP);
        JSONObject row = record(call, operator, amount, commission, account, "1", operator + " successful");
        entry(call.user, amount, BigDecimal.ZERO, pay ? TransactionType.AEPS_CREDIT : TransactionType.CASH_WITHDRAWAL);
        if (commission.signum() > 0) {
            entry(call.user, commission, BigDecimal.ZERO, TransactionType.AEPS_COMMISSION);
        }
        return done(outcome, row);
    }

    private static Outcome done(Outcome outcome, JSONObject row) throws JSONException {
        outcome.status = "1";
        outcome.row = row;
        outcome.message = row.getString("description");
        return outcome;
    }

    /** The InstantPay screen's transaction: the capture's values come as separate fields. */
    String transaction(Endpoints.Call call) throws JSONException {
        Outcome outcome = perform(call, call.get("service"), call.get("aadhaar_uid"), call.get("bankiin"), call.get("mobile"),
                call.get("amount"), call.get("errCode"), call.get("pidData"), call.get("hmac"), call.get("sessionKey"));
        if (outcome.row == null) {
            return fail(outcome.message);
        }
        JSONObject data = new JSONObject().put("account_no", mask(outcome.account.accountNumber))
                .put("balance", money(outcome.account.balance));
        if (outcome.statement != null) {
            data.put("mini_statement", outcome.statement);
        }
        if (call.get("service").equals("3")) {
            data = withdrawalData(outcome.row, outcome.account);
        }
        return reply(outcome.status, outcome.message, data);
    }

    /** The Teldevik screen's transaction: the capture comes as the RD service's PID block. */
    String teldevikTransaction(Endpoints.Call call, String service) throws JSONException {
        String pid = call.get("piddata");
        Outcome outcome = perform(call, service, call.get("aadhaar_number"), call.get("bank"), call.get("customer_mobile"),
                call.get("amount"), attribute(pid, "Resp", "errCode"), element(pid, "Data"), element(pid, "Hmac"), element(pid, "Skey"));
        if (outcome.row == null) {
            return fail(outcome.message);
        }
        JSONObject data = new JSONObject().put("balanceamount", money(outcome.account.balance))
                .put("amount", outcome.row.getString("amount")).put("bankrrn", outcome.row.getString("rrn"))
                .put("clientrefno", outcome.row.getString("txn_id"));
        if (outcome.statement != null) {
            data.put("ministatement", outcome.statement);
        }
        return reply(outcome.status, outcome.message, data);
    }

    private static String element(String xml, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("<" + name + "(\\s[^>]*)?>([^<]*)</" + name + ">").matcher(xml);
        return m.find() ? m.group(2).trim() : "";
    }

    private static String attribute(String xml, String name, String attribute) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("<" + name + "\\s[^>]*\\b" + attribute + "=\"([^\"]*)\"").matcher(xml);
        return m.find() ? m.group(1) : "";
    }

    /**
     * The account holder's name as the bank knows it (UPI: by the UPI id); 2 for an account the
     * bank doesn't know.
     */
    String verifyAccount(Endpoints.Call call) throws JSONException {
        String name = holders.get(call.get("account_number").trim());
        if (name == null) {
            return reply("2", "Account not found. Check the details and try again.", null);
        }
        return reply("1", "Account verified", new JSONObject().put("bene_name", name));
    }

    private static JSONObject withdrawalData(JSONObject transaction, CustomerAccount account) throws JSONException {
        return new JSONObject().put("amount", transaction.getString("amount")).put("opr_id", transaction.getString("rrn"))
                .put("txn_id", transaction.getString("txn_id")).put("balance", money(account.balance));
    }

    /** Adds a transaction to the retailer's book, in the row shape history and status read. */
    private JSONObject record(Endpoints.Call call, String operator, BigDecimal amount, BigDecimal commission,
                              CustomerAccount account, String status, String description) throws JSONException {
        int id = nextId++;
        JSONObject row = new JSONObject()
                .put("id", String.valueOf(id))
                .put("txn_id", "AEPS" + (100000 + id))
                .put("rrn", rrn())
                .put("amount", money(amount))
                .put("bank_name", call.get("bank_name"))
                .put("created_at", now())
                .put("status", status)
                .put("surcharge", "0.00")
                .put("commission", money(commission))
                .put("description", description)
                .put("operator_name", operator)
                .put("aadhaar_uid", call.get("aadhaar_uid").isEmpty() ? call.get("aadhaar_number") : call.get("aadhaar_uid"))
                .put("api_txn_id", "ORD" + (500000 + id));
        row.put("operator_id", row.getString("rrn"));
        if (account != null) {
            row.put("account_balance", money(account.balance));
        }
        book(call.user).transactions.add(0, row);
        return row;
    }

    /** A wallet entry of a TransactionType, with the balance after it. */
    private void entry(State.User user, BigDecimal credit, BigDecimal debit, Integer type) throws JSONException {
        Book book = book(user);
        book.balance = book.balance.add(credit).subtract(debit);
        book.walletEntries.add(0, new JSONObject().put("created_at", now()).put("credit_amount", money(credit))
                .put("debit_amount", money(debit)).put("balance", money(book.balance)).put("transaction_type", type.toString()));
    }

    /** The receipt's row: the user's transaction with that id, in a one-row array (empty if none). */
    String transactionStatus(Endpoints.Call call) {
        JSONArray rows = new JSONArray();
        for (JSONObject row : book(call.user).transactions) {
            if (row.optString("txn_id").equals(call.get("transaction_id"))) {
                rows.put(row);
                break;
            }
        }
        return rows.toString();
    }

    /** The user's transactions, newest first, within the dates given (yyyy-MM-dd) and with the id given. */
    String history(Endpoints.Call call) {
        JSONArray rows = new JSONArray();
        for (JSONObject row : book(call.user).transactions) {
            String date = row.optString("created_at").substring(0, 10);
            String id = call.get("transaction_id");
            if ((call.get("from_date").isEmpty() || date.compareTo(call.get("from_date")) >= 0)
                    && (call.get("to_date").isEmpty() || date.compareTo(call.get("to_date")) <= 0)
                    && (id.isEmpty() || row.optString("txn_id").equalsIgnoreCase(id) || row.optString("rrn").equals(id))) {
                rows.put(row);
            }
        }
        return rows.toString();
    }

    String walletSummary(Endpoints.Call call) {
        JSONArray rows = new JSONArray();
        for (JSONObject row : book(call.user).walletEntries) {
            String date = row.optString("created_at").substring(0, 10);
            if ((call.get("from_date").isEmpty() || date.compareTo(call.get("from_date")) >= 0)
                    && (call.get("to_date").isEmpty() || date.compareTo(call.get("to_date")) <= 0)) {
                rows.put(row);
            }
        }
        return rows.toString();
    }

    /** The most that can be settled: the AEPS wallet's balance. */
    String settlementLimit(Endpoints.Call call) throws JSONException {
        return new JSONObject().put("status", "1")
                .put("data", new JSONObject().put("amount", book(call.user).balance.doubleValue())).toString();
    }

    /** AEPS wallet to the main wallet (transfer type 1). */
    String settlementTransfer(Endpoints.Call call) throws JSONException {
        BigDecimal amount = amount(call.get("amount"));
        if (!call.get("transfer_type").equals("1")) {
            return reply("2", "This settlement type is not available", null);
        }
        if (amount.signum() <= 0) {
            return reply("2", "Invalid amount", null);
        }
        if (amount.compareTo(book(call.user).balance) > 0) {
            return reply("2", "Insufficient AEPS wallet balance", null);
        }
        entry(call.user, BigDecimal.ZERO, amount, TransactionType.SETTLEMENT);
        endpoints.wallet.post(call.user, amount, BigDecimal.ZERO, "AEPS settlement to the main wallet", TransactionType.AEPS_CREDIT, "");
        return reply("1", "\u20b9 " + money(amount) + " transferred to the main wallet", null);
    }

    /** The banks as the Teldevik add screen reads them; a bank's id is its place in the list. */
    String teldevikBanks(Endpoints.Call call) throws JSONException {
        JSONArray rows = new JSONArray();
        for (int i = 0; i < banks.size(); i++) {
            rows.put(new JSONObject().put("BANKID", String.valueOf(i + 1)).put("BANKNAME", banks.get(i)[0]));
        }
        return rows.toString();
    }

    private String bankById(String id) {
        try {
            return banks.get(Integer.parseInt(id.trim()) - 1)[0];
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The same settlement beneficiaries, as the Teldevik screen reads them. */
    String teldevikBeneficiaries(Endpoints.Call call) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject beneficiary : book(call.user).beneficiaries) {
            if (!beneficiary.getString("status").equals("2")) {
                rows.put(new JSONObject().put("beneid", beneficiary.getString("id")).put("bankname", beneficiary.getString("bank"))
                        .put("account", beneficiary.getString("account_number")).put("ifsc", beneficiary.getString("ifsc_code"))
                        .put("name", beneficiary.getString("bene_name")).put("account_type", "SAVINGS")
                        .put("verified", holders.containsKey(beneficiary.getString("account_number")) ? "1" : "0")
                        .put("status", beneficiary.getString("status")).put("merchantcode", call.user.displayId));
            }
        }
        return new JSONObject().put("status", "1").put("message", rows.length() + " beneficiaries").put("data", rows).toString();
    }

    String beneficiaryList(Endpoints.Call call) {
        JSONArray rows = new JSONArray();
        for (JSONObject beneficiary : book(call.user).beneficiaries) {
            rows.put(beneficiary);
        }
        return rows.toString();
    }

    /**
     * Adds a bank beneficiary (or a UPI one: no bank, the UPI id as its account), or updates the
     * one with the id given. A bank one needs a listed bank and an IFSC of that form; an account
     * already saved is refused, as is a new one beyond the limit.
     */
    String addBeneficiary(Endpoints.Call call) throws JSONException {
        Book book = book(call.user);
        String id = call.get("id");
        String bank = call.get("bank");
        String account = call.get("account_number");
        String ifsc = call.get("ifsc_code").toUpperCase(Locale.ROOT);
        String name = call.get("bene_name");
        if (name.isEmpty() || account.isEmpty()) {
            return reply("2", "Enter the beneficiary's name and account", null);
        }
        if (!bank.isEmpty() && (!ifsc.matches("[A-Z]{4}0[A-Z0-9]{6}") || bankNamed(bank) == null)) {
            return reply("2", "Invalid bank or IFSC code", null);
        }
        if (bank.isEmpty() && !account.matches("[\\w.\\-]+@[\\w]+")) {
            return reply("2", "Invalid UPI ID", null);
        }
        JSONObject target = null;
        int active = 0;
        for (JSONObject beneficiary : book.beneficiaries) {
            if (beneficiary.getString("id").equals(id)) {
                target = beneficiary;
            } else if (!beneficiary.getString("status").equals("2") && beneficiary.getString("account_number").equals(account)) {
                return reply("2", "This account is already a beneficiary", null);
            }
            if (!beneficiary.getString("status").equals("2")) {
                active++;
            }
        }
        if (!id.isEmpty() && target == null) {
            return reply("2", "Beneficiary not found", null);
        }
        if (target == null) {
            if (active >= BENEFICIARY_LIMIT) {
                return reply("2", "You can keep at most " + BENEFICIARY_LIMIT + " beneficiaries", null);
            }
            target = new JSONObject().put("id", String.valueOf(nextId++)).put("status", "1");
            book.beneficiaries.add(target);
        }
        target.put("bene_name", name).put("account_number", account).put("ifsc_code", ifsc).put("bank", bank.isEmpty() ? "null" : bank);
        return reply("1", id.isEmpty() ? "Beneficiary added successfully" : "Beneficiary updated successfully", null);
    }

    /** "1" when the beneficiary is deleted, "2" when there is none with that id. */
    String deleteBeneficiary(Endpoints.Call call) throws JSONException {
        for (JSONObject beneficiary : book(call.user).beneficiaries) {
            if (beneficiary.getString("id").equals(call.get("id")) && !beneficiary.getString("status").equals("2")) {
                beneficiary.put("status", "2");
                return "1";
            }
        }
        return "2";
    }

    /**
     * A pending row's status now: a NEFT settlement is paid with the batch that has run since it
     * was queued.
     */
    String checkStatus(Endpoints.Call call) throws JSONException {
        for (JSONObject row : book(call.user).transactions) {
            if (row.getString("id").equals(call.get("id"))) {
                if (row.getString("status").equals("3")) {
                    row.put("status", "1").put("description", "Settled with the NEFT batch");
                }
                return reply(row.getString("status"), "Transaction " + row.getString("txn_id") + ": "
                        + (row.getString("status").equals("1") ? "success" : "failed"), null);
            }
        }
        return reply("2", "Transaction not found", null);
    }

    /**
     * AEPS wallet to a saved beneficiary: IMPS is paid at once (with its charge), NEFT waits for
     * the next batch (pending), UPI to a UPI beneficiary.
     */
    String settlement(Endpoints.Call call) throws JSONException {
        Book book = book(call.user);
        JSONObject beneficiary = null;
        for (JSONObject candidate : book.beneficiaries) {
            if (candidate.getString("id").equals(call.get("beneid")) && candidate.getString("status").equals("1")) {
                beneficiary = candidate;
            }
        }
        if (beneficiary == null) {
            return reply("2", "Beneficiary not found or not approved", null);
        }
        // The Teldevik screen sends no mode: its settlements go by IMPS.
        String mode = call.json.has("mode") ? call.get("mode").toUpperCase(Locale.ROOT) : "IMPS";
        if (!mode.equals("IMPS") && !mode.equals("NEFT") && !mode.equals("UPI")) {
            return reply("2", "Select a transaction mode", null);
        }
        BigDecimal amount = amount(call.get("amount"));
        BigDecimal charge = mode.equals("IMPS") ? IMPS_CHARGE : BigDecimal.ZERO;
        if (amount.signum() <= 0) {
            return reply("2", "Invalid amount", null);
        }
        if (amount.add(charge).compareTo(book.balance) > 0) {
            return reply("2", "Insufficient AEPS wallet balance", null);
        }
        String status = mode.equals("NEFT") ? "3" : "1";
        JSONObject row = record(call, "AEPS Settlement " + mode, amount, BigDecimal.ZERO, null, status,
                status.equals("1") ? "Settled to " + beneficiary.getString("bene_name") : "Queued for the next NEFT batch");
        row.put("surcharge", money(charge)).put("bank_name", beneficiary.getString("bank"))
                .put("account_number", beneficiary.getString("account_number"))
                .put("ifsc", beneficiary.getString("ifsc_code")).put("bene_name", beneficiary.getString("bene_name"));
        entry(call.user, BigDecimal.ZERO, amount, TransactionType.SETTLEMENT);
        if (charge.signum() > 0) {
            entry(call.user, BigDecimal.ZERO, charge, TransactionType.AEPS_SURCHARGE);
        }
        return reply(status, status.equals("1")
                ? "\u20b9 " + money(amount) + " sent to " + beneficiary.getString("bene_name")
                : "\u20b9 " + money(amount) + " will reach " + beneficiary.getString("bene_name") + " with the next NEFT batch", null);
    }

    private String[] bankNamed(String name) {
        for (String[] bank : banks) {
            if (bank[0].equalsIgnoreCase(name)) {
                return bank;
            }
        }
        return null;
    }

    /** As the RD service signs a capture: Base64 of the SHA-256 of the decoded PID. */
    static String hmacOf(String pidData) {
        try {
            byte[] pid = Base64.getDecoder().decode(pidData);
            return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(pid));
        } catch (Exception e) {
            return "";
        }
    }

    private static String fail(String message) throws JSONException {
        return reply("2", message, null);
    }

    private static String ok(String message, JSONObject data) throws JSONException {
        return reply("1", message, data);
    }

    private static String reply(String status, String message, JSONObject data) throws JSONException {
        JSONObject reply = new JSONObject().put("status", status).put("message", message);
        if (data != null) {
            reply.put("data", data);
        }
        return reply.toString();
    }

    private String rrn() {
        return String.valueOf(100000000000L + (long) (random.nextDouble() * 899999999999L));
    }

    private static String mask(String account) {
        return "XXXX" + account.substring(Math.max(0, account.length() - 4));
    }

    private static BigDecimal amount(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static String day(int offset) {
        return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date(System.currentTimeMillis() + offset * 86400000L));
    }
}

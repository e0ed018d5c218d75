// Part of the stand-in for the payments platform's API server (see StubServer): the micro-ATM replies.
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The micro-ATM replies: the platform's partner login with the card-reader library for an onboarded
 * user (the library then talks to its own server), and each user's micro-ATM transactions as the
 * library's server reports them back, filtered by dates and transaction id. The same partner id, key
 * and merchant code go to the onboarding SDK (onboarding), whose notice of an onboarded merchant
 * makes that user onboarded.
 */
public final class MatmEndpoints {
    /** The platform's partner account with the micro-ATM library. */
    static final String PARTNER_ID = "PB0042";
    static final String API_KEY = "pbk-7f3c91d2a84e";
    /** Where the onboarding service sends its notices, under the base URL. */
    static final String ONBOARDED_PATH = "onboarding_notice";

    /** Each user's transactions, newest first. */
    final Map<String, List<JSONObject>> transactions = new HashMap<>();

    public MatmEndpoints(Endpoints endpoints, State state) {
        for (State.User user : state.users.values()) {
            if (user.customerType.equals(State.RETAILER)) {
                seed(user);
            }
        }
        endpoints.add("matm_transaction", this::session);
        endpoints.add("onboarding", call -> new JSONObject().put("status", "1").put("data", partner(call.user)).toString());
        endpoints.add("matm_transaction_history", this::history);
    }

    /** Yesterday's withdrawal, a balance enquiry three days ago and a refused withdrawal today. */
    private void seed(State.User user) {
        List<JSONObject> rows = rows(user);
        rows.add(row(user, "03", "0", "15000.00", "Insufficient balance", "CW", 0));
        rows.add(row(user, "02", "1", "1000.00", "Transaction successful", "CW", -1));
        rows.add(row(user, "01", "1", "9000.00", "Transaction successful", "BE", -3));
    }

    private JSONObject row(State.User user, String number, String status, String amount, String description, String service, int day) {
        try {
            return new JSONObject()
                    .put("rrn", "3100" + user.customerId + "00" + number)
                    .put("txn_id", "MATM" + user.customerId + number)
                    .put("amount", amount)
                    .put("bank_name", "State Bank of India")
                    .put("card_number", "XXXXXXXXXXXX4821")
                    .put("status", status)
                    .put("description", description)
                    .put("api_txn_type", "MATM_" + service)
                    .put("card_type", "DEBIT")
                    .put("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                            .format(new Date(System.currentTimeMillis() + day * 86400000L)))
                    .put("operator_name", "Micro ATM");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private List<JSONObject> rows(State.User user) {
        return transactions.computeIfAbsent(user.customerId, id -> new ArrayList<>());
    }

    /**
     * The partner id, key and the user's merchant code the library signs in with; a user who hasn't
     * finished onboarding gets none.
     */
    String session(Endpoints.Call call) throws JSONException {
        if (!call.user.onboarded.equals("1")) {
            return new JSONObject().put("status", "0")
                    .put("message", "Complete your onboarding to use Micro ATM").toString();
        }
        return new JSONObject().put("status", "1").put("data", partner(call.user)).toString();
    }

    private static JSONObject partner(State.User user) throws JSONException {
        return new JSONObject().put("partner_id", PARTNER_ID).put("api_key", API_KEY).put("merchant_code", merchantCode(user));
    }

    /**
     * The onboarding service's notice (a plain form on ONBOARDED_PATH under the base URL: pId,
     * pApiKey, mCode) that it has onboarded a merchant of the platform's: that user counts as
     * onboarded. Answers "1", or "0" for another partner or an unknown merchant code.
     */
    static String onboarded(State state, Map<String, String> form) {
        synchronized (state) {
            for (State.User user : state.users.values()) {
                if (PARTNER_ID.equals(form.get("pId")) && API_KEY.equals(form.get("pApiKey")) && merchantCode(user).equals(form.get("mCode"))) {
                    user.onboarded = "1";
                    return "1";
                }
            }
        }
        return "0";
    }

    static String merchantCode(State.User user) {
        return "PBM" + user.displayId;
    }

    /** Rows within from_date..to_date (yyyy-MM-dd, either may be empty), of one txn_id when given. */
    String history(Endpoints.Call call) {
        JSONArray rows = new JSONArray();
        String id = call.get("txn_id");
        for (JSONObject row : rows(call.user)) {
            String date = row.optString("created_at").substring(0, 10);
            if ((call.get("from_date").isEmpty() || date.compareTo(call.get("from_date")) >= 0)
                    && (call.get("to_date").isEmpty() || date.compareTo(call.get("to_date")) <= 0)
                    && (id.isEmpty() || row.optString("txn_id").equalsIgnoreCase(id))) {
                rows.put(row);
            }
        }
        return rows.toString();
    }
}

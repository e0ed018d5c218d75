// Part of the stand-in for the payments platform's API server (see StubServer): the recharge and bill-payment replies.
package stubserver;

import app.util2.ResponseCodes;
import app.util2.TransactionStatus;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Recharges and bill payments: the operators of each service and the form each operator's
 * payment needs, the number series behind operator detection, plans and offers, the bills and DTH
 * accounts the operators hold (with the DTH operators' plan sheets, placeholder images), and each
 * user's recharges, verified PIN and wrong-recharge complaints.
 */
public final class RechargeEndpoints {
    private static final int PAGE = 10;

    /** One operator of a service and the form it asks for. */
    static final class Operator {
        final String id, name, code, serviceId;
        String hasPlan = "0", hasRoffer = "0", hasPromo = "0", hasBill = "0", amountEditable = "1", services = "", careNumber = "";
        /** The plan sheet's image under the image folder ("" when none). */
        String planSheet = "";
        JSONArray parameters = new JSONArray();

        Operator(String id, String name, String code, String serviceId) {
            this.id = id;
            this.name = name;
            this.code = code;
            this.serviceId = serviceId;
        }

        String icon() {
            return "operators/" + id + ".png";
        }
    }

    /** A bill an operator holds for a consumer, in the consumer's billing unit where it has them. */
    static final class Bill {
        final String customerName;
        String unit = "";
        BigDecimal amount;
        final String billDate, dueDate;
        boolean paid;

        Bill(String customerName, String amount, String billDate, String dueDate) {
            this.customerName = customerName;
            this.amount = new BigDecimal(amount);
            this.billDate = billDate;
            this.dueDate = dueDate;
        }
    }

    /** A DTH subscription: its balance grows with each recharge. */
    static final class DthAccount {
        final String customerName, planName, mobile;
        final BigDecimal monthly;
        BigDecimal balance;

        DthAccount(String customerName, String planName, String mobile, String monthly, String balance) {
            this.customerName = customerName;
            this.planName = planName;
            this.mobile = mobile;
            this.monthly = new BigDecimal(monthly);
            this.balance = new BigDecimal(balance);
        }
    }

    /** A recharge or bill payment a user made. */
    static final class Recharge {
        String id, serviceType, operatorId, number, date, promocodeId = "";
        BigDecimal amount;
        String status;
    }

    /** A promocode: cashback (type 1 rupees, 2 percent) on a payment of at least the minimum. */
    static final class Promocode {
        final String id, code, description, minAmount, cashback, cashbackType, firstRecharge;
        final int times;
        final List<String> operatorIds;

        Promocode(String id, String code, String description, String minAmount, String cashback, String cashbackType,
                  String firstRecharge, int times, List<String> operatorIds) {
            this.id = id;
            this.code = code;
            this.description = description;
            this.minAmount = minAmount;
            this.cashback = cashback;
            this.cashbackType = cashbackType;
            this.firstRecharge = firstRecharge;
            this.times = times;
            this.operatorIds = operatorIds;
        }
    }

    /** A wrong DTH recharge complaint. */
    static final class Complaint {
        String id, refNo, operatorId, incorrectNumber, correctNumber, description, createdAt;
        String status = "0", adminRemark = "";
    }

    /** What one user has done here. */
    static final class Account {
        final List<Recharge> recharges = new ArrayList<>();
        final List<Complaint> complaints = new ArrayList<>();
        /** Payments by UPI that wait for their money: order, operator id, number, amount. */
        final List<String[]> upiOrders = new ArrayList<>();
        boolean pinVerified;
    }

    private final State state;
    private final Endpoints endpoints;
    private final Map<String, Operator> operators = new LinkedHashMap<>();
    private final Map<String, String[]> circles = new LinkedHashMap<>();
    /** Number series (first four digits) to operator id and circle id. */
    private final Map<String, String[]> series = new HashMap<>();
    /** Numbers whose operator is known from a recharge (ported numbers too). */
    private final Map<String, String[]> knownNumbers = new HashMap<>();
    /** Operator id to plan category to plans {rs, desc, validity}. */
    private final Map<String, Map<String, List<String[]>>> plans = new HashMap<>();
    /** operator id + "/" + number to the bill. */
    private final Map<String, Bill> bills = new HashMap<>();
    /** operator id + "/" + customer id to the DTH account. */
    private final Map<String, DthAccount> dthAccounts = new HashMap<>();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Promocode> promocodes = new LinkedHashMap<>();
    private final Map<String, String> billingUnits = new LinkedHashMap<>();
    private int nextRecharge = 5001, nextComplaint = 1;

    public RechargeEndpoints(Endpoints endpoints, State state) {
        this.state = state;
        this.endpoints = endpoints;
        seed();
        endpoints.add("operator_list", this::operatorList);
        endpoints.add("service_details", this::operatorList);
        endpoints.add("operators", this::operatorList);
        endpoints.add("fetch_operators", call -> operatorsOf("4").toString());
        endpoints.add("operator_details", this::operatorDetails);
        endpoints.add("dth_plan_image", call -> operators.containsKey(call.get("operator_id")) ? operators.get(call.get("operator_id")).planSheet : "");
        endpoints.add("operator_check", this::operatorCheck);
        endpoints.add("circle_list", this::circleList);
        endpoints.add("mobile_plans", this::mobilePlans);
        endpoints.add("plans", this::offers);
        endpoints.add("recent_recharges", this::recentRecharges);
        Endpoints.Handler pin = endpoints.find("verify_pin");
        endpoints.add("verify_pin", call -> pinChecked(pin.handle(call), call));
        endpoints.add("bill_payment", this::billFetch);
        endpoints.add("service_request", this::serviceRequest);
        endpoints.add("wrong_recharge_submit", this::wrongRechargeSubmit);
        endpoints.add("wrong_recharge_count", call -> new JSONObject()
                .put("count", String.valueOf(account(call.user).complaints.size())).toString());
        endpoints.add("wrong_recharge_list", this::wrongRechargeList);
        endpoints.add("heavy_refresh_proceed", this::heavyRefresh);
        endpoints.add("mobile_to_dth_id", this::mobileToDthId);
        endpoints.add("dth_customer_care", this::customerCare);
        endpoints.add("promocodes", this::promocodeList);
        endpoints.add("billing_units", this::billingUnitList);
        // What a customer may pay with on the confirm screen (x_2 mode 11): status UPI, data the wallet.
        endpoints.add("payment_options", call -> new JSONObject().put("status", call.user.customerType.equals(State.CUSTOMER) ? "1" : "0")
                .put("data", call.user.balance.signum() > 0 ? "1" : "0").toString());
        endpoints.add("confirm_service", this::confirmService);
    }

    private void seed() {
        String[][] circleRows = {{"5", "Delhi NCR"}, {"10", "Karnataka"}, {"13", "Maharashtra"}, {"14", "Mumbai"}, {"18", "Tamil Nadu"}};
        for (String[] circle : circleRows) {
            circles.put(circle[0], circle);
        }
        JSONArray mobileForm = new JSONArray()
                .put(param("text", "number", "Mobile Number", "1", "10", "1", "0", "1"))
                .put(param("select", "circle", "Circle", "1", "0", "0", "1", "0"))
                .put(param("text", "amount", "Amount", "1", "5", "1", "0", "0"));
        String[][] prepaid = {{"11", "Airtel", "AT"}, {"12", "Jio", "JO"}, {"13", "Vi", "VI"}, {"14", "BSNL", "BS"}};
        for (String[] row : prepaid) {
            Operator operator = add(row[0], row[1], row[2], "1");
            operator.hasPlan = "1";
            operator.hasPromo = "1";
            operator.hasRoffer = row[0].equals("11") || row[0].equals("13") ? "1" : "0";
            operator.parameters = mobileForm;
        }
        JSONArray postpaidForm = new JSONArray()
                .put(param("text", "number", "Mobile Number", "1", "10", "1", "0", "0"))
                .put(param("text", "amount", "Amount", "1", "6", "1", "0", "0"));
        add("21", "Airtel Postpaid", "ATP", "2").parameters = postpaidForm;
        add("22", "Jio Postpaid", "JOP", "2").parameters = postpaidForm;
        for (String id : new String[]{"21", "22"}) {
            operators.get(id).hasBill = "1";
        }
        JSONArray consumerForm = new JSONArray()
                .put(param("text", "number", "Consumer Number", "1", "12", "1", "0", "0"))
                .put(param("text", "amount", "Amount", "1", "7", "1", "0", "0"));
        Operator msedcl = add("31", "MSEDCL", "MSE", "3");
        msedcl.hasBill = "1";
        msedcl.amountEditable = "0";
        msedcl.parameters = new JSONArray()
                .put(param("text", "number", "Consumer Number", "1", "12", "1", "0", "0"))
                .put(param("select", "billing_unit", "Billing Unit", "1", "0", "0", "2", "0"))
                .put(param("text", "amount", "Amount", "1", "7", "1", "0", "0"));
        String[][] billers = {{"32", "Tata Power", "TPC", "3"},
                {"51", "Maharashtra Natural Gas", "MNG", "5"}, {"61", "Pune Municipal Water", "PMW", "6"}};
        for (String[] row : billers) {
            Operator operator = add(row[0], row[1], row[2], row[3]);
            operator.hasBill = "1";
            operator.amountEditable = "0";
            operator.parameters = consumerForm;
        }
        JSONArray dthForm = new JSONArray()
                .put(param("text", "number", "Customer ID", "1", "11", "1", "0", "0"))
                .put(param("text", "amount", "Amount", "1", "5", "1", "0", "0"));
        String[][] dth = {{"41", "Tata Play", "TP"}, {"42", "Dish TV", "DT"}, {"43", "Airtel Digital TV", "AD"}};
        for (String[] row : dth) {
            Operator operator = add(row[0], row[1], row[2], "4");
            operator.hasBill = "1";
            operator.services = "{\"heavyRefresh\":\"1\",\"mobileToDTHID\":\"1\"}";
            operator.careNumber = "1800 200 4" + row[0].substring(1) + "0";
            operator.parameters = dthForm;
            operator.planSheet = "plans/dth_" + row[0] + ".png";
        }

        String[][] seriesRows = {{"9876", "11", "13"}, {"9812", "11", "5"}, {"7000", "12", "14"}, {"8800", "12", "5"},
                {"9922", "13", "13"}, {"9444", "14", "18"}};
        for (String[] row : seriesRows) {
            series.put(row[0], new String[]{row[1], row[2]});
        }

        for (String id : new String[]{"11", "12", "13", "14"}) {
            Map<String, List<String[]>> categories = new LinkedHashMap<>();
            int base = Integer.parseInt(id) - 10;
            categories.put("Unlimited", List.of(
                    new String[]{String.valueOf(199 + base * 10), "1.5GB/day, unlimited calls, 100 SMS/day", "28 days"},
                    new String[]{String.valueOf(479 + base * 10), "1.5GB/day, unlimited calls, 100 SMS/day", "56 days"},
                    new String[]{String.valueOf(719 + base * 10), "2GB/day, unlimited calls, 100 SMS/day", "84 days"}));
            categories.put("Data", List.of(
                    new String[]{"19", "1GB data", "1 day"},
                    new String[]{"58", "3GB data", "Existing plan"}));
            categories.put("Talktime", List.<String[]>of(
                    new String[]{"100", "Talktime Rs 81.75", "Unlimited"}));
            plans.put(id, categories);
        }

        promocodes.put("1", new Promocode("1", "FIRST10", "Rs 10 back on your first prepaid recharge", "100", "10", "1", "1", 1, List.of()));
        promocodes.put("2", new Promocode("2", "DATA2", "2% back on Airtel and Jio recharges", "199", "2", "2", "0", 3, List.of("11", "12")));
        bills.put("31/170012345678", new Bill("Suresh Patil", "1245.00", "2026-12-01", "2026-12-21"));
        bills.get("31/170012345678").unit = "4637";
        billingUnits.put("4637", "Pune Rasta Peth");
        billingUnits.put("4638", "Pune Kothrud");
        billingUnits.put("4801", "Nashik Urban");
        bills.put("32/900011112222", new Bill("Kavita Rao", "860.50", "2026-12-03", "2026-12-24"));
        bills.put("51/600012345", new Bill("Ravi Kumar", "512.00", "2026-12-05", "2026-12-26"));
        bills.put("61/4400123", new Bill("Ravi Kumar", "300.00", "2026-11-30", "2026-12-30"));
        bills.put("21/9876500001", new Bill("Mahesh Jain", "499.00", "2026-12-02", "2026-12-22"));
        dthAccounts.put("41/1234567890", new DthAccount("Anil Sharma", "Hindi Basic", "9876500011", "299.00", "150.00"));
        dthAccounts.put("42/01234567891", new DthAccount("Sunita Desai", "Super Family", "9876500012", "350.00", "40.00"));
        dthAccounts.put("43/3012345678", new DthAccount("Farhan Ali", "Value Lite", "9876500013", "250.00", "0.00"));
    }

    private static JSONObject param(String type, String backendName, String label, String required, String maxLength,
                                    String isNumber, String extraParameter, String operatorCheck) {
        try {
            return new JSONObject().put("paramName", type).put("backendName", backendName).put("field", label)
                    .put("required", required).put("maxlength", maxLength).put("is_number", isNumber)
                    .put("extra_parameter", extraParameter).put("operator_check", operatorCheck)
                    .put("capital", "0").put("data", "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private String serviceName(String serviceId) {
        for (String[] service : state.services) {
            if (service[1].equals(serviceId)) {
                return service[0];
            }
        }
        return "";
    }

    private Operator add(String id, String name, String code, String serviceId) {
        Operator operator = new Operator(id, name, code, serviceId);
        operators.put(id, operator);
        return operator;
    }

    private Account account(State.User user) {
        return accounts.computeIfAbsent(user.customerId, id -> new Account());
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private JSONArray operatorsOf(String serviceId) throws JSONException {
        JSONArray list = new JSONArray();
        for (Operator operator : operators.values()) {
            if (operator.serviceId.equals(serviceId)) {
                list.put(new JSONObject().put("operator_id", operator.id).put("operator_name", operator.name)
                        .put("icon", operator.icon()));
            }
        }
        return list;
    }

    /**
     * The service's operators; a bare "1" when the user's package offers none of that service.
     */
    String operatorList(Endpoints.Call call) throws JSONException {
        JSONArray list = operatorsOf(call.get("service_id"));
        return list.length() == 0 ? ResponseCodes.code01.toString() : list.toString();
    }

    String operatorDetails(Endpoints.Call call) throws JSONException {
        Operator operator = operators.get(call.get("operator_id"));
        if (operator == null) {
            return ResponseCodes.INVALID_REQUEST.toString();
        }
        return new JSONObject()
                .put("operator_id", operator.id)
                .put("operator_name", operator.name)
                .put("operator_code", operator.code)
                .put("service_id", operator.serviceId)
                .put("icon", operator.icon())
                .put("has_plan", operator.hasPlan)
                .put("has_roffer", operator.hasRoffer)
                .put("has_promo", operator.hasPromo)
                .put("has_bill", operator.hasBill)
                .put("status", "1")
                .put("parameters", operator.parameters.toString())
                .put("services", operator.services)
                .put("amount_editable", operator.amountEditable)
                .put("plan_sheet", operator.planSheet).toString();
    }

    /**
     * A mobile number's operator and circle: from an earlier recharge, else from its series; "0"
     * when neither knows it, "1" for a service that isn't a mobile service.
     */
    String operatorCheck(Endpoints.Call call) throws JSONException {
        String serviceType = call.get("service_type");
        if (!serviceType.equals("1") && !serviceType.equals("2")) {
            return ResponseCodes.code01.toString();
        }
        String number = call.get("number");
        String[] found = knownNumbers.get(number);
        if (found == null && number.length() == 10) {
            found = series.get(number.substring(0, 4));
        }
        if (found == null) {
            return ResponseCodes.code07.toString();
        }
        Operator operator = operators.get(found[0]);
        if (serviceType.equals("2")) {
            operator = null;
            for (Operator postpaid : operators.values()) {
                if (postpaid.serviceId.equals("2") && postpaid.name.startsWith(operators.get(found[0]).name)) {
                    operator = postpaid;
                }
            }
            if (operator == null) {
                return ResponseCodes.code07.toString();
            }
        }
        return new JSONObject().put("operator_id", operator.id).put("operator_name", operator.name)
                .put("circle_id", found[1]).put("circle_name", circles.get(found[1])[1]).toString();
    }

    String circleList(Endpoints.Call call) throws JSONException {
        JSONArray list = new JSONArray();
        for (String[] circle : circles.values()) {
            list.put(new JSONObject().put("circle_id", circle[0]).put("circle_name", circle[1]));
        }
        return list.toString();
    }

    /**
     * The operator's plans in the circle, by category; status "0" when it has none there.
     */
    String mobilePlans(Endpoints.Call call) throws JSONException {
        Map<String, List<String[]>> categories = plans.get(call.get("operator"));
        if (categories == null || !circles.containsKey(call.get("circle"))) {
            return new JSONObject().put("status", "0").put("records", new JSONObject()).toString();
        }
        JSONObject records = new JSONObject();
        for (Map.Entry<String, List<String[]>> category : categories.entrySet()) {
            JSONArray list = new JSONArray();
            for (String[] plan : category.getValue()) {
                list.put(new JSONObject().put("rs", plan[0]).put("desc", plan[1]).put("validity", plan[2]));
            }
            records.put(category.getKey(), list);
        }
        return new JSONObject().put("status", "1").put("records", records).toString();
    }

    /**
     * Offers for one number: the number's last recharge with the operator is offered again with
     * extra data, and the operator's longest unlimited plan at a discount.
     */
    String offers(Endpoints.Call call) throws JSONException {
        String operatorId = call.get("operator");
        JSONArray records = new JSONArray();
        Map<String, List<String[]>> categories = plans.get(operatorId);
        if (categories != null && operators.get(operatorId).hasRoffer.equals("1")) {
            BigDecimal last = null;
            for (Account account : accounts.values()) {
                for (Recharge recharge : account.recharges) {
                    if (recharge.number.equals(call.get("number")) && recharge.operatorId.equals(operatorId)) {
                        last = recharge.amount;
                    }
                }
            }
            if (last != null) {
                records.put(new JSONObject().put("rs", last.stripTrailingZeros().toPlainString())
                        .put("desc", "Your last recharge with 2GB extra data"));
            }
            List<String[]> unlimited = categories.get("Unlimited");
            String[] longest = unlimited.get(unlimited.size() - 1);
            BigDecimal discounted = new BigDecimal(longest[0]).multiply(new BigDecimal("0.9")).setScale(0, BigDecimal.ROUND_DOWN);
            records.put(new JSONObject().put("rs", discounted.toPlainString())
                    .put("desc", longest[1] + ", " + longest[2] + " (special offer for this number)"));
        }
        return new JSONObject().put("records", records).toString();
    }

    String recentRecharges(Endpoints.Call call) throws JSONException {
        JSONArray list = new JSONArray();
        List<Recharge> recharges = account(call.user).recharges;
        for (int i = recharges.size() - 1; i >= 0 && list.length() < 5; i--) {
            Recharge recharge = recharges.get(i);
            if (recharge.serviceType.equals(call.get("service_type"))) {
                Operator operator = operators.get(recharge.operatorId);
                list.put(new JSONObject().put("operator_id", operator.id).put("operator_name", operator.name)
                        .put("number", recharge.number).put("recharge_amount", recharge.amount.toPlainString())
                        .put("recharge_date", recharge.date).put("status", recharge.status)
                        .put("recharge_id", recharge.id).put("icon", operator.icon()));
            }
        }
        return list.toString();
    }

    /** The PIN check's answer (LoginEndpoints' verify_pin): a right PIN lets the next payment go with it. */
    String pinChecked(String reply, Endpoints.Call call) {
        account(call.user).pinVerified = !reply.equals(ResponseCodes.code02.toString());
        return reply;
    }

    /**
     * The consumer's unpaid bill (status "1" and the bill), or for DTH the subscription's details;
     * else status "0" and why.
     */
    String billFetch(Endpoints.Call call) throws JSONException {
        Operator operator = operators.get(call.get("operator_id"));
        if (operator == null || !operator.serviceId.equals(call.get("service_type")) || !operator.hasBill.equals("1")) {
            return new JSONObject().put("status", "0").put("message", "Bill fetch is not available for this operator").toString();
        }
        String key = operator.id + "/" + call.get("number");
        if (operator.serviceId.equals("4")) {
            DthAccount dth = dthAccounts.get(key);
            if (dth == null) {
                return new JSONObject().put("status", "0").put("message", "Customer ID not found").toString();
            }
            int days = dth.balance.multiply(new BigDecimal(30)).divide(dth.monthly, 0, BigDecimal.ROUND_DOWN).intValue();
            String next = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + days * 86400000L));
            return new JSONObject().put("status", "1").put("bill", new JSONObject()
                    .put("customer_name", dth.customerName)
                    .put("registered_mobile", dth.mobile)
                    .put("package_name", dth.planName)
                    .put("monthly_recharge", dth.monthly.toPlainString())
                    .put("balance", dth.balance.toPlainString())
                    .put("next_recharge_date", next)).toString();
        }
        Bill bill = bills.get(key);
        if (bill == null || !bill.unit.equals(call.get("billing_unit"))) {
            return new JSONObject().put("status", "0").put("message", "Consumer number not found").toString();
        }
        if (bill.paid) {
            return new JSONObject().put("status", "0").put("message", "No bill is due for this consumer").toString();
        }
        return new JSONObject().put("status", "1").put("bill", new JSONObject()
                .put("customer_name", bill.customerName)
                .put("bill_date", bill.billDate)
                .put("due_date", bill.dueDate)
                .put("amount", bill.amount.toPlainString())).toString();
    }

    /**
     * A payment: the operator must belong to the service and every required field be filled; a
     * payment sent as PIN-checked needs the PIN verified just before, a bill payment an unpaid
     * bill of that amount. The wallet is debited, the recharge kept, and the operator's side
     * updated (the bill paid, the DTH balance topped up).
     */
    String serviceRequest(Endpoints.Call call) throws JSONException {
        State.User user = call.user;
        Account account = account(user);
        Operator operator = operators.get(call.get("operator_id"));
        if (operator == null || !operator.serviceId.equals(call.get("service_type"))) {
            return ResponseCodes.INVALID_REQUEST.toString();
        }
        if (call.get("checkToken").equals("1") && !account.pinVerified) {
            return ResponseCodes.PIN_REQUIRED.toString();
        }
        account.pinVerified = false;
        BigDecimal amount = payable(call, operator);
        if (amount == null) {
            return ResponseCodes.INVALID_REQUEST.toString();
        }
        String number = call.get("number");
        String key = operator.id + "/" + number;
        Bill bill = bills.get(key);
        if (user.balance.compareTo(amount.add(endpoints.wallet.rate(user, operator.name, amount)[1])) < 0) {
            return ResponseCodes.FAILED.toString();
        }
        BigDecimal cashback = BigDecimal.ZERO;
        String promocodeId = call.get("promocode_id");
        if (!promocodeId.isEmpty()) {
            cashback = cashback(promocodes.get(promocodeId), account, operator, amount);
            if (cashback == null) {
                return ResponseCodes.INVALID_REQUEST.toString();
            }
        }
        endpoints.wallet.recharged(user, operator.name, operator.id, number, amount, serviceName(operator.serviceId), cashback);
        Recharge recharge = new Recharge();
        recharge.id = String.valueOf(nextRecharge++);
        recharge.serviceType = operator.serviceId;
        recharge.operatorId = operator.id;
        recharge.number = number;
        recharge.amount = amount;
        recharge.date = now();
        recharge.status = TransactionStatus.SUCCESS.toString();
        recharge.promocodeId = promocodeId;
        account.recharges.add(recharge);
        if (bill != null && operator.hasBill.equals("1") && !operator.serviceId.equals("4")) {
            bill.paid = true;
        }
        DthAccount dth = dthAccounts.get(key);
        if (dth != null) {
            dth.balance = dth.balance.add(amount);
        }
        if (operator.serviceId.equals("1") && !call.get("circle").isEmpty()) {
            knownNumbers.put(number, new String[]{operator.id, call.get("circle")});
        }
        return ResponseCodes.SUCCESS.toString();
    }

    /**
     * The amount of a payment whose form holds: every required field filled, a positive amount
     * and, where the amount can't be edited, the unpaid bill of that amount; else null.
     */
    private BigDecimal payable(Endpoints.Call call, Operator operator) throws JSONException {
        for (int i = 0; i < operator.parameters.length(); i++) {
            JSONObject parameter = operator.parameters.getJSONObject(i);
            if (parameter.getString("required").equals("1") && call.get(parameter.getString("backendName")).isEmpty()) {
                return null;
            }
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(call.get("amount"));
        } catch (NumberFormatException e) {
            return null;
        }
        Bill bill = bills.get(operator.id + "/" + call.get("number"));
        if (amount.signum() <= 0 || (operator.amountEditable.equals("0")
                && (bill == null || bill.paid || bill.amount.compareTo(amount) != 0))) {
            return null;
        }
        return amount;
    }

    /**
     * A customer's payment by UPI (confirm_service): the form is checked as for a payment, the
     * order kept unpaid (nothing is recharged until the money is seen) and the UPI string for the
     * amount handed back as qr_string.
     */
    String confirmService(Endpoints.Call call) throws JSONException {
        Operator operator = operators.get(call.get("operator_id"));
        BigDecimal amount = operator == null || !operator.serviceId.equals(call.get("service_type")) ? null : payable(call, operator);
        if (amount == null) {
            return new JSONObject().put("status", "0").put("message", "Please check the payment details").toString();
        }
        String order = "UPI" + (nextRecharge++);
        account(call.user).upiOrders.add(new String[]{order, operator.id, call.get("number"), amount.toPlainString()});
        return new JSONObject().put("status", "1").put("qr_string", "upi://pay?pa=paybill@icici&pn=PayBill%20Services&am="
                + amount.toPlainString() + "&tr=" + order + "&cu=INR").toString();
    }

    /**
     * "3" when the user made no recharge to the incorrect number with that operator; else the
     * complaint is filed (status 0, a request) and "1".
     */
    String wrongRechargeSubmit(Endpoints.Call call) throws JSONException {
        Account account = account(call.user);
        String operatorId = call.get("operator_id"), incorrect = call.get("incorrect_number"), correct = call.get("correct_number");
        Operator operator = operators.get(operatorId);
        if (operator == null || !operator.serviceId.equals("4") || correct.isEmpty() || correct.equals(incorrect)
                || call.get("description").isEmpty()) {
            return ResponseCodes.FAILED.toString();
        }
        boolean found = false;
        for (Recharge recharge : account.recharges) {
            found |= recharge.operatorId.equals(operatorId) && recharge.number.equals(incorrect);
        }
        if (!found) {
            return ResponseCodes.code03.toString();
        }
        Complaint complaint = new Complaint();
        complaint.id = String.valueOf(nextComplaint++);
        complaint.refNo = "WR" + (100000 + Integer.parseInt(complaint.id));
        complaint.operatorId = operatorId;
        complaint.incorrectNumber = incorrect;
        complaint.correctNumber = correct;
        complaint.description = call.get("description");
        complaint.createdAt = now();
        account.complaints.add(complaint);
        return ResponseCodes.code16.toString();
    }

    /**
     * The user's complaints, newest first, PAGE at a time from offset.
     */
    String wrongRechargeList(Endpoints.Call call) throws JSONException {
        List<Complaint> complaints = account(call.user).complaints;
        int offset;
        try {
            offset = Integer.parseInt(call.get("offset"));
        } catch (NumberFormatException e) {
            return ResponseCodes.INVALID_REQUEST.toString();
        }
        JSONArray page = new JSONArray();
        for (int i = complaints.size() - 1 - offset; i >= 0 && page.length() < PAGE; i--) {
            Complaint complaint = complaints.get(i);
            page.put(new JSONObject().put("id", complaint.id).put("operator_id", complaint.operatorId)
                    .put("icon", operators.get(complaint.operatorId).icon())
                    .put("correct_number", complaint.correctNumber).put("status", complaint.status)
                    .put("ref_no", complaint.refNo).put("description", complaint.description)
                    .put("admin_remark", complaint.adminRemark).put("created_at", complaint.createdAt)
                    .put("incorrect_number", complaint.incorrectNumber));
        }
        return page.toString();
    }

    /**
     * Sends the subscription's channels again to its set-top box; status "0" for an unknown
     * customer id.
     */
    String heavyRefresh(Endpoints.Call call) throws JSONException {
        DthAccount dth = dthAccounts.get(call.get("operator_id") + "/" + call.get("number"));
        if (dth == null) {
            return new JSONObject().put("status", "0").put("message", "Customer ID not found").toString();
        }
        return new JSONObject().put("status", "1").put("desc", "Heavy refresh sent; channels return within 15 minutes")
                .put("customerName", dth.customerName).toString();
    }

    /**
     * The operator's customer ids registered with the mobile number: one id with its name, several
     * ids as a list, none as a message.
     */
    String mobileToDthId(Endpoints.Call call) throws JSONException {
        String prefix = call.get("operator_id") + "/";
        List<String> ids = new ArrayList<>();
        String name = "";
        for (Map.Entry<String, DthAccount> entry : dthAccounts.entrySet()) {
            if (entry.getKey().startsWith(prefix) && entry.getValue().mobile.equals(call.get("number"))) {
                ids.add(entry.getKey().substring(prefix.length()));
                name = entry.getValue().customerName;
            }
        }
        JSONObject found = new JSONObject();
        if (ids.isEmpty()) {
            found.put("status", "0").put("desc", "No customer ID is registered with this mobile number");
        } else if (ids.size() == 1) {
            found.put("status", "1").put("Custmerid", ids.get(0)).put("customerName", name);
        } else {
            found.put("status", "0").put("Custmerid", new JSONArray(ids));
        }
        return new JSONObject().put("status", "1").put("message", new JSONArray().put(found)).toString();
    }

    /** The DTH operators' customer care numbers. */
    String customerCare(Endpoints.Call call) throws JSONException {
        JSONArray list = new JSONArray();
        for (Operator operator : operators.values()) {
            if (!operator.careNumber.isEmpty()) {
                list.put(new JSONObject().put("operator_id", operator.id).put("operator_name", operator.name)
                        .put("care_number", operator.careNumber).put("icon", operator.icon()));
            }
        }
        return list.toString();
    }

    String promocodeList(Endpoints.Call call) throws JSONException {
        JSONArray list = new JSONArray();
        for (Promocode promocode : promocodes.values()) {
            list.put(new JSONObject().put("promocode_id", promocode.id).put("promocode", promocode.code)
                    .put("description", promocode.description).put("min_amount", promocode.minAmount)
                    .put("is_for_first_recharge", promocode.firstRecharge).put("number_of_times", String.valueOf(promocode.times))
                    .put("cashback", promocode.cashback).put("cashback_type", promocode.cashbackType)
                    .put("operators", new JSONArray(promocode.operatorIds)));
        }
        return list.toString();
    }

    /**
     * The cashback a promocode gives on this payment; null when it doesn't apply (unknown, another
     * operator, under the minimum, used up, or first-recharge only after a recharge of the service).
     */
    private static BigDecimal cashback(Promocode promocode, Account account, Operator operator, BigDecimal amount) {
        if (promocode == null || (!promocode.operatorIds.isEmpty() && !promocode.operatorIds.contains(operator.id))
                || amount.compareTo(new BigDecimal(promocode.minAmount)) < 0) {
            return null;
        }
        int used = 0;
        boolean rechargedBefore = false;
        for (Recharge recharge : account.recharges) {
            used += recharge.promocodeId.equals(promocode.id) ? 1 : 0;
            rechargedBefore |= recharge.serviceType.equals(operator.serviceId);
        }
        if (used >= promocode.times || (promocode.firstRecharge.equals("1") && rechargedBefore)) {
            return null;
        }
        BigDecimal cashback = new BigDecimal(promocode.cashback);
        return promocode.cashbackType.equals("2")
                ? amount.multiply(cashback).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP) : cashback;
    }

    String billingUnitList(Endpoints.Call call) throws JSONException {
        JSONArray list = new JSONArray();
        for (Map.Entry<String, String> unit : billingUnits.entrySet()) {
            list.put(new JSONObject().put("bu", unit.getKey()).put("name", unit.getValue()));
        }
        return list.toString();
    }
}

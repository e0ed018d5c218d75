// Stand-in for the Fingpay micro-ATM SDK's card-reader screen (vendor SDK and device, not served).
// It plays the reader with one simulated card, kept in this app's SharedPreferences: a card number
// made once, its bank and type, and a balance that withdrawals take from. It checks the request's
// extras (merchant login, transaction id, TYPE 4 balance enquiry or 2 cash withdrawal with its
// AMOUNT, a chosen device) and answers at once with RESULT_OK and the result extras the caller
// reads: TRANS_STATUS, MESSAGE, TRANS_AMOUNT, BALANCE_AMOUNT, RRN, TRANS_TYPE, TYPE, CARD_NAME,
// BANK_NAME, CARD_TYPE, TERMINAL_ID, FP_TRANS_ID and TRANS_ID.
package com.fingpay.microatmsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.security.SecureRandom;

public class MicroAtmLoginScreen extends Activity {
    /** TYPE of a balance enquiry. */
    public static final int TYPE_BALANCE_ENQUIRY = 4;
    /** TYPE of a cash withdrawal. */
    public static final int TYPE_CASH_WITHDRAWAL = 2;
    /** Balance of the simulated card before its first withdrawal. */
    public static final double OPENING_BALANCE = 10000.00;
    static final String CARD_BANK = "Stand-in Bank";
    static final String CARD_TYPE = "DEBIT";

    private static final String PREFS = "fingpay_microatm_card";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** The transaction id of the request, sent back as TXN_ID / TRANS_ID. */
    public String txnId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        txnId = request.getStringExtra("TXN_ID");
        int type = request.getIntExtra("TYPE", 0);
        double amount = 0.0;
        if (type == TYPE_CASH_WITHDRAWAL) {
            try {
                amount = Double.parseDouble(request.getStringExtra("AMOUNT"));
            } catch (Exception e) {
                amount = 0.0;
            }
        }

        SharedPreferences card = getSharedPreferences(PREFS, MODE_PRIVATE);
        String cardNumber = card.getString("number", null);
        if (cardNumber == null) {
            cardNumber = digits(16);
            card.edit().putString("number", cardNumber).putFloat("balance", (float) OPENING_BALANCE).apply();
        }
        double balance = card.getFloat("balance", (float) OPENING_BALANCE);

        String error = null;
        if (isEmpty(request.getStringExtra("MERCHANT_USERID")) || isEmpty(request.getStringExtra("MERCHANT_PASSWORD"))
                || isEmpty(request.getStringExtra("SUPER_MERCHANTID"))) {
            error = "Merchant login details are missing";
        } else if (isEmpty(txnId)) {
            error = "Transaction id is missing";
        } else if (request.getIntExtra("MICROATM_MANUFACTURER", 0) <= 0) {
            error = "No card reader selected";
        } else if (type != TYPE_BALANCE_ENQUIRY && type != TYPE_CASH_WITHDRAWAL) {
            error = "Unknown transaction type";
        } else if (type == TYPE_CASH_WITHDRAWAL && !(amount > 0)) {
            error = "Invalid amount";
        } else if (type == TYPE_CASH_WITHDRAWAL && amount > balance) {
            error = "Insufficient balance";
        }

        boolean success = error == null;
        if (success && type == TYPE_CASH_WITHDRAWAL) {
            balance -= amount;
            card.edit().putFloat("balance", (float) balance).apply();
        }

        Intent result = new Intent();
        result.putExtra("TRANS_STATUS", success);
        result.putExtra("MESSAGE", success ? "Transaction successful" : error);
        result.putExtra("TRANS_AMOUNT", success ? amount : 0.0);
        result.putExtra("BALANCE_AMOUNT", balance);
        result.putExtra("RRN", digits(12));
        result.putExtra("TRANS_TYPE", type == TYPE_BALANCE_ENQUIRY ? "BAL" : "WDLS");
        result.putExtra("TYPE", type);
        result.putExtra("CARD_NAME", "XXXXXXXXXXXX" + cardNumber.substring(12));
        result.putExtra("BANK_NAME", CARD_BANK);
        result.putExtra("CARD_TYPE", CARD_TYPE);
        result.putExtra("TERMINAL_ID", "T" + request.getIntExtra("MICROATM_MANUFACTURER", 0)
                + String.valueOf(request.getStringExtra("MERCHANT_USERID")));
        result.putExtra("FP_TRANS_ID", "FP" + System.currentTimeMillis());
        result.putExtra("TRANS_ID", txnId);
        setResult(RESULT_OK, result);
        finish();
    }

    private static String digits(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    private static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty() || value.equals("null");
    }
}

// Stand-in for the micro-ATM library's server (vendor service, not reachable here): answers the
// DataInterface calls in-process. A partner must authenticate before it can init; an init hands
// back the card-reader login (merchant id, its device password, the values sent) under a new
// transaction id; a commit closes that transaction with the card reader's outcome. A reference
// number already used answers response_code 12 (transaction already in process).
package com.teldevik.microatmlib.interfaces;

import com.teldevik.microatmlib.appvitals.ApplicationConstants;
import com.teldevik.microatmlib.models.CommitBalanceEnquiryResult;
import com.teldevik.microatmlib.models.CommitBalanceEnquiryResultData;
import com.teldevik.microatmlib.models.CommitCashWithdrawResult;
import com.teldevik.microatmlib.models.CommitCashWithdrawResultData;
import com.teldevik.microatmlib.models.InitBalanceEnquiryResult;
import com.teldevik.microatmlib.models.InitBalanceEnquiryResultData;
import com.teldevik.microatmlib.models.InitCashWithdrawResult;
import com.teldevik.microatmlib.models.InitCashWithdrawResultData;
import com.teldevik.microatmlib.models.MidAuthResult;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import io.reactivex.Observable;

final class MicroAtmServer implements DataInterface {
    static final MicroAtmServer INSTANCE = new MicroAtmServer();

    /** response_code of an init whose reference number was already used. */
    static final int CODE_ALREADY_IN_PROCESS = 12;

    private final Set<String> authenticatedPartners = new HashSet<>();
    private final Map<String, String> merchantPasswords = new HashMap<>();
    private final Set<String> usedReferences = new HashSet<>();
    private final Map<String, Pending> pending = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long lastTransaction;

    private static final class Pending {
        final String partner;
        final String transactionType;

        Pending(String partner, String transactionType) {
            this.partner = partner;
            this.transactionType = transactionType;
        }
    }

    private MicroAtmServer() {
    }

    @Override
    public Observable<MidAuthResult> authenticateMerchant(String token, String partnerId, String apiKey, String merchantCode) {
        return Observable.fromCallable(() -> {
            synchronized (this) {
                if (!validToken(token)) {
                    return new MidAuthResult("Invalid token", 0, false);
                }
                if (blank(partnerId) || blank(apiKey) || blank(merchantCode)) {
                    return new MidAuthResult("Invalid partner credentials", 0, false);
                }
                authenticatedPartners.add(partnerKey(partnerId, apiKey));
                return new MidAuthResult("Merchant " + merchantCode + " authenticated", 1, true);
            }
        });
    }

    @Override
    public Observable<InitBalanceEnquiryResult> initBalanceEnquiry(String token, String partnerId, String apiKey,
            String mobileNumber, String amount, String remarks, String latitude, String longitude,
            String referenceNumber, String subMerchantId, String transactionType) {
        return Observable.fromCallable(() -> {
            synchronized (this) {
                String transactionId = "";
                String password = "";
                String error = checkInit(token, partnerId, apiKey, mobileNumber, "0", latitude, longitude, referenceNumber,
                        subMerchantId, transactionType, ApplicationConstants.Companion.getTransactionTypeBE());
                int code = codeOf(error);
                if (error == null) {
                    transactionId = open(partnerId, apiKey, referenceNumber, transactionType);
                    password = passwordOf(subMerchantId);
                }
                InitBalanceEnquiryResultData data = new InitBalanceEnquiryResultData(partnerId, subMerchantId, password,
                        mobileNumber, "0", remarks, latitude, longitude, transactionId);
                return new InitBalanceEnquiryResult(data, error == null ? 1 : 0, error == null,
                        error == null ? "Balance enquiry started" : error, code);
            }
        });
    }

    @Override
    public Observable<InitCashWithdrawResult> initCashWithdraw(String token, String partnerId, String apiKey,
            String mobileNumber, String amount, String remarks, String latitude, String longitude,
            String referenceNumber, String subMerchantId, String transactionType) {
        return Observable.fromCallable(() -> {
            synchronized (this) {
                String transactionId = "";
                String password = "";
                String error = checkInit(token, partnerId, apiKey, mobileNumber, amount, latitude, longitude, referenceNumber,
                        subMerchantId, transactionType, ApplicationConstants.Companion.getTransactionTypeCW());
                if (error == null && !(parse(amount) > 0)) {
                    error = "Invalid amount";
                }
                int code = codeOf(error);
                if (error == null) {
                    transactionId = open(partnerId, apiKey, referenceNumber, transactionType);
                    password = passwordOf(subMerchantId);
                }
                InitCashWithdrawResultData data = new InitCashWithdrawResultData(amount, latitude, longitude, subMerchantId,
                        mobileNumber, password, remarks, partnerId, transactionId);
                return new InitCashWithdrawResult(data, error == null ? "Cash withdrawal started" : error,
                        error == null ? 1 : 0, error == null, code);
            }
        });
    }

    @Override
    public Observable<CommitBalanceEnquiryResult> commitBalanceEnquiry(String token, String partnerId, String apiKey,
            String transactionId, String transactionType, String type, String transType, String transAmount,
            String balanceAmount, String rrn, String transStatus, String message, String cardName, String bankName,
            String cardType, String terminalId, String fpTransId, String transId) {
        return Observable.fromCallable(() -> {
            synchronized (this) {
                String error = close(token, partnerId, apiKey, transactionId, transactionType);
                boolean success = error == null && Boolean.parseBoolean(transStatus);
                CommitBalanceEnquiryResultData data = new CommitBalanceEnquiryResultData(balanceAmount, rrn,
                        success ? "1" : "0", success, transAmount, transType, transactionId, type, cardName, cardType,
                        terminalId, bankName);
                return new CommitBalanceEnquiryResult(data, error == null ? message : error, error == null ? 1 : 0, success);
            }
        });
    }

    @Override
    public Observable<CommitCashWithdrawResult> commitCashWithdraw(String token, String partnerId, String apiKey,
            String transactionId, String transactionType, String type, String transType, String transAmount,
            String balanceAmount, String rrn, String transStatus, String message, String cardName, String bankName,
            String cardType, String terminalId, String fpTransId, String transId) {
        return Observable.fromCallable(() -> {
            synchronized (this) {
                String error = close(token, partnerId, apiKey, transactionId, transactionType);
                boolean success = error == null && Boolean.parseBoolean(transStatus);
                CommitCashWithdrawResultData data = new CommitCashWithdrawResultData(balanceAmount, rrn,
                        success ? "1" : "0", success, transAmount, transType, transactionId, type, cardName, cardType,
                        terminalId, bankName);
                return new CommitCashWithdrawResult(data, error == null ? message : error, error == null ? 1 : 0, success);
            }
        });
    }

    /** The reason an init is refused, or null when it may go ahead. */
    private String checkInit(String token, String partnerId, String apiKey, String mobileNumber, String amount,
            String latitude, String longitude, String referenceNumber, String subMerchantId, String transactionType,
            String expectedType) {
        if (!validToken(token)) return "Invalid token";
        if (!authenticatedPartners.contains(partnerKey(partnerId, apiKey))) return "Merchant not authenticated";
        if (!expectedType.equals(transactionType)) return "Invalid transaction type";
        if (blank(subMerchantId)) return "Invalid merchant";
        if (mobileNumber == null || !mobileNumber.matches("\\d{10}")) return "Invalid mobile number";
        if (Double.isNaN(parse(amount)) || Double.isNaN(parse(latitude)) || Double.isNaN(parse(longitude))) {
            return "Invalid transaction details";
        }
        if (blank(referenceNumber)) return "Invalid reference number";
        if (usedReferences.contains(referenceNumber)) return "Transaction already in process";
        return null;
    }

    private int codeOf(String error) {
        if (error == null) return 0;
        return error.equals("Transaction already in process") ? CODE_ALREADY_IN_PROCESS : 1;
    }

    private String open(String partnerId, String apiKey, String referenceNumber, String transactionType) {
        usedReferences.add(referenceNumber);
        long id = Math.max(System.currentTimeMillis(), lastTransaction + 1);
        lastTransaction = id;
        String transactionId = "MATM" + id;
        pending.put(transactionId, new Pending(partnerKey(partnerId, apiKey), transactionType));
        return transactionId;
    }

    /** Closes the transaction; the reason it can't be, or null. */
    private String close(String token, String partnerId, String apiKey, String transactionId, String transactionType) {
        if (!validToken(token)) return "Invalid token";
        Pending open = pending.get(transactionId);
        if (open == null || !open.partner.equals(partnerKey(partnerId, apiKey))
                || !open.transactionType.equals(transactionType)) {
            return "Unknown transaction";
        }
        pending.remove(transactionId);
        return null;
    }

    /** The device password of a merchant, made on its first transaction. */
    private String passwordOf(String merchantId) {
        String password = merchantPasswords.get(merchantId);
        if (password == null) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 12; i++) {
                sb.append(Character.forDigit(random.nextInt(36), 36));
            }
            password = sb.toString();
            merchantPasswords.put(merchantId, password);
        }
        return password;
    }

    private static boolean validToken(String token) {
        return ApplicationConstants.Companion.getStaticToken().equals(token);
    }

    private static String partnerKey(String partnerId, String apiKey) {
        return partnerId + "|" + apiKey;
    }

    private static boolean blank(String value) {
        return value == null || value.trim().isEmpty() || value.equals("null");
    }

    private static double parse(String value) {
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            return Double.NaN;
        }
    }
}

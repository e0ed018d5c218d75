/*
 * Runs one micro-ATM balance enquiry or cash withdrawal for the app that starts this activity and
 * reports the outcome as the activity result. onCreate copies the launch extras into fields and
 * authenticates the merchant; on success processTransaction starts the init call that matches
 * transactionType. A successful init launches MicroAtmLoginScreen, and onActivityResult commits
 * what that screen returns; the commit callback then finishes the activity. Every backend call
 * runs on the io scheduler, delivers on the main thread and replaces the single disposable field,
 * which onDestroy disposes.
 */
package com.teldevik.microatmlib.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.Lazy;
import kotlin.LazyKt;

import com.fingpay.microatmsdk.MicroAtmLoginScreen;
import com.teldevik.microatmlib.R;
import com.teldevik.microatmlib.appvitals.ApplicationConstants;
import com.teldevik.microatmlib.interfaces.DataInterface;
import com.teldevik.microatmlib.models.CommitBalanceEnquiryResult;
import com.teldevik.microatmlib.models.CommitCashWithdrawResult;
import com.teldevik.microatmlib.models.InitBalanceEnquiryResult;
import com.teldevik.microatmlib.models.InitCashWithdrawResult;
import com.teldevik.microatmlib.models.MidAuthResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;


public final class HostActivity extends AppCompatActivity {
    /**
     * Holds only the subscription of the latest backend call; each of the five request methods
     * overwrites it.
     */
    private Disposable disposable;
    /**
     * onActivityResult compares against these codes when the result arrives, so changing one
     * through its setter while the SDK screen is open sends that result to the abort branch.
     */
    private int balanceEnquiryRequestCode = 9000;
    private int cashWithdrawRequestCode = 9001;
    /**
     * Read from the deviceManufacturerId extra, 0 when absent, and forwarded unchanged as
     * MICROATM_MANUFACTURER.
     */
    private int deviceManufacturerId;
    public String remarks;
    public String amount;
    public String mobileNumber;
    /**
     * Backend transaction id saved when the SDK screen is launched; onActivityResult passes it to
     * the commit call, so it must be set before a result arrives.
     */
    private String rnTransctionid;
    public String referenceNumber;
    public String partnerId;
    public String apiKey;
    public String merchantCode;
    /**
     * Compared against "BE" and "CW"; a missing extra becomes the text "null" in allocateValues.
     */
    public String transactionType;
    /**
     * Forwarded only to the SDK screen as the IMEI extra; no backend call receives it.
     */
    private String imei;
    public String latitude;
    public String longitude;
    public String subMerchantId;
    // The data interface is created lazily on first use.
    private final Lazy dataInterfaceDelegate = LazyKt.lazy(DataInterfaceProvider.INSTANCE);

    /**
     * The first call runs DataInterfaceProvider.invoke; later calls return that same instance, so
     * all requests of one activity share it.
     */
    public final DataInterface getDataInterface() {
        return (DataInterface) dataInterfaceDelegate.getValue();
    }

    /**
     * Called only after merchant authentication succeeds. The match is exact and case-sensitive;
     * any other value, including "null" from a missing extra, starts no request.
     */
    private final void processTransaction() {
        if ("BE".equals(transactionType)) {
            initBalanceEnquiry();
        } else if ("CW".equals(transactionType)) {
            initCashWithdraw();
        }
    }

    /**
     * Sends the launch fields to the backend, whose reply decides whether the SDK screen opens or
     * the activity finishes.
     */
    private final void initBalanceEnquiry() {
        DataInterface dataInterface = getDataInterface();
        String staticToken = ApplicationConstants.Companion.getStaticToken();

        Consumer<InitBalanceEnquiryResult> onSuccessBlock = new Consumer<InitBalanceEnquiryResult>() {
            @Override
            public final void accept(InitBalanceEnquiryResult it) {
                // Both response 1 and a true status are needed to continue; response 1 with status
                // false still ends the activity.
                if (it.getResponse() == 1 && it.getStatus()) {
                    callBalanceEnquiry(it);
                } else {
                    // Response code 12 shows a toast and finishes without calling setResult; other
                    // failures return status "false" with the server's message.
                    if (it.getResponse_code() == 12) {
                        Toast.makeText(getApplicationContext(), "Transaction already in process...", 0).show();
                    } else {
                        Intent response = getIntent();
                        response.putExtra("status", "false");
                        response.putExtra("response", "0");
                        response.putExtra("message", it.getMessage());
                        // -1 is Activity.RESULT_OK, so failures are reported as OK too and are
                        // told apart only by the status, response and message extras, which are
                        // added to the launching intent next to its own input extras.
                        setResult(-1, response);
                    }

                    // Runs for both failure kinds, so the activity closes whether or not a result
                    // was set.
                    finish();
                }
            }
        };
        // Any failure of the call itself, such as no network or an unreadable reply, ends the
        // activity with a generic message; the throwable is not passed on.
        Consumer<Throwable> onErrorBlock = new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable e) {
                Intent response = getIntent();
                response.putExtra("status", "false");
                response.putExtra("response", "0");
                response.putExtra("message", "Runtime error");
                setResult(-1, response);
                finish();
            }
        };
        // Subscribing on io and observing on the main thread lets the callbacks show toasts, set
        // the result, finish and start the SDK activity.
        disposable = dataInterface.initBalanceEnquiry(staticToken, partnerId, apiKey, mobileNumber, amount, remarks,
                latitude, longitude, referenceNumber, subMerchantId,
                ApplicationConstants.Companion.getTransactionTypeBE())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccessBlock, onErrorBlock);
    }

    /**
     * Same flow as initBalanceEnquiry, but with the CW transaction type, and success leads to
     * callCashWithdraw.
     */
    private final void initCashWithdraw() {
        DataInterface dataInterface = getDataInterface();
        String staticToken = ApplicationConstants.Companion.getStaticToken();

        Consumer<InitCashWithdrawResult> onSuccessBlock = new Consumer<InitCashWithdrawResult>() {
            @Override
            public final void accept(InitCashWithdrawResult it) {
                if (it.getResponse() == 1 && it.getStatus()) {
                    callCashWithdraw(it);
                } else {
                    if (it.getResponse_code() == 12) {
                        Toast.makeText(getApplicationContext(), "Transaction already in process...", 0).show();
                    } else {
                        // Same failure result as the balance path, carrying the server's message.
                        Intent response = getIntent();
                        response.putExtra("status", "false");
                        response.putExtra("response", "0");
                        response.putExtra("message", it.getMessage());
                        setResult(-1, response);
                    }

                    finish();
                }
            }
        };
        Consumer<Throwable> onErrorBlock = new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable e) {
                Intent response = getIntent();
                response.putExtra("status", "false");
                response.putExtra("response", "0");
                response.putExtra("message", "Runtime error");
                setResult(-1, response);
                finish();
            }
        };
        disposable = dataInterface.initCashWithdraw(staticToken, partnerId, apiKey, mobileNumber, amount, remarks,
                latitude, longitude, referenceNumber, subMerchantId,
                ApplicationConstants.Companion.getTransactionTypeCW())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccessBlock, onErrorBlock);
    }

    /**
     * Builds the SDK launch intent from the backend's init data instead of the launch extras; only
     * IMEI and the manufacturer id come from fields.
     */
    private final void callBalanceEnquiry(InitBalanceEnquiryResult body) {
        // Saved for onActivityResult, which passes it as the commit's transactionId.
        rnTransctionid = body.getData().getTransactionId();
        Intent setBalanceResultIntent = new Intent(getApplicationContext(), MicroAtmLoginScreen.class);
        setBalanceResultIntent.putExtra("MERCHANT_USERID", body.getData().getMerchantId());
        setBalanceResultIntent.putExtra("MERCHANT_PASSWORD", body.getData().getPassword());
        setBalanceResultIntent.putExtra("AMOUNT", body.getData().getAmount());
        setBalanceResultIntent.putExtra("REMARKS", body.getData().getRemarks());
        setBalanceResultIntent.putExtra("MOBILE_NUMBER", body.getData().getMobile());
        setBalanceResultIntent.putExtra("AMOUNT_EDITABLE", false);
        setBalanceResultIntent.putExtra("TXN_ID", body.getData().getTransactionId());
        setBalanceResultIntent.putExtra("SUPER_MERCHANTID", body.getData().getSupermerchantId());
        setBalanceResultIntent.putExtra("IMEI", imei);
        // Latitude and longitude arrive from the backend as strings and are sent as doubles;
        // Double.parseDouble throws on null or non-numeric text such as "null".
        setBalanceResultIntent.putExtra("LATITUDE", Double.parseDouble(body.getData().getLatitude()));
        setBalanceResultIntent.putExtra("LONGITUDE", Double.parseDouble(body.getData().getLongitude()));
        // TYPE is 4 here and 2 in callCashWithdraw; onActivityResult uses the same numbers as
        // defaults when the SDK result omits TYPE.
        setBalanceResultIntent.putExtra("TYPE", 4);
        setBalanceResultIntent.putExtra("MICROATM_MANUFACTURER", deviceManufacturerId);
        // This request code routes the SDK result to the balance branch of onActivityResult.
        startActivityForResult(setBalanceResultIntent, balanceEnquiryRequestCode);
    }

    /**
     * Mirrors callBalanceEnquiry except for TYPE 2 and the cash-withdraw request code.
     */
    private final void callCashWithdraw(InitCashWithdrawResult body) {
        rnTransctionid = body.getData().getTransactionId();
        Intent setBalanceResultIntent = new Intent(getApplicationContext(), MicroAtmLoginScreen.class);
        setBalanceResultIntent.putExtra("MERCHANT_USERID", body.getData().getMerchantId());
        setBalanceResultIntent.putExtra("MERCHANT_PASSWORD", body.getData().getPassword());
        setBalanceResultIntent.putExtra("AMOUNT", body.getData().getAmount());
        setBalanceResultIntent.putExtra("REMARKS", body.getData().getRemarks());
        setBalanceResultIntent.putExtra("MOBILE_NUMBER", body.getData().getMobile());
        setBalanceResultIntent.putExtra("AMOUNT_EDITABLE", false);
        setBalanceResultIntent.putExtra("TXN_ID", body.getData().getTransactionId());
        setBalanceResultIntent.putExtra("SUPER_MERCHANTID", body.getData().getSupermerchantId());
        setBalanceResultIntent.putExtra("IMEI", imei);
        setBalanceResultIntent.putExtra("LATITUDE", Double.parseDouble(body.getData().getLatitude()));
        setBalanceResultIntent.putExtra("LONGITUDE", Double.parseDouble(body.getData().getLongitude()));
        setBalanceResultIntent.putExtra("TYPE", 2);
        setBalanceResultIntent.putExtra("MICROATM_MANUFACTURER", deviceManufacturerId);
        startActivityForResult(setBalanceResultIntent, cashWithdrawRequestCode);
    }

    private final void setContent() {
        setContentView(R.layout.activity_host);
    }

    /**
     * Copies each launch extra into its field. String.valueOf turns a missing string extra into
     * the text "null", so no amount extra gives amount "null", never Java null; if getIntent()
     * returns null, every field keeps its default.
     */
    private final void allocateValues() {
        if (getIntent() != null) {
            String extra = getIntent().getStringExtra("partnerId");
            partnerId = String.valueOf(extra);
            extra = getIntent().getStringExtra("apiKey");
            apiKey = String.valueOf(extra);
            extra = getIntent().getStringExtra("merchantCode");
            merchantCode = String.valueOf(extra);
            extra = getIntent().getStringExtra("transactionType");
            transactionType = String.valueOf(extra);
            extra = getIntent().getStringExtra("amount");
            amount = String.valueOf(extra);
            extra = getIntent().getStringExtra("remarks");
            remarks = String.valueOf(extra);
            extra = getIntent().getStringExtra("mobileNumber");
            mobileNumber = String.valueOf(extra);
            extra = getIntent().getStringExtra("referenceNumber");
            referenceNumber = String.valueOf(extra);
            extra = getIntent().getStringExtra("latitude");
            latitude = String.valueOf(extra);
            extra = getIntent().getStringExtra("longitude");
            longitude = String.valueOf(extra);
            extra = getIntent().getStringExtra("subMerchantId");
            subMerchantId = String.valueOf(extra);
            // A missing manufacturer id becomes 0.
            deviceManufacturerId = getIntent().getIntExtra("deviceManufacturerId", 0);
            extra = getIntent().getStringExtra("imei");
            imei = String.valueOf(extra);
        }

    }

    /**
     * First backend step: checks merchantCode against partnerId and apiKey; only response 1 with a
     * true status moves on to processTransaction.
     */
    private final void authenticateMerchant() {
        DataInterface dataInterface = getDataInterface();
        String staticToken = ApplicationConstants.Companion.getStaticToken();

        Consumer<MidAuthResult> onSuccessBlock = new Consumer<MidAuthResult>() {
            @Override
            public final void accept(MidAuthResult result) {
                if (result.getResponse() == 1 && result.getStatus()) {
                    processTransaction();
                } else {
                    Intent response = getIntent();
                    response.putExtra("status", "false");
                    response.putExtra("response", "0");
                    // Rejection returns the server's own message.
                    response.putExtra("message", result.getMessage());
                    setResult(-1, response);
                    finish();
                }

            }
        };
        // A failed call, not a rejection, ends with the generic "Runtime error" message.
        Consumer<Throwable> onErrorBlock = new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable e) {
                Intent response = getIntent();
                response.putExtra("status", "false");
                response.putExtra("response", "0");
                response.putExtra("message", "Runtime error");
                setResult(-1, response);
                finish();
            }
        };
        disposable = dataInterface.authenticateMerchant(staticToken, partnerId, apiKey, merchantCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccessBlock, onErrorBlock);
    }

    /**
     * Sends the SDK outcome to the backend under the init transaction id; the backend's reply, not
     * the SDK's, becomes the activity result. onActivityResult converts every argument to a string
     * first.
     */
    private final void commitBalanceEnquiry(String transactionId, String type, String transType, String transAmount,
            String balanceAmount, String rrn, String transStatus, String message, String cardName, String bankName,
            String cardType, String terminalId, String fpTransId, String transId) {
        DataInterface dataInterface = getDataInterface();
        String staticToken = ApplicationConstants.Companion.getStaticToken();

        Consumer<CommitBalanceEnquiryResult> onSuccessBlock = new Consumer<CommitBalanceEnquiryResult>() {
            @Override
            public final void accept(CommitBalanceEnquiryResult it) {
                // Copies the top-level reply fields, then each data field under a "data:" prefix,
                // onto the launching intent.
                Intent response = getIntent();
                response.putExtra("status", it.getStatus());
                response.putExtra("response", it.getResponse());
                response.putExtra("message", it.getMessage());
                // Each of these extras reads it.getData(), so the reply must carry a data object.
                response.putExtra("data:response", it.getData().getResponse());
                response.putExtra("data:transAmount", it.getData().getTransAmount());
                response.putExtra("data:balAmount", it.getData().getBalAmount());
                response.putExtra("data:bankRrn", it.getData().getBankRrn());
                response.putExtra("data:txnid", it.getData().getTxnid());
                response.putExtra("data:transType", it.getData().getTransType());
                response.putExtra("data:type", it.getData().getType());
                response.putExtra("data:cardNumber", it.getData().getCardNumber());
                response.putExtra("data:cardType", it.getData().getCardType());
                response.putExtra("data:terminalId", it.getData().getTerminalId());
                response.putExtra("data:bankName", it.getData().getBankName());
                setResult(-1, response);
                finish();
            }
        };
        // A failed commit reports "Transaction is in process." instead of the "Runtime error" used
        // by the init and authentication calls.
        Consumer<Throwable> onErrorBlock = new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable e) {
                Intent response = getIntent();
                response.putExtra("status", "false");
                response.putExtra("response", "0");
                response.putExtra("message", "Transaction is in process.");
                setResult(-1, response);
                finish();
            }
        };

        // The BE type constant is sent next to type and transType, which come from the SDK result.
        disposable = dataInterface.commitBalanceEnquiry(staticToken, partnerId, apiKey, transactionId,
                ApplicationConstants.Companion.getTransactionTypeBE(), type, transType, transAmount, balanceAmount,
                rrn, transStatus, message, cardName, bankName, cardType, terminalId, fpTransId, transId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccessBlock, onErrorBlock);
    }

    /**
     * Cash-withdraw counterpart of commitBalanceEnquiry, sending the CW type constant with the
     * same argument order.
     */
    private final void commitCashWithdraw(String transactionId, String type, String transType, String transAmount,
            String balanceAmount, String rrn, String transStatus, String message, String cardName, String bankName,
            String cardType, String terminalId, String fpTransId, String transId) {
        DataInterface dataInterface = getDataInterface();
        String staticToken = ApplicationConstants.Companion.getStaticToken();

        Consumer<CommitCashWithdrawResult> onSuccessBlock = new Consumer<CommitCashWithdrawResult>() {
            @Override
            public final void accept(CommitCashWithdrawResult it) {
                Intent response = getIntent();
                response.putExtra("status", it.getStatus());
                response.putExtra("response", it.getResponse());
                response.putExtra("message", it.getMessage());
                response.putExtra("data:response", it.getData().getResponse());
                response.putExtra("data:transAmount", it.getData().getTransAmount());
                response.putExtra("data:balAmount", it.getData().getBalAmount());
                response.putExtra("data:bankRrn", it.getData().getBankRrn());
                response.putExtra("data:txnid", it.getData().getTxnid());
                response.putExtra("data:transType", it.getData().getTransType());
                response.putExtra("data:type", it.getData().getType());
                response.putExtra("data:cardNumber", it.getData().getCardNumber());
                response.putExtra("data:cardType", it.getData().getCardType());
                response.putExtra("data:terminalId", it.getData().getTerminalId());
                response.putExtra("data:bankName", it.getData().getBankName());
                setResult(-1, response);
                finish();
            }
        };
        Consumer<Throwable> onErrorBlock = new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable e) {
                Intent response = getIntent();
                response.putExtra("status", "false");
                response.putExtra("response", "0");
                response.putExtra("message", "Transaction is in process.");
                setResult(-1, response);
                finish();
            }
        };
        disposable = dataInterface.commitCashWithdraw(staticToken, partnerId, apiKey, transactionId,
                ApplicationConstants.Companion.getTransactionTypeCW(), type, transType, transAmount, balanceAmount,
                rrn, transStatus, message, cardName, bankName, cardType, terminalId, fpTransId, transId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccessBlock, onErrorBlock);
    }

    /**
     * Plain accessors; requests read these fields when they are built, so a change affects only
     * requests started afterwards.
     */
    public final String getRemarks() {
        return remarks;
    }

    public final void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public final String getAmount() {
        return amount;
    }

    public final void setAmount(String amount) {
        this.amount = amount;
    }

    public final String getMobileNumber() {
        return mobileNumber;
    }

    public final void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public final String getReferenceNumber() {
        return referenceNumber;
    }

    public final void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    public final String getPartnerId() {
        return partnerId;
    }

    public final void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public final String getApiKey() {
        return apiKey;
    }

    public final void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public final String getMerchantCode() {
        return merchantCode;
    }

    public final void setMerchantCode(String merchantCode) {
        this.merchantCode = merchantCode;
    }

    public final String getTransactionType() {
        return transactionType;
    }

    public final void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public final String getLatitude() {
        return latitude;
    }

    public final void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public final String getLongitude() {
        return longitude;
    }

    public final void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public final String getSubMerchantId() {
        return subMerchantId;
    }

    public final void setSubMerchantId(String subMerchantId) {
        this.subMerchantId = subMerchantId;
    }

    public final int getDeviceManufacturerId() {
        return deviceManufacturerId;
    }

    public final void setDeviceManufacturerId(int deviceManufacturerId) {
        this.deviceManufacturerId = deviceManufacturerId;
    }

    /**
     * Replacing the subscription here means onDestroy disposes the new one, not the request that
     * was pending.
     */
    public final Disposable getDisposable() {
        return disposable;
    }

    public final void setDisposable(Disposable disposable) {
        this.disposable = disposable;
    }

    public final int getBalanceEnquiryRequestCode() {
        return balanceEnquiryRequestCode;
    }

    public final void setBalanceEnquiryRequestCode(int balanceEnquiryRequestCode) {
        this.balanceEnquiryRequestCode = balanceEnquiryRequestCode;
    }

    public final int getCashWithdrawRequestCode() {
        return cashWithdrawRequestCode;
    }

    public final void setCashWithdrawRequestCode(int cashWithdrawRequestCode) {
        this.cashWithdrawRequestCode = cashWithdrawRequestCode;
    }

    // A completed SDK result is committed to the backend; any other outcome aborts the transaction.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Intent resultIntent;
        super.onActivityResult(requestCode, resultCode, data);
        // In the balance branch a result counts as completed only with RESULT_OK, non-null data
        // and a non-null MESSAGE extra.
        if (requestCode == balanceEnquiryRequestCode) {
            if (resultCode == -1 && data != null) {
                // Missing numbers fall back to 0.0 and a missing TYPE to 4; for example
                // TRANS_AMOUNT 500.0 is sent as "500.0" and an absent RRN as "null".
                boolean transStatus = data.getBooleanExtra("TRANS_STATUS", false);
                String message = data.getStringExtra("MESSAGE");
                double transAmount = data.getDoubleExtra("TRANS_AMOUNT", 0.0D);
                double balanceAmount = data.getDoubleExtra("BALANCE_AMOUNT", 0.0D);
                String rrn = data.getStringExtra("RRN");
                String transType = data.getStringExtra("TRANS_TYPE");
                int type = data.getIntExtra("TYPE", 4);
                String cardName = data.getStringExtra("CARD_NAME");
                String bankName = data.getStringExtra("BANK_NAME");
                String cardType = data.getStringExtra("CARD_TYPE");
                String terminalId = data.getStringExtra("TERMINAL_ID");
                String fpTransId = data.getStringExtra("FP_TRANS_ID");
                String transId = data.getStringExtra("TRANS_ID");
                // An absent TRANS_TYPE is reported as "BAL".
                if (transType == null) {
                    transType = "BAL";
                }

                // MESSAGE alone decides between commit and abort; the other extras may be missing
                // and are then sent as "null".
                if (message != null) {
                    commitBalanceEnquiry(rnTransctionid, String.valueOf(type), transType, String.valueOf(transAmount),
                            String.valueOf(balanceAmount), String.valueOf(rrn), String.valueOf(transStatus), message,
                            String.valueOf(cardName), String.valueOf(bankName), String.valueOf(cardType),
                            String.valueOf(terminalId), String.valueOf(fpTransId), String.valueOf(transId));
                    // Returns before setResult and finish because the commit callbacks set the
                    // result and finish once the backend replies.
                    return;
                } else {
                    resultIntent = getIntent();
                    resultIntent.putExtra("status", "false");
                    resultIntent.putExtra("response", "0");
                    resultIntent.putExtra("message", "Transaction aborted.");
                }
            } else {
                resultIntent = getIntent();
                resultIntent.putExtra("status", "false");
                resultIntent.putExtra("response", "0");
                resultIntent.putExtra("message", "Transaction aborted.");
            }
        } else if (requestCode == cashWithdrawRequestCode && resultCode == -1 && data != null) {
            boolean transStatus = data.getBooleanExtra("TRANS_STATUS", false);
            String message = data.getStringExtra("MESSAGE");
            double transAmount = data.getDoubleExtra("TRANS_AMOUNT", 0.0D);
            double balanceAmount = data.getDoubleExtra("BALANCE_AMOUNT", 0.0D);
            String rrn = data.getStringExtra("RRN");
            String transType = data.getStringExtra("TRANS_TYPE");
            // Defaults mirror the balance branch, with TYPE 2 and TRANS_TYPE "WDLS".
            int type = data.getIntExtra("TYPE", 2);
            String cardName = data.getStringExtra("CARD_NAME");
            String bankName = data.getStringExtra("BANK_NAME");
            String cardType = data.getStringExtra("CARD_TYPE");
            String terminalId = data.getStringExtra("TERMINAL_ID");
            String fpTransId = data.getStringExtra("FP_TRANS_ID");
            String transId = data.getStringExtra("TRANS_ID");
            if (transType == null) {
                transType = "WDLS";
            }

            if (message != null) {
                commitCashWithdraw(rnTransctionid, String.valueOf(type), transType, String.valueOf(transAmount),
                        String.valueOf(balanceAmount), String.valueOf(rrn), String.valueOf(transStatus), message,
                        String.valueOf(cardName), String.valueOf(bankName), String.valueOf(cardType),
                        String.valueOf(terminalId), String.valueOf(fpTransId), String.valueOf(transId));
                return;
            } else {
                resultIntent = getIntent();
                resultIntent.putExtra("status", "false");
                resultIntent.putExtra("response", "0");
                resultIntent.putExtra("message", "Transaction aborted.");
            }
        } else {
            // Reached for a cancelled or data-less cash result and for any unknown request code.
            resultIntent = getIntent();
            resultIntent.putExtra("status", "false");
            resultIntent.putExtra("response", "0");
            resultIntent.putExtra("message", "Transaction aborted.");
        }

        // Each abort path in this method ends here with RESULT_OK and status "false".
        setResult(-1, resultIntent);
        finish();
    }

    /**
     * savedInstanceState is not read, so a recreated activity starts again from merchant
     * authentication. allocateValues must run before authenticateMerchant, which reads partnerId,
     * apiKey and merchantCode.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent();
        allocateValues();

        authenticateMerchant();
    }

    /**
     * Disposes only the latest request. Once it is disposed its callbacks never run.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check covers destruction before any request has stored a subscription.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}

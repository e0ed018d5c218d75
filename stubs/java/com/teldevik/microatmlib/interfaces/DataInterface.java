// Stand-in for the micro-ATM library's server calls (vendor library, not served). create() gives
// a local server (MicroAtmServer) that answers each call from its arguments and its own small
// state: authenticated partners, merchants' device passwords and transactions waiting for commit.
package com.teldevik.microatmlib.interfaces;

import com.teldevik.microatmlib.models.CommitBalanceEnquiryResult;
import com.teldevik.microatmlib.models.CommitCashWithdrawResult;
import com.teldevik.microatmlib.models.InitBalanceEnquiryResult;
import com.teldevik.microatmlib.models.InitCashWithdrawResult;
import com.teldevik.microatmlib.models.MidAuthResult;

import io.reactivex.Observable;

public interface DataInterface {
    Companion Companion = new Companion();

    Observable<MidAuthResult> authenticateMerchant(String token, String partnerId, String apiKey, String merchantCode);

    Observable<InitBalanceEnquiryResult> initBalanceEnquiry(String token, String partnerId, String apiKey, String mobileNumber,
            String amount, String remarks, String latitude, String longitude, String referenceNumber, String subMerchantId,
            String transactionType);

    Observable<InitCashWithdrawResult> initCashWithdraw(String token, String partnerId, String apiKey, String mobileNumber,
            String amount, String remarks, String latitude, String longitude, String referenceNumber, String subMerchantId,
            String transactionType);

    Observable<CommitBalanceEnquiryResult> commitBalanceEnquiry(String token, String partnerId, String apiKey,
            String transactionId, String transactionType, String type, String transType, String transAmount,
            String balanceAmount, String rrn, String transStatus, String message, String cardName, String bankName,
            String cardType, String terminalId, String fpTransId, String transId);

    Observable<CommitCashWithdrawResult> commitCashWithdraw(String token, String partnerId, String apiKey,
            String transactionId, String transactionType, String type, String transType, String transAmount,
            String balanceAmount, String rrn, String transStatus, String message, String cardName, String bankName,
            String cardType, String terminalId, String fpTransId, String transId);

    final class Companion {
        private Companion() {
        }

        public DataInterface create() {
            return MicroAtmServer.INSTANCE;
        }
    }
}

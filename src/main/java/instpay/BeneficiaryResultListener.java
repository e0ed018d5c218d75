package instpay;

import java.util.ArrayList;

/**
 * Receives the parsed MOBILE_VERIFICATION reply (request mode 6): the status code, the remitter
 * id, the reply message, the remitter's name and mobile, the transfer limit, the used and the
 * remaining limit, the beneficiaries, and the IMPS and NEFT status.
 */
public interface BeneficiaryResultListener {
    void onBeneficiariesLoaded(String statusCode, String remitterId, String responseMessage, String remitterName, String mobileNumber, String transLimit, String totalUsedLimit, String remainingLimit, ArrayList beneficiaries, String impsStatus, String neftStatus);
}

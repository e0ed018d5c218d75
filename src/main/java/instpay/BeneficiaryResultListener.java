package instpay;

import java.util.ArrayList;

/**
 * Gets the remitter and beneficiaries a mobile number verification returned (x_2 mode 6). The
 * beneficiaries are InstPayBeneficiary items.
 */
public interface BeneficiaryResultListener {
    void onBeneficiariesLoaded(String statusCode, String remitterId, String responseMessage, String remitterName, String mobileNumber, String transLimit, String totalUsedLimit, String remainingLimit, ArrayList beneficiaries, String impsStatus, String neftStatus);
}

/*
 * Acts as the success and error listener of an IP lookup made for INSTPayAddBeneficiary. On
 * success the response text is taken as the IP address. Together with the sender mobile, account
 * number, IFSC code, bank and location, each value passed through AppUtils.encrypt, it goes into a
 * parameter map posted to ApiUrls.VERIFY_BANK_URL. On failure the user sees an error toast, and
 * Crashlytics records the lookup URL, a message and the VolleyError.
 */
package moneytransfer.ui;

import androidx.appcompat.widget.u4_2;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fennotro.money_transfer.dmt.instant_pay.INSTPayAddBeneficiary;

import app.handlers.SharedHelpers;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.MessageType;
import app.handlers.AppConfig;

public final class IpAddressCallback implements Response.Listener, Response.ErrorListener {
    public final INSTPayAddBeneficiary beneficiary;

    @Override
    public final void onResponse(Object obj) {
        // The listener is raw, so the body is cast to String; the lookup response must be text.
        String str = (String) obj;
        // Latitude and longitude are sent with exactly four decimals, so 12.5 becomes "12.5000".
        // The decimal separator is always a dot.
        DecimalFormat decimalFormat = new DecimalFormat("0.0000", DecimalFormatSymbols.getInstance(Locale.US));
        decimalFormat.setMinimumFractionDigits(4);
        decimalFormat.setMaximumFractionDigits(4);
        HashMap<String, String> hashMap = new HashMap<>();
        INSTPayAddBeneficiary instPayAddBeneficiary = this.beneficiary;
        hashMap.put("mobile_number", AppUtils.encrypt(instPayAddBeneficiary.senderMobile));
        // The account number is given to SharedHelpers together with the map and its key, instead
        // of being put into the map here.
        SharedHelpers.putHashedEditTextValue(instPayAddBeneficiary.accountNumber, hashMap, "account_number");
        hashMap.put("ifsc_code", AppUtils.encrypt(instPayAddBeneficiary.ifscCode.getText().toString().trim()));
        hashMap.put("bene_name", AppUtils.encrypt("ABC"));
        hashMap.put("latitude", AppUtils.encrypt(decimalFormat.format(instPayAddBeneficiary.latitude)));
        hashMap.put("longitude", AppUtils.encrypt(decimalFormat.format(instPayAddBeneficiary.longitude)));
        // Trimming keeps stray whitespace in the response body, such as a trailing newline, out of
        // the sent IP.
        hashMap.put("ip", AppUtils.encrypt(str.trim()));
        hashMap.put("bank", AppUtils.encrypt(instPayAddBeneficiary.beneficiaryBank.getText().toString().trim()));
        // requestType is set before the request object is built, so it already reads
        // REQUEST_VERIFY_BANK when the activity, passed in three argument positions, is handed to
        // that request.
        instPayAddBeneficiary.requestType = instPayAddBeneficiary.REQUEST_VERIFY_BANK;
        new u4_2(instPayAddBeneficiary, instPayAddBeneficiary, ApiUrls.VERIFY_BANK_URL, hashMap, instPayAddBeneficiary, Boolean.TRUE).b();
    }

    @Override
    public final void onErrorResponse(VolleyError errorInfo) {
        AppUtils.showToast(this.beneficiary, MessageType.ERROR, "Error fetching IP Address.");
        // The lookup URL is logged before the exception, so the crash report shows which endpoint
        // failed.
        FirebaseCrashlytics.getInstance().log(AppConfig.IP_LOOKUP_URL);
        FirebaseCrashlytics.getInstance().log("IP Address Error");
        FirebaseCrashlytics.getInstance().recordException(errorInfo);
    }

    public IpAddressCallback(INSTPayAddBeneficiary instPayAddBeneficiary) {
        this.beneficiary = instPayAddBeneficiary;
    }
}

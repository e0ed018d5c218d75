/*
 * Turns the plain-text reply of an IP lookup into a bank verification request: it gathers the
 * account number, IFSC code and coordinates from the add-beneficiary screen, attaches the trimmed
 * IP and passes them through AppUtils.encrypt, then starts u4_2 with the screen as context and
 * listener. On a failed lookup the user gets an error toast and the failure is reported to
 * Crashlytics.
 */
package app.listeners;

import androidx.appcompat.widget.u4_2;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fennotro.money_transfer.aeps.AEPSAddBeneficiary;

import app.handlers.AppConfig;
import app.handlers.SharedHelpers;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;

import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.MessageType;

import com.android.volley.Response;
import com.android.volley.VolleyError;

// Receives the device's IP address and sends it, together with the account details and
// the location (formatted to 4 decimal places), for bank account verification.
public final class IpAddressCallback implements Response.Listener<String>, Response.ErrorListener {
    public final AEPSAddBeneficiary beneficiary;

    public IpAddressCallback(AEPSAddBeneficiary beneficiary) {
        this.beneficiary = beneficiary;
    }

    @Override
    public final void onResponse(String response) {
        // Always four decimals: 18.52043 becomes "18.5204" and 73.8 becomes "73.8000". It uses a dot
        // as the decimal separator and HALF_EVEN rounding.
        DecimalFormat df = new DecimalFormat("0.0000", DecimalFormatSymbols.getInstance(Locale.US));
        // The "0.0000" pattern already fixes four digits; these calls restate the same bounds
        // explicitly.
        df.setMinimumFractionDigits(4);
        df.setMaximumFractionDigits(4);

        HashMap<String, String> params = new HashMap<>();
        AEPSAddBeneficiary b = beneficiary;
        // The account number is added under "account_number" through SharedHelpers, not through
        // AppUtils.encrypt like the other values.
        SharedHelpers.putHashedEditTextValue(b.accountNumberInput, params, "account_number");
        params.put("ifsc_code", AppUtils.encrypt(b.ifscCodeInput.getText().toString().trim()));
        params.put("bene_name", AppUtils.encrypt("ABC"));
        params.put("latitude", AppUtils.encrypt(df.format(b.latitude)));
        params.put("longitude", AppUtils.encrypt(df.format(b.longitude)));
        // The whole response body is treated as the IP, so the lookup service must return only the
        // address; trim drops a trailing newline.
        params.put("ip", AppUtils.encrypt(response.trim()));

        // Sets the screen's requestType to the bank-verification value before u4_2 is started with
        // the screen among its arguments.
        b.requestType = b.bankVerifyRequest;
        new u4_2(b, b, ApiUrls.BANK_VERIFICATION, params, b, true).b();
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        AppUtils.showToast(beneficiary, MessageType.ERROR, "Error fetching IP Address.");
        // Crashlytics attaches these log lines to the next recorded report, so they must come
        // before recordException to appear with this error.
        FirebaseCrashlytics.getInstance().log(AppConfig.IP_LOOKUP_URL);
        FirebaseCrashlytics.getInstance().log("IP Address Error");
        FirebaseCrashlytics.getInstance().recordException(error);
    }

}

/*
 * Dispatches server, dialog, countdown and OTP callbacks to one of many screens or tasks, picked
 * by an integer type fixed at construction. Each callback method switches on type and casts target
 * to the class that branch expects, so a target and type that don't match throw ClassCastException
 * at the first callback. onResponse either reacts to a decrypted account-check reply or sends a
 * profile update using the received text as the IP address. onAction always dismisses the action
 * target first, and a few types then open the PIN or profile screen. onErrorResponse reports
 * failed requests, and notifyChanged starts OTP verification.
 */
package app.auth;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.app.t0_2;
import androidx.appcompat.widget.u4_2;

import app.payment.AccountCheckTask;
import app.payment.MemberEditState;
import app.payment.ProfileState;

import app.errors.ActionClickListener;

import app.util.UtilsKt;

import app.theme.Notifier;

import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.MessageType;
import app.util2.ResponseCode;


import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.paybillnew.R;
import com.fennotro.EnterPIN;
import com.fennotro.b2c.UserRegVerifyOTP;
import com.fennotro.money_transfer.aeps.AEPSAddBeneficiary;
import com.fennotro.money_transfer.aeps.SettlementTransfer;
import com.fennotro.money_transfer.dmt.teldevik.TeldevikMoneyTransfer;
import com.fennotro.other_services.EditMember;
import com.fennotro.other_services.VerifyMobileOTP;
import com.fennotro.profile.Profile1;
import com.fennotro.wallet.PaymentCountdown;
import com.fennotro.ui.HomeFragment3;


import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;





import cn.iwgang.countdownview.CountdownView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.actions.ActionCallback;
import app.actions.ActionTarget;



public final class MultiActionHandler implements Notifier, Response.Listener<String>, ActionCallback, Response.ErrorListener,
        CountdownView.OnCountdownEndListener {
    /**
     * The object every callback acts on; its runtime class must match the cast in whichever branch
     * the current type selects.
     */
    public final Object target;
    /**
     * Not final, so assigning it changes which branch every later callback takes.
     */
    public int type;

    public final void onResponse(String str) {
        // Type 1 decrypts the reply and compares it against ResponseCode strings; any other type
        // falls to the profile-update branch.
        int i10 = this.type;
        Object obj = this.target;
        switch (i10) {
            case 1:
                String decrypt = AppUtils.decrypt(str);
                // A reply that fails to decrypt ends the call without any message.
                if (decrypt != null) {
                    if (decrypt.equals(ResponseCode.INVALID_REQUEST.toString()) || decrypt.equals(ResponseCode.INVALID_DATA.toString())) {
                        AppUtils.showToast((Context) ((AccountCheckTask) obj).context, MessageType.ERROR, ((Context) ((AccountCheckTask) obj).context).getResources().getString(R.string.invalid_request));
                        return;
                    }
                    if (decrypt.equals(ResponseCode.FAILED.toString())) {
                        AppUtils.showToast((Context) ((AccountCheckTask) obj).context, MessageType.ERROR, ((Context) ((AccountCheckTask) obj).context).getResources().getString(R.string.something_went_wrong));
                        return;
                    }
                    // PIN_REQUIRED opens the PIN screen from the task's context and skips the
                    // logout path.
                    if (decrypt.equals(ResponseCode.PIN_REQUIRED.toString())) {
                        Context context = (Context) ((AccountCheckTask) obj).context;
                        Intent intent = new Intent(context, EnterPIN.class);
                        context.startActivity(intent);
                        return;
                    } else if (decrypt.equals(ResponseCode.INVALID_PASSWORD.toString())) {
                        AppUtils.showToast((Context) ((AccountCheckTask) obj).context, MessageType.ERROR, ((Context) ((AccountCheckTask) obj).context).getResources().getString(R.string.invalid_password));
                        AppUtils.logoutAndRestart((Context) ((AccountCheckTask) obj).context);
                        return;
                    } else if (decrypt.equals(ResponseCode.ACCOUNT_DEACTIVATED.toString())) {
                        AppUtils.showToast((Context) ((AccountCheckTask) obj).context, MessageType.ERROR, ((Context) ((AccountCheckTask) obj).context).getResources().getString(R.string.your_account_has_been_deactivated));
                        AppUtils.logoutAndRestart((Context) ((AccountCheckTask) obj).context);
                        return;
                    } else if (decrypt.equals(ResponseCode.SESSION_EXPIRED.toString())) {
                        AppUtils.logoutAndRestart((Context) ((AccountCheckTask) obj).context);
                        return;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            default:
                // str is the fetched IP address here. Coordinates use US symbols with exactly four
                // fraction digits, so 12.5 becomes "12.5000", with a dot separator on every device
                // locale.
                DecimalFormat decimalFormat = new DecimalFormat("0.0000", DecimalFormatSymbols.getInstance(Locale.US));
                decimalFormat.setMinimumFractionDigits(4);
                decimalFormat.setMaximumFractionDigits(4);
                HashMap hashMap = new HashMap();
                // Each field is trimmed and then encrypted before it goes into the map; which view
                // feeds which key is fixed by these lines.
                hashMap.put("mobile", AppUtils.encrypt(((ActionClickListener) obj).nameView.getText().toString().trim()));
                hashMap.put("pan", AppUtils.encrypt(((ActionClickListener) obj).balanceView.getText().toString().trim()));
                hashMap.put("email", AppUtils.encrypt(((ActionClickListener) obj).displayIdView.getText().toString().trim()));
                hashMap.put("aadhaar", AppUtils.encrypt(((ActionClickListener) obj).businessNameView.getText().toString().trim()));
                hashMap.put("latitude", AppUtils.encrypt(decimalFormat.format(((Profile1) ((ActionClickListener) obj).target).latitude)));
                hashMap.put("longitude", AppUtils.encrypt(decimalFormat.format(((Profile1) ((ActionClickListener) obj).target).longitude)));
                hashMap.put("ip", AppUtils.encrypt(str.trim()));
                Profile1 profile1 = (Profile1) ((ActionClickListener) obj).target;
                // requestType is set to otpRequestCode before u4_2 is built with the profile
                // screen, so that screen already holds this value when b() runs.
                profile1.requestType = profile1.otpRequestCode;
                new u4_2(profile1, profile1, ApiUrls.UPDATE_PROFILE, hashMap, profile1, Boolean.TRUE).b();
                ((AppCompatDialog) ((ActionClickListener) obj).payload).dismiss();
                return;
        }
    }

    /**
     * Type 21: the collect request's time is up, so its countdown screen closes.
     */
    @Override
    public final void onEnd(CountdownView countdownView) {
        ((PaymentCountdown) this.target).finish();
    }

    /**
     * Type 0 targets the registration OTP screen, and every other type targets the mobile OTP
     * screen; both call that screen's verifyOtp.
     */
    @Override
    public final void notifyChanged() {
        int i10 = this.type;
        Object obj = this.target;
        switch (i10) {
            case 0:
                int unused = UserRegVerifyOTP.UNSET;
                ((UserRegVerifyOTP) obj).verifyOtp();
                return;
            default:
                int unused2 = VerifyMobileOTP.INITIAL_VALUE;
                ((VerifyMobileOTP) obj).verifyOtp();
                return;
        }
    }

    /**
     * Types 2, 3, 5, 7 to 10, 12, 17 and 19 only dismiss. Types 6 and 11 also open the PIN screen
     * for a result, and any unlisted type opens the profile screen.
     */
    @Override
    public final void onAction(ActionTarget actionTarget) {
        int i10 = this.type;
        Object obj = this.target;
        switch (i10) {
            case 2:
                actionTarget.dismiss();
                return;
            case 3:
                actionTarget.dismiss();
                return;
            case 5:
                actionTarget.dismiss();
                return;
            // Opened for a result with the isRecharge flag and a ServiceType tag, so the
            // settlement screen gets the PIN outcome back under request code 9874.
            case 6:
                actionTarget.dismiss();
                SettlementTransfer settlementTransfer = (SettlementTransfer) obj;
                Intent intent = new Intent(settlementTransfer, EnterPIN.class);
                intent.putExtra("isRecharge", true);
                intent.putExtra("ServiceType", "AePS Settlement");
                settlementTransfer.startActivityForResult(intent, 9874);
                return;
            case 7:
                actionTarget.dismiss();
                return;
            case 8:
                actionTarget.dismiss();
                return;
            case 9:
                actionTarget.dismiss();
                return;
            case 10:
                actionTarget.dismiss();
                return;
            // Same PIN step as type 6, with a different ServiceType tag and the same request code.
            case 11:
                actionTarget.dismiss();
                TeldevikMoneyTransfer teldevikMoneyTransfer = (TeldevikMoneyTransfer) obj;
                Intent intent2 = new Intent(teldevikMoneyTransfer, EnterPIN.class);
                intent2.putExtra("isRecharge", true);
                intent2.putExtra("ServiceType", "TELDEVIK_DMT");
                teldevikMoneyTransfer.startActivityForResult(intent2, 9874);
                return;
            case 12:
                actionTarget.dismiss();
                return;
            case 17:
                actionTarget.dismiss();
                return;
            case 19:
                actionTarget.dismiss();
                return;
            // The target must be an attached HomeFragment3: requireContext throws
            // IllegalStateException after the fragment is detached. The profile screen opens with
            // is_qr_view set.
            default:
                actionTarget.dismiss();
                HomeFragment3 homeFragment3 = (HomeFragment3) obj;
                Intent intent3 = new Intent(homeFragment3.requireContext(), Profile1.class);
                intent3.putExtra("is_qr_view", true);
                homeFragment3.startActivity(intent3);
                return;
        }
    }

    /**
     * Types 4 and 16 handle a failed IP lookup, type 13 a failed member edit, and any other type a
     * failed profile request.
     */
    @Override
    public final void onErrorResponse(VolleyError errorInfo) {
        int i10 = this.type;
        Object obj = this.target;
        switch (i10) {
            case 4:
                // A warning toast, two Crashlytics log lines and the recorded exception, in that
                // order.
                AppUtils.showToast((AEPSAddBeneficiary) obj, MessageType.WARNING, "Error fetching IP Address.");
                FirebaseCrashlytics.getInstance().log("https://checkip.amazonaws.com");
                FirebaseCrashlytics.getInstance().log("IP Address Error");
                FirebaseCrashlytics.getInstance().recordException(errorInfo);
                return;
            case 13:
                MemberEditState memberEditState = (MemberEditState) obj;
                // The progress dialog is dismissed only if it exists and is showing. An exception
                // from dismiss is printed and ignored, so the network error below still appears.
                Dialog dialog = (Dialog) memberEditState.dialog;
                if (dialog != null && dialog.isShowing()) {
                    try {
                        ((Dialog) memberEditState.dialog).dismiss();
                    } catch (Exception e10) {
                        e10.printStackTrace();
                    }
                }
                // The error is shown on the edit-member screen together with the endpoint that
                // failed.
                UtilsKt.showNetworkError((EditMember) memberEditState.editMember, errorInfo, ApiUrls.EDIT_MEMBER);
                return;
            case 16:
                // Same reporting as type 4, but the toast context is the target's e field, cast to
                // Profile1.
                AppUtils.showToast((Profile1) ((t0_2) obj).e, MessageType.WARNING, "Error fetching IP Address.");
                FirebaseCrashlytics.getInstance().log("https://checkip.amazonaws.com");
                FirebaseCrashlytics.getInstance().log("IP Address Error");
                FirebaseCrashlytics.getInstance().recordException(errorInfo);
                return;
            default:
                ProfileState profileState = (ProfileState) obj;
                Dialog dialog2 = (Dialog) profileState.dialog;
                if (dialog2 != null && dialog2.isShowing()) {
                    try {
                        ((Dialog) profileState.dialog).dismiss();
                    } catch (Exception e11) {
                        e11.printStackTrace();
                    }
                }
                // Same dialog handling as type 13, with the error shown on the profile screen for
                // the PROFILE endpoint.
                UtilsKt.showNetworkError((Profile1) profileState.profile, errorInfo, ApiUrls.PROFILE);
                return;
        }
    }

    /**
     * Stores the pair without checking it, so a mismatch only shows when a callback casts target.
     */
    public MultiActionHandler(Object obj, int i10) {
        this.target = obj;
        this.type = i10;
    }
}

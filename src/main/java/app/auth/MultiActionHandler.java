package app.auth;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.LruCache;

import androidx.appcompat.app.n_2;
import androidx.appcompat.app.t0_2;
import androidx.appcompat.widget.u4_2;

import app.payment.AccountCheckTask;
import app.payment.MemberEditState;
import app.payment.ProfileState;

import app.errors.ActionClickListener;
import app.errors.ViewUtils;

import app.reporting.ErrorReporter;

import app.theme.Notifier;

import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.MessageType;
import app.util2.ResponseCode;

import grpc.okhttp.OkHttpTransport;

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
import com.fennotro.ui.HomeFragment3;

import app.results.ResultListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import app.adapters.ChangeInfo;
import app.adapters.CompositeAdapter;

import app.observers.Refreshable;

import app.net.PortProvider;

import app.enums.HashCodes;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.actions.ActionCallback;
import app.actions.ActionTarget;

import app.cache.RecordState;

import app.values.ValueList;

/**
 * One handler for many call sites. The "type" value decides what "target" holds and which branch
 * of each method runs, so a handler must only be used through the interface its type was created
 * for.
 */
public final class MultiActionHandler implements Notifier, Response.Listener<String>, ActionCallback, Response.ErrorListener, ResultListener, PortProvider, Refreshable {
    public final Object target;
    public int type;

    public MultiActionHandler(int i10) {
        this.type = 22;
        this.target = new RecordState(i10);
    }

    /**
     * Type 22 holds a size-limited cache. All other types hold a flat array of alternating names
     * and values, so the count is half the length. For example, 6 entries give 3 pairs, and a
     * trailing odd entry is not counted.
     */
    public final int count() {
        int i10 = this.type;
        Object obj = this.target;
        switch (i10) {
            case 22:
                return ((LruCache) obj).size();
            default:
                return ((String[]) obj).length / 2;
        }
    }

    public final void onResponse(String str) {
        int i10 = this.type;
        Object obj = this.target;
        switch (i10) {
            case 1:
                // A null or unrecognised decrypted reply does nothing. Only the listed response
                // codes lead to a message, the PIN screen or a logout.
                String decrypt = AppUtils.decrypt(str);
                if (decrypt != null) {
                    if (decrypt.equals(ResponseCode.INVALID_REQUEST.toString()) || decrypt.equals(ResponseCode.INVALID_DATA.toString())) {
                        AppUtils.showToast((Context) ((AccountCheckTask) obj).context, MessageType.ERROR, ((Context) ((AccountCheckTask) obj).context).getResources().getString(R.string.invalid_request));
                        return;
                    }
                    if (decrypt.equals(ResponseCode.FAILED.toString())) {
                        AppUtils.showToast((Context) ((AccountCheckTask) obj).context, MessageType.ERROR, ((Context) ((AccountCheckTask) obj).context).getResources().getString(R.string.something_went_wrong));
                        return;
                    }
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
                // Coordinates are sent with exactly four decimals. For example, 18.5 becomes
                // "18.5000".
                DecimalFormat decimalFormat = new DecimalFormat();
                decimalFormat.setMinimumFractionDigits(4);
                decimalFormat.setMaximumFractionDigits(4);
                HashMap hashMap = new HashMap();
                // Each field is trimmed before it is encrypted, so stray spaces typed around a
                // value are not sent.
                hashMap.put("mobile", AppUtils.encrypt(((ActionClickListener) obj).nameView.getText().toString().trim()));
                hashMap.put("pan", AppUtils.encrypt(((ActionClickListener) obj).balanceView.getText().toString().trim()));
                hashMap.put("email", AppUtils.encrypt(((ActionClickListener) obj).displayIdView.getText().toString().trim()));
                hashMap.put("aadhaar", AppUtils.encrypt(((ActionClickListener) obj).businessNameView.getText().toString().trim()));
                hashMap.put("latitude", AppUtils.encrypt(decimalFormat.format(((Profile1) ((ActionClickListener) obj).target).latitude)));
                hashMap.put("longitude", AppUtils.encrypt(decimalFormat.format(((Profile1) ((ActionClickListener) obj).target).longitude)));
                // In this branch the response string is the device's IP address, and it goes into
                // the request with the profile fields.
                hashMap.put("ip", AppUtils.encrypt(str.trim()));
                Profile1 profile1 = (Profile1) ((ActionClickListener) obj).target;
                // The request type is set before the request object is built and started.
                profile1.requestType = profile1.otpRequestCode;
                new u4_2(profile1, profile1, ApiUrls.UPDATE_PROFILE, hashMap, profile1, Boolean.TRUE).b();
                ((n_2) ((ActionClickListener) obj).payload).dismiss();
                return;
        }
    }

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

    @Override
    public final void onAction(ActionTarget actionTarget) {
        int i10 = this.type;
        Object obj = this.target;
        switch (i10) {
            case 2:
                // Every type dismisses the action target first. Only types 6, 11 and the default
                // go on to open another screen.
                actionTarget.dismiss();
                return;
            case 3:
                actionTarget.dismiss();
                return;
            case 5:
                actionTarget.dismiss();
                return;
            case 6:
                actionTarget.dismiss();
                SettlementTransfer settlementTransfer = (SettlementTransfer) obj;
                Intent intent = new Intent(settlementTransfer, EnterPIN.class);
                intent.putExtra("isRecharge", true);
                intent.putExtra("ServiceType", "AePS Settlement");
                // Both PIN prompts use request code 9874 and carry a ServiceType extra, so the
                // calling screen can tell which payment the returned PIN is for.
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
            // Any type not listed above lands here, and its target must then be a HomeFragment3.
            default:
                actionTarget.dismiss();
                HomeFragment3 homeFragment3 = (HomeFragment3) obj;
                Intent intent3 = new Intent(homeFragment3.requireContext(), Profile1.class);
                intent3.putExtra("is_qr_view", true);
                homeFragment3.startActivity(intent3);
                return;
        }
    }

    @Override
    public final void onErrorResponse(VolleyError errorInfo) {
        int i10 = this.type;
        Object obj = this.target;
        switch (i10) {
            // Types 4 and 16 handle a failed IP-address lookup. The user gets a warning and the
            // failure is recorded in Crashlytics.
            case 4:
                AppUtils.showToast((AEPSAddBeneficiary) obj, MessageType.WARNING, "Error fetching IP Address.");
                FirebaseCrashlytics.getInstance().log("https://checkip.amazonaws.com");
                FirebaseCrashlytics.getInstance().log("IP Address Error");
                FirebaseCrashlytics.getInstance().recordException(errorInfo);
                return;
            case 13:
                MemberEditState memberEditState = (MemberEditState) obj;
                Dialog dialog = (Dialog) memberEditState.dialog;
                // The progress dialog is dismissed only if it is still showing. A failure while
                // dismissing is only printed, so the error is still reported afterwards.
                if (dialog != null && dialog.isShowing()) {
                    try {
                        ((Dialog) memberEditState.dialog).dismiss();
                    } catch (Exception e10) {
                        e10.printStackTrace();
                    }
                }
                ErrorReporter.report((EditMember) memberEditState.editMember, errorInfo, ApiUrls.EDIT_MEMBER);
                return;
            case 16:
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
                ErrorReporter.report((Profile1) profileState.profile, errorInfo, ApiUrls.PROFILE);
                return;
        }
    }

    @Override
    public final void onItemRangeChanged(ChangeInfo changeInfo, int i10) {
        CompositeAdapter compositeAdapter = (CompositeAdapter) this.target;
        compositeAdapter.update();
        // Only the single item at the given position is refreshed, whatever range the change
        // reported.
        compositeAdapter.notifyItemRangeChanged(i10, 1, null);
    }

    @Override
    public final void onItemRangeInserted(ChangeInfo changeInfo, int i10, int i11) {
        CompositeAdapter compositeAdapter = (CompositeAdapter) this.target;
        // The adapter is updated before each notification, so the item positions it reports
        // already match the new data.
        compositeAdapter.update();
        compositeAdapter.notifyItemRangeInserted(i10, i11);
    }

    @Override
    public final void onItemRangeRemoved(ChangeInfo changeInfo, int i10, int i11) {
        CompositeAdapter compositeAdapter = (CompositeAdapter) this.target;
        compositeAdapter.update();
        compositeAdapter.notifyItemRangeRemoved(i10, i11);
    }

    @Override
    public final void onResult(Object obj) {
        int i10 = this.type;
        switch (i10) {
            case 1:
                // Both types pass the result on as a string. A result of any other type fails with
                // a ClassCastException.
                handleResponse((String) obj);
                return;
            default:
                handleResponse((String) obj);
                return;
        }
    }

    @Override
    public final int port() {
        int i10;
        int i11 = ((OkHttpTransport) this.target).maxStreams;
        int c10 = HashCodes.ordinal(i11);
        // Mode 0 maps to port 443 and mode 1 to port 80. Any other mode is treated as a
        // programming error, not a fallback.
        if (c10 == 0) {
            i10 = 443;
        } else if (c10 == 1) {
            i10 = 80;
        } else {
            throw new AssertionError(ViewUtils.securityModeName(i11).concat(" not handled"));
        }
        return i10;
    }

    @Override
    public final String toString() {
        int i10 = this.type;
        Object obj = this.target;
        switch (i10) {
            case 24:
                StringBuilder sb2 = new StringBuilder();
                int count = count();
                for (int i11 = 0; i11 < count; i11++) {
                    // Names are at even indices and values at the following odd ones. For example,
                    // {"a","1","b","2"} prints "a: 1\nb: 2\n".
                    int i12 = i11 * 2;
                    String str = null;
                    String str2;
                    if (i12 >= 0) {
                        String[] strArr = (String[]) obj;
                        if (i12 < strArr.length) {
                            str2 = strArr[i12];
                        } else {
                            str2 = null;
                        }
                    } else {
                        str2 = null;
                    }
                    sb2.append(str2);
                    sb2.append(": ");
                    int i13 = i12 + 1;
                    if (i13 >= 0) {
                        String[] strArr2 = (String[]) obj;
                        if (i13 < strArr2.length) {
                            str = strArr2[i13];
                        }
                    }
                    sb2.append(str);
                    sb2.append("\n");
                }
                return sb2.toString();
            default:
                return super.toString();
        }
    }

    public MultiActionHandler(Context context) {
        // Bit 1048576 is the large-heap flag, and the memory class is in megabytes. The cache gets
        // one seventh of the heap in bytes. For example, 256 MB gives 268435456 / 7 = 38347922.
        this((int) ((((context.getApplicationInfo().flags & 1048576) != 0 ? 1 : 0) != 0 ? ((ActivityManager) context.getSystemService("activity")).getLargeMemoryClass() : ((ActivityManager) context.getSystemService("activity")).getMemoryClass()) * 1048576L / 7L));
    }

    public MultiActionHandler(Object obj, int i10) {
        this.target = obj;
        this.type = i10;
    }

    /**
     * Type 23 is the only type whose target port() reads as a transport.
     */
    public MultiActionHandler(OkHttpTransport okHttpTransport) {
        this(okHttpTransport, 23);
    }

    public MultiActionHandler(ValueList valueList) {
        this.type = 24;
        ArrayList arrayList = valueList.items;
        // The items are copied into an array, so later changes to the list do not show in count or
        // toString.
        this.target = (String[]) arrayList.toArray(new String[arrayList.size()]);
    }

    /**
     * The int argument is ignored, and the type is always 24.
     */
    public MultiActionHandler(ValueList valueList, int i10) {
        this(valueList);
    }
}

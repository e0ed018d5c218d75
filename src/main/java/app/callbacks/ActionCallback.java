/*
 * Runs one of several screen-specific actions on behalf of a single callback object. It implements
 * five interfaces (Notifier, Volley's error and response listeners, DialogClickListener and the
 * camera FileCallback), and each entry method switches on the int kind to choose a branch, then
 * casts target to the type that branch expects. String responses go to submitRequest, which builds
 * an encrypted parameter map and starts a follow-up u4_2. NetworkResponse replies go to
 * handleResponse, which dismisses a progress dialog, decrypts the body, maps fixed response codes
 * to toasts, the PIN screen or logout, and then parses a JSON status. Both fields are final, so an
 * instance keeps one behaviour for its whole life.
 */
package app.callbacks;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.t0_2;
import androidx.appcompat.widget.u4_2;

import app.auth.MultiActionHandler;
import app.actions.ActionTarget;
import dialogs.ConfirmDialog;
import app.dialog.DialogClickListener;
import app.errors.ActivityAction;
import app.errors.ViewUtils;
import moneytransfer.ui.MultiTypeAdapter;
import buttons.DialogButton;
import app.payment.AccountCheckTask;
import app.payment.AepsUploadState;
import app.payment.MemberEditState;
import app.payment.ProfileState;
import app.theme.Notifier;
import app.ui2.ActionCallbackListener;
import app.util.UtilsKt;
import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.MessageType;
import app.util2.ResponseCodes;
import app.util2.SelectionListener;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.mukesh.OtpView;
import com.otaliastudios.cameraview.FileCallback;
import com.paybillnew.R;
import com.fennotro.CustomerVerifyMobileOTP;
import com.fennotro.EnterPIN;
import com.fennotro.LoginActivity;
import com.fennotro.MainActivity;
import com.fennotro.VerifyLoginEmailOTP;
import com.fennotro.VerifyOTP;
import com.fennotro.money_transfer.aeps.instant_pay.AEPSSettlement;
import com.fennotro.money_transfer.aeps.teldevik.TeldevikAEPSUploadDocuments;
import com.fennotro.money_transfer.dmt.instant_pay.INSTPayAddBeneficiary;
import com.fennotro.money_transfer.dmt.instant_pay.INSTPayBeneficiaries;
import com.fennotro.money_transfer.dmt.instant_pay.INSTPayRemitterVerificationCode;
import com.fennotro.other_services.EditMember;
import com.fennotro.other_services.VerifyFirebaseMobileOTP;
import com.fennotro.other_services.create_package.CreatePackage;
import com.fennotro.profile.PhotoCameraActivity;
import com.fennotro.profile.Profile1;
import com.fennotro.profile.ViewCertificate;
import com.fennotro.ui.ProfileFragment;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

// Shared callback; kind selects which screen's handler runs.
public final class ActionCallback
        implements Notifier, com.android.volley.Response.ErrorListener, DialogClickListener, com.android.volley.Response.Listener, FileCallback {
    /**
     * Set once in the constructor. The same target can be wrapped several times with different
     * kinds to get different reactions. A kind that a method's switch does not name falls into
     * that method's default branch.
     */
    public final int kind;
    /**
     * Its type depends on kind. The default branches of notifyChanged, a, onAction and
     * handleResponse each cast to a different type, so one default kind cannot serve all of them.
     */
    public final Object target;

    /**
     * No checks are made here. If kind and the runtime type of target do not match, the problem
     * only shows up as a ClassCastException when the matching callback fires.
     */
    public ActionCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Calls the verification method of the screen that matches kind. Kinds 2, 3, 4 and 14 each
     * have a case, and any other kind casts target to VerifyFirebaseMobileOTP. Every branch
     * returns right after its single call.
     */
    @Override
    public final void notifyChanged() {
        Object target = this.target;
        switch (this.kind) {
            case 2:
                CustomerVerifyMobileOTP activity = (CustomerVerifyMobileOTP) target;
                activity.verifyCode();
                return;
            case 3:
                VerifyLoginEmailOTP activity2 = (VerifyLoginEmailOTP) target;
                activity2.verifyOtp();
                return;
            case 4:
                VerifyOTP activity3 = (VerifyOTP) target;
                activity3.verifyOtp();
                return;
            case 14:
                INSTPayRemitterVerificationCode activity4 = (INSTPayRemitterVerificationCode) target;
                activity4.submitOtp();
                return;
            default:
                VerifyFirebaseMobileOTP activity5 = (VerifyFirebaseMobileOTP) target;
                activity5.verifyOtp();
                return;
        }
    }

    /**
     * Handles a failed Volley request for kinds 5, 7 and 11; any other kind takes the default
     * branch. Each case ends in break, so exactly one branch runs per error.
     */
    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {
        Object target = this.target;
        switch (this.kind) {
            case 5:
                // The IP check is run again only from MainActivity or LoginActivity, and only for
                // a TimeoutError. Every other failure is reported once and not retried.
                if ((((Activity) ((AccountCheckTask) target).activity) instanceof MainActivity || ((Activity) ((AccountCheckTask) target).activity) instanceof LoginActivity) && error instanceof com.android.volley.TimeoutError) {
                    ((AccountCheckTask) target).runIpCheck();
                } else {
                    // The toast uses the task's context field, while the retry check above reads
                    // its activity field.
                    AppUtils.showToast((Context) ((AccountCheckTask) target).context, MessageType.ERROR, "Error fetching IP Address.");

                    // These Crashlytics lines (two log entries and the VolleyError itself) are
                    // written only on the path that is not retried. A timeout that triggers
                    // runIpCheck again leaves no log here.
                    FirebaseCrashlytics.getInstance().log("https://checkip.amazonaws.com");
                    FirebaseCrashlytics.getInstance().log("IP Address Error");
                    FirebaseCrashlytics.getInstance().recordException(error);
                }
                break;
            case 7:
                // Calls the static a on the same u4_2 first. Its b and d fields are then passed to
                // showNetworkError, and an empty string with true is reported through its f field
                // cast to SelectionListener.
                u4_2.a((u4_2) target);
                UtilsKt.showNetworkError((Context) ((u4_2) target).b, error, (String) ((u4_2) target).d);
                ((SelectionListener) ((u4_2) target).f).onItemSelected("", true);
                break;
            case 11:
                // The dialog may be null or already closed, so it is dismissed only when it exists
                // and is showing. Any exception from dismiss is printed and swallowed, so the
                // network error below is still reported.
                Dialog uploadDialog = (Dialog) ((AepsUploadState) target).dialog;
                if (uploadDialog != null && uploadDialog.isShowing()) {
                    try {
                        ((Dialog) ((AepsUploadState) target).dialog).dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Reports the error under ApiUrls.PROFILE_UPDATE, the same tag the profile branch
                // of handleResponse logs on a decryption failure.
                UtilsKt.showNetworkError((TeldevikAEPSUploadDocuments) ((AepsUploadState) target).activity, error, ApiUrls.PROFILE_UPDATE);
                break;
            // Default branch: target is a ViewCertificate. There is no null check on
            // progressDialog. A null dialog throws a NullPointerException, which the catch prints,
            // so the toast still appears.
            default:
                try {
                    ((ViewCertificate) target).progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                AppUtils.showToast((ViewCertificate) target, MessageType.ERROR, error.getMessage());
                break;
        }
    }

    /**
     * Every branch first dismisses the clicked dialog through actionTarget. Kinds 6, 8, 10, 15,
     * 16, 20, 23 and 26 do nothing more and never read target. That is why handleResponse can
     * build kinds 16 and 23 with this as the target. Only kinds 9, 13, 19 and the default do
     * follow-up work.
     */
    @Override
    public final void onAction(ActionTarget actionTarget) {
        Object target = this.target;
        switch (this.kind) {
            case 6:
                actionTarget.dismiss();
                break;
            case 8:
                actionTarget.dismiss();
                break;
            case 9:
                actionTarget.dismiss();

                // Opens EnterPIN for a result. Android delivers the outcome to the target
                // activity's onActivityResult with request code 9874, so that method must check
                // for this same number.
                AEPSSettlement activity = (AEPSSettlement) target;
                Intent payment = new Intent(activity, EnterPIN.class);
                // Both extras travel to EnterPIN on the intent: a boolean flag and a service label
                // string.
                payment.putExtra("isRecharge", true);
                payment.putExtra("ServiceType", "InstantPay AePS Settlement");
                activity.startActivityForResult(payment, 9874);
                break;
            case 10:
                actionTarget.dismiss();
                break;
            case 13:
                actionTarget.dismiss();

                // For kind 13, target is a c_2 whose c field is cast to MultiTypeAdapter and whose
                // b field is cast to TextView.
                androidx.appcompat.widget.c_2 holder = (androidx.appcompat.widget.c_2) target;
                ((MultiTypeAdapter) holder.c).cachedFilter = ((TextView) holder.b).getText().toString().trim();

                // The trimmed text is stored on the adapter before it is encrypted into the id
                // parameter, so cachedFilter and the value sent stay equal. For example, input "
                // 1234 " is stored and sent as "1234".
                HashMap<String, String> params = new HashMap<>();
                params.put("id", AppUtils.encrypt((String) ((MultiTypeAdapter) holder.c).cachedFilter));

                // A fresh u4_2 is built on each click and b() is called on it at once. No
                // reference is kept, so repeated clicks each build and run another one. The
                // adapter's host fills the first two arguments and the adapter itself is the
                // fifth.
                new u4_2((INSTPayBeneficiaries) ((MultiTypeAdapter) holder.c).host, (INSTPayBeneficiaries) ((MultiTypeAdapter) holder.c).host, ApiUrls.BENEFICIARY_LIST_URL, params, (MultiTypeAdapter) holder.c, Boolean.TRUE).b();
                break;
            case 15:
                actionTarget.dismiss();
                break;
            case 16:
                actionTarget.dismiss();
                break;
            case 19:
                actionTarget.dismiss();

                ((CreatePackage) target).createPackage();
                break;
            case 20:
                actionTarget.dismiss();
                break;
            case 23:
                actionTarget.dismiss();
                break;
            case 26:
                actionTarget.dismiss();
                break;
            // Default branch: target must be a ProfileFragment. requireContext and requireActivity
            // throw IllegalStateException when the fragment is detached, so this only works while
            // the fragment is attached.
            default:
                actionTarget.dismiss();

                HashMap<String, String> map = new HashMap<>();
                // The request uses an empty parameter map. logoutAndRestart is called right after
                // b() returns, without waiting for anything the request produces.
                new u4_2(((ProfileFragment) target).requireContext(), ((ProfileFragment) target).requireActivity(), ApiUrls.PROFILE_DATA_URL, map, (ProfileFragment) target, Boolean.TRUE).b();
                AppUtils.logoutAndRestart(((ProfileFragment) target).requireContext());
                break;
        }
    }

    /**
     * Kinds 12 and 22 receive a String, which is passed on as the IP. Kind 17 and every other kind
     * receive a NetworkResponse.
     */
    @Override
    public final void onResponse(Object data) {
        switch (this.kind) {
            case 12:
                // Kinds 12 and 22 both go to submitRequest, which splits again there: 12 has its
                // own case and 22 lands in that method's default.
                submitRequest((String) data);
                return;
            case 17:
                // Kind 17 has its own case in handleResponse. Every other kind that reaches this
                // default also ends up in handleResponse's default profile branch.
                handleResponse((com.android.volley.NetworkResponse) data);
                return;
            case 22:
                submitRequest((String) data);
                return;
            default:
                handleResponse((com.android.volley.NetworkResponse) data);
                return;
        }
    }

    /**
     * Ignores kind. Target is always cast to ActivityAction, and its activity field must be a
     * PhotoCameraActivity. isEditMember only picks which class the result intent names. The
     * absolute file path goes under "file_path", and setResult comes before finish so the caller
     * receives RESULT_OK with that intent.
     */
    @Override
    public final void onFileReady(File photoFile) {
        Intent intent;
        Object activity = this.target;

        if (((PhotoCameraActivity) ((ActivityAction) activity).activity).isEditMember) {
            intent = new Intent((PhotoCameraActivity) ((ActivityAction) activity).activity, EditMember.class);
        } else {
            intent = new Intent((PhotoCameraActivity) ((ActivityAction) activity).activity, Profile1.class);
        }
        intent.putExtra("file_path", photoFile.getAbsolutePath());
        ((PhotoCameraActivity) ((ActivityAction) activity).activity).setResult(Activity.RESULT_OK, intent);
        ((PhotoCameraActivity) ((ActivityAction) activity).activity).finish();
    }

    /**
     * profileIP is trimmed and encrypted in both branches. Kind 12 expects the add-beneficiary
     * activity as target. Any other kind, which onResponse only sends as 22, expects a t0_2 whose
     * e field is a Profile1.
     */
    public final void submitRequest(String profileIP) {
        Object activity = this.target;
        switch (this.kind) {
            case 12:
                // Formats to exactly four decimals, with a dot as the decimal separator. For
                // example, 19.0759837 becomes "19.0760" and 72.8 becomes "72.8000".
                DecimalFormat df = new DecimalFormat("0.0000", DecimalFormatSymbols.getInstance(Locale.US));
                // The pattern already gives four digits, and these setters pin the minimum and
                // maximum to four as well. The Locale.US symbols keep the separator a dot on
                // devices with other locales.
                df.setMinimumFractionDigits(4);
                df.setMaximumFractionDigits(4);

                String vpa;
                // When this radio button is checked, the address is the trimmed ID text joined to
                // the trimmed suffix text, for example "name" and "@suffix" give "name@suffix".
                // Otherwise the other input's trimmed text is used.
                if (((INSTPayAddBeneficiary) activity).phonePeRadio.isChecked()) {
                    vpa = ((INSTPayAddBeneficiary) activity).phonePeUpiId.getText().toString().trim() + ((INSTPayAddBeneficiary) activity).upiSuffix.getText().toString().trim();
                } else {
                    vpa = ViewUtils.getTrimmedInputText(((INSTPayAddBeneficiary) activity).googlePeUpiId);
                }

                // Every value goes through AppUtils.encrypt, fixed constants included.
                // account_number and vpa both carry the same address string.
                HashMap<String, String> params = new HashMap<>();
                params.put("mobile_number", AppUtils.encrypt(((INSTPayAddBeneficiary) activity).senderMobile));
                params.put("account_number", AppUtils.encrypt(vpa));
                params.put("ifsc_code", AppUtils.encrypt(""));
                params.put("bene_name", AppUtils.encrypt("ABC"));
                params.put("latitude", AppUtils.encrypt(df.format(((INSTPayAddBeneficiary) activity).latitude)));
                params.put("longitude", AppUtils.encrypt(df.format(((INSTPayAddBeneficiary) activity).longitude)));
                params.put("ip", AppUtils.encrypt(profileIP.trim()));
                params.put("upi_mode", AppUtils.encrypt("VPA"));
                params.put("vpa", AppUtils.encrypt(vpa));

                ((INSTPayAddBeneficiary) activity).requestType = ((INSTPayAddBeneficiary) activity).REQUEST_VERIFY_UPI;
                // requestType is set to REQUEST_VERIFY_UPI just before this call. The activity is
                // passed as context, activity and listener, so it already holds that request type
                // before the request starts.
                new u4_2(((INSTPayAddBeneficiary) activity), ((INSTPayAddBeneficiary) activity), ApiUrls.BENEFICIARY_ADD_URL, params, ((INSTPayAddBeneficiary) activity), Boolean.TRUE).b();
                break;
            // Kind 22 path. The t0_2 fields c and d are sent as otpReferenceID and hash, and b is
            // read as an OtpView whose text is trimmed before encryption.
            default:
                HashMap<String, String> profileParams = new HashMap<>();
                profileParams.put("otpReferenceID", AppUtils.encrypt((String) ((t0_2) activity).c));
                profileParams.put("hash", AppUtils.encrypt((String) ((t0_2) activity).d));
                profileParams.put("otp", AppUtils.encrypt(((OtpView) ((t0_2) activity).b).getText().toString().trim()));
                profileParams.put("ip", AppUtils.encrypt(profileIP.trim()));

                ((Profile1) ((t0_2) activity).e).requestType = ((Profile1) ((t0_2) activity).e).kycRequestCode;
                // The Profile1 held in field e gets requestType = kycRequestCode first. It is then
                // passed in all three activity and listener positions of the u4_2 for
                // VERIFY_OTP_URL.
                new u4_2((Profile1) ((t0_2) activity).e, (Profile1) ((t0_2) activity).e, ApiUrls.VERIFY_OTP_URL, profileParams, (Profile1) ((t0_2) activity).e, Boolean.TRUE).b();
                break;
        }
    }

    /**
     * Both branches follow the same steps. They close the progress dialog, decode the body, and
     * decrypt it. A null result means decryption failed and leads to Crashlytics logging and a
     * generic error dialog. Otherwise the whole text is compared against fixed ResponseCodes in
     * order, and only a body matching none of them is parsed as JSON.
     */
    public final void handleResponse(com.android.volley.NetworkResponse response) {
        Object target = this.target;
        switch (this.kind) {
            case 17:
                Dialog memberDialog = (Dialog) ((MemberEditState) target).dialog;
                if (memberDialog != null && memberDialog.isShowing()) {
                    try {
                        ((Dialog) ((MemberEditState) target).dialog).dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // new String(byte[]) decodes with the platform's default charset, and the result
                // is handed to decrypt.
                String res = new String(response.data);
                String response_decrypted = AppUtils.decrypt(res);
                if (response_decrypted != null) {
                    // Each code is compared with the entire decrypted text, and the first match
                    // wins. INVALID_REQUEST and REQUEST_REJECTED share one message.
                    if (response_decrypted.equals(ResponseCodes.INVALID_REQUEST.toString()) || response_decrypted.equals(ResponseCodes.REQUEST_REJECTED.toString())) {
                        AppUtils.showToast((EditMember) ((MemberEditState) target).activity, MessageType.WARNING, ((EditMember) ((MemberEditState) target).activity).getResources().getString(R.string.invalid_request));
                    } else if (response_decrypted.equals(ResponseCodes.SERVER_ERROR.toString())) {
                        AppUtils.showToast((EditMember) ((MemberEditState) target).activity, MessageType.WARNING, ((EditMember) ((MemberEditState) target).activity).getResources().getString(R.string.something_went_wrong));
                    } else if (response_decrypted.equals(ResponseCodes.PIN_REQUIRED.toString())) {
                        // PIN_REQUIRED starts EnterPIN with plain startActivity, not for a result,
                        // and leaves the edit screen open underneath.
                        Intent intent = new Intent((EditMember) ((MemberEditState) target).activity, EnterPIN.class);
                        ((EditMember) ((MemberEditState) target).activity).startActivity(intent);
                    } else if (response_decrypted.equals(ResponseCodes.INVALID_PASSWORD.toString())) {
                        // INVALID_PASSWORD and ACCOUNT_DEACTIVATED show a warning and then log
                        // out. SESSION_EXPIRED below logs out without any toast.
                        AppUtils.showToast((EditMember) ((MemberEditState) target).activity, MessageType.WARNING, ((EditMember) ((MemberEditState) target).activity).getResources().getString(R.string.invalid_password));
                        AppUtils.logoutAndRestart((EditMember) ((MemberEditState) target).activity);
                    } else if (response_decrypted.equals(ResponseCodes.ACCOUNT_DEACTIVATED.toString())) {
                        AppUtils.showToast((EditMember) ((MemberEditState) target).activity, MessageType.WARNING, ((EditMember) ((MemberEditState) target).activity).getResources().getString(R.string.your_account_has_been_deactivated));
                        AppUtils.logoutAndRestart((EditMember) ((MemberEditState) target).activity);
                    } else if (response_decrypted.equals(ResponseCodes.SESSION_EXPIRED.toString())) {
                        AppUtils.logoutAndRestart((EditMember) ((MemberEditState) target).activity);
                    } else {
                        try {
                            // getString and getJSONArray throw JSONException when "status" or
                            // "error" is missing or of the wrong type. The catch turns that into
                            // the no_response toast, so both keys are required even on success.
                            JSONObject response_data = new JSONObject(response_decrypted);
                            String status = response_data.getString("status");
                            JSONArray errors = response_data.getJSONArray("error");

                            // A non-empty error array wins over status, so the dialog appears even
                            // when status reports success. Entries are joined with a newline only
                            // between them: {"a":1} and {"b":2} become two lines.
                            if (errors.length() > 0) {
                                StringBuilder error_msg = new StringBuilder();
                                for (int i = 0; i < errors.length(); i++) {
                                    if (i > 0) {
                                        error_msg.append("\n");
                                    }
                                    JSONObject error = errors.getJSONObject(i);
                                    error_msg.append(error.toString());
                                }

                                // The OK button wraps this callback as kind 16, which in onAction
                                // only dismisses. Cancel uses ActionCallbackListener(0).
                                ConfirmDialog confirmDialog = new ConfirmDialog(
                                        (EditMember) ((MemberEditState) target).activity,
                                        ((EditMember) ((MemberEditState) target).activity).getResources().getString(R.string.error),
                                        error_msg.toString(),
                                        false,
                                        new DialogButton(((EditMember) ((MemberEditState) target).activity).getResources().getString(R.string.ok), R.drawable.ic_baseline_check_30, new ActionCallback(this, 16), 2),
                                        new DialogButton(((EditMember) ((MemberEditState) target).activity).getResources().getString(R.string.cancel), R.drawable.ic_baseline_close_24, new ActionCallbackListener(0), 2)
                                );
                                confirmDialog.show();
                            } else if (status.equals(ResponseCodes.SUCCESS.toString())) {
                                AppUtils.showToast((EditMember) ((MemberEditState) target).activity, MessageType.SUCCESS, ((EditMember) ((MemberEditState) target).activity).getResources().getString(R.string.member_updated_successfully));
                                ((EditMember) ((MemberEditState) target).activity).finish();
                            } else if (status.equals(ResponseCodes.FAILED.toString())) {
                                // Reached only for FAILED. Any other status with an empty error
                                // array passes both checks, so no toast is shown and the screen
                                // stays open.
                                AppUtils.showToast((EditMember) ((MemberEditState) target).activity, MessageType.ERROR, ((EditMember) ((MemberEditState) target).activity).getResources().getString(R.string.failed_to_update_member));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppUtils.showToast((EditMember) ((MemberEditState) target).activity, MessageType.WARNING, ((EditMember) ((MemberEditState) target).activity).getResources().getString(R.string.no_response));
                        }
                    }
                } else {
                    // Logs the MEMBER_EDIT_LOG tag and the raw undecrypted body, then records a
                    // RuntimeException so Crashlytics reports it as a non-fatal.
                    FirebaseCrashlytics.getInstance().log(ApiUrls.MEMBER_EDIT_LOG);
                    FirebaseCrashlytics.getInstance().log(res);
                    FirebaseCrashlytics.getInstance().recordException(new RuntimeException("Decryption Error"));

                    // This dialog's OK uses ActionCallbackListener(1), and its cancel uses
                    // MultiActionHandler wrapping this with 12.
                    ConfirmDialog confirmDialog = new ConfirmDialog(
                            (EditMember) ((MemberEditState) target).activity,
                            ((EditMember) ((MemberEditState) target).activity).getResources().getString(R.string.error),
                            ((EditMember) ((MemberEditState) target).activity).getResources().getString(R.string.error_msg),
                            false,
                            new DialogButton(((EditMember) ((MemberEditState) target).activity).getResources().getString(R.string.ok), R.drawable.ic_baseline_check_30, new ActionCallbackListener(1), 2),
                            new DialogButton(((EditMember) ((MemberEditState) target).activity).getResources().getString(R.string.cancel), R.drawable.ic_baseline_close_24, new MultiActionHandler(this, 12), 2)
                    );
                    confirmDialog.show();
                }
                break;
            default:
                // Default branch: target is a ProfileState whose activity is a Profile1. The steps
                // match kind 17, but with profile messages and tags.
                Dialog profileDialog = (Dialog) ((ProfileState) target).dialog;
                if (profileDialog != null && profileDialog.isShowing()) {
                    try {
                        ((Dialog) ((ProfileState) target).dialog).dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                String profileRes = new String(response.data);
                String profile_response_decrypted = AppUtils.decrypt(profileRes);
                if (profile_response_decrypted != null) {
                    if (profile_response_decrypted.equals(ResponseCodes.INVALID_REQUEST.toString()) || profile_response_decrypted.equals(ResponseCodes.REQUEST_REJECTED.toString())) {
                        AppUtils.showToast((Profile1) ((ProfileState) target).activity, MessageType.WARNING, ((Profile1) ((ProfileState) target).activity).getResources().getString(R.string.invalid_request));
                    } else if (profile_response_decrypted.equals(ResponseCodes.SERVER_ERROR.toString())) {
                        AppUtils.showToast((Profile1) ((ProfileState) target).activity, MessageType.WARNING, ((Profile1) ((ProfileState) target).activity).getResources().getString(R.string.something_went_wrong));
                    } else if (profile_response_decrypted.equals(ResponseCodes.PIN_REQUIRED.toString())) {
                        Intent intent = new Intent((Profile1) ((ProfileState) target).activity, EnterPIN.class);
                        ((Profile1) ((ProfileState) target).activity).startActivity(intent);
                    } else if (profile_response_decrypted.equals(ResponseCodes.INVALID_PASSWORD.toString())) {
                        AppUtils.showToast((Profile1) ((ProfileState) target).activity, MessageType.WARNING, ((Profile1) ((ProfileState) target).activity).getResources().getString(R.string.invalid_password));
                        AppUtils.logoutAndRestart((Profile1) ((ProfileState) target).activity);
                    } else if (profile_response_decrypted.equals(ResponseCodes.ACCOUNT_DEACTIVATED.toString())) {
                        AppUtils.showToast((Profile1) ((ProfileState) target).activity, MessageType.WARNING, ((Profile1) ((ProfileState) target).activity).getResources().getString(R.string.your_account_has_been_deactivated));
                        AppUtils.logoutAndRestart((Profile1) ((ProfileState) target).activity);
                    } else if (profile_response_decrypted.equals(ResponseCodes.SESSION_EXPIRED.toString())) {
                        AppUtils.logoutAndRestart((Profile1) ((ProfileState) target).activity);
                    } else {
                        try {
                            JSONObject response_data = new JSONObject(profile_response_decrypted);
                            String status = response_data.getString("status");
                            JSONArray errors = response_data.getJSONArray("error");

                            // Same newline joining as the member branch. The OK button wraps this
                            // as kind 23, which onAction only dismisses.
                            if (errors.length() > 0) {
                                StringBuilder error_msg = new StringBuilder();
                                for (int i = 0; i < errors.length(); i++) {
                                    if (i > 0) {
                                        error_msg.append("\n");
                                    }
                                    JSONObject error = errors.getJSONObject(i);
                                    error_msg.append(error.toString());
                                }

                                ConfirmDialog confirmDialog = new ConfirmDialog(
                                        (Profile1) ((ProfileState) target).activity,
                                        ((Profile1) ((ProfileState) target).activity).getResources().getString(R.string.error),
                                        error_msg.toString(),
                                        false,
                                        new DialogButton(((Profile1) ((ProfileState) target).activity).getResources().getString(R.string.ok), R.drawable.ic_baseline_check_30, new ActionCallback(this, 23), 2),
                                        new DialogButton(((Profile1) ((ProfileState) target).activity).getResources().getString(R.string.cancel), R.drawable.ic_baseline_close_24, new ActionCallbackListener(0), 2)
                                );
                                confirmDialog.show();
                            } else if (status.equals(ResponseCodes.UPDATED.toString())) {
                                // UPDATED finishes Profile1 in both cases. isKycView only picks
                                // between the INFO KYC message and the SUCCESS message.
                                if (((Profile1) ((ProfileState) target).activity).isKycView) {
                                    AppUtils.showToast((Profile1) ((ProfileState) target).activity, MessageType.INFO, ((Profile1) ((ProfileState) target).activity).getResources().getString(R.string.kyc_view_message));
                                    ((Profile1) ((ProfileState) target).activity).finish();
                                } else {
                                    AppUtils.showToast((Profile1) ((ProfileState) target).activity, MessageType.SUCCESS, ((Profile1) ((ProfileState) target).activity).getResources().getString(R.string.profile_updated_successfully));
                                    ((Profile1) ((ProfileState) target).activity).finish();
                                }
                            } else {
                                // Unlike kind 17, every status other than UPDATED, including
                                // unknown ones, gets the failure toast here.
                                AppUtils.showToast((Profile1) ((ProfileState) target).activity, MessageType.ERROR, ((Profile1) ((ProfileState) target).activity).getResources().getString(R.string.profile_update_failed));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppUtils.showToast((Profile1) ((ProfileState) target).activity, MessageType.WARNING, ((Profile1) ((ProfileState) target).activity).getResources().getString(R.string.no_response));
                        }
                    }
                } else {
                    // Uses the PROFILE_UPDATE tag, the same one onErrorResponse passes for kind
                    // 11, followed by the raw body and a recorded RuntimeException.
                    FirebaseCrashlytics.getInstance().log(ApiUrls.PROFILE_UPDATE);
                    FirebaseCrashlytics.getInstance().log(profileRes);
                    FirebaseCrashlytics.getInstance().recordException(new RuntimeException("Decryption Error"));

                    // Cancel here wraps this with MultiActionHandler and 17, and OK uses
                    // ActionCallbackListener(1).
                    ConfirmDialog confirmDialog = new ConfirmDialog(
                            (Profile1) ((ProfileState) target).activity,
                            ((Profile1) ((ProfileState) target).activity).getResources().getString(R.string.error),
                            ((Profile1) ((ProfileState) target).activity).getResources().getString(R.string.error_msg),
                            false,
                            new DialogButton(((Profile1) ((ProfileState) target).activity).getResources().getString(R.string.ok), R.drawable.ic_baseline_check_30, new ActionCallbackListener(1), 2),
                            new DialogButton(((Profile1) ((ProfileState) target).activity).getResources().getString(R.string.cancel), R.drawable.ic_baseline_close_24, new MultiActionHandler(this, 17), 2)
                    );
                    confirmDialog.show();
                }
                break;
        }
    }
}

/*
 * One object serves as Volley success and error listener, dialog action listener, change notifier
 * and camera file callback, and the int type chosen at construction decides which branch of each
 * method runs and what class target is cast to. String replies for types 0, 2 and 4 go through
 * handleDecryptedResponse, which switches on the same type again, while type 8 handles an AEPS
 * document upload reply inline and other types draw user details onto a certificate bitmap.
 * Decrypted replies are first compared with ResponseCodes strings and only otherwise treated as
 * payload. Decryption failures are logged to Crashlytics and shown in a ConfirmDialog whose button
 * handlers are given this adapter.
 */
package app.util2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.u4_2;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.paybillnew.R;
import com.fennotro.EnterPIN;
import com.fennotro.money_transfer.MoneyTransferInstructions;
import com.fennotro.money_transfer.aeps.AEPSAddBeneficiary;
import com.fennotro.money_transfer.aeps.AEPSBeneficiaries;
import com.fennotro.money_transfer.aeps.teldevik.TeldevikAEPSBeneficiaries;
import com.fennotro.money_transfer.aeps.teldevik.TeldevikAEPSSettlement;
import com.fennotro.money_transfer.aeps.teldevik.TeldevikAEPSUploadDocuments;
import com.fennotro.money_transfer.dmt.instant_pay.INSTPayAddBeneficiary;
import com.fennotro.money_transfer.dmt.instant_pay.INSTPayMoneyTransfer;
import com.fennotro.money_transfer.dmt.teldevik.TeldevikBeneficiaries;
import com.fennotro.other_services.EditMember;
import com.fennotro.other_services.VerifyEmailOTP;
import com.fennotro.other_services.create_package.EditPackage;
import com.fennotro.profile.CameraActivity;
import com.fennotro.profile.Profile1;
import com.fennotro.profile.ViewCertificate;
import com.fennotro.services.Service1;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;


import org.json.JSONObject;

import com.otaliastudios.cameraview.FileCallback;

import app.payment.AccountCheckTask;
import app.payment.AepsUploadState;
import app.errors.ActivityAction;
import app.errors.ActionClickListener;
import app.errors.ViewUtils;
import app.handlers.RecordListAdapter;
import app.listeners.BeneficiaryClickListener;
import app.callbacks.ActionCallback;
import app.auth.MultiActionHandler;
import app.theme.Notifier;
import app.actions.ActionTarget;
import dialogs.ConfirmDialog;
import app.dialog.DialogActionListener;
import buttons.DialogButton;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Shared callback whose behaviour is selected by {@code type}; {@code target} holds the object it acts on.
 */
public final class CallbackAdapter implements Response.Listener,
        Response.ErrorListener,
        DialogActionListener,
        Notifier,
        FileCallback {

    /**
     * Selects the branch in every overridden method; if the class stored in target does not match
     * what that branch expects, the first cast throws ClassCastException.
     */
    public final int type;
    /**
     * Never reassigned, so one adapter acts on one object for its whole life, for example an
     * AepsUploadState for type 8 replies or a VerifyEmailOTP for notifyChanged.
     */
    public final Object target;

    /**
     * The host is stored without checks; a null host only fails at the first branch that
     * dereferences it, and the type 1 error path and the dialog cases 6, 10 and 14 never touch it.
     */
    public CallbackAdapter(Object host, int type) {
        this.type = type;
        this.target = host;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // Type 1 ignores the failure; type 9 reports on INSTPayAddBeneficiary; every other type
        // expects an app.errors.ActionClickListener whose target is a Profile1.
        switch (type) {
            // Type 1 failures are dropped with no toast and no Crashlytics entry.
            case 1:
                break;
            case 9:
                // The toast text matches the default branch; only the activity it is shown on
                // differs.
                AppUtils.showToast((INSTPayAddBeneficiary) target, MessageType.ERROR, "Error fetching IP Address.");
                // Both logged lines travel as breadcrumbs in the next Crashlytics report, followed
                // by the Volley error recorded as a non-fatal exception.
                FirebaseCrashlytics.getInstance().log("https://checkip.amazonaws.com");
                FirebaseCrashlytics.getInstance().log("IP Address Error");
                FirebaseCrashlytics.getInstance().recordException(error);
                break;
            default:
                // Here target must be an ActionClickListener, and the toast is shown on the
                // Profile1 held in that listener's own target field.
                AppUtils.showToast((Profile1) ((ActionClickListener) target).target, MessageType.ERROR, "Error fetching IP Address.");
                FirebaseCrashlytics.getInstance().log("https://checkip.amazonaws.com");
                FirebaseCrashlytics.getInstance().log("IP Address Error");
                FirebaseCrashlytics.getInstance().recordException(error);
                break;
        }
    }

    @Override
    public final void onResponse(Object response) {
        // Types 0, 2 and 4 expect a String, type 8 a NetworkResponse, and any other type a Bitmap with
        // a ViewCertificate target.
        switch (type) {
            // Types 0, 2 and 4 share the same String handling; handleDecryptedResponse switches on
            // type again, so type 4 ends up in its default branch.
            case 0:
                handleDecryptedResponse((String) response);
                break;

            case 2:
                handleDecryptedResponse((String) response);
                break;

            case 4:
                handleDecryptedResponse((String) response);
                break;

            case 8: {
                NetworkResponse rawResponse = (NetworkResponse) response;
                AepsUploadState state = (AepsUploadState) target;
                // The progress dialog is dismissed before the reply is examined, so it does not
                // stay over any toast, dialog or finished activity that follows; a failing dismiss
                // is printed and ignored.
                Dialog dialog = (Dialog) state.progressDialog;
                if (dialog != null && dialog.isShowing()) {
                    try {
                        ((Dialog) state.progressDialog).dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The body bytes are decoded with the platform default charset; the undecrypted
                // text is kept for the Crashlytics log in case decryption yields null.
                String body = new String(rawResponse.data);
                String data = AppUtils.decrypt(body);
                TeldevikAEPSUploadDocuments activity = (TeldevikAEPSUploadDocuments) state.activity;
                if (data != null) {
                    // Control codes are checked before any JSON parsing, so a reply equal to one
                    // of these strings never reaches the payload branch. Invalid or rejected
                    // requests and server errors only show a warning, while password, deactivation
                    // and session codes end in logoutAndRestart.
                    if (data.equals(ResponseCodes.INVALID_REQUEST.toString()) || data.equals(ResponseCodes.REQUEST_REJECTED.toString())) {
                        AppUtils.showToast(activity, MessageType.WARNING, activity.getResources().getString(R.string.invalid_request));
                    } else if (data.equals(ResponseCodes.SERVER_ERROR.toString())) {
                        AppUtils.showToast(activity, MessageType.WARNING, activity.getResources().getString(R.string.something_went_wrong));
                    } else if (data.equals(ResponseCodes.PIN_REQUIRED.toString())) {
                        // EnterPIN opens on top of the upload screen, which stays open.
                        Intent intent = new Intent(activity, EnterPIN.class);
                        activity.startActivity(intent);
                    } else if (data.equals(ResponseCodes.INVALID_PASSWORD.toString())) {
                        AppUtils.showToast(activity, MessageType.WARNING, activity.getResources().getString(R.string.invalid_password));
                        // The warning toast is shown before logoutAndRestart, so the message
                        // appears as the session ends.
                        AppUtils.logoutAndRestart(activity);
                    } else if (data.equals(ResponseCodes.ACCOUNT_DEACTIVATED.toString())) {
                        AppUtils.showToast(activity, MessageType.WARNING, activity.getResources().getString(R.string.your_account_has_been_deactivated));
                        AppUtils.logoutAndRestart(activity);
                    } else if (data.equals(ResponseCodes.SESSION_EXPIRED.toString())) {
                        // Session expiry logs out without any toast.
                        AppUtils.logoutAndRestart(activity);
                    } else {
                        try {
                            // The payload must be a JSON object with status and message keys; a
                            // missing key or non-JSON text throws and ends in the no_response
                            // warning.
                            JSONObject object = new JSONObject(data);
                            String status = object.getString("status");
                            String message = object.getString("message");
                            // Only status "1" counts as success: the activity returns RESULT_OK
                            // with an intent naming TeldevikAEPSBeneficiaries and closes. Any
                            // other status, e.g. "0", keeps the screen open.
                            if (status.equals("1")) {
                                AppUtils.showToast(activity, MessageType.SUCCESS, message);
                                Intent intent = new Intent(activity, TeldevikAEPSBeneficiaries.class);
                                activity.setResult(Activity.RESULT_OK, intent);
                                activity.finish();
                            } else {
                                // The server's own message is shown as an error, and the user
                                // stays on the upload screen to retry.
                                AppUtils.showToast(activity, MessageType.ERROR, message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppUtils.showToast(activity, MessageType.WARNING, activity.getResources().getString(R.string.no_response));
                        }
                    }
                } else {
                    // On a null decryption, the upload URL and raw body are logged as breadcrumbs
                    // ahead of the non-fatal exception, then a two-button ConfirmDialog is shown
                    // on the upload activity.
                    FirebaseCrashlytics.getInstance().log(ApiUrls.AEPS_UPLOAD_DOCUMENTS_URL);
                    FirebaseCrashlytics.getInstance().log(body);
                    FirebaseCrashlytics.getInstance().recordException(new RuntimeException("Decryption Error"));
                    String errorTitle = activity.getResources().getString(R.string.error);
                    String errorMessage = activity.getResources().getString(R.string.error_msg);
                    String okText = activity.getResources().getString(R.string.ok);

                    // The OK handler is built from this adapter with 8 and the cancel handler with
                    // 10, so both handlers hold this adapter and through it the upload state.
                    DialogButton okBtn = new DialogButton(
                            okText,
                            R.drawable.ic_baseline_check_30,
                            new MultiActionHandler(this, 8),
                            2
                    );

                    String cancelText = activity.getResources().getString(R.string.cancel);

                    DialogButton cancelBtn = new DialogButton(
                            cancelText,
                            R.drawable.ic_baseline_close_24,
                            new ActionCallback(this, 10),
                            2
                    );

                    new ConfirmDialog(activity, errorTitle, errorMessage, false, okBtn, cancelBtn).show();
                }
                break;
            }

            default: {
                Bitmap bitmap = (Bitmap) response;
                // The progress dialog is dismissed before drawing starts; a failure here is
                // printed and does not stop the certificate from being processed.
                try {
                    ((ViewCertificate) target).progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ViewCertificate host = (ViewCertificate) target;
                Bitmap watermarkImage = null;

                try {
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    Bitmap.Config config = bitmap.getConfig();

                    if (config == null) {
                        config = Bitmap.Config.ARGB_8888;
                    }

                    // The source is copied into a new bitmap of the same size, which gives the
                    // canvas a bitmap it can draw on and leaves the downloaded image untouched. A
                    // null config falls back to ARGB_8888 because createBitmap needs one.
                    watermarkImage = Bitmap.createBitmap(width, height, config);
                    Canvas canvas = new Canvas(watermarkImage);
                    canvas.drawBitmap(bitmap, 0, 0, null);


                    // The text is built from AppUtils.currentUser; a null first or last name is
                    // written as the literal text "null" by string concatenation.
                    String gText = AppUtils.currentUser.firstName + " " + AppUtils.currentUser.lastName;

                    Paint pName = new Paint(Paint.ANTI_ALIAS_FLAG);
                    pName.setColor(Color.BLACK);
                    pName.setTextSize(20);
                    pName.setStyle(Paint.Style.FILL);
                    pName.setTypeface(Typeface.DEFAULT_BOLD);

                    Rect bounds = new Rect();
                    pName.getTextBounds(gText, 0, gText.length(), bounds);
                    // The name is centred using its measured box: for an 800x600 bitmap and a
                    // 200x16 box, x = (800-200)/2 = 300 and y = (600-16)/2 = 292. drawText treats
                    // y as the baseline.
                    int x = (bitmap.getWidth() - bounds.width()) / 2;
                    int y = (bitmap.getHeight() - bounds.height()) / 2;
                    canvas.drawText(gText, x, y, pName);


                    String addressText = AppUtils.currentUser.address + ", " + AppUtils.currentUser.city
                            + ", " + AppUtils.currentUser.district + ", " + AppUtils.currentUser.state
                            + "-" + AppUtils.currentUser.pincode;


                    Paint pAddress = new Paint(Paint.ANTI_ALIAS_FLAG);
                    pAddress.setColor(Color.BLACK);
                    pAddress.setTextSize(15);
                    pAddress.setStyle(Paint.Style.FILL);
                    pAddress.setTypeface(Typeface.DEFAULT_BOLD);

                    Rect addressBounds = new Rect();
                    pAddress.getTextBounds(addressText, 0, addressText.length(), addressBounds);
                    int addressTextX = (bitmap.getWidth() - addressBounds.width()) / 2;
                    // Adding 120 before halving moves the address 60 pixels below the name's line:
                    // with height 600 and a box 12 high, y = (600+120-12)/2 = 354.
                    int addressTextY = (bitmap.getHeight() + 120 - addressBounds.height()) / 2;
                    canvas.drawText(addressText, addressTextX, addressTextY, pAddress);


                    // A null userCode makes codeText.length() throw, which discards the image in
                    // the catch below.
                    String codeText = AppUtils.currentUser.userCode;

                    Paint pCode = new Paint(Paint.ANTI_ALIAS_FLAG);
                    pCode.setColor(Color.BLACK);
                    pCode.setTextSize(15);
                    pCode.setStyle(Paint.Style.FILL);
                    pCode.setTypeface(Typeface.DEFAULT_BOLD);

                    Rect codeBounds = new Rect();
                    pCode.getTextBounds(codeText, 0, codeText.length(), codeBounds);
                    // The code sits 110 pixels left of centre and about 180 below: width 800 and a
                    // box 60 wide give x = (800-220-60)/2 = 260.
                    int codeTextX = (bitmap.getWidth() - 220 - codeBounds.width()) / 2;
                    int codeTextY = (bitmap.getHeight() + 360 - codeBounds.height()) / 2;
                    canvas.drawText(codeText, codeTextX, codeTextY, pCode);


                    String signatureText = AppUtils.currentUser.signature;

                    Paint pSignature = new Paint(Paint.ANTI_ALIAS_FLAG);
                    pSignature.setColor(Color.BLACK);
                    pSignature.setTextSize(15);
                    pSignature.setStyle(Paint.Style.FILL);
                    pSignature.setTypeface(Typeface.DEFAULT_BOLD);

                    Rect signatureBounds = new Rect();
                    // A null signature makes getTextBounds throw, and the catch below shows the error.
                    pSignature.getTextBounds(signatureText, 0, signatureText.length(), signatureBounds);
                    // The signature sits 220 pixels right of centre and about 202 below: width 800
                    // and a box 100 wide give x = (800+440-100)/2 = 570.
                    int signatureTextX = (bitmap.getWidth() + 440 - signatureBounds.width()) / 2;
                    int signatureTextY = (bitmap.getHeight() + 405 - signatureBounds.height()) / 2;
                    canvas.drawText(signatureText, signatureTextX, signatureTextY, pSignature);

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure discards the partly drawn image, so only a fully drawn
                    // certificate is displayed.
                    watermarkImage = null;
                }

                // On success the certificate view shows the new image and the download button
                // becomes visible. On failure both stay as they were and only a toast appears.
                if (watermarkImage != null) {
                    host.certificateView.setImageBitmap(watermarkImage);
                    host.downloadButton.setVisibility(View.VISIBLE);
                } else {
                    AppUtils.showToast(host, MessageType.ERROR, "Something wrong in processing!");
                }
                break;
            }
        }
    }

    /**
     * Type 0 passes the trimmed text to the AccountCheckTask's listener. Type 2 decrypts and
     * routes a u4_2 reply. Any other type, including 4, uses the trimmed text as the ip value of
     * an account verification request.
     */
    public final void handleDecryptedResponse(String r) {
        switch (type) {
            case 0: {
                ApiResponseListener listener = (ApiResponseListener) ((AccountCheckTask) target).responseListener;
                // Only surrounding whitespace is removed, e.g. a trailing newline, before the text
                // reaches onResult.
                String ip = r.trim();
                listener.onResult(ip);
                break;
            }

            case 2: {
                u4_2 request = (u4_2) target;
                // u4_2.a runs on the request before decryption, so it runs for every outcome,
                // including a failed decryption.
                u4_2.a(request);
                String response = r;
                String data = AppUtils.decrypt(response);
                // onItemSelected on the SelectionListener cast from the request's f is called as
                // follows. A normal payload gives (data, false). PIN_REQUIRED gives ("", true)
                // before EnterPIN opens. Invalid or rejected requests, server errors and
                // decryption failures fall through to ("", true) below. Password, deactivation,
                // ledger and session codes return without calling it.
                if (data != null) {
                    if (data.equals(ResponseCodes.INVALID_REQUEST.toString()) || data.equals(ResponseCodes.REQUEST_REJECTED.toString())) {
                        Context context = (Context) request.b;
                        AppUtils.showToast(context, MessageType.WARNING, context.getResources().getString(R.string.invalid_request));
                    } else if (data.equals(ResponseCodes.SERVER_ERROR.toString())) {
                        Context context = (Context) request.b;
                        AppUtils.showToast(context, MessageType.WARNING, context.getResources().getString(R.string.something_went_wrong));
                    } else if (data.equals(ResponseCodes.PIN_REQUIRED.toString())) {
                        ((SelectionListener) request.f).onItemSelected("", true);
                        Intent intent = new Intent((Context) request.b, EnterPIN.class);
                        ((Context) request.b).startActivity(intent);
                        return;
                    } else if (data.equals(ResponseCodes.INVALID_PASSWORD.toString())) {
                        Context context = (Context) request.b;
                        AppUtils.showToast(context, MessageType.WARNING, context.getResources().getString(R.string.invalid_password));
                        AppUtils.logoutAndRestart((Context) request.b);
                        return;
                    } else if (data.equals(ResponseCodes.ACCOUNT_DEACTIVATED.toString())) {
                        Context context = (Context) request.b;
                        AppUtils.showToast(context, MessageType.WARNING, context.getResources().getString(R.string.your_account_has_been_deactivated));
                        AppUtils.logoutAndRestart((Context) request.b);
                        return;
                    } else if (data.equals(ResponseCodes.LEDGER_ERROR.toString()) || data.equals(ResponseCodes.LEDGER_MISMATCH.toString()) || data.equals(ResponseCodes.LEDGER_LOCKED.toString())) {
                        Context context = (Context) request.b;
                        AppUtils.showToast(context, MessageType.WARNING, context.getResources().getString(R.string.ledger_error_msg));
                        return;
                    } else if (data.equals(ResponseCodes.SESSION_EXPIRED.toString())) {
                        AppUtils.logoutAndRestart((Context) request.b);
                        return;
                    } else {
                        ((SelectionListener) request.f).onItemSelected(data, false);
                        return;
                    }
                } else {
                    // The value cast from the request's d and the raw reply are logged before the
                    // non-fatal exception. The dialog is shown on the Activity cast from c, and
                    // its strings come from the Context cast from b.
                    FirebaseCrashlytics.getInstance().log((String) request.d);
                    FirebaseCrashlytics.getInstance().log(response);
                    FirebaseCrashlytics.getInstance().recordException(new RuntimeException("Decryption Error"));
                    Activity act = (Activity) request.c;
                    String errorTitle = ((Context) request.b).getResources().getString(R.string.error);
                    String errorMessage = ((Context) request.b).getResources().getString(R.string.error_msg);
                    String okText = ((Context) request.b).getResources().getString(R.string.ok);

                    // These buttons are built from this adapter with 2 and 6, in place of the 8
                    // and 10 used for upload replies.
                    DialogButton okBtn = new DialogButton(
                            okText,
                            R.drawable.ic_baseline_check_30,
                            new MultiActionHandler(this, 2),
                            2
                    );

                    String cancelText = ((Context) request.b).getResources().getString(R.string.cancel);

                    DialogButton cancelBtn = new DialogButton(
                            cancelText,
                            R.drawable.ic_baseline_close_24,
                            new ActionCallback(this, 6),
                            2
                    );

                    new ConfirmDialog(act, errorTitle, errorMessage, false, okBtn, cancelBtn).show();
                }
                ((SelectionListener) request.f).onItemSelected("", true);
                break;
            }

            default: {
                // US symbols keep the decimal separator a dot on every device; exactly four
                // fraction digits are kept, e.g. 12.3 becomes "12.3000".
                DecimalFormat preciseFormat = new DecimalFormat("#,##0.###", DecimalFormatSymbols.getInstance(Locale.US));
                preciseFormat.setMinimumFractionDigits(4);
                preciseFormat.setMaximumFractionDigits(4);

                // The target is the AEPSAddBeneficiary screen, and the reply text r supplies the
                // ip parameter after trimming.
                AEPSAddBeneficiary host1 = (AEPSAddBeneficiary) target;
                String accountNumber = ViewUtils.getTrimmedInputText(host1.accountNumberInput);

                HashMap<String, String> params = new HashMap<>();
                // Every value is passed through AppUtils.encrypt, including the empty IFSC value
                // and the fixed name.
                params.put("account_number", AppUtils.encrypt(accountNumber));
                params.put("ifsc_code", AppUtils.encrypt(""));
                params.put("bene_name", AppUtils.encrypt("ABC"));
                // With four fraction digits and DecimalFormat's default half-even rounding, a
                // latitude of 19.07609 is sent as "19.0761".
                params.put("latitude", AppUtils.encrypt(preciseFormat.format(host1.latitude)));
                params.put("longitude", AppUtils.encrypt(preciseFormat.format(host1.longitude)));
                params.put("ip", AppUtils.encrypt(r.trim()));

                // The host's requestType is switched to upiVerifyRequest before the request is
                // built and started.
                host1.requestType = host1.upiVerifyRequest;
                u4_2 apiRequest = new u4_2(host1, host1, ApiUrls.VERIFY_ACCOUNT_URL, params, host1, Boolean.TRUE);
                // The request is started with b() right after construction; nothing else in this
                // method keeps a reference to it.
                apiRequest.b();
                break;
            }
        }
    }

    @Override
    public final void onFileReady(File photoFile) {
        // The intent names EditMember or Profile1 depending on isEditMember, but it is only
        // returned through setResult and never started here. The photo path travels in its
        // file_path extra.
        Intent intent;
        if (((CameraActivity) ((ActivityAction) target).activity).isEditMember) {
            intent = new Intent((CameraActivity) ((ActivityAction) target).activity, EditMember.class);
        } else {
            intent = new Intent((CameraActivity) ((ActivityAction) target).activity, Profile1.class);
        }
        intent.putExtra("file_path", photoFile.getAbsolutePath());

        ((CameraActivity) ((ActivityAction) target).activity).setResult(Activity.RESULT_OK, intent);
        ((CameraActivity) ((ActivityAction) target).activity).finish();
    }

    @Override
    public final void onAction(ActionTarget dialogActionController) {
        // Every case dismisses the dialog first; cases 6, 10 and 14 and any unlisted type do
        // nothing else.
        switch (type) {
            case 3: {
                dialogActionController.dismiss();
                MoneyTransferInstructions instructions = (MoneyTransferInstructions) target;
                // finish() does not stop this method, so the KYC intent below is still built and
                // started from the finishing activity.
                instructions.finish();
                Intent kycIntent = new Intent(instructions, Profile1.class);
                // The first checked option wins; if none is checked, requestType keeps its earlier
                // value and is sent as it is.
                if (instructions.firstOption.isChecked()) {
                    instructions.requestType = KycRequestType.FIRST_OPTION;
                } else if (instructions.secondOption.isChecked()) {
                    instructions.requestType = KycRequestType.SECOND_OPTION;
                } else if (instructions.thirdOption.isChecked()) {
                    instructions.requestType = KycRequestType.THIRD_OPTION;
                }
                kycIntent.putExtra("is_kyc_view", true);
                kycIntent.putExtra("request_type", instructions.requestType);
                instructions.startActivity(kycIntent);
                break;
            }

            case 5: {
                dialogActionController.dismiss();
                HashMap<String, String> params = new HashMap<>();
                BeneficiaryClickListener source = (BeneficiaryClickListener) target;

                // The deletion request carries only the encrypted beneficiary id; the adapter's
                // context, its host cast to AEPSBeneficiaries and the adapter itself go to the
                // u4_2 constructor.
                params.put("id", AppUtils.encrypt(source.beneficiary.id));

                RecordListAdapter host = source.adapter;
                u4_2 request = new u4_2(host.context, (AEPSBeneficiaries) host.host, ApiUrls.DELETE_AEPS_BENEFICIARY_URL, params, host, Boolean.TRUE);
                request.b();
                break;
            }

            case 6:
                dialogActionController.dismiss();
                break;

            case 7: {
                dialogActionController.dismiss();
                androidx.activity.ComponentActivity activity = (TeldevikAEPSSettlement) target;
                Intent settlementIntent = new Intent(activity, EnterPIN.class);
                settlementIntent.putExtra("isRecharge", true);
                settlementIntent.putExtra("ServiceType", "Teldevik AePS Settlement");
                // Cases 7 and 11 use the same request code and differ only in the ServiceType
                // extra, so the PIN result comes back to the calling activity under that code.
                activity.startActivityForResult(settlementIntent, 9874);
                break;
            }

            case 10:
                dialogActionController.dismiss();
                break;

            case 11: {
                dialogActionController.dismiss();
                androidx.activity.ComponentActivity instPayActivity = (INSTPayMoneyTransfer) target;
                Intent instPayIntent = new Intent(instPayActivity, EnterPIN.class);
                instPayIntent.putExtra("isRecharge", true);
                instPayIntent.putExtra("ServiceType", "INST_PAY_DMT");
                instPayActivity.startActivityForResult(instPayIntent, 9874);
                break;
            }

            case 12: {
                dialogActionController.dismiss();
                HashMap<String, String> deleteParams = new HashMap<>();
                androidx.appcompat.widget.c_2 holder = (androidx.appcompat.widget.c_2) target;
                // The beneficiary id is the trimmed text of the TextView cast from the holder's b.
                // The mobile number is read from the TeldevikBeneficiaries host of the adapter
                // cast from c.
                String beneId = ((TextView) holder.b).getText().toString().trim();
                deleteParams.put("bene_id", AppUtils.encrypt(beneId));
                RecordListAdapter adapter = (RecordListAdapter) holder.c;
                String mobile = ((TeldevikBeneficiaries) adapter.host).mobileNumberView.getText().toString().trim();
                deleteParams.put("mobile_number", AppUtils.encrypt(mobile));

                TeldevikBeneficiaries host1 = (TeldevikBeneficiaries) adapter.host;
                // The delete request is built with the adapter as its last handler argument and is
                // started immediately with b().
                u4_2 request = new u4_2(host1, host1, ApiUrls.DELETE_RECEIVER_API_URL, deleteParams, adapter, Boolean.TRUE);
                request.b();
                break;
            }

            case 14:
                dialogActionController.dismiss();
                break;

            case 15:
                dialogActionController.dismiss();
                ((EditPackage) target).finish();
                break;

            case 19: {
                dialogActionController.dismiss();
                Context context = (Service1) target;
                Intent profileIntent = new Intent(context, Profile1.class);
                // Profile1 opens with is_qr_view set to true, and the Service1 screen stays open
                // beneath it.
                profileIntent.putExtra("is_qr_view", true);
                context.startActivity(profileIntent);
                break;
            }

            default:
                dialogActionController.dismiss();
                break;
        }
    }


    @Override
    public final void notifyChanged() {
        // notifyChanged ignores type: any call runs verifyOtp on the target, so only an adapter
        // built around a VerifyEmailOTP can serve as this Notifier.
        VerifyEmailOTP activity = (VerifyEmailOTP) target;
        activity.verifyOtp();
    }
}

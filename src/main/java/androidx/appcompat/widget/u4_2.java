package androidx.appcompat.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;

import java.util.HashMap;

import app.callbacks.ActionCallback;
import app.util2.AppUtils;
import app.util2.CallbackAdapter;
import app.util2.EncryptedPostRequest;
import app.util2.MultiModeHelper;
import app.util2.StringBooleanCallback;

/**
 * One request to the server. b() posts the already encrypted params to url d with the session
 * values (EncryptedPostRequest); the reply reaches listener f, a SelectionListener, through
 * CallbackAdapter type 2 and a failure through ActionCallback kind 7. c() makes the UPI string
 * for the user's ICICI QR (amount d, "0" for none) and hands it to f, a StringBooleanCallback.
 */
public final class u4_2 {
    public final Object b;
    public final Object c;
    public final Object d;
    public final Object e;
    public final Object f;
    public final Boolean g;
    public final Boolean h;
    public ProgressDialog i;

    public u4_2(Context context, Activity activity, String url, HashMap params, Object listener, Boolean showLoader) {
        this.b = context;
        this.c = activity;
        this.d = url;
        this.e = params;
        this.f = listener;
        this.g = showLoader;
        this.h = false;
    }

    public u4_2(Context context, Activity activity, String amount, StringBooleanCallback callback, Boolean showLoader) {
        this(context, activity, amount, callback, showLoader, false);
    }

    public u4_2(Context context, Activity activity, String amount, StringBooleanCallback callback, Boolean showLoader, Boolean isDmt) {
        this.b = context;
        this.c = activity;
        this.d = amount;
        this.e = new HashMap<String, String>();
        this.f = callback;
        this.g = showLoader;
        this.h = isDmt;
    }

    /**
     * Dismisses the loader, if one is showing; the reply and the error path both call it first.
     */
    public static void a(u4_2 request) {
        ProgressDialog dialog = request.i;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        request.i = null;
    }

    public final void b() {
        if (g) {
            Activity activity = (Activity) c;
            if (!activity.isFinishing()) {
                i = ProgressDialog.show(activity, null, "Please wait...", true, false);
            }
        }
        Request request = new EncryptedPostRequest(this, (String) d, new CallbackAdapter(this, 2), new ActionCallback(this, 7), 1);
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0F));
        MultiModeHelper.getInstance((Context) b).getOrCreateProvider().add(request);
    }

    /**
     * The QR holds the user's ICICI UPI string from the profile, with the amount when there is
     * one; without that string no QR can be made.
     */
    public final void c() {
        String upi = AppUtils.userInfo.iciciQr;
        StringBooleanCallback callback = (StringBooleanCallback) f;
        if (upi == null || upi.trim().isEmpty() || upi.equals("null")) {
            callback.onResult("", false);
            return;
        }
        String amount = (String) d;
        if (amount != null && !amount.trim().isEmpty() && !amount.trim().equals("0")) {
            upi = upi + (upi.contains("?") ? "&" : "?") + "am=" + amount.trim() + "&cu=INR";
        }
        callback.onResult(upi, true);
    }
}

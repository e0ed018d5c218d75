package app.payment;

import android.app.Activity;
import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;

import app.auth.MultiActionHandler;
import app.callbacks.ActionCallback;
import app.handlers.AppConfig;
import app.util2.CallbackAdapter;
import app.util2.EncryptedPostRequest;
import app.util2.MultiModeHelper;

/**
 * Type 25 looks up the device's public IP address and hands it to responseListener
 * (an ApiResponseListener); type 26 sends params to url with the session values and lets
 * MultiActionHandler type 1 read the reply.
 */
public final class AccountCheckTask {
    public final Object context;
    public final Object activity;
    public final Object responseListener;
    public final Object params;
    public final String url;
    public final int type;

    public AccountCheckTask(Context context, Activity activity, Object responseListener, int type, int flags) {
        this.context = context;
        this.activity = activity;
        this.responseListener = responseListener;
        this.params = null;
        this.url = AppConfig.IP_LOOKUP_URL;
        this.type = type;
    }

    public AccountCheckTask(Activity activity, String url, HashMap params, int type, int flags) {
        this.context = activity;
        this.activity = activity;
        this.responseListener = null;
        this.params = params;
        this.url = url;
        this.type = type;
    }

    /**
     * A plain GET whose reply is the address as text; CallbackAdapter type 0 hands it on and
     * ActionCallback kind 5 reports a failure (and tries again from the start and login screens).
     */
    public final void runIpCheck() {
        Request request = new StringRequest(Request.Method.GET, url, new CallbackAdapter(this, 0), new ActionCallback(this, 5));
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0F));
        MultiModeHelper.getInstance((Context) context).getOrCreateProvider().add(request);
    }

    public final void start() {
        runIpCheck();
    }

    public final void execute() {
        runIpCheck();
    }

    /**
     * CallbackAdapter type 1 ignores a failure, so only a reply is acted on.
     */
    public final void send() {
        Request request = new EncryptedPostRequest(this, url, new MultiActionHandler(this, 1), new CallbackAdapter(this, 1), 0);
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0F));
        MultiModeHelper.getInstance((Context) context).getOrCreateProvider().add(request);
    }
}

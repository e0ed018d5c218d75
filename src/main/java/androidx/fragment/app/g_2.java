/*
 * Serves two flows through one SelectionListener. After login, b() fetches the messaging token,
 * and the server's reply routes the user to the PIN or home screen. In mode 4, c() posts a
 * service-status request whose reply sets three switches. Both flows end in onItemSelected, which
 * branches on mode, and context and activity must be set by b() or the six-argument constructor
 * before a reply arrives.
 */
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.fennotro.EnterPIN;
import com.fennotro.HomeActivity;
import com.google.firebase.messaging.FirebaseMessaging;

import androidx.appcompat.widget.u4_2;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.ApiUrls;
import app.util2.FirebaseTokenListener;
import app.util2.SelectionListener;
import app.util2.ToggleCodes;
import app.util2.ToggleListener;

/**
 * Two jobs under one name. After a login, b() registers the messaging token (FirebaseTokenListener)
 * and the reply opens the home screen, or the PIN screen first when the app is reopened with the
 * login PIN switched on. With mode 4, c() asks the server which of DMT, AePS and micro-ATM are on
 * and tells the ToggleListener.
 */
public final class g_2 implements SelectionListener {
    /**
     * When true, the PIN screen is skipped even if the login PIN is on.
     */
    public final boolean a;
    public final boolean b;
    public final Object f;
    /**
     * Zero for both login constructors; only 4 selects the status branch, so any other value takes
     * the login route.
     */
    public final int mode;
    public Object context;
    public Object activity;
    public Object listener;
    public HashMap params;
    public Boolean showLoader;

    public g_2(boolean freshLogin, boolean fromNotification, String storedToken) {
        this.a = freshLogin;
        this.b = fromNotification;
        this.f = storedToken;
        this.mode = 0;
    }

    public g_2(boolean freshLogin, boolean fromNotification) {
        this(freshLogin, fromNotification, "");
    }

    public g_2(Context context, Activity activity, HashMap params, ToggleListener listener, Boolean showLoader, int mode) {
        this.a = false;
        this.b = false;
        this.f = "";
        this.mode = mode;
        this.context = context;
        this.activity = activity;
        this.params = params;
        this.listener = listener;
        this.showLoader = showLoader;
    }

    public final void b(Context context, Activity activity) {
        // Stored before the token request, because the reply handled in onItemSelected reads both.
        this.context = context;
        this.activity = activity;
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new FirebaseTokenListener(this, context, activity));
    }

    public final void c() {
        // The reply comes back to this object's onItemSelected.
        new u4_2((Context) context, (Activity) activity, ApiUrls.SERVICE_STATUS, params, this, showLoader).b();
    }

    @Override
    public final void onItemSelected(String response, boolean isError) {
        if (isError) {
            // A failed request leaves the user on the current screen with nothing started or
            // finished.
            return;
        }
        if (mode == 4) {
            try {
                JSONObject json = new JSONObject(response);
                // Each status string is compared with the enabled code's text, so any other value,
                // including one in different case, reads as off.
                String enabled = ToggleCodes.enabled.toString();
                ((ToggleListener) listener).onToggleChanged(json.getString("dmt_status").equals(enabled),
                        json.getString("aeps_status").equals(enabled), json.getString("matm_status").equals(enabled));
            } catch (JSONException e) {
                // A malformed reply or a missing key is only logged; the listener is not called.
                e.printStackTrace();
            }
            return;
        }
        Context from = (Context) context;
        SharedPreferences pinPreferences = from.getSharedPreferences("login_pin_pref", Context.MODE_PRIVATE);
        Intent intent;
        // Example: a reopened app (a false) with login_pin true goes to EnterPIN; a fresh login,
        // or login_pin unset, goes straight to HomeActivity.
        if (!a && pinPreferences.getBoolean("login_pin", false)) {
            intent = new Intent(from, EnterPIN.class);
            intent.putExtra("isLogin", true);
        } else {
            intent = new Intent(from, HomeActivity.class);
        }
        intent.putExtra("IsNotification", b);
        from.startActivity(intent);
        ((Activity) activity).finish();
    }
}

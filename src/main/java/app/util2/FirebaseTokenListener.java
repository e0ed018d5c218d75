/*
 * Handles the result of a token task. On success it stores the token in AppUtils.languageCode,
 * which EncryptedPostRequest sends as firebase_token, and then either posts the token to
 * ENDPOINT_O through u4_2 or logs out. On failure it opens HomeActivity and finishes the current
 * activity.
 */
package app.util2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.u4_2;
import androidx.fragment.app.g_2;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.fennotro.HomeActivity;

import java.util.HashMap;

public final class FirebaseTokenListener implements OnCompleteListener {
    public final g_2 fragment;
    public final Context context;
    public final Activity activity;

    public FirebaseTokenListener(g_2 fragment, Context context, Activity activity) {
        this.fragment = fragment;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public void onComplete(@NonNull Task task) {
        if (task.isSuccessful()) {
            String token = (String)task.getResult();
            AppUtils.languageCode = token;
            // An empty fragment.f, or the text "null", counts as nothing to compare, so the token
            // is posted just as for a match.
            if (((String) fragment.f).equals("") || ((String) fragment.f).equals("null")) {
                HashMap<String, String> params = new HashMap<>();
                params.put("firebase_token", AppUtils.encrypt(token));
                new u4_2(this.context, this.activity, ApiEndpoints.ENDPOINT_O, params, fragment, false).b();
            } else {
                // A stored token that differs from the current one ends the session
                if (((String) fragment.f).equals(token)) {
                    // This is the same request as the empty case; only a mismatch leads to
                    // logoutAndRestart.
                    HashMap params = new HashMap<>();
                    params.put("firebase_token", AppUtils.encrypt(token));
                    new u4_2(this.context, this.activity, ApiEndpoints.ENDPOINT_O, params, fragment, false).b();
                } else {
                    AppUtils.logoutAndRestart(this.context);
                }
            }
        } else {
            // Finishing the current activity after startActivity leaves HomeActivity as the
            // visible screen.
            context.startActivity(new Intent(context, HomeActivity.class));
            activity.finish();
        }
    }
}

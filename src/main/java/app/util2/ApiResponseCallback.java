package app.util2;

import android.app.Activity;
import android.content.Context;

/**
 * RequestHandler under the name the banking hub uses: startRequest sends the request of the given
 * mode (2: the access codes, handed to an AccessCodeListener).
 */
public final class ApiResponseCallback {
    public final RequestHandler handler;

    public ApiResponseCallback(Context context, Activity activity, Object argument, int mode) {
        this.handler = new RequestHandler(context, activity, argument, mode);
    }

    public final void startRequest() {
        handler.execute();
    }
}

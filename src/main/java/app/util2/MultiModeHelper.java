/*
 * Builds the Volley queue from the static application context the first time one is needed and
 * caches it in delegate, so both accessor methods return that same queue.
 */
package app.util2;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's one Volley request queue. The library helpers that came along under this name
 * are in MultiModeLibrary.
 */
public class MultiModeHelper {
    public static MultiModeHelper instance;
    public Object delegate;
    /**
     * Set only by the Context constructor, and read whenever delegate is still null.
     */
    public static Context appContext;

    public final int mode;

    public final RequestQueue createRequestQueue() {
        if (delegate == null) {
            delegate = Volley.newRequestQueue(appContext.getApplicationContext());
        }
        return (RequestQueue) delegate;
    }

    public final RequestQueue getOrCreateProvider() { return createRequestQueue(); }
    public final RequestQueue getRequestQueue() { return createRequestQueue(); }

    public static synchronized MultiModeHelper getInstance(Context context) {
        if (instance == null) instance = new MultiModeHelper(context);
        return instance;
    }

    public MultiModeHelper(Context context) {
        this.mode = 0;
        appContext = context;
        delegate   = createRequestQueue();
    }

    /**
     * On this instance the queue methods cast delegate, so payload must be a RequestQueue or null.
     */
    public MultiModeHelper(Object payload, int mode) {
        this.mode = mode;
        this.delegate = payload;
    }

}

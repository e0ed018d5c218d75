package click;

import android.os.Handler;
import android.os.Looper;

/**
 * What ThrottledClickListener keeps between clicks: a main-thread handler whose pending message
 * marks the quiet time, and that time's length in milliseconds.
 */
public final class ClickGuard {
    public final Object handler;
    public final long interval;

    public ClickGuard(long interval) {
        this.handler = new Handler(Looper.getMainLooper());
        this.interval = interval;
    }
}

package androidx.appcompat.app;

import com.fennotro.data.Application;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * The application's handler of uncaught exceptions (Application.onCreate installs it with kind 2):
 * the crash is recorded for Crashlytics, then handed to the handler that was installed before.
 */
public final class x_2 implements Thread.UncaughtExceptionHandler {
    public final Object target;
    public final int kind;

    public x_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        Application application = (Application) target;
        FirebaseCrashlytics.getInstance().recordException(throwable);
        Thread.UncaughtExceptionHandler previous = application.defaultExceptionHandler;
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}

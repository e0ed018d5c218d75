/*
 * Provides a lazily created process-wide singleton that posts Runnables to the main thread through
 * an asynchronous Handler on the main Looper. The instance and the handler are both created
 * double-checked: a cheap check without locking, then a recheck under a lock, so concurrent first
 * callers build only one. The handler lives in handlerHolder and is created on the first
 * postToMain call, not at construction.
 */
package app.core;

import android.os.Looper;

import androidx.appcompat.app.z0_2;

import java.io.IOException;
import java.net.URI;

import remote.NewsImageGetter;
import remote.PendingRequest;
import transport.Connection;

public final class MainThreadRunner extends AudioOutput {

    public static final z0_2 executor = new z0_2(2);

    /**
     * volatile makes the unlocked read in getInstance see a fully constructed object.
     */
    public static volatile MainThreadRunner instance = null;

    public final HandlerHolder handlerHolder = new HandlerHolder();

    public final void postToMain(Runnable runnable) {
        HandlerHolder handlerHolder = this.handlerHolder;
        // Create the main-thread handler once, on first use.
        if (handlerHolder.mainHandler == null) {
            synchronized (handlerHolder.lock) {
                // Rechecked inside the lock because another thread may have created the handler
                // while this one waited.
                if (handlerHolder.mainHandler == null) {
                    handlerHolder.mainHandler = HandlerHolder.createAsync(Looper.getMainLooper());
                }
            }
        }
        handlerHolder.mainHandler.post(runnable);
    }

    public static MainThreadRunner getInstance() {
        if (instance != null) {
            return instance;
        }
        // Locks on the class object, not on handlerHolder.lock, so creating the instance and
        // creating the handler do not block each other.
        synchronized (MainThreadRunner.class) {
            if (instance == null) {
                instance = new MainThreadRunner();
            }
        }
        return instance;
    }

    // This executor has no implementation of the abstract audio and request members.
    @Override
    public PendingRequest createRequest(com.bumptech.glide.e_2 request) {
        throw new AbstractMethodError();
    }

    @Override
    public Connection connect(URI uri, NewsImageGetter imageGetter) {
        throw new AbstractMethodError();
    }

    @Override
    public void onFrame(int reason, int payload, byte[] data) throws IOException {
        throw new AbstractMethodError();
    }
}

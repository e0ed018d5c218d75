/*
 * Observes the lifecycle, but its ON_DESTROY callback is empty, so registering it changes nothing.
 */
package com.skydoves.needs;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public final class Needs implements LifecycleObserver {
    public Needs() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onDestroy() {
    }
}

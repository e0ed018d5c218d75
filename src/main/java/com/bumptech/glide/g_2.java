/*
 * Context wrapper that keeps the shared pool, engine, factories, listeners and options handed in
 * at startup, always bound to the application context. The registry is held inside q_2 and read
 * through b(). a() builds the default options once, under the object's lock.
 */
package com.bumptech.glide;

import android.content.Context;
import android.content.ContextWrapper;

import app.handlers.i0_2;

import java.util.List;
import java.util.Map;

import o3.q_2;
import o3.r;

public final class g_2 extends ContextWrapper {
    public static final a_2 k = new a_2();
    public a4.g_2 j;
    public final p3.g_2 a;
    public final i0_2 c;
    public final r2.c_2 d;
    public final List e;
    public final Map f;
    public final r g;
    public final b3.a_2 h;
    public final int i;
    public final q_2 b;

    public g_2(Context context, p3.g_2 arrayPool, w2.r registry, i0_2 imageViewTargetFactory, r2.c_2 optionsFactory, p.b_2 transitionOptions, List requestListeners, r engine, b3.a_2 experiments, int logLevel) {
        // Wraps the application context, not the passed one, so a shorter-lived context is not
        // retained.
        super(context.getApplicationContext());
        this.a = arrayPool;
        this.c = imageViewTargetFactory;
        this.d = optionsFactory;
        this.e = requestListeners;
        this.f = transitionOptions;
        this.g = engine;
        this.h = experiments;
        this.i = logLevel;
        // The registry is not stored directly; b() fetches it through q_2's get().
        this.b = new q_2(registry);
    }

    // Lazily creates the default options and caches them.
    public final synchronized a4.g_2 a() {
        if (this.j == null) {
            // Calling getClass() on d throws NullPointerException if d is null; the options are
            // then built locally with t set to true.
            this.d.getClass();
            a4.g_2 options = new a4.g_2();
            options.t = true;
            this.j = options;
        }
        return this.j;
    }

    public final k_2 b() {
        return (k_2) this.b.get();
    }
}

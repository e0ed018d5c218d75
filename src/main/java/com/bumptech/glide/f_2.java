/*
 * Mutable holder of settings for construction. c to k, n, o and p start null and are set by
 * callers, while a, b, l and m are fixed when the object is created.
 */
package com.bumptech.glide;

import app.handlers.i0_2;

import java.util.List;

import o3.r;

public final class f_2 {
    public r c;
    public p3.c_2 d;
    public p3.g_2 e;
    public q3.e_2 f;
    public r3.d_2 g;
    public r3.d_2 h;
    public q3.d_2 i;
    public q3.h_2 j;
    public i0_2 k;
    public i0_2 n;
    public r3.d_2 o;
    public List p;
    public final p.b_2 a = new p.b_2();
    public final s1.e_2 b = new s1.e_2(1);
    public final int l;
    public final r2.c_2 m;

    public f_2() {
        l = 4;
        // m is built last and receives this holder, after a, b and l already hold their values.
        m = new r2.c_2(this, 14);
    }
}

package app.egl;

import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

import e7.d_2;

public final class EglContextHolder extends EglBase {
    public EglContextHolder(EGLContext eglContext) {
        super(new e7.b_2(eglContext));
    }

    // Called by garbage collector on finalize
    @Override
    public final void finalize() {
        this.release();
    }

    public final void release() {
        // Skipped once display equals d_2.b, which is set at the end, so repeated calls, including
        // from finalize, run the EGL teardown only once.
        if (this.display != d_2.b) {
            EGLDisplay eglDisplay = this.display.a;
            EGLSurface noSurface = d_2.c.a;
            EGL14.eglMakeCurrent(eglDisplay, noSurface, noSurface, d_2.a.a);
            EGL14.eglDestroyContext(this.display.a, this.context.a);
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(this.display.a);
        }
        this.display = d_2.b;
        this.context = d_2.a;
        this.surface = null;
    }
}

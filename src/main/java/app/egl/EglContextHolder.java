package app.egl;

import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

import com.otaliastudios.opengl.internal.EglContext;
import com.otaliastudios.opengl.internal.EglKt;

public final class EglContextHolder extends EglBase {
    public EglContextHolder(EGLContext eglContext) {
        super(new EglContext(eglContext));
    }

    // Called by garbage collector on finalize
    @Override
    public final void finalize() {
        this.release();
    }

    public final void release() {
        // Skipped once display equals EGL_NO_DISPLAY, which is set at the end, so repeated calls, including
        // from finalize, run the EGL teardown only once.
        if (this.display != EglKt.getEGL_NO_DISPLAY()) {
            EGLDisplay eglDisplay = this.display.getNative();
            EGLSurface noSurface = EglKt.getEGL_NO_SURFACE().getNative();
            EGL14.eglMakeCurrent(eglDisplay, noSurface, noSurface, EglKt.getEGL_NO_CONTEXT().getNative());
            EGL14.eglDestroyContext(this.display.getNative(), this.context.getNative());
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(this.display.getNative());
        }
        this.display = EglKt.getEGL_NO_DISPLAY();
        this.context = EglKt.getEGL_NO_CONTEXT();
        this.surface = null;
    }
}

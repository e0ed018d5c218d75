/*
 * Creates an EGL window surface that renders into an Android SurfaceTexture, using the holder's
 * display and config, and wraps it as a readable surface so its pixels can later be compressed.
 */
package app.egl2;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;

import app.egl.EglContextHolder;

import com.otaliastudios.opengl.core.Egloo;
import com.otaliastudios.opengl.internal.EglKt;

public final class WindowEglSurface extends ReadableEglSurface {

    public WindowEglSurface(EglContextHolder core, SurfaceTexture surface) {
        super(core, createWindowSurface(core, surface));
    }

    /**
     * The attribute list holds only the EGL_NONE terminator, so no extra surface attributes are
     * requested. The EGL error check runs before the no-surface comparison, and either failure
     * ends in an exception.
     */
    private static com.otaliastudios.opengl.internal.EglSurface createWindowSurface(EglContextHolder core, SurfaceTexture surface) {
        int[] attr = new int[]{EglKt.getEGL_NONE()};
        com.otaliastudios.opengl.internal.EglSurface sur = new com.otaliastudios.opengl.internal.EglSurface(
                EGL14.eglCreateWindowSurface(core.display.getNative(), core.config.getNative(), surface, attr, 0));
        Egloo.checkEglError("eglCreateWindowSurface");
        if (sur.equals(EglKt.getEGL_NO_SURFACE())) {
            throw new RuntimeException("surface was null");
        } else {
            return sur;
        }
    }
}

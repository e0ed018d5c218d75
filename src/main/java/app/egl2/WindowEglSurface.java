package app.egl2;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;

import app.egl.EglContextHolder;
import app.egl.GlUtil;

import app.eglcore.EglConstants;
import app.eglcore.EglNativeSurface;

public final class WindowEglSurface extends ReadableEglSurface {

    public WindowEglSurface(EglContextHolder core, SurfaceTexture surface) {
        super(core, createWindowSurface(core, surface));
    }

    /**
     * Creates the surface with an empty attribute list. Any EGL error, or an EGL_NO_SURFACE
     * result, throws instead of handing a surface to the constructor.
     */
    private static EglNativeSurface createWindowSurface(EglContextHolder core, SurfaceTexture surface) {
        int[] attr = new int[]{EglConstants.EGL_NONE};
        EglNativeSurface sur = new EglNativeSurface(EGL14.eglCreateWindowSurface(core.display.handle,
                core.config.handle, surface, attr, 0));
        GlUtil.checkEglError("eglCreateWindowSurface");
        if (sur == EglConstants.EGL_NO_SURFACE) {
            throw new RuntimeException("surface was null");
        } else {
            return sur;
        }
    }
}

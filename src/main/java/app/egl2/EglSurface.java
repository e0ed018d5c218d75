package app.egl2;

import app.egl.EglContextHolder;

public abstract class EglSurface {

    public final EglContextHolder core;
    public com.otaliastudios.opengl.internal.EglSurface eglSurface;
    // A negative size means it is queried from EGL when needed.
    public int width;
    public int height;

    public EglSurface(EglContextHolder core, com.otaliastudios.opengl.internal.EglSurface eglSurface) {
        this.core = core;
        this.eglSurface = eglSurface;
        // Both sizes start at -1, so readers query EGL for the real size until a caller stores a
        // known one.
        this.width = -1;
        this.height = -1;
    }
}

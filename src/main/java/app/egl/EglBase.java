/*
 * Sets up EGL for a subclass: initializes the default display, picks a GLES 2 config and creates a
 * context sharing objects with the given one, leaving surface unset.
 */
package app.egl;

import com.otaliastudios.opengl.core.EglConfigChooser;
import com.otaliastudios.opengl.core.Egloo;
import com.otaliastudios.opengl.internal.EglConfig;
import com.otaliastudios.opengl.internal.EglContext;
import com.otaliastudios.opengl.internal.EglDisplay;
import com.otaliastudios.opengl.internal.EglKt;
import com.otaliastudios.opengl.internal.EglSurface;

/**
 * Egloo's EGL core under its lost name: the default display, a GLES 2 config and a context sharing
 * the given one, in fields its subclass releases.
 */
public abstract class EglBase {
    public EglDisplay display;
    public EglContext context;
    public EglConfig config;
    public EglSurface surface;

    public EglBase(EglContext sharedContext) {
        display = EglKt.eglGetDefaultDisplay();
        if (display.equals(EglKt.getEGL_NO_DISPLAY())) {
            throw new RuntimeException("unable to get EGL14 display");
        }
        // The one-element arrays receive EGL's major and minor version, which go unused.
        if (!EglKt.eglInitialize(display, new int[1], new int[1])) {
            throw new RuntimeException("unable to initialize EGL14");
        }
        config = new EglConfig(EglConfigChooser.getConfig(display.getNative(), 2, false));
        // Key/value pairs ended by EGL_NONE, asking for a version 2 context to match the config.
        int[] attributes = {EglKt.getEGL_CONTEXT_CLIENT_VERSION(), 2, EglKt.getEGL_NONE()};
        context = EglKt.eglCreateContext(display, config, sharedContext, attributes);
        // Checks the error state right after creation so a failure shows up here.
        Egloo.checkEglError("eglCreateContext (2)");
    }
}

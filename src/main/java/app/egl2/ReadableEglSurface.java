/*
 * Reads back the pixels of the EGL draw surface and compresses them into an image byte stream.
 * compressPixelsTo first requires that the holder's context and this object's surface are current
 * on the calling thread, and throws otherwise. It then resolves any negative width or height by
 * querying EGL, reads RGBA bytes with glReadPixels into a direct buffer, copies them into an
 * ARGB_8888 Bitmap and compresses that into the caller's stream. Subclasses supply the underlying
 * EGL surface through the constructor.
 */
package app.egl2;

import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.GLES20;

import app.egl.EglContextHolder;

import app.util.UtilsKt;

import com.otaliastudios.opengl.core.Egloo;
import com.otaliastudios.opengl.internal.EglContext;
import com.otaliastudios.opengl.internal.EglKt;

import java.io.ByteArrayOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class ReadableEglSurface extends EglSurface {

    public final void compressPixelsTo(ByteArrayOutputStream outputStream, Bitmap.CompressFormat format) {
        com.otaliastudios.opengl.internal.EglSurface surface = eglSurface;
        // Pixels can only be read while this surface's context and draw surface are current.
        boolean current = UtilsKt.areEqual(core.context, new EglContext(EGL14.eglGetCurrentContext()))
                && UtilsKt.areEqual(surface, new com.otaliastudios.opengl.internal.EglSurface(EGL14.eglGetCurrentSurface(EglKt.getEGL_DRAW())));
        if (!current) {
            throw new RuntimeException("Expected EGL context/surface is not current");
        }

        // A negative stored size is resolved on each call and never written back, so a surface
        // whose size was never set is queried every time. For example, width -1 is replaced by the
        // EGL_WIDTH value reported for the surface.
        int w = width;
        if (w < 0) {
            int[] value = new int[1];
            EGL14.eglQuerySurface(core.display.getNative(), eglSurface.getNative(), EglKt.getEGL_WIDTH(), value, 0);
            w = value[0];
        }
        int h = height;
        if (h < 0) {
            int[] value = new int[1];
            EGL14.eglQuerySurface(core.display.getNative(), eglSurface.getNative(), EglKt.getEGL_HEIGHT(), value, 0);
            h = value[0];
        }

        // Four bytes per pixel match the GL_RGBA/GL_UNSIGNED_BYTE read, so a 640x480 surface needs
        // 1,228,800 bytes.
        ByteBuffer buf = ByteBuffer.allocateDirect(w * h * 4);
        buf.order(ByteOrder.LITTLE_ENDIAN);
        GLES20.glReadPixels(0, 0, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buf);
        Egloo.checkGlError("glReadPixels");
        ((Buffer) buf).rewind();

        // ARGB_8888 also stores four bytes per pixel, so copyPixelsFromBuffer consumes exactly the
        // w*h*4 bytes read above.
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bmp.copyPixelsFromBuffer(buf);
        // Compression uses quality 90. The bitmap is used only for this step, so it is recycled
        // right after.
        bmp.compress(format, 90, outputStream);
        bmp.recycle();
    }

    public ReadableEglSurface(EglContextHolder core, com.otaliastudios.opengl.internal.EglSurface eglSurface) {
        super(core, eglSurface);
    }
}

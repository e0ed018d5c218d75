package host;

import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import me.dm7.barcodescanner.core.BarcodeScannerView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The phone's back camera (android.hardware.Camera) and what it sees, which Robolectric's camera
 * lacks: it hands out no preview frames, and a preview's SurfaceView never gets its surface. Here
 * surfacesUp brings the surfaces up, and show(text) holds the QR code of a text in front of the
 * camera: each running preview with a callback gets one frame of it (NV21 of the preview's size),
 * the code held inside the scanner's frame where the preview is a barcode scanner's (me.dm7's
 * framing rectangle, the part of the frame it reads), else filling the frame. A one-shot callback
 * hears one frame only, as on a phone.
 */
@Implements(Camera.class)
public class CameraShadow extends ShadowCamera {
    /** The cameras whose preview runs. */
    private static final Set<Camera> previewing = new CopyOnWriteArraySet<>();
    /** The SurfaceViews whose surface is up. */
    private static final Set<SurfaceView> surfaces = Collections.newSetFromMap(new WeakHashMap<>());
    @RealObject
    private Camera camera;
    private Camera.PreviewCallback callback;
    private boolean oneShot;

    /**
     * The phone has one camera, at its back, its sensor upright (frames need no turning); at a new
     * start no preview runs (a last test's camera left open is gone with its process).
     */
    static void backCamera() {
        previewing.clear();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 0;
        addCameraInfo(0, back);
    }

    @Implementation
    @Override
    protected void setPreviewCallback(Camera.PreviewCallback callback) {
        this.callback = callback;
        oneShot = false;
        super.setPreviewCallback(callback);
    }

    @Implementation
    @Override
    protected void setOneShotPreviewCallback(Camera.PreviewCallback callback) {
        this.callback = callback;
        oneShot = true;
        super.setOneShotPreviewCallback(callback);
    }

    @Implementation
    @Override
    protected void startPreview() {
        super.startPreview();
        previewing.add(camera);
    }

    @Implementation
    @Override
    protected void stopPreview() {
        super.stopPreview();
        previewing.remove(camera);
    }

    @Implementation
    @Override
    protected void release() {
        super.release();
        previewing.remove(camera);
    }

    /** Whether a preview runs with a callback that takes frames. */
    static boolean watching() {
        for (Camera camera : previewing) {
            if (Shadow.<CameraShadow>extract(camera).callback != null) {
                return true;
            }
        }
        return false;
    }

    /** Holds the QR code of the text in front of the camera for one frame. */
    static void show(String text) throws WriterException {
        if (!watching()) {
            throw new IllegalStateException("no camera preview is running");
        }
        for (Camera camera : previewing) {
            CameraShadow shadow = Shadow.extract(camera);
            Camera.PreviewCallback callback = shadow.callback;
            if (callback != null) {
                if (shadow.oneShot) {
                    shadow.setOneShotPreviewCallback(null);
                }
                callback.onPreviewFrame(shadow.frame(text, callback), camera);
            }
        }
    }

    /** A preview frame (NV21: luminance, then neutral colour) of the code, black on white. */
    private byte[] frame(String text, Camera.PreviewCallback callback) throws WriterException {
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, 0, size.width * size.height, (byte) 0xFF);
        Arrays.fill(frame, size.width * size.height, frame.length, (byte) 0x80);
        Rect box = callback instanceof BarcodeScannerView
                ? ((BarcodeScannerView) callback).getFramingRectInPreview(size.width, size.height) : null;
        if (box == null) {
            box = new Rect(0, 0, size.width, size.height);
        }
        int side = Math.min(box.width(), box.height());
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side,
                Map.of(EncodeHintType.CHARACTER_SET, "UTF-8"));
        int left = box.centerX() - code.getWidth() / 2, top = box.centerY() - code.getHeight() / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    frame[(top + y) * size.width + left + x] = 0;
                }
            }
        }
        return frame;
    }

    /**
     * Brings up the surfaces of the SurfaceViews shown, which Robolectric never does: each one's
     * callbacks hear once that its surface was created and changed to the view's size, as on a
     * phone. A GL surface stays without one: its renderer thread is the GPU's part.
     */
    static void surfacesUp(View view) {
        if (view instanceof SurfaceView && !(view instanceof GLSurfaceView) && view.isShown() && surfaces.add((SurfaceView) view)) {
            ShadowSurfaceView.FakeSurfaceHolder holder = Shadow.<ShadowSurfaceView>extract(view).getFakeSurfaceHolder();
            ShadowSurfaceView.FakeSurfaceHolder up = new ShadowSurfaceView.FakeSurfaceHolder() {
                private final Surface surface = new Surface();

                @Override
                public Surface getSurface() {
                    return surface;
                }
            };
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(up);
            }
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceChanged(up, PixelFormat.RGBX_8888, view.getWidth(), view.getHeight());
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            surfacesUp(((ViewGroup) view).getChildAt(i));
        }
    }
}

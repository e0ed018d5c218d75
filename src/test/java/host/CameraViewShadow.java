package host;

import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.PictureFormat;
import com.otaliastudios.cameraview.internal.WorkerHandler;

import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The phone's camera, which Robolectric lacks, as CameraView sees it: opening and closing it take
 * no hardware work (the library's engine stays off, keeping the settings such as the facing), and a
 * picture taken is the phone's photo (host/photo.jpg) as JPEG bytes, handed to each camera listener
 * as the library hands a frame.
 */
@Implements(CameraView.class)
public class CameraViewShadow extends ShadowViewGroup {
    @RealObject
    private CameraView view;

    @Implementation
    protected void open() {
    }

    @Implementation
    protected void close() {
    }

    @Implementation
    protected void destroy() {
        view.clearCameraListeners();
    }

    /**
     * Builds the result as the library does (from its Stub) and waits for the library's worker
     * thread, where a listener's result.toFile writes the picture; its callback then comes on the
     * main thread.
     */
    @Implementation
    protected void takePicture() throws Exception {
        PictureResult.Stub stub = ReflectionHelpers.callConstructor(PictureResult.Stub.class);
        try (InputStream photo = Host.class.getResourceAsStream("photo.jpg")) {
            stub.data = photo.readAllBytes();
        }
        stub.format = PictureFormat.JPEG;
        stub.facing = view.getFacing();
        PictureResult result = ReflectionHelpers.callConstructor(PictureResult.class, ClassParameter.from(PictureResult.Stub.class, stub));
        for (CameraListener listener : ReflectionHelpers.<List<CameraListener>>getField(view, "mListeners")) {
            listener.onPictureTaken(result);
        }
        CountDownLatch written = new CountDownLatch(1);
        WorkerHandler.execute(written::countDown);
        written.await(5, TimeUnit.SECONDS);
    }
}

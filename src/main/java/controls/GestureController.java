package controls;

/** What CameraView's gesture finders serve, under its lost name: the camera view they read. */
public class GestureController {
    public final Object cameraView;

    public GestureController(Object cameraView) {
        this.cameraView = cameraView;
    }
}

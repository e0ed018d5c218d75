package app.callbacks;

import com.otaliastudios.cameraview.CameraView;

import app.payment.AccountCheckTask;
import camera.CameraCloseTask;
import camera.CameraLogger;

/**
 * The camera engine's "camera closed" dispatch that came along in TaskResultListener. No app code
 * reaches it; it stays out of the build.
 */
public final class TaskResultListenerLibrary {
    public final int kind;
    public final Object target;

    public TaskResultListenerLibrary(Object target, int kind) { this.target = target; this.kind = kind; }

    public void dispatchCameraClosed() {
        // target's callback must be an AccountCheckTask. The close work is posted through j rather
        // than run inside this success callback.
        AccountCheckTask task = (AccountCheckTask) ((CameraSessionHolder) target).callback;
        ((CameraLogger) task.logger).log(1, "dispatchOnCameraClosed");
        ((CameraView) task.cameraView).j.post(new CameraCloseTask(task, 2));
    }
}

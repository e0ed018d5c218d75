package app.callbacks;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.otaliastudios.cameraview.CameraView;

import app.payment.AccountCheckTask;

/**
 * A camera-engine continuation (dispatches "camera opened" to the CameraView listeners) that came
 * along in ActionCallback. No app code reaches it; it stays out of the build.
 */
public final class ActionCallbackLibrary implements SuccessContinuation {
    public final int kind;
    public final Object target;

    public ActionCallbackLibrary(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Runs when the options task succeeds. A null result aborts the continuation with a
     * RuntimeException instead of passing null on to the listeners.
     */
    @Override // com.google.android.gms.tasks.SuccessContinuation
    public final Task then(Object o) {
        g6.e_2 options = (g6.e_2) o;
        if (options == null) {
            throw new RuntimeException("Null options!");
        }

        // Valid only when target is a CameraStarter whose task field holds an AccountCheckTask.
        AccountCheckTask task = (AccountCheckTask) ((CameraStarter) this.target).task;
        ((g6.d_2) task.activity).a(1, "dispatchOnCameraOpened", options);
        // Notify listeners on the camera view's handler.
        ((CameraView) task.cameraView).j.post(
                new androidx.appcompat.widget.j_2(
                        21, task, options));
        // The returned task carries no value; only its completion matters.
        return Tasks.forResult(null);
    }

}

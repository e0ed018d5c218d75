package app.errors;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Holds an activity and an action id for the CameraListener base; it adds no behaviour.
 */
public final class ActivityAction extends com.otaliastudios.cameraview.CameraListener {
    public final AppCompatActivity activity;
    public final int actionId;

    public ActivityAction(AppCompatActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }
}

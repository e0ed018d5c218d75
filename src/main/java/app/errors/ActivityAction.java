package app.errors;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.profile.CameraActivity;
import com.fennotro.profile.PhotoCameraActivity;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.PictureResult;

import app.callbacks.ActionCallback;
import app.util2.CallbackAdapter;

/**
 * Holds an activity and an action id for the camera screens' CameraListener: a taken picture is
 * saved to a new image file of the screen (action 0 CameraActivity, 1 PhotoCameraActivity), and
 * the file goes to the callback that hands its path back to the caller.
 */
public final class ActivityAction extends CameraListener {
    public final AppCompatActivity activity;
    public final int actionId;

    public ActivityAction(AppCompatActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final void onPictureTaken(PictureResult result) {
        super.onPictureTaken(result);
        switch (actionId) {
            case 0:
                result.toFile(CameraActivity.createImageFile((CameraActivity) activity), new CallbackAdapter(this, 0));
                return;
            default:
                result.toFile(PhotoCameraActivity.createImageFile((PhotoCameraActivity) activity), new ActionCallback(this, 0));
        }
    }
}

/*
 * Click handler for PhotoCameraActivity's buttons: action 0 takes a picture, action 1 switches the
 * CameraView to the front camera, and any other id switches back to the rear one. The two facing
 * buttons swap visibility so only the button for the other camera is shown.
 */
package app.errors;

import android.view.View;

import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.controls.Facing;
import com.fennotro.profile.PhotoCameraActivity;

public final class PhotoButtonListener implements View.OnClickListener {
    public final int action;
    public final PhotoCameraActivity activity;

    @Override
    public final void onClick(View v) {
        int action = this.action;
        PhotoCameraActivity activity = this.activity;
        switch (action) {
            case 0:
                CameraView cameraView = activity.cameraView;
                // The picture arrives in the ActivityAction listener the screen added.
                cameraView.takePicture();
                return;
            case 1:
                // 8 is View.GONE and 0 is View.VISIBLE; hiding the tapped button keeps a second
                // tap from selecting the facing that is already active.
                activity.frontButton.setVisibility(8);
                activity.backButton.setVisibility(0);
                activity.cameraView.setFacing(Facing.FRONT);
                return;
            default:
                activity.frontButton.setVisibility(0);
                activity.backButton.setVisibility(8);
                activity.cameraView.setFacing(Facing.BACK);
                return;
        }
    }

    public PhotoButtonListener(PhotoCameraActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }
}

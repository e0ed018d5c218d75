package app.errors;

import android.view.View;

import com.otaliastudios.cameraview.CameraView;
import com.fennotro.profile.PhotoCameraActivity;

import g6.l_2;

import app.callbacks.t_2;
import app.callbacks.u_2;

/**
 * One listener for three camera buttons: action 0 takes a picture, 1 switches to the front camera,
 * and anything else switches to the back camera.
 */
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
                l_2 pictureRequest = new l_2();
                // Capture runs as a task scheduled through cameraEngine.d with state BIND; flag x
                // is read at click time.
                u_2 cameraEngine = cameraView.o;
                boolean engineFlag = cameraEngine.x;
                q6.e_2 bindState = q6.e_2.BIND;
                t_2 takePictureTask = new t_2(cameraEngine, pictureRequest, engineFlag, 0);
                cameraEngine.d.e("take picture", bindState, takePictureTask);
                return;
            case 1:
                // 8 is GONE and 0 is VISIBLE, so only the button for switching back stays shown.
                activity.frontButton.setVisibility(8);
                activity.backButton.setVisibility(0);
                activity.cameraView.setFacing(h6.e_2.FRONT);
                return;
            default:
                activity.frontButton.setVisibility(0);
                activity.backButton.setVisibility(8);
                activity.cameraView.setFacing(h6.e_2.BACK);
                return;
        }
    }

    public PhotoButtonListener(PhotoCameraActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }
}

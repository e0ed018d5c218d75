/*
 * Handles button clicks inside Profile1's image-choice dialogs, with the action id naming what to
 * do, and every branch first dismisses the dialog it was built with. Ids 1, 3, 5, 8 and the
 * default clear one image and show its layout again, ids 0, 2, 4, 6 and 9 click a layout again so
 * its own listener runs, id 7 only dismisses, and ids 10 and 11 start camera capture or gallery
 * picking once the needed permission is held.
 */
package app.errors;

import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.app.ActivityCompat;

import com.fennotro.profile.Profile1;

import androidx.core.content.ContextCompat;

public final class DialogClickListener implements View.OnClickListener {
    public final int action;
    public final AlertDialog dialog;
    public final Profile1 profile;

    @Override
    public final void onClick(View v) {
        int action = this.action;
        Profile1 profile = this.profile;
        AppCompatDialog dialog = this.dialog;
        switch (action) {
            case 0:
                // performClick runs whatever click listener aadhaarLayout has, as if the user had
                // tapped it.
                dialog.dismiss();
                profile.aadhaarLayout.performClick();
                return;
            case 1:
                dialog.dismiss();
                // Clears the shown photo and shows photoLayout again; the other clearing branches
                // do the same for their own image and layout.
                profile.photoImage.setImageDrawable(null);
                profile.photoLayout.setVisibility(View.VISIBLE);
                return;
            case 2:
                dialog.dismiss();
                profile.photoLayout.performClick();
                return;
            case 3:
                dialog.dismiss();
                profile.aadhaarBackImage.setImageDrawable(null);
                profile.aadhaarBackLayout.setVisibility(View.VISIBLE);
                return;
            case 4:
                dialog.dismiss();
                profile.aadhaarBackLayout.performClick();
                return;
            case 5:
                dialog.dismiss();
                profile.panImage.setImageDrawable(null);
                profile.panLayout.setVisibility(View.VISIBLE);
                return;
            case 6:
                dialog.dismiss();
                profile.panLayout.performClick();
                return;
            case 7:
                dialog.dismiss();
                return;

            case 8:
                dialog.dismiss();
                profile.bankDocumentImage.setImageDrawable(null);
                profile.bankDocumentLayout.setVisibility(View.VISIBLE);
                return;
            case 9:
                dialog.dismiss();
                profile.bankDocumentLayout.performClick();
                return;
            case 10:
                dialog.dismiss();
                // 0 is PackageManager.PERMISSION_GRANTED, so any other result requests the camera
                // permission; the answer reaches Profile1's onRequestPermissionsResult with code
                // 6874, and capture starts here only when the permission is already granted.
                if (ContextCompat.checkSelfPermission(profile, "android.permission.CAMERA") != 0) {
                    ActivityCompat.shouldShowRequestPermissionRationale(profile, "android.permission.CAMERA");
                    ActivityCompat.requestPermissions(profile, new String[]{"android.permission.CAMERA"}, 6874);
                } else {
                    profile.launchImageCapture();
                }
                return;
            case 11:
                dialog.dismiss();
                String permission;
                // API 33 and later use the READ_MEDIA_IMAGES permission; older releases need
                // READ_EXTERNAL_STORAGE.
                if (Build.VERSION.SDK_INT >= 33) {
                    permission = "android.permission.READ_MEDIA_IMAGES";
                } else {
                    permission = "android.permission.READ_EXTERNAL_STORAGE";
                }
                if (ContextCompat.checkSelfPermission(profile, permission) != 0) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(profile, permission)) {
                        ActivityCompat.requestPermissions(profile, new String[]{permission}, 7844);
                    } else {
                        ActivityCompat.requestPermissions(profile, new String[]{permission}, 7844);
                    }
                } else {
                    // Opens the gallery picker; the chosen image returns to Profile1's
                    // onActivityResult with request code 100, while a permission answer comes back
                    // with code 7844.
                    profile.startActivityForResult(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 100);
                }
                return;
            default:
                // Also reached by any unlisted id: clears the aadhaar front image and shows
                // aadhaarLayout again.
                dialog.dismiss();
                profile.aadhaarFrontImage.setImageDrawable(null);
                profile.aadhaarLayout.setVisibility(View.VISIBLE);
        }
    }

    public DialogClickListener(Profile1 profile1, AlertDialog dialog, int action) {
        this.action = action;
        this.profile = profile1;
        this.dialog = dialog;
    }
}

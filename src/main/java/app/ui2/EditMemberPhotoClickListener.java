/*
 * Handles the buttons of a photo options dialog on the member edit screen, one action code per
 * button, and every action closes the dialog first. Codes come in pairs for each document image:
 * one clears the image and shows its layout again, the other clicks that layout to start picking a
 * new image. Code 6 opens the camera and code 7 opens the gallery picker, each first checking its
 * permission and requesting it when it is missing.
 */
package app.ui2;

import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;

import com.fennotro.other_services.EditMember;

import compat.ColorCompat;
import app.permissions.PermissionHelper;

public final class EditMemberPhotoClickListener implements View.OnClickListener {
    /**
     * 0 and 1 act on the aadhaarBack slot, 2 and 3 on pan, 4 and 5 on photo, 6 is the camera, 7
     * the gallery, and 8 or any other value the aadhaar slot.
     */
    public final int action;
    public final EditMember member;
    public final androidx.appcompat.app.AlertDialog dialog;

    public EditMemberPhotoClickListener(EditMember member2, androidx.appcompat.app.AlertDialog bottomSheetDialog, int action_) {
        this.action = action_;
        this.member = member2;
        this.dialog = bottomSheetDialog;
    }

    @Override
    public final void onClick(View view) {
        String permission;
        switch (this.action) {
            case 0:
                this.dialog.dismiss();
                // The drawable is cleared before the layout is shown, so the slot looks empty
                // until a new image is picked.
                this.member.aadhaarBackImage.setImageDrawable(null);
                this.member.aadhaarBackLayout.setVisibility(View.VISIBLE);
                return;
            case 1:
                this.dialog.dismiss();
                // performClick runs the layout's own click listener, so choosing a new image goes
                // through the same path as tapping the layout.
                this.member.aadhaarBackLayout.performClick();
                return;
            case 2:
                this.dialog.dismiss();
                this.member.panImage.setImageDrawable(null);
                this.member.panLayout.setVisibility(View.VISIBLE);
                return;
            case 3:
                this.dialog.dismiss();
                this.member.panLayout.performClick();
                return;
            case 4:
                this.dialog.dismiss();
                this.member.photoImage.setImageDrawable(null);
                this.member.photoLayout.setVisibility(View.VISIBLE);
                return;
            case 5:
                this.dialog.dismiss();
                this.member.photoLayout.performClick();
                return;
            case 6:
                this.dialog.dismiss();
                // A non-zero check result is treated as not granted; request code 6874 marks this
                // camera request in the permission result.
                if (ColorCompat.checkSelfPermission(this.member, "android.permission.CAMERA") != 0) {
                    PermissionHelper.b(this.member, "android.permission.CAMERA");
                    PermissionHelper.a(this.member, new String[]{"android.permission.CAMERA"}, 6874);
                    return;
                }
                int i = EditMember.NO_REQUEST_CODE;
                this.member.launchCameraActivity();
                return;
            case 7:
                this.dialog.dismiss();
                // From API 33 on, reading pictures needs READ_MEDIA_IMAGES instead of
                // READ_EXTERNAL_STORAGE, so the permission asked for depends on the running
                // version.
                if (Build.VERSION.SDK_INT >= 33) {
                    permission = "android.permission.READ_MEDIA_IMAGES";
                } else {
                    permission = "android.permission.READ_EXTERNAL_STORAGE";
                }
                if (ColorCompat.checkSelfPermission(this.member, permission) != 0) {
                    // Both branches send the same request with code 7844, so the request goes out
                    // whatever this check returns.
                    if (PermissionHelper.b(this.member, permission)) {
                        PermissionHelper.a(this.member, new String[]{permission}, 7844);
                        return;
                    } else {
                        PermissionHelper.a(this.member, new String[]{permission}, 7844);
                        return;
                    }
                } else {
                    int i2 = EditMember.NO_REQUEST_CODE;
                    this.member.getClass();
                    // Opens the gallery picker; the chosen image comes back to the member screen's
                    // activity result under request code 100.
                    this.member.startActivityForResult(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 100);
                    return;
                }
            case 8:
                this.dialog.dismiss();
                this.member.aadhaarImage.setImageDrawable(null);
                this.member.aadhaarLayout.setVisibility(View.VISIBLE);
                return;
            default:
                this.dialog.dismiss();
                this.member.aadhaarLayout.performClick();
                return;
        }
    }
}

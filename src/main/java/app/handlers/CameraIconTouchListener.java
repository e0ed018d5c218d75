/*
 * Handles taps on the camera icon at the right end of an Aadhaar field in one of two AEPS screens,
 * picked by viewType. When the finger lifts inside the icon area, it either asks for the camera
 * permission or, if the permission is already granted, starts BarcodeScanner for a result. Touches
 * elsewhere in the field return false, so the field keeps its normal behaviour.
 */
package app.handlers;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.MotionEvent;
import android.view.View;

import com.fennotro.money_transfer.aeps.instant_pay.AEPSActivity;
import com.fennotro.money_transfer.aeps.instant_pay.BarcodeScanner;
import com.fennotro.money_transfer.aeps.teldevik.TeldevikAEPSActivity;

import app.permissions.PermissionHelper;
import compat.ColorCompat;

/**
 * Opens the barcode scanner when the right-hand drawable of the Aadhaar input is
 * tapped, asking for the camera permission first if it is not granted.
 */
public final class CameraIconTouchListener implements View.OnTouchListener {

    /**
     * 8 targets AEPSActivity and 9 targets TeldevikAEPSActivity. Any other value makes onTouch
     * consume every touch.
     */
    public final int viewType;
    /**
     * Cast to AEPSActivity when viewType is 8 and to TeldevikAEPSActivity when it is 9, so the
     * activity passed in must match the type or onTouch throws ClassCastException on the first
     * lift.
     */
    public final androidx.appcompat.app.AppCompatActivity target;

    public CameraIconTouchListener(androidx.appcompat.app.AppCompatActivity target, int viewType) {
        this.viewType = viewType;
        this.target = target;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (viewType) {
            case 8: {
                // Only ACTION_UP is tested, so a press is judged where the finger is lifted; down
                // and move events fall through to return false.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Index 2 of getCompoundDrawables is the right drawable, as the array is
                    // ordered left, top, right, bottom; the field needs a right drawable set,
                    // because its bounds are read directly.
                    final int DRAWABLE_RIGHT = 2;

                    // A tap counts as hitting the icon when it falls within the icon's width from
                    // the field's right edge. For example, width 1000 and icon width 60 accept a
                    // view-relative x of 940 and above.
                    if (event.getX() >= (((AEPSActivity) target).aadhaarInput.getWidth() - ((AEPSActivity) target).aadhaarInput.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        // Without the camera permission the scanner is not started on this tap;
                        // the permission is requested under code 6874 on both branches of the
                        // rationale check, and a later tap opens the scanner once it is granted.
                        if (ColorCompat.checkSelfPermission(((AEPSActivity) target), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            if (PermissionHelper.shouldShowRationale(((AEPSActivity) target), Manifest.permission.CAMERA)) {
                                PermissionHelper.requestPermissions(((AEPSActivity) target), new String[]{Manifest.permission.CAMERA}, 6874);
                            } else {
                                PermissionHelper.requestPermissions(((AEPSActivity) target), new String[]{Manifest.permission.CAMERA}, 6874);
                            }
                        } else {
                            // The scan result comes back to the activity's onActivityResult under
                            // request code 3.
                            Intent barcodeScannerIntent = new Intent(((AEPSActivity) target), BarcodeScanner.class);
                            ((AEPSActivity) target).startActivityForResult(barcodeScannerIntent, 3);
                        }
                        // Returning true consumes the lift, so the field does not also handle the
                        // tap on the icon as a text click.
                        return true;
                    }
                }

                // Returning false lets the field handle taps on its text area and all non-lift
                // events, so focus and cursor placement keep working.
                return false;
            }
            // Same flow as case 8, but on TeldevikAEPSActivity's aadhaarEditText.
            case 9: {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    final int DRAWABLE_RIGHT = 2;

                    if (event.getX() >= (((TeldevikAEPSActivity) target).aadhaarEditText.getWidth() - ((TeldevikAEPSActivity) target).aadhaarEditText.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        if (ColorCompat.checkSelfPermission(((TeldevikAEPSActivity) target), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            if (PermissionHelper.shouldShowRationale(((TeldevikAEPSActivity) target), Manifest.permission.CAMERA)) {
                                PermissionHelper.requestPermissions(((TeldevikAEPSActivity) target), new String[]{Manifest.permission.CAMERA}, 6874);
                            } else {
                                PermissionHelper.requestPermissions(((TeldevikAEPSActivity) target), new String[]{Manifest.permission.CAMERA}, 6874);
                            }
                        } else {
                            Intent barcodeScannerIntent = new Intent(((TeldevikAEPSActivity) target), BarcodeScanner.class);
                            ((TeldevikAEPSActivity) target).startActivityForResult(barcodeScannerIntent, 3);
                        }
                        return true;
                    }
                }

                return false;
            }
            default:
                return true;
        }
    }
}

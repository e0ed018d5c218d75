package app.failures;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.fennotro.services.Service1;

import compat.ColorCompat;
import app.permissions.PermissionHelper;

/**
 * Opens the contact picker when the field's right-hand icon is released on.
 */
public final class ContactPickerTouchListener implements View.OnTouchListener {
    public final Service1 service;
    public final EditText input;

    public ContactPickerTouchListener(Service1 service, EditText input) {
        this.service = service;
        this.input = input;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Only touches on the right-hand compound drawable open the contact picker
            int drawableRight = input.getWidth() - input.getCompoundDrawables()[2].getBounds().width();

            // getCompoundDrawables()[2] is the right drawable, in the order left, top, right,
            // bottom. A release whose view-relative X reaches getWidth() minus its width counts as
            // an icon tap.
            if (event.getX() >= drawableRight) {
                Service1 serviceRef = service;
                String permission = Manifest.permission.READ_CONTACTS;

                // Without READ_CONTACTS, the permission is requested under code 6571 and the
                // picker is not opened on this tap.
                if (ColorCompat.checkSelfPermission(serviceRef, permission) != PackageManager.PERMISSION_GRANTED) {
                    if (PermissionHelper.shouldShowRationale(serviceRef, permission)) {
                        PermissionHelper.requestPermissions(serviceRef, new String[]{permission}, 6571);
                    } else {
                        PermissionHelper.requestPermissions(serviceRef, new String[]{permission}, 6571);
                    }
                } else {
                    serviceRef.pickPhoneContact();
                }

                // Consuming the release keeps the field from treating an icon tap as normal input.
                // Other touches return false and behave as usual.
                return true;
            }
        }
        return false;
    }
}

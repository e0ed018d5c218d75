/*
 * Static pass-throughs over ActivityCompat: a and cutPurity request permissions, and b and
 * shouldShowRationale ask whether a rationale should be shown.
 */
package app.permissions;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/**
 * AndroidX ActivityCompat under the name the screens use.
 */
public class PermissionHelper extends ActivityCompat {
    /**
     * Each method forwards its arguments unchanged, so the two names in each pair behave the same.
     */
    public static void a(Activity activity, String[] permissions, int requestCode) { requestPermissions(activity, permissions, requestCode); }
    public static void cutPurity(Activity activity, String[] permissions, int requestCode) { requestPermissions(activity, permissions, requestCode); }
    public static boolean b(Activity activity, String permission) { return shouldShowRequestPermissionRationale(activity, permission); }
    public static boolean shouldShowRationale(Activity activity, String permission) { return shouldShowRequestPermissionRationale(activity, permission); }
}

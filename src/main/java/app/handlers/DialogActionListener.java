package app.handlers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import app.actions.ActionCallback;
import app.actions.ActionTarget;

/**
 * A dialog button that leaves the app. Kind 0 opens the device settings with request 101, whose
 * result makes MainActivity check its prerequisites again; kind 1 opens Google Play Services in
 * the Play Store (or its web page where no store app is there) so it can be updated.
 */
public final class DialogActionListener implements ActionCallback {
    public final Activity activity;
    public final int kind;

    public DialogActionListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onAction(ActionTarget target) {
        target.dismiss();
        switch (kind) {
            case 0:
                activity.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 101);
                return;
            default:
                String packageName = "com.google.android.gms";
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException e) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
        }
    }
}

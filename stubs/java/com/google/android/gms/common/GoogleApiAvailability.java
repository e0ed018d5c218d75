// Stand-in for Play services' GoogleApiAvailability: Play services count as present, so availability is ConnectionResult.SUCCESS.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

public final class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    private GoogleApiAvailability() {
    }

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        // Reports SUCCESS without checking the device, unlike the library, which reports missing,
        // disabled or outdated Play services.
        return ConnectionResult.SUCCESS;
    }

    public boolean isUserResolvableError(int errorCode) {
        return GoogleApiAvailabilityLight.getInstance().isUserResolvableError(errorCode);
    }

    /** Names the error; its button opens the error's resolution, if there is one. */
    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
        GoogleApiAvailabilityLight light = GoogleApiAvailabilityLight.getInstance();
        Intent resolution = light.getErrorResolutionIntent(activity, errorCode, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(light.getErrorString(errorCode));
        if (resolution != null) {
            builder.setPositiveButton(android.R.string.ok, (dialog, which) -> activity.startActivityForResult(resolution, requestCode));
        } else {
            builder.setPositiveButton(android.R.string.ok, null);
        }
        return builder.create();
    }
}

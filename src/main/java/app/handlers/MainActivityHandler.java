package app.handlers;

import com.fennotro.MainActivity;

import api.DeviceCheckListener;

import app.actions.ActionCallback;
import app.actions.ActionTarget;

public final class MainActivityHandler implements ActionCallback, DeviceCheckListener {

    public final MainActivity activity;

    public MainActivityHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(ActionTarget icon) {
        // Dismiss the icon before the activity checks its prerequisites.
        icon.dismiss();
        activity.checkPrerequisites();
    }

    /**
     * The emulator check's finding: on an emulator the error dialog stops the start, otherwise the
     * start goes on with the remote config.
     */
    @Override
    public void onDeviceChecked(boolean isEmulator) {
        if (activity.isFinishing()) {
            return;
        }
        if (isEmulator) {
            activity.showErrorDialog("Your device is an emulator. Application does not support emulators.");
        } else {
            MainActivity.fetchRemoteConfig(activity);
        }
    }
}

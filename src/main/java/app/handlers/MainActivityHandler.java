package app.handlers;

import com.fennotro.MainActivity;

import app.actions.ActionCallback;
import app.actions.ActionTarget;

public final class MainActivityHandler implements ActionCallback {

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
}

package compat;

import android.view.MenuItem;

import androidx.activity.result.ActivityResultCallback;
import androidx.navigation.NavController;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.navigation.NavigationBarView;
import com.fennotro.HomeActivity;

import app.util2.AppUtils;
import app.util2.MessageType;

/**
 * Small listeners of the home screen, picked by kind: 2 a bottom-navigation item opens its
 * destination in target (a NavController); 24 the answer to the POST_NOTIFICATIONS request of
 * target (a HomeActivity).
 */
public final class MultiListener implements NavigationBarView.OnItemSelectedListener, ActivityResultCallback<Boolean> {
    public final Object target;
    public final int kind;

    public MultiListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The item is selected only when the controller could move to its destination.
        return NavigationUI.onNavDestinationSelected(item, (NavController) target);
    }

    @Override
    public void onActivityResult(Boolean granted) {
        // A refusal is only reported: the app keeps working without notifications.
        if (granted == null || !granted) {
            HomeActivity activity = (HomeActivity) target;
            AppUtils.showToast(activity, MessageType.WARNING, "Notifications will not be shown unless you enable this permission.");
        }
    }
}

/*
 * Routes home-screen clicks by a fixed index: index 0 opens the AllServices1 screen, and any other
 * index asks the activity's appUpdateManager to complete an update.
 */
package app.handlers;

import android.content.Intent;
import android.view.View;

import com.fennotro.HomeActivity;
import com.fennotro.services.AllServices1;

public final class HomeClickListener implements View.OnClickListener {
    public final int index;
    public final HomeActivity activity;
    public HomeClickListener(HomeActivity activity, int index) { this.index = index; this.activity = activity; }
    @Override public void onClick(View view) { switch (index) { case 0: activity.startActivity(new Intent(activity, AllServices1.class)); break; default: activity.appUpdateManager.completeUpdate(); break; } }
}

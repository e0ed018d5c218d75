/*
 * Builds the view afresh on each onCreateView call. It inflates fragment_notif, reads the
 * serialized list from the arguments and hands it to a NotificationListAdapter on the
 * lvNotifications list. Nothing is kept between calls.
 */
package app.handlers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.paybillnew.R;

import java.util.ArrayList;

import app.util2.NotificationListAdapter;

// Shows the notification list passed in the "notifList" argument in a ListView.
public class NotificationsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The arguments must be set and must hold a Serializable under "notifList"; the raw
        // ArrayList cast does not check element types.
        ArrayList notificationList = (ArrayList) getArguments().getSerializable("notifList");

        View layout = layoutInflater.inflate(R.layout.fragment_notif, viewGroup, false);

        ListView notificationsListView = layout.findViewById(R.id.lvNotifications);
        NotificationListAdapter adapter = new NotificationListAdapter(requireContext(), R.layout.notification_view_1, notificationList, 0);
        notificationsListView.setAdapter(adapter);

        return layout;
    }
}

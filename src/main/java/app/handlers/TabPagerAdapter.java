/*
 * Supplies the pages of a tabbed pager in one of two modes, fixed by the constructor used:
 * notification lists for NotificationsActivity2, or one page per PlanCategory. In notification
 * mode, each page request reads the stored notification JSON from shared preferences, splits it
 * into alert and today lists, and writes the array back with every entry marked read. In plan
 * mode, the category's showDetails flag picks the fragment class and which plan list it receives.
 */
package app.handlers;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentManager;

import com.fennotro.NotificationsActivity2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import app.plans.PlanDetailsFragment;
import app.plans.PlanListFragment;
import app.util2.NotificationItem;
import app.util2.PlanCategory;
import app.util2.TypeConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TabPagerAdapter extends FragmentPagerAdapter {
    /**
     * 0 for notifications and 1 for plans; data holds the activity or the plan list to match, and
     * getItem casts it according to this value.
     */
    public final int kind;
    /**
     * The tab count as passed in, not derived from data; in plan mode it must not exceed the list
     * size, because getItem indexes the list by position.
     */
    public final int count;
    public final Object data;

    public TabPagerAdapter(NotificationsActivity2 activity, FragmentManager fm, int totalTabs) {
        // Behavior 0 is FragmentPagerAdapter's BEHAVIOR_SET_USER_VISIBLE_HINT mode.
        super(fm, 0);
        this.kind = 0;
        this.data = activity;
        this.count = totalTabs;
    }

    public TabPagerAdapter(FragmentManager fm, int totalTabs, ArrayList<PlanCategory> planList) {
        super(fm, 0);
        this.kind = 1;
        this.count = totalTabs;
        this.data = planList;
    }

    @Override
    public int getCount() {
        return count;
    }

    /**
     * Returns the fragment for the given tab position.
     * 
     * @param position Position of the selected tab
     * @return Fragment instance
     */
    @Override
    public Fragment getItem(int position) {
        switch (this.kind) {
            case 0: {
                NotificationsActivity2 activity = (NotificationsActivity2) this.data;
                ArrayList<NotificationItem> todayNotifications = new ArrayList<>();
                ArrayList<NotificationItem> alertNotifications = new ArrayList<>();
                SharedPreferences pref = activity.getSharedPreferences("notif_pref", Context.MODE_PRIVATE);
                if (pref.contains("notif")) {
                    String notificationsJson = pref.getString("notif", "");
                    try {
                        JSONArray notificationsArray = new JSONArray(notificationsJson);

                        // Walking the array from its last element makes the last stored
                        // notification appear first in both lists.
                        for (int i = (notificationsArray.length() - 1); i >= 0; i--) {
                            JSONObject obj = notificationsArray.getJSONObject(i);
                            String type = obj.getString("notif_type");
                            String title = obj.getString("notif_title");
                            String body = obj.getString("notif_body");
                            String date = obj.getString("notif_date");
                            boolean isRead = obj.getBoolean("is_read");
                            String imageUrl = obj.getString("image_url");
                            boolean isCashbackShown = obj.getBoolean("is_cashback_shown");

                            // Stays empty when the stored date does not match dd/MM/yyyy hh:mm:ss
                            // aa, so the item is still shown, just without a time.
                            String dateTime = "";

                            try {
                                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
                                Date notificationDate = sdf.parse(date);
                                // Reformatted for display: a stored time of 03:05:09 PM keeps only
                                // 03:05 PM, and the month is written as a short name.
                                sdf = new SimpleDateFormat("dd MMM yyyy hh:mm aa");
                                dateTime = sdf.format(notificationDate);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            NotificationItem notificationItem = new NotificationItem(dateTime, title, body, imageUrl);
                            // Only the type TODAY goes to the today list; any other type string
                            // counts as an alert.
                            if (type.equals(TypeConstants.TODAY.toString())) {
                                todayNotifications.add(notificationItem);
                            } else
                                alertNotifications.add(notificationItem);
                        }

                        JSONArray processedNotificationsArray = new JSONArray();

                        // Mark every stored notification as read
                        for (int i = 0; i < notificationsArray.length(); i++) {
                            JSONObject obj = notificationsArray.getJSONObject(i);
                            obj.put("is_read", true);
                            processedNotificationsArray.put(obj);
                        }

                        String notifications = processedNotificationsArray.toString();
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putString("notif", notifications);
                        // commit writes synchronously on the calling thread, so the read flags are
                        // saved before the fragment is built.
                        editor.commit();
                    } catch (JSONException e) {
                        // A missing key or malformed JSON stops both loops: items read before the
                        // bad entry stay in the lists, and nothing is marked read.
                        e.printStackTrace();
                    }
                }

                Bundle bundle = new Bundle();

                // Position 0 shows alerts and every other position shows today's items; both lists
                // are rebuilt on each call, so each page re-reads the preferences.
                ArrayList<NotificationItem> fragmentNotifications = (position == 0) ? alertNotifications
                        : todayNotifications;
                bundle.putSerializable("notifList", fragmentNotifications);

                NotificationsFragment fragment = new NotificationsFragment();
                fragment.setArguments(bundle);
                return fragment;
            }
            default: {
                Bundle bundle;
                Fragment fragment;
                ArrayList<PlanCategory> planCategories = (ArrayList<PlanCategory>) this.data;

                // detailPlans go to a PlanDetailsFragment and plans go to a PlanListFragment, both
                // under the key plansList.
                if (planCategories.get(position).showDetails) {
                    bundle = new Bundle();
                    bundle.putSerializable("plansList", planCategories.get(position).detailPlans);
                    fragment = new PlanDetailsFragment();
                } else {
                    bundle = new Bundle();
                    bundle.putSerializable("plansList", planCategories.get(position).plans);
                    fragment = new PlanListFragment();
                }

                fragment.setArguments(bundle);
                return fragment;
            }
        }
    }
}

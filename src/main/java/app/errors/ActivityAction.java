package app.errors;

import androidx.appcompat.app.q_2;

/**
 * Holds an activity and an action id for the g6.b_2 base; it adds no behaviour.
 */
public final class ActivityAction extends g6.b_2 {
    public final q_2 activity;
    public final int actionId;

    public ActivityAction(q_2 activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }
}

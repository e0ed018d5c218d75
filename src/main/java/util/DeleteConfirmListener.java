package util;

import app.actions.ActionCallback;
import app.actions.ActionTarget;
import app.util2.CallbackAdapter;

/**
 * CallbackAdapter's dialog button handling under the name some screens use: the button's press
 * goes to CallbackAdapter of the same host and type.
 */
public final class DeleteConfirmListener implements ActionCallback {
    public final CallbackAdapter adapter;

    public DeleteConfirmListener(Object host, int type) {
        this.adapter = new CallbackAdapter(host, type);
    }

    @Override
    public final void onAction(ActionTarget target) {
        adapter.onAction(target);
    }
}

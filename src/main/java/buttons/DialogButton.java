package buttons;

import app.actions.ActionCallback;

/**
 * One button of a ConfirmDialog: its text, its icon, what it does and where the icon sits
 * (MaterialButton's icon gravity).
 */
public final class DialogButton {
    public final String text;
    public final int icon;
    public final ActionCallback listener;
    public final int iconGravity;

    public DialogButton(String text, int icon, ActionCallback listener, int iconGravity) {
        this.text = text;
        this.icon = icon;
        this.listener = listener;
        this.iconGravity = iconGravity;
    }
}

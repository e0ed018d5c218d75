package app.actions;

/**
 * The listener of a dialog button; it runs when the button is pressed.
 */
public interface ActionCallback {
    void onAction(ActionTarget target);
}

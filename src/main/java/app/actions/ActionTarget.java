package app.actions;

/**
 * What a dialog button's listener gets: the dialog, which it closes when it is done.
 */
public interface ActionTarget {
    void dismiss();

    default void complete() {
        dismiss();
    }

    default void execute() {
        dismiss();
    }
}

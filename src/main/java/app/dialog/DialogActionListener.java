package app.dialog;

import app.actions.ActionCallback;

/**
 * ActionCallback under the name some listeners implement it.
 */
public interface DialogActionListener extends ActionCallback {
}

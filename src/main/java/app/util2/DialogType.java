package app.util2;

/**
 * MessageType under the name AppUtils.showToast and the receipt screens use.
 */
public abstract class DialogType extends MessageType {
}

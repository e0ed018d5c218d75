/*
 * Persists a settings switch change and confirms it to the user. Each checked-state change writes
 * the new boolean into the shared preferences under a key picked by kind, and commits it. It then
 * shows an INFO toast on the AppSettings screen saying whether the option is now on or off. Kinds
 * 0 to 3 map to "show_image", "login_using_fingerprint", "login_pin" and "validate_pin"; any other
 * kind writes "ift_pin".
 */
package app.ui;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.paybillnew.R;
import com.fennotro.settings.AppSettings;

import app.util2.AppUtils;
import app.util2.MessageType;

public final class SettingsToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;

    public final AppSettings settings;

    public final SharedPreferences preferences;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        SharedPreferences.Editor edit;
        // Each case opens its own editor, writes one key and commits before the toast, so the
        // stored value is already updated when the message appears.
        switch (this.kind) {
            case 0:
                edit = this.preferences.edit();
                edit.putBoolean("show_image", z);
                // commit writes synchronously on the calling thread, unlike apply, so the value is
                // persisted when this returns.
                edit.commit();
                AppUtils.showToast(this.settings, MessageType.INFO, z ? this.settings.getResources().getString(R.string.popup_image_is_now_on) : this.settings.getResources().getString(R.string.popup_image_is_now_off));
                return;
            case 1:
                edit = this.preferences.edit();
                edit.putBoolean("login_using_fingerprint", z);
                edit.commit();
                AppUtils.showToast(this.settings, MessageType.INFO, z ? this.settings.getResources().getString(R.string.login_using_fingerprint_is_now_on) : this.settings.getResources().getString(R.string.login_using_fingerprint_is_now_off));
                return;
            case 2:
                edit = this.preferences.edit();
                edit.putBoolean("login_pin", z);
                edit.commit();
                AppUtils.showToast(this.settings, MessageType.INFO, z ? this.settings.getResources().getString(R.string.login_pin_is_now_on) : this.settings.getResources().getString(R.string.login_pin_is_now_off));
                return;
            case 3:
                edit = this.preferences.edit();
                edit.putBoolean("validate_pin", z);
                edit.commit();
                AppUtils.showToast(this.settings, MessageType.INFO, z ? this.settings.getResources().getString(R.string.validate_pin_is_now_on) : this.settings.getResources().getString(R.string.validate_pin_is_now_off));
                return;
            // Any kind outside 0 to 3 writes "ift_pin" and shows the same on/off message strings
            // as kind 3.
            default:
                edit = this.preferences.edit();
                edit.putBoolean("ift_pin", z);
                edit.commit();
                AppUtils.showToast(this.settings, MessageType.INFO, z ? this.settings.getResources().getString(R.string.validate_pin_is_now_on) : this.settings.getResources().getString(R.string.validate_pin_is_now_off));
                return;
        }
    }

    /**
     * The preferences object receives every write, and settings supplies the toast context and
     * message resources.
     */
    public SettingsToggleListener(AppSettings settings, SharedPreferences preferences, int kind) {
        this.kind = kind;
        this.settings = settings;
        this.preferences = preferences;
    }
}

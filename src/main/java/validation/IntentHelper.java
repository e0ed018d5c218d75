package validation;

import android.content.Intent;
import android.widget.TextView;

/**
 * ValidationUtils under the name some screens use; putExtra is putTextExtra.
 */
public abstract class IntentHelper extends ValidationUtils {
    public static void putExtra(TextView field, Intent intent, String key) {
        putTextExtra(field, intent, key);
    }
}

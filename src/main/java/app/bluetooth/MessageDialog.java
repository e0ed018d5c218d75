/*
 * A custom-styled dialog that shows one message with an OK button. The flags passed to the
 * constructor are stored unchanged and read by DialogOkListener to decide what happens to the host
 * activity after dismissal.
 */
package app.bluetooth;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.fingpay.microatmsdk.R;

public final class MessageDialog extends Dialog {
    public final String message;
    public final boolean showResult;
    public final Activity activity;
    public final boolean isKeyInjection;
    public final boolean finishOnly;

    public MessageDialog(Activity activity, String message, boolean showResult, boolean isKeyInjection, boolean finishOnly) {
        super(activity, R.style.CustomAlertDialog);
        this.activity = activity;
        this.message = message;
        this.showResult = showResult;
        this.isKeyInjection = isKeyInjection;
        this.finishOnly = finishOnly;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Feature 1 is Window.FEATURE_NO_TITLE. It must be requested before setContentView, or the
        // platform throws.
        this.requestWindowFeature(1);
        this.setContentView(R.layout.fingpay_custom_dialog);
        ((TextView) this.findViewById(R.id.tv_message_fingpay)).setText(this.message);
        Button ok = (Button) this.findViewById(R.id.btn_ok_fingpay);
        ok.setOnClickListener(new DialogOkListener(this));
    }
}

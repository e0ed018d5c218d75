package androidx.appcompat.app;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fennotro.MainActivity;

/**
 * A click listener whose kind picks its job. Kind 5 is MainActivity's WhatsApp number: it opens a
 * WhatsApp chat with that number (after the 91 country code, as the app's other WhatsApp links
 * do), letting the user pick the app that opens the link.
 */
public final class d_2 implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public d_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 5: {
                MainActivity activity = (MainActivity) target;
                String number = activity.whatsAppView.getText().toString().trim();
                if (number.isEmpty()) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=91" + number));
                activity.startActivity(Intent.createChooser(intent, ""));
                return;
            }
            default:
                throw new IllegalStateException("No click action of kind " + kind);
        }
    }
}

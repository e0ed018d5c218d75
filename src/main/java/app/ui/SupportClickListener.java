/*
 * Handles taps on the support screen's contact fields, with the action chosen by kind. For kinds 0
 * to 3 it checks the phone, email, address or website field, and when
 * ValidationUtils.isDefaultValue returns false it calls Support.showError with a code specific to
 * that field. Kind 4 opens a WhatsApp send link built from the WhatsApp field, and any other kind
 * opens a geo query from the map-location field in the Maps app. In every case nothing happens
 * when isDefaultValue returns true.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fennotro.settings.Support;

import validation.ValidationUtils;

public final class SupportClickListener implements View.OnClickListener {
    public final int kind;

    public final Support support;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                if (!ValidationUtils.isDefaultValue(this.support.phoneField, "")) {
                    // Each field passes its own code to Support.showError, which decides what is
                    // shown.
                    Support.showError(this.support, 6479);
                    return;
                }
                return;
            case 1:
                if (!ValidationUtils.isDefaultValue(this.support.emailField, "")) {
                    Support.showError(this.support, 6578);
                    return;
                }
                return;
            case 2:
                if (!ValidationUtils.isDefaultValue(this.support.addressField, "")) {
                    Support.showError(this.support, 3678);
                    return;
                }
                return;
            case 3:
                if (!ValidationUtils.isDefaultValue(this.support.websiteField, "")) {
                    Support.showError(this.support, 3154);
                    return;
                }
                return;
            case 4:
                if (!ValidationUtils.isDefaultValue(this.support.whatsappField, "")) {
                    // The link is built from the digits 91 prepended to the trimmed field text.
                    // The chooser lets the user pick the app that handles the view intent.
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://api.whatsapp.com/send?phone=91" + this.support.whatsappField.getText().toString().trim()));
                    this.support.startActivity(Intent.createChooser(intent, ""));
                    return;
                }
                return;
        }
        // Reached only for kinds outside 0 to 4.
        if (!ValidationUtils.isDefaultValue(this.support.mapLocationField, "")) {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("geo:0,0?q=" + this.support.mapLocationField.getText().toString().trim()));
            // Setting the package limits the intent to the Maps app, so the chooser only lists
            // handlers from that package.
            intent.setPackage("com.google.android.apps.maps");
            this.support.startActivity(Intent.createChooser(intent, ""));
            return;
        }
    }

    public SupportClickListener(Support support, int kind) {
        this.kind = kind;
        this.support = support;
    }
}

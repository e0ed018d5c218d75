/*
 * Shows the input layout that matches the chosen document type on the upload screen. The PAN radio
 * button shows the PAN layout and hides the Aadhaar one. Any other checked id, including none,
 * shows the Aadhaar layout instead.
 */
package app.aeps.listeners;

import android.view.View;
import android.widget.RadioGroup;

import com.paybillnew.R;
import com.fennotro.money_transfer.aeps.teldevik.TeldevikAEPSUploadDocuments;

public final class AepsDocumentTypeListener implements RadioGroup.OnCheckedChangeListener {

    private final TeldevikAEPSUploadDocuments activity;

    public AepsDocumentTypeListener(TeldevikAEPSUploadDocuments activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        if (i == R.id.rbPAN) {
            activity.panLayout.setVisibility(View.VISIBLE);
            activity.aadhaarLayout.setVisibility(View.GONE);
        } else {
            activity.panLayout.setVisibility(View.GONE);
            activity.aadhaarLayout.setVisibility(View.VISIBLE);
        }
    }
}

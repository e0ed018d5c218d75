/*
 * Handles taps on a row of the beneficiary list adapter, using the Beneficiary bound to that row
 * and an option fixed at construction. Option 0 opens the settlement screen and passes the whole
 * beneficiary as an extra. Any other value opens document upload, passes only its beneId and waits
 * for a result under request code 1234. Both paths launch through the adapter's host.
 */
package app.aeps.listeners;

import android.content.Intent;
import android.view.View;

import app.aeps.models.Beneficiary;
import app.handlers.RecordListAdapter;

import com.fennotro.money_transfer.aeps.teldevik.TeldevikAEPSBeneficiaries;
import com.fennotro.money_transfer.aeps.teldevik.TeldevikAEPSSettlement;
import com.fennotro.money_transfer.aeps.teldevik.TeldevikAEPSUploadDocuments;

public final class AepsBeneficiaryItemClickListener implements View.OnClickListener {

    private final RecordListAdapter host;
    private final Beneficiary beneficiary;
    private final int option;

    public AepsBeneficiaryItemClickListener(RecordListAdapter host, Beneficiary beneficiary, int option) {
        this.option = option;
        this.host = host;
        this.beneficiary = beneficiary;
    }

    @Override
    public void onClick(View view) {
        switch (option) {
            case 0:
                // host.host must be a TeldevikAEPSBeneficiaries, or the cast throws.
                Intent intent = new Intent(((TeldevikAEPSBeneficiaries) host.host), TeldevikAEPSSettlement.class);
                // Passing the object as an extra needs Beneficiary to be Serializable or
                // Parcelable, or no putExtra overload fits.
                intent.putExtra("Beneficiary", beneficiary);
                ((TeldevikAEPSBeneficiaries) host.host).startActivity(intent);
                break;
            default:
                // This intent is built from the adapter's context instead of the host; only the
                // launch goes through the host.
                Intent uploadIntent = new Intent(host.context, TeldevikAEPSUploadDocuments.class);
                uploadIntent.putExtra("bene_id", beneficiary.beneId);
                ((TeldevikAEPSBeneficiaries) host.host).startActivityForResult(uploadIntent, 1234);
                break;
        }
    }
}

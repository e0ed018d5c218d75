/*
 * Expands the fund transfer screen's search view when clicked; mode is stored, but both branches
 * make the same call, so every mode behaves the same.
 */
package app.ui2;

import android.view.View;

import com.fennotro.other_services.FundTransfer;

public final class FundTransferClickListener implements View.OnClickListener {
    public final int mode;
    public final FundTransfer transfer;

    public FundTransferClickListener(FundTransfer fundTransfer, int i) {
        this.mode = i;
        this.transfer = fundTransfer;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                // onActionViewExpanded opens the collapsed SearchView as if its action item had
                // been expanded.
                this.transfer.searchView.onActionViewExpanded();
                return;
            default:
                this.transfer.searchView.onActionViewExpanded();
                return;
        }
    }
}

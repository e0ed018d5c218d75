/*
 * Click handler for the promocode controls of the ServiceConfirm screen. Action 0 opens
 * SelectPromocode with the trimmed amount, the operator id and the service id, and requests its
 * result with request code 1234. Any other action clears the applied promocode.
 */
package app.failures;

import android.content.Intent;
import android.view.View;

import com.fennotro.recharge.SelectPromocode;
import com.fennotro.services.ServiceConfirm;

public final class ServiceConfirmClickListener implements android.view.View.OnClickListener {
    public final int action;
    public final ServiceConfirm confirm;

    public ServiceConfirmClickListener(ServiceConfirm confirm, int action) {
        this.action = action;
        this.confirm = confirm;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                Intent promocodeIntent = new Intent(this.confirm, SelectPromocode.class);
                promocodeIntent.putExtra("recharge_amount", this.confirm.amountField.getText().toString().trim());
                promocodeIntent.putExtra("operator_id", this.confirm.operatorId);
                promocodeIntent.putExtra("service_type", this.confirm.serviceId);
                this.confirm.startActivityForResult(promocodeIntent, 1234);
                break;
            default:
                // Removes the applied promocode
                this.confirm.promocodeIdView.setText("");
                this.confirm.promocodeView.setText("");
                this.confirm.promocodeDescriptionView.setText("");
                // 8 is View.GONE and 0 is View.VISIBLE, so promocodeLayout is removed from the
                // layout and applyPromocodeView is shown again.
                this.confirm.promocodeLayout.setVisibility(8);
                this.confirm.applyPromocodeView.setVisibility(0);
        }

    }
}

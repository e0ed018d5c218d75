/*
 * Routes a click on the help menu to a help sub-screen. Kind 0 opens the recharge help screen, and
 * any other kind opens the bill-payment help screen, each started from the stored HelpNew
 * activity.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fennotro.settings.HelpBillPaymentNew;
import com.fennotro.settings.HelpNew;
import com.fennotro.settings.HelpRechargeNew;

public final class HelpMenuClickListener implements View.OnClickListener {
    public final int kind;

    public final HelpNew activity;

    @Override
    public final void onClick(View view) {
        // Only 0 is matched here, and every other value reaches the bill-payment start below.
        switch (this.kind) {
            case 0:
                this.activity.startActivity(new Intent((Context)this.activity, HelpRechargeNew.class));
                return;
        }
        this.activity.startActivity(new Intent((Context)this.activity, HelpBillPaymentNew.class));
    }

    public HelpMenuClickListener(HelpNew activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}

/*
 * Opens the help detail screen for a bill-payment topic. On click it builds an ordered list of
 * help strings from resources and pairs it with a title in a ReportGroup. The group goes into the
 * Intent extra "Help", and the listener starts HelpDetails from the owning activity. The kind
 * chosen at construction selects the topic: 0 gives electricity, and any other value gives
 * insurance.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.paybillnew.R;
import com.fennotro.settings.HelpBillPaymentNew;
import com.fennotro.settings.HelpDetails;

import java.util.ArrayList;

import app.util2.ReportGroup;

public final class HelpBillPaymentClickListener implements View.OnClickListener {
    /**
     * Topic selector. Only 0 is handled explicitly, and every other value falls through to the
     * insurance help.
     */
    public final int kind;

    public final HelpBillPaymentNew activity;

    @Override
    public final void onClick(View view) {
        ArrayList<String> arrayList;
        // Kind 0 returns inside its case, so the code after the switch runs only for non-zero
        // kinds.
        switch (this.kind) {
            case 0:
                arrayList = new ArrayList();
                arrayList.add(this.activity.getResources().getString(R.string.h6));
                arrayList.add(this.activity.getResources().getString(R.string.h61));
                arrayList.add(this.activity.getResources().getString(R.string.h62));
                arrayList.add(this.activity.getResources().getString(R.string.h63));
                arrayList.add(this.activity.getResources().getString(R.string.h64));
                arrayList.add(this.activity.getResources().getString(R.string.h65));
                arrayList.add(this.activity.getResources().getString(R.string.h66));
                arrayList.add(this.activity.getResources().getString(R.string.h67));
                // The final entry is formatted with the app name as its argument, so its text
                // depends on R.string.app_name.
                arrayList.add(this.activity.getResources().getString(R.string.h60, new Object[] { this.activity.getResources().getString(R.string.app_name) }));
                ReportGroup group = new ReportGroup(this.activity.getResources().getString(R.string.electricity), arrayList);
                Intent intent = new Intent(this.activity, HelpDetails.class);
                // The receiving screen must read the group back under the same extra key "Help".
                intent.putExtra("Help", group);
                this.activity.startActivity(intent);
                return;
        }
        // Insurance help has seven plain entries plus one formatted entry, one fewer than the
        // electricity list.
        arrayList = new ArrayList();
        arrayList.add(this.activity.getResources().getString(R.string.h7));
        arrayList.add(this.activity.getResources().getString(R.string.h71));
        arrayList.add(this.activity.getResources().getString(R.string.h72));
        arrayList.add(this.activity.getResources().getString(R.string.h73));
        arrayList.add(this.activity.getResources().getString(R.string.h74));
        arrayList.add(this.activity.getResources().getString(R.string.h75));
        arrayList.add(this.activity.getResources().getString(R.string.h76));
        arrayList.add(this.activity.getResources().getString(R.string.h70, new Object[] { this.activity.getResources().getString(R.string.app_name) }));
        ReportGroup group = new ReportGroup(this.activity.getResources().getString(R.string.insurance), arrayList);
        Intent intent = new Intent(this.activity, HelpDetails.class);
        intent.putExtra("Help", group);
        this.activity.startActivity(intent);
    }

    /**
     * The activity is kept for resource lookups and as the context that starts the detail screen.
     */
    public HelpBillPaymentClickListener(HelpBillPaymentNew activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}

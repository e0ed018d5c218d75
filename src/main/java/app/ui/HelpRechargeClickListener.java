/*
 * Opens the help detail screen for a recharge or bill topic chosen by kind. On click it reads
 * eight resource strings, seven plain ones followed by one formatted with the app name, and wraps
 * them with a topic title in a ReportGroup. It passes the group to HelpDetails under the Intent
 * extra "Help" and starts that screen. Kind 0 gives prepaid mobile, 1 postpaid mobile, 2 DTH, and
 * any other value the landline bill topic.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.paybillnew.R;
import com.fennotro.settings.HelpDetails;
import com.fennotro.settings.HelpRechargeNew;

import java.util.ArrayList;

import app.util2.ReportGroup;

public final class HelpRechargeClickListener implements View.OnClickListener {
    /**
     * Topic selector. Values 0 to 2 have explicit cases, and any other value, negative ones
     * included, shows landline help.
     */
    public final int kind;

    public final HelpRechargeNew activity;

    @Override
    public final void onClick(View view) {
        ArrayList<String> arrayList;
        // Each case returns after starting the activity, so only unmatched kinds reach the
        // landline block after the switch.
        switch (this.kind) {
            // Prepaid uses the h1 string series, with h10 formatted last.
            case 0: {
                arrayList = new ArrayList();
                arrayList.add(this.activity.getResources().getString(R.string.h1));
                arrayList.add(this.activity.getResources().getString(R.string.h11));
                arrayList.add(this.activity.getResources().getString(R.string.h12));
                arrayList.add(this.activity.getResources().getString(R.string.h13));
                arrayList.add(this.activity.getResources().getString(R.string.h14));
                arrayList.add(this.activity.getResources().getString(R.string.h15));
                arrayList.add(this.activity.getResources().getString(R.string.h16));
                // The formatted entry is always added last, after the plain h11 to h16 entries, so
                // it ends the list shown in the detail screen.
                arrayList.add(this.activity.getResources().getString(R.string.h10, new Object[] { this.activity.getResources().getString(R.string.app_name) }));
                ReportGroup group = new ReportGroup(this.activity.getResources().getString(R.string.prepaid_mobile_recharge), arrayList);
                Intent intent = new Intent(this.activity, HelpDetails.class);
                intent.putExtra("Help", group);
                this.activity.startActivity(intent);
                return;
            }
            // Postpaid uses the h4 series, with h40 formatted last.
            case 1: {
                arrayList = new ArrayList();
                arrayList.add(this.activity.getResources().getString(R.string.h4));
                arrayList.add(this.activity.getResources().getString(R.string.h41));
                arrayList.add(this.activity.getResources().getString(R.string.h42));
                arrayList.add(this.activity.getResources().getString(R.string.h43));
                arrayList.add(this.activity.getResources().getString(R.string.h44));
                arrayList.add(this.activity.getResources().getString(R.string.h45));
                arrayList.add(this.activity.getResources().getString(R.string.h46));
                arrayList.add(this.activity.getResources().getString(R.string.h40, new Object[] { this.activity.getResources().getString(R.string.app_name) }));
                ReportGroup group = new ReportGroup(this.activity.getResources().getString(R.string.postpaid_mobile_recharge), arrayList);
                Intent intent = new Intent(this.activity, HelpDetails.class);
                intent.putExtra("Help", group);
                this.activity.startActivity(intent);
                return;
            }
            // DTH uses the h2 series, with h20 formatted last.
            case 2: {
                arrayList = new ArrayList();
                arrayList.add(this.activity.getResources().getString(R.string.h2));
                arrayList.add(this.activity.getResources().getString(R.string.h21));
                arrayList.add(this.activity.getResources().getString(R.string.h22));
                arrayList.add(this.activity.getResources().getString(R.string.h23));
                arrayList.add(this.activity.getResources().getString(R.string.h24));
                arrayList.add(this.activity.getResources().getString(R.string.h25));
                arrayList.add(this.activity.getResources().getString(R.string.h26));
                arrayList.add(this.activity.getResources().getString(R.string.h20, new Object[] { this.activity.getResources().getString(R.string.app_name) }));
                ReportGroup group = new ReportGroup(this.activity.getResources().getString(R.string.dth_recharge), arrayList);
                Intent intent = new Intent(this.activity, HelpDetails.class);
                intent.putExtra("Help", group);
                this.activity.startActivity(intent);
                return;
            }
        }
        // Fallback for every kind other than 0, 1 or 2; it uses the h5 series.
        arrayList = new ArrayList();
        arrayList.add(this.activity.getResources().getString(R.string.h5));
        arrayList.add(this.activity.getResources().getString(R.string.h51));
        arrayList.add(this.activity.getResources().getString(R.string.h52));
        arrayList.add(this.activity.getResources().getString(R.string.h53));
        arrayList.add(this.activity.getResources().getString(R.string.h54));
        arrayList.add(this.activity.getResources().getString(R.string.h55));
        arrayList.add(this.activity.getResources().getString(R.string.h56));
        arrayList.add(this.activity.getResources().getString(R.string.h50, new Object[] { this.activity.getResources().getString(R.string.app_name) }));
        ReportGroup group = new ReportGroup(this.activity.getResources().getString(R.string.landline_bill), arrayList);
        Intent intent = new Intent(this.activity, HelpDetails.class);
        // The receiving screen must read the group back under the same extra key "Help".
        intent.putExtra("Help", group);
        this.activity.startActivity(intent);
    }

    /**
     * The activity supplies the resources and the context that starts HelpDetails.
     */
    public HelpRechargeClickListener(HelpRechargeNew activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}

/*
 * Handles a click in one of two ways, chosen by which constructor built the listener. Mode 0 sends
 * a one-shot Volley GET from the profile screen to a configured IP lookup address, and passes the
 * response and any error to callback objects that are given this listener. Mode 1 opens the fund
 * transfer screen for one member row. It fills the extras from that row's map and text views, then
 * starts the screen for a result on the owning member report activity.
 */
package app.errors;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import app.auth.MultiActionHandler;
import app.ui2.MemberListAdapter;
import app.util2.CallbackAdapter;
import app.util2.MultiModeHelper;
import com.fennotro.other_services.FundTransferRequest;
import com.fennotro.profile.Profile1;
import com.fennotro.reports.MemberReport;
import validation.ValidationUtils;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;

import app.handlers.AppConfig;

import java.util.HashMap;

public final class ActionClickListener implements View.OnClickListener {

    /**
     * Set to 0 by the profile constructor and to 1 by the adapter constructor; onClick sends any
     * value other than 0 to the adapter branch.
     */
    public final int mode;
    public final ActivityCompat.OnRequestPermissionsResultCallback target;
    public final TextView nameView;
    public final TextView balanceView;
    public final TextView displayIdView;
    public final TextView businessNameView;
    /**
     * Holds the receive dialog in mode 0 and the row's string map in mode 1; only the mode 1
     * branch reads it, casting it back to a map.
     */
    public final Object payload;

    public ActionClickListener(Profile1 profile, TextView nameView, TextView balanceView,
                               TextView displayIdView, TextView businessNameView, AlertDialog receiveDialog) {
        this.mode = 0;
        this.target = profile;
        this.nameView = nameView;
        this.balanceView = balanceView;
        this.displayIdView = displayIdView;
        this.businessNameView = businessNameView;
        this.payload = receiveDialog;
    }

    public ActionClickListener(MemberListAdapter adapter, HashMap<String, String> data,
                               TextView nameView, TextView balanceView, TextView displayIdView,
                               TextView businessNameView) {
        this.mode = 1;
        this.target = adapter;
        this.payload = data;
        this.nameView = nameView;
        this.balanceView = balanceView;
        this.displayIdView = displayIdView;
        this.businessNameView = businessNameView;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: {
                Profile1 profile = (Profile1) target;
                RequestQueue queue = MultiModeHelper.getInstance(profile
                        .getApplicationContext()).getOrCreateProvider();
                // GET request (method 0) for the device's public IP
                StringRequest request = new StringRequest(0,
                        AppConfig.IP_LOOKUP_URL,
                        new MultiActionHandler(this, 15),
                        new CallbackAdapter(this, 17));
                // A 60000 ms timeout with 0 retries and a 1.0 backoff multiplier means a single
                // attempt that waits up to one minute before the error callback runs.
                request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0F));
                queue.add(request);
                break;
            }
            default: {
                MemberListAdapter ownerAdapter = (MemberListAdapter) target;
                // The adapter's activity is cast to MemberReport here and below, so this branch
                // throws ClassCastException if the adapter belongs to any other activity.
                Intent fund = new Intent((MemberReport) ownerAdapter.activity, FundTransferRequest.class);
                @SuppressWarnings("unchecked")
                HashMap<String, String> data = (HashMap<String, String>) payload;
                // If the row map has no customer_id key, the ID extra is put as null.
                fund.putExtra("ID", data.get("customer_id"));
                fund.putExtra("FirstName", nameView.getText().toString().trim());
                // The whole trimmed name goes into FirstName, so LastName is sent empty.
                fund.putExtra("LastName", "");
                ValidationUtils.putTextExtra(balanceView, fund, "Balance");
                ValidationUtils.putTextExtra(displayIdView, fund, "DisplayID");
                AppCompatActivity owner = ownerAdapter.activity;
                // Both flags are read from the report at click time, so a change made after the
                // row was bound still reaches the transfer screen.
                fund.putExtra("is_credit", ((MemberReport) owner).initialFlag);
                fund.putExtra("is_debit", ((MemberReport) owner).secondaryFlag);
                fund.putExtra("is_dmt_wallet", false);
                fund.putExtra("BusinessName", businessNameView.getText().toString().trim());
                fund.putExtra("commission_type", "");
                fund.putExtra("commission", "");
                fund.putExtra("is_percent", "");
                // The next call starts the transfer screen for a result with request code 555, so
                // the report's result handling must check for that code.
                fund.putExtra("isMemberReport", true);
                ((MemberReport) owner).startActivityForResult(fund, 555);
                break;
            }
        }
    }
}

/*
 * Shows a table of DMT charges, one row per operator, with its charge and status. onCreate hides
 * the CCF and GST-commission columns and the search bar, relabels the remaining headers, reads the
 * isSecondDMT flag and then requests the charges at once. fetchCharges builds the request from the
 * amount field, adding an encrypted service_type when isSecondDmt is set. The reply arrives in
 * onItemSelected, which rebuilds chargesLayout from the JSON array. isSecondDmt must be set before
 * the first fetchCharges call, and onCreate reads the intent before fetching.
 */
package com.fennotro.money_transfer.dmt;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.u4_2;

import com.google.android.material.textfield.TextInputEditText;
import com.paybillnew.R;

import app.handlers.SharedHelpers;

import app.errors.ViewUtils;

import java.util.HashMap;

import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.SelectionListener;
import app.util2.StateConstants;

import org.json.JSONArray;
import org.json.JSONObject;

import compat.ColorCompat;

public class DMTCharges extends AppCompatActivity implements SelectionListener {

    public LinearLayout chargesLayout;
    public TextInputEditText amountInput;
    public Button searchButton;
    public TextView ccfTitle, commissionWithoutGstTitle, netChargesTitle, modeTitle;
    public View divider, secondDivider;
    public RelativeLayout searchLayout;

    /**
     * Boxed flag that defaults to false and becomes true only when the launching intent carries
     * isSecondDMT as true; its only effect is the extra service_type entry in each request.
     */
    public Boolean isSecondDmt = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_d_m_t_charges);

        getSupportActionBar().setTitle(R.string.dmt_charges);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        chargesLayout = findViewById(R.id.chargesLayout);
        amountInput = findViewById(R.id.txtAmount);
        searchButton = findViewById(R.id.btnSearch);
        ccfTitle = findViewById(R.id.tvCCFTitle);
        divider = findViewById(R.id.divider);
        commissionWithoutGstTitle = findViewById(R.id.tvCommissionWithoutGSTTitle);
        secondDivider = findViewById(R.id.divider1);
        netChargesTitle = findViewById(R.id.tvNetChargesTitle);
        modeTitle = findViewById(R.id.tvModeTitle);
        searchLayout = findViewById(R.id.searchLayout);

        // These headers are hidden to match the per-row hiding of the same columns in
        // onItemSelected, so the visible headers line up with the visible row cells.
        ccfTitle.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
        commissionWithoutGstTitle.setVisibility(View.GONE);
        secondDivider.setVisibility(View.GONE);
        // The mode and net-charges header slots are reused to label the charge and status values
        // that onItemSelected puts in those row cells.
        modeTitle.setText(R.string.charges);
        netChargesTitle.setText(R.string.status);

        searchLayout.setVisibility(View.GONE);

        Intent intent = getIntent();
        // The flag is read before fetchCharges so the first request already carries the service
        // type.
        if (intent.hasExtra("isSecondDMT")) {
            isSecondDmt = intent.getBooleanExtra("isSecondDMT", false);
        }

        fetchCharges();

        ViewUtils.setupViews(searchButton);

    }

    public final void fetchCharges() {

        HashMap<String, String> request = new HashMap<>();
        // Sends the amount field's value under the key amount, so a search sends whatever is typed
        // there at that moment.
        SharedHelpers.putHashedEditTextValue(amountInput, request, "amount");

        if (isSecondDmt) {
            // The number 27 is converted to text and encrypted like the other values before it is
            // sent.
            request.put("service_type", AppUtils.encrypt(String.valueOf(27)));
        }

        // The activity is handed to u4_2 and also implements SelectionListener; the reply is
        // handled in its onItemSelected.
        u4_2 apiRequest = new u4_2(this, this, ApiUrls.DMT_CHARGES, request, this, true);
        apiRequest.b();

    }

    /**
     * Reruns the whole request with the current amount, and onItemSelected replaces the old rows
     * rather than adding to them.
     */
    public void onSearchClick(View view) {
        fetchCharges();
    }

    @Override
    public final void onItemSelected(String response, boolean hasError) {
        // On an error reply the rows already shown are left as they are.
        if (!hasError) {
            // Clearing happens before parsing, so a reply that fails part way leaves only the rows
            // built before the failure.
            chargesLayout.removeAllViews();

            try {
                JSONArray array = new JSONArray(response);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject objJSON = array.getJSONObject(i);

                    LayoutInflater inflater = LayoutInflater.from(this);
                    // With a null root the row is inflated without a parent and is attached to
                    // chargesLayout further down.
                    View view = inflater.inflate(R.layout.charges_view, null);

                    TextView tvAmount = view.findViewById(R.id.tvAmount);
                    TextView tvMode = view.findViewById(R.id.tvMode);
                    TextView tvCCF = view.findViewById(R.id.tvCCF);
                    TextView tvCommissionWithoutGST = view.findViewById(R.id.tvCommissionWithoutGST);
                    TextView tvNetCharges = view.findViewById(R.id.tvNetCharges);
                    LinearLayout backgroundLayout = view.findViewById(R.id.background_layout);
                    View v = view.findViewById(R.id.view);
                    View v1 = view.findViewById(R.id.view1);

                    // Row cells are hidden to match the headers hidden in onCreate.
                    tvCCF.setVisibility(View.GONE);
                    tvCommissionWithoutGST.setVisibility(View.GONE);
                    v.setVisibility(View.GONE);
                    v1.setVisibility(View.GONE);

                    // AllCaps makes the active or deactive label set below appear in capitals.
                    tvNetCharges.setFilters(new InputFilter[] { new InputFilter.AllCaps() });

                    String operatorName = objJSON.getString("operator_name");
                    String commissionSurcharge = objJSON.getString("commission_surcharge");
                    String type = objJSON.getString("type");
                    String status = objJSON.getString("status");

                    tvAmount.setText(operatorName);

                    // The type decides the unit; a commission_surcharge of 1.5 shows as "1.5 %"
                    // when type matches StateConstants.FIRST, and otherwise as the rupee string, a
                    // space and 1.5.
                    if (type.equals(StateConstants.FIRST.toString())) {
                        tvMode.setText(commissionSurcharge + " %");
                    } else {
                        tvMode.setText(getResources().getString(R.string.rupee) + " " + commissionSurcharge);
                    }

                    // Only the exact string "1" counts as active; any other value, including "0"
                    // or an empty string, shows the deactive label in red.
                    if (status.equals("1")) {
                        tvNetCharges.setText(R.string.active);
                        tvNetCharges.setTextColor(ColorCompat.getColor(this, R.color.green));
                    } else {
                        tvNetCharges.setText(R.string.deactive);
                        tvNetCharges.setTextColor(ColorCompat.getColor(this, android.R.color.holo_red_dark));
                    }

                    // Rows alternate colours by index: row 0 white, row 1 faint, row 2 white
                    // again.
                    if (i % 2 == 0) {
                        backgroundLayout.setBackgroundColor(Color.WHITE);
                    } else {
                        backgroundLayout.setBackgroundColor(ColorCompat.getColor(this, R.color.end_primary_faint));
                    }

                    chargesLayout.addView(view);

                }
                // A closing divider is added only when at least one row was added, so an empty
                // array leaves the layout empty.
                if (array.length() > 0) {
                    LayoutInflater inflater = LayoutInflater.from(this);
                    View divider = inflater.inflate(R.layout.horizontal_divider, null);
                    chargesLayout.addView(divider);
                }
            } catch (Exception e) {
                // A missing key or a malformed reply is only logged, and the rows added before it
                // stay on screen.
                e.printStackTrace();
            }

        }
    }

    @Override
    public final boolean onSupportNavigateUp(){
        // Handles the action bar's up arrow the same way as the back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

}

/*
 * Shows the current user's commission rates grouped by service. onCreate shows a shimmer
 * placeholder, asks u4_2 for the user's commissions and attaches ChipFilterListener to the chip
 * group. onItemSelected parses the JSON array into CommissionItem entries and builds one chip per
 * distinct service. It then checks the first chip so a filter is active once data arrives. A parse
 * error switches to the empty view.
 */
package com.fennotro.other_services;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.u4_2;

import app.handlers.SharedHelpers;
import app.ui2.ChipFilterListener;
import app.ui2.CommissionItem;
import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.SelectionListener;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.paybillnew.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCommission extends AppCompatActivity implements SelectionListener {

    public ListView commissionListView;
    public ChipGroup chipGroup;
    public ArrayList<CommissionItem> commissionList = new ArrayList<>();
    public ShimmerFrameLayout shimmerLayout;
    public RelativeLayout emptyView;
    public static final int UNSET = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_commission);

        getSupportActionBar().setTitle(R.string.my_commission);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        commissionListView = findViewById(R.id.lvCommission);
        chipGroup = findViewById(R.id.chip_group);
        shimmerLayout = findViewById(R.id.shimmer_layout);
        emptyView = findViewById(R.id.empty_view);

        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", AppUtils.encrypt(AppUtils.userName));

        // The list stays hidden behind the shimmer until onItemSelected runs.
        commissionListView.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);
        new u4_2(this, this, ApiUrls.MY_COMMISSION, params, this, Boolean.FALSE).b();

        chipGroup.setOnCheckedChangeListener(new ChipFilterListener(this));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onItemSelected(String response, boolean isNetworkFailure) {
        if (!isNetworkFailure) {
            commissionListView.setVisibility(View.VISIBLE);
            // commissionList becomes whatever SharedHelpers.setShimmerVisibility returns, and each
            // parsed item is appended to that list.
            commissionList = SharedHelpers.setShimmerVisibility(shimmerLayout, View.GONE);

            ArrayList<String> serviceList = new ArrayList<>();
            try {
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    // Only the operator name is trimmed; the service text is kept exactly as
                    // received, so "DTH" and "DTH " would make two chips.
                    String operatorName = jsonObject.getString("operator_name").trim();
                    String services = jsonObject.getString("service");
                    String part = jsonObject.getString("commission_surcharge");
                    String globalMemberPart = jsonObject.getString("type");
                    String isFlatPercent = jsonObject.getString("is_flat_percent");
                    String operatorId = jsonObject.getString("operator_id");
                    String image = jsonObject.getString("icon");

                    // Non-numeric text falls back to zero. Display is normalised: "12.500" becomes
                    // "12.5", "10.00" becomes "10" (toPlainString avoids "1E+1"), and "abc"
                    // becomes "0".
                    BigDecimal commission;
                    try {
                        commission = new BigDecimal(part);
                    } catch (Exception e) {
                        commission = BigDecimal.ZERO;
                    }

                    CommissionItem commissionItem = new CommissionItem(operatorName, services, commission.stripTrailingZeros().toPlainString(), globalMemberPart, isFlatPercent, operatorId, image);
                    commissionList.add(commissionItem);

                    // Collects distinct services in first-seen order. For example, Mobile, DTH,
                    // Mobile yields chips Mobile, DTH.
                    if (!serviceList.contains(services))
                        serviceList.add(services);
                }

                // Clearing first keeps chips from an earlier response from piling up.
                chipGroup.removeAllViews();
                for (int i = 0; i < serviceList.size(); i++) {
                    Chip chip = (Chip) LayoutInflater.from(this).inflate(R.layout.commission_chip_view, null);
                    chip.setText(serviceList.get(i));
                    chipGroup.addView(chip);
                }

                // Guarded because an empty array adds no chips, and getChildAt(0) would then
                // return null.
                if (serviceList.size() > 0) {
                    Chip chip = (Chip) chipGroup.getChildAt(0);
                    chip.setChecked(true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                commissionListView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            // On a network failure the shimmer is removed and the list shown as it is, without the
            // empty view.
            shimmerLayout.setVisibility(View.GONE);
            commissionListView.setVisibility(View.VISIBLE);
        }
    }
}

/*
 * Fetches the user's cashback rewards with an empty request through u4_2 and shows them in a grid,
 * with a formatted total. onItemSelected turns the "cashbacks" array into strings for an
 * ArrayAdapter bound to R.id.tvAmount, attaches the empty view for a list with no entries, and
 * then reads the "total" object.
 */
package com.fennotro.other_services;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.u4_2;

import app.util2.ApiUrls;
import app.util2.SelectionListener;

import com.paybillnew.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Rewards extends AppCompatActivity implements SelectionListener {

    public TextView totalRewardsView;
    public GridView rewardsGrid;
    public RelativeLayout emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewards);

        getSupportActionBar().setTitle(R.string.rewards);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        totalRewardsView = findViewById(R.id.tvTotalRewards);
        rewardsGrid = findViewById(R.id.gvRewards);
        emptyView = findViewById(R.id.empty_view);

        new u4_2(Rewards.this, this, ApiUrls.REWARDS, new HashMap<String, String>(), Rewards.this, true).b();
    }

    @Override
    public void onItemSelected(String data, boolean isError) {
        if (!isError) {
            ArrayList<String> rewardsList = new ArrayList<>();

            try {
                JSONObject jsonObject = new JSONObject(data);

                // A missing "cashbacks" key throws before the adapter is set, so the grid and
                // total stay as they were; the outer catch only prints it.
                JSONArray jRewards = jsonObject.getJSONArray("cashbacks");
                if (jRewards.length() > 0) {
                    for (int i = 0; i < jRewards.length(); i++) {
                        JSONObject jsonObject1 = jRewards.getJSONObject(i);
                        String Cashback = jsonObject1.getString("cashback");

                        BigDecimal cashback;
                        try {
                            // Unparseable values become 0 instead of being dropped, so each array
                            // element keeps exactly one grid cell.
                            cashback = new BigDecimal(Cashback);
                        } catch (Exception e) {
                            cashback = BigDecimal.ZERO;
                        }

                        // stripTrailingZeros followed by toPlainString turns 25.500 into 25.5 and
                        // 100.00 into 100, avoiding the 1E+2 form that toString would give.
                        rewardsList.add(cashback.stripTrailingZeros().toPlainString());
                    }
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(Rewards.this, R.layout.reward_view, R.id.tvAmount, rewardsList);
                rewardsGrid.setAdapter(adapter);
                rewardsGrid.setEmptyView(emptyView);

                // The grid is already set when the total is read, so a missing "total" object
                // still leaves the list visible.
                JSONObject jTotal = jsonObject.getJSONObject("total");
                BigDecimal totalCashBack;
                try {
                    totalCashBack = new BigDecimal(jTotal.getString("total_cashback"));
                } catch (Exception e) {
                    totalCashBack = BigDecimal.ZERO;
                }

                // The total is always shown with two decimals, rounding half up: 12.345 becomes
                // 12.35 and 10 becomes 10.00.
                totalCashBack = totalCashBack.setScale(2, RoundingMode.HALF_UP);
                totalRewardsView.setText(totalCashBack.toPlainString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}

/*
 * Fetches the list of promocodes and shows it through a PromocodeAdapter. onCreate reads the
 * recharge amount and operator id when all three expected extras are present, starts the request
 * with an empty post body, and attaches an empty view. onItemSelected turns the reply into one
 * string map per promocode, with its two amounts normalised by BigDecimal.
 */
package com.fennotro.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.u4_2;

import com.paybillnew.R;

import ui.PromocodeAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import app.util2.ApiUrls;
import app.util2.SelectionListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectPromocode extends AppCompatActivity implements SelectionListener {

    public ListView promocodeList;
    public String rechargeAmount, operatorId;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_promocode);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setTitle(R.string.select_promocode);

        promocodeList = findViewById(R.id.lvPromocode);

        Intent intent = getIntent();
        // All three extras must be present. If any is missing, neither field is set and both stay
        // null.
        if (intent.hasExtra("recharge_amount") && intent.hasExtra("operator_id") && intent.hasExtra("service_type")) {
            rechargeAmount = intent.getStringExtra("recharge_amount");
            operatorId = intent.getStringExtra("operator_id");
            intent.getStringExtra("service_type");
        }

        // The request is made whether or not the extras were found, and it sends no parameters.
        u4_2 webServiceCaller = new u4_2(SelectPromocode.this, SelectPromocode.this, ApiUrls.promocodesUrl, new HashMap(), SelectPromocode.this, Boolean.TRUE);
        webServiceCaller.b();

        // The empty view shares the list's layout params and is shown while the adapter has no
        // rows.
        View emptyView = getLayoutInflater().inflate(R.layout.empty_layout, null);
        addContentView(emptyView, promocodeList.getLayoutParams());
        promocodeList.setEmptyView(emptyView);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onItemSelected(String result, boolean isNetworkProblem) {
        ArrayList<HashMap<String, String>> promocodes = new ArrayList<>();
        try {
            JSONArray promocodesArray = new JSONArray(result);
            for (int i = 0; i < promocodesArray.length(); i++) {
                JSONObject promocode = promocodesArray.getJSONObject(i);

                String promocodeId = promocode.getString("promocode_id");
                String promocodeCode = promocode.getString("promocode");
                String description = promocode.getString("description");
                String minimumAmount = promocode.getString("min_amount");
                String isForFirstRecharge = promocode.getString("is_for_first_recharge");
                String numberOfTimes = promocode.getString("number_of_times");
                String cashback = promocode.getString("cashback");
                String cashbackType = promocode.getString("cashback_type");
                JSONArray operators = promocode.getJSONArray("operators");

                // A cashback that is not a number becomes zero rather than dropping the promocode.
                // The minimum amount below is handled the same way.
                BigDecimal discount_decimal = BigDecimal.ZERO;
                try {
                    discount_decimal = new BigDecimal(cashback);
                } catch (Exception ignore) {
                }

                BigDecimal min_amount_decimal = BigDecimal.ZERO;
                try {
                    min_amount_decimal = new BigDecimal(minimumAmount);
                } catch (Exception ignore) {
                }

                HashMap<String, String> promocodeDetails = new HashMap<>();
                promocodeDetails.put("promocode_id", promocodeId);
                promocodeDetails.put("promocode", promocodeCode);
                promocodeDetails.put("description", description);
                // stripTrailingZeros with toPlainString normalises the text. Example: "100.00"
                // becomes "100", "1E+2" becomes "100", and "12.50" becomes "12.5".
                promocodeDetails.put("min_amount", min_amount_decimal.stripTrailingZeros().toPlainString());
                promocodeDetails.put("is_for_first_recharge", isForFirstRecharge);
                promocodeDetails.put("number_of_times", numberOfTimes);
                promocodeDetails.put("cashback", discount_decimal.stripTrailingZeros().toPlainString());
                promocodeDetails.put("cashback_type", cashbackType);
                // The operators array is stored as its JSON text, so the map holds only strings.
                promocodeDetails.put("operators", operators.toString());
                promocodes.add(promocodeDetails);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The adapter is set even for an empty list, which lets the empty view show.
        PromocodeAdapter promocodeAdapter = new PromocodeAdapter(SelectPromocode.this, SelectPromocode.this, promocodes);
        promocodeList.setAdapter(promocodeAdapter);
    }
}

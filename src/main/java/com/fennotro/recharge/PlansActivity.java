/*
 * Shows a list of recharge plans that are either passed in the launching Intent or fetched from
 * the server. With a "Plans" extra the list is filled at once, and the operator card appears only
 * when the Operator, MobileNumber and OperatorImage extras are all present. Without that extra, a
 * request is started only when both MobileNumber and OperatorID exist, and onItemSelected builds
 * the list from the reply. Both paths set up RecordListAdapter the same way, and an empty-layout
 * view stands in whenever the list has no rows.
 */
package com.fennotro.recharge;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.u4_2;
import androidx.cardview.widget.CardView;

import com.paybillnew.R;

import app.handlers.RecordListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.NameValue;
import app.util2.SelectionListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlansActivity extends AppCompatActivity implements SelectionListener {

    public ListView plansList;
    public ImageView operatorImage;
    public TextView operatorNameText, mobileNumberText;
    public CardView operatorCard;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plans);
        getSupportActionBar().setTitle(R.string.select_plan);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        plansList = findViewById(R.id.lvPlans);
        operatorImage = findViewById(R.id.ivOperator);
        operatorCard = findViewById(R.id.cvOperator);
        operatorNameText = findViewById(R.id.tvOperator);
        mobileNumberText = findViewById(R.id.tvMobileNumber);

        // Hidden by default. Only the Plans path with all three operator extras makes it visible.
        operatorCard.setVisibility(View.GONE);

        ArrayList<NameValue> plans = new ArrayList<>();
        Intent intent = getIntent();
        if (intent.hasExtra("Plans")) {
            // The extra must hold an ArrayList of NameValue, or this cast fails.
            plans = (ArrayList<NameValue>) intent.getSerializableExtra("Plans");

            RecordListAdapter adapter = new RecordListAdapter(PlansActivity.this, PlansActivity.this, R.layout.plan_view, plans, 19);
            plansList.setAdapter(adapter);

            if (intent.hasExtra("Operator") && intent.hasExtra("MobileNumber") && intent.hasExtra("OperatorImage")) {
                String operatorName = intent.getStringExtra("Operator");
                String mobileNumber = intent.getStringExtra("MobileNumber");
                byte[] operatorImageByte = intent.getByteArrayExtra("OperatorImage");
                operatorNameText.setText(operatorName);
                mobileNumberText.setText(mobileNumber);
                // A null byte array clears the image instead of being passed to the decoder.
                operatorImage.setImageBitmap((operatorImageByte != null) ? BitmapFactory.decodeByteArray(operatorImageByte, 0, operatorImageByte.length) : null);
                operatorCard.setVisibility(View.VISIBLE);
            }
        } else {
            // When neither Plans nor both of these extras are present, no request is made and no
            // adapter is set.
            if (intent.hasExtra("MobileNumber") && intent.hasExtra("OperatorID")) {
                String mobileNumber = intent.getStringExtra("MobileNumber");
                String operatorId = intent.getStringExtra("OperatorID");

                HashMap<String, String> postData = new HashMap<>();
                // The number and operator id are each encrypted before they are posted.
                postData.put("number", AppUtils.encrypt(mobileNumber));
                postData.put("operator", AppUtils.encrypt(operatorId));

                u4_2 webServiceCaller = new u4_2(PlansActivity.this, PlansActivity.this, ApiUrls.plansUrl, postData, PlansActivity.this, Boolean.TRUE);
                webServiceCaller.b();
            }
        }

        // The empty view is added to the content with the list's layout params, so it takes the
        // list's place whenever the adapter reports no rows.
        View emptyView = getLayoutInflater().inflate(R.layout.empty_layout, null);
        addContentView(emptyView, plansList.getLayoutParams());
        plansList.setEmptyView(emptyView);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onItemSelected(String result, boolean isNetworkProblem) {
        if (!isNetworkProblem) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                ArrayList<NameValue> plans = new ArrayList<>();

                JSONArray jsonArray = jsonObject.getJSONArray("records");
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    String desc = jsonObject.getString("desc");
                    // Skips records whose desc is the literal text "null". Example: three records,
                    // one of them with that desc, give two rows.
                    if (desc.equals("null")) {
                        continue;
                    }
                    String amount = jsonObject.getString("rs");
                    plans.add(new NameValue(amount, desc));
                }
                RecordListAdapter adapter = new RecordListAdapter(PlansActivity.this, PlansActivity.this, R.layout.plan_view, plans, 19);
                plansList.setAdapter(adapter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}

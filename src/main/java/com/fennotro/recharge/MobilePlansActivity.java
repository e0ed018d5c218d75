/*
 * Shows mobile recharge plans as tabs, one per category, with a ViewPager whose pages come from
 * TabPagerAdapter. Plans arrive either as a serialized Plans extra, shown at once, or, when
 * operator, circle and number extras are all present, from a request to ApiUrls.MOBILE_PLANS whose
 * reply onItemSelected parses. Both paths add the tabs first, then give TabPagerAdapter the tab
 * count and categories, and attach listeners to pager and tabs; the extras path uses
 * PlanTabSelectedListener and the reply path PlanTabSelectedHandler. The operator card starts
 * hidden and is shown only on the extras path when name, number and image are all passed.
 */
package com.fennotro.recharge;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.u4_2;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.paybillnew.R;

import adapters.PlanTabSelectedListener;
import adapters.PlanTabSelectedHandler;

import app.handlers.TabPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.PlanCategory;
import app.util2.PlanItem;
import app.util2.SelectionListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobilePlansActivity extends AppCompatActivity implements SelectionListener {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public ImageView operatorImage;
    public CardView operatorCard;
    public TextView operatorNameText, mobileNumberText;

    @Override
    public final void onItemSelected(String response, boolean failure) {
        // There is only one request here, so no state is kept to tell replies apart.
        if (!failure) {
            ArrayList<PlanCategory> planCategories = new ArrayList<>();
            try {
                JSONObject root = new JSONObject(response);
                // A status other than "1" gives no categories: no tabs are added and the pager
                // gets an adapter with a tab count of 0.
                if (root.getString("status").equals("1")) {
                    JSONObject records = root.getJSONObject("records");
                    // Each key of records becomes a category name and tab title, in the order the
                    // JSONObject's keys iterator yields them.
                    Iterator<String> keys = records.keys();
                    while (keys.hasNext()) {
                        String     categoryName = keys.next();
                        JSONArray  planArray    = records.getJSONArray(categoryName);
                        ArrayList<PlanItem> items = new ArrayList<>();
                        for (int i = 0; i < planArray.length(); i++) {
                            JSONObject planObj  = planArray.getJSONObject(i);
                            String rs       = planObj.getString("rs");
                            String desc     = planObj.getString("desc");
                            String validity = planObj.getString("validity");
                            // PlanItem takes desc, rs and validity in that order.
                            items.add(new PlanItem(desc, rs, validity));
                        }
                        planCategories.add(new PlanCategory(categoryName, items, false, new ArrayList<>()));
                    }
                }
            } catch (JSONException e) {
                // On a parse error the categories completed before the bad entry are kept and a
                // long toast warns that not all plans loaded; the category being parsed is
                // dropped.
                e.printStackTrace();
                Toast.makeText(this, "Could not load all plans", Toast.LENGTH_LONG).show();
            }

            for (int i = 0; i < planCategories.size(); i++) {
                PlanCategory cat = planCategories.get(i);
                tabLayout.addTab(tabLayout.newTab().setText(cat.name));
            }

            // The tab count is read after the tabs are added, so it equals the number of
            // categories.
            final TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount(), planCategories);
            viewPager.setAdapter(pagerAdapter);
            // TabLayoutOnPageChangeListener keeps the selected tab in step with the page swiped
            // to.
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            tabLayout.addOnTabSelectedListener(new PlanTabSelectedHandler(this));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_plans);

        getSupportActionBar().setTitle(R.string.select_plan);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tabLayout        = findViewById(R.id.tabLayout);
        viewPager        = findViewById(R.id.viewPager);
        operatorImage    = findViewById(R.id.ivOperator);
        operatorCard     = findViewById(R.id.cvOperator);
        operatorNameText = findViewById(R.id.tvOperator);
        mobileNumberText = findViewById(R.id.tvMobileNumber);

        // Hidden until the extras path confirms that name, number and image were all passed.
        operatorCard.setVisibility(View.GONE);

        Intent intent = getIntent();

        // Plans passed in directly are shown as-is; otherwise they are fetched for the given operator and circle
        if (intent.hasExtra("Plans")) {
            // An unchecked cast: the extra must hold an ArrayList of PlanCategory, or a
            // ClassCastException is thrown here.
            ArrayList<PlanCategory> planCategories = (ArrayList<PlanCategory>) intent.getSerializableExtra("Plans");

            for (int i = 0; i < planCategories.size(); i++) {
                PlanCategory cat = planCategories.get(i);
                tabLayout.addTab(tabLayout.newTab().setText(cat.name));
            }

            final TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount(), planCategories);
            viewPager.setAdapter(pagerAdapter);
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            tabLayout.addOnTabSelectedListener(new PlanTabSelectedListener(this));

            if (intent.hasExtra("Operator") && intent.hasExtra("MobileNumber") && intent.hasExtra("OperatorImage")) {
                String operatorName = intent.getStringExtra("Operator");
                String mobileNumber = intent.getStringExtra("MobileNumber");
                byte[] image        = intent.getByteArrayExtra("OperatorImage");

                operatorNameText.setText(operatorName);
                mobileNumberText.setText(mobileNumber);
                ImageView imageView = operatorImage;
                String baseUrl = AppUtils.userName;
                // A missing image gives a null bitmap, and decodeByteArray also returns null for
                // bytes it cannot decode, so the image view is cleared in either case.
                Bitmap bitmap = image != null
                        ? BitmapFactory.decodeByteArray(image, 0, image.length)
                        : null;
                imageView.setImageBitmap(bitmap);
                operatorCard.setVisibility(View.VISIBLE);
            }
        }

        else if (intent.hasExtra("OperatorID") && intent.hasExtra("Operator") &&
                intent.hasExtra("OperatorImage") && intent.hasExtra("CircleID") &&
                intent.hasExtra("Circle") && intent.hasExtra("MobileNumber")) {

            // This path needs all six extras; if neither branch matches, no tabs are added and no
            // request is built.
            String operatorID   = intent.getStringExtra("OperatorID");
            String operatorName = intent.getStringExtra("Operator");
            String circleID     = intent.getStringExtra("CircleID");
            String circleName   = intent.getStringExtra("Circle");
            byte[] image        = intent.getByteArrayExtra("OperatorImage");
            String mobileNumber = intent.getStringExtra("MobileNumber");

            HashMap<String, String> body = new HashMap<>();
            // The operator id, circle id and mobile number are each passed through
            // AppUtils.encrypt under the keys operator, circle and number.
            body.put("operator", AppUtils.encrypt(operatorID));
            body.put("circle", AppUtils.encrypt(circleID));
            body.put("number", AppUtils.encrypt(mobileNumber));

            // The operator card stays hidden on this path.
            new u4_2(this, this, ApiUrls.MOBILE_PLANS, body, this, true).b();
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // The Up arrow behaves like the back button before the superclass handles it.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}

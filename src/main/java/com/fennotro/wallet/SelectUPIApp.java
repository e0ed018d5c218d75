/*
 * Lists payment apps fetched from the server. onCreate sends a request for ApiUrls.UPI_APPS
 * through u4_2, passing this activity as the SelectionListener. onItemSelected then turns the JSON
 * array it receives into UpiApp entries and shows them in appList through a CircleListAdapter. The
 * isDMT flag from the launching Intent is copied into isDmt after the request has been started.
 */
package com.fennotro.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.u4_2;

import com.paybillnew.R;

import app.failures.CircleListAdapter;
import app.util2.ApiUrls;
import app.util2.SelectionListener;
import app.util2.UpiApp;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectUPIApp extends AppCompatActivity implements SelectionListener {

    public ListView appList;
    /**
     * Stays false when the launching Intent carries no isDMT extra.
     */
    public Boolean isDmt = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_u_p_i_app);

        getSupportActionBar().setTitle(R.string.select);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        appList = findViewById(R.id.lvUPIApps);

        HashMap<String, String> user = new HashMap<>();
        // The request carries an empty parameter map. appList gets an adapter only when
        // onItemSelected receives a response flagged as not an error.
        new u4_2(SelectUPIApp.this, this, ApiUrls.UPI_APPS, user, this, true).b();

        Intent intent = getIntent();
        // Read after the request is started, so the flag is not part of what is sent.
        if (intent.hasExtra("isDMT")) {
            isDmt = intent.getBooleanExtra("isDMT", false);
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation behaves like the back button before the superclass handles it.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onItemSelected(String Response, boolean error) {
        // On an error response nothing is parsed and appList keeps whatever adapter it had, which
        // is none on the first load.
        if (!error){
            ArrayList<UpiApp> upiAppList = new ArrayList<>();
            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(Response);
                // getString throws on any missing key, which ends the loop at that element.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    jsonObject.getString("id");
                    String appName = jsonObject.getString("app_name");
                    String appLogo = jsonObject.getString("app_logo");
                    String appPackageName = jsonObject.getString("app_package_name");
                    String upiId = jsonObject.getString("upi_id");
                    String customerBankId = jsonObject.getString("customer_bank_id");
                    String acHolderName = jsonObject.getString("ac_holder_name");
                    String bankName = jsonObject.getString("name");

                    upiAppList.add(new UpiApp(appName, appLogo,  appPackageName, upiId, customerBankId, bankName, acHolderName));
                }
            } catch (Exception e) {
                // Any failure stops the loop but keeps the entries already added. If the third
                // element is bad, the first two are still shown.
                e.printStackTrace();
            }

            // Built even when parsing failed, so an empty list can replace a previous adapter.
            CircleListAdapter adapter = new CircleListAdapter(SelectUPIApp.this, this, R.layout.upi_app_view, upiAppList, 2);
            appList.setAdapter(adapter);
        }
    }
}

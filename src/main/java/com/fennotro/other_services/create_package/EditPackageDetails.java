/*
 * Shows a list of CommissionDetail records passed in by the caller, takes back edited records from
 * a child screen, and returns the whole list. onCreate reads ServiceID, ServiceName and
 * PackageList from the launching intent and binds the list to a CommissionAdapter.
 * onActivityResult replaces the record whose key matches the edited one and redraws the rows.
 * onProceedClick hands the list and service id back with RESULT_OK and closes the screen.
 */
package com.fennotro.other_services.create_package;

import app.packageedit.CommissionAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.paybillnew.R;

import java.util.ArrayList;

import app.util2.CommissionDetail;
import app.errors.ViewUtils;

public class EditPackageDetails extends AppCompatActivity {
    /**
     * Starts empty, so the size check in onProceedClick and the key search in onActivityResult
     * still run when the extras are missing.
     */
    public ArrayList packageList = new ArrayList();
    public ListView listView;
    public Button proceedButton;
    public String serviceId;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for request code 1111 is handled; -1 is the value of RESULT_OK.
        if (requestCode == 1111 && resultCode == -1) {
            if (data != null) {
                CommissionDetail packageDetails = (CommissionDetail) data.getSerializableExtra("PackageDetails");

                String packageKey = packageDetails.key;

                // Linear search by key that stops at the first match; with keys A, B, C and an
                // edited B, index becomes 1. An edit whose key is not found leaves index at -1 and
                // is dropped, not appended.
                int index = -1;
                for (int i = 0; i < packageList.size(); i++) {
                    if (((CommissionDetail) packageList.get(i)).key.equals(packageKey)) {
                        index = i;
                        break;
                    }
                }

                if (index > -1) {
                    packageList.set(index, packageDetails);

                    // A match needs a non-empty list, and onCreate loads the list together with
                    // setting this adapter, so getAdapter returns it here.
                    CommissionAdapter adapter = (CommissionAdapter) listView.getAdapter();
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_package_details);

        getSupportActionBar().setTitle(R.string.edit_package);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listView = findViewById(R.id.lvCommission);
        proceedButton = findViewById(R.id.btnProceed);

        Intent intent = getIntent();
        // All three extras are required; otherwise the list stays empty, no adapter is set and the
        // title stays edit_package.
        if (intent.hasExtra("ServiceID") && intent.hasExtra("PackageList") && intent.hasExtra("ServiceName")) {
            serviceId = intent.getStringExtra("ServiceID");

            String serviceName = intent.getStringExtra("ServiceName");
            packageList = (ArrayList) intent.getSerializableExtra("PackageList");

            getSupportActionBar().setTitle(serviceName);

            CommissionAdapter adapter = new CommissionAdapter(this, this, packageList);
            listView.setAdapter(adapter);
        }

        ViewUtils.applyStyle(proceedButton);
    }

    public void onProceedClick(View view) {
        // With an empty list nothing is returned and the screen stays open.
        if (packageList.size() > 0) {
            Intent intent = new Intent(this, EditPackage.class);
            intent.putExtra("PackageList", packageList);
            intent.putExtra("ServiceID", serviceId);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation behaves like the back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}

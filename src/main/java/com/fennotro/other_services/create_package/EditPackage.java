/*
 * Shows a package's commission rows grouped by service and lets the user save edits. onCreate
 * requests the package details, and onItemSelected, with requestType at REQUEST_LOAD, parses the
 * JSON array into serviceGroups, one OperatorCommissions per service id, before attaching a
 * RecordListAdapter. Edited lists return through onActivityResult keyed by ServiceID; each one
 * replaces that group's commissions and marks the group as modified, which makes back ask for
 * confirmation before leaving. Updating goes through a confirmation dialog, and a successful reply
 * under REQUEST_UPDATE closes the screen.
 */
package com.fennotro.other_services.create_package;

import buttons.DialogButton;

import app.packageedit.OperatorCommissions;
import app.packageedit.PackageSaver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.u4_2;

import com.paybillnew.R;

import app.callbacks.ActionCallback;

import app.handlers.RecordListAdapter;

import app.errors.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;

import app.util2.CallbackAdapter;
import app.util2.ApiUrls;
import app.util2.PackageItem;
import app.util2.CommissionDetail;
import app.util2.AppUtils;
import app.util2.ResponseCode;
import app.util2.SelectionListener;
import app.util2.FlagEntry;
import app.util2.MessageType;

import org.json.JSONArray;
import org.json.JSONObject;

import dialogs.ConfirmDialog;

public class EditPackage extends AppCompatActivity implements SelectionListener {

    /**
     * requestType tells onItemSelected which request a reply belongs to; the starting value 0
     * matches neither constant, so replies are ignored until it is set.
     */
    public final Integer REQUEST_LOAD = 1, REQUEST_UPDATE = 2;
    public Integer requestType = 0;
    public Button updateButton;
    public PackageItem packageInfo;
    public ListView servicesList;
    public RecordListAdapter servicesAdapter;
    /**
     * Groups are kept in the order their service id is first seen; findServiceIndex returns the
     * first match, so each service id is meant to appear once.
     */
    public ArrayList<OperatorCommissions> serviceGroups = new ArrayList<>();
    /**
     * Holds positions in serviceGroups whose commissions were replaced; a non-empty list makes
     * back ask for confirmation.
     */
    public final ArrayList<Integer> modifiedServiceIds = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_package);
        getSupportActionBar().setTitle(R.string.edit_package);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        updateButton = findViewById(R.id.btnUpdate);
        servicesList = findViewById(R.id.lvServices);

        Intent intent = getIntent();
        if (intent.hasExtra("Package")) {
            packageInfo = (PackageItem) intent.getSerializableExtra("Package");
            getSupportActionBar().setTitle(packageInfo.name);

            HashMap<String, String> data = new HashMap<>();
            data.put("package_id", AppUtils.encrypt(packageInfo.id));

            // Set before sending, so that the reply is parsed as package details.
            requestType = REQUEST_LOAD;
            new u4_2(this, this, ApiUrls.PACKAGE_DETAILS, data, this, Boolean.TRUE).b();
        }

        ViewUtils.applyTouchEffect(updateButton);
    }

    public void onUpdateClick(View v) {
        DialogButton dialogButtonPositive = new DialogButton(getResources().getString(R.string.yes), R.drawable.ic_baseline_check_30, new PackageSaver(this, 1), 2);
        DialogButton dialogButtonNegative = new DialogButton(getResources().getString(R.string.no), R.drawable.ic_baseline_close_24, new ActionCallback(this, 20), 2);
        new ConfirmDialog(EditPackage.this, getResources().getString(R.string.update_package), getResources().getString(R.string.are_you_sure_you_want_to_update), false, dialogButtonPositive, dialogButtonNegative).open();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results or results without data change nothing. The returned list replaces the
        // matching service's whole commission list.
        if (resultCode == RESULT_OK && data != null) {
            ArrayList<CommissionDetail> packageList = (ArrayList<CommissionDetail>) data.getSerializableExtra("PackageList");
            String serviceId = data.getStringExtra("ServiceID");
            // Replace the service's commission list with the edited one and mark it as modified
            int serviceIndex = findServiceIndex(serviceId);

            // Unknown service ids are ignored, and a service edited twice is recorded only once.
            if (serviceIndex > -1) {
                OperatorCommissions programService = serviceGroups.get(serviceIndex);
                programService.commissions = packageList;
                serviceGroups.set(serviceIndex, programService);
                if (!modifiedServiceIds.contains(serviceIndex)) {
                    modifiedServiceIds.add(serviceIndex);
                }

                servicesAdapter.notifyDataSetChanged();
            }
        }
    }

    public final int findServiceIndex(String serviceId) {
        for (int i = 0; i < serviceGroups.size(); i++) {
            // Linear search that compares each group's operator value with the id and returns -1
            // when there is no match.
            if(serviceGroups.get(i).operator.value.equals(serviceId)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final void onBackPressed() {
        // With recorded modifications, back opens a confirmation dialog instead of leaving; with
        // none, it leaves at once.
        if (modifiedServiceIds.size() > 0) {
            DialogButton dialogButtonPositive = new DialogButton(getResources().getString(R.string.yes), R.drawable.ic_baseline_check_30, new CallbackAdapter(this, 15), 2);
            DialogButton dialogButtonNegative = new DialogButton(getResources().getString(R.string.no), R.drawable.ic_baseline_close_24, new PackageSaver(this, 0), 2);
            new ConfirmDialog(EditPackage.this, getResources().getString(R.string.cancel), getResources().getString(R.string.unsaved_message), false, dialogButtonPositive, dialogButtonNegative).open();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onItemSelected(String result, boolean isError) {
        if (!isError) {
            // compareTo compares Integer values, whereas == on Integer objects would compare
            // references.
            if (requestType.compareTo(REQUEST_LOAD) == 0) {
                // Starting a fresh list means a second load cannot duplicate groups.
                serviceGroups = new ArrayList<>();
                try {
                    // Each element is one commission row, and rows are grouped by service_id; for
                    // example, rows with service ids A, B, A give two groups, and A holds two
                    // rows.
                    JSONArray array = new JSONArray(result);

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);

                        String details_id = jsonObject.getString("details_id");
                        jsonObject.getString("operator_id");
                        jsonObject.getString("package_id");
                        String operator_name = jsonObject.getString("operator_name");
                        String status = jsonObject.getString("status");
                        String self_commission = jsonObject.getString("self_commission");
                        String self_type = jsonObject.getString("self_type");
                        String self_flat_percent = jsonObject.getString("self_flat_percent");
                        String commission_surcharge = jsonObject.getString("commission_surcharge");
                        String service_id = jsonObject.getString("service_id");
                        String service = jsonObject.getString("service");
                        String type = jsonObject.getString("type");
                        String is_flat_percent = jsonObject.getString("is_flat_percent");
                        String icon = jsonObject.getString("icon");

                        FlagEntry s = new FlagEntry(service, true, service_id);
                        CommissionDetail d = new CommissionDetail(details_id, operator_name, status, self_commission, self_type, self_flat_percent, commission_surcharge, type, is_flat_percent, icon);
                        int serviceIndex = findServiceIndex(service_id);

                        if (serviceIndex > -1) {
                            OperatorCommissions serviceGroup = serviceGroups.get(serviceIndex);
                            ArrayList<CommissionDetail> list = serviceGroup.commissions;
                            list.add(d);
                            serviceGroup.commissions = list;
                            serviceGroups.set(serviceIndex, serviceGroup);
                        } else {
                            ArrayList<CommissionDetail> pcList = new ArrayList<>();
                            pcList.add(d);
                            OperatorCommissions pc = new OperatorCommissions(s, pcList);
                            serviceGroups.add(pc);
                        }
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }

                // A new adapter is built on each load over the freshly filled serviceGroups list.
                servicesAdapter = new RecordListAdapter(EditPackage.this, this, R.layout.edit_package_view, serviceGroups, 16);
                servicesList.setAdapter(servicesAdapter);
            } else if (requestType.compareTo(REQUEST_UPDATE) == 0) {
                // On success the screen shows a toast and closes. On FAILED it shows a toast and
                // stays open. Any other reply does nothing.
                if (result.equals(ResponseCode.SUCCESS.toString())) {
                    AppUtils.showToast(this, MessageType.SUCCESS, getResources().getString(R.string.package_updated_successfully));
                    finish();
                } else if (result.equals(ResponseCode.FAILED.toString())) {
                    AppUtils.showToast(EditPackage.this, MessageType.ERROR, getResources().getString(R.string.failed_to_update_package));
                }
            }
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Routing Up through onBackPressed applies the unsaved-changes prompt to it as well.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}

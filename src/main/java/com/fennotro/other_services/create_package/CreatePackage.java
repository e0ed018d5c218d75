/*
 * Form for creating a package, or renaming one passed in, by choosing a name and a customer type.
 * onCreate fills the customer-type dropdown and, when both the Package and isEdit extras are
 * present, pre-fills the form from the existing package. onAddClick validates the form; a rename
 * goes straight to createPackage, while a new package first opens a yes/no confirmation dialog.
 * createPackage maps the chosen label to a numeric code and sends the name, the type and, for
 * renames, the package id. onItemSelected turns the reply code into a toast and, on success,
 * returns RESULT_OK.
 */
package com.fennotro.other_services.create_package;

import buttons.DialogButton;

import validation.ValidationUtils;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.u4_2;

import com.google.android.material.textfield.TextInputEditText;
import com.paybillnew.R;

import app.callbacks.ActionCallback;

import app.errors.FormUtils;

import app.errors.InputUtils;

import app.errors.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;

import app.util2.CallbackAdapter;
import app.util2.ApiUrls;
import app.util2.PackageItem;
import app.util2.AppUtils;
import app.util2.ResponseCode;
import app.util2.SelectionListener;
import app.util2.MessageType;

import dialogs.ConfirmDialog;

import app.ui2.FilterableListAdapter;

public class CreatePackage extends AppCompatActivity implements SelectionListener {

    public AutoCompleteTextView customerTypeInput;
    public TextInputEditText packageNameInput;
    /**
     * True only when the launching Intent asks for a rename; it switches the title and button text
     * and adds package_id to the request.
     */
    public Boolean isEdit = false;
    public PackageItem existingPackage;
    public Button addButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_package);
        getSupportActionBar().setTitle(R.string.create_package);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        packageNameInput = findViewById(R.id.txtPackageName);
        customerTypeInput = findViewById(R.id.txtCustomerType);
        addButton = findViewById(R.id.btnAdd);

        // Names are forced to upper case and capped at 25 characters as they are typed.
        packageNameInput.setFilters(new InputFilter[] {new InputFilter.AllCaps(), new InputFilter.LengthFilter(25)});

        ArrayList<String> ct = new ArrayList<>();
        ct.add(getResources().getString(R.string.customer));
        ct.add(getResources().getString(R.string.retailer));
        // The distributor choice is offered only to users whose customer id starts with "MD";
        // everyone else sees two choices.
        if (AppUtils.user.customerId.startsWith("MD")) {
            ct.add(getResources().getString(R.string.distributor));
        }

        FilterableListAdapter r_adp = new FilterableListAdapter(this, ct, 1);
        customerTypeInput.setAdapter(r_adp);

        Intent intent = getIntent();
        // Both extras must be present. The fields are pre-filled even when isEdit is false, but
        // the title and button change only when it is true.
        if (intent.hasExtra("Package") && intent.hasExtra("isEdit")) {
            existingPackage = (PackageItem) intent.getSerializableExtra("Package");
            isEdit = intent.getBooleanExtra("isEdit", false);
            packageNameInput.setText(existingPackage.name);
            // Stored codes map to labels as 6 for customer, 5 for retailer and 4 for distributor;
            // any other code leaves the field empty.
            if (existingPackage.customerType.equals(String.valueOf(6))) {
                customerTypeInput.setText(R.string.customer);
            } else if (existingPackage.customerType.equals(String.valueOf(5))) {
                customerTypeInput.setText(R.string.retailer);
            } else if (existingPackage.customerType.equals(String.valueOf(4))) {
                customerTypeInput.setText(R.string.distributor);
            }
            if (isEdit) {
                getSupportActionBar().setTitle(R.string.rename_package);
                addButton.setText(R.string.rename);
            }
        }

        ViewUtils.applyTouchEffect(addButton);
    }

    public void onAddClick(View v) {
        Boolean result = true;
        // The name is checked first, so an empty name shows its own error and the customer type is
        // not checked in that pass.
        if (ValidationUtils.isTextEqual(packageNameInput, "")) {
            result = false;
            packageNameInput.setError(getResources().getString(R.string.please_enter_package_name));
            packageNameInput.requestFocus();
        } else if (customerTypeInput.getText().toString().trim().equals("")) {
            result = false;
            AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.please_select_customer_type));
        }

        if (result) {
            // Renames skip confirmation and send at once, while a new package opens a yes/no
            // dialog first.
            if (isEdit) {
                createPackage();
            } else {
                DialogButton dialogButtonPositive = new DialogButton(getResources().getString(R.string.yes), R.drawable.ic_baseline_check_30, new ActionCallback(this, 19), 2);
                DialogButton dialogButtonNegative = new DialogButton(getResources().getString(R.string.no), R.drawable.ic_baseline_close_24, new CallbackAdapter(this, 14), 2);
                new ConfirmDialog(this, getResources().getString(R.string.create_package), getResources().getString(R.string.are_you_sure_you_want_to_create), false, dialogButtonPositive, dialogButtonNegative).open();
            }
        }
    }

    public final void createPackage() {
        HashMap<String, String> data = new HashMap<>();
        // package_name is added through FormUtils, while the other values are encrypted here with
        // AppUtils.encrypt.
        FormUtils.putHashedEditTextValue(this.packageNameInput, data, "package_name");
        String customerType = InputUtils.getTrimmedText(this.customerTypeInput);
        // Reverses the onCreate mapping by comparing against the localized strings; for example,
        // choosing the retailer label gives 5. Text that matches no label, such as free typing in
        // the AutoCompleteTextView, gives 0.
        int ct = customerType.equals(getResources().getString(R.string.customer)) ? 6 : customerType.equals(getResources().getString(R.string.retailer)) ? 5 : customerType.equals(getResources().getString(R.string.distributor)) ? 4 : 0;
        data.put("customer_type", AppUtils.encrypt(String.valueOf(ct)));
        if (isEdit) {
            // Only renames add package_id to the request.
            data.put("package_id", AppUtils.encrypt(existingPackage.id));
        }

        new u4_2(this, this, ApiUrls.CREATE_PACKAGE, data, this, Boolean.TRUE).b();
    }

    @Override
    public final void onItemSelected(String result, boolean isError) {
        // The reply is compared only against ResponseCode values, so any other reply shows nothing
        // and leaves the screen open.
        if (result.equals(ResponseCode.SUCCESS.toString())) {
            if (isEdit) {
                AppUtils.showToast(this, MessageType.SUCCESS, getResources().getString(R.string.package_renamed_successfully));
            } else {
                AppUtils.showToast(this, MessageType.SUCCESS, getResources().getString(R.string.package_created_successfully));
            }
            // The returned Intent carries no extras, so the RESULT_OK code alone tells the caller
            // that the request succeeded.
            setResult(RESULT_OK, new Intent(CreatePackage.this, Packages.class));
            finish();
        } else if (result.equals(ResponseCode.FAILED.toString())) {
            if (isEdit) {
                AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.failed_to_rename_package));
            } else {
                AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.failed_to_create_package));
            }
        } else if (result.equals(ResponseCode.LIMIT_EXCEEDED.toString())) {
            AppUtils.showToast(this, MessageType.WARNING, getResources().getString(R.string.package_limit_error));
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up behaves the same as the back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}

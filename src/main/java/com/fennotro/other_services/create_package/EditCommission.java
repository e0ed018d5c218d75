/*
 * Edits one operator's commission row inside a package. It shows the package's own commission with
 * a percent or rupee unit, and lets the user set the given value, the commission or surcharge
 * type, percent or flat mode, and active status. onCreate copies the CommissionDetail from the
 * Intent into the text fields and radio buttons. onOkClick compares the given value with the
 * package's own value only when the chosen type and mode match the package's own. It then writes
 * the choices back into the same CommissionDetail and returns it with RESULT_OK.
 */
package com.fennotro.other_services.create_package;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.paybillnew.R;

import app.errors.ViewUtils;

import java.math.BigDecimal;

import app.util2.StateConstants;
import app.util2.CommissionDetail;
import app.util2.ErrorCodes;
import app.util2.ResultCodes;

public class EditCommission extends AppCompatActivity {

    public RadioButton commissionRadio, surchargeRadio, percentRadio, flatRadio, activeRadio, deactiveRadio;
    public TextInputEditText commissionInput, givenCommissionInput;
    public Button okButton;
    public TextInputLayout commissionLayout, givenCommissionLayout;
    /**
     * Set only from the PackageDetails extra; onOkClick reads it directly, so this screen must be
     * launched with that extra.
     */
    public CommissionDetail packageDetails;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_commission);
        getSupportActionBar().setTitle(R.string.edit_package);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        commissionLayout = findViewById(R.id.txtIpCommission);
        commissionInput = findViewById(R.id.txtCommission);
        givenCommissionInput = findViewById(R.id.txtGivenCommission);

        commissionRadio = findViewById(R.id.rbCommission);
        surchargeRadio = findViewById(R.id.rbSurcharge);
        percentRadio = findViewById(R.id.rbPercent);
        flatRadio = findViewById(R.id.rbFlat);
        activeRadio = findViewById(R.id.rbActive);
        deactiveRadio = findViewById(R.id.rbDeactive);

        okButton = findViewById(R.id.btnOk);
        givenCommissionLayout = findViewById(R.id.txtIpGivenCommission);

        Intent intent = getIntent();
        if (intent.hasExtra("PackageDetails")) {
            packageDetails = (CommissionDetail) intent.getSerializableExtra("PackageDetails");
            getSupportActionBar().setTitle(packageDetails.operatorName);
            // Throughout this class, ResultCodes.VALUE_ONE stands for commission and VALUE_TWO for
            // surcharge, both for selfType and for type.
            if (packageDetails.selfType.equals(ResultCodes.VALUE_ONE.toString())) {
                commissionLayout.setHint(getResources().getString(R.string.commission));
            } else if (packageDetails.selfType.equals(ResultCodes.VALUE_TWO.toString())) {
                commissionLayout.setHint(getResources().getString(R.string.surcharge));
            }
            // The own commission is shown with its unit: percent mode gives for example "2.5 %",
            // and flat mode puts the rupee string before the number. Any other mode leaves the
            // field empty.
            String comm = "";
            if (packageDetails.selfFlatPercent.equals(StateConstants.FIRST.toString())) {
                comm = packageDetails.selfCommission + " %";
            } else if (packageDetails.selfFlatPercent.equals(StateConstants.SECOND.toString())) {
                comm = getResources().getString(R.string.rupee) + " " + packageDetails.selfCommission;
            }
            commissionInput.setText(comm);
            givenCommissionInput.setText(packageDetails.commissionSurcharge);
            if (packageDetails.type.equals(ResultCodes.VALUE_ONE.toString())) {
                commissionRadio.setChecked(true);
                givenCommissionLayout.setHint(getResources().getString(R.string.given_commission));
            } else if (packageDetails.type.equals(ResultCodes.VALUE_TWO.toString())) {
                surchargeRadio.setChecked(true);
                givenCommissionLayout.setHint(getResources().getString(R.string.given_surcharge));
            }
            // StateConstants.FIRST means percent and SECOND means flat, both for the package's own
            // mode and for the given one.
            if (packageDetails.isFlatPercent.equals(StateConstants.FIRST.toString())) {
                percentRadio.setChecked(true);
            } else if (packageDetails.isFlatPercent.equals(StateConstants.SECOND.toString())) {
                flatRadio.setChecked(true);
            }
            // Status uses ErrorCodes constants rather than ResultCodes: VALUE_ONE means active and
            // VALUE_TWO means deactive.
            if (packageDetails.status.equals(ErrorCodes.VALUE_ONE.toString())) {
                activeRadio.setChecked(true);
            } else if (packageDetails.status.equals(ErrorCodes.VALUE_TWO.toString())) {
                deactiveRadio.setChecked(true);
            }
        }

        ViewUtils.applyTouchEffect(okButton);
    }

    public void onOkClick(View v) {
        Boolean result = false;

        BigDecimal amount, commission;
        // Values that cannot be parsed fall back to zero, so an empty given field is compared as
        // 0.
        try {
            amount = new BigDecimal(packageDetails.selfCommission);
        } catch (Exception e) {
            amount = BigDecimal.ZERO;
        }
        try {
            commission = new BigDecimal(givenCommissionInput.getText().toString().trim());
        } catch (Exception e) {
            commission = BigDecimal.ZERO;
        }

        // Reads the chosen type and mode using the same codes stored in CommissionDetail, or "0"
        // when no radio button is checked.
        String commissionSurcharge = "0";
        if (commissionRadio.isChecked()) {
            commissionSurcharge = ResultCodes.VALUE_ONE.toString();
        } else if (surchargeRadio.isChecked()) {
            commissionSurcharge = ResultCodes.VALUE_TWO.toString();
        }

        String percentFlat = "0";
        if (percentRadio.isChecked()) {
            percentFlat = StateConstants.FIRST.toString();
        } else if (flatRadio.isChecked()) {
            percentFlat = StateConstants.SECOND.toString();
        }

        // Limits apply only when the chosen type and mode match the package's own; otherwise the
        // value is accepted without comparison. A given commission may not exceed the own value,
        // so own 2.5 with given 3 fails. A given surcharge may not be lower, so own 10 with given
        // 8 fails.
        if (packageDetails.selfType.equals(commissionSurcharge) && packageDetails.selfFlatPercent.equals(percentFlat)) {
            if (commissionSurcharge.equals(ResultCodes.VALUE_ONE.toString()) && commission.compareTo(amount) == 1) {
                givenCommissionInput.setError(getResources().getString(R.string.commission_message));
                givenCommissionInput.requestFocus();
            } else if (commissionSurcharge.equals(ResultCodes.VALUE_TWO.toString()) && commission.compareTo(amount) == -1) {
                givenCommissionInput.setError(getResources().getString(R.string.surcharge_message));
                givenCommissionInput.requestFocus();
            } else {
                result = true;
            }
        } else {
            result = true;
        }
        if (result) {
            String gc = "0";
            try {
                // The value is stored in plain form without trailing zeros: "2.50" becomes "2.5",
                // "100" stays "100" thanks to toPlainString, and unparseable input becomes "0".
                gc = new BigDecimal(givenCommissionInput.getText().toString().trim()).stripTrailingZeros().toPlainString();
            } catch (Exception e) {
                gc = "0";
            }
            packageDetails.commissionSurcharge = gc;

            // Uses the same radio-to-code mapping as the check above, now written into
            // packageDetails.
            String cs = "0";
            if (commissionRadio.isChecked()) {
                cs = ResultCodes.VALUE_ONE.toString();
            } else if (surchargeRadio.isChecked()) {
                cs = ResultCodes.VALUE_TWO.toString();
            }
            packageDetails.type = cs;

            String pf = "0";
            if (percentRadio.isChecked()) {
                pf = StateConstants.FIRST.toString();
            } else if (flatRadio.isChecked()) {
                pf = StateConstants.SECOND.toString();
            }
            packageDetails.isFlatPercent = pf;

            // If neither status radio button is checked, "0" is stored.
            String ff = "0";
            if (activeRadio.isChecked()) {
                ff = ErrorCodes.VALUE_ONE.toString();
            } else if (deactiveRadio.isChecked()) {
                ff = ErrorCodes.VALUE_TWO.toString();
            }
            packageDetails.status = ff;

            // The edited object is returned under the PackageDetails key, with RESULT_OK marking
            // the edit as confirmed.
            Intent intent = new Intent(EditCommission.this, EditPackageDetails.class);
            intent.putExtra("PackageDetails", packageDetails);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up behaves like back, which leaves the result unset, so the caller receives no edit.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}

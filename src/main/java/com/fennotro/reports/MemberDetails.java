/*
 * Loads and shows the full profile of one downline member, identified by the customer_id extra.
 * onCreate binds the views and, only when that extra is present, sends it encrypted as
 * downline_customer with ApiUrls.MEMBER_DETAILS to u4_2. onItemSelected, the SelectionListener
 * callback, reads a single JSON object and starts an OutTimeTask for the photo when a file name is
 * given. It maps coded fields (KYC status, gender, marital status, nominee relation) to labels and
 * colours before filling the text views, and on an error flag it changes nothing.
 */
package com.fennotro.reports;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.u4_2;

import compat.ColorCompat;
import app.handlers.AppConfig;
import tasks.OutTimeTask;
import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.Relation;
import app.util2.SelectionListener;
import app.util2.ServiceTypeCodes;

import com.paybillnew.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class MemberDetails extends AppCompatActivity implements SelectionListener {

    public ImageView ivPhoto;
    public TextView tvMemberName, tvBusinessName, tvDisplayID, tvMobileNumber, tvEmail, tvKYCStatus;
    public TextView tvBirthDate, tvGender, tvMaritalStatus, tvOccupation, tvNomineeName, tvNomineeRelation;
    public TextView tvAddress, tvLandmark, tvVillage, tvTaluka, tvDistrict, tvState, tvPincode, tvAadhaarNumber, tvPANNumber;
    public TextView tvParent, tvWalletBalance;
    public LinearLayout kyc_layout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_details);
        getSupportActionBar().setTitle(R.string.member_details);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ivPhoto = findViewById(R.id.ivPhoto);
        tvMemberName = findViewById(R.id.tvMemberName);
        tvBusinessName = findViewById(R.id.tvBusinessName);
        tvDisplayID = findViewById(R.id.tvDisplayID);
        tvMobileNumber = findViewById(R.id.tvMobileNumber);
        tvEmail = findViewById(R.id.tvEmail);
        tvKYCStatus = findViewById(R.id.tvKYCStatus);
        kyc_layout = findViewById(R.id.kyc_layout);

        tvBirthDate = findViewById(R.id.tvBirthDate);
        tvGender = findViewById(R.id.tvGender);
        tvMaritalStatus = findViewById(R.id.tvMaritalStatus);
        tvOccupation = findViewById(R.id.tvOccupation);
        tvNomineeName = findViewById(R.id.tvNomineeName);
        tvNomineeRelation = findViewById(R.id.tvNomineeRelation);

        tvAddress = findViewById(R.id.tvAddress);
        tvLandmark = findViewById(R.id.tvLandmark);
        tvVillage = findViewById(R.id.tvVillage);
        tvTaluka = findViewById(R.id.tvTaluka);
        tvDistrict = findViewById(R.id.tvDistrict);
        tvState = findViewById(R.id.tvState);
        tvPincode = findViewById(R.id.tvPincode);

        tvAadhaarNumber = findViewById(R.id.tvAadhaarNumber);
        tvPANNumber = findViewById(R.id.tvPANNumber);

        tvParent = findViewById(R.id.tvParent);
        tvWalletBalance = findViewById(R.id.tvWalletBalance);

        Intent i = getIntent();
        // Without customer_id no request is made, and the screen shows only the layout's defaults.
        if (i.hasExtra("customer_id")) {

            String customer_id = i.getStringExtra("customer_id");
            HashMap<String, String> data = new HashMap<>();
            data.put("downline_customer", AppUtils.encrypt(customer_id));

            new u4_2(this, this, ApiUrls.MEMBER_DETAILS, data, this, Boolean.TRUE).b();
        }
    }

    @Override
    public final void onItemSelected(String response, boolean isError) {
        // An error response is ignored; no view changes.
        if (!isError) {
            try {
                JSONObject jsonObject = new JSONObject(response);

                // All fields are read before any view is touched, so a single missing key throws
                // to the outer catch and leaves the whole screen unfilled.
                String photo_file = jsonObject.getString("photo_file");
                String first_name = jsonObject.getString("first_name");
                String middle_name = jsonObject.getString("middle_name");
                String last_name = jsonObject.getString("last_name");
                String business_name = jsonObject.getString("business_name");
                String customer_display_id = jsonObject.getString("customer_display_id");
                String mobile = jsonObject.getString("mobile");
                String email = jsonObject.getString("email");
                String kyc_status = jsonObject.getString("kyc_status");
                String date_of_birth = jsonObject.getString("date_of_birth");
                String gender = jsonObject.getString("gender");
                String marital_status = jsonObject.getString("marital_status");
                String occupation = jsonObject.getString("occupation");
                String nominee_name = jsonObject.getString("nominee_name");
                String nominee_relation = jsonObject.getString("nominee_relation");
                String address = jsonObject.getString("address");
                String landmark = jsonObject.getString("landmark");
                String village = jsonObject.getString("village");
                String taluka = jsonObject.getString("taluka");
                String district = jsonObject.getString("district");
                String state = jsonObject.getString("state");
                String pincode = jsonObject.getString("pincode");
                String aadhaar_number = jsonObject.getString("aadhaar_number");
                String pan_number = jsonObject.getString("pan_number");
                String upline = jsonObject.getString("upline");
                String wallet_balance = jsonObject.getString("wallet_balance");

                // An empty photo_file skips the OutTimeTask. Otherwise the name is appended to
                // AppConfig.IMAGE_BASE_URL and passed to a task that is given this activity.
                if (!photo_file.equals("")) {
                    OutTimeTask task = new OutTimeTask(this);
                    task.execute(new String[]{AppConfig.IMAGE_BASE_URL + photo_file});
                }

                // Parts are joined with single spaces, so an empty middle name leaves two spaces
                // between the first and last names.
                tvMemberName.setText(first_name + " " + middle_name + " " + last_name);
                tvBusinessName.setText(business_name);
                tvDisplayID.setText(customer_display_id);
                tvMobileNumber.setText(mobile);
                tvEmail.setText(email);
                // kyc_status is matched against the string forms of ServiceTypeCodes PENDING,
                // VERIFIED and REJECTED. Each branch puts one colour on both the layout background
                // and the text, plus its own label and icon. Any other value leaves the KYC views
                // as the layout defines them.
                if (kyc_status.equals(ServiceTypeCodes.PENDING.toString())) {
                    int color = ColorCompat.getColor(MemberDetails.this, R.color.yellow);
                    kyc_layout.setBackgroundColor(color);
                    tvKYCStatus.setTextColor(color);
                    tvKYCStatus.setText("KYC Pending");
                    tvKYCStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_baseline_access_time_yellow_24,0,0,0);
                } else if (kyc_status.equals(ServiceTypeCodes.VERIFIED.toString())) {
                    int color = ColorCompat.getColor(MemberDetails.this, R.color.green);
                    kyc_layout.setBackgroundColor(color);
                    tvKYCStatus.setTextColor(color);
                    tvKYCStatus.setText("KYC Verified");
                    tvKYCStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_baseline_check_circle_green_24,0,0,0);
                } else if (kyc_status.equals(ServiceTypeCodes.REJECTED.toString())) {
                    int color = ColorCompat.getColor(MemberDetails.this, android.R.color.holo_red_dark);
                    kyc_layout.setBackgroundColor(color);
                    tvKYCStatus.setTextColor(color);
                    tvKYCStatus.setText("KYC Rejected");
                    tvKYCStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_baseline_cancel_red_24,0,0,0);
                }

                // The birth date is reordered from yyyy-MM-dd to dd/MM/yyyy inside its own try. A
                // bad date therefore leaves only tvBirthDate unchanged, and the remaining fields
                // are still filled.
                try {
                    Date d = new SimpleDateFormat("yyyy-MM-dd").parse(date_of_birth);
                    String str = new SimpleDateFormat("dd/MM/yyyy").format(d);
                    tvBirthDate.setText(str);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Gender codes 1, 2 and 3 map to MALE, FEMALE and OTHER; any other code leaves the
                // view unset.
                if (gender.equals("1")) {
                    tvGender.setText("MALE");
                } else if (gender.equals("2")) {
                    tvGender.setText("FEMALE");
                } else if (gender.equals("3")) {
                    tvGender.setText("OTHER");
                }

                // Only 1 (MARRIED) and 2 (UNMARRIED) are recognised; other codes leave the view
                // untouched.
                if (marital_status.equals("1")) {
                    tvMaritalStatus.setText("MARRIED");
                } else if (marital_status.equals("2")) {
                    tvMaritalStatus.setText("UNMARRIED");
                }

                tvOccupation.setText(occupation);
                tvNomineeName.setText(nominee_name);
                // The nominee relation arrives as a code and is shown as the label
                // Relation.labelForCode returns for it.
                tvNomineeRelation.setText(Relation.labelForCode(nominee_relation));

                tvAddress.setText(address);
                tvLandmark.setText(landmark);
                tvVillage.setText(village);
                tvTaluka.setText(taluka);
                tvDistrict.setText(district);
                tvState.setText(state);
                tvPincode.setText(pincode);

                tvAadhaarNumber.setText(aadhaar_number);
                tvPANNumber.setText(pan_number);

                tvParent.setText(upline);

                BigDecimal bigDecimal;
                try {
                    // An unparsable balance shows as zero rather than aborting the screen.
                    bigDecimal = new BigDecimal(wallet_balance);
                } catch (Exception e) {
                    bigDecimal = BigDecimal.ZERO;
                }
                // Rounds half up to two places, e.g. 1250.5 becomes 1250.50 and 10.125 becomes
                // 10.13; toPlainString then keeps large values out of exponent form.
                bigDecimal = bigDecimal.setScale(2, RoundingMode.HALF_UP);

                tvWalletBalance.setText(getResources().getString(R.string.rupee) + " " + bigDecimal.toPlainString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}

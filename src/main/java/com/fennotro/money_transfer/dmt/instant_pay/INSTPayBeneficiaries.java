/*
 * Shows one remitter's beneficiary list, with a usage bar built from the remitter's transfer
 * limits. onCreate fills the sender header and limits from nine required intent extras and starts
 * a list request. onItemSelected parses a JSON array of beneficiaries, filters it by the bank_mt
 * and upi_mt flags and passes it to showBeneficiaries. After a child screen returns RESULT_OK or a
 * capture result arrives, fetchBeneficiaries asks again for remitter details by the displayed
 * mobile number, and onBeneficiariesLoaded replaces the list and limits. The beneficiaries field
 * is shared by these paths, and each one overwrites it.
 */
package com.fennotro.money_transfer.dmt.instant_pay;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.u4_2;
import androidx.appcompat.widget.x_2;

import app.capture.CaptureCallback;
import app.listeners.SearchFilterListener;
import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.ResponseCodes;
import app.util2.SelectionListener;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.paybillnew.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

import moneytransfer.ui.BeneficiaryClickListener;
import moneytransfer.ui.MultiTypeAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import instpay.BeneficiaryResultListener;
import beneficiary.InstPayBeneficiary;

public class INSTPayBeneficiaries extends AppCompatActivity implements BeneficiaryResultListener, SelectionListener, CaptureCallback {

    public static final int DEFAULT_VALUE = 0;
    public SearchView searchView;
    public ListView listView;
    public FloatingActionButton addButton;
    public TextView senderName, mobileNumber, availableText, utilizedText, limitText, countText;
    /**
     * The list behind the ListView. onCreate, onBeneficiariesLoaded and onItemSelected each
     * replace it wholesale rather than appending to it.
     */
    public ArrayList<InstPayBeneficiary> beneficiaries = new ArrayList<>();
    public ProgressBar progressBar;
    public RelativeLayout emptyView;
    /**
     * Set from the "remitter_id" extra in onCreate, and stays empty when any of the required
     * extras is missing.
     */
    public String remitterId = "";
    /**
     * bankMt and upiMt choose the filter in onItemSelected, and verified holds the last result
     * passed to onResult.
     */
    public Boolean bankMt = false, upiMt = false, verified = false;

    @Override
    public final void onBeneficiariesLoaded(String statusCode, String remitterId, String responseMessage, String remitterName, String mobileNumber, String transLimit, String totalUsedLimit, String remainingLimit, ArrayList beneficiaries, String impsStatus, String neftStatus) {
        // Acts only when the status equals ResponseCodes.code48 and the message is exactly "1".
        // Any other response leaves the list and limits as they were. transLimit is passed as the
        // total and totalUsedLimit as the consumed amount.
        if (statusCode.equals(ResponseCodes.code48.toString()) && responseMessage.equals("1")) {
            this.beneficiaries = beneficiaries;

            // Populate data
            updateLimits(remainingLimit, transLimit, totalUsedLimit);
            showBeneficiaries(this.beneficiaries);
        }
    }

    @Override
    public final void onItemSelected(String response, boolean isError) {
        if (!isError) {
            try {
                // A fresh list is assigned before parsing. If getString throws on a missing key,
                // the field keeps only the entries added so far, while the ListView still shows
                // the previous adapter.
                beneficiaries = new ArrayList<>();

                // Convert JSON response to a JSONArray
                JSONArray jsonArrayResponse = new JSONArray(response);

                // Loop through the JSONArray to extract beneficiaries
                for (int i = 0; i < jsonArrayResponse.length(); i++) {
                    // Get each beneficiary as a JSONObject
                    JSONObject beneficiaryResponse = jsonArrayResponse.getJSONObject(i);

                    // Extract fields
                    String beneId = beneficiaryResponse.getString("id");
                    String customerId = beneficiaryResponse.getString("customer_id"); // Unused
                    String beneName = beneficiaryResponse.getString("bene_name");
                    String accountNumber = beneficiaryResponse.getString("account_number");
                    String ifsc = beneficiaryResponse.getString("ifsc");
                    String bank = beneficiaryResponse.getString("bank");
                    String customerMobile = beneficiaryResponse.getString("customer_mobile");
                    String senderMobile = beneficiaryResponse.getString("sender_mobile"); // Unused
                    String status = beneficiaryResponse.getString("status"); // Unused

                    InstPayBeneficiary beneficiary = new InstPayBeneficiary(
                            beneId,
                            beneName,
                            customerMobile,
                            accountNumber,
                            bank,
                            ifsc
                    );
                    // bankMt is tested first, so when both flags are true the bank filter wins.
                    // With bankMt, only entries whose bank is neither empty nor the text "null"
                    // are kept. With upiMt, only entries with such a blank bank are kept, and with
                    // neither flag every entry is kept. For example, an entry with bank "null" is
                    // dropped under bankMt and kept under upiMt.
                    if (bankMt) {
                        if (!bank.equals("null") && !bank.equals("")) {
                            beneficiaries.add(beneficiary);
                        }
                    } else {
                        if (upiMt) {
                            if (bank.equals("null") || bank.equals("")) {
                                beneficiaries.add(beneficiary);
                            }
                        } else {
                            beneficiaries.add(beneficiary);
                        }
                    }
                }

                showBeneficiaries(beneficiaries);

            } catch (Exception e) {
                // A response that is not a JSON array ends here before anything is shown, and the
                // failure is only logged.
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instpay_beneficiaries);
        getSupportActionBar().setTitle(R.string.select_beneficiary);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        searchView = findViewById(R.id.txtSearch);
        listView = findViewById(R.id.lvBeneficiaries);
        addButton = findViewById(R.id.fabAdd);
        senderName = findViewById(R.id.tvSenderName);
        mobileNumber = findViewById(R.id.tvMobileNumber);
        availableText = findViewById(R.id.tvAvailable);
        utilizedText = findViewById(R.id.tvUtilized);
        limitText = findViewById(R.id.tvLimit);
        progressBar = findViewById(R.id.progressBarCircle);
        countText = findViewById(R.id.tvCount);
        emptyView = findViewById(R.id.empty_view);

        // The search view and the add button both use BeneficiaryClickListener, told apart only by
        // the second argument.
        searchView.setOnClickListener(new BeneficiaryClickListener(this, 0));

        Intent intent = getIntent();
        // All nine extras must be present. If any is missing, the header, the limits and the list
        // request are all skipped, but the click and search listeners below are still attached.
        if (intent.hasExtra("name") && intent.hasExtra("mobile") && intent.hasExtra("total") && intent.hasExtra("consumed") && intent.hasExtra("remaining") && intent.hasExtra("beneficiaryList") && intent.hasExtra("imps") && intent.hasExtra("neft") && intent.hasExtra("remitter_id")) {

            String name = intent.getStringExtra("name");
            String mobile = intent.getStringExtra("mobile");
            String total = intent.getStringExtra("total");
            String consumed = intent.getStringExtra("consumed");
            String remaining = intent.getStringExtra("remaining");
            // Stored without being shown, since onCreate never calls showBeneficiaries.
            beneficiaries = (ArrayList) intent.getSerializableExtra("beneficiaryList");
            String imps = intent.getStringExtra("imps");
            String neft = intent.getStringExtra("neft");
            remitterId = intent.getStringExtra("remitter_id");

            senderName.setText(name);
            mobileNumber.setText(mobile);
            // The extras go in the order remaining, total, consumed, which is the order
            // updateLimits expects.
            updateLimits(remaining, total, consumed);

            // Passes ApiUrls.BENEFICIARY_LIST with an empty parameter map, and this activity as
            // both context and listener.
            x_2 task = new x_2(this, this, ApiUrls.BENEFICIARY_LIST, new HashMap(), this, true, 5);
            task.d();

            // The flags are read only when both keys are present, and only after the request above
            // has been started. onItemSelected applies whatever values they hold when it runs.
            if (intent.hasExtra("bank_mt") && intent.hasExtra("upi_mt")) {
                bankMt = intent.getBooleanExtra("bank_mt", false);
                upiMt = intent.getBooleanExtra("upi_mt", false);
            }
        }

        addButton.setOnClickListener(new BeneficiaryClickListener(this, 1));

        searchView.setOnQueryTextListener(new SearchFilterListener(this, 4));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either request code with RESULT_OK reloads the remitter details. A cancelled or other
        // result changes nothing.
        if (requestCode == 1234 && resultCode == RESULT_OK) {
            fetchBeneficiaries();
        } else if (requestCode == 1111 && resultCode == RESULT_OK) {
            fetchBeneficiaries();
        }
    }

    @Override
    public final void onResult(int status, Boolean result, Double latitude) {
        verified = result;
        fetchBeneficiaries();
    }

    public final void fetchBeneficiaries() {
        HashMap<String, String> postData = new HashMap<>();
        // The number comes from the mobileNumber label set in onCreate, so it is empty if the
        // required extras were missing. It is trimmed and encrypted before posting.
        postData.put("mobile_number", AppUtils.encrypt(mobileNumber.getText().toString().trim()));
        u4_2 apiRequest = new u4_2(this, this, ApiUrls.REMITTER_DETAILS, postData, this, true);
        apiRequest.b();
    }

    public final void updateLimits(String remaining, String total, String consumed) {
        try {
            // Each value starts at zero, and its own try replaces it only when parsing succeeds. A
            // null or non-numeric string such as "abc" therefore shows as 0 without stopping the
            // other two values.
            BigDecimal remainingLimit = BigDecimal.ZERO;
            BigDecimal consumedLimit = BigDecimal.ZERO;
            BigDecimal totalLimit = BigDecimal.ZERO;
            try {
                remainingLimit = new BigDecimal(remaining.trim());
            } catch (Exception ignored) {
            }
            try {
                consumedLimit = new BigDecimal(consumed.trim());
            } catch (Exception ignored) {
            }
            try {
                totalLimit = new BigDecimal(total.trim());
            } catch (Exception ignored) {
            }

            // The percentage keeps the scale of consumed. For example, "2500" of "25000" gives
            // 250000 / 25000 = 10, shown as "10%". A zero total shows as "0%" and the labels
            // are still filled in.
            BigDecimal usagePercentage = totalLimit.signum() == 0 ? BigDecimal.ZERO : consumedLimit.multiply(new BigDecimal(100)).divide(totalLimit, java.math.RoundingMode.HALF_UP);
            // intValue truncates: consumed "2725.0" of total "25000" gives 10.9, which becomes 10
            // for both the bar and the label.
            progressBar.setProgress(usagePercentage.intValue());
            countText.setText(usagePercentage.intValue() + "%");

            // stripTrailingZeros with toPlainString shows "2500.50" as "2500.5", and keeps "1000"
            // as "1000" rather than putting it in exponent form.
            availableText.setText(remainingLimit.stripTrailingZeros().toPlainString());
            limitText.setText(totalLimit.stripTrailingZeros().toPlainString());
            utilizedText.setText(consumedLimit.stripTrailingZeros().toPlainString());

        } catch (Exception e) {
            // Reached only if a view update throws, since each parse failure is already absorbed
            // above.
            e.printStackTrace();
        }
    }

    /**
     * A new MultiTypeAdapter is built on every call. setEmptyView makes emptyView appear whenever
     * the list given is empty.
     */
    public final void showBeneficiaries(ArrayList beneficiaries) {
        MultiTypeAdapter adapter = new MultiTypeAdapter(this, this, beneficiaries);
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
    }

}

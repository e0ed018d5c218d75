/*
 * Credits or debits one member's wallet and sends the server reply back to the screen that opened
 * it. onCreate fills in the member details, the funding options allowed by the is_credit and
 * is_debit flags and, when a commission applies, the commission card, all from intent extras.
 * onSubmitClick validates the chosen option and the amount, builds the encrypted request body and
 * posts it to the normal or DMT fund-transfer endpoint. onItemSelected returns the reply as the
 * "Response" extra with RESULT_OK and finishes; FundTransfer.onActivityResult is one caller that
 * reads it.
 */
package com.fennotro.other_services;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.u4_2;
import androidx.cardview.widget.CardView;

import com.google.android.material.textfield.TextInputEditText;
import com.paybillnew.R;
import com.fennotro.reports.MemberReport;

import app.handlers.SharedHelpers;
import app.handlers.TextChangeHandler;

import app.errors.ViewUtils;
import app.errors.WidgetUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.StateConstants;
import app.util2.SelectionListener;
import app.util2.MessageType;

import app.listeners.ItemClickDispatcher;

public class FundTransferRequest extends AppCompatActivity implements SelectionListener  {

    public TextView memberIdText, memberNameText, balanceLabel, balanceText, businessNameText;
    public TextInputEditText amountInput, remarkInput;
    public CheckBox advanceCheckBox;
    public Button submitButton;
    /**
     * Raw list of the allowed funding labels; it stays null if the required extras are missing.
     */
    public ArrayList fundingOptions;
    public AutoCompleteTextView fundingSpinner;
    public Boolean isCredit = false, isDebit = false, isDmtWallet = false;
    /**
     * Both come from the intent. balance is the plain string used for the deduction limit check,
     * and memberId is posted as downline_id.
     */
    public String memberId, balance;
    /**
     * Commission settings from the member row. An empty commissionType, or "1", means no
     * commission card and no surcharge on credits.
     */
    public String commissionType = "";
    public String commission = "";
    public String isPercent = "";
    public CardView commissionCard;

    public TextView percentText;
    public TextView commissionText;

    public LinearLayout recentTransactionsLayout;
    public TextView recentTransactionsLabel;

    /**
     * Decides which activity the result intent names; it is read only when the full set of extras
     * is present.
     */
    public Boolean isMemberReport = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_transfer_request);
        getSupportActionBar().setTitle(R.string.add_debit_fund);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        memberIdText = findViewById(R.id.tvMemberID);
        memberNameText = findViewById(R.id.tvMemberName);
        balanceLabel = findViewById(R.id.tvBalance);
        balanceText = findViewById(R.id.txtBalance);
        amountInput = findViewById(R.id.txtAmount);
        remarkInput = findViewById(R.id.txtOptionalMessage);
        advanceCheckBox = findViewById(R.id.cbIsCredit);
        submitButton = findViewById(R.id.btnSubmit);
        fundingSpinner = findViewById(R.id.txtSelectFunding);
        businessNameText = findViewById(R.id.tvBusinessName);
        commissionCard = findViewById(R.id.cvCommission);
        percentText = findViewById(R.id.tvPercent);
        commissionText = findViewById(R.id.tvCommission);

        recentTransactionsLayout = findViewById(R.id.recent_transaction_layout);
        recentTransactionsLabel = findViewById(R.id.tvRecentTransactions);

        remarkInput.addTextChangedListener(new TextChangeHandler(remarkInput, 7));

        balanceLabel.setText(getResources().getString(R.string.balance) + ":");

        Intent intent = getIntent();
        // All twelve extras must be present. If any one is missing, the member views stay blank,
        // the picker gets no adapter, and memberId and balance stay null.
        if(intent.hasExtra("ID") && intent.hasExtra("FirstName") && intent.hasExtra("LastName") && intent.hasExtra("Balance") && intent.hasExtra("DisplayID") && intent.hasExtra("is_credit") && intent.hasExtra("is_debit") && intent.hasExtra("is_dmt_wallet") && intent.hasExtra("BusinessName") && intent.hasExtra("commission_type") && intent.hasExtra("commission") && intent.hasExtra("is_percent")){
            memberIdText.setText(intent.getStringExtra("DisplayID"));
            memberNameText.setText(intent.getStringExtra("FirstName") + " " + intent.getStringExtra("LastName"));
            balanceText.setText("₹ " + intent.getStringExtra("Balance"));
            balance = intent.getStringExtra("Balance");
            memberId = intent.getStringExtra("ID");
            isCredit = intent.getBooleanExtra("is_credit", false);
            isDebit = intent.getBooleanExtra("is_debit", false);
            isDmtWallet = intent.getBooleanExtra("is_dmt_wallet", false);
            businessNameText.setText(intent.getStringExtra("BusinessName"));
            commissionType = intent.getStringExtra("commission_type");
            commission = intent.getStringExtra("commission");
            isPercent = intent.getStringExtra("is_percent");

            // The business name is filled in but kept hidden.
            businessNameText.setVisibility(View.GONE);

            // Options follow the flags. Credit alone gives one entry, both flags give add then
            // deduct, and neither leaves the picker empty.
            fundingOptions = new ArrayList();
            if(isCredit){
                fundingOptions.add(getResources().getString(R.string.add_funding));
            }
            if(isDebit){
                fundingOptions.add(getResources().getString(R.string.deduct_funding));
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.list_item, R.id.txt, fundingOptions);
            fundingSpinner.setAdapter(adapter);

            // The commission card shows only for a non-empty commission_type other than "1".
            if (!commissionType.equals("")) {
                if (!commissionType.equals("1")) {
                    commissionCard.setVisibility(View.VISIBLE);
                    // Percent commissions are displayed with trailing zeros stripped, so "2.50"
                    // becomes "(2.5%)"; an unparseable value shows "(0%)". Flat commissions are
                    // written as they are into commissionText, which onSubmitClick adds to
                    // credited amounts.
                    if (isPercent.equals(StateConstants.FIRST.toString())) {
                        BigDecimal commissionBigDecimal = BigDecimal.ZERO;
                        try {
                            commissionBigDecimal = new BigDecimal(commission);
                        } catch (Exception e) {
                            commissionBigDecimal = BigDecimal.ZERO;
                        }
                        percentText.setText("(" + commissionBigDecimal.stripTrailingZeros().toPlainString() + "%)");
                    } else {
                        commissionText.setText(commission);
                    }
                    // The amount watcher is registered only when the commission card is visible.
                    amountInput.addTextChangedListener(new TextChangeHandler(this, 15));
                } else {
                    commissionCard.setVisibility(View.GONE);
                }
            } else {
                commissionCard.setVisibility(View.GONE);
            }
            if(intent.hasExtra("isMemberReport")){
                isMemberReport = intent.getBooleanExtra("isMemberReport", false);
            }
        }
        fundingSpinner.setOnItemClickListener(new ItemClickDispatcher(this, 8));

        // Recent transactions stay hidden on this screen whatever the extras say.
        recentTransactionsLabel.setVisibility(View.GONE);
        recentTransactionsLayout.setVisibility(View.GONE);

        WidgetUtils.setup(submitButton);
    }

    public void onSubmitClick(View view) {
        // Unparseable or empty input counts as zero. A null balance also becomes 0.0, because
        // Double.parseDouble throws on null and the catch handles it.
        Double enteredAmount = 0.0, balance2 = 0.0;
        try{
            enteredAmount = Double.parseDouble(amountInput.getText().toString().trim());
        }catch (Exception e){
            enteredAmount = 0.0;
        }

        try{
            balance2 = Double.parseDouble(balance);
        }catch (Exception e){
            balance2 = 0.0;
        }

        String funding = ViewUtils.getTrimmedText(fundingSpinner);
        Boolean flag;

        // Checks run in order and stop at the first failure: the funding choice, then a positive
        // amount, then the balance limit.
        if(funding.equals("")){
            flag = false;
            AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.please_select_funding));
        }else if(enteredAmount.compareTo(0.0)<=0){
            flag = false;
            amountInput.setError(getResources().getString(R.string.please_enter_amount));
            amountInput.requestFocus();
        }else if(funding.equals(getResources().getString(R.string.deduct_funding)) && enteredAmount.compareTo(balance2) == 1){
            flag = false;
            AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.amount_should_be_less_than_or_equal_to_balance));
        }else{
            flag = true;
        }

        if(flag){
            HashMap<String, String> PostData = new HashMap<>();
            SharedHelpers.putHashedEditTextValue(remarkInput, PostData, "remark");
            // The checkbox becomes an is_advance flag of "1" or "0", encrypted like the other
            // request values.
            if(advanceCheckBox.isChecked()) {
                PostData.put("is_advance", AppUtils.encrypt("1"));
            } else {
                PostData.put("is_advance", AppUtils.encrypt("0"));
            }
            String amountToUse = "";
            // Credits post status "1". Anything else, which here can only be a deduction, posts
            // status "0" with the plain entered amount.
            if(ViewUtils.getTrimmedText(fundingSpinner).equals(getResources().getString(R.string.add_funding))) {
                PostData.put("status", AppUtils.encrypt("1"));
                if (!commissionType.equals("")) {
                    if (!commissionType.equals("1")) {
                        BigDecimal amount;
                        try {
                            amount = new BigDecimal(amountInput.getText().toString().trim());
                        } catch (Exception e) {
                            amount = BigDecimal.ZERO;
                        }
                        BigDecimal commissionValue;
                        try {
                            // The surcharge is read from the text currently shown in
                            // commissionText, not from the commission extra; text that does not
                            // parse adds nothing.
                            commissionValue = new BigDecimal(commissionText.getText().toString().trim());
                        } catch (Exception e) {
                            commissionValue = BigDecimal.ZERO;
                        }
                        // For example, an amount of "500" with commissionText "10.5" posts
                        // "510.5". toPlainString keeps the result out of exponent notation.
                        amountToUse = amount.add(commissionValue).toPlainString();
                    } else {
                        amountToUse = ViewUtils.getTrimmedInputText(amountInput);
                    }
                } else {
                    amountToUse = ViewUtils.getTrimmedInputText(amountInput);
                }
            }else{
                PostData.put("status", AppUtils.encrypt("0"));
                amountToUse = ViewUtils.getTrimmedInputText(amountInput);
            }
            PostData.put("amount", AppUtils.encrypt(amountToUse));
            // The target member and AppUtils.userName identify the two sides of the transfer.
            PostData.put("downline_id", AppUtils.encrypt(memberId));
            PostData.put("transferer_id", AppUtils.encrypt(AppUtils.userName));
            String url = ApiUrls.FUND_TRANSFER_URL;
            // DMT wallets use their own endpoint, matching the choice made in
            // FundTransfer.loadMembers.
            if (isDmtWallet) {
                url = ApiUrls.DMT_FUND_TRANSFER_URL;
            }
            new u4_2(this, this, url, PostData, this, true).b();
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onItemSelected(String Response, boolean isError) {
        // Errors leave this screen open, so the user can correct the input and submit again.
        if(!isError){
            Intent intent = null;
            // The result intent only carries the Response extra; whichever activity started this
            // screen receives it in onActivityResult.
            if(isMemberReport) {
                intent = new Intent(this, MemberReport.class);
            }else
            {
                intent = new Intent(this, FundTransfer.class);
            }
            intent.putExtra("Response", Response);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}

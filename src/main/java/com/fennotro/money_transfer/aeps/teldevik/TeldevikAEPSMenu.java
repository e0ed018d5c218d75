/*
 * Shows four AEPS service cards and opens TeldevikAEPSActivity with the chosen AepsServiceType;
 * the Aadhaar Pay card appears only when the home screen's service status holds that service.
 */
package com.fennotro.money_transfer.aeps.teldevik;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.paybillnew.R;
import com.fennotro.HomeActivity;

import app.errors.ViewUtils;

import app.util2.FlagEntry;

import app.aeps.models.AepsServiceType;

/**
 * AEPS entry menu. Each card opens TeldevikAEPSActivity with its service type under
 * "AEPSService", the same key ViewStatement uses.
 */
public class TeldevikAEPSMenu extends AppCompatActivity {

    public CardView balanceEnquiryCard, cashWithdrawalCard, miniStatementCard, aadhaarPayCard;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teldevik_aepsmenu);
        getSupportActionBar().setTitle(R.string.aeps);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        balanceEnquiryCard = findViewById(R.id.balanceEnquiryFrame);
        cashWithdrawalCard = findViewById(R.id.cashWithdrawalFrame);
        miniStatementCard = findViewById(R.id.miniStatementFrame);
        aadhaarPayCard = findViewById(R.id.aadhaarPayFrame);

        // HomeActivity.serviceStatus is read only here in onCreate, so a later change does not
        // show or hide the card until the screen is created again.
        if (FlagEntry.findFlag("Aadhaar Pay", HomeActivity.serviceStatus)) {
            aadhaarPayCard.setVisibility(View.VISIBLE);
        } else  {
            aadhaarPayCard.setVisibility(View.GONE);
        }
        ViewUtils.setupViews(balanceEnquiryCard, cashWithdrawalCard, miniStatementCard, aadhaarPayCard);
    }

    /**
     * These launches pass only the service type, with no bank, Aadhaar or mobile extras, unlike
     * the launch from ViewStatement.
     */
    public void onBalanceEnquiryClick(View view) {
        Intent intent = new Intent(this, TeldevikAEPSActivity.class);
        intent.putExtra("AEPSService", AepsServiceType.BALANCE_ENQUIRY);
        startActivity(intent);
    }

    public void onCashWithdrawalClick(View view) {
        Intent intent = new Intent(this, TeldevikAEPSActivity.class);
        intent.putExtra("AEPSService", AepsServiceType.CASH_WITHDRAWAL);
        startActivity(intent);
    }

    public void onMiniStatementClick(View view) {
        Intent intent = new Intent(this, TeldevikAEPSActivity.class);
        intent.putExtra("AEPSService", AepsServiceType.MINI_STATEMENT);
        startActivity(intent);
    }

    public void onAadhaarPayClick(View view) {
        Intent intent = new Intent(this, TeldevikAEPSActivity.class);
        intent.putExtra("AEPSService", AepsServiceType.AADHAAR_PAY);
        startActivity(intent);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}

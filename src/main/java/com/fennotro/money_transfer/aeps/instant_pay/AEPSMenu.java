/*
 * A static menu screen: each click handler builds an Intent for AEPSActivity carrying one service
 * code and starts it without finishing the menu, so leaving AEPSActivity returns here.
 */
package com.fennotro.money_transfer.aeps.instant_pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.paybillnew.R;

import app.capture.ResultCodes;
import app.errors.ViewUtils;

/**
 * InstantPay AEPS entry menu. Each card opens AEPSActivity with its service under "AEPSService":
 * 1 balance enquiry, 2 mini statement, 3 cash withdrawal.
 */
public class AEPSMenu extends AppCompatActivity {

    /**
     * Kept as fields only for the setup call in onCreate; clicks reach the three handlers below,
     * whose View argument is unused.
     */
    public CardView balanceEnquiryCard, cashWithdrawalCard, miniStatementCard;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aepsmenu);
        getSupportActionBar().setTitle(R.string.aeps);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        balanceEnquiryCard = findViewById(R.id.balanceEnquiryFrame);
        cashWithdrawalCard = findViewById(R.id.cashWithdrawalFrame);
        miniStatementCard = findViewById(R.id.miniStatementFrame);

        ViewUtils.setupViews(balanceEnquiryCard, cashWithdrawalCard, miniStatementCard);
    }

    public void onBalanceEnquiryClick(View view) {
        Intent intent = new Intent(this, AEPSActivity.class);
        // Balance enquiry sends STATE_ONE; the constants do not follow card order, since cash
        // withdrawal below uses STATE_THREE and mini statement uses STATE_TWO.
        intent.putExtra("AEPSService", ResultCodes.STATE_ONE);
        startActivity(intent);
    }

    public void onCashWithdrawalClick(View view) {
        Intent intent = new Intent(this, AEPSActivity.class);
        intent.putExtra("AEPSService", ResultCodes.STATE_THREE);
        startActivity(intent);
    }

    public void onMiniStatementClick(View view) {
        Intent intent = new Intent(this, AEPSActivity.class);
        intent.putExtra("AEPSService", ResultCodes.STATE_TWO);
        startActivity(intent);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up acts like back and closes the menu; the super call's result is still returned.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}

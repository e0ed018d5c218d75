/*
 * Shows the two micro ATM choices as cards. Each click opens MATMActivity with MATMService set to
 * "BE" for balance enquiry or "CW" for cash withdrawal, and that code then drives the title and
 * the amount rules there.
 */
package com.fennotro.money_transfer.matm.teldevik;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.paybillnew.R;

import app.errors.ViewUtils;

public class MATMMenu extends AppCompatActivity {

    public CardView balanceEnquiryFrame;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matmmenu);

        getSupportActionBar().setTitle(R.string.micro_atm);

        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        balanceEnquiryFrame = findViewById(R.id.balanceEnquiryFrame);
        CardView cashWithdrawalFrame = findViewById(R.id.cashWithdrawalFrame);

        ViewUtils.applyTouchFeedback(balanceEnquiryFrame, cashWithdrawalFrame);
    }

    /**
     * The "BE" code makes MATMActivity hide the amount field and send an amount of "0".
     */
    public void onBalanceEnquiryClick(View view) {
        Intent intent = new Intent(MATMMenu.this, MATMActivity.class);
        intent.putExtra("MATMService", "BE");
        startActivity(intent);
    }

    /**
     * The "CW" code makes MATMActivity require an amount above zero before it proceeds.
     */
    public  void onCashWithdrawalClick(View view) {
        Intent intent = new Intent(MATMMenu.this, MATMActivity.class);
        intent.putExtra("MATMService", "CW");
        startActivity(intent);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}

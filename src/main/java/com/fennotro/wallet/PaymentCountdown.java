/*
 * Shows the details of a collect-pay request and runs a five-minute countdown. The details are the
 * amount with a rupee sign, the UPI id, the app name and an image loaded from the qr/ path. When
 * the countdown reaches zero, MultiActionHandler is notified with code 21.
 */
package com.fennotro.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.iwgang.countdownview.CountdownView;

import com.paybillnew.R;

import app.auth.MultiActionHandler;

import app.util2.AppUtils;

public class PaymentCountdown extends AppCompatActivity {

    public CountdownView countdownView;
    public TextView amountView, upiIdView, appView;
    public ImageView qrImageView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_countdown);
        getSupportActionBar().setTitle(R.string.collect_pay_request);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        countdownView = (CountdownView) findViewById(R.id.countdownView);
        amountView = findViewById(R.id.tvAmount);
        upiIdView = findViewById(R.id.tvUPIID);
        qrImageView = findViewById(R.id.ivApp);
        appView = findViewById(R.id.tvApp);

        // Restart the five-minute countdown timer: 300000 ms is 5 × 60 × 1000.
        countdownView.start(300000L);

        Intent intent = getIntent();
        // All four extras must be present; if any is missing, none of the fields is filled but the
        // countdown still runs.
        if (intent.hasExtra("Amount") && intent.hasExtra("app") && intent.hasExtra("img") && intent.hasExtra("UPIID")) {
            String amount = intent.getStringExtra("Amount");
            amountView.setText(getResources().getString(R.string.rupee) + " " + amount);
            String upiId = intent.getStringExtra("UPIID");
            upiIdView.setText(upiId);
            String app = intent.getStringExtra("app");
            appView.setText(app);
            String img = intent.getStringExtra("img");
            // The image name is looked up under the qr/ folder; img "a.png", for example, loads
            // "qr/a.png".
            AppUtils.loadImage(PaymentCountdown.this, qrImageView, "qr/" + img);
        }

        countdownView.setOnCountdownEndListener(new MultiActionHandler(this, 21));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation closes the screen the same way Back does.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

}

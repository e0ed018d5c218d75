/*
 * Shows the screen that follows a verified mobile number. It takes MobileNumber and ReferCode from
 * its intent and passes both to Registration when Next is tapped.
 */
package com.fennotro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.paybillnew.R;

import app.errors.ViewUtils;

public class MobileNumberVerified extends AppCompatActivity {

    public String mobileNumber = "", referCode = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_number_verified);

        ViewUtils.applyButtonStyle(findViewById(R.id.btnNext));

        Intent intent = getIntent();
        // Both extras must be present. Otherwise both fields stay empty strings and are forwarded
        // as empty.
        if(intent.hasExtra("MobileNumber") && intent.hasExtra("ReferCode")) {
            mobileNumber = intent.getStringExtra("MobileNumber");
            referCode = intent.getStringExtra("ReferCode");
        }
    }

    public void onNextClick(View view) {
        Intent intent = new Intent(MobileNumberVerified.this, Registration.class);
        intent.putExtra("MobileNumber", mobileNumber);
        intent.putExtra("ReferCode", referCode);
        startActivity(intent);
        // finish removes this screen, so Back from Registration does not return here.
        finish();
    }
}

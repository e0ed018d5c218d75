/*
 * Handles the forgot-PIN step and reports its outcome. onCreate attaches a click listener to the
 * continue button. onItemSelected opens a dialog for code23 saying the PIN was sent by SMS and
 * shows a failure toast for code24; it ignores other responses and errors.
 */
package com.fennotro;

import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.d_2;
import androidx.biometric.a0_2;

import com.paybillnew.R;

import app.util2.AppUtils;
import app.util2.MessageType;
import app.util2.ResponseCodes;
import app.util2.SelectionListener;

public class ForgotPIN extends AppCompatActivity implements SelectionListener {

    @Override
    public final void onItemSelected(String response, boolean isError) {
        if(!isError) {
            if(response.equals(ResponseCodes.code23.toString())) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ForgotPIN.this);
                // Not cancelable, so back or an outside tap cannot dismiss it; it closes only
                // through its OK button.
                builder.setCancelable(false);
                builder.setTitle(R.string.forgot_pin);
                builder.setMessage("PIN sent on registered Mobile Number. Please check your message inbox.");
                builder.setNeutralButton(R.string.ok, new a0_2(ForgotPIN.this, 2));

                AlertDialog alert = builder.create();
                alert.show();
            } else if(response.equals(ResponseCodes.code24.toString())) {
                AppUtils.showToast(ForgotPIN.this, MessageType.ERROR, getResources().getString(R.string.failed_to_send_sms));
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_forgot_p_i_n);

        Button btnContinue = findViewById(R.id.btnContinue);
        btnContinue.setOnClickListener(new d_2(this, 3));
    }
}

/*
 * Collects an email address and runs two server requests before moving on to OTP entry.
 * onSendClick validates the field and posts it to the send-OTP endpoint. If that reply equals
 * ResponseCodes.code28, onItemSelected posts the same address to the verify-check endpoint. Step
 * records which request is pending, so it must be set before each request goes out, and
 * onItemSelected branches on it. A reply to the second request that is not one of the codes "0" to
 * "3" is passed on as the OTP to VerifyEmailOTP.
 */
package com.fennotro.other_services;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.u4_2;

import app.errors.ViewUtils;
import app.errors.WidgetUtils;

import com.paybillnew.R;

import java.util.HashMap;

import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.ResponseCodes;
import app.util2.SelectionListener;
import app.util2.MessageType;

public class EmailVerification extends AppCompatActivity implements SelectionListener {

    /**
     * Copied from the launching intent when that extra is present and forwarded to VerifyEmailOTP;
     * otherwise it stays empty.
     */
    public String MobileNumber = "";
    /**
     * Stays 0 until the first send, so a reply arriving before onSendClick matches neither branch
     * and is ignored.
     */
    public Integer Step = 0;
    /**
     * Step2 marks the pending send-OTP request and Step1 the pending verify-check request; the
     * numbering does not follow the order of the calls.
     */
    public final Integer Step1 = 3, Step2 = 4;

    public EditText emailID;
    public Button btnSend;

    @Override
    public final void onItemSelected(String Response, boolean isError) {
        // Failed requests do nothing, which leaves the user on this screen to try again.
        if(!isError){
            // compareTo is used because Step and Step1 are Integer objects, not primitives.
            if(Step.compareTo(Step1) == 0){
                if(Response.equals("0")){
                    AppUtils.showToast(this, MessageType.WARNING, getResources().getString(R.string.regenerate_otp));
                }else if(Response.equals("1")){
                    AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.please_enter_valid_email_id));
                }else if(Response.equals("2")){
                    AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.please_enter_email_id));
                }else if(Response.equals("3")){
                    AppUtils.showToast(this, MessageType.WARNING, getResources().getString(R.string.company_email_id_not_found));
                }else {
                    Intent intent = new Intent(EmailVerification.this, VerifyEmailOTP.class);
                    intent.putExtra("MobileNumber", MobileNumber);
                    intent.putExtra("EmailID", emailID.getText().toString().trim());
                    intent.putExtra("OTP", Response);
                    startActivity(intent);
                    finish();
                }
            }else if(Step.compareTo(Step2) == 0){
                // code28 starts the second request and code29 shows a warning; any other reply is
                // dropped with no feedback.
                if(Response.equals(ResponseCodes.code28.toString())){
                    HashMap<String, String> PostData = new HashMap<>();
                    ViewUtils.putTrimmedText(emailID, PostData, "email");
                    // Set before the request so its reply is handled by the Step1 branch.
                    Step = Step1;
                    new u4_2(EmailVerification.this, EmailVerification.this, ApiUrls.EMAIL_VERIFY_CHECK_URL, PostData, EmailVerification.this, true).b();
                }else if(Response.equals(ResponseCodes.code29.toString())){
                    AppUtils.showToast(this, MessageType.WARNING, getResources().getString(R.string.email_id_already_exists));
                }
            }
        }
    }

    public void onSendClick(View view) {
        Boolean flag;
        // Empty input is reported first. The pattern check runs only on non-empty text and uses
        // Android's built-in email address pattern on the trimmed value.
        if(ViewUtils.textEquals(emailID, "")) {
            flag = false;
            emailID.setError(getResources().getString(R.string.please_enter_email_id));
            emailID.requestFocus();
        } else if (!ViewUtils.textEquals(emailID, "") && !Patterns.EMAIL_ADDRESS.matcher(emailID.getText().toString().trim()).matches()){
            flag = false;
            emailID.setError(getResources().getString(R.string.please_enter_valid_email_id));
            emailID.requestFocus();
        }else {
            flag = true;
        }
        if(flag) {
            HashMap<String, String> PostData = new HashMap<>();
            ViewUtils.putTrimmedText(emailID, PostData, "email");
            // Step must switch to Step2 before the request goes out, since onItemSelected
            // dispatches on it.
            Step = Step2;
            new u4_2(this, this, ApiUrls.EMAIL_SEND_OTP_URL, PostData, this, true).b();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_verification);

        emailID = findViewById(R.id.txtEmailID);
        btnSend = findViewById(R.id.btnSend);

        Intent intent = getIntent();
        if(intent.hasExtra("MobileNumber")){
            MobileNumber = intent.getStringExtra("MobileNumber");
        }

        WidgetUtils.setup(btnSend);
    }
}

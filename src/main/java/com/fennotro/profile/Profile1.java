/*
 * Runs a six-step profile and KYC form inside a three-tab screen, from the Aadhaar and PAN numbers
 * through the document photos to a final profile update request. onCreate binds the views, starts
 * a WorkHelper and location tracking, and shows step 1, while onBooleanResult fills the fields
 * from AppUtils.userProfile and locks the document slots once KYC is complete. onNextClick checks
 * the visible step and advances through showStep; step 2 stops for an eKYC confirmation dialog,
 * and onItemSelected handles the OTP and verification responses. Document images pass through the
 * shared pendingUploadType string: an upload click sets it, a camera or gallery screen and then a
 * crop screen follow, and onActivityResult places the cropped bitmap and clears it. validateInputs
 * is shared by step 2 and the final update, and it fails while latitude and longitude are both
 * 0.0.
 */
package com.fennotro.profile;

import validation.ValidationUtils;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.t0_2;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.payment.ProfileState;
import app.payment.WorkHelper;
import com.theartofdev.edmodo.cropper.CropImage;

import app.errors.ClickHelper;

import app.errors.ActionClickListener;
import app.errors.DatePickerListener;
import app.errors.DialogButtonListener;
import app.errors.DialogClickListener;
import app.errors.ImageLoadTask;
import app.errors.ResolutionFailureListener;
import app.errors.ViewUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mukesh.OtpView;
import com.paybillnew.R;

import app.callbacks.ActionCallback;

import app.handlers.AppConfig;
import app.handlers.LocationStartListener;
import app.handlers.LocationUpdateCallback;
import app.handlers.TextChangeHandler;

import com.theartofdev.edmodo.cropper.CropImageView;

import app.auth.MultiActionHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.BooleanCallback2;
import app.util2.MessageType;
import app.util2.MultiModeHelper;
import app.util2.ResponseCodes;
import app.util2.SelectionListener;
import app.util2.ServiceTypeCodes;
import app.util2.StringCallback;

import app.aeps.listeners.PayloadRequest;

import org.json.JSONException;
import org.json.JSONObject;


/**
 * The activity implements three callback interfaces and passes itself three times to each
 * WorkHelper it creates, so results come back through onBooleanResult, onItemSelected and
 * onValueReceived.
 */
public class Profile1 extends AppCompatActivity implements BooleanCallback2, SelectionListener, StringCallback {

    /**
     * Starting value of requestType. None of the branches in onItemSelected match it, so a
     * response that arrives while requestType is still NO_REQUEST changes nothing on screen.
     */
    public static final int NO_REQUEST = 0;
    public TextInputEditText userTypeInput, firstNameInput, lastNameInput,addressInput, birthDateInput, pinCodeInput, cityInput, districtInput, stateInput, countryInput, emailInput, mobileNumberInput, aadharNumberInput, panNumberInput, talukaInput, businessNameInput, gstNumberInput;
    public LinearLayout stepLayout1, stepLayout2, stepLayout3, stepLayout4, stepLayout5,stepLayout6, aadhaarLayout, panLayout, photoLayout, aadhaarBackLayout, bankDocumentLayout;
    public TextView locationText, timeText, ekycVerifiedText, pageNumberText, stepLabel1, stepLabel2, stepLabel3, stepLabel4, stepLabel5,stepLabel6;
    public ImageView stepIcon1, stepIcon2, stepIcon3, stepIcon4, stepIcon5, stepIcon6, aadhaarFrontImage, panImage, photoImage, aadhaarBackImage;
    public Button previousButton, nextButton, updateButton;
    public TabHost tabHost;
    /**
     * Holds the string-resource text of the document being captured, for example the upload_pan
     * string. An upload click sets it, launchImageCapture and the crop-size choice read it, and
     * the crop result resets it to "". The value has to stay unchanged between the click and the
     * crop result, or the bitmap goes to the wrong image view.
     */
    public String pendingUploadType = "";
    public View stepLine1, stepLine2, stepLine3, stepLine4, stepLine5;
    public TextInputLayout emailInputLayout;
    public ImageView bankDocumentImage;
    public FusedLocationProviderClient fusedLocationClient;
    public LocationUpdateCallback locationCallback;
    /**
     * The five locked flags are only ever set to true, and only when the profile's kycStatus
     * equals typeTwo. kycDataLoaded becomes true once onBooleanResult has copied the profile into
     * the fields. isKycView is taken from the launching intent.
     */
    public Boolean aadhaarFrontLocked = false, panLocked = false, photoLocked = false,aadhaarBackLocked = false, bankDocumentLocked = false, kycDataLoaded = false, isKycView = false;
    /**
     * Chooses which branch of onItemSelected parses a response. The comparison uses compareTo on
     * the boxed Integer values, so it compares numbers and not object identity.
     */
    public Integer requestType = NO_REQUEST;
    public final Integer pincodeRequestCode = 1;
    public final Integer otpRequestCode = 2;
    public final Integer kycRequestCode = 3;
    /**
     * Both start at 0.0. validateInputs treats the exact pair 0.0,0.0 as no location fix, and the
     * photo crop stamps these values into locationText.
     */
    public Double latitude = 0.0, longitude = 0.0;
    /**
     * Only the OTP dialog built in onItemSelected is stored here, so the KYC-success branch can
     * dismiss it. Dialogs built elsewhere use locals with the same name and never land in this
     * field.
     */
    public AlertDialog alertDialog = null;

    /**
     * Redraws the step indicator for the page from 1 to 6. It first resets every icon, line, label
     * and layout to the gray or hidden state, then marks the steps before pageNumber as done and
     * the current one as active, so each call is independent of the previous state.
     */
    public final void showStep(int pageNumber) {
        stepIcon1.setImageResource(R.drawable.ic_baseline_radio_button_unchecked_gray_24);
        stepIcon2.setImageResource(R.drawable.ic_baseline_radio_button_unchecked_gray_24);
        stepIcon3.setImageResource(R.drawable.ic_baseline_radio_button_unchecked_gray_24);
        stepIcon4.setImageResource(R.drawable.ic_baseline_radio_button_unchecked_gray_24);
        stepIcon5.setImageResource(R.drawable.ic_baseline_radio_button_unchecked_gray_24);
        stepIcon6.setImageResource(R.drawable.ic_baseline_radio_button_unchecked_gray_24);

        ViewUtils.setBackgroundFromResource(this, R.drawable.horizontal_line_gray, null, stepLine1);
        ViewUtils.setBackgroundFromResource(this, R.drawable.horizontal_line_gray, null, stepLine2);
        ViewUtils.setBackgroundFromResource(this, R.drawable.horizontal_line_gray, null, stepLine3);
        ViewUtils.setBackgroundFromResource(this, R.drawable.horizontal_line_gray, null, stepLine4);
        ViewUtils.setBackgroundFromResource(this, R.drawable.horizontal_line_gray, null, stepLine5);

        stepLabel1.setTextColor(ContextCompat.getColor(this, R.color.gray));
        stepLabel2.setTextColor(ContextCompat.getColor(this, R.color.gray));
        stepLabel3.setTextColor(ContextCompat.getColor(this, R.color.gray));
        stepLabel4.setTextColor(ContextCompat.getColor(this, R.color.gray));
        stepLabel5.setTextColor(ContextCompat.getColor(this, R.color.gray));
        stepLabel6.setTextColor(ContextCompat.getColor(this, R.color.gray));

        stepLayout1.setVisibility(View.GONE);
        stepLayout2.setVisibility(View.GONE);
        stepLayout3.setVisibility(View.GONE);
        stepLayout4.setVisibility(View.GONE);
        stepLayout5.setVisibility(View.GONE);
        stepLayout6.setVisibility(View.GONE);

        // These defaults remain for any pageNumber outside 1 to 6: every layout stays hidden and
        // both buttons stay disabled.
        previousButton.setEnabled(false);
        nextButton.setEnabled(false);
        nextButton.setText(R.string.next);

        // The page number shown here is the only record of the current step. onNextClick and
        // onPreviousClick parse it back from this text.
        pageNumberText.setText(String.valueOf(pageNumber));

        if (pageNumber == 1) {
            stepIcon1.setImageResource(R.drawable.ic_baseline_radio_button_checked_color_primary_24);
            stepLabel1.setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            stepLayout1.setVisibility(View.VISIBLE);
            previousButton.setEnabled(false);
            nextButton.setEnabled(true);
            nextButton.setText(R.string.next);
        } else if (pageNumber == 2) {
            stepIcon2.setImageResource(R.drawable.ic_baseline_radio_button_checked_color_primary_24);
            stepLabel2.setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            stepLayout2.setVisibility(View.VISIBLE);
            previousButton.setEnabled(true);
            nextButton.setEnabled(true);
            nextButton.setText(R.string.next);
            ViewUtils.setBackgroundFromResource(this, R.drawable.horizontal_line_color_primary, null, stepLine1);
            stepIcon1.setImageResource(R.drawable.ic_baseline_check_circle_color_primary_24);
        } else if (pageNumber == 3) {
            stepIcon3.setImageResource(R.drawable.ic_baseline_radio_button_checked_color_primary_24);
            stepLabel3.setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            stepLayout3.setVisibility(View.VISIBLE);
            previousButton.setEnabled(true);
            nextButton.setEnabled(true);
            nextButton.setText(R.string.next);
            ViewUtils.setBackgroundFromResource(this, R.drawable.horizontal_line_color_primary, null, stepLine1);
            ViewUtils.setBackgroundFromResource(this, R.drawable.horizontal_line_color_primary, null, stepLine2);
            stepIcon1.setImageResource(R.drawable.ic_baseline_check_circle_color_primary_24);
            stepIcon2.setImageResource(R.drawable.ic_baseline_check_circle_color_primary_24);
        } else if (pageNumber == 4) {
            stepIcon4.setImageResource(R.drawable.ic_baseline_radio_button_checked_color_primary_24);
            stepLabel4.setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            stepLayout4.setVisibility(View.VISIBLE);
            previousButton.setEnabled(true);
            nextButton.setEnabled(true);
            nextButton.setText(R.string.next);
            ViewUtils.setBackgroundFromResource(this, R.drawable.horizontal_line_color_primary, null, stepLine1);
            ViewUtils.setBackgroundFromResource(this, R.drawable.horizontal_line_color_primary, null, stepLine2);
            ViewUtils.setBackgroundFromResource(this, R.drawable.horizontal_line_color_primary, null, stepLine3);
            stepIcon1.setImageResource(R.drawable.ic_baseline_check_circle_color_primary_24);
            stepIcon2.setImageResource(R.drawable.ic_baseline_check_circle_color_primary_24);
            stepIcon3.setImageResource(R.drawable.ic_baseline_check_circle_color_primary_24);
        }else if (pageNumber == 5) {
            stepIcon5.setImageResource(R.drawable.ic_baseline_radio_button_checked_color_primary_24);
            stepLabel5.setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            stepLayout5.setVisibility(View.VISIBLE);
            previousButton.setEnabled(true);
            nextButton.setEnabled(true);
            nextButton.setText(R.string.next);
            ViewUtils.setBackgroundFromResource(this, R.drawable.horizontal_line_color_primary, null, stepLine1);
            ViewUtils.setBackgroundFromResource(this, R.drawable.horizontal_line_color_primary, null, stepLine2);
            ViewUtils.setBackgroundFromResource(this, R.drawable.horizontal_line_color_primary, null, stepLine3);
            ViewUtils.setBackgroundFromResource(this, R.drawable.horizontal_line_color_primary, null, stepLine4);
            stepIcon1.setImageResource(R.drawable.ic_baseline_check_circle_color_primary_24);
            stepIcon2.setImageResource(R.drawable.ic_baseline_check_circle_color_primary_24);
            stepIcon3.setImageResource(R.drawable.ic_baseline_check_circle_color_primary_24);
            stepIcon4.setImageResource(R.drawable.ic_baseline_check_circle_color_primary_24);
        } else if (pageNumber == 6) {
            stepIcon6.setImageResource(R.drawable.ic_baseline_radio_button_checked_color_primary_24);
            stepLabel6.setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            stepLayout6.setVisibility(View.VISIBLE);
            previousButton.setEnabled(true);
            nextButton.setEnabled(true);
            // On the last step the next button reads update, because onNextClick on page 6 taps
            // updateButton instead of advancing.
            nextButton.setText(R.string.update);
            ViewUtils.setBackgroundFromResource(this, R.drawable.horizontal_line_color_primary, null, stepLine1);
            ViewUtils.setBackgroundFromResource(this, R.drawable.horizontal_line_color_primary, null, stepLine2);
            ViewUtils.setBackgroundFromResource(this, R.drawable.horizontal_line_color_primary, null, stepLine3);
            ViewUtils.setBackgroundFromResource(this, R.drawable.horizontal_line_color_primary, null, stepLine4);
            ViewUtils.setBackgroundFromResource(this, R.drawable.horizontal_line_color_primary, null, stepLine5);
            stepIcon1.setImageResource(R.drawable.ic_baseline_check_circle_color_primary_24);
            stepIcon2.setImageResource(R.drawable.ic_baseline_check_circle_color_primary_24);
            stepIcon3.setImageResource(R.drawable.ic_baseline_check_circle_color_primary_24);
            stepIcon4.setImageResource(R.drawable.ic_baseline_check_circle_color_primary_24);
            stepIcon5.setImageResource(R.drawable.ic_baseline_check_circle_color_primary_24);
        }
    }

    @Override
    public final void onItemSelected(String response, boolean error) {
        if (!error) {
            if (requestType.compareTo(pincodeRequestCode) == 0) {
                // A response equal to the text of ResponseCodes.code30 is reported as an invalid
                // pincode and is not parsed as JSON.
                if (response.equals(ResponseCodes.code30.toString())) {
                    AppUtils.showToast(this, MessageType.WARNING, getResources().getString(R.string.invalid_pincode));
                } else {
                    try {
                        // The keys are read in order taluka, district, state. A missing key throws
                        // JSONException part way through, so earlier fields keep their new values;
                        // for example, a reply without state still updates taluka and district.
                        JSONObject object = new JSONObject(response);

                        talukaInput.setText(object.getString("taluka"));
                        districtInput.setText(object.getString("district"));
                        stateInput.setText(object.getString("state"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (requestType.compareTo(otpRequestCode) == 0) {
                try {
                    JSONObject object = new JSONObject(response);

                    final String status = object.getString("status");
                    final String message = object.getString("message");

                    // Success is the string "1" in status. Any other value shows the server
                    // message as an error and opens no OTP dialog.
                    if (status.equals("1")) {
                        AppUtils.showToast(this, MessageType.SUCCESS, message);

                        JSONObject data = object.getJSONObject("data");
                        // The OTP reference and hash from the data object go to the verify
                        // button's listener together with the OtpView.
                        final String otpReferenceID = data.getString("otpReferenceID");
                        final String hash = data.getString("hash");

                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setCancelable(false);

                        LayoutInflater inflater = LayoutInflater.from(this);
                        View dialogView = inflater.inflate(R.layout.ekyc_otp_dialog, null);

                        OtpView otpView = dialogView.findViewById(R.id.otp_view);
                        Button btnCancel = dialogView.findViewById(R.id.btnCancel);
                        Button btnVerify = dialogView.findViewById(R.id.btnVerify);

                        builder.setView(dialogView);
                        // Stored in the field, not a local, so that the KYC-success branch below
                        // can dismiss this dialog after verification.
                        alertDialog = builder.create();
                        alertDialog.show();

                        btnCancel.setOnClickListener(new DatePickerListener(this, 1));
                        btnVerify.setOnClickListener(new t0_2(this, otpView, otpReferenceID, hash, 2));

                        ClickHelper.setViewsClickable(btnCancel, btnVerify);
                    } else {
                        AppUtils.showToast(this, MessageType.ERROR, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestType.compareTo(kycRequestCode) == 0) {
                try {
                    JSONObject object = new JSONObject(response);

                    final String status = object.getString("status");
                    final String message = object.getString("message");

                    if (status.equals("1")) {
                        AppUtils.showToast(this, MessageType.SUCCESS, message);

                        // Making this label visible also acts as the verified flag: onNextClick on
                        // page 2 checks its visibility to decide whether to open the eKYC dialog
                        // again.
                        ekycVerifiedText.setVisibility(View.VISIBLE);

                        if(alertDialog != null) {
                            alertDialog.dismiss();
                        }

                        // Replays a tap on the next button. Because ekycVerifiedText is now
                        // visible, the page-2 check in onNextClick no longer stops at the eKYC
                        // dialog, so the flow moves on.
                        nextButton.performClick();
                    } else {
                        // A failed verification hides the label again, so step 2 keeps asking for
                        // eKYC.
                        ekycVerifiedText.setVisibility(View.GONE);
                        AppUtils.showToast(this, MessageType.ERROR, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onBooleanResult(Boolean result) {
        if (result) {
            int role = 0;
            try {
                // If userType is not a number, role stays 0 and the user-type field is set to an
                // empty string.
                role = Integer.parseInt(AppUtils.userProfile.userType);
            } catch (Exception e) {
                e.printStackTrace();
            }

            String roleName = "";
            // Codes 1 to 7 map to role labels; any other code leaves roleName as "".
            switch (role) {
                case 1 -> roleName = getResources().getString(R.string.master_admin);
                case 2 -> roleName = getResources().getString(R.string.white_label);
                case 3 -> roleName = getResources().getString(R.string.master_distributor);
                case 4 -> roleName = getResources().getString(R.string.distributor);
                case 5 -> roleName = getResources().getString(R.string.retailer);
                case 6 -> roleName = getResources().getString(R.string.customer);
                case 7 -> roleName = getResources().getString(R.string.api_user);
            }

            userTypeInput.setText(roleName);

            firstNameInput.setText(AppUtils.userProfile.firstName);
            lastNameInput.setText(AppUtils.userProfile.lastName);
            addressInput.setText(AppUtils.userProfile.address);
            birthDateInput.setText(AppUtils.userProfile.birthDate);
            pinCodeInput.setText(AppUtils.userProfile.pincode);
            cityInput.setText(AppUtils.userProfile.city);
            districtInput.setText(AppUtils.userProfile.district);
            stateInput.setText(AppUtils.userProfile.state);
            // The country is always set to India, whatever the profile holds.
            countryInput.setText("India");
            emailInput.setText(AppUtils.userProfile.email);
            mobileNumberInput.setText(AppUtils.userProfile.mobileNumber);
            aadharNumberInput.setText(AppUtils.userProfile.aadhaarNumber);
            panNumberInput.setText(AppUtils.userProfile.panNumber);
            talukaInput.setText(AppUtils.userProfile.taluka);
            businessNameInput.setText(AppUtils.userProfile.businessName);
            gstNumberInput.setText(AppUtils.userProfile.gstNumber);

            // The server sends the literal text "null" for missing values, so those values are
            // skipped and the view keeps its layout default.
            if (!AppUtils.userProfile.location.equals("null")) {
                locationText.setText(AppUtils.userProfile.location);
            }
            if (!AppUtils.userProfile.locationTime.equals("null")) {
                timeText.setText(AppUtils.userProfile.locationTime);
            }

            kycDataLoaded = true;

            // The eKYC label is shown only when ekycStatus equals the text of
            // ServiceTypeCodes.typeTwo.
            if (AppUtils.userProfile.ekycStatus.equals(ServiceTypeCodes.typeTwo.toString())) {
                ekycVerifiedText.setVisibility(View.VISIBLE);
            } else {
                ekycVerifiedText.setVisibility(View.GONE);
            }

            // A kycStatus equal to typeTwo locks all five document slots: the upload prompts are
            // hidden, the image views are disabled, and the Aadhaar and PAN number fields can no
            // longer be edited.
            if (AppUtils.userProfile.kycStatus.equals(ServiceTypeCodes.typeTwo.toString())) {
                aadhaarFrontLocked = true;

                aadharNumberInput.setEnabled(false);

                aadhaarLayout.setVisibility(View.GONE);
                aadhaarFrontImage.setEnabled(false);

                aadhaarBackLocked = true;

                aadharNumberInput.setEnabled(false);

                aadhaarBackLayout.setVisibility(View.GONE);
                aadhaarBackImage.setEnabled(false);

                panLocked = true;

                panNumberInput.setEnabled(false);

                panLayout.setVisibility(View.GONE);
                panImage.setEnabled(false);

                photoLocked = true;

                photoLayout.setVisibility(View.GONE);
                photoImage.setEnabled(false);

                bankDocumentLocked = true;

                bankDocumentLayout.setVisibility(View.GONE);
                bankDocumentImage.setEnabled(false);
            }

            // For each document with a non-blank stored path, the upload prompt is hidden and an
            // ImageLoadTask fetches the file from AppConfig.BASE_URL plus the path. Each document
            // uses its own second constructor argument.
            if (!AppUtils.userProfile.aadhaarFrontPath.trim().equals("")) {
                aadhaarLayout.setVisibility(View.GONE);

                ImageLoadTask imageLoadTask = new ImageLoadTask(this, 0, 0);
                imageLoadTask.execute(AppConfig.BASE_URL + AppUtils.userProfile.aadhaarFrontPath);
            }

            if (!AppUtils.userProfile.aadhaarBackPath.trim().equals("")) {
                aadhaarBackLayout.setVisibility(View.GONE);

                ImageLoadTask imageLoadTask = new ImageLoadTask(this, 1, 0);
                imageLoadTask.execute(AppConfig.BASE_URL + AppUtils.userProfile.aadhaarBackPath);
            }

            if (!AppUtils.userProfile.panImagePath.trim().equals("")) {
                panLayout.setVisibility(View.GONE);

                ImageLoadTask imageLoadTask = new ImageLoadTask(this, 3, 0);
                imageLoadTask.execute(AppConfig.BASE_URL + AppUtils.userProfile.panImagePath);
            }

            if (!AppUtils.userProfile.photoPath.trim().equals("")) {
                photoLayout.setVisibility(View.GONE);

                ImageLoadTask imageLoadTask = new ImageLoadTask(this, 4, 0);
                imageLoadTask.execute(AppConfig.BASE_URL + AppUtils.userProfile.photoPath);
            }

            if (!AppUtils.userProfile.bankDocumentPath.trim().equals("")) {
                bankDocumentLayout.setVisibility(View.GONE);

                ImageLoadTask imageLoadTask = new ImageLoadTask(this, 2, 0);
                imageLoadTask.execute(AppConfig.BASE_URL + AppUtils.userProfile.bankDocumentPath);
            }

            // An empty email can be typed in on a white box. Once the profile has an email, the
            // field is disabled and grayed, so it cannot be changed here.
            if (ValidationUtils.isEmpty(emailInput, "")) {
                emailInput.setEnabled(true);
                emailInputLayout.setBoxBackgroundColor(Color.WHITE);
            } else {
                emailInput.setEnabled(false);
                emailInputLayout.setBoxBackgroundColor(ContextCompat.getColor(this, R.color.light_gray));
            }

            Intent intent = getIntent();
            // The KYC view needs both extras; a QR view needs only is_qr_view. Either one, when
            // true, opens tab index 2, which is the KYC tab because onCreate adds it third.
            if (intent.hasExtra("is_kyc_view") && intent.hasExtra("request_type")) {
                isKycView = intent.getBooleanExtra("is_kyc_view", false);
                intent.getIntExtra("request_type", 0);

                if (isKycView) {
                    tabHost.setCurrentTab(2);
                }
            } else if (intent.hasExtra("is_qr_view")) {
                Boolean isQrView = intent.getBooleanExtra("is_qr_view", false);

                if (isQrView) {
                    tabHost.setCurrentTab(2);
                }
            }

            // Another WorkHelper runs only while KYC is not complete. It is not started for users
            // whose kycStatus is already typeTwo.
            if (!AppUtils.userProfile.kycStatus.equals(ServiceTypeCodes.typeTwo.toString())) {
                WorkHelper helper = new WorkHelper(this, this, this, true, 5);
                helper.execute();
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 100 comes from the gallery picker opened after the 7844 permission grant. The
        // picked image is sent to the crop screen and is not used directly.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                // Documents are cropped to 1000 by 500, a wide shape. The profile photo uses 700
                // by 1000, a tall shape.
                int width = 1000;
                int height = 500;

                if (pendingUploadType.equals(getResources().getString(R.string.upload_photo))) {
                    width = 700;
                    height = 1000;
                }

                // Starting the crop activity with this activity means its result returns here
                // under request code 203.
                CropImage.ActivityBuilder cropBuilder = CropImage.activity(uri);
                cropBuilder.setGuidelines(CropImageView.Guidelines.ON);
                cropBuilder.setRequestedSize(width, height);
                cropBuilder.start(this);
            }
        } else if (requestCode == 101 && resultCode == RESULT_OK) {
            if (data != null) {
                // The camera screen returns the saved image as a file path in the file_path extra,
                // which is turned into a file URI for the cropper.
                String filePath = data.getStringExtra("file_path");
                File imageFile = new File(filePath);

                Uri uri = Uri.fromFile(imageFile);
                int width = 1000;
                int height = 500;

                if (pendingUploadType.equals(getResources().getString(R.string.upload_photo))) {
                    width = 700;
                    height = 1000;
                }

                CropImage.ActivityBuilder cropBuilder = CropImage.activity(uri);
                cropBuilder.setGuidelines(CropImageView.Guidelines.ON);
                cropBuilder.setRequestedSize(width, height);
                cropBuilder.start(this);
            }
        } else if (requestCode == 203) {
            // Result of the image crop screen
            CropImage.ActivityResult result = data != null ? (CropImage.ActivityResult) data.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT") : null;
            // On success the cropped image is decoded from its URI. A decode failure, or a null
            // result, throws inside the try and is only logged, leaving the slot empty.
            if (resultCode == RESULT_OK) {
                try {
                    Uri resultUri = result.getUri();
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);

                    if (bitmap != null) {
                        // pendingUploadType decides which image view receives the bitmap and which
                        // upload prompt is hidden. A value that matches none of the five kinds
                        // discards the bitmap.
                        if (pendingUploadType.equals(getResources().getString(R.string.upload_aadhar))) {
                            aadhaarFrontImage.setImageBitmap(bitmap);
                            aadhaarLayout.setVisibility(View.GONE);
                        } else if(pendingUploadType.equals(getResources().getString(R.string.upload_aadhaar_back))) {
                            aadhaarBackImage.setImageBitmap(bitmap);
                            aadhaarBackLayout.setVisibility(View.GONE);
                        } else if (pendingUploadType.equals(getResources().getString(R.string.upload_pan))) {
                            panImage.setImageBitmap(bitmap);
                            panLayout.setVisibility(View.GONE);
                        } else if (pendingUploadType.equals(getResources().getString(R.string.upload_photo))) {
                            photoImage.setImageBitmap(bitmap);
                            photoLayout.setVisibility(View.GONE);
                            // Stamped only for the profile photo. The text puts latitude first,
                            // then longitude, and the time is device local time in yyyy-MM-dd
                            // HH:mm:ss form.
                            locationText.setText(latitude + "," + longitude);
                            timeText.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                        } else if (pendingUploadType.equals(getResources().getString(R.string.upload_bank_passbook_cheque))) {
                            bankDocumentImage.setImageBitmap(bitmap);
                            bankDocumentLayout.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (resultCode == 204) {
                // Cropping failed
                result.getError().printStackTrace();
            }

            // Cleared after every crop result, whether it succeeded, failed or was cancelled, so a
            // later crop cannot be sent to the previous document's slot.
            pendingUploadType = "";
        } else if (requestCode == 1) {
            // RESULT_OK starts location updates again, and RESULT_CANCELED shows the dialog asking
            // the user to enable location.
            switch (resultCode) {
                case RESULT_OK -> requestLocationUpdates();
                case RESULT_CANCELED -> showLocationDisabledDialog();
            }
        }
    }

    /**
     * Checks the current step and, if it passes, shows the next one. Steps 1 and 2 check the
     * Aadhaar and PAN numbers, steps 3 to 6 check that images are present, and step 6 submits
     * through the update button instead of advancing.
     */
    public void onNextClick(View view) {
        int pageNumber = 0;

        try {
            // If the page text cannot be parsed, pageNumber stays 0, which falls to the final else
            // and returns without changing anything.
            pageNumber = Integer.parseInt(pageNumberText.getText().toString().trim());
        } catch (Exception ignored) {
        }

        if (pageNumber == 1) {
            Boolean isValid = true;

            if (ValidationUtils.isEmpty(aadharNumberInput, "")) {
                isValid = false;
                AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.please_enter_aadhar_number));
            } else {
                // Only the trimmed length is checked here, which must be exactly 12; the
                // characters themselves are not checked.
                if (ViewUtils.trimmedLength(aadharNumberInput) != 12) {
                    isValid = false;
                    AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.please_enter_valid_aadhar_number));
                }
            }

            if (!isValid) {
                return;
            }
        } else if (pageNumber == 2) {
            Boolean isValid = true;

            if (ValidationUtils.isEmpty(panNumberInput, "")) {
                isValid = false;
                AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.please_enter_pan_number));
            } else {
                // onCreate limits this field to 10 upper-case characters; AppUtils.isValidPan
                // decides whether the trimmed text is a valid PAN.
                if (!AppUtils.isValidPan(panNumberInput.getText().toString().trim())) {
                    isValid = false;
                    AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.please_enter_valid_pan_number));
                }
            }

            if (!isValid) {
                return;
            }

            // Step 2 does not advance until eKYC is verified. If validateInputs fails, it has
            // already shown its own message, so this only returns. If it passes, the confirmation
            // dialog opens and the method returns, and advancing happens later through
            // performClick in onItemSelected.
            if (ekycVerifiedText.getVisibility() != View.VISIBLE) {
                if (validateInputs()) {
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setCancelable(false);

                        LayoutInflater inflater = LayoutInflater.from(this);
                        View dialogView = inflater.inflate(R.layout.ekyc_dialog, null);

                        TextView tvPanNumber = dialogView.findViewById(R.id.tvPANNumber);
                        TextView tvAadharNumber = dialogView.findViewById(R.id.tvAadhaarNumber);
                        TextView tvEmail = dialogView.findViewById(R.id.tvEmail);
                        TextView tvMobileNumber = dialogView.findViewById(R.id.tvMobileNumber);
                        Button btnCancel = dialogView.findViewById(R.id.btnCancel);
                        Button btnVerify = dialogView.findViewById(R.id.btnVerify);

                        tvPanNumber.setText(panNumberInput.getText().toString().trim());
                        tvAadharNumber.setText(aadharNumberInput.getText().toString().trim());
                        tvEmail.setText(emailInput.getText().toString().trim());
                        tvMobileNumber.setText(mobileNumberInput.getText().toString().trim());

                        builder.setView(dialogView);
                        // This local dialog shadows the field, so the KYC-success branch of
                        // onItemSelected cannot dismiss it; the cancel and verify listeners each
                        // receive it directly.
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();

                        // The verify listener gets the four filled text views, so it sends the
                        // values the user saw in the dialog and not a later edit of the form
                        // fields.
                        btnCancel.setOnClickListener(new DialogClickListener(this, alertDialog, 7));
                        btnVerify.setOnClickListener(new ActionClickListener(this, tvMobileNumber, tvPanNumber, tvEmail, tvAadharNumber, alertDialog));

                        ClickHelper.setViewsClickable(btnCancel, btnVerify);

                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                } else {
                    return;
                }
            }
        } else if (pageNumber == 3) {
            Boolean isValid = true;

            // The front side is checked first, so when both images are missing only the front-side
            // message is shown.
            if (aadhaarFrontImage.getDrawable() == null) {
                isValid = false;
                AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.please_upload_front_side_of_aadhaar_card));
            } else {
                if (aadhaarBackImage.getDrawable() == null) {
                    isValid = false;
                    AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.please_upload_back_side_of_aadhaar_card));
                }
            }

            if (!isValid) {
                return;
            }
        } else if (pageNumber == 4) {
            Boolean isValid = true;

            if (panImage.getDrawable() == null) {
                isValid = false;
                AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.please_upload_pan_card));
            }

            if (!isValid)
                return;
        } else if (pageNumber == 5) {
            Boolean isValid = true;

            if (photoImage.getDrawable() == null) {
                isValid = false;
                AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.please_upload_photo));
            }

            if (!isValid)
                return;
        } else if (pageNumber == 6) {
            Boolean isValid = true;

            if (bankDocumentImage.getDrawable() == null) {
                isValid = false;
                AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.please_upload_bank_passbook_cheque));
            }

            if (!isValid)
                return;

            // The last step does not call showStep(7). It taps updateButton, so the update runs
            // through that button's own handler and validation.
            updateButton.performClick();

            return;
        } else {
            return;
        }

        // Reached only when the step passed its checks. For example, a valid step 4 with a PAN
        // image leads to showStep(5).
        showStep(pageNumber + 1);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Location refusal shows the enable-location dialog instead of a toast, because
        // validateInputs cannot pass without a location fix.
        if (requestCode == 12) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestLocationUpdates();
            } else {
                showLocationDisabledDialog();
            }
        } else  if (requestCode == 6874) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // A camera grant continues straight to capture, using the pendingUploadType that
                // was set before the permission request.
                launchImageCapture();
            } else {
                AppUtils.showToast(this, MessageType.WARNING, getResources().getString(R.string.permission_denied));
            }
        } else if(requestCode == 7844) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // A gallery grant opens the system image picker, and its result is handled under
                // request code 100 in onActivityResult.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 100);
            } else {
                AppUtils.showToast(this, MessageType.WARNING, getResources().getString(R.string.permission_denied));
            }
        }
    }

    /**
     * Sends the profile update only when validateInputs passes; otherwise validateInputs has
     * already shown why and switched to the right tab.
     */
    public void onUpdateClick(View view) {
        if (validateInputs()) {
            ProfileState profileState = new ProfileState(this);
            // The request is built around a ProfileState wrapper of this activity, which is passed
            // to both the success handler and the error handler.
            PayloadRequest payloadRequest = new PayloadRequest(profileState, ApiUrls.UPDATE_PROFILE, new ActionCallback(profileState, 24), new MultiActionHandler(profileState, 18), 2);

            RequestQueue queue = MultiModeHelper.getInstance(getApplicationContext()).getOrCreateProvider();
            // Volley's DefaultRetryPolicy here means a 60 000 ms timeout, 0 retries and a backoff
            // multiplier of 1, so the update is sent once and a timeout is not repeated.
            payloadRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1f));

            queue.add(payloadRequest);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile1);

        getSupportActionBar().setTitle(R.string.profile);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tabHost = findViewById(R.id.tabHost);
        // TabHost.setup() has to run before addTab when the host is not inside a TabActivity;
        // otherwise adding a tab fails.
        tabHost.setup();

        TabHost.TabSpec tabSpec;
        // The order of the tabs fixes their indices: personal is 0, address is 1 and KYC is 2.
        // validateInputs and onBooleanResult switch tabs by these numbers.
        tabSpec = tabHost.newTabSpec(getResources().getString(R.string.personal));
        tabSpec.setContent(R.id.tab1);
        tabSpec.setIndicator(getResources().getString(R.string.personal));
        tabHost.addTab(tabSpec);

        tabSpec = tabHost.newTabSpec(getResources().getString(R.string.address));
        tabSpec.setContent(R.id.tab2);
        tabSpec.setIndicator(getResources().getString(R.string.address));
        tabHost.addTab(tabSpec);

        tabSpec = tabHost.newTabSpec(getResources().getString(R.string.kyc));
        tabSpec.setContent(R.id.tab3);
        tabSpec.setIndicator(getResources().getString(R.string.kyc));
        tabHost.addTab(tabSpec);

        userTypeInput = findViewById(R.id.txtUserType);
        firstNameInput = findViewById(R.id.txtFirstName);
        lastNameInput = findViewById(R.id.txtLastName);
        addressInput = findViewById(R.id.txtAddress);
        birthDateInput = findViewById(R.id.txtBirthDate);
        pinCodeInput = findViewById(R.id.txtPinCode);
        cityInput = findViewById(R.id.txtCity);
        districtInput = findViewById(R.id.txtDistrict);
        stateInput = findViewById(R.id.txtState);
        countryInput = findViewById(R.id.txtCountry);
        emailInput = findViewById(R.id.txtEmailID);
        mobileNumberInput = findViewById(R.id.txtMobileNumber);
        updateButton = findViewById(R.id.btnUpdate);
        aadharNumberInput = findViewById(R.id.txtAadharNumber);
        panNumberInput = findViewById(R.id.txtPANNumber);
        aadhaarFrontImage = findViewById(R.id.ivUploadAadhar);
        panImage = findViewById(R.id.ivUploadPAN);
        photoImage = findViewById(R.id.ivUploadPhoto);
        aadhaarBackImage = findViewById(R.id.ivUploadAadharBack);
        emailInputLayout = findViewById(R.id.txtIpEmail);

        talukaInput = findViewById(R.id.txtTaluka);
        businessNameInput = findViewById(R.id.txtBusinessName);
        gstNumberInput = findViewById(R.id.txtGSTNumber);
        bankDocumentImage = findViewById(R.id.ivUploadBankDocument);

        locationText = findViewById(R.id.tvLocation);
        timeText = findViewById(R.id.tvTime);
        ekycVerifiedText = findViewById(R.id.tveKYCVerified);
        pageNumberText = findViewById(R.id.tvPageNumber);
        stepIcon1 = findViewById(R.id.imageView1);
        stepIcon2 = findViewById(R.id.imageView2);
        stepIcon3 = findViewById(R.id.imageView3);
        stepIcon4 = findViewById(R.id.imageView4);
        stepIcon5 = findViewById(R.id.imageView5);
        stepIcon6 = findViewById(R.id.imageView6);
        stepLine1 = findViewById(R.id.view1);
        stepLine2 = findViewById(R.id.view2);
        stepLine3 = findViewById(R.id.view3);
        stepLine4 = findViewById(R.id.view4);
        stepLine5 = findViewById(R.id.view5);

        stepLabel1 = findViewById(R.id.textView1);
        stepLabel2 = findViewById(R.id.textView2);
        stepLabel3 = findViewById(R.id.textView3);
        stepLabel4 = findViewById(R.id.textView4);
        stepLabel5 = findViewById(R.id.textView5);
        stepLabel6 = findViewById(R.id.textView6);

        stepLayout1 = findViewById(R.id.layout1);
        stepLayout2 = findViewById(R.id.layout2);
        stepLayout3 = findViewById(R.id.layout3);
        stepLayout4 = findViewById(R.id.layout4);
        stepLayout5 = findViewById(R.id.layout5);
        stepLayout6 = findViewById(R.id.layout6);

        previousButton = findViewById(R.id.btnPrevious);
        nextButton = findViewById(R.id.btnNext);
        aadhaarLayout = findViewById(R.id.aadhaar_layout);
        panLayout = findViewById(R.id.pan_layout);
        photoLayout = findViewById(R.id.photo_layout);
        aadhaarBackLayout = findViewById(R.id.aadhaar_layout_back);
        bankDocumentLayout = findViewById(R.id.bank_document_layout);

        // The eKYC label starts hidden, so step 2 asks for verification until onBooleanResult or
        // onItemSelected shows it.
        ekycVerifiedText.setVisibility(View.GONE);

        // PAN is capped at 10 upper-case characters and GST at 15, matching the length that
        // validateInputs requires for a non-empty GST number. The other name and address fields
        // are only forced to upper case.
        panNumberInput.setFilters(new InputFilter[]{ new InputFilter.AllCaps(), new InputFilter.LengthFilter(10) });
        gstNumberInput.setFilters(new InputFilter[]{ new InputFilter.AllCaps(), new InputFilter.LengthFilter(15) });
        businessNameInput.setFilters(new InputFilter[]{ new InputFilter.AllCaps() });
        firstNameInput.setFilters(new InputFilter[]{ new InputFilter.AllCaps() });
        lastNameInput.setFilters(new InputFilter[]{ new InputFilter.AllCaps() });
        addressInput.setFilters(new InputFilter[]{ new InputFilter.AllCaps() });
        cityInput.setFilters(new InputFilter[]{ new InputFilter.AllCaps() });
        talukaInput.setFilters(new InputFilter[]{ new InputFilter.AllCaps() });
        districtInput.setFilters(new InputFilter[]{ new InputFilter.AllCaps() });
        stateInput.setFilters(new InputFilter[]{ new InputFilter.AllCaps() });

        // Starts the background work whose results this activity receives through its callback
        // methods, passing itself as each of the three callback arguments.
        WorkHelper helper = new WorkHelper(this, this, this, true, 7);
        helper.execute();

        birthDateInput.setOnClickListener(new DatePickerListener(this, 0));

        pinCodeInput.addTextChangedListener(new TextChangeHandler(this, 19));

        ClickHelper.setViewsClickable(birthDateInput, updateButton, aadhaarFrontImage, panImage, photoImage, aadhaarBackImage, bankDocumentImage);

        // The step indicator is drawn before the location permission request, so the form is
        // visible behind any permission prompt.
        showStep(1);
        checkLocationPermission();
    }

    /**
     * Moves one step back. On page 1 it stays on 1, so showStep(1) simply redraws the first step.
     */
    public void onPreviousClick(View view) {
        int pageNumber = 0;

        try {
            pageNumber = Integer.parseInt(pageNumberText.getText().toString().trim());
        } catch (Exception ignored) {
        }

        if (pageNumber == 1) {
            // Do Nothing
        } else {
            pageNumber = pageNumber - 1;
        }
        showStep(pageNumber);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onDestroy() {
        if (fusedLocationClient != null && locationCallback != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
        super.onDestroy();
    }

    /**
     * With the fine-location permission already granted, location updates start straight away.
     * Otherwise the permission is requested with code 12, and onRequestPermissionsResult continues
     * from there.
     */
    public final void checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 12);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 12);
            }
        } else {
            requestLocationUpdates();
        }
    }

    /**
     * Starts high-accuracy location updates after checking the device location settings. The
     * callback is created here and started by LocationStartListener when the settings check
     * succeeds.
     */
    public final void requestLocationUpdates() {
        LocationRequest locationRequest;
        // Any earlier callback is removed before the client and callback are replaced, so repeated
        // calls after a permission grant or a settings result do not leave several callbacks
        // registered.
        if (fusedLocationClient != null && locationCallback != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        SettingsClient client = LocationServices.getSettingsClient(this);

        locationCallback = new LocationUpdateCallback(this, 10);

        locationRequest = new LocationRequest();
        // Asks for an update every 10 000 ms and accepts them as often as every 5 000 ms.
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);

        // Checks the device location settings against this request. On success
        // LocationStartListener receives the request, and on failure ResolutionFailureListener
        // handles the error.
        Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());

        task.addOnSuccessListener(this, new LocationStartListener(this, locationRequest, 10))
                .addOnFailureListener(this, new ResolutionFailureListener(this, 0));
    }

    /**
     * Opens the capture screen for the pending document: PhotoCameraActivity for the profile photo
     * and CameraActivity for every other kind. The screen is given a title, a message and a sample
     * drawable to show.
     */
    public final void launchImageCapture() {
        Intent intent;

        if (pendingUploadType.equals(getResources().getString(R.string.upload_photo))) {
            intent = new Intent(this, PhotoCameraActivity.class);
        } else {
            intent = new Intent(this, CameraActivity.class);
        }

        // If pendingUploadType matches no kind, the camera screen still opens, with empty title
        // and message and a Photo value of 0.
        String title = "";
        String message = "";
        int photo = 0;
        if (pendingUploadType.equals(getResources().getString(R.string.upload_aadhar))) {
            title = getResources().getString(R.string.aadhaar_card);
            message = getResources().getString(R.string.aadhaar_msg_front);
            photo = R.drawable.aadhaar_front;
        } else if(pendingUploadType.equals(getResources().getString(R.string.upload_aadhaar_back))) {
            title = getResources().getString(R.string.aadhaar_card);
            message = getResources().getString(R.string.aadhaar_msg_back);
            photo = R.drawable.aadhaar_back;
        } else if (pendingUploadType.equals(getResources().getString(R.string.upload_pan))) {
            title = getResources().getString(R.string.pan_card);
            message = getResources().getString(R.string.pan_msg);
            photo = R.drawable.sample_pan_card;
        } else if (pendingUploadType.equals(getResources().getString(R.string.upload_photo))) {
            title = getResources().getString(R.string.photo);
            message = getResources().getString(R.string.photo_msg);
            photo = R.drawable.sample_photo;
        } else if (pendingUploadType.equals(getResources().getString(R.string.upload_bank_passbook_cheque))) {
            title = getResources().getString(R.string.bank_passbook_cheque);
            message = getResources().getString(R.string.bank_passbook_msg);
            photo = R.drawable.cheque;
        }

        intent.putExtra("Title", title);
        intent.putExtra("Message", message);
        intent.putExtra("Photo", photo);

        // The result comes back under request code 101 in onActivityResult, which reads the saved
        // image's path from it.
        startActivityForResult(intent, 101);
    }

    /**
     * Encodes the bitmap as JPEG, starting at quality 100 and lowering it in steps of 10 until the
     * result is at most 300 KB by integer division.
     */
    public final byte[] compressBitmap(Bitmap bitmap) {
        int quality = 100;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);

        // Sizes are compared in whole kilobytes. For example, 308 000 bytes is 300 KB and stops
        // the loop, while 308 224 bytes is 301 KB and goes round again. A 500 KB image at 100 that
        // gives 350 KB at 90 and 280 KB at 80 is returned at quality 80.
        while (byteArrayOutputStream.toByteArray().length / 1024 > 300) {
            byteArrayOutputStream.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
        }

        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Shows a dialog that cannot be dismissed and has a single button handled by
     * DialogButtonListener. It appears after a location refusal, a cancelled settings request, or
     * a failed location check in validateInputs.
     */
    public final void showLocationDisabledDialog() {
        AlertDialog.Builder alertBox = new AlertDialog.Builder(this);
        alertBox.setCancelable(false);

        alertBox.setTitle(R.string.please_enable_location);
        alertBox.setMessage(R.string.location_is_required_for_login_into_app);
        alertBox.setNeutralButton(R.string.enable_location, new DialogButtonListener(this, 0));

        Dialog dialog = alertBox.create();
        // show() can throw if the activity window is no longer valid; the catch only logs, so the
        // call never crashes the screen.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Offers take-photo and choose-image options for the current pendingUploadType, so callers
     * must set that value before calling. Each option closes the dialog through a
     * DialogClickListener with its own code.
     */
    public final void showPhotoMenu() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.photo_menu, null);

        TextView tvTakePhoto = dialogView.findViewById(R.id.tvTakePhoto);
        TextView tvSelectImage = dialogView.findViewById(R.id.tvSelectImage);

        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        // The window background is made transparent, so only the menu layout's own background
        // shows around the options.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

        tvTakePhoto.setOnClickListener(new DialogClickListener(this, alertDialog, 10));
        tvSelectImage.setOnClickListener(new DialogClickListener(this, alertDialog, 11));

        ClickHelper.setViewsClickable(tvTakePhoto, tvSelectImage);
    }

    public void onAadhaarUploadClick(View view) {
        // Every upload click sets pendingUploadType before opening a menu, because the capture,
        // crop-size and crop-result steps all read it.
        pendingUploadType = getResources().getString(R.string.upload_aadhar);

        showPhotoMenu();
    }

    public void onPANUploadClick(View view) {
        pendingUploadType = getResources().getString(R.string.upload_pan);

        showPhotoMenu();
    }

    /**
     * The profile photo skips the menu and is only taken with the camera, so the camera permission
     * is requested (6874) or capture starts at once.
     */
    public void onPhotoUploadClick(View view) {
        pendingUploadType = getResources().getString(R.string.upload_photo);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 6874);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 6874);
            }
        } else {
            launchImageCapture();
        }
    }

    public void onBankDocumentUploadClick(View view) {
        pendingUploadType = getResources().getString(R.string.upload_bank_passbook_cheque);

        showPhotoMenu();
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure. It shows that failure as
     * a field error or toast and switches to the tab that holds the field, so only one problem is
     * reported per call.
     */
    public final Boolean validateInputs() {
        Boolean isValid = true;

        String gstNumber = ViewUtils.getTrimmedInputText(gstNumberInput);

        // Location comes first: the exact pair 0.0,0.0 means no fix yet, and the enable-location
        // dialog is shown instead of a field error.
        if(latitude.compareTo(0.0) == 0 && longitude.compareTo(0.0) == 0) {
            isValid = false;
            showLocationDisabledDialog();
        } else if (ValidationUtils.isEmpty(firstNameInput, "")) {
            isValid = false;
            firstNameInput.setError(getResources().getString(R.string.please_enter_first_name));
            tabHost.setCurrentTab(0);
            firstNameInput.requestFocus();
        } else if (ValidationUtils.isEmpty(lastNameInput, "")) {
            isValid = false;
            lastNameInput.setError(getResources().getString(R.string.please_enter_last_name));
            tabHost.setCurrentTab(0);
            lastNameInput.requestFocus();
        } else if (ValidationUtils.isEmpty(birthDateInput, "")) {
            isValid = false;
            AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.please_enter_birth_date));
            tabHost.setCurrentTab(0);
            birthDateInput.requestFocus();
        } else if (ValidationUtils.isEmpty(pinCodeInput, "")) {
            isValid = false;
            pinCodeInput.setError(getResources().getString(R.string.please_enter_pincode));
            tabHost.setCurrentTab(1);
            pinCodeInput.requestFocus();
        } else if (ValidationUtils.isEmpty(addressInput, "")) {
            isValid = false;
            addressInput.setError(getResources().getString(R.string.please_enter_address));
            tabHost.setCurrentTab(1);
            addressInput.requestFocus();
        } else if (!ValidationUtils.isEmpty(pinCodeInput, "") && ViewUtils.trimmedLength(pinCodeInput) != 6) {
            isValid = false;
            pinCodeInput.setError(getResources().getString(R.string.please_enter_valid_pincode));
            tabHost.setCurrentTab(1);
            pinCodeInput.requestFocus();
        } else if (ValidationUtils.isEmpty(cityInput, "")) {
            isValid = false;
            cityInput.setError(getResources().getString(R.string.please_enter_village));
            tabHost.setCurrentTab(1);
            cityInput.requestFocus();
        } else if (ValidationUtils.isEmpty(talukaInput, "")) {
            isValid = false;
            talukaInput.setError(getResources().getString(R.string.please_enter_taluka));
            tabHost.setCurrentTab(1);
            talukaInput.requestFocus();
        } else if (ValidationUtils.isEmpty(districtInput, "")) {
            isValid = false;
            districtInput.setError(getResources().getString(R.string.please_enter_district));
            tabHost.setCurrentTab(1);
            districtInput.requestFocus();
        } else if (ValidationUtils.isEmpty(stateInput, "")) {
            isValid = false;
            stateInput.setError(getResources().getString(R.string.please_enter_state));
            tabHost.setCurrentTab(1);
            stateInput.requestFocus();
        } else if (ValidationUtils.isEmpty(aadharNumberInput, "")) {
            isValid = false;
            AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.please_enter_aadhar_number));
            tabHost.setCurrentTab(2);
        } else if (ViewUtils.trimmedLength(aadharNumberInput) != 12) {
            isValid = false;
            AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.please_enter_valid_aadhar_number));
            tabHost.setCurrentTab(2);
        } else if (ValidationUtils.isEmpty(panNumberInput, "")) {
            isValid = false;
            AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.please_enter_pan_number));
            tabHost.setCurrentTab(2);
        } else if (!AppUtils.isValidPan(panNumberInput.getText().toString().trim())) {
            isValid = false;
            AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.please_enter_valid_pan_number));
            tabHost.setCurrentTab(2);
        } else if(!gstNumber.equals("") && (gstNumber.length() != 15 || !AppUtils.isValidGstin(gstNumber))) {
            isValid = false;
            gstNumberInput.setError(getResources().getString(R.string.please_enter_valid_gst_number));
            gstNumberInput.requestFocus();
            tabHost.setCurrentTab(0);
        }

        return isValid;
    }

    @Override
    public final void onValueReceived(String response) {
        BigDecimal balance;

        try {
            balance = new BigDecimal(response);
        } catch (Exception e) {
            balance = BigDecimal.ZERO;
        }

        // compareTo returns -1 only for a balance strictly below 50. For example, "49.99" or
        // unreadable text opens the low-balance dialog, while "50" or "50.00" does not.
        if (balance.compareTo(new BigDecimal(50)) == -1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setMessage("Your wallet balance is low. Please add minimum \u20b950 in your wallet before proceeding with KYC.");
            builder.setNeutralButton(R.string.ok, new DialogButtonListener(this, 1));

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * Offers remove and change options for a filled document image, choosing the pair of listener
     * codes from which image view was tapped.
     */
    private void showImagePopupMenu(ImageView imageView) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.remove_photo_menu, null);

        TextView tvRemoveImage = dialogView.findViewById(R.id.tvRemoveImage);
        TextView tvChangeImage = dialogView.findViewById(R.id.tvChangeImage);

        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

        // An image view that matches none of the five fields leaves both codes at 0.
        int removeImage = 0, changeImage = 0;

        if (imageView == aadhaarFrontImage) {
            removeImage = 12;
            changeImage = 0;
        } else if(imageView == photoImage){
            removeImage = 1;
            changeImage = 2;
        }
        else if (imageView == aadhaarBackImage) {
            removeImage = 3;
            changeImage = 4;
        } else if (imageView == panImage) {
            removeImage = 5;
            changeImage = 6;
        } else if (imageView == bankDocumentImage) {
            removeImage = 8;
            changeImage = 9;
        }

        tvRemoveImage.setOnClickListener(new DialogClickListener(this, alertDialog, removeImage));
        tvChangeImage.setOnClickListener(new DialogClickListener(this, alertDialog, changeImage));

        ClickHelper.setViewsClickable(tvRemoveImage, tvChangeImage);
    }

    public void onAadhaarImageClick(View view) {
        // Each image-click handler passes its own image view, so showImagePopupMenu can tell the
        // five documents apart by reference comparison.
        showImagePopupMenu(aadhaarFrontImage);
    }

    public void onPANImageClick(View view) {
        showImagePopupMenu(panImage);
    }

    public void onPhotoImageClick(View view) {
        showImagePopupMenu(photoImage);
    }

    public void onAadhaarBackImageClick(View view) {
        showImagePopupMenu(aadhaarBackImage);
    }

    public void onAadhaarBackUploadClick(View view) {
        // Sets the Aadhaar back side as the pending kind, so the crop result goes to
        // aadhaarBackImage.
        pendingUploadType = getResources().getString(R.string.upload_aadhaar_back);

        showPhotoMenu();
    }

    public void onBankDocumentClick(View view) {
        showImagePopupMenu(bankDocumentImage);
    }
}

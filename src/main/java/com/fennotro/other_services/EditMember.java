/*
 * Edits an existing downline member in three stages: it fetches the package list, then the
 * member's stored details, fills the form and loads any uploaded KYC images, and finally validates
 * the form and sends an update request. The single pendingRequest field chains the two fetches,
 * because onItemSelected reads it to decide whether a reply is a pincode lookup, the package list
 * or the member record. The form is laid out as three tabs plus a five-page stepper (showStep,
 * onNextClick, onPreviousClick), and onNextClick checks the Aadhaar and PAN numbers before it
 * leaves their pages. Each image upload goes through pendingUploadType, which the click handlers
 * set and onActivityResult clears, so picking, camera capture and cropping all land in the right
 * document slot.
 */
package com.fennotro.other_services;

import validation.ValidationUtils;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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
import androidx.appcompat.widget.u4_2;

import app.payment.MemberEditState;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.paybillnew.R;
import com.fennotro.profile.CameraActivity;
import com.fennotro.profile.PhotoCameraActivity;

import app.callbacks.ActionCallback;

import com.theartofdev.edmodo.cropper.CropImage;

import app.auth.MultiActionHandler;

import app.errors.ViewUtils;

import app.errors.InputUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import app.util2.ApiUrls;
import app.util2.MultiModeHelper;
import app.util2.AppUtils;
import app.util2.ServiceTypeCodes;
import app.util2.MemberDetails;
import app.util2.ResponseCodes;
import app.util2.SelectionListener;
import app.util2.MessageType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

import com.theartofdev.edmodo.cropper.CropImageView;

import app.ui2.EditMemberPhotoClickListener;
import app.ui2.ImageLoadTask;
import app.util2.PackageItem;
import app.ui2.EditMemberClickListener;

import app.handlers.AppConfig;
import app.handlers.TextChangeHandler;

import app.aeps.listeners.PayloadRequest;

import compat.ColorCompat;

/**
 * Activity that also serves as the SelectionListener; onItemSelected handles every reply and picks
 * its parser by the value of pendingRequest.
 */
public class EditMember extends AppCompatActivity implements SelectionListener {

	/**
	 * Tags for pendingRequest; they are compared only with each other, so only their distinctness
	 * matters inside this class.
	 */
	public final Integer PINCODE_REQUEST = 3, PACKAGE_LIST_REQUEST = 2, MEMBER_DETAILS_REQUEST = 4;
	public TabHost tabHost;
	public TextInputEditText txtSelectPackage, txtAccountType, txtBusinessName, txtGSTNumber, txtFirstName, txtLastName, txtBirthDate, txtMobileNumber, txtEmailID,
    txtAddress, txtTaluka, txtCity, txtDistrict, txtState, txtPincode, txtRechargeWalletLock, txtMoneyTransferWalletLock, txtFundRequestWalletLock, txtAadharNumber,
			txtPANNumber;
	public TextInputLayout txtIpMoneyTransfer;
	public ImageView ivUploadAadharPhoto, ivUploadPANPhoto, ivPhotoUpload, ivUploadAadharPhotoBack;
	public Button btnUpdate, btnPrevious, btnNext;
	public TextView tvPackageID, tvPageNumber;
	/**
	 * Tag of the request whose reply onItemSelected expects next; 0 means none is set yet, and it
	 * is moved along before each new request is sent.
	 */
	public Integer pendingRequest = 0;
	/**
	 * Customer id from the launching intent's "Details" extra; it stays "" when that extra is
	 * absent, and it is encrypted before being sent as downline_customer.
	 */
	public String memberId = "";
	/**
	 * Raw list of PackageItem entries; it is rebuilt from the package-list reply and may get the
	 * member's own package appended.
	 */
	public ArrayList packages = new ArrayList();
	/**
	 * Set only after the member-details reply has been parsed and its fields written into the
	 * form; a JSON failure leaves it false.
	 */
	public Boolean detailsLoaded = false;
	public ImageView imageView1, imageView2, imageView3, imageView4, imageView5;
	public View view1, view2, view3, view4;
	public TextView textView1, textView2, textView3, textView4, textView5;
	public LinearLayout layout1, layout2, layout3, layout4, layout5;
	public LinearLayout aadhaar_layout, pan_layout, photo_layout, aadhaar_back_layout;
	/**
	 * Localized upload label (Aadhaar front, Aadhaar back, PAN or photo) that marks which slot the
	 * next picked or captured image belongs to; matching uses string equality, so these four
	 * resource strings must differ, and "" means no upload is pending.
	 */
	public String pendingUploadType = "";
	/**
	 * Lock flags raised together when the member's KYC status matches ServiceTypeCodes.typeTwo;
	 * once set, nothing in this class clears them.
	 */
	public Boolean kycLocked = false, panLocked = false, photoLocked = false, aadhaarBackLocked = false;

	public static final int NO_REQUEST_CODE = 0;

	/**
	 * The same views under the names the photo listeners, ImageLoadTask, TextChangeHandler and the
	 * update request (PayloadRequest) read them by. Set in onCreate.
	 */
	public TextInputEditText businessNameField, gstNumberField, firstNameField, lastNameField, birthDateField, addressField, villageField,
			pincodeField, talukaField, districtField, stateField, aadhaarNumberField, panNumberField;
	public TextView packageIdView;
	public ImageView aadhaarImage, aadhaarBackImage, panImage, photoImage;
	public LinearLayout aadhaarLayout, aadhaarBackLayout, panLayout, photoLayout;

	/**
	 * Builds the tabs and steps, binds every view and its alias, then starts the package-list
	 * fetch, which in turn leads to the member-details fetch.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_member);

		// getSupportActionBar is dereferenced directly here, so the activity's theme must supply
		// an action bar.
		getSupportActionBar().setTitle(R.string.edit_member);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setElevation(0);

		tabHost = (TabHost) findViewById(R.id.tabHost);
		// setup must run before addTab; the three tabs are added in the order 0 personal, 1
		// address, 2 KYC, and onUpdateClick relies on those indexes in setCurrentTab.
		tabHost.setup();
		TabHost.TabSpec tabSpec = tabHost.newTabSpec(getResources().getString(R.string.personal));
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

		txtBusinessName = (TextInputEditText) findViewById(R.id.txtBusinessName);
		txtGSTNumber = (TextInputEditText) findViewById(R.id.txtGSTNumber);
		txtFirstName = (TextInputEditText) findViewById(R.id.txtFirstName);
		txtLastName = (TextInputEditText) findViewById(R.id.txtLastName);
		txtMobileNumber = (TextInputEditText) findViewById(R.id.txtMobileNumber);
		txtEmailID = (TextInputEditText) findViewById(R.id.txtEmailID);
		txtAddress = (TextInputEditText) findViewById(R.id.txtAddress);
		txtTaluka = (TextInputEditText) findViewById(R.id.txtTaluka);
		txtCity = (TextInputEditText) findViewById(R.id.txtCity);
		txtDistrict = (TextInputEditText) findViewById(R.id.txtDistrict);
		txtState = (TextInputEditText) findViewById(R.id.txtState);
		txtPincode = (TextInputEditText) findViewById(R.id.txtPincode);
		txtRechargeWalletLock = (TextInputEditText) findViewById(R.id.txtRechargeWalletLock);
		txtMoneyTransferWalletLock = (TextInputEditText) findViewById(R.id.txtMoneyTransferWalletLock);
		txtFundRequestWalletLock = (TextInputEditText) findViewById(R.id.txtFundRequestLock);
		txtBirthDate =  (TextInputEditText) findViewById(R.id.txtBirthDate);
		txtSelectPackage = (TextInputEditText) findViewById(R.id.txtSelectPackage);
		txtAccountType = (TextInputEditText) findViewById(R.id.txtAccountType);
		tvPackageID = (TextView) findViewById(R.id.tvPackageID);
		txtIpMoneyTransfer = findViewById(R.id.txtIpMoneyTransfer);
		btnUpdate = (Button) findViewById(R.id.btnUpdate);
		btnPrevious = (Button) findViewById(R.id.btnPrevious);
		btnNext = (Button) findViewById(R.id.btnNext);
		ivUploadAadharPhoto = (ImageView) findViewById(R.id.ivUploadAadhar);
		ivUploadPANPhoto = (ImageView) findViewById(R.id.ivUploadPAN);
		ivPhotoUpload = (ImageView) findViewById(R.id.ivUploadPhoto);
		ivUploadAadharPhotoBack = (ImageView) findViewById(R.id.ivUploadAadharBack);
		tvPageNumber = (TextView) findViewById(R.id.tvPageNumber);
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		imageView2 = (ImageView) findViewById(R.id.imageView2);
		imageView3 = (ImageView) findViewById(R.id.imageView3);
		imageView4 = (ImageView) findViewById(R.id.imageView4);
		imageView5 = (ImageView) findViewById(R.id.imageView5);
		view1 = findViewById(R.id.view1);
		view2 = findViewById(R.id.view2);
		view3 = findViewById(R.id.view3);
		view4 = findViewById(R.id.view4);
		textView1 = (TextView) findViewById(R.id.textView1);
		textView2 = (TextView) findViewById(R.id.textView2);
		textView3 = (TextView) findViewById(R.id.textView3);
		textView4 = (TextView) findViewById(R.id.textView4);
		textView5 = (TextView) findViewById(R.id.textView5);
		layout1 = (LinearLayout) findViewById(R.id.layout1);
		layout2 = (LinearLayout) findViewById(R.id.layout2);
		layout3 = (LinearLayout) findViewById(R.id.layout3);
		layout4 = (LinearLayout) findViewById(R.id.layout4);
		layout5 = (LinearLayout) findViewById(R.id.layout5);
		aadhaar_layout = (LinearLayout) findViewById(R.id.aadhaar_layout);
		pan_layout = (LinearLayout) findViewById(R.id.pan_layout);
		photo_layout = (LinearLayout) findViewById(R.id.photo_layout);
		aadhaar_back_layout = (LinearLayout) findViewById(R.id.aadhaar_layout_back);
		txtAadharNumber = (TextInputEditText) findViewById(R.id.txtAadharNumber);
		txtPANNumber = (TextInputEditText) findViewById(R.id.txtPANNumber);
		// The aliases point at the same view objects as the txt/iv fields, and they are assigned
		// before any listener or request is created below.
		businessNameField = txtBusinessName;
		gstNumberField = txtGSTNumber;
		firstNameField = txtFirstName;
		lastNameField = txtLastName;
		birthDateField = txtBirthDate;
		addressField = txtAddress;
		villageField = txtCity;
		pincodeField = txtPincode;
		talukaField = txtTaluka;
		districtField = txtDistrict;
		stateField = txtState;
		aadhaarNumberField = txtAadharNumber;
		panNumberField = txtPANNumber;
		packageIdView = tvPackageID;
		aadhaarImage = ivUploadAadharPhoto;
		aadhaarBackImage = ivUploadAadharPhotoBack;
		panImage = ivUploadPANPhoto;
		photoImage = ivPhotoUpload;
		aadhaarLayout = aadhaar_layout;
		aadhaarBackLayout = aadhaar_back_layout;
		panLayout = pan_layout;
		photoLayout = photo_layout;
		// The PAN number is forced to upper case and capped at 10 characters; AllCaps transforms
		// typed characters rather than rejecting them.
		txtPANNumber.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(10)});

		Intent intent = getIntent();
		// Without the extra, memberId stays "" and the details request is still sent with that
		// value encrypted.
		if (intent.hasExtra("Details")) {
			memberId = ((MemberDetails) intent.getSerializableExtra("Details")).customerId;
		}

		// This is the only text watcher here; pincode lookups are answered in the PINCODE_REQUEST
		// branch of onItemSelected.
		txtPincode.addTextChangedListener(new TextChangeHandler(this, 14));

		// pendingRequest is set before the request object is built, so the first reply is parsed
		// as the package list.
		pendingRequest = PACKAGE_LIST_REQUEST;
		HashMap<String, String> params = new HashMap<>();
		new u4_2(EditMember.this, EditMember.this, ApiUrls.PACKAGE_LIST, params, EditMember.this, true).b();

		// One listener class serves both fields, told apart by the 0 or 1 passed in.
		txtSelectPackage.setOnClickListener(new EditMemberClickListener(this, 0));
		txtBirthDate.setOnClickListener(new EditMemberClickListener(this, 1));
		ViewUtils.setupViews(btnUpdate, txtSelectPackage, txtBirthDate, ivUploadAadharPhoto, ivUploadPANPhoto, ivPhotoUpload, ivUploadAadharPhotoBack);

		// The stepper starts on page 1; showStep also writes "1" into tvPageNumber, which the next
		// and previous handlers parse back.
		showStep(1);

		// setFilters replaces any earlier filter array, so each of these fields ends up with only
		// the upper-case filter.
		txtBusinessName.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

		txtFirstName.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
		txtLastName.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
		txtAddress.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
		txtCity.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
		txtTaluka.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
		txtDistrict.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
		txtState.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
	}

	/**
	 * Does nothing when isError is true; otherwise it parses the message according to
	 * pendingRequest, and the package-list branch sends the details request itself.
	 */
	@Override
	public final void onItemSelected(String message, boolean isError) {
		if (!isError) {
			if (pendingRequest.compareTo(PINCODE_REQUEST) == 0) {
				// A reply equal to the text of ResponseCodes.code30 means the pincode was
				// rejected, and the address fields keep their text.
				if (message.equals(ResponseCodes.code30.toString())) {
					AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.invalid_pincode));
				} else {
					try {
						// A reply missing any one of taluka, district or state throws before that
						// field is set, so fields written earlier in this block keep their new
						// values.
						JSONObject jResponse = new JSONObject(message);
						txtTaluka.setText(jResponse.getString("taluka"));
						txtDistrict.setText(jResponse.getString("district"));
						txtState.setText(jResponse.getString("state"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else if (pendingRequest.compareTo(PACKAGE_LIST_REQUEST) == 0) {
				// A fresh list drops any earlier entries; if parsing throws partway through, the
				// items read so far remain.
				packages = new ArrayList<>();
				try {
					JSONArray array = new JSONArray(message);
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						String id = object.getString("package_id");
						String name = object.getString("package_name");
						packages.add(new PackageItem(id, name));
					}
				} catch (Exception e) { e.printStackTrace(); }

				// The details request goes out even if the package list failed to parse, and the
				// tag is switched first so its reply takes the MEMBER_DETAILS branch.
				pendingRequest = MEMBER_DETAILS_REQUEST;
				HashMap<String, String> params = new HashMap<>();
				params.put("downline_customer", AppUtils.encrypt(memberId));
				new u4_2(EditMember.this, EditMember.this, ApiUrls.MEMBER_DETAILS, params, EditMember.this, true).b();
			} else if (pendingRequest.compareTo(MEMBER_DETAILS_REQUEST) == 0) {
				try {
					JSONObject object = new JSONObject(message);
					// Every key is read in one statement, so a single missing key throws
					// JSONException, jumps to the outer catch and leaves the whole form unfilled.
					String accountType = object.getString("customer_type"), packageId = object.getString("package_id"), packageName = object.getString("package_name"),
							businessName = object.getString("business_name"), gstNumber = object.getString("gst_number"),
							firstName = object.getString("first_name"),
							lastName = object.getString("last_name"), dob = object.getString("date_of_birth"),
							mobile = object.getString("mobile"),
							emailID = object.getString("email"), rechargeWalletLock = object.getString("recharge_wallet_lock"),
							fundRequestWalletLock = object.getString("fund_request_lock"),
							moneyTransferWalletLock = object.getString("money_transfer_wallet_lock"), address = object.getString("address"),
							pincode = object.getString("pincode"),
							city = object.getString("village"), district = object.getString("district"), taluka = object.getString("taluka"),
							state = object.getString("state"),
							kycStatus = object.getString("kyc_status"), aadhaarPhoto = object.getString("aadhaar_file"),
							panPhoto = object.getString("pan_file"), recentPhoto = object.getString("photo_file"),
							aadhaarPhotoBack = object.getString("aadhaar_back_file"), dmtActivated = object.getString("dmt_activated"),
							aadhaarNumber = object.getString("aadhaar_number"), panNumber = object.getString("pan_number");

					// The money-transfer input is shown only when dmt_activated is exactly "1";
					// any other value hides it.
					if (dmtActivated.equals("1")) {
						txtIpMoneyTransfer.setVisibility(View.VISIBLE);
					} else {
						txtIpMoneyTransfer.setVisibility(View.GONE);
					}

					// If the member's current package is missing from the fetched list, it is
					// appended here so the package picker can still offer it.
					Boolean isExist = false;
					for (int i = 0; i < packages.size(); i++) {
						if (((PackageItem) packages.get(i)).id.equals(packageId)) {
							isExist = true;
							break;
						}
					}
					if (!isExist) {
						PackageItem item = new PackageItem(packageId, packageName);
						packages.add(item);
					}

					// The hidden id view holds the package id that onUpdateClick checks against
					// "0"; the visible field shows only the name.
					tvPackageID.setText(packageId);
					txtSelectPackage.setText(packageName);
					txtBusinessName.setText(businessName);
					txtGSTNumber.setText(gstNumber);
					txtFirstName.setText(firstName);
					txtLastName.setText(lastName);
					txtMobileNumber.setText(mobile);
					txtEmailID.setText(emailID);
					txtRechargeWalletLock.setText(rechargeWalletLock);
					txtFundRequestWalletLock.setText(fundRequestWalletLock);
					txtMoneyTransferWalletLock.setText(moneyTransferWalletLock);
					txtAddress.setText(address);
					txtPincode.setText(pincode);
					txtCity.setText(city);
					txtDistrict.setText(district);
					txtTaluka.setText(taluka);
					txtState.setText(state);
					txtAadharNumber.setText(aadhaarNumber);
					txtPANNumber.setText(panNumber);

					// A customer_type that does not parse falls back to 0, which matches no case
					// and leaves the account type blank.
					int aType = 0;
					try {
						aType = Integer.parseInt(accountType);
					} catch (Exception e) {
						e.printStackTrace();
					}
					String account = "";
					// Maps codes 1 to 7 to role labels, so for example "5" shows the retailer
					// string; any other number also leaves the field empty.
					switch (aType) {
						case 1: account = getResources().getString(R.string.master_admin);
							break;
						case 2: account = getResources().getString(R.string.white_label);
							break;
						case 3: account = getResources().getString(R.string.master_distributor);
							break;
						case 4: account = getResources().getString(R.string.distributor);
							break;
						case 5: account = getResources().getString(R.string.retailer);
							break;
						case 6: account = getResources().getString(R.string.customer);
							break;
						case 7: account = getResources().getString(R.string.api_user);
							break;
					}
					txtAccountType.setText(account);

					// Reorders the server's yyyy-MM-dd form into dd/MM/yyyy for display; if
					// parsing fails, the birth-date field is left as it was.
					try {
						String fromFormat = "yyyy-MM-dd";
						SimpleDateFormat fromSdf = new SimpleDateFormat(fromFormat);
						Date date = fromSdf.parse(dob);
						String toFormat = "dd/MM/yyyy";
						SimpleDateFormat toSdf = new SimpleDateFormat(toFormat);
						txtBirthDate.setText(toSdf.format(date));
					} catch (Exception e) {
						e.printStackTrace();
					}

					detailsLoaded = true;
					// A typeTwo KYC status locks every document: the number fields are disabled,
					// the upload placeholders hidden and the image views disabled, so their click
					// handlers cannot reopen the menus.
					if (kycStatus.equals(ServiceTypeCodes.typeTwo.toString())) {
						kycLocked = true;
						txtAadharNumber.setEnabled(false);
						aadhaar_layout.setVisibility(View.GONE);
						ivUploadAadharPhoto.setEnabled(false);

						aadhaarBackLocked = true;
						txtAadharNumber.setEnabled(false);
						aadhaar_back_layout.setVisibility(View.GONE);
						ivUploadAadharPhotoBack.setEnabled(false);

						panLocked = true;
						txtPANNumber.setEnabled(false);
						pan_layout.setVisibility(View.GONE);
						ivUploadPANPhoto.setEnabled(false);

						photoLocked = true;
						photo_layout.setVisibility(View.GONE);
						ivPhotoUpload.setEnabled(false);
					}

					// A stored file name hides the placeholder and loads the image from
					// IMAGE_BASE_URL plus that name; the slot numbers 0 to 3 go to ImageLoadTask
					// in the order front, back, PAN, photo.
					if (!aadhaarPhoto.equals("")) {
						aadhaar_layout.setVisibility(View.GONE);
						new ImageLoadTask(EditMember.this, 0, 0).execute(AppConfig.IMAGE_BASE_URL + aadhaarPhoto);
					}

					// The back and PAN names are trimmed before the empty check, so a name of only
					// spaces skips loading for those two slots.
					if (!aadhaarPhotoBack.trim().equals("")) {
						aadhaar_back_layout.setVisibility(View.GONE);
						new ImageLoadTask(EditMember.this, 1, 0).execute(AppConfig.IMAGE_BASE_URL + aadhaarPhotoBack);
					}

					if (!panPhoto.trim().equals("")) {
						pan_layout.setVisibility(View.GONE);
						new ImageLoadTask(EditMember.this, 2, 0).execute(AppConfig.IMAGE_BASE_URL + panPhoto);
					}

					if (!recentPhoto.equals("")) {
						photo_layout.setVisibility(View.GONE);
						new ImageLoadTask(EditMember.this, 3, 0).execute(AppConfig.IMAGE_BASE_URL + recentPhoto);
					}
				} catch (Exception e) { e.printStackTrace(); }
			}
		}
	}

	/**
	 * Goes back first and then returns the superclass result, so the up arrow acts like the back
	 * button.
	 */
	@Override
	public final boolean onSupportNavigateUp() {
		onBackPressed();
		return super.onSupportNavigateUp();
	}

	/**
	 * Checks fields in a fixed order, reports only the first failure (switching to that field's
	 * tab), and sends the update request only when every check passes.
	 */
	public void onUpdateClick(View v) {
		Boolean flag = false;
		String gstNo = InputUtils.getTrimmedInputText(txtGSTNumber);
		// GST may be left blank; if it is filled it must be 15 characters and pass isValidGstin,
		// so for example a 14-character entry goes straight to the GST error branch.
		if (gstNo.equals("") || (gstNo.length() == 15 && AppUtils.isValidGstin(gstNo))) {
			if (ValidationUtils.isEmpty(txtFirstName, "")) {
				txtFirstName.setError(getResources().getString(R.string.please_enter_first_name));
				tabHost.setCurrentTab(0);
				txtFirstName.requestFocus();
			} else if (ValidationUtils.isEmpty(txtLastName, "")) {
				txtLastName.setError(getResources().getString(R.string.please_enter_last_name));
				tabHost.setCurrentTab(0);
				txtLastName.requestFocus();
			} else if (ValidationUtils.isEqual(tvPackageID, "0")) {
				AppUtils.showToast(this, MessageType.WARNING, getResources().getString(R.string.please_select_package));
				tabHost.setCurrentTab(0);
			} else if (ValidationUtils.isEmpty(txtBirthDate, "")) {
				AppUtils.showToast(this, MessageType.WARNING, getResources().getString(R.string.please_enter_birth_date));
				tabHost.setCurrentTab(0);
			} else if (ValidationUtils.isEmpty(txtAddress, "")) {
				txtAddress.setError(getResources().getString(R.string.please_enter_address));
				tabHost.setCurrentTab(1);
				txtAddress.requestFocus();
			} else if (ValidationUtils.isEmpty(txtPincode, "")) {
				txtPincode.setError(getResources().getString(R.string.please_enter_pincode));
				tabHost.setCurrentTab(1);
				txtPincode.requestFocus();
			} else if (!ValidationUtils.isEmpty(txtPincode, "") && InputUtils.trimmedLength(txtPincode) != 6) {
				txtPincode.setError(getResources().getString(R.string.please_enter_valid_pincode));
				tabHost.setCurrentTab(1);
				txtPincode.requestFocus();
			} else if (ValidationUtils.isEmpty(txtCity, "")) {
				txtCity.setError(getResources().getString(R.string.please_enter_village));
				tabHost.setCurrentTab(1);
				txtCity.requestFocus();
			} else if (ValidationUtils.isEmpty(txtTaluka, "")) {
				txtTaluka.setError(getResources().getString(R.string.please_enter_taluka));
				tabHost.setCurrentTab(1);
				txtTaluka.requestFocus();
			} else if (ValidationUtils.isEmpty(txtDistrict, "")) {
				txtDistrict.setError(getResources().getString(R.string.please_enter_district));
				tabHost.setCurrentTab(1);
				txtDistrict.requestFocus();
			} else if (ValidationUtils.isEmpty(txtState, "")) {
				txtState.setError(getResources().getString(R.string.please_enter_state));
				tabHost.setCurrentTab(1);
				txtState.requestFocus();
			} else {
				flag = true;
			}
		} else {
			txtGSTNumber.setError(getResources().getString(R.string.please_enter_valid_gst_number));
			flag = false;
			txtGSTNumber.requestFocus();
			tabHost.setCurrentTab(0);
		}
		// MemberEditState is built from this activity, and the request, its success handler and
		// its error handler all share that same state object.
		if (flag) {
			MemberEditState state = new MemberEditState(this);
			Request request = new PayloadRequest(state, ApiUrls.UPDATE_MEMBER, new ActionCallback(state, 17), new MultiActionHandler(state, 13), 1);
			RequestQueue queue = MultiModeHelper.getInstance(getApplicationContext()).getRequestQueue();
			// The Volley policy allows a 60000 ms timeout with 0 retries, so a slow update is
			// never sent twice; the backoff multiplier of 1.0 does not matter when there are no
			// retries.
			request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0F));
			queue.add(request);
		}
	}

	/**
	 * Reads the current page from tvPageNumber and steps back one, but on page 1 it redraws page 1
	 * instead of going to 0.
	 */
	public void onPreviousClick(View v) {
		int pageNo = 0;
		try {
			pageNo = Integer.parseInt(tvPageNumber.getText().toString().trim());
		} catch (Exception e) {}

		if (pageNo != 1) {
			--pageNo;
		}
		showStep(pageNo);
	}

	/**
	 * Validates the current page and advances only when flag becomes true; page 5 submits instead
	 * of advancing.
	 */
	public void onNextClick(View v) {
		int pageNo = 0;
		try {
			pageNo = Integer.parseInt(tvPageNumber.getText().toString().trim());
		} catch (Exception e) {}

		Boolean flag = false;
		switch (pageNo) {
			case 1:
				// On page 1 the Aadhaar number must be non-empty and exactly 12 characters after
				// trimming; for example 11 digits gives the "valid number" warning.
				if (ValidationUtils.isEmpty(txtAadharNumber, "")) {
					AppUtils.showToast(this, MessageType.WARNING, getResources().getString(R.string.please_enter_aadhar_number));
				} else if (InputUtils.trimmedLength(txtAadharNumber) != 12) {
					AppUtils.showToast(this, MessageType.WARNING, getResources().getString(R.string.please_enter_valid_aadhar_number));
				} else {
					flag = true;
				}
				break;
			case 2: flag = true;
				break;
			// On page 3 the PAN must be non-empty and pass isValidPan on its trimmed text; the
			// input filter already upper-cases it and caps it at 10 characters.
			case 3: if (ValidationUtils.isEmpty(txtPANNumber, "")) {
				AppUtils.showToast(this, MessageType.WARNING, getResources().getString(R.string.please_enter_pan_number));
			} else if (AppUtils.isValidPan(InputUtils.getTrimmedInputText(txtPANNumber))) {
				flag = true;
			} else {
				AppUtils.showToast(this, MessageType.WARNING, getResources().getString(R.string.please_enter_valid_pan_number));
			}
				break;
			case 4: flag = true;
				break;
			// Page 5 clicks the update button and leaves flag false, so the stepper stays on page
			// 5 while the update runs.
			case 5: btnUpdate.performClick();
				break;
		}
		// Pre-increment passes the next page number, so for example page 2 moves to 3.
		if (flag) {
			showStep(++pageNo);
		}
	}

	/**
	 * Redraws the stepper for pageNo: it first greys every marker, connector and label, hides all
	 * five layouts and disables both buttons, then highlights the given page.
	 */
	public final void showStep(int pageNo) {
		// Resetting everything first means each branch below only has to switch on its own page; a
		// number outside 1 to 5 leaves every page hidden and both buttons disabled.
		imageView1.setImageResource(R.drawable.ic_baseline_radio_button_unchecked_gray_24);
		imageView2.setImageResource(R.drawable.ic_baseline_radio_button_unchecked_gray_24);
		imageView3.setImageResource(R.drawable.ic_baseline_radio_button_unchecked_gray_24);
		imageView4.setImageResource(R.drawable.ic_baseline_radio_button_unchecked_gray_24);
		imageView5.setImageResource(R.drawable.ic_baseline_radio_button_unchecked_gray_24);
		view1.setBackground(getResources().getDrawable(R.drawable.horizontal_line_gray, null));
		view2.setBackground(getResources().getDrawable(R.drawable.horizontal_line_gray, null));
		view3.setBackground(getResources().getDrawable(R.drawable.horizontal_line_gray, null));
		view4.setBackground(getResources().getDrawable(R.drawable.horizontal_line_gray, null));
		textView1.setTextColor(ColorCompat.getColor(this, R.color.gray));
		textView2.setTextColor(ColorCompat.getColor(this, R.color.gray));
		textView3.setTextColor(ColorCompat.getColor(this, R.color.gray));
		textView4.setTextColor(ColorCompat.getColor(this, R.color.gray));
		textView5.setTextColor(ColorCompat.getColor(this, R.color.gray));
		layout1.setVisibility(View.GONE);
		layout2.setVisibility(View.GONE);
		layout3.setVisibility(View.GONE);
		layout4.setVisibility(View.GONE);
		layout5.setVisibility(View.GONE);
		// The page number is written before the branches run, so onNextClick and onPreviousClick
		// always read back whatever value was last passed here.
		btnPrevious.setEnabled(false);
		btnNext.setEnabled(false);
		btnNext.setText(R.string.next);
		tvPageNumber.setText(String.valueOf(pageNo));
		if (pageNo == 1) {
			imageView1.setImageResource(R.drawable.ic_baseline_radio_button_checked_color_primary_24);
			textView1.setTextColor(ColorCompat.getColor(this, R.color.colorPrimaryDark));
			layout1.setVisibility(View.VISIBLE);

			btnPrevious.setEnabled(false);
			btnNext.setEnabled(true);
			btnNext.setText(R.string.next);
		} else if (pageNo == 2) {
			imageView2.setImageResource(R.drawable.ic_baseline_radio_button_checked_color_primary_24);
			textView2.setTextColor(ColorCompat.getColor(this, R.color.colorPrimaryDark));
			layout2.setVisibility(View.VISIBLE);

			btnPrevious.setEnabled(true);
			btnNext.setEnabled(true);
			btnNext.setText(R.string.next);
			view1.setBackground(getResources().getDrawable(R.drawable.horizontal_line_color_primary, null));
			imageView1.setImageResource(R.drawable.ic_baseline_check_circle_color_primary_24);
		} else if (pageNo == 3) {
			imageView3.setImageResource(R.drawable.ic_baseline_radio_button_checked_color_primary_24);
			textView3.setTextColor(ColorCompat.getColor(this, R.color.colorPrimaryDark));
			layout3.setVisibility(View.VISIBLE);

			btnPrevious.setEnabled(true);
			btnNext.setEnabled(true);
			btnNext.setText(R.string.next);
			view1.setBackground(getResources().getDrawable(R.drawable.horizontal_line_color_primary, null));
			view2.setBackground(getResources().getDrawable(R.drawable.horizontal_line_color_primary, null));
			imageView1.setImageResource(R.drawable.ic_baseline_check_circle_color_primary_24);
			imageView2.setImageResource(R.drawable.ic_baseline_check_circle_color_primary_24);
		} else if (pageNo == 4) {
			imageView4.setImageResource(R.drawable.ic_baseline_radio_button_checked_color_primary_24);
			textView4.setTextColor(ColorCompat.getColor(this, R.color.colorPrimaryDark));
			layout4.setVisibility(View.VISIBLE);

			btnPrevious.setEnabled(true);
			btnNext.setEnabled(true);
			btnNext.setText(R.string.next);
			view1.setBackground(getResources().getDrawable(R.drawable.horizontal_line_color_primary, null));
			view2.setBackground(getResources().getDrawable(R.drawable.horizontal_line_color_primary, null));
			view3.setBackground(getResources().getDrawable(R.drawable.horizontal_line_color_primary, null));
			imageView1.setImageResource(R.drawable.ic_baseline_check_circle_color_primary_24);
			imageView2.setImageResource(R.drawable.ic_baseline_check_circle_color_primary_24);
			imageView3.setImageResource(R.drawable.ic_baseline_check_circle_color_primary_24);
		} else if (pageNo == 5) {
			imageView5.setImageResource(R.drawable.ic_baseline_radio_button_checked_color_primary_24);
			textView5.setTextColor(ColorCompat.getColor(this, R.color.colorPrimaryDark));
			layout5.setVisibility(View.VISIBLE);

			btnPrevious.setEnabled(true);
			btnNext.setEnabled(true);
			// Only the last page relabels Next as Update, which matches onNextClick clicking the
			// update button on page 5.
			btnNext.setText(R.string.update);
			view1.setBackground(getResources().getDrawable(R.drawable.horizontal_line_color_primary, null));
			view2.setBackground(getResources().getDrawable(R.drawable.horizontal_line_color_primary, null));
			view3.setBackground(getResources().getDrawable(R.drawable.horizontal_line_color_primary, null));
			view4.setBackground(getResources().getDrawable(R.drawable.horizontal_line_color_primary, null));
			imageView1.setImageResource(R.drawable.ic_baseline_check_circle_color_primary_24);
			imageView2.setImageResource(R.drawable.ic_baseline_check_circle_color_primary_24);
			imageView3.setImageResource(R.drawable.ic_baseline_check_circle_color_primary_24);
			imageView4.setImageResource(R.drawable.ic_baseline_check_circle_color_primary_24);
		}
	}

	/**
	 * Each of these four handlers records which slot is being filled before opening the shared
	 * take-or-select menu; the label is read back after the camera or picker returns.
	 */
	public void onAadhaarUploadClick(View v) {
		pendingUploadType = getResources().getString(R.string.upload_aadhar);
		showPhotoMenu();
	}

	public void onAadhaarBackUploadClick(View v) {
		pendingUploadType = getResources().getString(R.string.upload_aadhaar_back);
		showPhotoMenu();
	}

	public void onPANUploadClick(View v) {
		pendingUploadType = getResources().getString(R.string.upload_pan);
		showPhotoMenu();
	}

	public void onPhotoUploadClick(View v) {
		pendingUploadType = getResources().getString(R.string.upload_photo);
		showPhotoMenu();
	}

	/**
	 * Opens the remove-or-change menu for the Aadhaar back image; the listener codes 0 and 1
	 * distinguish its two actions from those of the other images.
	 */
	public void onAadhaarBackImageClick(View v) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View menuView = layoutInflater.inflate(R.layout.remove_photo_menu, null);
		TextView tvRemoveImage = (TextView) menuView.findViewById(R.id.tvRemoveImage);
		TextView tvChangeImage = (TextView) menuView.findViewById(R.id.tvChangeImage);

		alertDialogBuilder.setView(menuView);
		AlertDialog alertDialog = alertDialogBuilder.create();
		// The window background is made transparent so only the inflated menu layout is drawn.
		alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		alertDialog.show();

		// The listeners are attached after show, and each one receives the dialog so that it can
		// act on it.
		tvRemoveImage.setOnClickListener(new EditMemberPhotoClickListener(this, alertDialog, 0));
		tvChangeImage.setOnClickListener(new EditMemberPhotoClickListener(this, alertDialog, 1));
		ViewUtils.setupViews(tvRemoveImage, tvChangeImage);
	}

	/**
	 * Same remove-or-change menu for the Aadhaar front image, here using listener codes 8 and 9.
	 */
	public void onAadhaarImageClick(View v) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View menuView = layoutInflater.inflate(R.layout.remove_photo_menu, null);

		TextView tvRemoveImage = (TextView) menuView.findViewById(R.id.tvRemoveImage);
		TextView tvChangeImage = (TextView) menuView.findViewById(R.id.tvChangeImage);

		alertDialogBuilder.setView(menuView);
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		alertDialog.show();

		tvRemoveImage.setOnClickListener(new EditMemberPhotoClickListener(this, alertDialog, 8));
		tvChangeImage.setOnClickListener(new EditMemberPhotoClickListener(this, alertDialog, 9));
		ViewUtils.setupViews(tvRemoveImage, tvChangeImage);
	}

	public void onPANImageClick(View v) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		LayoutInflater layoutInflater = LayoutInflater.from(EditMember.this);
		View menuView = layoutInflater.inflate(R.layout.remove_photo_menu, null);
		TextView tvRemoveImage = (TextView) menuView.findViewById(R.id.tvRemoveImage);
		TextView tvChangeImage = (TextView) menuView.findViewById(R.id.tvChangeImage);

		alertDialogBuilder.setView(menuView);
		final AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		alertDialog.show();

		// PAN image menu, using listener codes 2 and 3.
		tvRemoveImage.setOnClickListener(new EditMemberPhotoClickListener(this, alertDialog, 2));
		tvChangeImage.setOnClickListener(new EditMemberPhotoClickListener(this, alertDialog, 3));
		ViewUtils.setupViews(tvRemoveImage, tvChangeImage);
	}

	public void onPhotoImageClick(View v) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View menuView = layoutInflater.inflate(R.layout.remove_photo_menu, null);
		TextView tvRemoveImage = (TextView) menuView.findViewById(R.id.tvRemoveImage);
		TextView tvChangeImage = (TextView) menuView.findViewById(R.id.tvChangeImage);

		alertDialogBuilder.setView(menuView);
		final AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		alertDialog.show();

		// Photo image menu, using listener codes 4 and 5.
		tvRemoveImage.setOnClickListener(new EditMemberPhotoClickListener(this, alertDialog, 4));
		tvChangeImage.setOnClickListener(new EditMemberPhotoClickListener(this, alertDialog, 5));
		ViewUtils.setupViews(tvRemoveImage, tvChangeImage);
	}

	/**
	 * Offers take-photo or select-image for the slot named in pendingUploadType; the choice is
	 * handled by EditMemberPhotoClickListener with codes 6 and 7.
	 */
	public final void showPhotoMenu() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View menuView = layoutInflater.inflate(R.layout.photo_menu, null);
		TextView tvTakePhoto = (TextView) menuView.findViewById(R.id.tvTakePhoto);
		TextView tvSelectImage = (TextView) menuView.findViewById(R.id.tvSelectImage);

		alertDialogBuilder.setView(menuView);
		final AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		alertDialog.show();

		tvTakePhoto.setOnClickListener(new EditMemberPhotoClickListener(this, alertDialog, 6));
		tvSelectImage.setOnClickListener(new EditMemberPhotoClickListener(this, alertDialog, 7));
		ViewUtils.setupViews(tvTakePhoto, tvSelectImage);
	}

	/**
	 * Grants for request code 6874 start the camera flow and grants for 7844 open the gallery; an
	 * empty grantResults array, as after a cancelled prompt, is treated as a denial.
	 */
	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 6874) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				launchCameraActivity();
			} else {
				AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.permission_denied));
			}
		} else if (requestCode == 7844) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// The gallery pick uses request code 100, which onActivityResult sends on to
				// cropping.
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, 100);
			} else {
				AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.permission_denied));
			}
		}
	}

	/**
	 * Starts the camera screen for the pending slot, with guidance text and a sample image, and
	 * waits for its result under request code 101.
	 */
	public final void launchCameraActivity() {
		Intent intent;
		// The photo slot uses a separate camera activity; the three document slots share
		// CameraActivity.
		if (pendingUploadType.equals(getResources().getString(R.string.upload_photo))) {
			intent = new Intent(this, PhotoCameraActivity.class);
		} else {
			intent = new Intent(this, CameraActivity.class);
		}

		String title = "", message = "";
		int image = 0;
		// If pendingUploadType matches none of the four labels, the extras go out as empty strings
		// and drawable id 0.
		if (pendingUploadType.equals(getResources().getString(R.string.upload_aadhar))) {
			title = getResources().getString(R.string.aadhaar_card);
			message = getResources().getString(R.string.aadhaar_msg_front);
			image = R.drawable.aadhaar_front;
		} else if (pendingUploadType.equals(getResources().getString(R.string.upload_aadhaar_back))) {
			title = getResources().getString(R.string.aadhaar_card);
			message = getResources().getString(R.string.aadhaar_msg_back);
			image = R.drawable.aadhaar_back;
		} else if (pendingUploadType.equals(getResources().getString(R.string.upload_pan))) {
			title = getResources().getString(R.string.pan_card);
			message = getResources().getString(R.string.pan_msg);
			image = R.drawable.sample_pan_card;
		} else if (pendingUploadType.equals(getResources().getString(R.string.upload_photo))) {
			title = getResources().getString(R.string.photo);
			message = getResources().getString(R.string.photo_msg);
			image = R.drawable.sample_photo;
		}

		intent.putExtra("Title", title);
		intent.putExtra("Message", message);
		intent.putExtra("Photo", image);
		intent.putExtra("isEditMember", true);
		// The camera screen must return its saved image path in the "file_path" extra, which
		// onActivityResult reads.
		startActivityForResult(intent, 101);
	}

	/**
	 * Handles three stages of an upload: a gallery pick (100) or a camera capture (101) is sent to
	 * cropping, and the crop result is placed into the slot named by pendingUploadType.
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results that are cancelled or carry no data are ignored here, and pendingUploadType
		// stays set.
		if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
			Uri sourceUri = data.getData();

			// The personal photo is cropped to at most 700x1000 (portrait), while document scans
			// use 1000x500 (landscape).
			int maxWidth = 700, maxHeight = 1000;
			if (!pendingUploadType.equals(getResources().getString(R.string.upload_photo))) {
				maxWidth = 1000;
				maxHeight = 500;
			}

			CropImage.ActivityBuilder cropBuilder = CropImage.activity(sourceUri);
			cropBuilder.setGuidelines(CropImageView.Guidelines.ON);
			cropBuilder.setRequestedSize(maxWidth, maxHeight);
			cropBuilder.start(this);
		} else if (requestCode == 101 && resultCode == RESULT_OK && data != null) {
			// A null file path would make new File throw, so the camera screen must always return
			// the path with RESULT_OK.
			String filePath = data.getStringExtra("file_path");
			Uri sourceUri = Uri.fromFile(new File(filePath));

			int maxWidth = 700, maxHeight = 1000;
			if (!pendingUploadType.equals(getResources().getString(R.string.upload_photo))) {
				maxWidth = 1000;
				maxHeight = 500;
			}

			CropImage.ActivityBuilder cropBuilder = CropImage.activity(sourceUri);
			cropBuilder.setGuidelines(CropImageView.Guidelines.ON);
			cropBuilder.setRequestedSize(maxWidth, maxHeight);
			cropBuilder.start(this);
		} else if (requestCode == 203) {
			CropImage.ActivityResult result = null;
			if (data != null) {
				result = data.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT");
			}

			if (resultCode == RESULT_OK) {
				try {
					Uri resultUri = result.getUri();

					// The cropped file is loaded into a full bitmap; any failure is caught here,
					// and the slot keeps its old image.
					Bitmap cropped = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
					if (cropped != null) {
						// The bitmap goes only to the slot matching pendingUploadType, and that
						// slot's placeholder is hidden so the image shows.
						if (pendingUploadType.equals(getResources().getString(R.string.upload_aadhar))) {
							ivUploadAadharPhoto.setImageBitmap(cropped);
							aadhaar_layout.setVisibility(View.GONE);
						} else if (pendingUploadType.equals(getResources().getString(R.string.upload_aadhaar_back))) {
							ivUploadAadharPhotoBack.setImageBitmap(cropped);
							aadhaar_back_layout.setVisibility(View.GONE);
						} else if (pendingUploadType.equals(getResources().getString(R.string.upload_pan))) {
							ivUploadPANPhoto.setImageBitmap(cropped);
							pan_layout.setVisibility(View.GONE);
						} else if (pendingUploadType.equals(getResources().getString(R.string.upload_photo))) {
							ivPhotoUpload.setImageBitmap(cropped);
							photo_layout.setVisibility(View.GONE);
						}
					}
				} catch (Exception e) { e.printStackTrace(); }
			} else if (resultCode == 204) {
				Throwable error = result.getError();
				error.printStackTrace();
			}
			// The slot label is cleared after every crop result, whether it succeeded, failed or
			// was cancelled, so each new upload must begin from one of the upload click handlers.
			pendingUploadType = "";
		}
	}

	/**
	 * Encodes the bitmap as JPEG at quality 100 and returns the whole encoded byte array; the
	 * bitmap itself is left unchanged.
	 */
	public final byte[] bitmapToBytes(Bitmap bitmap) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		return stream.toByteArray();
	}
}

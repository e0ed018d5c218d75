/*
 * Builds one multipart request for one of three screens, chosen by kind: uploading AEPS documents,
 * editing a downline member, or editing the user's own profile. getParams reads that screen's form
 * views, adds the session tokens and the stored password to a JSON object, and sends the encrypted
 * JSON text as "data" with a hash of the same text as "hash". getFileParts gathers the chosen
 * document images as MediaPayload parts keyed by field name. Both methods cast source by kind, so
 * the constructor must get a source that matches kind. The view values are read each time these
 * methods run.
 */
package app.aeps.listeners;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import app.handlers.AppConfig;
import com.android.volley.Response;
import app.payment.AepsUploadState;
import app.payment.MemberEditState;
import app.payment.ProfileState;
import app.security.HashUtils;

import app.util2.AppUtils;
import app.util2.MediaPayload;
import app.util2.MultipartRequest;

import com.fennotro.money_transfer.aeps.teldevik.TeldevikAEPSUploadDocuments;
import com.fennotro.other_services.EditMember;
import com.fennotro.profile.Profile1;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single request class serves all three screens: kind picks the branch in both overridden
 * methods, and source supplies the activity whose views feed them.
 */
public final class PayloadRequest extends MultipartRequest {
    // 0: AEPS document upload, 1: member edit, otherwise: own profile
    public final int kind;
    /**
     * Must be an AepsUploadState when kind is 0, a MemberEditState when kind is 1, and a
     * ProfileState for any other value. Any other type makes the casts below throw
     * ClassCastException.
     */
    public final Object source;

    /**
     * Returns the form fields as two entries, "data" and "hash", instead of one entry per field.
     * Each branch builds the JSON in the same order: form fields first, then the shared session
     * values, then the password.
     */
    @Override
    public final Map getParams() {
        String decodeKt;
        int i = kind;
        Object obj = source;
        switch (i) {
            case 0:
                // The AEPS upload sends only the beneficiary id and the session credentials. The
                // documents themselves travel in getFileParts.
                HashMap params = new HashMap();
                JSONObject json = new JSONObject();
                try {
                    ((TeldevikAEPSUploadDocuments) ((AepsUploadState) obj).activity).panRadioButton.isChecked();
                    json.put("bene_id", ((TeldevikAEPSUploadDocuments) ((AepsUploadState) obj).activity).beneficiaryId);
                    // The next four values are static session fields, identical in all three
                    // branches. Note that the key names differ from the AppUtils field names they
                    // read.
                    json.put("securityToken", AppConfig.securityToken);
                    json.put("comman_token", AppUtils.password);
                    json.put("firebase_token", AppUtils.languageCode);
                    json.put("customer_id", AppUtils.userName);
                    // Stored password comes from the Google login preferences, else from the regular login ones
                    SharedPreferences prefs = ((TeldevikAEPSUploadDocuments) ((AepsUploadState) obj).activity).getSharedPreferences("google_login_pref", 0);
                    // If the Google key is present, it wins even when its decrypted value is
                    // empty. Mode 0 is Context.MODE_PRIVATE.
                    if (prefs.contains("pass")) {
                        String encrypted =  prefs.getString("pass", "");
                        decodeKt = AppUtils.decrypt(encrypted);
                    } else {
                        SharedPreferences prefs1 = ((TeldevikAEPSUploadDocuments) ((AepsUploadState) obj).activity).getSharedPreferences("login_pref", 0);
                        if (!prefs1.contains("password")) {
                            // With neither key stored, the request still goes out, with an empty
                            // password.
                            decodeKt = "";
                        } else {
                            String encrypted =  prefs1.getString("password", "");
                            decodeKt = AppUtils.decrypt(encrypted);
                        }
                    }
                    json.put("password", decodeKt);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Encryption and hashing both use json.toString() from the same unchanged object,
                // so the hash matches the plaintext inside "data".
                String data = AppUtils.encrypt(json.toString());
                String hash = HashUtils.hash(json.toString());
                params.put("data", data);
                params.put("hash", hash);
                return params;
            // Member edit: all text fields are trimmed. Empty views are sent as empty strings, not
            // left out.
            case 1:
                HashMap params1 = new HashMap();
                JSONObject json1 = new JSONObject();
                try {
                    // memberId identifies the downline customer being edited, which is separate
                    // from customer_id, the logged-in user added below.
                    json1.put("downline_customer", ((EditMember) ((MemberEditState) obj).activity).memberId);
                    json1.put("business_name", ((EditMember) ((MemberEditState) obj).activity).businessNameField.getText().toString().trim());
                    json1.put("gst_number", ((EditMember) ((MemberEditState) obj).activity).gstNumberField.getText().toString().trim());
                    json1.put("first_name", ((EditMember) ((MemberEditState) obj).activity).firstNameField.getText().toString().trim());
                    json1.put("last_name", ((EditMember) ((MemberEditState) obj).activity).lastNameField.getText().toString().trim());
                    String convertedDob;
                    try {
                        // Converts the on-screen day/month/year into ISO order, e.g. "05/03/1990"
                        // becomes "1990-03-05". SimpleDateFormat is lenient by default, so
                        // "31/02/1990" rolls over to "1990-03-03" instead of failing.
                        SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
                        Date date = inputFormat.parse(((EditMember) ((MemberEditState) obj).activity).birthDateField.getText().toString().trim());
                        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
                        convertedDob = outputFormat.format(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        convertedDob = "";
                    }
                    json1.put("date_of_birth", convertedDob);
                    json1.put("address", ((EditMember) ((MemberEditState) obj).activity).addressField.getText().toString().trim());
                    json1.put("village", ((EditMember) ((MemberEditState) obj).activity).villageField.getText().toString().trim());
                    json1.put("pincode", ((EditMember) ((MemberEditState) obj).activity).pincodeField.getText().toString().trim());
                    json1.put("taluka", ((EditMember) ((MemberEditState) obj).activity).talukaField.getText().toString().trim());
                    json1.put("district", ((EditMember) ((MemberEditState) obj).activity).districtField.getText().toString().trim());
                    json1.put("state", ((EditMember) ((MemberEditState) obj).activity).stateField.getText().toString().trim());
                    // package_id is read from a view like the other fields, so it is sent exactly
                    // as displayed.
                    json1.put("package_id", ((EditMember) ((MemberEditState) obj).activity).packageIdView.getText().toString().trim());
                    json1.put("aadhaar_number", ((EditMember) ((MemberEditState) obj).activity).aadhaarNumberField.getText().toString().trim());
                    json1.put("pan_number", ((EditMember) ((MemberEditState) obj).activity).panNumberField.getText().toString().trim());
                    json1.put("securityToken", AppConfig.securityToken);
                    json1.put("comman_token", AppUtils.password);
                    json1.put("firebase_token", AppUtils.languageCode);
                    json1.put("customer_id", AppUtils.userName);
                    SharedPreferences sharedPreferences = ((EditMember) ((MemberEditState) obj).activity).getSharedPreferences("google_login_pref", 0);
                    if (sharedPreferences.contains("pass")) {
                        String encrypted =  sharedPreferences.getString("pass", "");
                        decodeKt = AppUtils.decrypt(encrypted);
                    } else {
                        SharedPreferences prefs2 = ((EditMember) ((MemberEditState) obj).activity).getSharedPreferences("login_pref", 0);
                        if (!prefs2.contains("password")) {
                            decodeKt = "";
                        } else {
                            String encrypted =  prefs2.getString("password", "");
                            decodeKt = AppUtils.decrypt(encrypted);
                        }
                    }
                    json1.put("password", decodeKt);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Same encrypt-then-hash pairing as the AEPS branch, over this branch's JSON text.
                String data1 = AppUtils.encrypt(json1.toString());
                String hash1 = HashUtils.hash(json1.toString());
                params1.put("data", data1);
                params1.put("hash", hash1);
                return params1;
            // Every kind other than 0 and 1 lands here and treats source as a ProfileState.
            default:
                HashMap params2 = new HashMap();
                JSONObject json2 = new JSONObject();
                try {
                    json2.put("first_name", ((Profile1) ((ProfileState) obj).activity).firstNameInput.getText().toString().trim());
                    json2.put("last_name", ((Profile1) ((ProfileState) obj).activity).lastNameInput.getText().toString().trim());
                    String convertedDobx;
                    try {
                        SimpleDateFormat oldFormat = new SimpleDateFormat("dd/MM/yyyy");
                        Date d = oldFormat.parse(((Profile1) ((ProfileState) obj).activity).birthDateInput.getText().toString().trim());
                        SimpleDateFormat newFormat = new SimpleDateFormat("yyyy-MM-dd");
                        convertedDobx = newFormat.format(d);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        convertedDobx = "";
                    }
                    json2.put("date_of_birth", convertedDobx);
                    json2.put("address", ((Profile1) ((ProfileState) obj).activity).addressInput.getText().toString().trim());
                    // The server's "village" key is filled from the city input on this screen.
                    json2.put("village", ((Profile1) ((ProfileState) obj).activity).cityInput.getText().toString().trim());
                    json2.put("pincode", ((Profile1) ((ProfileState) obj).activity).pinCodeInput.getText().toString().trim());
                    json2.put("taluka", ((Profile1) ((ProfileState) obj).activity).talukaInput.getText().toString().trim());
                    json2.put("district", ((Profile1) ((ProfileState) obj).activity).districtInput.getText().toString().trim());
                    json2.put("state", ((Profile1) ((ProfileState) obj).activity).stateInput.getText().toString().trim());
                    json2.put("aadhaar_number", ((Profile1) ((ProfileState) obj).activity).aadharNumberInput.getText().toString().trim());
                    json2.put("pan_number", ((Profile1) ((ProfileState) obj).activity).panNumberInput.getText().toString().trim());
                    json2.put("business_name", ((Profile1) ((ProfileState) obj).activity).businessNameInput.getText().toString().trim());
                    json2.put("gst_number", ((Profile1) ((ProfileState) obj).activity).gstNumberInput.getText().toString().trim());
                    // KYC location and time are attached only when a new photo is being sent. The
                    // same lock and drawable test in getFileParts decides whether photo_file is
                    // included.
                    if (!((Profile1) ((ProfileState) obj).activity).photoLocked && ((Profile1) ((ProfileState) obj).activity).photoImage.getDrawable() != null) {
                        // Blank values are left out entirely, not sent as empty strings, unlike
                        // the other profile fields.
                        if (!((Profile1) ((ProfileState) obj).activity).locationText.getText().toString().trim().equals("")) {
                            json2.put("kyc_location", ((Profile1) ((ProfileState) obj).activity).locationText.getText().toString().trim());
                        }
                        if (!((Profile1) ((ProfileState) obj).activity).timeText.getText().toString().trim().equals("")) {
                            json2.put("kyc_time", ((Profile1) ((ProfileState) obj).activity).timeText.getText().toString().trim());
                        }
                    }
                    json2.put("securityToken", AppConfig.securityToken);
                    json2.put("comman_token", AppUtils.password);
                    json2.put("firebase_token", AppUtils.languageCode);
                    json2.put("customer_id", AppUtils.userName);
                    SharedPreferences prefs3 = ((Profile1) ((ProfileState) obj).activity).getSharedPreferences("google_login_pref", 0);
                    if (prefs3.contains("pass")) {
                        String encrypted =  prefs3.getString("pass", "");
                        decodeKt = AppUtils.decrypt(encrypted);
                    } else {
                        SharedPreferences prefs4 = ((Profile1) ((ProfileState) obj).activity).getSharedPreferences("login_pref", 0);
                        if (!prefs4.contains("password")) {
                            decodeKt = "";
                        } else {
                            String encrypted =  prefs4.getString("password", "");
                            decodeKt = AppUtils. decrypt(encrypted);
                        }
                    }
                    json2.put("password", decodeKt);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The password lookup above reads the same two preference files as the other
                // branches, so all three screens authenticate the same way.
                String data2 = AppUtils.encrypt(json2.toString());
                String hash2 = HashUtils.hash(json2.toString());
                params2.put("data", data2);
                params2.put("hash", hash2);
                return params2;
        }
    }

    /**
     * Returns a map from form field name to MediaPayload (file name, MIME type, bytes). A document
     * that is unavailable is simply absent from the map, and no error is raised.
     */
    @Override
    public HashMap getFileParts() {
        int i = kind;
        Object obj = source;
        switch (i) {
            case 0:
                // Passbook is always attempted. Which identity documents go with it depends on the
                // PAN radio button.
                HashMap fileParams = new HashMap();
                {
                    // PAN image when the PAN option is chosen, else front and back images
                    if (((TeldevikAEPSUploadDocuments) ((AepsUploadState) obj).activity).panRadioButton.isChecked()) {
                        // The view holds the chosen file's URI as text. It is read, typed and
                        // named through AppUtils, with the activity as context.
                        Uri panUri = Uri.parse(((TeldevikAEPSUploadDocuments) ((AepsUploadState) obj).activity).panUriView.getText().toString().trim());
                        // A part is added only if AppUtils yields bytes, a MIME type and an
                        // extension. Any null among the three silently drops that document.
                        if (panUri != null) {
                            byte[] panBytes = AppUtils.readUriBytes(((TeldevikAEPSUploadDocuments) ((AepsUploadState) obj).activity), panUri);
                            String panMime = AppUtils.getMimeType(((TeldevikAEPSUploadDocuments) ((AepsUploadState) obj).activity), panUri);
                            String panExt = AppUtils.getFileExtension(((TeldevikAEPSUploadDocuments) ((AepsUploadState) obj).activity), panUri);
                            if (panBytes != null && panMime != null && panExt != null) {
                                // Each name gets its own currentTimeMillis call. With extension
                                // "png", the name is "panimage_" plus milliseconds plus ".png",
                                // and the type comes from the resolver, not the extension.
                                fileParams.put("pan_file",(new MediaPayload("panimage_" + System.currentTimeMillis() + "." + panExt, panMime, panBytes)));
                            }
                        }
                    } else {
                        // The Aadhaar front and back are handled independently, so one can be sent
                        // without the other.
                        Uri frontUri = Uri.parse(((TeldevikAEPSUploadDocuments) ((AepsUploadState) obj).activity).aadhaarFrontUriView.getText().toString().trim());
                        if (frontUri != null) {
                            byte[] frontBytes = AppUtils.readUriBytes(((TeldevikAEPSUploadDocuments) ((AepsUploadState) obj).activity), frontUri);
                            String frontMime = AppUtils.getMimeType(((TeldevikAEPSUploadDocuments) ((AepsUploadState) obj).activity), frontUri);
                            String frontExt = AppUtils.getFileExtension(((TeldevikAEPSUploadDocuments) ((AepsUploadState) obj).activity), frontUri);
                            if (frontBytes != null && frontMime != null && frontExt != null) {
                                fileParams.put("front_image",(new MediaPayload("front_image_" + System.currentTimeMillis() + "." + frontExt, frontMime, frontBytes)));
                            }
                        }
                        Uri backUri = Uri.parse(((TeldevikAEPSUploadDocuments) ((AepsUploadState) obj).activity).aadhaarBackUriView.getText().toString().trim());
                        if (backUri != null) {
                            byte[] backBytes = AppUtils.readUriBytes(((TeldevikAEPSUploadDocuments) ((AepsUploadState) obj).activity), backUri);
                            String backMime = AppUtils.getMimeType(((TeldevikAEPSUploadDocuments) ((AepsUploadState) obj).activity), backUri);
                            String backExt = AppUtils.getFileExtension(((TeldevikAEPSUploadDocuments) ((AepsUploadState) obj).activity), backUri);
                            if (backBytes != null && backMime != null && backExt != null) {
                                fileParams.put("back_image",(new MediaPayload("back_image_" + System.currentTimeMillis() + "." + backExt, backMime, backBytes)));
                            }
                        }
                    }
                    // The passbook is read after the PAN or Aadhaar choice, so it is included in
                    // both branches whenever it resolves.
                    Uri passbookUri = Uri.parse(((TeldevikAEPSUploadDocuments) ((AepsUploadState) obj).activity).passbookUriView.getText().toString().trim());
                    if (passbookUri != null) {
                        byte[] passbookBytes = AppUtils.readUriBytes(((TeldevikAEPSUploadDocuments) ((AepsUploadState) obj).activity), passbookUri);
                        String passbookMime = AppUtils.getMimeType(((TeldevikAEPSUploadDocuments) ((AepsUploadState) obj).activity), passbookUri);
                        String passbookExt = AppUtils.getFileExtension(((TeldevikAEPSUploadDocuments) ((AepsUploadState) obj).activity), passbookUri);
                        if (passbookBytes != null && passbookMime != null && passbookExt != null) {
                            fileParams.put("passbook_file",(new MediaPayload("passbook_" + System.currentTimeMillis() + "." + passbookExt, passbookMime, passbookBytes)));
                        }
                    }
                }
                return fileParams;
            case 1:
                HashMap fileParams1 = new HashMap();
                // One timestamp is shared by all parts of this request, so all file names carry
                // the same numeric suffix.
                long timestamp = System.currentTimeMillis();
                    // A locked flag or an empty ImageView skips that document. Only images that
                    // are unlocked and present are uploaded.
                    if (!((EditMember) ((MemberEditState) obj).activity).kycLocked && ((EditMember) ((MemberEditState) obj).activity).aadhaarImage.getDrawable() != null) {
                        // The cast requires the ImageView to hold a BitmapDrawable. Any other
                        // drawable type would throw ClassCastException.
                        Bitmap aadhaarBitmap = ((BitmapDrawable) ((EditMember) ((MemberEditState) obj).activity).aadhaarImage.getDrawable()).getBitmap();
                        // Bytes come from the activity's own bitmapToBytes, and the part is always
                        // labelled as a .jpg file with type image/jpeg.
                        fileParams1.put("aadhar_file", new MediaPayload("aadhar_" + timestamp + ".jpg", "image/jpeg", ((EditMember) ((MemberEditState) obj).activity).bitmapToBytes(aadhaarBitmap)));
                    }

                    if (!((EditMember) ((MemberEditState) obj).activity).aadhaarBackLocked && ((EditMember) ((MemberEditState) obj).activity).aadhaarBackImage.getDrawable() != null) {
                        Bitmap aadhaarBackBitmap = ((BitmapDrawable) ((EditMember) ((MemberEditState) obj).activity).aadhaarBackImage.getDrawable()).getBitmap();
                        fileParams1.put("aadhaar_back_file", new MediaPayload("aadhar_back" + timestamp + ".jpg", "image/jpeg", ((EditMember) ((MemberEditState) obj).activity).bitmapToBytes(aadhaarBackBitmap)));
                    }

                    if (!((EditMember) ((MemberEditState) obj).activity).panLocked && ((EditMember) ((MemberEditState) obj).activity).panImage.getDrawable() != null) {
                        Bitmap panBitmap = ((BitmapDrawable) ((EditMember) ((MemberEditState) obj).activity).panImage.getDrawable()).getBitmap();
                        fileParams1.put("pan_file", (new MediaPayload("pan_" + timestamp + ".jpg", "image/jpeg", ((EditMember) ((MemberEditState) obj).activity).bitmapToBytes(panBitmap))));
                    }

                    // The photo check matches the one getParams uses for kyc_location and kyc_time
                    // on the profile screen, but this member-edit branch sends no such fields.
                    if (!((EditMember) ((MemberEditState) obj).activity).photoLocked && ((EditMember) ((MemberEditState) obj).activity).photoImage.getDrawable() != null) {
                        Bitmap photoBitmap = ((BitmapDrawable) ((EditMember) ((MemberEditState) obj).activity).photoImage.getDrawable()).getBitmap();
                        fileParams1.put("photo_file", new MediaPayload("photo_" + timestamp + ".jpg", "image/jpeg", ((EditMember) ((MemberEditState) obj).activity).bitmapToBytes(photoBitmap)));
                    }

                return fileParams1;
            default:
                HashMap fileParams2 = new HashMap();
                // Profile branch: same shared-timestamp scheme, with a fifth optional part for the
                // bank document.
                long timestamp2 = System.currentTimeMillis();
                Bitmap aadhaarBitmap2;
                    if (!((Profile1) ((ProfileState) obj).activity).aadhaarFrontLocked && ((Profile1) ((ProfileState) obj).activity).aadhaarFrontImage.getDrawable() != null) {
                        aadhaarBitmap2 = ((BitmapDrawable) ((Profile1) ((ProfileState) obj).activity).aadhaarFrontImage.getDrawable()).getBitmap();
                        // Bytes come from the profile activity's compressBitmap, not
                        // bitmapToBytes, yet they are still declared image/jpeg.
                        fileParams2.put("aadhar_file", (new MediaPayload("aadhar_" + timestamp2 + ".jpg", "image/jpeg", ((Profile1) ((ProfileState) obj).activity).compressBitmap(aadhaarBitmap2))));
                    }
                    if (!((Profile1) ((ProfileState) obj).activity).aadhaarBackLocked && ((Profile1) ((ProfileState) obj).activity).aadhaarBackImage.getDrawable() != null){
                        Bitmap aadhaarBackBitmap2 = ((BitmapDrawable) ((Profile1) ((ProfileState) obj).activity).aadhaarBackImage.getDrawable()).getBitmap();
                        fileParams2.put("aadhaar_back_file", (new MediaPayload("aadhar_back" + timestamp2 + ".jpg", "image/jpeg", ((Profile1) ((ProfileState) obj).activity).compressBitmap(aadhaarBackBitmap2))));
                    }
                    if ( !((Profile1) ((ProfileState) obj).activity).panLocked &&((Profile1) ((ProfileState) obj).activity).panImage.getDrawable() != null)  {
                        Bitmap panBitmap2 = ((BitmapDrawable) ((Profile1) ((ProfileState) obj).activity).panImage.getDrawable()).getBitmap();
                        fileParams2.put("pan_file", (new MediaPayload("pan_" + timestamp2 + ".jpg", "image/jpeg", ((Profile1) ((ProfileState) obj).activity).compressBitmap(panBitmap2))));
                    }
                    if (  !((Profile1) ((ProfileState) obj).activity).photoLocked && ((Profile1) ((ProfileState) obj).activity).photoImage.getDrawable() != null) {
                        Bitmap photoBitmap2 = ((BitmapDrawable) ((Profile1) ((ProfileState) obj).activity).photoImage.getDrawable()).getBitmap();
                        fileParams2.put("photo_file",(new MediaPayload("photo_" + timestamp2 + ".jpg", "image/jpeg", ((Profile1) ((ProfileState) obj).activity).compressBitmap(photoBitmap2))));
                    }
                    // The bank document uses its own lock flag, so it can be sent or withheld
                    // independently of the identity images.
                    if ( !((Profile1) ((ProfileState) obj).activity).bankDocumentLocked && ((Profile1) ((ProfileState) obj).activity).bankDocumentImage.getDrawable() != null){
                        Bitmap cheque = ((BitmapDrawable) ((Profile1) ((ProfileState) obj).activity).bankDocumentImage.getDrawable()).getBitmap();
                        fileParams2.put("bank_document",(new MediaPayload("bank_" + timestamp2 + ".jpg", "image/jpeg", ((Profile1) ((ProfileState) obj).activity).compressBitmap(cheque))));
                    }
                // The map may be empty if every image is locked or missing. The request then
                // carries only the encrypted fields.
                return fileParams2;
        }
    }

    /**
     * i becomes kind and data becomes source. The url and both listeners go straight to
     * MultipartRequest.
     */
    public PayloadRequest(Object data, String url, Response.Listener listener, Response.ErrorListener errorListener, int i) {
        super(url, listener, errorListener);
        // Both fields are set after super returns. Nothing here reads them until getParams or
        // getFileParts is called.
        this.kind = i;
        this.source = data;
    }
}

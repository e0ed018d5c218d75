/*
 * End-to-end tests that sign a user in through AppTest's logIn and then drive the Host one
 * scripted step at a time, each run settling the app before the next step. The phone's features
 * come from Host: "code" types the number from the newest text, "allow" answers the pending
 * permission question, "pick" returns the phone's photo from the gallery, and "qr" shows a code
 * once the camera preview runs. Assertions then read the top screen, the latest toast, the
 * server's state or the media store.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;

import android.widget.EditText;
import android.widget.ImageView;

import com.fennotro.HomeActivity;
import com.fennotro.other_services.RTToRTTransferPayment;
import com.paybillnew.R;

import app.handlers.AppConfig;
import app.util2.AppUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs that need what the host's phone has: its texts, its media store, its gallery, its camera.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest extends AppTest {
    @Test
    public void distributorLogsInWithTheCodeTextedToHisPhone() throws Exception {
        logIn("9876543211", "meena@123");
        // Fills the field with hint or id otp_view with the first 4 to 8 digit number in the
        // newest text; settle has already added the sign-in codes logged under PhoneAuthProvider
        // to those texts.
        host.run("code otp_view");

        assertTrue(host.screen() instanceof HomeActivity);
    }

    @Test
    public void certificateDownloadIsSavedInTheMediaStoreAndOpened() throws Exception {
        logIn("9876543210", "ravi@123");
        host.run("nav navigation_profile");
        host.run("click View certificate");
        host.run("click ivDownload");

        // The download is handed to a viewer app, so the intent the app last sent out carries the
        // saved item's content URI.
        Intent view = host.otherApp();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The media store row behind that URI gives the MIME type and the file path the bytes were
        // written to.
        try (Cursor saved = host.screen().getContentResolver().query(view.getData(),
                new String[]{MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA}, null, null, null)) {
            assertTrue(saved.moveToFirst());
            // image/jpg is accepted only because Host.mediaStore maps it to the jpg extension.
            assertEquals("image/jpg", saved.getString(0));
            assertTrue(new java.io.File(saved.getString(1)).length() > 0);
        }
    }

    /** The update is refused while any of the six steps' images is missing. */
    @Test
    public void kycDocumentsFromTheGalleryAndThePhotoFromTheCameraAreSentWithTheUpdate() throws Exception {
        logIn("9876543203", "kiran@123");
        host.run("click btnUploadKYC");
        host.run("click Address");
        host.run("type txtAddress 12 FC Road");
        host.run("type txtCity Shivajinagar");
        host.run("type txtPinCode 411028");
        host.run("click KYC");
        host.run("type txtAadharNumber 123412341234");
        host.run("click btnNext");
        host.run("type txtPANNumber ABCDE1234F");
        host.run("click btnNext");
        host.run("click btnVerify");
        host.run("code otp_view");
        host.run("click btnVerify");
        // btnNext entries only move the form on a step; each named layout is then filled by camera
        // or gallery.
        for (String document : new String[]{"aadhaar_layout", "aadhaar_layout_back", "btnNext", "pan_layout", "btnNext",
                "photo_layout", "btnNext", "bank_document_layout"}) {
            host.run("click " + document);
            if (document.equals("photo_layout")) {
                // The camera needs its own permission answer; tapping photoButton makes
                // CameraViewShadow hand the phone's photo to the listeners.
                host.run("allow");
                host.run("click photoButton");
            } else if (!document.equals("btnNext")) {
                host.run("click tvSelectImage");
                if (document.equals("aadhaar_layout")) {
                    // Only the first gallery open asks: "allow" grants the permission app-wide, so
                    // later opens go straight to the picker.
                    host.run("allow");
                }
                host.run("pick");
            }
        }
        // The camera photo must be on screen before the update; otherwise it is refused, as the
        // method's comment says.
        assertTrue(((ImageView) host.screen().findViewById(R.id.ivUploadPhoto)).getDrawable() != null);
        host.run("click btnUpdate");

        assertEquals(host.screen().getString(R.string.profile_updated_successfully), toast());
        assertEquals("ABCDE1234F", server.state.byMobile("9876543203").panNumber);
        // Sent with its five documents, the KYC waits for the admin's check.
        assertEquals("1", server.state.byMobile("9876543203").kycStatus);
        // The profile's documents are the images sent: the phone's photo, through the cropper, as JPEG.
        host.run("nav navigation_profile");
        host.run("click profile_layout");
        // Each document is fetched from the server and compared with the source photo by size, as
        // one "WxH" string so a mismatch shows both sides; a 640x480 source must come back as
        // 640x480.
        java.awt.image.BufferedImage photo = javax.imageio.ImageIO.read(Host.class.getResource("photo.jpg"));
        for (String path : new String[]{AppUtils.userProfile.aadhaarFrontPath, AppUtils.userProfile.aadhaarBackPath,
                AppUtils.userProfile.panImagePath, AppUtils.userProfile.photoPath, AppUtils.userProfile.bankDocumentPath}) {
            java.net.URLConnection document = new java.net.URL(AppConfig.BASE_URL + path).openConnection();
            assertEquals("image/jpeg", document.getContentType());
            java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(document.getInputStream());
            assertEquals(photo.getWidth() + "x" + photo.getHeight(), image.getWidth() + "x" + image.getHeight());
        }
    }

    /** A retailer's QR as the my-QR screen writes it. */
    private String retailerQr(String mobile) throws Exception {
        // Builds the same JSON the app's own QR holds, so a scan of it passes the app's parsing.
        stubserver.State.User retailer = server.state.byMobile(mobile);
        return new JSONObject().put("retailer_id", retailer.customerId).put("retailer_name", retailer.firstName + " " + retailer.lastName)
                .put("display_id", retailer.displayId).put("business_name", retailer.businessName).put("profile_image", "")
                .put("mobile_number", mobile).toString();
    }

    @Test
    public void scanningAnotherRetailersQrFillsTheTransferAndRefusesOnesOwn() throws Exception {
        logIn("9876543210", "ravi@123");
        host.run("nav navigation_settings");
        host.run("click Internal payment transfer");
        host.run("click ivScanQR");
        host.run("allow");
        // Scanning one's own QR gives a refusal toast, yet the camera keeps watching, so the next
        // code is still read.
        host.run("qr " + retailerQr("9876543210"));
        assertEquals(host.screen().getString(R.string.please_scan_another_qr_code), toast());
        host.run("qr " + retailerQr("9876543201"));

        assertTrue(host.screen() instanceof RTToRTTransferPayment);
        assertEquals("Sita General Store", text(R.id.tvBusinessName));
    }

    /** The Aadhaar card's QR holds its data as XML (the number in uid) or the bare number. */
    @Test
    public void aadhaarQrFillsTheAadhaarNumberOnBothAepsForms() throws Exception {
        logIn("9876543210", "ravi@123");
        host.run("click AEPS");
        host.run("click AEPS 1");
        host.run("click Balance enquiry");
        // Taps the compound drawable at the field's right end with a down and an up touch event.
        host.run("icon txtAadhaarNumber");
        host.run("allow");
        // XML without a uid attribute has no number to take, so a toast refuses it.
        host.run("qr <PrintLetterBarcodeData name=\"Suresh Patil\" gender=\"M\"/>");
        assertEquals(host.screen().getString(R.string.please_scan_valid_aadhaar_qr_code), toast());
        host.run("qr <PrintLetterBarcodeData uid=\"234567890123\" name=\"Suresh Patil\" gender=\"M\"/>");
        assertEquals("234567890123", ((EditText) host.screen().findViewById(R.id.txtAadhaarNumber)).getText().toString());

        // Three back presses retrace the three clicks above, leaving the first AEPS form before
        // the second is opened.
        for (int screens = 0; screens < 3; screens++) {
            host.run("back");
        }
        host.run("click Aeps 2");
        host.run("click AEPS 2");
        host.run("click Balance enquiry");
        host.run("icon txtAadhaarNumber");
        // No "allow" is needed here, since the camera permission was granted on the first form.
        host.run("qr 345678901234");
        assertEquals("345678901234", ((EditText) host.screen().findViewById(R.id.txtAadhaarNumber)).getText().toString());
    }

    /** A QR that is not a retailer's (here a UPI payment QR) is refused and the camera scans on. */
    @Test
    public void aQrThatIsNotARetailersIsRefusedAndScanningGoesOn() throws Exception {
        logIn("9876543210", "ravi@123");
        host.run("nav navigation_settings");
        host.run("click Internal payment transfer");
        host.run("click ivScanQR");
        host.run("allow");
        // A UPI payment link isn't a retailer's JSON, so it is refused in the same way as one's
        // own QR.
        host.run("qr upi://pay?pa=sita@ybl&pn=Sita");
        assertEquals(host.screen().getString(R.string.please_scan_another_qr_code), toast());
        host.run("qr " + retailerQr("9876543201"));

        assertTrue(host.screen() instanceof RTToRTTransferPayment);
    }
}

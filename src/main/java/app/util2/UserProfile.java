package app.util2;

import java.io.Serializable;

/**
 * The logged-in user's profile, as the profile and dashboard replies fill it. Screens read some
 * values under other names; withAliases copies each value to those names. Unset values are "".
 * The QR shortcut checks qrEnabled: "1" once the profile carries the user's ICICI QR (icici_qr).
 */
public final class UserProfile implements Serializable {
    public String customerDisplayId = "", customerType = "", firstName = "", lastName = "", address = "",
            dateOfBirth = "", pincode = "", village = "", taluka = "", district = "", state = "", city = "",
            email = "", mobile = "", aadhaarNumber = "", panNumber = "", businessName = "", gstNumber = "",
            aadhaarFile = "", aadhaarBackFile = "", panFile = "", photoFile = "", kycStatus = "", bankDocument = "",
            kycLocation = "", kycTime = "", ekycStatus = "", onboarded = "", iciciQr = "", qrEnabled = "",
            signature = "";

    public String displayId = "", userCode = "", code = "", customerId = "", userId = "", userName = "", id = "",
            userType = "", name = "", mobileNumber = "", emailId = "", birthDate = "", firmName = "", companyName = "",
            photo = "", photoPath = "", aadhaarFrontPath = "", aadhaarBackPath = "", panImagePath = "",
            bankDocumentPath = "", location = "", locationTime = "", onboardingStatus = "";

    public final UserProfile withAliases() {
        displayId = userCode = code = customerId = userId = userName = id = customerDisplayId;
        userType = customerType;
        name = (firstName + " " + lastName).trim();
        mobileNumber = mobile;
        emailId = email;
        birthDate = dateOfBirth;
        city = village;
        firmName = companyName = businessName;
        photo = photoPath = photoFile;
        aadhaarFrontPath = aadhaarFile;
        aadhaarBackPath = aadhaarBackFile;
        panImagePath = panFile;
        bankDocumentPath = bankDocument;
        location = kycLocation;
        locationTime = kycTime;
        onboardingStatus = onboarded;
        qrEnabled = iciciQr.isEmpty() || iciciQr.equals("null") ? "0" : "1";
        return this;
    }
}

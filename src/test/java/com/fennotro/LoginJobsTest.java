/*
 * Drives the app end to end through the host's text commands against a stub server. It covers
 * login with and without a texted or mailed one-time code, password reset, the login PIN and
 * fingerprint settings, registration, and Google sign-in. Each test reaches the login screen
 * through toLogin, types into views by their id names, and checks which activity is on screen and
 * which toast or field text appeared. Codes the server sends are read back from the log or from
 * the screen, so no test hard-codes them.
 */
package com.fennotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.paybillnew.R;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import host.AppTest;
import stubserver.LoginEndpoints;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends AppTest {
    /**
     * Start, skip the intro with btnSkip, then answer the next prompt with allow; every test here
     * begins its own steps from the screen this reaches.
     */
    private void toLogin() throws Exception {
        host.start();
        host.run("click btnSkip");
        host.run("allow");
    }

    /**
     * Fills the login form, ticks the terms box and submits. Callers then check which screen or
     * toast the reply led to.
     */
    private void submitLogin(String mobile, String password) throws Exception {
        host.run("type txtLoginID " + mobile);
        host.run("type txtPassword " + password);
        host.run("check cbTerms");
        host.run("click btnLogin");
    }

    /** The code the phone sign-in stand-in texted last. */
    private static String textedCode() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("PhoneAuthProvider");
        // Only the newest log entry under that tag is used, so a code sent earlier in the same
        // test is ignored.
        String message = logs.get(logs.size() - 1).msg;
        // The code is the last six characters of the message: a message ending in "...482913"
        // yields "482913".
        return message.substring(message.length() - 6);
    }

    @Test
    public void loginThatAsksForAnOtpGoesHomeOnlyWithTheTextedCode() throws Exception {
        toLogin();
        submitLogin("9876543211", "meena@123");
        assertTrue(host.screen() instanceof VerifyLoginOTP);

        String code = textedCode();
        // The wrong code is chosen so it can't equal the texted one. If the texted code is 000000
        // the test types 111111, otherwise it types 000000, and the screen must stay on
        // VerifyLoginOTP.
        host.run("type otp_view " + (code.equals("000000") ? "111111" : "000000"));
        assertTrue(host.screen() instanceof VerifyLoginOTP);
        host.run("type otp_view " + code);

        assertTrue(host.screen() instanceof HomeActivity);
        assertEquals("10000.00", ((TextView) host.screen().findViewById(R.id.tvWalletBalance)).getText().toString());
    }

    @Test
    public void forgotPasswordSetsANewPasswordThatLogsIn() throws Exception {
        toLogin();
        host.run("click tvForgotPassword");
        host.run("type txtMobileNumber 9876543210");
        host.run("click btnSend");
        host.run("type otp_view " + textedCode());
        host.run("type txtNewPassword ravi@2026");
        host.run("type txtConfirmPassword ravi@2026");
        host.run("click btnSetPassword");
        assertEquals(host.screen().getString(R.string.password_set_successfully), toast());

        submitLogin("9876543210", "ravi@2026");
        assertTrue(host.screen() instanceof HomeActivity);
    }

    @Test
    public void forgotPasswordOfAnUnknownMobileIsRefused() throws Exception {
        toLogin();
        host.run("click tvForgotPassword");
        host.run("type txtMobileNumber 9123456789");
        host.run("click btnSend");

        assertTrue(host.screen() instanceof VerifyMobile);
        assertEquals(host.screen().getString(R.string.no_account_registered_with_this_mobile_number), toast());
    }

    @Test
    public void theFingerprintLinkShowsOnlyWhileItsSettingIsOn() throws Exception {
        toLogin();
        submitLogin("9876543210", "ravi@123");
        host.run("nav navigation_settings");
        host.run("click App settings");
        // With the login PIN on, the next restart opens EnterPIN, which is where the fingerprint
        // link's visibility can be checked.
        host.run("check switchLoginPIN");
        // The switch starts on; this turns the fingerprint login off.
        host.run("check switchFingerprint");
        host.run("restart");
        assertTrue(host.screen() instanceof EnterPIN);
        assertEquals(View.GONE, host.screen().findViewById(R.id.tvLoginUsingFingerprint).getVisibility());

        // The PIN gets past EnterPIN to the app, so the setting can be switched back before the
        // second restart.
        host.run("type otp_view 1234");
        host.run("nav navigation_settings");
        host.run("click App settings");
        // Checking the switch a second time turns fingerprint login back on, so after this restart
        // the link is visible.
        host.run("check switchFingerprint");
        host.run("restart");
        assertTrue(host.screen() instanceof EnterPIN);
        assertEquals(View.VISIBLE, host.screen().findViewById(R.id.tvLoginUsingFingerprint).getVisibility());
    }

    @Test
    public void loginPinUnlocksTheAppOnlyWithTheUsersPin() throws Exception {
        toLogin();
        submitLogin("9876543210", "ravi@123");
        host.run("nav navigation_settings");
        host.run("click App settings");
        host.run("check switchLoginPIN");
        host.run("restart");
        assertTrue(host.screen() instanceof EnterPIN);

        // A PIN other than the user's brings a toast and keeps EnterPIN on screen.
        host.run("type otp_view 4321");
        assertEquals(host.screen().getString(R.string.please_enter_valid_pin), toast());
        assertTrue(host.screen() instanceof EnterPIN);
        host.run("click tvForgotPIN");
        // Forgot PIN ends in a dialog saying the PIN went to the registered mobile. OK closes it
        // before the right PIN is typed.
        host.run("click btnContinue");
        TextView sent = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(sent.getText().toString().startsWith("PIN sent on registered Mobile Number"));
        host.run("dialog OK");
        host.run("type otp_view 1234");

        assertTrue(host.screen() instanceof HomeActivity);
    }

    @Test
    public void loginThatAsksForAnEmailOtpGoesHomeWithTheMailedCode() throws Exception {
        // The server's login-OTP setting for "102" is set to "2" before starting, and with it this
        // login leads to VerifyLoginEmailOTP instead of the texted-code screen.
        new LoginEndpoints(server.endpoints, server.state).loginOtp.put("102", "2");
        toLogin();
        submitLogin("9876543211", "meena@123");
        assertTrue(host.screen() instanceof VerifyLoginEmailOTP);

        // The mailed code is read straight from the screen's sentCode field.
        host.run("type otp_view " + ((VerifyLoginEmailOTP) host.screen()).sentCode);

        assertTrue(host.screen() instanceof HomeActivity);
    }

    @Test
    public void retailerRegistersAndLogsInWithTheNewPassword() throws Exception {
        toLogin();
        host.run("click tvRegister");
        host.run("type txtMobileNumber 9123456781");
        host.run("click btnSend");
        host.run("type otp_view " + textedCode());
        host.run("type txtEmailID sunil.traders@example.com");
        host.run("click btnSend");
        // The email code is read from the verify screen's otp field, and a right code moves on to
        // the Registration form.
        host.run("type otp_view " + ((CustomerVerifyEmailOTP) host.screen()).otp);
        assertTrue(host.screen() instanceof Registration);
        host.run("type txtAccount Retailer");
        host.run("type txtBusinessName SUNIL TRADERS");
        host.run("type txtFirstName SUNIL");
        host.run("type txtLastName JADHAV");
        host.run("type txtBirthDate 07/03/1990");
        // Clicking a section title by its text opens the next part of the form before its fields
        // are typed.
        host.run("click Address");
        host.run("type txtAddress 4 MG ROAD");
        host.run("type txtPincode 411001");
        // Typing the pincode fills txtDistrict by itself, and the test checks that before the city
        // is typed.
        assertEquals("PUNE", ((TextView) host.screen().findViewById(R.id.txtDistrict)).getText().toString());
        host.run("type txtCity PUNE");
        host.run("click Credentials");
        host.run("type txtPassword Sunil@2026");
        host.run("type txtConfirmPassword Sunil@2026");
        host.run("type txtPIN 4455");
        host.run("type txtConfirmPIN 4455");
        host.run("check cbTerms");
        host.run("click btnRegister");
        assertEquals(host.screen().getString(R.string.registration_successful), toast());

        submitLogin("9123456781", "Sunil@2026");
        assertTrue(host.screen() instanceof HomeActivity);
    }

    @Test
    public void registrationRefusesATakenMobileAndATakenEmail() throws Exception {
        toLogin();
        host.run("click tvRegister");
        host.run("type txtMobileNumber 9876543211");
        host.run("click btnSend");
        // A mobile already on file keeps the user on CustomerMobileVerification with a toast. A
        // fresh number then reaches the email step, where a taken email is refused the same way.
        assertTrue(host.screen() instanceof CustomerMobileVerification);
        assertEquals(host.screen().getString(R.string.mobile_number_already_exists), toast());

        host.run("type txtMobileNumber 9123456782");
        host.run("click btnSend");
        host.run("type otp_view " + textedCode());
        host.run("type txtEmailID meena@example.com");
        host.run("click btnSend");
        assertTrue(host.screen() instanceof CustomerEmailVerification);
        assertEquals(host.screen().getString(R.string.email_id_already_exists), toast());
    }

    @Test
    public void loginRefusesASwitchedOffAccountAndAnUnknownMobile() throws Exception {
        toLogin();
        submitLogin("9876543212", "off@12345");
        assertEquals(host.screen().getString(R.string.account_deactive), toast());
        // Only the mobile is retyped; the password from the first attempt stays in its field for
        // the second.
        host.run("type txtLoginID 9123456789");
        host.run("click btnLogin");
        assertEquals(host.screen().getString(R.string.mobile_number_not_found), toast());
        assertTrue(host.screen() instanceof LoginActivity);
    }

    /**
     * Builds the account text the host hands back as the sign-in result: semicolon-separated
     * key=value pairs. Its idToken has three dot-separated parts like a JSON Web Token, and only
     * the middle part, the claims as unpadded base64url JSON, carries data.
     */
    private static String googleAccount(String email, String name) {
        String claims = "{\"email\":\"" + email + "\",\"name\":\"" + name + "\",\"email_verified\":true,"
                + "\"picture\":\"http://127.0.0.1/photo.png\"}";
        String token = "h." + Base64.getUrlEncoder().withoutPadding().encodeToString(claims.getBytes(StandardCharsets.UTF_8)) + ".s";
        return "email=" + email + ";displayName=" + name + ";idToken=" + token;
    }

    @Test
    public void googleSignInOfAKnownAccountGoesHome() throws Exception {
        toLogin();
        host.run("click googleSignInButton");
        host.run("result OK " + googleAccount("ravi.kumar@gmail.com", "Ravi Kumar"));

        assertTrue(host.screen() instanceof HomeActivity);
        assertEquals("2500.00", ((TextView) host.screen().findViewById(R.id.tvWalletBalance)).getText().toString());
    }

    @Test
    public void googleSignInOfANewAccountSignsUpAndGoesHome() throws Exception {
        toLogin();
        host.run("click googleSignInButton");
        host.run("result OK " + googleAccount("asha.patil@gmail.com", "Asha Patil"));
        // An email with no account opens the sign-up form. That form needs a mobile number
        // confirmed by the texted code before it reaches home with a zero balance.
        assertTrue(host.screen() instanceof com.fennotro.b2c.UserRegistration);
        host.run("type txtMobileNumber 9123456780");
        host.run("click rbRetailer");
        host.run("type txtBusinessName ASHA STORES");
        host.run("type txtBirthDate 15/08/1992");
        host.run("type txtAddress 5 STATION ROAD");
        host.run("type txtPincode 110001");
        host.run("type txtCity DELHI");
        host.run("click btnVerifyMobile");
        host.run("type otp_view " + textedCode());

        assertTrue(host.screen() instanceof HomeActivity);
        assertEquals("0.00", ((TextView) host.screen().findViewById(R.id.tvWalletBalance)).getText().toString());
    }

    @Test
    public void googleSignInOfANewAccountWithoutAPhotoOpensTheRegistrationForm() throws Exception {
        toLogin();
        host.run("click googleSignInButton");
        String claims = "{\"email\":\"asha.patil@gmail.com\",\"name\":\"Asha Patil\",\"email_verified\":true}";
        // Same token shape as googleAccount but without a picture claim. The form still opens and
        // shows the account name in capitals.
        host.run("result OK email=asha.patil@gmail.com;displayName=Asha Patil;idToken=h."
                + Base64.getUrlEncoder().withoutPadding().encodeToString(claims.getBytes(StandardCharsets.UTF_8)) + ".s");

        assertTrue(host.screen() instanceof com.fennotro.b2c.UserRegistration);
        assertEquals("ASHA PATIL", ((TextView) host.screen().findViewById(R.id.tvName)).getText().toString());
    }
}

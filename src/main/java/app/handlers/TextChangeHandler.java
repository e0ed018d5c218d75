/*
 * Reacts to edits of text fields on many screens, with mode choosing the behaviour. target holds
 * either the screen or, for the word limit, the EditText itself. Most work happens in
 * afterTextChanged. Mobile-number fields get an inline error, and six-digit pincodes and valid
 * mobile numbers start a lookup through u4_2. Amount fields compute a commission or highlight a
 * matching preset amount, and some screens reset dependent views. beforeTextChanged and
 * onTextChanged act only for the word limit and for hiding the Dispute submit button.
 */
package app.handlers;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.u4_2;

import app.errors.ViewUtils;
import app.util2.ApiEndpoints;
import app.util2.AppUtils;
import app.util2.StateConstants;

import com.paybillnew.R;
import com.fennotro.CustomerMobileVerification;
import com.fennotro.CustomerRegistration;
import com.fennotro.LoginActivity;
import com.fennotro.Registration;
import com.fennotro.ServicesSearchActivity;
import com.fennotro.VerifyMobile;
import com.fennotro.b2c.UserRegistration;
import com.fennotro.money_transfer.dmt.instant_pay.INSTPayMobileVerification;
import com.fennotro.money_transfer.dmt.instant_pay.INSTPayMoneyTransfer;
import com.fennotro.money_transfer.dmt.teldevik.TeldevikMobileVerification;
import com.fennotro.money_transfer.dmt.teldevik.TeldevikMoneyTransfer;
import com.fennotro.other_services.AddBank;
import com.fennotro.other_services.Dispute;
import com.fennotro.other_services.EditMember;
import com.fennotro.other_services.FundTransferRequest;
import com.fennotro.other_services.MemberRegistration;
import com.fennotro.other_services.MemberRegistrationNew;
import com.fennotro.other_services.MobileVerification;
import com.fennotro.profile.Profile1;
import com.fennotro.recharge.MobileToDTHID;
import com.fennotro.services.Service1;
import com.fennotro.wallet.AddMoney;
import com.fennotro.wallet.AddMoneyICICI;
import com.fennotro.wallet.CollectPayRequest;
import com.fennotro.wallet.QRAddMoney;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;

/** TextWatcher shared by several screens. mode: 0=CustomerMobileVerification, 1=CustomerRegistration(pincode), 2=LoginActivity, 3=Registration(pincode), 4=ServicesSearchActivity, 5=VerifyMobile, 6=UserRegistration(pincode), 7=EditText word limit, 8=INSTPayMobileVerification, 9=INSTPayMoneyTransfer, 10=TeldevikMobileVerification, 11=TeldevikMoneyTransfer, 12=AddBank, 13=Dispute, 14=EditMember(pincode), 15=FundTransferRequest, 16=MemberRegistration(pincode), 17=MemberRegistrationNew(pincode), 18=MobileVerification, 19=Profile1(pincode), 20=MobileToDTHID, 21=Service1, 22=AddMoney, 23=AddMoneyICICI, 24=CollectPayRequest, otherwise QRAddMoney */
public final class TextChangeHandler implements android.text.TextWatcher {
    /**
     * Chooses the branch in all three callbacks. A value outside 0 to 24 falls to the QRAddMoney
     * branch in afterTextChanged and does nothing in the other two.
     */
    public final int mode;
    /**
     * Typed as KeyEvent.Callback because both Activity and View implement it, so one field can
     * hold a screen or, in mode 7, an EditText. Each branch casts it to the class it expects, and
     * a wrong class throws ClassCastException.
     */
    public final KeyEvent.Callback target;

    public TextChangeHandler(KeyEvent.Callback target, int mode) { this.mode = mode; this.target = target; }

    @Override
    public void afterTextChanged(Editable s) {
        // afterTextChanged runs after every edit, including one made by setText, so each branch
        // below also runs when code fills the field, not only when the user types.
        switch (mode) {
            case 0: { // CustomerMobileVerification
                CustomerMobileVerification self = (CustomerMobileVerification) target;
                // The check runs on every edit, so the error and the focus request appear from the
                // first digit typed until the number becomes valid. A valid number sets no error
                // here. Modes 2, 5, 8, 10, 12, 18 and 20 follow the same pattern.
                if (!AppUtils.isValidMobileNumber(self.mobileField.getText().toString().trim())) {
                    self.mobileField.setError(self.getResources().getString(R.string.please_enter_valid_mobile_number));
                    self.mobileField.requestFocus();
                }
                break;
            }
            case 1: { // CustomerRegistration - pincode
                CustomerRegistration self = (CustomerRegistration) target;
                // The lookup fires only when the trimmed text is exactly 6 characters. Typing
                // 12345 does nothing, and the sixth digit in 123456 starts it. A seventh character
                // does not, and deleting back to six starts it again.
                if (self.pincode.getText().toString().trim().length() == 6) {
                    HashMap<String, String> params = new HashMap<>();
                    // Cases 1 and 3 put the value with ViewUtils.putTrimmedText, while the other
                    // pincode cases use SharedHelpers.putHashedEditTextValue.
                    ViewUtils.putTrimmedText(self.pincode, params, "pincode");
                    // The screen's request marker is set to its pincode value before u4_2 is built
                    // and b() is called, so the screen already holds it when b() runs. Every
                    // lookup case below keeps this order.
                    self.pendingVerify = self.pincodeRequest;
                    new u4_2(self, self, ApiEndpoints.pincode, params, self, true).b();
                }
                break;
            }
            case 2: { // LoginActivity
                LoginActivity self = (LoginActivity) target;
                if (!AppUtils.isValidMobileNumber(self.mobileNumberInput.getText().toString().trim())) {
                    self.mobileNumberInput.setError(self.getResources().getString(R.string.please_enter_valid_mobile_number));
                    self.mobileNumberInput.requestFocus();
                }
                break;
            }
            case 3: { // Registration - pincode
                Registration self = (Registration) target;
                if (self.pincode.getText().toString().trim().length() == 6) {
                    HashMap<String, String> params = new HashMap<>();
                    ViewUtils.putTrimmedText(self.pincode, params, "pincode");
                    self.currentRequest = self.REQUEST_PINCODE;
                    new u4_2(self, self, ApiEndpoints.pincode, params, self, true).b();
                }
                break;
            }
            case 4: { // ServicesSearchActivity
                ServicesSearchActivity self = (ServicesSearchActivity) target;
                try {
                    // Filtering errors are printed and dropped, so an exception never leaves the
                    // text-change callback.
                    self.filterServices(self.searchBox.getText().toString().trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 5: { // VerifyMobile
                VerifyMobile self = (VerifyMobile) target;
                if (!AppUtils.isValidMobileNumber(self.mobileInput.getText().toString().trim())) {
                    self.mobileInput.setError(self.getResources().getString(R.string.please_enter_valid_mobile_number));
                    self.mobileInput.requestFocus();
                }
                break;
            }
            case 6: { // UserRegistration - pincode
                UserRegistration self = (UserRegistration) target;
                // Same exactly-six-characters rule as case 1, measured here by
                // ViewUtils.trimmedLength.
                if (ViewUtils.trimmedLength(self.pincodeInput) == 6) {
                    HashMap<String, String> params = new HashMap<>();
                    SharedHelpers.putHashedEditTextValue(self.pincodeInput, params, "pincode");
                    self.currentStep = self.stepPincodeLookup;
                    new u4_2(self, self, ApiEndpoints.pincode, params, self, true).b();
                }
                break;
            }
            case 7: // word limit, handled in beforeTextChanged and onTextChanged
                break;
            case 8: { // INSTPayMobileVerification
                INSTPayMobileVerification self = (INSTPayMobileVerification) target;
                if (!AppUtils.isValidMobileNumber(self.mobileNumberInput.getText().toString().trim())) {
                    self.mobileNumberInput.setError(self.getResources().getString(R.string.please_enter_valid_mobile_number));
                    self.mobileNumberInput.requestFocus();
                }
                break;
            }
            case 9: { // INSTPayMoneyTransfer
                INSTPayMoneyTransfer self = (INSTPayMoneyTransfer) target;
                // Any edit calls the static clearChargesView with this screen as its argument.
                INSTPayMoneyTransfer.clearChargesView(self);
                break;
            }
            case 10: { // TeldevikMobileVerification
                TeldevikMobileVerification self = (TeldevikMobileVerification) target;
                if (!AppUtils.isValidMobileNumber(self.mobileNumberField.getText().toString().trim())) {
                    self.mobileNumberField.setError(self.getResources().getString(R.string.please_enter_valid_mobile_number));
                    self.mobileNumberField.requestFocus();
                }
                break;
            }
            case 11: { // TeldevikMoneyTransfer
                TeldevikMoneyTransfer self = (TeldevikMoneyTransfer) target;
                // Any edit returns the screen to its state before charges were shown. The
                // view-charges button comes back, the charge and transfer sections hide and their
                // texts are cleared, so shown charges never belong to older input.
                self.viewChargesButton.setVisibility(View.VISIBLE);
                self.chargesLayout.setVisibility(View.GONE);
                self.transferLayout.setVisibility(View.GONE);
                self.amountText.setText("");
                self.chargesText.setText("");
                break;
            }
            case 12: { // AddBank
                AddBank self = (AddBank) target;
                if (!AppUtils.isValidMobileNumber(self.mobileNumberInput.getText().toString().trim())) {
                    self.mobileNumberInput.setError(self.getResources().getString(R.string.please_enter_valid_mobile_number));
                    self.mobileNumberInput.requestFocus();
                }
                break;
            }
            case 13: // Dispute, handled in onTextChanged
                break;
            case 14: { // EditMember - pincode
                EditMember self = (EditMember) target;
                // detailsLoaded must be true as well, so a six-digit pincode written into the
                // field before that flag is set starts no lookup.
                if (self.detailsLoaded && ViewUtils.trimmedLength(self.txtPincode) == 6) {
                    HashMap<String, String> params = new HashMap<>();
                    SharedHelpers.putHashedEditTextValue(self.txtPincode, params, "pincode");
                    self.pendingRequest = self.PINCODE_REQUEST;
                    new u4_2(self, self, ApiEndpoints.pincode, params, self, true).b();
                }
                break;
            }
            case 15: { // FundTransferRequest
                FundTransferRequest self = (FundTransferRequest) target;
                String type = ViewUtils.getTrimmedText(self.fundingSpinner);
                // A commission is computed only when commissionType is neither empty nor "1",
                // isPercent matches and the add_funding entry is selected. In every other case
                // commissionText keeps its previous value.
                if (!self.commissionType.equals("") && !self.commissionType.equals("1")) {
                    // isPercent is compared with the text of StateConstants.FIRST, not with the
                    // constant itself.
                    if (self.isPercent.equals(StateConstants.FIRST.toString())) {
                        if (type.equals(self.getResources().getString(R.string.add_funding))) {
                            BigDecimal amount;
                            // An empty or unparseable amount, and any exception from the
                            // commission value, count as zero, which gives 0.00.
                            try { amount = new BigDecimal(self.amountInput.getText().toString().trim()); } catch (Exception e) { amount = BigDecimal.ZERO; }
                            BigDecimal rate;
                            try { rate = new BigDecimal(self.commission); } catch (Exception e) { rate = BigDecimal.ZERO; }
                            // Percentage of the amount, rounded half up to two places. A
                            // commission of 1.5 on an amount of 2500 gives 3750.0 / 100 = 37.50. A
                            // commission of 0.125 on 100 gives 0.125, rounded to 0.13.
                            BigDecimal commissionAmount = rate.multiply(amount).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
                            ViewUtils.setScaledText(commissionAmount, 2, RoundingMode.HALF_UP, self.commissionText);
                        }
                    }
                }
                break;
            }
            case 16: { // MemberRegistration - pincode
                MemberRegistration self = (MemberRegistration) target;
                if (ViewUtils.trimmedLength(self.pincode) == 6) {
                    HashMap<String, String> params = new HashMap<>();
                    SharedHelpers.putHashedEditTextValue(self.pincode, params, "pincode");
                    self.currentRequest = self.requestPincode;
                    new u4_2(self, self, ApiEndpoints.pincode, params, self, true).b();
                }
                break;
            }
            case 17: { // MemberRegistrationNew - pincode
                MemberRegistrationNew self = (MemberRegistrationNew) target;
                if (ViewUtils.trimmedLength(self.txtPincode) == 6) {
                    HashMap<String, String> params = new HashMap<>();
                    SharedHelpers.putHashedEditTextValue(self.txtPincode, params, "pincode");
                    self.requestState = self.pincodeLookupCode;
                    new u4_2(self, self, ApiEndpoints.pincode, params, self, true).b();
                }
                break;
            }
            case 18: { // MobileVerification
                MobileVerification self = (MobileVerification) target;
                if (!AppUtils.isValidMobileNumber(self.txtMobileNumber.getText().toString().trim())) {
                    self.txtMobileNumber.setError(self.getResources().getString(R.string.please_enter_valid_mobile_number));
                    self.txtMobileNumber.requestFocus();
                }
                break;
            }
            case 19: { // Profile1 - pincode
                Profile1 self = (Profile1) target;
                // kycDataLoaded must be true first, so a pincode written into the field before
                // that flag is set starts no lookup.
                if (self.kycDataLoaded && ViewUtils.trimmedLength(self.pinCodeInput) == 6) {
                    HashMap<String, String> params = new HashMap<>();
                    SharedHelpers.putHashedEditTextValue(self.pinCodeInput, params, "pincode");
                    self.requestType = self.pincodeRequestCode;
                    new u4_2(self, self, ApiEndpoints.pincode, params, self, true).b();
                }
                break;
            }
            case 20: { // MobileToDTHID
                MobileToDTHID self = (MobileToDTHID) target;
                if (!AppUtils.isValidMobileNumber(self.mobileNumberField.getText().toString().trim())) {
                    self.mobileNumberField.setError(self.getResources().getString(R.string.please_enter_valid_mobile_number));
                    self.mobileNumberField.requestFocus();
                }
                break;
            }
            case 21: { // Service1
                String value = s.toString();
                // Uses the raw, untrimmed editable text, unlike the other cases. length > 0 skips
                // an empty field, and only a number that isValidMobileNumber accepts starts the
                // operator lookup.
                if (value.length() > 0 && AppUtils.isValidMobileNumber(value)) {
                    HashMap<String, String> params = new HashMap<>();
                    // Both the number and the service type from serviceStatus.value pass through
                    // AppUtils.encrypt before they go into the params.
                    params.put("number", AppUtils.encrypt(s.toString()));
                    Service1 self = (Service1) target;
                    params.put("service_type", AppUtils.encrypt(self.serviceStatus.value));
                    // requestMode is set before b() runs, in the same order as in the pincode
                    // cases.
                    self.requestMode = self.MODE_OPERATOR_LOOKUP;
                    // Unlike the pincode lookups, this u4_2 call passes false as its last
                    // argument.
                    new u4_2(self, self, ApiEndpoints.operatorCheck, params, self, false).b();
                }
                break;
            }
            case 22: { // AddMoney
                AddMoney self = (AddMoney) target;
                // Empty or non-numeric input leaves amount at 0, which matches no preset, so every
                // preset card is reset.
                String value = SharedHelpers.getTrimmedText(self.amountInput);
                double amount = 0;
                try { amount = Double.parseDouble(value); } catch (Exception ignored) {}
                // Exact comparison on the parsed double. 500, 500.0 and 500.00 all select the 500
                // preset. 500.5 matches none, and 5,000 fails to parse because of the comma; both
                // leave all eight cards reset.
                if (Double.compare(amount, 500.0) == 0) self.highlightDenomination500();
                else if (Double.compare(amount, 1000.0) == 0) self.highlightDenomination1000();
                else if (Double.compare(amount, 1500.0) == 0) self.highlightDenomination1500();
                else if (Double.compare(amount, 2000.0) == 0) self.highlightDenomination2000();
                else if (Double.compare(amount, 3000.0) == 0) self.highlightDenomination3000();
                else if (Double.compare(amount, 4000.0) == 0) self.highlightDenomination4000();
                else if (Double.compare(amount, 5000.0) == 0) self.highlightDenomination5000();
                else if (Double.compare(amount, 10000.0) == 0) self.highlightDenomination10000();
                else {
                    // All eight cards are put back to their inactive colours only when no preset
                    // matches. In a matching branch, only the highlight method for that amount is
                    // called here.
                    self.applyInactiveColor(self.card500, self.amount500Text, self.rupee500Text);
                    self.applyInactiveColor(self.card1000, self.amount1000Text, self.rupee1000Text);
                    self.applyInactiveColor(self.card1500, self.amount1500Text, self.rupee1500Text);
                    self.applyInactiveColor(self.card2000, self.amount2000Text, self.rupee2000Text);
                    self.applyInactiveColor(self.card3000, self.amount3000Text, self.rupee3000Text);
                    self.applyInactiveColor(self.card4000, self.amount4000Text, self.rupee4000Text);
                    self.applyInactiveColor(self.card5000, self.amount5000Text, self.rupee5000Text);
                    self.applyInactiveColor(self.card10000, self.amount10000Text, self.rupee10000Text);
                }
                break;
            }
            case 23: { // AddMoneyICICI
                AddMoneyICICI self = (AddMoneyICICI) target;
                String value = SharedHelpers.getTrimmedText(self.amountInput);
                double amount = 0;
                try { amount = Double.parseDouble(value); } catch (Exception ignored) {}
                // Same preset matching as AddMoney, using this screen's highlight and
                // setDefaultStyle methods.
                if (Double.compare(amount, 500.0) == 0) self.highlight500();
                else if (Double.compare(amount, 1000.0) == 0) self.highlight1000();
                else if (Double.compare(amount, 1500.0) == 0) self.highlight1500();
                else if (Double.compare(amount, 2000.0) == 0) self.highlight2000();
                else if (Double.compare(amount, 3000.0) == 0) self.highlight3000();
                else if (Double.compare(amount, 4000.0) == 0) self.highlight4000();
                else if (Double.compare(amount, 5000.0) == 0) self.highlight5000();
                else if (Double.compare(amount, 10000.0) == 0) self.highlight10000();
                else {
                    self.setDefaultStyle(self.denomination500View, self.amount500Label, self.rupee500Label);
                    self.setDefaultStyle(self.denomination1000View, self.amount1000Label, self.rupee1000Label);
                    self.setDefaultStyle(self.denomination1500View, self.amount1500Label, self.rupee1500Label);
                    self.setDefaultStyle(self.denomination2000View, self.amount2000Label, self.rupee2000Label);
                    self.setDefaultStyle(self.denomination3000View, self.amount3000Label, self.rupee3000Label);
                    self.setDefaultStyle(self.denomination4000View, self.amount4000Label, self.rupee4000Label);
                    self.setDefaultStyle(self.denomination5000View, self.amount5000Label, self.rupee5000Label);
                    self.setDefaultStyle(self.denomination10000View, self.amount10000Label, self.rupee10000Label);
                }
                break;
            }
            case 24: { // CollectPayRequest
                CollectPayRequest self = (CollectPayRequest) target;
                String value = SharedHelpers.getTrimmedText(self.amountInput);
                double amount = 0;
                try { amount = Double.parseDouble(value); } catch (Exception ignored) {}
                // Same preset matching as AddMoney, with this screen's own views.
                if (Double.compare(amount, 500.0) == 0) self.highlight500();
                else if (Double.compare(amount, 1000.0) == 0) self.highlight1000();
                else if (Double.compare(amount, 1500.0) == 0) self.highlight1500();
                else if (Double.compare(amount, 2000.0) == 0) self.highlight2000();
                else if (Double.compare(amount, 3000.0) == 0) self.highlight3000();
                else if (Double.compare(amount, 4000.0) == 0) self.highlight4000();
                else if (Double.compare(amount, 5000.0) == 0) self.highlight5000();
                else if (Double.compare(amount, 10000.0) == 0) self.highlight10000();
                else {
                    self.setDefaultStyle(self.denomination500View, self.amount500Label, self.rupee500Label);
                    self.setDefaultStyle(self.denomination1000View, self.amount1000Label, self.rupee1000Label);
                    self.setDefaultStyle(self.denomination1500View, self.amount1500Label, self.rupee1500Label);
                    self.setDefaultStyle(self.denomination2000View, self.amount2000Label, self.rupee2000Label);
                    self.setDefaultStyle(self.denomination3000View, self.amount3000Label, self.rupee3000Label);
                    self.setDefaultStyle(self.denomination4000View, self.amount4000Label, self.rupee4000Label);
                    self.setDefaultStyle(self.denomination5000View, self.amount5000Label, self.rupee5000Label);
                    self.setDefaultStyle(self.denomination10000View, self.amount10000Label, self.rupee10000Label);
                }
                break;
            }
            default: { // QRAddMoney
                // Reached for any mode not handled above, so a mode of 25 or a negative mode also
                // casts target to QRAddMoney.
                QRAddMoney self = (QRAddMoney) target;
                String value = SharedHelpers.getTrimmedText(self.amountInput);
                double amount = 0;
                try { amount = Double.parseDouble(value); } catch (Exception ignored) {}
                if (Double.compare(amount, 500.0) == 0) self.highlight500();
                else if (Double.compare(amount, 1000.0) == 0) self.highlight1000();
                else if (Double.compare(amount, 1500.0) == 0) self.highlight1500();
                else if (Double.compare(amount, 2000.0) == 0) self.highlight2000();
                else if (Double.compare(amount, 3000.0) == 0) self.highlight3000();
                else if (Double.compare(amount, 4000.0) == 0) self.highlight4000();
                else if (Double.compare(amount, 5000.0) == 0) self.highlight5000();
                else if (Double.compare(amount, 10000.0) == 0) self.highlight10000();
                else {
                    self.setDefaultStyle(self.box500, self.amount500Label, self.rupee500Label);
                    self.setDefaultStyle(self.box1000, self.amount1000Label, self.rupee1000Label);
                    self.setDefaultStyle(self.box1500, self.amount1500Label, self.rupee1500Label);
                    self.setDefaultStyle(self.box2000, self.amount2000Label, self.rupee2000Label);
                    self.setDefaultStyle(self.box3000, self.amount3000Label, self.rupee3000Label);
                    self.setDefaultStyle(self.box4000, self.amount4000Label, self.rupee4000Label);
                    self.setDefaultStyle(self.box5000, self.amount5000Label, self.rupee5000Label);
                    self.setDefaultStyle(self.box10000, self.amount10000Label, self.rupee10000Label);
                }
                break;
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Only the word-limit mode acts before a change, and for it target must be the EditText
        // itself.
        if (mode == 7) {
            EditText input = (EditText) target;
            String EnteredText = SharedHelpers.getTrimmedText(input);
            // Splitting an empty string on whitespace returns one empty element, so an empty field
            // is set to 0 words explicitly. Two words separated by several spaces or a newline
            // count as 2.
            int WordCount = EnteredText.isEmpty() ? 0 : EnteredText.split("\\s+").length;
            // at 30 words, block further insertions by capping the length at the current text
            if (i1 == 0 && WordCount >= 30) {
                // The cap equals the current length, so the LengthFilter rejects any later change
                // that makes the text longer, while deletions still pass.
                int nextEntry = input.getText().length();
                InputFilter[] filterArray = new InputFilter[1];
                filterArray[0] = new InputFilter.LengthFilter(nextEntry);
                input.setFilters(filterArray);
            } else {
                // Any other edit clears every filter on the field, including any length limit the
                // EditText had from elsewhere. This covers a replacement or deletion (i1 greater
                // than 0) and text under 30 words.
                input.setFilters(new InputFilter[0]);
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Only modes 7 and 13 act during a change; every other mode does nothing here.
        switch (mode) {
            case 7: {
                EditText input = (EditText) target;
                // Counts the words of the trimmed text the same way as beforeTextChanged. This
                // catches pastes or replacements that go past 30 words despite the cap.
                String[] WordLimit = input.getText().toString().trim().split("\\s+");
                if (WordLimit.length > 30) {
                    String str = "";
                    // Keeps the first 30 words joined by single spaces. A paste that leaves 32
                    // words keeps words 1 to 30, and any newlines or runs of spaces between them
                    // become one space.
                    for (int index = 0; index < 30; index++) {
                        if (!str.equals("")) str += " ";
                        str += WordLimit[index];
                    }
                    // setText fires this watcher again. The new text has exactly 30 words, so the
                    // second pass does not truncate and the repeat stops.
                    input.setText(str);
                }
                break;
            }
            case 13: { // Dispute
                Dispute self = (Dispute) target;
                // Hidden on every change, even before the text is final; nothing in this class
                // shows it again.
                self.submitButton.setVisibility(View.GONE);
                break;
            }
        }
    }
}

package androidx.appcompat.app;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import androidx.appcompat.widget.u4_2;
import androidx.appcompat.widget.x_2;
import app.handlers.AppConfig;
import app.handlers.DatePickerListener;
import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.MessageType;
import com.fennotro.ChooseLanguage;
import com.fennotro.ForgotPIN;
import com.fennotro.LoginActivity;
import com.fennotro.MainActivity;
import com.fennotro.WebViewActivity;
import com.fennotro.b2c.UserRegistration;
import com.fennotro.money_transfer.MoneyTransferAEPSNew;
import com.fennotro.profile.CameraActivity;
import com.fennotro.money_transfer.dmt.instant_pay.INSTPayMobileVerification;
import com.fennotro.money_transfer.dmt.teldevik.TeldevikAddBeneficiary;
import com.fennotro.money_transfer.dmt.teldevik.TeldevikMobileVerification;
import com.fennotro.money_transfer.matm.teldevik.MATMActivity;
import com.fennotro.recharge.SelectCircle;
import com.fennotro.services.SelectBillingUnit;
import com.fennotro.services.SelectDTHBoxPackage;
import com.fennotro.services.SelectOperatorNew1;
import com.paybillnew.R;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

/**
 * A view's click on one screen, picked by kind: 2 ChooseLanguage's Save, 3 ForgotPIN's Continue,
 * 4 the terms link of LoginActivity's terms box, 5 MainActivity's WhatsApp number, 6 UserRegistration's birth date,
 * 23 CameraActivity's capture button; 24, 27, 28, 29: a
 * tap on the search box of SelectCircle, SelectBillingUnit, SelectDTHBoxPackage or
 * SelectOperatorNew1 opens it for typing; 17 the terms link of MATMActivity's terms box.
 * Click listener shared by several screens; kind selects the screen (target) and what a click
 * does there.
 */
public final class d_2 implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public d_2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {

            case 2: {
                // The checked language is stored where AppUtils.getLanguageCode reads it and
                // applied to the app's resources.
                ChooseLanguage activity = (ChooseLanguage) this.target;
                String code = "";
                if (activity.englishButton.isChecked()) {
                    code = "en";
                } else if (activity.hindiButton.isChecked()) {
                    code = "hi";
                } else if (activity.marathiButton.isChecked()) {
                    code = "mr";
                }
                SharedPreferences.Editor editor = activity.getSharedPreferences("language_pref", AppCompatActivity.MODE_PRIVATE).edit();
                editor.putString("language_code", code);
                editor.commit();
                AppUtils.setAppLocale(activity, code);
                AppUtils.showToast(activity, MessageType.SUCCESS, activity.getResources().getString(R.string.saved_successfully));
                activity.finish();
                return;
            }
            case 3: {
                // The server sends the PIN to the registered mobile; ForgotPIN reads the reply.
                ForgotPIN activity = (ForgotPIN) this.target;
                new u4_2(activity, activity, ApiUrls.FORGOT_PIN, new HashMap<>(), activity, true).b();
                return;
            }
            case 4: {
                LoginActivity activity = (LoginActivity) this.target;
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("Title", activity.getResources().getString(R.string.terms_and_conditions));
                intent.putExtra("Url", AppConfig.TERMS_URL);
                activity.startActivity(intent);
                return;
            }
            case 6: {
                UserRegistration activity = (UserRegistration) this.target;
                AppUtils.openCalender(activity, activity.birthDateInput);
                return;
            }
            // 18 to 22: the member screens. 18 AddBank's account type field opens its list; 19
            // CustomerBanks' add button and 20 DisputeSummary's open the form whose result reloads
            // the list (1111, 1234); 21 the terms link of MobileVerification; 22 Packages' add
            // button opens CreatePackage (3333).
            case 18:
                ((com.fennotro.other_services.AddBank) this.target).accountTypeInput.showDropDown();
                return;
            case 19: {
                com.fennotro.other_services.CustomerBanks activity = (com.fennotro.other_services.CustomerBanks) this.target;
                activity.startActivityForResult(new Intent(activity, com.fennotro.other_services.AddBank.class), 1111);
                return;
            }
            case 20: {
                com.fennotro.other_services.DisputeSummary activity = (com.fennotro.other_services.DisputeSummary) this.target;
                Intent intent = new Intent(activity, com.fennotro.other_services.Dispute.class);
                intent.putExtra("isDMT", activity.isDmt);
                activity.startActivityForResult(intent, 1234);
                return;
            }
            case 21: {
                com.fennotro.other_services.MobileVerification activity = (com.fennotro.other_services.MobileVerification) this.target;
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("Title", activity.getResources().getString(R.string.terms_and_conditions));
                intent.putExtra("Url", AppConfig.TERMS_URL);
                activity.startActivity(intent);
                return;
            }
            case 22: {
                com.fennotro.other_services.create_package.Packages activity = (com.fennotro.other_services.create_package.Packages) this.target;
                activity.startActivityForResult(new Intent(activity, com.fennotro.other_services.create_package.CreatePackage.class), 3333);
                return;
            }

            case 23:
                // CameraActivity's capture button; the picture arrives in its ActivityAction.
                ((CameraActivity) this.target).cameraView.takePicture();
                return;
            case 24:
                ((SelectCircle) this.target).searchView.onActionViewExpanded();
                return;
            case 27:
                ((SelectBillingUnit) this.target).searchView.onActionViewExpanded();
                return;
            case 28:
                ((SelectDTHBoxPackage) this.target).searchView.onActionViewExpanded();
                return;
            case 29:
                ((SelectOperatorNew1) this.target).searchView.onActionViewExpanded();
                return;
            case 7: {
                // The banking hub's activate prompt: onboarding needs a location fix first; the
                // onboarding details come back through startOnboarding.
                MoneyTransferAEPSNew hub = (MoneyTransferAEPSNew) target;
                if (hub.longitude.compareTo(0.0) != 0 || hub.latitude.compareTo(0.0) != 0) {
                    new x_2(hub, hub, ApiUrls.ONBOARDING, new HashMap<String, String>(), hub, true, 7).d();
                } else {
                    hub.showLocationDialog();
                }
                return;
            }
            case 11: {
                INSTPayMobileVerification verification = (INSTPayMobileVerification) target;
                Intent intent = new Intent(verification, WebViewActivity.class);
                intent.putExtra("Title", verification.getResources().getString(R.string.terms_and_conditions));
                intent.putExtra("Url", AppConfig.TERMS_URL);
                verification.startActivity(intent);
                return;
            }
            case 13: {
                // The birth date field opens a picker on its date, or on today; the picked date is
                // written back as dd/MM/yyyy.
                TeldevikAddBeneficiary beneficiary = (TeldevikAddBeneficiary) target;
                Calendar calendar = Calendar.getInstance();
                try {
                    calendar.setTime(new SimpleDateFormat("dd/MM/yyyy").parse(beneficiary.birthDateInput.getText().toString().trim()));
                } catch (ParseException e) {
                    calendar = Calendar.getInstance();
                }
                new DatePickerDialog(beneficiary, new DatePickerListener(beneficiary, 3), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                return;
            }
            case 14: {
                TeldevikMobileVerification verification = (TeldevikMobileVerification) target;
                Intent intent = new Intent(verification, WebViewActivity.class);
                intent.putExtra("Title", verification.getResources().getString(R.string.terms_and_conditions));
                intent.putExtra("Url", AppConfig.TERMS_URL);
                verification.startActivity(intent);
                return;
            }
            case 17: {
                // The terms link of the micro-ATM form's terms box opens the terms page.
                MATMActivity activity = (MATMActivity) target;
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("Title", activity.getResources().getString(R.string.terms_and_conditions));
                intent.putExtra("Url", AppConfig.TERMS_URL);
                activity.startActivity(intent);
                return;
            }
            case 5: {
                // MainActivity's WhatsApp number opens a WhatsApp chat with it (after the 91 country
                // code, as the app's other WhatsApp links do); the user picks the app for the link.
                MainActivity activity = (MainActivity) target;
                String number = activity.whatsAppView.getText().toString().trim();
                if (number.isEmpty()) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=91" + number));
                activity.startActivity(Intent.createChooser(intent, ""));
                return;
            }
            default:
                return;
        }
    }
}

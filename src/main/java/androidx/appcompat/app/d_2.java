package androidx.appcompat.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import androidx.appcompat.widget.u4_2;
import app.handlers.AppConfig;
import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.MessageType;
import com.fennotro.ChooseLanguage;
import com.fennotro.ForgotPIN;
import com.fennotro.LoginActivity;
import com.fennotro.WebViewActivity;
import com.fennotro.b2c.UserRegistration;
import com.fennotro.recharge.SelectCircle;
import com.fennotro.services.SelectBillingUnit;
import com.fennotro.services.SelectDTHBoxPackage;
import com.fennotro.services.SelectOperatorNew1;
import com.paybillnew.R;
import java.util.HashMap;

/**
 * A view's click on one screen, picked by kind: 2 ChooseLanguage's Save, 3 ForgotPIN's Continue,
 * 4 the terms link of LoginActivity's terms box, 6 UserRegistration's birth date; 24, 27, 28, 29: a
 * tap on the search box of SelectCircle, SelectBillingUnit, SelectDTHBoxPackage or
 * SelectOperatorNew1 opens it for typing.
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
            default:
                return;
        }
    }
}

package androidx.appcompat.app;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.x_2;

import com.paybillnew.R;
import com.fennotro.WebViewActivity;
import com.fennotro.money_transfer.MoneyTransferAEPSNew;
import com.fennotro.money_transfer.dmt.instant_pay.INSTPayMobileVerification;
import com.fennotro.money_transfer.dmt.teldevik.TeldevikAddBeneficiary;
import com.fennotro.money_transfer.dmt.teldevik.TeldevikMobileVerification;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import app.handlers.AppConfig;
import app.handlers.DatePickerListener;
import app.util2.ApiUrls;

/**
 * Click listener shared by several screens; kind selects the screen (target) and what a click
 * does there.
 */
public final class d_2 implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public d_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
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
        }
    }
}

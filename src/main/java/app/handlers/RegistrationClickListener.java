/*
 * Each instance is bound to one CustomerRegistration screen and to one action fixed at
 * construction. onClick only reads the screen's fields and starts an activity, a dropdown or a
 * dialog, keeping no state of its own. The date action reads birthDate as dd/MM/yyyy and hands the
 * picked date to a DatePickerListener in mode 0.
 */
package app.handlers;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;

import com.paybillnew.R;
import com.fennotro.CustomerRegistration;
import com.fennotro.WebViewActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.errors.ViewUtils;
import validation.ValidationUtils;

/** View.OnClickListener for CustomerRegistration. mode: 0=terms and conditions, 1=show dropdown, otherwise birth date picker */
public final class RegistrationClickListener implements View.OnClickListener {
    public final int mode;
    public final CustomerRegistration registration;

    public RegistrationClickListener(CustomerRegistration registration, int mode) { this.mode = mode; this.registration = registration; }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0: {
                Intent i = new Intent(registration, WebViewActivity.class);
                i.putExtra("Title", registration.getResources().getString(R.string.terms_and_conditions));
                i.putExtra("Url", AppConfig.termsAndConditionsUrl);
                registration.startActivity(i);
                break;
            }
            case 1: {
                registration.accountType.showDropDown();
                break;
            }
            default: {
                final Calendar calendar = Calendar.getInstance();
                // With an empty birth date the calendar keeps the current date, so the picker
                // opens on today.
                if (!ViewUtils.textEquals(registration.birthDate, "")) {
                    Date date;
                    try {
                        // SimpleDateFormat is lenient by default, so a day of 32 rolls into the
                        // next month instead of failing to parse.
                        date = new SimpleDateFormat("dd/MM/yyyy").parse(registration.birthDate.getText().toString().trim());
                    } catch (ParseException e) {
                        date = ValidationUtils.handleParseError(e);
                    }
                    calendar.setTime(date);
                }
                int mYEAR = calendar.get(Calendar.YEAR);
                // Calendar months are zero-based and DatePickerDialog takes the same zero-based
                // month, so a month of 03 in the text opens the picker on March (value 2).
                int mMONTH = calendar.get(Calendar.MONTH);
                int mDAY = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(registration, new DatePickerListener(registration, 0), mYEAR, mMONTH, mDAY);
                ValidationUtils.showDatePickerDialog(datePickerDialog.getDatePicker(), datePickerDialog);
                break;
            }
        }
    }
}

/*
 * Click handler for two Profile1 controls, chosen by the action id: action 0 opens a date picker
 * seeded from the birth date field, and any other id dismisses the profile's alertDialog. The
 * picked date goes to the app.handlers DatePickerListener built with action 9.
 */
package app.errors;

import android.app.DatePickerDialog;
import android.view.View;

import com.fennotro.profile.Profile1;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import validation.ValidationUtils;

public final class DatePickerListener implements View.OnClickListener {
    public final int action;
    public final Profile1 profile;

    @Override
    public final void onClick(View v) {
        int action = this.action;
        Profile1 profile = this.profile;
        switch (action) {
            case 0:
                // Defaults to the current date and time unless the field has text.
                Calendar instance = Calendar.getInstance();
                if (!ValidationUtils.textEquals(profile.birthDateInput, "")) {
                    Date date;
                    try {
                        date = new SimpleDateFormat("dd/MM/yyyy").parse(profile.birthDateInput.getText().toString().trim());
                    } catch (ParseException e) {
                        date = ValidationUtils.dateFromParseError(e);
                    }
                    instance.setTime(date);
                }
                // These are Calendar's YEAR, MONTH and DAY_OF_MONTH fields; MONTH is zero-based,
                // which DatePickerDialog also expects, so 15/08/1990 opens on month index 7.
                int year = instance.get(1);
                int month = instance.get(2);
                int day = instance.get(5);
                DatePickerDialog datePickerDialog = new DatePickerDialog(profile, new app.handlers.DatePickerListener(profile, 9), year, month, day);
                ValidationUtils.showDatePickerDialog(datePickerDialog.getDatePicker(), datePickerDialog);
                return;
            default:
                profile.alertDialog.dismiss();
        }
    }

    public DatePickerListener(Profile1 profile2, int action) {
        this.action = action;
        this.profile = profile2;
    }
}

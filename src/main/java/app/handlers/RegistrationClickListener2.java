/*
 * Routes Registration's clicks by clickType. For the birth-date field it opens a date picker
 * seeded from the field's current text, and DatePickerListener type 1 writes the selection back
 * into the same field.
 */
package app.handlers;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;

import com.paybillnew.R;
import com.fennotro.Registration;
import com.fennotro.WebViewActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import validation.ValidationUtils;
import app.errors.ViewUtils;

/**
 * Click handling for Registration: 0 opens the terms and conditions page,
 * 1 shows the drop-down, anything else opens the birth-date picker.
 */
public final class RegistrationClickListener2 implements View.OnClickListener {

    public final int clickType;
    public final Registration registration;

    public RegistrationClickListener2(Registration registration, int clickType) {
        this.clickType = clickType;
        this.registration = registration;
    }

    @Override
    public void onClick(final View v) {
        switch (clickType) {
            case 0: {
                Intent i = new Intent(registration, WebViewActivity.class);
                i.putExtra("Title", registration.getResources().getString(R.string.terms_and_conditions));
                i.putExtra("Url", RuntimeData.WEBSITE_TERMS);
                registration.startActivity(i);
                return;
            }
            case 1: {
                // showDropDown opens the account type suggestions without the user typing
                // anything.
                registration.accountType.showDropDown();
                return;
            }
            default: {
                // Starts from the current date and time; it is replaced only when the field
                // already holds text, so an empty field opens the picker on today.
                final Calendar c = Calendar.getInstance();
                if (!ViewUtils.textEquals(registration.birthDate, "")) {
                    @SuppressLint("SimpleDateFormat")
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    Date date;
                    try {
                        // The trimmed text is read as dd/MM/yyyy, the format DatePickerListener
                        // writes, so a value it produced parses back to the same day.
                        date = sdf.parse(registration.birthDate.getText().toString().trim());
                    } catch (ParseException e) {
                        date = ValidationUtils.handleParseError(e);
                    }
                    c.setTime(date);
                }

                int mYear = c.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, which is what DatePickerDialog expects, so no
                // offset is applied here, unlike the +1 in DatePickerListener.
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);

                // Type 1 ties the picker to Registration.birthDate; any further setup of the
                // dialog is left to setDatePickerDialogProperties.
                DatePickerDialog datePickerDialog = new DatePickerDialog(registration, new DatePickerListener(registration, 1), mYear, mMonth, mDay);
                ValidationUtils.setDatePickerDialogProperties(datePickerDialog.getDatePicker(), datePickerDialog);
            }
        }
    }
}

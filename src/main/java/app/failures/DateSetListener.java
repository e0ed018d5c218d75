/*
 * Writes the date picked in a DatePickerDialog into the given EditText in dd/MM/yyyy form.
 * ServiceClickListener2 attaches it to the field of the date parameter.
 */
package app.failures;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;

import app.errors.ViewUtils;
import validation.ValidationUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    public final EditText text;

    public DateSetListener(EditText text) {
        this.text = text;
    }

    @Override
    public final void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
        Date date;
        try {
            // DatePicker months are zero-based, hence month + 1. A dayOfMonth of 5 with month 2
            // builds "5/3/" plus the year, and the pattern still parses that without zero padding.
            date = (new SimpleDateFormat("dd/MM/yyyy")).parse(dayOfMonth + "/" + (month + 1) + "/" + year);
        } catch (ParseException e) {
            date = ValidationUtils.defaultDate(e);
        }

        String formatted = ViewUtils.formatDate("dd/MM/yyyy", date);
        this.text.setText(formatted);
    }
}

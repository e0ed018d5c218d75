/*
 * Writes a date chosen in a DatePickerDialog into one of two fields on the AEPS transaction
 * history screen: kind 0 fills fromDate and any other value fills toDate. Both branches build a
 * day/month/year string, parse it and format it back with the same pattern, so the field always
 * gets zero-padded text.
 */
package app.listeners;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.fennotro.money_transfer.aeps.AEPSTransactionHistory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import validation.ValidationUtils;
import app.errors.ViewUtils;

public final class TransactionHistoryDateListener implements DatePickerDialog.OnDateSetListener {
    public final AEPSTransactionHistory history;
    public final int kind;

    public TransactionHistoryDateListener(AEPSTransactionHistory history, int kind) {
        this.kind = kind;
        this.history = history;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        switch (kind) {
            case 0:
                Date date;
                try {
                    // DatePicker counts months from 0, hence the +1: day 5 and month 2 give "5/3/"
                    // plus the year, which the format step turns into "05/03/" plus the year.
                    date = new SimpleDateFormat("dd/MM/yyyy").parse(dayOfMonth + "/" + (month + 1) + "/" + year);
                } catch (ParseException e) {
                    // If parsing fails, the value from ValidationUtils.handleParseError is
                    // formatted instead of a parsed date.
                    date = ValidationUtils.handleParseError(e);
                }
                String formattedDate = ViewUtils.formateDate("dd/MM/yyyy", date);
                history.fromDate.setText(formattedDate);

                break;
            default:
                Date date1;
                try {
                    date1 = new SimpleDateFormat("dd/MM/yyyy").parse(dayOfMonth + "/" + (month + 1) + "/" + year);
                } catch (ParseException e) {
                    date1 = ValidationUtils.handleParseError(e);
                }
                String formattedDate1 = ViewUtils.formateDate("dd/MM/yyyy", date1);
                history.toDate.setText(formattedDate1);
        }
    }
}

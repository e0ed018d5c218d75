/*
 * Puts a date chosen in a DatePickerDialog into the from or to input of the AEPS wallet summary
 * screen, kind 0 meaning from and any other value meaning to. The picked parts are joined into a
 * day/month/year string, parsed and formatted back with the same pattern, so single-digit days and
 * months arrive zero-padded.
 */
package app.listeners;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.fennotro.money_transfer.aeps.AEPSWalletSummary;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import validation.ValidationUtils;
import app.errors.ViewUtils;

public final class WalletSummaryDateListener implements DatePickerDialog.OnDateSetListener {
    public final AEPSWalletSummary summary;
    public final int kind;

    public WalletSummaryDateListener(AEPSWalletSummary summary, int kind) {
        this.kind = kind;
        this.summary = summary;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        switch (kind) {
            case 0:
                Date date;
                try {
                    // The picker's month starts at 0, so month 0 becomes 1 here; day 7 with month
                    // 10 becomes "7/11/" plus the year and is then shown as "07/11/" plus the
                    // year.
                    date = new SimpleDateFormat("dd/MM/yyyy").parse(dayOfMonth + "/" + (month + 1) + "/" + year);
                } catch (ParseException e) {
                    // On a ParseException the date handed to the formatter is whatever
                    // ValidationUtils.handleParseError returns.
                    date = ValidationUtils.handleParseError(e);
                }
                String formattedDate = ViewUtils.formateDate("dd/MM/yyyy", date);
                summary.fromDateInput.setText(formattedDate);
                break;
            default:
                Date date1;
                try {
                    date1 = new SimpleDateFormat("dd/MM/yyyy").parse(dayOfMonth + "/" + (month + 1) + "/" + year);
                } catch (ParseException e) {
                    date1 = ValidationUtils.handleParseError(e);
                }
                String formattedDate1 = ViewUtils.formateDate("dd/MM/yyyy", date1);
                summary.toDateInput.setText(formattedDate1);
        }
    }
}

package app.listeners;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.fennotro.reports.MemberCreditDebit;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Writes the date picked on the credit/debit report as dd/MM/yyyy: index 0 into the from field, any other
 * index into the to field.
 */
public final class MemberCreditDebitDateListener implements DatePickerDialog.OnDateSetListener {
    public final MemberCreditDebit report;
    public final int index;

    public MemberCreditDebitDateListener(MemberCreditDebit report, int index) {
        this.report = report;
        this.index = index;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        String date = new SimpleDateFormat("dd/MM/yyyy").format(calendar.getTime());
        if (index == 0) {
            report.txtFromDate.setText(date);
        } else {
            report.txtToDate.setText(date);
        }
    }
}

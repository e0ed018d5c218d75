package listeners;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.fennotro.reports.TransactionReport;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Writes the date picked on the transaction report as dd/MM/yyyy. The screen passes 1 for the
 * from field and 0 for the to field: index 0 writes the to field, any other index the from field.
 */
public final class ReportDateListener implements DatePickerDialog.OnDateSetListener {
    public final TransactionReport report;
    public final int index;

    public ReportDateListener(TransactionReport report, int index) {
        this.report = report;
        this.index = index;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        String date = new SimpleDateFormat("dd/MM/yyyy").format(calendar.getTime());
        if (index == 0) {
            report.toDate.setText(date);
        } else {
            report.fromDate.setText(date);
        }
    }
}

package earnings;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.fennotro.reports.MemberProfitReport;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Writes the date picked on the member profit report as dd/MM/yyyy: index 0 into the from field, any other
 * index into the to field.
 */
public final class DatePickerListener implements DatePickerDialog.OnDateSetListener {
    public final MemberProfitReport report;
    public final int index;

    public DatePickerListener(MemberProfitReport report, int index) {
        this.report = report;
        this.index = index;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        String date = new SimpleDateFormat("dd/MM/yyyy").format(calendar.getTime());
        if (index == 0) {
            report.fromDateInput.setText(date);
        } else {
            report.toDateInput.setText(date);
        }
    }
}

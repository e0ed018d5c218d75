package pickers;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.fennotro.money_transfer.dmt.DMTWalletSummary;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Writes the date picked on the DMT wallet summary as dd/MM/yyyy: index 0 into the from field,
 * any other index into the to field.
 */
public final class DatePickerListener implements DatePickerDialog.OnDateSetListener {
    public final DMTWalletSummary summary;
    public final int index;

    public DatePickerListener(DMTWalletSummary summary, int index) {
        this.summary = summary;
        this.index = index;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        String date = new SimpleDateFormat("dd/MM/yyyy").format(calendar.getTime());
        if (index == 0) {
            summary.fromDate.setText(date);
        } else {
            summary.toDate.setText(date);
        }
    }
}

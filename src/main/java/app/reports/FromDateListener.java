package app.reports;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.fennotro.reports.MemberTransactionHistoryDetails;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Writes the date picked on the member transaction history as dd/MM/yyyy: index 0 into the from field, any other
 * index into the to field.
 */
public final class FromDateListener implements DatePickerDialog.OnDateSetListener {
    public final MemberTransactionHistoryDetails history;
    public final int index;

    public FromDateListener(MemberTransactionHistoryDetails history, int index) {
        this.history = history;
        this.index = index;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        String date = new SimpleDateFormat("dd/MM/yyyy").format(calendar.getTime());
        if (index == 0) {
            history.txtFromDate.setText(date);
        } else {
            history.txtToDate.setText(date);
        }
    }
}

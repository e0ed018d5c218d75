package listeners;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.fennotro.money_transfer.dmt.DMTTransactionHistory;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Writes the date picked on the DMT transaction history as dd/MM/yyyy: index 0 into the from
 * field, any other index into the to field.
 */
public final class OutTimeTask implements DatePickerDialog.OnDateSetListener {
    public final DMTTransactionHistory history;
    public final int index;

    public OutTimeTask(DMTTransactionHistory history, int index) {
        this.history = history;
        this.index = index;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        String date = new SimpleDateFormat("dd/MM/yyyy").format(calendar.getTime());
        if (index == 0) {
            history.fromDate.setText(date);
        } else {
            history.toDate.setText(date);
        }
    }
}

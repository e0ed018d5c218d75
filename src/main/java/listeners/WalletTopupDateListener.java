package listeners;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.fennotro.reports.WalletTopup;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Writes the date picked on the member wallet top-up report as dd/MM/yyyy: index 0 into the from field, any other
 * index into the to field.
 */
public final class WalletTopupDateListener implements DatePickerDialog.OnDateSetListener {
    public final WalletTopup topup;
    public final int index;

    public WalletTopupDateListener(WalletTopup topup, int index) {
        this.topup = topup;
        this.index = index;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        String date = new SimpleDateFormat("dd/MM/yyyy").format(calendar.getTime());
        if (index == 0) {
            topup.fromDate.setText(date);
        } else {
            topup.toDate.setText(date);
        }
    }
}

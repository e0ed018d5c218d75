package app.reports;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.fennotro.reports.MyEarning;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Writes the date picked on the earnings report as dd/MM/yyyy: index 0 into the from field, any other
 * index into the to field.
 */
public final class EarningDateListener implements DatePickerDialog.OnDateSetListener {
    public final MyEarning earning;
    public final int index;

    public EarningDateListener(MyEarning earning, int index) {
        this.earning = earning;
        this.index = index;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        String date = new SimpleDateFormat("dd/MM/yyyy").format(calendar.getTime());
        if (index == 0) {
            earning.txtFromDate.setText(date);
        } else {
            earning.txtToDate.setText(date);
        }
    }
}

package listeners;

import android.app.DatePickerDialog;
import android.view.View;

import com.fennotro.money_transfer.dmt.teldevik.TeldevikMoneyTransfer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import app.handlers.DatePickerListener;

/**
 * Clicks on the Teldevik transfer form. Kind 0 (the birth date field) opens a date picker on the
 * date in the field, or on today, and the picked date is written back as dd/MM/yyyy; any other
 * kind (the mode field) opens the mode list.
 */
public final class TransferClickListener implements View.OnClickListener {
    public final TeldevikMoneyTransfer transfer;
    public final int kind;

    public TransferClickListener(TeldevikMoneyTransfer transfer, int kind) {
        this.transfer = transfer;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                Calendar calendar = Calendar.getInstance();
                try {
                    calendar.setTime(new SimpleDateFormat("dd/MM/yyyy").parse(transfer.birthDateField.getText().toString().trim()));
                } catch (ParseException e) {
                    calendar = Calendar.getInstance();
                }
                new DatePickerDialog(transfer, new DatePickerListener(transfer, 4), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                return;
            default:
                transfer.modeField.showDropDown();
                return;
        }
    }
}

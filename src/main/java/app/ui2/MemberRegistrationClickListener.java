/*
 * Handles three kinds of click on the member registration screen, chosen by mode. Mode 0 drops
 * down the account type list, mode 1 opens a dialog for choosing a package, and any other mode
 * opens a date picker for the birth date. The picker starts on the date typed in birthDate when
 * there is one and otherwise on today, and the picked date goes to a DatePickerListener built with
 * 8.
 */
package app.ui2;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.paybillnew.R;
import com.fennotro.other_services.MemberRegistration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.handlers.DatePickerListener;
import validation.ValidationUtils;

public final class MemberRegistrationClickListener implements View.OnClickListener {
    public final MemberRegistration registration;
    public final int mode;

    public MemberRegistrationClickListener(MemberRegistration memberRegistration, int i) {
        this.mode = i;
        this.registration = memberRegistration;
    }

    @Override
    public final void onClick(View view) {
        Date date;
        switch (this.mode) {
            case 0:
                // Opens accountType's dropdown directly on click.
                this.registration.accountType.showDropDown();
                return;
            case 1:
                int i = MemberRegistration.REQUEST_NONE;
                this.registration.getClass();
                AlertDialog.Builder aBuilder = new AlertDialog.Builder(this.registration);
                aBuilder.setTitle(R.string.select_package);
                ListView aOptionsList = new ListView(this.registration);
                // The list shows registration.packages at click time; an empty list gives a dialog
                // with no choices.
                aOptionsList.setAdapter(new ArrayAdapter(this.registration, 17367043, this.registration.packages));
                aBuilder.setView(aOptionsList);
                Dialog aPackageDialog = aBuilder.create();
                // If showing fails, the error is printed and ignored, and the item listener is
                // still attached afterwards.
                try {
                    aPackageDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                aOptionsList.setOnItemClickListener(new androidx.appcompat.app.h_2(this.registration, aOptionsList, aPackageDialog, 2));
                return;
            default:
                int i2 = MemberRegistration.REQUEST_NONE;
                this.registration.getClass();
                Calendar calendar = Calendar.getInstance();
                if (!ValidationUtils.textEquals(this.registration.birthDate, "")) {
                    try {
                        // Parses day/month/year, so "31/01/2000" gives 31 January 2000;
                        // SimpleDateFormat is lenient by default, so "32/01/2000" rolls over to 1
                        // February.
                        date = new SimpleDateFormat("dd/MM/yyyy").parse(this.registration.birthDate.getText().toString().trim());
                    } catch (ParseException e2) {
                        date = ValidationUtils.onParseError(e2);
                    }
                    calendar.setTime(date);
                }
                // Field 2 is the zero-based month, the same base DatePickerDialog uses, so no
                // adjustment is needed.
                int year = calendar.get(1);
                int month = calendar.get(2);
                int dayOfMonth = calendar.get(5);
                DatePickerDialog aPickerDialog = new DatePickerDialog(this.registration, new DatePickerListener(this.registration, 8), year, month, dayOfMonth);
                ValidationUtils.showDatePicker(aPickerDialog.getDatePicker(), aPickerDialog);
                return;
        }
    }
}

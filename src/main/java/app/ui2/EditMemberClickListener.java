/*
 * Handles two kinds of click on the member edit screen, chosen by mode. Mode 0 opens a dialog
 * listing the member's packages, and any other mode opens a date picker for the birth date. The
 * picker starts on the date already in birthDateField when there is one, and otherwise on today.
 */
package app.ui2;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.paybillnew.R;
import com.fennotro.other_services.EditMember;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.handlers.DatePickerListener;
import validation.ValidationUtils;

public final class EditMemberClickListener implements View.OnClickListener {
    public final int mode;
    public final EditMember member;

    public EditMemberClickListener(EditMember member2, int i) {
        this.mode = i;
        this.member = member2;
    }

    @Override
    public final void onClick(View view) {
        Date date;
        int i = this.mode;
        EditMember aMember = this.member;
        switch (i) {
            case 0:
                int i2 = EditMember.NO_REQUEST_CODE;
                aMember.getClass();
                androidx.appcompat.app.AlertDialog.Builder aBuilder = new androidx.appcompat.app.AlertDialog.Builder(aMember);
                aBuilder.setTitle(R.string.select_package);
                ListView listView = new ListView(aMember);
                // The adapter is built on aMember.packages at click time, so the dialog lists
                // whatever packages the screen holds at that moment.
                listView.setAdapter(new ArrayAdapter(aMember, 17367043, aMember.packages));
                aBuilder.setView(listView);
                Dialog dialog = aBuilder.create();
                // show() can throw, for example if the activity's window is gone; the error is
                // printed and the item listener below is still attached.
                try {
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                listView.setOnItemClickListener(new androidx.appcompat.app.h_2(this.member, listView, dialog, 1));
                return;
            default:
                int i3 = EditMember.NO_REQUEST_CODE;
                aMember.getClass();
                Calendar instance = Calendar.getInstance();
                if (!ValidationUtils.textEquals(aMember.birthDateField, "")) {
                    try {
                        // Expects day/month/year with slashes after trimming, so " 05/09/1990 "
                        // gives 5 September 1990.
                        date = new SimpleDateFormat("dd/MM/yyyy").parse(aMember.birthDateField.getText().toString().trim());
                    } catch (ParseException e2) {
                        date = ValidationUtils.onParseError(e2);
                    }
                    instance.setTime(date);
                }
                // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH; MONTH counts from
                // zero, which DatePickerDialog also expects, so September is passed as 8.
                int i4 = instance.get(1);
                int i5 = instance.get(2);
                int i6 = instance.get(5);
                DatePickerDialog datePickerDialog = new DatePickerDialog(aMember, new DatePickerListener(aMember, 7), i4, i5, i6);
                ValidationUtils.showDatePicker(datePickerDialog.getDatePicker(), datePickerDialog);
                return;
        }
    }
}

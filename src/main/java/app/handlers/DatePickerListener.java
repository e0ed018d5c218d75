/*
 * Writes a date chosen in a DatePickerDialog into a text field of one of eleven activities, chosen
 * by dialogType: the values 0 to 9 each name one screen, and any other value targets FundRequest's
 * payment date. Every branch runs the same steps: it builds an unpadded day/month/year string,
 * parses it with the dd/MM/yyyy pattern, then formats it back through ViewUtils.formatDate with
 * that pattern before calling setText. Callers that open a dialog pass the matching type, as
 * RegistrationClickListener2 does with 1 for Registration.
 */
package app.handlers;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.fennotro.CustomerRegistration;
import com.fennotro.Registration;
import com.fennotro.b2c.UserRegistration;
import com.fennotro.money_transfer.dmt.teldevik.TeldevikAddBeneficiary;
import com.fennotro.money_transfer.dmt.teldevik.TeldevikMoneyTransfer;
import com.fennotro.money_transfer.dmt.teldevik.TeldevikRemitterRegistration;
import com.fennotro.money_transfer.dmt.teldevik.TeldevikVerifyBeneficiary;
import com.fennotro.other_services.EditMember;
import com.fennotro.other_services.MemberRegistration;
import com.fennotro.profile.Profile1;
import com.fennotro.wallet.FundRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import validation.ValidationUtils;
import app.errors.ViewUtils;

/**
 * Holds no date state; each callback builds a fresh formatter, so one listener can serve repeated
 * selections from its dialog.
 */
public final class DatePickerListener implements DatePickerDialog.OnDateSetListener {
    /**
     * Cast in onDateSet to the class picked by dialogType; an activity of another class throws
     * ClassCastException when a date is set.
     */
    public final androidx.appcompat.app.AppCompatActivity target;
    public final int dialogType;

    public DatePickerListener(androidx.appcompat.app.AppCompatActivity target, int dialogType) {
        this.dialogType = dialogType;
        this.target = target;
    }

    /**
     * Called by the dialog with the picked year, a zero-based month and the day of month; the
     * method only updates the target field.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        switch (this.dialogType) {
            case 0: {
                Date date;
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    // DatePicker months start at 0, hence the +1: day 5 with month 0 gives the
                    // string 5/1/ followed by the year. SimpleDateFormat is lenient by default, so
                    // the missing zero padding still parses.
                    String dateStr = day + "/" + (month + 1) + "/" + year;
                    date = sdf.parse(dateStr);
                } catch (ParseException e) {
                    // If parsing fails, whatever handleParseError returns becomes the date passed
                    // on to formatting.
                    date = ValidationUtils.handleParseError(e);
                }
                // Parsing and formatting both use the default time zone, so the round trip keeps
                // the chosen calendar day, and the text follows the dd/MM/yyyy pattern given to
                // formatDate rather than the unpadded input.
                String parsedString = ViewUtils.formatDate("dd/MM/yyyy", date);
        ((CustomerRegistration) this.target).birthDate.setText(parsedString);
                return;
            }
            // Registration's birthDate is the field that RegistrationClickListener2 reads back to
            // seed the next dialog.
            case 1: {
                Date date;
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    String dateStr = day + "/" + (month + 1) + "/" + year;
                    date = sdf.parse(dateStr);
                } catch (ParseException e) {
                    date = ValidationUtils.handleParseError(e);
                }
                String parsedString = ViewUtils.formatDate("dd/MM/yyyy", date);
        ((Registration) this.target).birthDate.setText(parsedString);
                return;
            }
            // Cases 2 to 9 differ only in the target class and the field name, for example
            // birthDateInput, birthDateField or txtBirthDate.
            case 2: {
                Date date;
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    String dateStr = day + "/" + (month + 1) + "/" + year;
                    date = sdf.parse(dateStr);
                } catch (ParseException e) {
                    date = ValidationUtils.handleParseError(e);
                }
                String parsedString = ViewUtils.formatDate("dd/MM/yyyy", date);
        ((UserRegistration) this.target).birthDateInput.setText(parsedString);
                return;
            }
            case 3: {
                Date date;
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    String dateStr = day + "/" + (month + 1) + "/" + year;
                    date = sdf.parse(dateStr);
                } catch (ParseException e) {
                    date = ValidationUtils.handleParseError(e);
                }
                String parsedString = ViewUtils.formatDate("dd/MM/yyyy", date);
        ((TeldevikAddBeneficiary) this.target).birthDateInput.setText(parsedString);
                return;
            }
            case 4: {
                Date date;
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    String dateStr = day + "/" + (month + 1) + "/" + year;
                    date = sdf.parse(dateStr);
                } catch (ParseException e) {
                    date = ValidationUtils.handleParseError(e);
                }
                String parsedString = ViewUtils.formatDate("dd/MM/yyyy", date);
        ((TeldevikMoneyTransfer) this.target).birthDateField.setText(parsedString);
                return;
            }
            case 5: {
                Date date;
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    String dateStr = day + "/" + (month + 1) + "/" + year;
                    date = sdf.parse(dateStr);
                } catch (ParseException e) {
                    date = ValidationUtils.handleParseError(e);
                }
                String parsedString = ViewUtils.formatDate("dd/MM/yyyy", date);
        ((TeldevikRemitterRegistration) this.target).birthDateInput.setText(parsedString);
                return;
            }
            case 6: {
                Date date;
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    String dateStr = day + "/" + (month + 1) + "/" + year;
                    date = sdf.parse(dateStr);
                } catch (ParseException e) {
                    date = ValidationUtils.handleParseError(e);
                }
                String parsedString = ViewUtils.formatDate("dd/MM/yyyy", date);
        ((TeldevikVerifyBeneficiary) this.target).birthDateInput.setText(parsedString);
                return;
            }
            case 7: {
                Date date;
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    String dateStr = day + "/" + (month + 1) + "/" + year;
                    date = sdf.parse(dateStr);
                } catch (ParseException e) {
                    date = ValidationUtils.handleParseError(e);
                }
                String parsedString = ViewUtils.formatDate("dd/MM/yyyy", date);
        ((EditMember) this.target).txtBirthDate.setText(parsedString);
                return;
            }
            case 8: {
                Date date;
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    String dateStr = day + "/" + (month + 1) + "/" + year;
                    date = sdf.parse(dateStr);
                } catch (ParseException e) {
                    date = ValidationUtils.handleParseError(e);
                }
                String parsedString = ViewUtils.formatDate("dd/MM/yyyy", date);
        ((MemberRegistration) this.target).birthDate.setText(parsedString);
                return;
            }
            case 9: {
                Date date;
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    String dateStr = day + "/" + (month + 1) + "/" + year;
                    date = sdf.parse(dateStr);
                } catch (ParseException e) {
                    date = ValidationUtils.handleParseError(e);
                }
                String parsedString = ViewUtils.formatDate("dd/MM/yyyy", date);
        ((Profile1) this.target).birthDateInput.setText(parsedString);
                return;
            }
            // Any dialogType outside 0 to 9, negative values included, lands here and writes
            // FundRequest's paymentDateInput, the one target field not named as a birth date.
            default: {
                Date date;
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    String dateStr = day + "/" + (month + 1) + "/" + year;
                    date = sdf.parse(dateStr);
                } catch (ParseException e) {
                    date = ValidationUtils.handleParseError(e);
                }
                String parsedString = ViewUtils.formatDate("dd/MM/yyyy", date);
        ((FundRequest) this.target).paymentDateInput.setText(parsedString);
            }
        }
    }
}

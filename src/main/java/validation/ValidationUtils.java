/*
 * Static helpers for Android screens that compare a field's text, copy it into an Intent, join
 * strings, recover from a date parse failure, open a date picker capped at the present and reject
 * a zero value. Each group has one working method and a row of one-line aliases that pass their
 * arguments straight to it, so a change to the working method reaches every alias. No state is
 * kept. Every method is static, and the class is abstract, so it is used through its static
 * members or through subclasses.
 */
package validation;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.util.Date;

/**
 * Static helpers the screens share: field checks, string building, date pickers and the fallback
 * for dates that fail to parse. Many screens call the same helper under different names.
 */
public abstract class ValidationUtils {

    /**
     * Compares the field's trimmed text with value, exactly and case-sensitively.
     */
    public static boolean textEquals(TextView field, String value) {
        // Leading and trailing whitespace in the field is dropped before comparing, but value is
        // not trimmed: a field holding " 12 " matches "12" but not " 12". A null value gives
        // false, because String.equals(null) is false.
        return field.getText().toString().trim().equals(value);
    }

    /**
     * The methods from here through isDefaultValue all return textEquals(field, value) unchanged
     * and add no logic of their own.
     */
    public static boolean editTextEquals(TextView field, String value) { return textEquals(field, value); }
    public static boolean inputTextEquals(TextView field, String value) { return textEquals(field, value); }
    public static boolean isEditTextEqual(TextView field, String value) { return textEquals(field, value); }
    public static boolean isTextEqual(TextView field, String value) { return textEquals(field, value); }
    public static boolean textViewEquals(TextView field, String value) { return textEquals(field, value); }
    public static boolean textNotEquals(TextView field, String value) { return textEquals(field, value); }
    public static boolean isEqual(TextView field, String value) { return textEquals(field, value); }
    public static boolean isEqualTo(TextView field, String value) { return textEquals(field, value); }
    public static boolean isEmpty(TextView field, String value) { return textEquals(field, value); }
    public static boolean isEmptyText(TextView field, String value) { return textEquals(field, value); }
    public static boolean isEmptyValue(TextView field, String value) { return textEquals(field, value); }
    public static boolean isEmptyOrZero(TextView field, String value) { return textEquals(field, value); }
    public static boolean isDefaultValue(TextView field, String value) { return textEquals(field, value); }

    /**
     * Puts the field's text, untrimmed, into the intent under key.
     */
    public static void putTextExtra(TextView field, Intent intent, String key) {
        // The text goes in as typed, without the trimming textEquals does, and it replaces any
        // extra already stored under the same key.
        intent.putExtra(key, field.getText().toString());
    }

    /**
     * Plain concatenation with no separator added. A null argument appears as the text "null", as
     * Java's + operator does.
     */
    public static String concat(String first, String second) { return first + second; }
    public static String concat(String first, String second, String third) { return first + second + third; }
    public static String concatWithString(String first, String second) { return first + second; }
    public static String join(String first, String second) { return first + second; }
    public static String withExtension(String path, String extension) { return path + extension; }
    public static String buildFilePath(String folder, String separator, String name) { return folder + separator + name; }

    /**
     * Appends both parts to the builder and returns the whole text.
     */
    public static String appendAll(StringBuilder builder, String first, String second) {
        // The builder is changed in place, and anything it already held stays at the front: a
        // builder holding "a" with parts "b" and "c" returns "abc" and goes on holding it. The
        // aliases below call this method unchanged.
        return builder.append(first).append(second).toString();
    }

    public static String appendUrl(StringBuilder builder, String first, String second) { return appendAll(builder, first, second); }
    public static String buildMessage(StringBuilder builder, String first, String second) { return appendAll(builder, first, second); }
    public static String buildPath(StringBuilder builder, String first, String second) { return appendAll(builder, first, second); }
    public static String buildString(StringBuilder builder, String first, String second) { return appendAll(builder, first, second); }
    public static String joinSections(StringBuilder builder, String first, String second) { return appendAll(builder, first, second); }

    /**
     * A date that failed to parse falls back to now, after the failure is logged.
     */
    public static Date handleParseError(ParseException e) {
        // The trace goes to standard error and the caller gets the current time instead of an
        // exception, so a bad date string quietly becomes now. The aliases below return the same.
        e.printStackTrace();
        return new Date();
    }

    public static Date handleParseException(ParseException e) { return handleParseError(e); }
    public static Date wrapParseException(ParseException e) { return handleParseError(e); }
    public static Date fallbackDate(ParseException e) { return handleParseError(e); }
    public static Date defaultDate(ParseException e) { return handleParseError(e); }
    public static Date dateOnParseError(ParseException e) { return handleParseError(e); }
    public static Date dateFromParseError(ParseException e) { return handleParseError(e); }
    public static Date onParseError(ParseException e) { return handleParseError(e); }

    /**
     * Dates picked here can't lie in the future; then the dialog is shown.
     */
    public static void showDatePicker(DatePicker datePicker, DatePickerDialog dialog) {
        // The limit is set before show(), so the calendar opens already capped. The cap is taken
        // once, at this call, and does not move while the dialog stays open.
        datePicker.setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    public static void showDatePickerDialog(DatePicker datePicker, DatePickerDialog dialog) { showDatePicker(datePicker, dialog); }
    public static void showPicker(DatePicker datePicker, DatePickerDialog dialog) { showDatePicker(datePicker, dialog); }
    public static void configureDatePicker(DatePicker datePicker, DatePickerDialog dialog) { showDatePicker(datePicker, dialog); }
    public static void setupDatePicker(DatePicker datePicker, DatePickerDialog dialog) { showDatePicker(datePicker, dialog); }
    public static void styleDatePicker(DatePicker datePicker, DatePickerDialog dialog) { showDatePicker(datePicker, dialog); }
    public static void setDatePickerDialogProperties(DatePicker datePicker, DatePickerDialog dialog) { showDatePicker(datePicker, dialog); }

    /**
     * A state of 0 stands for a missing value, which the caller doesn't accept.
     */
    public static void checkValue(int value, String name) {
        // Only zero is refused; negative and positive values pass. For example, checkValue(0,
        // "type") throws a NullPointerException with the message "type must not be null".
        if (value == 0) {
            throw new NullPointerException(name + " must not be null");
        }
    }

    public static void checkEnumArgument(int value, String name) { checkValue(value, name); }
}

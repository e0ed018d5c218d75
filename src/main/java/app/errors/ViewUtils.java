/*
 * Static helpers shared by the profile screens: trimmed reads of text fields, string concatenation
 * and date formatting, small integer and float arithmetic, and a press-scale touch effect. Many
 * methods are aliases that forward to one implementation, so changing the base method changes
 * every alias. Text read from fields is trimmed with String.trim before use, so surrounding
 * whitespace never counts.
 */
package app.errors;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.fennotro.profile.Profile1;


import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;


import app.util2.AppUtils;

import app.gradient.GradientStopParser;

import app.handlers.EncodedStrings;
import app.handlers.EncodedTextTable;
import app.handlers.LabelTable;
import app.handlers.ResourceText;
import app.handlers.TextTable;

public abstract class ViewUtils {
    public static String encodedTextTableToString(int i) { return new EncodedTextTable(i).toString(); }
    public static String resourceTextToString(int i) { return new ResourceText(i).toString(); }

    /**
     * Length after trimming, so "  ab " gives 2 and a field holding only spaces gives 0.
     */
    public static int trimmedLength(TextInputEditText editText) { return editText.getText().toString().trim().length(); }
    public static String gradientStopParserToString(int i) { return new GradientStopParser(i).toString(); }
    public static String getTrimmedText(AutoCompleteTextView autoCompleteTextView) { return autoCompleteTextView.getText().toString().trim(); }
    public static String getTrimmedInputText(TextInputEditText editText) { return editText.getText().toString().trim(); }

    /**
     * Appends to the caller's builder, which keeps the appended text, and returns the builder's
     * whole contents; a null message appends the four letters null.
     */
    public static String appendErrorMessage(Exception e, StringBuilder sb) { sb.append(e.getMessage()); return sb.toString(); }
    /**
     * For example, concatWithInt("id", 5, "x") gives "id5x".
     */
    public static String concatWithInt(String s, int i, String s2) { return new StringBuilder(s).append(i).append(s2).toString(); }
    public static String concatWithLong(String s, long l) { return new StringBuilder(s).append(l).toString(); }
    public static String concatFive(String s, String s2, String s3, String s4, String s5) { return new StringBuilder(s).append(s2).append(s3).append(s4).append(s5).toString(); }
    /**
     * Formats with the default locale and a new SimpleDateFormat on each call, so no formatter is
     * shared between calls; formateDate forwards here.
     */
    public static String formatDate(String pattern, Date date) { return new SimpleDateFormat(pattern).format(date); }

    public static StringBuilder buildFive(String s, String s2, String s3, String s4, String s5) { return new StringBuilder(s).append(s2).append(s3).append(s4).append(s5); }
    /**
     * Stores AppUtils.encrypt of the trimmed text under the given key, replacing any earlier
     * value; putText and putFieldText forward here.
     */
    public static void putTrimmedText(EditText editText, HashMap map, String name) { String value = editText.getText().toString().trim(); map.put(name, AppUtils.encrypt(value)); }
    /**
     * Resolves the drawable through profile1's resources with the given theme, so theme attributes
     * in the drawable take effect.
     */
    public static void setBackgroundFromResource(Profile1 profile1, int res, Resources.Theme theme, View view) { Drawable background = profile1.getResources().getDrawable(res, theme); view.setBackground(background); }
    /**
     * The int named text is the scale: 1.235 with scale 2 and HALF_UP shows "1.24", and
     * toPlainString keeps very large or small values out of exponent form.
     */
    public static void setScaledText(BigDecimal bigDecimal, int text, RoundingMode mode, TextView textView) { BigDecimal scaled = bigDecimal.setScale(text, mode); textView.setText(scaled.toPlainString()); }
    /**
     * Exact, case-sensitive match after trimming: " Abc " equals "Abc" but not "abc".
     */
    public static boolean textEquals(EditText editText, String name) { String text = editText.getText().toString().trim(); return text.equals(name); }
    public static String textTableToString(int i) { return new TextTable(i).toString(); }
    public static String encodedStringsToString(int i) { return new EncodedStrings(i).toString(); }
    public static String labelTableToString(int i) { return new LabelTable(i).toString(); }

    /**
     * Any value other than 1 or 2 returns the string "null", not a null reference.
     */
    public static String securityModeName(int i) { return i == 1 ? "TLS" : i == 2 ? "PLAINTEXT" : "null"; }
    public static String directionName(int i) { return i == 1 ? "INBOUND" : i == 2 ? "OUTBOUND" : "null"; }
    /**
     * Subtracts, scales, then offsets: (5 - 1) * 2 + 3 = 11.
     */
    public static float scaleOffsetFloat(float a, float b, float c, float d) { return ((a - b) * c) + d; }
    /**
     * Multiplies before the integer division to keep precision: 7 * 3 / 2 + 1 = 21 / 2 + 1 = 11;
     * the product can overflow int, and c = 0 throws ArithmeticException.
     */
    public static int scaleOffsetInt(int a, int b, int c, int d) { return a * b / c + d; }
    /**
     * Overflow wraps without error in long arithmetic.
     */
    public static long multiplyAddLong(long a, long b, long c, long d) { return a * b + c + d; }

    /**
     * The methods through textOf only forward to the helpers above under other names.
     */
    public static void putText(EditText editText, HashMap map, String name) { putTrimmedText(editText, map, name); }
    public static void putFieldText(EditText editText, HashMap map, String name) { putTrimmedText(editText, map, name); }
    public static String formateDate(String pattern, Date date) { return formatDate(pattern, date); }
    public static String getDropdownText(AutoCompleteTextView autoCompleteTextView) { return getTrimmedText(autoCompleteTextView); }
    public static String dropdownText(AutoCompleteTextView autoCompleteTextView) { return getTrimmedText(autoCompleteTextView); }
    public static int lengthOf(TextInputEditText editText) { return trimmedLength(editText); }
    public static String textOf(TextInputEditText editText) { return getTrimmedInputText(editText); }

    /**
     * Shrinks a touched view a little until the touch ends. The touch is not consumed, so the
     * view's click listener still runs.
     */
    public static final View.OnTouchListener PRESS_EFFECT = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // A press shrinks the view to 95% over 50 ms; release or cancel restores full size, so
            // a touch dragged off the view still ends unscaled.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                view.animate().scaleX(0.95f).scaleY(0.95f).setDuration(50).start();
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                view.animate().scaleX(1f).scaleY(1f).setDuration(50).start();
            }
            return false;
        }
    };

    /**
     * Replaces any touch listener the view already had, since a View holds only one.
     */
    public static void applyClickEffect(View... views) { for (View view : views) { view.setOnTouchListener(PRESS_EFFECT); } }
    /**
     * Every method from here to the end of the class only calls applyClickEffect, so names like
     * equalizeWidths, preventDoubleClick and setRipple change nothing but the touch listener.
     */
    public static void applyClickStyle(View... views) { applyClickEffect(views); }
    public static void applyPressEffect(View... views) { applyClickEffect(views); }
    public static void applyStyle(View... views) { applyClickEffect(views); }
    public static void applyButtonStyle(View... views) { applyClickEffect(views); }
    public static void applyTouchEffect(View... views) { applyClickEffect(views); }
    public static void applyTouchFeedback(View... views) { applyClickEffect(views); }
    public static void attach(View... views) { applyClickEffect(views); }
    public static void equalizeWidths(View... views) { applyClickEffect(views); }
    public static void prepareViews(View... views) { applyClickEffect(views); }
    public static void preventDoubleClick(View... views) { applyClickEffect(views); }
    public static void setClickEffect(View... views) { applyClickEffect(views); }
    public static void setRipple(View... views) { applyClickEffect(views); }
    public static void setup(View... views) { applyClickEffect(views); }
    public static void setUp(View... views) { applyClickEffect(views); }
    public static void setupButton(View... views) { applyClickEffect(views); }
    public static void setupButtons(View... views) { applyClickEffect(views); }
    public static void setupFields(View... views) { applyClickEffect(views); }
    public static void setupView(View... views) { applyClickEffect(views); }
    public static void setupViews(View... views) { applyClickEffect(views); }
    public static void styleButton(View... views) { applyClickEffect(views); }
    public static void styleButtons(View... views) { applyClickEffect(views); }
    public static void styleClickables(View... views) { applyClickEffect(views); }
    public static void styleGridItem(View... views) { applyClickEffect(views); }
    public static void styleViews(View... views) { applyClickEffect(views); }
    public static void setViewsClickable(View... views) { applyClickEffect(views); }
}

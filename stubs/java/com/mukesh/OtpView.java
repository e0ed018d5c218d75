// Stand-in for the OTP view library's OtpView: a plain text field holding the code; the number of
// boxes is the field's android:maxLength (4 without one), and the completion listener is told when
// the text fills them. The app's own listeners (app.theme.Notifier) take no code.
package com.mukesh;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import app.theme.Notifier;

public class OtpView extends AppCompatEditText {
    private static final int DEFAULT_ITEM_COUNT = 4;

    private OnOtpCompletionListener completionListener;

    public OtpView(Context context) {
        super(context);
    }

    public OtpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OtpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOtpCompletionListener(OnOtpCompletionListener listener) {
        this.completionListener = listener;
    }

    public void setOtpCompletionListener(Notifier notifier) {
        this.completionListener = notifier == null ? null : otp -> notifier.notifyChanged();
    }

    private int getItemCount() {
        for (InputFilter filter : getFilters()) {
            if (filter instanceof InputFilter.LengthFilter) {
                return ((InputFilter.LengthFilter) filter).getMax();
            }
        }
        return DEFAULT_ITEM_COUNT;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (completionListener != null && text != null && text.length() == getItemCount()) {
            completionListener.onOtpCompleted(text.toString());
        }
    }
}

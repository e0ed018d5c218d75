/*
 * Builds a four-row number pad in code and turns its key presses into edits on the input
 * connection the screen sets. setInputConnection and setSubmitListener can be called at any time
 * after construction. Until a connection is set, digit and delete presses do nothing, while submit
 * needs only the listener.
 */
package com.fennotro.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.LinearLayout;

import com.paybillnew.R;

import app.util2.BooleanCallback;

/**
 * The number pad drawn inside a screen in place of the system keyboard: digits and delete edit
 * the field whose input connection it was given, and submit tells the screen (onSelected(true)).
 */
public class InAppKeyboard extends LinearLayout implements View.OnClickListener {
    /**
     * Each null slot becomes a special key by its column: the first becomes delete and any other
     * becomes submit, so the last row reads delete, 0, submit.
     */
    private static final String[][] ROWS = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {null, "0", null}};

    private InputConnection inputConnection;
    private BooleanCallback submitListener;
    private Button deleteKey, submitKey;

    public InAppKeyboard(Context context) {
        this(context, null);
    }

    public InAppKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (String[] row : ROWS) {
            LinearLayout rowLayout = new LinearLayout(context);
            rowLayout.setOrientation(HORIZONTAL);
            for (int i = 0; i < row.length; i++) {
                Button key = new Button(context);
                if (row[i] != null) {
                    key.setText(row[i]);
                } else if (i == 0) {
                    key.setText(R.string.keyboard_delete);
                    deleteKey = key;
                } else {
                    key.setText(R.string.keyboard_submit);
                    submitKey = key;
                }
                key.setOnClickListener(this);
                // Width 0 with weight 1 splits each row evenly, giving each of the three keys a
                // third.
                rowLayout.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(rowLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setInputConnection(InputConnection inputConnection) {
        this.inputConnection = inputConnection;
    }

    public void setSubmitListener(BooleanCallback submitListener) {
        this.submitListener = submitListener;
    }

    @Override
    public void onClick(View view) {
        // Submit is checked before the connection, so it reaches the listener even when no field
        // is attached.
        if (view == submitKey) {
            if (submitListener != null) {
                submitListener.onSelected(true);
            }
            return;
        }
        if (inputConnection == null) {
            return;
        }
        if (view == deleteKey) {
            // A selection is removed as a whole, else the character before the cursor.
            CharSequence selected = inputConnection.getSelectedText(0);
            if (TextUtils.isEmpty(selected)) {
                inputConnection.deleteSurroundingText(1, 0);
            } else {
                // Committing empty text replaces the selected range with nothing.
                inputConnection.commitText("", 1);
            }
        } else {
            // A digit key's label is its digit. Cursor position 1 leaves the cursor just after the
            // inserted text.
            inputConnection.commitText(((Button) view).getText(), 1);
        }
    }
}

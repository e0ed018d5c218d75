package ui;

import android.app.Activity;

import java.util.ArrayList;

import adapters.OperatorSelectAdapter;
import app.util2.DocumentItem;

/**
 * OperatorSelectAdapter under the name the mobile-number-to-DTH-id screen uses.
 */
public class OperatorAdapter extends OperatorSelectAdapter {
    public OperatorAdapter(Activity activity, ArrayList<DocumentItem> operators) {
        super(activity, operators);
    }
}

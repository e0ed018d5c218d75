package adapters;

import android.app.Activity;

import java.util.ArrayList;

import app.util2.DocumentItem;

/**
 * OperatorSelectAdapter under the name the heavy refresh screen uses.
 */
public class OperatorGridAdapter extends OperatorSelectAdapter {
    public OperatorGridAdapter(Activity activity, ArrayList<DocumentItem> operators) {
        super(activity, operators);
    }
}

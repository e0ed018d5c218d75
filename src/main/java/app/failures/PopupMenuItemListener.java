/*
 * Turns a pick from an amount popup menu into an amount. The item title is looked up among the
 * parameter's JSON options by "value", and the matching option's "name" is written to the amount
 * views. A name of "other" instead opens a number-entry dialog, whose OK button is handled by
 * AmountDialogClickListener or AmountConfirmClickListener. Both branches run the same lookup and
 * differ only in where the options come from and which views receive the result.
 */
package app.failures;

import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.t0_2;
import androidx.biometric.a0_2;

import com.paybillnew.R;
import com.fennotro.services.Service1;
import com.fennotro.services.ServiceConfirm;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Menu handler for amount options. Action 0 serves the service screen, where owner must be a t0_2.
 * Any other action serves the confirm screen, where owner must be the DialogClickListener of
 * action 2 (host the confirm screen, data the parameter).
 */
public final class PopupMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    /**
     * Picks the branch in onMenuItemClick: 0, or any other value.
     */
    public final int action;
    /**
     * Cast in each branch to the type the class comment names. A wrong type throws
     * ClassCastException inside the try, and it is only printed.
     */
    public final View.OnClickListener owner;

    public PopupMenuItemListener(int action, View.OnClickListener owner) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        switch (this.action) {
            case 0:
                try {
                    TextView parameterIdView = (TextView) ((View) ((t0_2) this.owner).b).findViewById(R.id.tvParameterID);
                    String title = item.getTitle().toString();
                    JSONArray options = new JSONArray();
                    try {
                        // If the options text is not valid JSON, the empty array is kept, so the
                        // loop runs zero times and nothing is written.
                        options = new JSONArray(((ServiceParameter) ((t0_2) this.owner).c).options);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Stops at the first option whose "value" equals the item title exactly, so
                    // later duplicates are ignored. An option missing "value" or "name" throws
                    // JSONException, which the outer catch prints.
                    for (int i = 0; i < options.length(); i++) {
                        JSONObject option = options.getJSONObject(i);
                        if (title.equals(option.getString("value"))) {
                            String name = option.getString("name");
                            // "Other" lets the user type a custom amount
                            if (name.equalsIgnoreCase("other")) {
                                androidx.appcompat.app.AlertDialog.Builder amountDialog = new androidx.appcompat.app.AlertDialog.Builder((Service1) ((t0_2) this.owner).e);
                                amountDialog.setTitle(R.string.amount);
                                EditText amountInput = new EditText((Service1) ((t0_2) this.owner).e);
                                amountInput.setHint(R.string.enter_amount);
                                // Input type 2 is InputType.TYPE_CLASS_NUMBER, which gives a
                                // numeric keyboard.
                                amountInput.setInputType(2);
                                // The input is inset by 50 pixels on the left and right, with no
                                // top or bottom spacing.
                                amountDialog.setView(amountInput, 50, 0, 50, 0);
                                amountDialog.setPositiveButton(R.string.ok, new AmountDialogClickListener(this, amountInput, parameterIdView));
                                amountDialog.setNegativeButton(R.string.cancel, new a0_2(this, 15));
                                amountDialog.show();
                                return false;
                            }
                            ((EditText) ((t0_2) this.owner).d).setText(name);
                            parameterIdView.setText(name);
                            return false;
                        }
                    }
                    return false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            default:
                try {
                    String title = item.getTitle().toString();
                    JSONArray options = new JSONArray();
                    try {
                        // On the confirm screen the options come from the owner's data parameter.
                        options = new JSONArray(((ServiceParameter) ((DialogClickListener) this.owner).data).options);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    for (int i = 0; i < options.length(); i++) {
                        JSONObject option = options.getJSONObject(i);
                        if (title.equals(option.getString("value"))) {
                            String name = option.getString("name");
                            // "Other" lets the user type a custom amount
                            if (name.equalsIgnoreCase("other")) {
                                androidx.appcompat.app.AlertDialog.Builder amountDialog = new androidx.appcompat.app.AlertDialog.Builder((ServiceConfirm) ((DialogClickListener) this.owner).host);
                                amountDialog.setTitle(R.string.amount);
                                EditText amountInput = new EditText((ServiceConfirm) ((DialogClickListener) this.owner).host);
                                amountInput.setHint(R.string.enter_amount);
                                amountInput.setInputType(2);
                                amountDialog.setView(amountInput, 50, 0, 50, 0);
                                amountDialog.setPositiveButton(R.string.ok, new AmountConfirmClickListener(this, amountInput));
                                amountDialog.setNegativeButton(R.string.cancel, new a0_2(this, 16));
                                amountDialog.show();
                                return false;
                            }
                            ((ServiceConfirm) ((DialogClickListener) this.owner).host).amountField.setText(name);
                            return false;
                        }
                    }
                    return false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
        }
    }
}

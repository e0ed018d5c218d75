/*
 * Handles clicks for several AEPS screen controls with one class, picking the behavior from the
 * action code fixed at construction. Code 0 opens the terms page in a web view, codes 1 to 4 check
 * a bank shortcut chip in the activity's bank chip group, and any other code opens the full bank
 * picker for a result. All state it touches lives on the passed AEPSActivity, so the listener only
 * reads its fields and starts activities from it.
 */
package aeps.ui;

import android.content.Intent;
import android.view.View;

import com.google.android.material.chip.Chip;
import com.paybillnew.R;
import com.fennotro.WebViewActivity;
import com.fennotro.money_transfer.aeps.instant_pay.AEPSActivity;
import com.fennotro.money_transfer.aeps.instant_pay.SelectBank;

import app.handlers.AppConfig;

public
final
class AepsClickListener implements View.OnClickListener {

    /**
     * Chooses the branch in onClick; every value outside 0 to 4 falls through to the bank picker.
     */
    public final int action;
    public final AEPSActivity activity;

    public AepsClickListener(AEPSActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0: {
                // Passes the localized terms title and the configured terms URL under the "Title"
                // and "Url" extras.
                Intent termsIntent = new Intent(activity, WebViewActivity.class);
                termsIntent.putExtra("Title", activity.getResources().getString(R.string.terms_and_conditions));
                termsIntent.putExtra("Url", AppConfig.termsAndConditionsUrl);
                activity.startActivity(termsIntent);
                break;
            }
            case 1: {
                // Scans chips in child order and checks the first whose label equals the bank name
                // ignoring case, so "State Bank of India" matches; if no chip matches, nothing
                // changes. Each child is cast to Chip, so a non-chip child in the group would
                // throw ClassCastException.
                for (int i = 0; i < activity.bankChips.getChildCount(); i++) {
                    Chip chip = (Chip) activity.bankChips.getChildAt(i);
                    if (chip.getText().toString().equalsIgnoreCase("STATE BANK OF INDIA")) {
                        chip.setChecked(true);
                        break;
                    }
                }
                break;
            }
            case 2: {
                for (int i = 0; i < activity.bankChips.getChildCount(); i++) {
                    Chip chip = (Chip) activity.bankChips.getChildAt(i);
                    if (chip.getText().toString().equalsIgnoreCase("AXIS BANK")) {
                        chip.setChecked(true);
                        break;
                    }
                }
                break;
            }
            case 3: {
                for (int i = 0; i < activity.bankChips.getChildCount(); i++) {
                    Chip chip = (Chip) activity.bankChips.getChildAt(i);
                    if (chip.getText().toString().equalsIgnoreCase("ICICI Bank")) {
                        chip.setChecked(true);
                        break;
                    }
                }
                break;
            }
            case 4: {
                for (int i = 0; i < activity.bankChips.getChildCount(); i++) {
                    Chip chip = (Chip) activity.bankChips.getChildAt(i);
                    if (chip.getText().toString().equalsIgnoreCase("BANK OF BARODA")) {
                        chip.setChecked(true);
                        break;
                    }
                }
                break;
            }
            default: {
                // Hands the activity's bankList to SelectBank under "BankList"; the result comes
                // back to the activity tagged with request code 3333.
                Intent intent = new Intent(activity, SelectBank.class);
                intent.putExtra("BankList", activity.bankList);
                activity.startActivityForResult(intent, 3333);
            }
        }
    }
}

/*
 * Handles taps on the AEPS screen's action views, and an integer fixed at construction picks the
 * behaviour. Type 0 opens a web view on the terms URL. Types 1 to 4 check the first chip in the
 * activity's bank chip group whose text matches a fixed bank name, ignoring case. Any other value
 * opens the bank picker and waits for a result. The listener reads the activity's bankChipGroup
 * and bankList fields directly, so both must be set up before a click arrives.
 */
package app.aeps.listeners;

import android.content.Intent;
import android.view.View;

import com.google.android.material.chip.Chip;
import com.paybillnew.R;
import com.fennotro.WebViewActivity;
import com.fennotro.money_transfer.aeps.teldevik.TeldevikAEPSActivity;
import com.fennotro.money_transfer.aeps.teldevik.TeldevikSelectBank;

import app.handlers.AppConfig;

public final class AepsActionClickListener implements View.OnClickListener {

    private final TeldevikAEPSActivity activity;
    /**
     * Picks the branch in onClick; any value outside 0 to 4, negatives included, goes to the bank
     * picker.
     */
    private final int type;

    public AepsActionClickListener(TeldevikAEPSActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (type) {
            case 0:
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("Title", activity.getResources().getString(R.string.terms_and_conditions));
                intent.putExtra("Url", AppConfig.TERMS_URL);
                activity.startActivity(intent);
                break;
            case 1:
                // Every child is cast to Chip, so the group must hold only chips, or the cast
                // throws. If no label matches, no chip changes state.
                for (int i = 0; i < activity.bankChipGroup.getChildCount(); i++) {
                    Chip chip = (Chip) activity.bankChipGroup.getChildAt(i);
                    if (chip.getText().toString().equalsIgnoreCase("STATE BANK OF INDIA")) {
                        // Checking a chip can fire any checked-change listener set on the group,
                        // so choosing a bank here goes through the same path as a user tap.
                        chip.setChecked(true);
                        // The search stops at the first match, so if two chips share a label, only
                        // the earlier one is checked.
                        break;
                    }
                }
                break;
            case 2:
                for (int i = 0; i < activity.bankChipGroup.getChildCount(); i++) {
                    Chip chip = (Chip) activity.bankChipGroup.getChildAt(i);
                    if (chip.getText().toString().equalsIgnoreCase("AXIS BANK")) {
                        chip.setChecked(true);
                        break;
                    }
                }
                break;
            case 3:
                for (int i = 0; i < activity.bankChipGroup.getChildCount(); i++) {
                    Chip chip = (Chip) activity.bankChipGroup.getChildAt(i);
                    if (chip.getText().toString().equalsIgnoreCase("ICICI Bank")) {
                        chip.setChecked(true);
                        break;
                    }
                }
                break;
            case 4:
                for (int i = 0; i < activity.bankChipGroup.getChildCount(); i++) {
                    Chip chip = (Chip) activity.bankChipGroup.getChildAt(i);
                    if (chip.getText().toString().equalsIgnoreCase("BANK OF BARODA")) {
                        chip.setChecked(true);
                        break;
                    }
                }
                break;
            default:
                Intent bankIntent = new Intent(activity, TeldevikSelectBank.class);
                bankIntent.putExtra("BankList", activity.bankList);
                // Any result from the picker returns through the activity's onActivityResult,
                // tagged with request code 3333.
                activity.startActivityForResult(bankIntent, 3333);
                break;
        }
    }
}

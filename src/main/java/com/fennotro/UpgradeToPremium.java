/*
 * Shows the premium account conditions and charge fetched from the server, and lets the user
 * confirm an upgrade. Every server reply arrives in the one listener method, onItemSelected, so
 * currentState records which request is outstanding: stateCharges for the details fetch made in
 * onCreate, stateUpgrade for the upgrade itself. After a successful upgrade the activity returns
 * RESULT_OK to its caller and closes.
 */
package com.fennotro;

import buttons.DialogButton;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.b1_2;
import androidx.appcompat.widget.u4_2;

import com.paybillnew.R;

import app.listeners.ActivityDialogListener;
import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.MessageType;
import app.util2.SelectionListener;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import dialogs.ConfirmDialog;

public class UpgradeToPremium extends AppCompatActivity implements SelectionListener {

    /**
     * Starts at 0, which matches neither state, so a reply handled while the value is still 0 does
     * nothing.
     */
    public Integer currentState = 0;
    public final Integer stateUpgrade = 2;
    public final Integer stateCharges = 1;
    public LinearLayout conditionsLayout;
    public TextView chargesText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade_to_premium);

        conditionsLayout = findViewById(R.id.conditionsLayout);
        chargesText = findViewById(R.id.tvCharges);

        // Set before the request is sent so that its reply is parsed as the charges payload.
        currentState = stateCharges;
        new u4_2(this, this, ApiUrls.UPGRADE_DETAILS, new HashMap<>(), UpgradeToPremium.this, true).b();
    }

    @Override
    public final void onItemSelected(String message, boolean isError) {
        if (!isError) {
            // compareTo compares the Integer values; a reply whose state matches neither branch is
            // ignored.
            if (currentState.compareTo(stateCharges) == 0) {
                try {
                    // Clearing first means a repeated details reply replaces the condition rows
                    // instead of adding more.
                    conditionsLayout.removeAllViews();
                    // The reply is expected to hold an "upgrade" array whose objects each carry an
                    // "info" string, and a "charges" object with "premium_account". A missing key
                    // throws and is only logged, and any rows added before the throw stay on
                    // screen. For example, two upgrade entries produce two inflated rows.
                    JSONObject obj = new JSONObject(message);
                    JSONArray upgrade = obj.getJSONArray("upgrade");
                    for (int i = 0; i < upgrade.length(); i++) {
                        JSONObject jsonObject = upgrade.getJSONObject(i);
                        String info = jsonObject.getString("info");
                        View view = LayoutInflater.from(this).inflate(R.layout.premium_condition_view, null);
                        TextView infoText = view.findViewById(R.id.textView);
                        infoText.setText(info);
                        conditionsLayout.addView(view);
                    }
                    JSONObject charges = obj.getJSONObject("charges");
                    String premium_account = charges.getString("premium_account");
                    // For example, a premium_account of "499" shows as the rupee string, a space,
                    // then 499.
                    chargesText.setText(getResources().getString(R.string.rupee) + " " + premium_account);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (currentState.compareTo(stateUpgrade) == 0) {
                try {
                    JSONObject obj = new JSONObject(message);
                    String status1 = obj.getString("status");
                    String messageString = obj.getString("message");

                    // status is compared as text, so only the exact string "1" counts as success.
                    // Any other value shows the server message as an error and keeps the screen
                    // open.
                    if (status1.equals("1")) {
                        AppUtils.showToast(UpgradeToPremium.this, MessageType.SUCCESS, messageString);
                        setResult(RESULT_OK, new Intent(this, HomeActivity.class));
                        finish();
                    } else {
                        AppUtils.showToast(UpgradeToPremium.this, MessageType.ERROR, messageString);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void onUpgradeClick(View view) {
        // The Upgrade button gets b1_2 and Cancel gets ActivityDialogListener, and both are built
        // with code 28.
        ConfirmDialog confirmDialog = new ConfirmDialog(UpgradeToPremium.this, getResources().getString(R.string.confirmation), "Are you sure you want to upgrade?", false, new DialogButton("Upgrade", R.drawable.ic_baseline_upgrade_24, new b1_2(UpgradeToPremium.this, 28), 2), new DialogButton(getResources().getString(R.string.cancel), R.drawable.ic_baseline_close_24, new ActivityDialogListener(UpgradeToPremium.this, 28), 2));
        confirmDialog.show();
    }
}

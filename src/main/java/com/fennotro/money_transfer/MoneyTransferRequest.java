package com.fennotro.money_transfer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.paybillnew.R;
import com.fennotro.HomeActivity;

import app.util2.FlagEntry;

/**
 * Shown when the chosen financial service (extra "ServiceID") is off for the user and the server
 * answers the service status request as received: the activation request is being processed. OK
 * closes the screen; nothing is returned.
 */
public class MoneyTransferRequest extends AppCompatActivity {

    public String serviceId = "";
    public TextView titleView, messageView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_transfer_request);

        getSupportActionBar().setTitle(R.string.activation_request);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        titleView = findViewById(R.id.tvTitle);
        messageView = findViewById(R.id.tvMessage);

        Intent intent = getIntent();
        if (intent.hasExtra("ServiceID")) {
            serviceId = intent.getStringExtra("ServiceID");
        }
        // The service's name comes from the dashboard's service list (service_id = entry value).
        String name = getResources().getString(R.string.money_transfer);
        for (FlagEntry entry : HomeActivity.serviceStatus) {
            if (serviceId.equals(entry.value)) {
                name = entry.key;
                break;
            }
        }
        titleView.setText(name);
        messageView.setText(getResources().getString(R.string.activation_request_message, name));
    }

    public void onOkClick(View view) {
        finish();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}

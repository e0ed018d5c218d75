/*
 * Fetches support contact details once in onCreate and writes them into six text views, each wired
 * to a SupportClickListener with its own option number. Those views are also the state showError
 * reads: it takes the current text of the phone, email, address or website view, builds an intent
 * for that kind of contact and starts it. The reply handler fills the fields first and only then
 * may open the email, because that step needs the email text already set.
 */
package com.fennotro.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.u4_2;

import com.paybillnew.R;

import org.json.JSONObject;

import java.util.HashMap;

import app.ui.SupportClickListener;
import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.MessageType;
import app.util2.SelectionListener;

/**
 * The support contacts from ApiUrls.supportDetails: phone, email, WhatsApp, address, website and
 * map location, each opening the app that handles it when tapped (SupportClickListener). Started
 * with the extra "email", it opens the email once the contacts are in.
 */
public class Support extends AppCompatActivity implements SelectionListener {
    /**
     * Each code selects one branch in showError and is also passed on as the request code to
     * startActivityForResult; the four values differ, so no two branches overlap.
     */
    public static final int REQUEST_PHONE = 6479;
    public static final int REQUEST_EMAIL = 6578;
    public static final int REQUEST_ADDRESS = 3678;
    public static final int REQUEST_WEBSITE = 3154;

    public TextView phoneField, emailField, addressField, websiteField, whatsappField, mapLocationField;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);
        getSupportActionBar().setTitle(R.string.support);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        phoneField = findViewById(R.id.tvSupportPhone);
        emailField = findViewById(R.id.tvSupportEmail);
        whatsappField = findViewById(R.id.tvSupportWhatsapp);
        addressField = findViewById(R.id.tvSupportAddress);
        websiteField = findViewById(R.id.tvSupportWebsite);
        mapLocationField = findViewById(R.id.tvSupportMapLocation);

        phoneField.setOnClickListener(new SupportClickListener(this, 0));
        emailField.setOnClickListener(new SupportClickListener(this, 1));
        addressField.setOnClickListener(new SupportClickListener(this, 2));
        websiteField.setOnClickListener(new SupportClickListener(this, 3));
        whatsappField.setOnClickListener(new SupportClickListener(this, 4));
        mapLocationField.setOnClickListener(new SupportClickListener(this, 5));

        new u4_2(this, this, ApiUrls.supportDetails, new HashMap<>(), this, true).b();
    }

    @Override
    public final void onItemSelected(String response, boolean isError) {
        // On an error reply the fields keep their layout text and nothing opens.
        if (isError) {
            return;
        }
        try {
            // The constructor throws when the reply is not a JSON object, leaving every field as
            // it was; optString with an empty default turns a missing key into blank text and not
            // an exception.
            JSONObject details = new JSONObject(response);
            // customer_support may list several numbers, comma-separated; the first is dialled.
            phoneField.setText(details.optString("customer_support", "").split(",")[0].trim());
            // For example, a customer_support of "111, 222" shows "111", and a missing value
            // splits into one empty string, so index 0 always exists.
            emailField.setText(details.optString("support_email", ""));
            whatsappField.setText(details.optString("whatsapp_support", ""));
            addressField.setText(details.optString("address", ""));
            websiteField.setText(details.optString("website", ""));
            mapLocationField.setText(details.optString("map_location", ""));
            // Tested after the fields are set, so the mailto address comes from the fetched email;
            // a blank email skips opening it.
            if (getIntent().hasExtra("email") && !emailField.getText().toString().trim().equals("")) {
                showError(this, REQUEST_EMAIL);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the app for the contact the request code names (phone, email, address or website);
     * when no app on the device can take it, the user is told so.
     */
    public static void showError(Support support, int requestCode) {
        Intent intent;
        if (requestCode == REQUEST_PHONE) {
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + support.phoneField.getText().toString().trim()));
        } else if (requestCode == REQUEST_EMAIL) {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + support.emailField.getText().toString().trim()));
        } else if (requestCode == REQUEST_ADDRESS) {
            // Uri.encode escapes spaces and punctuation so the address survives as the query of a
            // geo URI at 0,0, which map apps read as a place search.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(support.addressField.getText().toString().trim())));
        } else if (requestCode == REQUEST_WEBSITE) {
            String website = support.websiteField.getText().toString().trim();
            if (!website.startsWith("http://") && !website.startsWith("https://")) {
                website = "http://" + website;
            }
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(website));
        } else {
            // Any other code starts nothing.
            return;
        }
        try {
            support.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            AppUtils.showToast(support, MessageType.ERROR, support.getResources().getString(R.string.no_app_found_to_open_this));
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}

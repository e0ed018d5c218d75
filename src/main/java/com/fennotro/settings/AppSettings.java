/*
 * Settings screen with five on/off options, each loaded from its own private SharedPreferences
 * file and shown in a Switch. onCreate binds the views and hides the language and IFT PIN cards.
 * It then sets every switch from its stored boolean or a fixed default. Only after that does it
 * give each switch a SettingsToggleListener built from this activity, that switch's preferences
 * and an index from 0 to 4. onChangeLanguageClick opens SelectLanguage.
 */
package com.fennotro.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.paybillnew.R;

import app.ui.SettingsToggleListener;

public class AppSettings extends AppCompatActivity {
    public Switch loginPinSwitch, imageSwitch, fingerprintSwitch, pinSwitch, iftValidatePinSwitch;
    public CardView languageCard, iftValidatePinCard;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_settings);

        getSupportActionBar().setTitle(R.string.app_settings);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        imageSwitch = (Switch) findViewById(R.id.switchImage);

        languageCard = (CardView) findViewById(R.id.cvChangeLanguage);
        fingerprintSwitch = (Switch) findViewById(R.id.switchFingerprint);

        pinSwitch = (Switch) findViewById(R.id.switchPIN);
        CardView validatePinCard = (CardView) findViewById(R.id.cvValidatePIN);

        loginPinSwitch = (Switch) findViewById(R.id.switchLoginPIN);
        CardView loginPinCard = (CardView) findViewById(R.id.cvLoginPIN);
        iftValidatePinCard = (CardView) findViewById(R.id.cvIFTValidatePIN);
        iftValidatePinSwitch = (Switch) findViewById(R.id.switchIFTValidatePIN);

        // Both cards start hidden, but the IFT switch inside is still loaded and given a listener
        // below.
        languageCard.setVisibility(View.GONE);
        iftValidatePinCard.setVisibility(View.GONE);

        SharedPreferences imagePreferences = getSharedPreferences("image_pref", MODE_PRIVATE);
        // The contains check, not the getBoolean default, decides the value for a missing key: an
        // absent show_image turns the switch on, and the false passed to getBoolean is only
        // reached when the key exists.
        if (imagePreferences.contains("show_image")) {
            Boolean show_image = imagePreferences.getBoolean("show_image", false);
            imageSwitch.setChecked(show_image);
        } else
            imageSwitch.setChecked(true);

        SharedPreferences fingerprintPreferences = getSharedPreferences("fingerprint_pref", MODE_PRIVATE);
        // Same pattern as the image switch: a fingerprint key that was never written leaves the
        // switch on.
        if (fingerprintPreferences.contains("login_using_fingerprint")) {
            Boolean isFingerPrintLogin = fingerprintPreferences.getBoolean("login_using_fingerprint", false);
            fingerprintSwitch.setChecked(isFingerPrintLogin);
        } else
            fingerprintSwitch.setChecked(true);

        SharedPreferences loginPinPreferences = getSharedPreferences("login_pin_pref", MODE_PRIVATE);
        // Login PIN, IFT PIN and validate PIN all default to off when their keys are absent.
        if (loginPinPreferences.contains("login_pin")) {
            Boolean isLoginPin = loginPinPreferences.getBoolean("login_pin", false);
            loginPinSwitch.setChecked(isLoginPin);
        } else
            loginPinSwitch.setChecked(false);

        SharedPreferences iftPinPreferences = getSharedPreferences("ift_pin_pref", MODE_PRIVATE);
        if (iftPinPreferences.contains("ift_pin")) {
            Boolean isIFTPin = iftPinPreferences.getBoolean("ift_pin", false);
            iftValidatePinSwitch.setChecked(isIFTPin);
        } else
            iftValidatePinSwitch.setChecked(false);

        // Listeners are attached only after setChecked has run, so restoring stored values does
        // not fire them; moving these calls above the setChecked lines would route each load
        // through the listener.
        imageSwitch.setOnCheckedChangeListener(new SettingsToggleListener(this, imagePreferences, 0));
        fingerprintSwitch.setOnCheckedChangeListener(new SettingsToggleListener(this, fingerprintPreferences, 1));
        loginPinSwitch.setOnCheckedChangeListener(new SettingsToggleListener(this, loginPinPreferences, 2));

        SharedPreferences pinPreferences = getSharedPreferences("pin_pref", MODE_PRIVATE);

        if (pinPreferences.contains("validate_pin")) {
            Boolean isPin = pinPreferences.getBoolean("validate_pin", false);
            pinSwitch.setChecked(isPin);
        } else
            pinSwitch.setChecked(false);

        // Added after pinSwitch.setChecked for the same reason; the IFT listener comes last
        // although its switch was set earlier.
        pinSwitch.setOnCheckedChangeListener(new SettingsToggleListener(this, pinPreferences, 3));
        iftValidatePinSwitch.setOnCheckedChangeListener(new SettingsToggleListener(this, iftPinPreferences, 4));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // The action-bar up arrow is handled as a back press, then the superclass result is
        // returned.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Starts SelectLanguage with an explicit intent and no extras.
     */
    public void onChangeLanguageClick(View view) {
        Intent intent = new Intent(this, SelectLanguage.class);
        startActivity(intent);
    }
}

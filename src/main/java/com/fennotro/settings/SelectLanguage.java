/*
 * Language picker with English, Hindi and Marathi radio buttons. onCreate restores the checked
 * button from language_code in the language_pref preferences. It gives the save button a
 * DialogClickListener built with 4, this activity and those preferences.
 */
package com.fennotro.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;

import com.paybillnew.R;

import app.failures.DialogClickListener;

public class SelectLanguage extends AppCompatActivity {
    public RadioButton englishButton, hindiButton, marathiButton;
    /**
     * Stays empty when no language_code has been stored; otherwise it holds the stored code.
     */
    public String languageCode = "";
    public Button saveButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_language);
        getSupportActionBar().setTitle(R.string.change_language);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        englishButton = (RadioButton) findViewById(R.id.rbEnglish);
        hindiButton = (RadioButton) findViewById(R.id.rbHindi);
        marathiButton = (RadioButton) findViewById(R.id.rbMarathi);
        saveButton = (Button) findViewById(R.id.btnSave);

        SharedPreferences languagePreferences = getSharedPreferences("language_pref", MODE_PRIVATE);
        // Only a present key changes the selection: with no stored code no button is checked, and
        // a stored code other than en, hi or mr also leaves all three unchecked.
        if (languagePreferences.contains("language_code")) {
            languageCode = languagePreferences.getString("language_code", "en");

            if (languageCode.equals("en"))
                englishButton.setChecked(true);
            else if (languageCode.equals("hi"))
                hindiButton.setChecked(true);
            else if (languageCode.equals("mr"))
                marathiButton.setChecked(true);
        }

        saveButton.setOnClickListener(new DialogClickListener(4, this, languagePreferences));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}

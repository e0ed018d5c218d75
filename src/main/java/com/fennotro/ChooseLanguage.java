/*
 * Shows three radio buttons for English, Hindi and Marathi, kept in public fields, and a save
 * button whose click is handled by a d_2 built with this activity and the value 2.
 */
package com.fennotro;

import android.os.Bundle;
import android.widget.Button;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.d_2;

import com.paybillnew.R;

public class ChooseLanguage extends AppCompatActivity {

    public RadioButton englishButton, hindiButton, marathiButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_language);
        getSupportActionBar().setTitle(R.string.select_language);
        englishButton = findViewById(R.id.rbEnglish);
        hindiButton = findViewById(R.id.rbHindi);
        marathiButton = findViewById(R.id.rbMarathi);
        Button saveButton = findViewById(R.id.btnSave);
        saveButton.setOnClickListener(new d_2(this, 2));
    }
}

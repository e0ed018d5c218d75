/*
 * Help menu shown as a plain list of two titles, recharge then bill payment, drawn in the txt view
 * of list_item_help_main. Taps go to an ItemClickDispatcher built with this activity and 14.
 */
package com.fennotro.settings;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.paybillnew.R;

import java.util.ArrayList;

import app.listeners.ItemClickDispatcher;

public class Help extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        getSupportActionBar().setTitle(R.string.help);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);

        ListView lvHelp = (ListView) findViewById(R.id.lvHelp);

        // Item order fixes the list positions the click dispatcher receives: recharge is position
        // 0 and bill payment is 1, so reordering shifts what each tap reaches.
        ArrayList<String> items = new ArrayList<>();
        items.add(getResources().getString(R.string.recharge));
        items.add(getResources().getString(R.string.bill_payment));

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.list_item_help_main, R.id.txt, items);
        lvHelp.setAdapter(adapter);

        lvHelp.setOnItemClickListener(new ItemClickDispatcher(this, 14));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}

package com.fennotro.wallet;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.paybillnew.R;
import com.fennotro.ui.ReportsFragment;

public class ReportsActivity extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports);

        getSupportActionBar().setTitle(R.string.reports);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // This runs only on first creation; after recreation the restored fragment is kept
        // in the frame. No tag is given, so it cannot be looked up by tag.
        if (savedInstanceState == null) {
            ReportsFragment reportsFragment = new ReportsFragment();
            fragmentTransaction.replace(R.id.fragment_frame, reportsFragment, null);
            fragmentTransaction.commit();
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}

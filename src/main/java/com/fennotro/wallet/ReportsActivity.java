package com.fennotro.wallet;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManager;

import com.paybillnew.R;
import com.fennotro.ui.ReportsFragment;

public class ReportsActivity extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports);

        getSupportActionBar().t(R.string.reports);
        getSupportActionBar().r();
        getSupportActionBar().n(true);

        FragmentManager fragmentManager = getSupportFragmentManager();
        BackStackRecord fragmentTransaction = new BackStackRecord(fragmentManager);

        // This runs on every onCreate, so after recreation a fresh ReportsFragment replaces
        // whatever the frame held. No tag is given, so it cannot be looked up by tag.
        ReportsFragment reportsFragment = new ReportsFragment();
        // opcode 2 = replace
        fragmentTransaction.doAddOp(R.id.fragment_frame, reportsFragment, null, 2);
        fragmentTransaction.f();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}

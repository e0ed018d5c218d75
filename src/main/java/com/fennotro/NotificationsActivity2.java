/*
 * Shows notifications in two tabs, informational and promotional, over a ViewPager whose
 * TabPagerAdapter is sized by the tab count. Swipes and tab taps are linked to each other through
 * two listeners.
 */
package com.fennotro;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.paybillnew.R;

import app.handlers.TabSelectionListener;
import app.handlers.TabPagerAdapter;

public class NotificationsActivity2 extends AppCompatActivity {

    public TabLayout tabLayout;
    public ViewPager viewPager;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications2);

        getSupportActionBar().setTitle(R.string.notifications);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        // Both tabs are added before the adapter is built, because the adapter takes its page
        // count from getTabCount at that moment.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.informational));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.promotional));

        TabPagerAdapter adapter = new TabPagerAdapter(NotificationsActivity2.this,
                getSupportFragmentManager(), this.tabLayout.getTabCount());
        viewPager.setAdapter(adapter);

        // Swiping a page updates the selected tab, and tab taps are handled by
        // TabSelectionListener.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this.tabLayout));
        tabLayout.addOnTabSelectedListener(new TabSelectionListener(this));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}

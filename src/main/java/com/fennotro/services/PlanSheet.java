/*
 * Displays one or more plan images as swipeable pages with a row of dots under them. The
 * "PlanImage" extra holds comma-separated names, and each name is prefixed with
 * AppConfig.planImageUrl to form one page URL for PlanPagerAdapter. One dot is created per page
 * and the first is marked active. The dot views and page count are public fields, and
 * PlanPageChangeListener receives the activity after they are set up.
 */
package com.fennotro.services;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.paybillnew.R;

import app.failures.PlanPageChangeListener;
import app.failures.PlanPagerAdapter;

import app.handlers.AppConfig;

import java.util.ArrayList;

import compat.ColorCompat;

public class PlanSheet extends AppCompatActivity {

    public ViewPager viewPager;
    public LinearLayout sliderDots;
    public ImageView[] dotImages;
    /**
     * Taken from the adapter's count, not from the URL list, so the dots match the pages actually
     * shown.
     */
    public int pageCount;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_sheet);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        sliderDots = (LinearLayout) findViewById(R.id.SliderDots);

        Intent intent = getIntent();
        if (intent.hasExtra("PlanImage")) {
            String image = intent.getStringExtra("PlanImage");
            ArrayList<String> imageUrls = new ArrayList<>();
            // Java's split drops trailing empty strings. "a,b" gives two URLs and "a," gives one,
            // while "," gives none, which is why the size check below matters.
            if(image.contains(",")){
                String[] imageArray = image.split(",");
                for (String s : imageArray) {
                    imageUrls.add(AppConfig.planImageUrl + s);
                }
            } else {
                imageUrls.add(AppConfig.planImageUrl + image);
            }

            if (imageUrls.size() > 0) {
                PlanPagerAdapter adapter = new PlanPagerAdapter(PlanSheet.this, imageUrls);
                viewPager.setAdapter(adapter);

                pageCount = adapter.getCount();
                dotImages = new ImageView[pageCount];

                for (int i = 0; i < pageCount; i++) {
                    dotImages[i] = new ImageView(PlanSheet.this);
                    dotImages[i].setImageDrawable(ColorCompat.getDrawable(getApplicationContext(), R.drawable.nonactive_dot));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // These margins are raw pixels, 8 on each side, not density-independent units.
                    params.setMargins(8, 0, 8, 0);
                    sliderDots.addView(dotImages[i], params);
                }

                // The first dot is marked active to match the pager's starting page 0.
                dotImages[0].setImageDrawable(ColorCompat.getDrawable(getApplicationContext(), R.drawable.active_dot));
                viewPager.addOnPageChangeListener(new PlanPageChangeListener(PlanSheet.this));
            }
        }
    }
}

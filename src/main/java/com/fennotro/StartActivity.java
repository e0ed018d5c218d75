/*
 * Builds a three-slide introduction pager, wires the skip and next buttons, and records in private
 * preferences that the app has been opened. The same slide list goes to both the pager adapter and
 * the page-change listener, so both see the same pages in the same order.
 */
package com.fennotro;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewpager.widget.ViewPager;

import com.paybillnew.R;

import app.handlers.IntroSlide;
import app.handlers.StartButtonListener;
import app.handlers.StartPageChangeListener;
import app.handlers.StartPagerAdapter;

import java.util.ArrayList;

public class StartActivity extends AppCompatActivity {

    public ViewPager viewPager;
    public AppCompatButton skipButton, nextButton;
    public static final int initialPage = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        viewPager = findViewById(R.id.viewPager);
        skipButton = findViewById(R.id.btnSkip);
        nextButton = findViewById(R.id.btnNext);

        // The order of the slides here is the page order: index 0 is the mobile slide and index 2
        // is the electricity slide.
        ArrayList<IntroSlide> slides = new ArrayList<>();
        slides.add(new IntroSlide(getResources().getString(R.string.mobile_title), getResources().getString(R.string.mobile_description), R.drawable.image_1));
        slides.add(new IntroSlide(getResources().getString(R.string.dth_title), getResources().getString(R.string.dth_description), R.drawable.image_2));
        slides.add(new IntroSlide(getResources().getString(R.string.electricity_title), getResources().getString(R.string.electricity_description), R.drawable.image_3));
        StartPagerAdapter startPagerAdapter = new StartPagerAdapter(this, slides);
        viewPager.setAdapter(startPagerAdapter);
        viewPager.setOnPageChangeListener(new StartPageChangeListener(this, slides));
        // The second argument to StartButtonListener tells the two buttons apart: 0 for skip, 1
        // for next.
        skipButton.setOnClickListener(new StartButtonListener(this, 0));
        nextButton.setOnClickListener(new StartButtonListener(this, 1));

        // False is written on every creation, so once this screen has been shown any later read of
        // is_first_app_open gives false. commit writes synchronously before onCreate returns.
        SharedPreferences sp = getSharedPreferences("app_open_pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("is_first_app_open", false);
        editor.commit();
    }
}

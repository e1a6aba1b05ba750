/*
 * Shows the gallery images in a swipeable full-screen pager that opens at the image tapped in
 * MyWork. It reads the "position" int and the "Array" list of URI strings from the launching
 * intent. It builds the pager adapter from that list, selects the start page and loads a banner
 * ad.
 */
package com.midetix.editstudio.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.midetix.editstudio.R;
import com.midetix.editstudio.Utilities.AdOptimizationNew;
import com.midetix.editstudio.Utilities.Font;

import java.util.ArrayList;

public class MyWorkSubScreen extends AppCompatActivity {


    ViewPager viewPager;
    MyworkViewPagerAdapter myworkViewPagerAdapter;
    ArrayList<String> images = new ArrayList<>();
    RelativeLayout adsss;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_work_sub_screen);
        Font.FONT_BALOO.applyAllView(this, (ViewGroup) findViewById(android.R.id.content));
        // FIndControls and the next line both look up the same pager view; either one alone leaves
        // viewPager set.
        FIndControls();
        viewPager = findViewById(R.id.pager);
        adsss = findViewById(R.id.adsss);
        Intent i = getIntent();
        // Falls back to 0, the first image, when the intent has no position extra.
        int position = i.getIntExtra("position", 0);

        myworkViewPagerAdapter = new MyworkViewPagerAdapter(MyWorkSubScreen.this, i.getStringArrayListExtra("Array"));

        viewPager.setAdapter(myworkViewPagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Called after setAdapter because the pager needs the adapter's count to select a page;
        // position 2 opens the third image.
        viewPager.setCurrentItem(position);
        new AdOptimizationNew().displayFBBanner(getApplicationContext(), adsss);
    }

    private void FIndControls() {
        viewPager = (ViewPager) findViewById(R.id.pager);
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {


        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
}

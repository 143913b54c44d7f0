/*
 * Builds the start screen: the saved lesson index goes into Fragment1.table, the layout is
 * inflated, a ViewPager gets a fragment pager adapter, and the TabLayout is bound to that pager so
 * that the tabs take their count and labels from the adapter.
 */
package com.example.peace.myapplication;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * The start: four tabs over Fragment1 to Fragment4. The last opened lesson is read back from
 * preferences "b2" before the lessons tab is built, so it is highlighted.
 */
public class MainActivity extends AppCompatActivity {

    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPref = getSharedPreferences("b2", Context.MODE_PRIVATE);
        // The stored value wins, and with no "table" key the current Fragment1.table is kept as
        // the default. It is read before any layout or adapter exists, so every tab fragment
        // created later sees it.
        Fragment1.table = sharedPref.getInt("table", Fragment1.table);
        setContentView(R.layout.activity_main);
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mViewPager = findViewById(R.id.pager);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        TabLayout tabs = findViewById(R.id.tabs);
        // setupWithViewPager reads getCount and getPageTitle from the pager's adapter, so it must
        // come after setAdapter.
        tabs.setupWithViewPager(mViewPager);
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        /**
         * The order must match getItem's branches: index 2 is "Pictures" and Fragment3, and every
         * position from 3 up falls through to Fragment4.
         */
        String[] titles = {"Lessons", "Marks", "Pictures", "Copyright"};

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) return new Fragment1();
            if (position == 1) return new Fragment2();
            if (position == 2) return new Fragment3();
            return new Fragment4();
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}

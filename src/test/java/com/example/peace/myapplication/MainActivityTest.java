/*
 * Checks the start screen after one main-looper idle: it has four tabs labelled in the adapter's
 * order, and the first tab's lessons list holds 32 rows.
 */
package com.example.peace.myapplication;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsFourTabsAndTheLessons() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Idling the main looper runs posted work, so the pager has attached its first page before
        // the views are looked up.
        ShadowLooper.idleMainLooper();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        String[] titles = {"Lessons", "Marks", "Pictures", "Copyright"};
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
        ListView lessons = activity.findViewById(R.id.listView2);
        assertEquals(32, lessons.getAdapter().getCount());
    }
}

/*
 * Robolectric tests drive MainActivity's tabs and the activities they open. They check preferences
 * "b2" and "ss", the mark files in the Text/mode folder under Fragment2.sdcard, and which activity
 * was started last. A mark is an empty file whose name, <lesson>-<page>-<line>, carries all its
 * data. noMarks empties that folder before each test, so every count starts from zero.
 */
package com.example.peace.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The four tabs: lessons, marks and Review, copyright. */
@RunWith(RobolectricTestRunner.class)
public class LessonsTest {

    static String text(ListView list, int position) {
        // getView with a null convertView inflates a fresh row, so the text comes from the adapter
        // even for positions that the list has not laid out.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.white)).getText().toString();
    }

    @Before
    public void noMarks() {
        String[] names = new File(Fragment2.sdcard + "/Text/mode/").list();
        for (int i = 0; names != null && i < names.length; i++) {
            new File(Fragment2.sdcard + "/Text/mode/" + names[i]).delete();
        }
    }

    static void mark(String name) throws Exception {
        File folder = new File(Fragment2.sdcard + "/Text/mode/");
        // mkdirs creates the folder on first use, and createNewFile leaves an existing mark
        // untouched.
        folder.mkdirs();
        new File(folder, name).createNewFile();
    }

    @Test
    public void lessonsTabHighlightsTheLastLessonAndKeepsTheSwitch() {
        // commit writes synchronously, so the value is already stored when MainActivity.onCreate
        // reads it.
        Phone.prefs("b2").edit().putInt("table", 5).commit();
        View tab = Phone.tab(Phone.start(), 0).getView();
        assertEquals(5, Fragment1.table);

        TextView title = tab.findViewById(R.id.textView5);
        Spanned coloured = (Spanned) title.getText();
        assertTrue(coloured.getSpans(0, coloured.length(), ForegroundColorSpan.class).length > 10);
        ListView list = tab.findViewById(R.id.listView2);
        assertEquals(32, list.getAdapter().getCount());
        assertEquals("Introduction", text(list, 0));
        // Row 5, the saved lesson, has a background and row 4 has none, so the highlight follows
        // Fragment1.table.
        assertNotNull(list.getAdapter().getView(5, null, list).findViewById(R.id.white).getBackground());
        assertNull(list.getAdapter().getView(4, null, list).findViewById(R.id.white).getBackground());

        Switch sw = tab.findViewById(R.id.sw);
        assertFalse(sw.isChecked());
        sw.performClick();
        assertTrue(Phone.prefs("ss").getBoolean("switch", false));
        Switch again = Phone.tab(Phone.start(), 0).getView().findViewById(R.id.sw);
        assertTrue(again.isChecked());
    }

    @Test
    public void tappingALessonOpensNeoOrWithTheSwitchOnViewer() {
        ListView list = Phone.tab(Phone.start(), 0).getView().findViewById(R.id.listView2);
        // Position and id are both 7. The tap must save 7 under "table" and set Neo's static
        // chapter and title before Neo is built from the started intent.
        list.performItemClick(null, 7, 7);
        assertEquals(7, Phone.prefs("b2").getInt("table", -1));
        assertEquals("7", Neo.chapter);
        assertEquals("7. The Consistency of the Kingdom", Neo.tt);
        Neo neo = Robolectric.buildActivity(Neo.class, Phone.started(Neo.class)).setup().get();
        ListView lines = neo.findViewById(R.id.lv);
        assertEquals(2, lines.getAdapter().getCount());

        Switch sw = list.getRootView().findViewById(R.id.sw);
        sw.performClick();
        // With the switch on, the same kind of tap starts Viewer instead of Neo.
        list.performItemClick(null, 2, 2);
        Intent intent = Phone.started(Viewer.class);
        Viewer viewer = Robolectric.buildActivity(Viewer.class, intent).setup().get();
        assertEquals("1/111", ((TextView) viewer.findViewById(R.id.page)).getText().toString());
        assertEquals("The Illusion of Separation", ((TextView) viewer.findViewById(R.id.title)).getText().toString().trim());
    }

    @Test
    public void marksTabCountsEachLessonsMarksAndOpensReviewOnlyWithMarks() throws Exception {
        mark("1-2-1");
        mark("1-3-2");
        mark("12-1-1");
        MainActivity activity = Phone.start();
        View tab = Phone.tab(activity, 1).getView();
        ListView list = tab.findViewById(R.id.listView2);
        // Row positions are lesson numbers. Lesson 1 has marks 1-2-1 and 1-3-2, giving "[2]";
        // lesson 12 has one mark; lesson 2 has none and shows no bracket.
        assertTrue(text(list, 1).endsWith("[2]"));
        assertTrue(text(list, 12).endsWith("[1]"));
        assertFalse(text(list, 2).contains("["));

        mark("1-4-1");
        // The fourth mark was made after the tab was built. The refresh button must raise lesson
        // 1's count to 3, and the list is looked up again afterwards.
        tab.findViewById(R.id.imageButton6).performClick();
        assertEquals("Refresh", ShadowToast.getTextOfLatestToast());
        list = tab.findViewById(R.id.listView2);
        assertTrue(text(list, 1).endsWith("[3]"));

        list.performItemClick(null, 2, 2);
        assertEquals(2, Review.n);
        // Tapping a lesson sets Review.n in every case, but with no marks nothing is started.
        assertNull(shadowOf(Phone.app()).getNextStartedActivity());
        list.performItemClick(null, 1, 1);
        assertEquals(1, Review.n);
        Phone.started(Review.class);
    }

    @Test
    public void reviewListsTheLessonsMarksInPageThenLineOrderWithTheirText() throws Exception {
        mark("1-3-2");
        mark("1-10-1");
        mark("1-2-1");
        mark("12-1-1");
        Review.n = 1;
        // Marks sort as numbers, so page 10 comes after page 3. The file 12-1-1 does not start
        // with "1-" and is left out.
        Review review = Robolectric.setupActivity(Review.class);
        ListView list = review.findViewById(R.id.listView);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("2:1 Do.", text(list, 0));
        assertEquals("3:2 Yo.", text(list, 1));
        assertEquals("10:1 Be.", text(list, 2));
    }

    @Test
    public void copyrightTabBreaksAParagraphAfterEachSociety() {
        View tab = Phone.tab(Phone.start(), 3).getView();
        String text = ((TextView) tab.findViewById(R.id.copyright)).getText().toString();
        assertTrue(text.startsWith("Lessons and pictures copyright"));
        assertTrue(text.contains("Society\r\n\r\nShared for reading"));
    }
}

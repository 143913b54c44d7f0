/*
 * Robolectric tests for the Viewer activity, each built through open(), which saves a page number
 * under the chapter key in the "a2" prefs, sets Viewer's static chapter and tt, and runs the
 * activity to its resumed state. Each test then reads views by id, clicks buttons, list rows or
 * dialog items, and checks the page label, text, saved pref, panels, mark files, clipboard and
 * loaded addresses. Prefs, Viewer's statics and LoggedWebView.urls outlive a single activity, so a
 * later open() in the same test sees what earlier steps wrote.
 */
package com.example.peace.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Viewer, the reader with page buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ViewerTest.LoggedWebView.class)
public class ViewerTest {

    /** Robolectric's WebView fetches nothing: this one keeps the addresses it was given. */
    @Implements(WebView.class)
    public static class LoggedWebView extends ShadowWebView {
        /**
         * Static, so every WebView in every test appends here; only the online test clears it
         * before it checks the list.
         */
        static List<String> urls = new ArrayList<>();

        @Implementation
        @Override
        protected void loadUrl(String url) {
            // Recorded before delegating, so the list keeps call order while the base shadow still
            // tracks the last address.
            urls.add(url);
            super.loadUrl(url);
        }
    }

    /**
     * The pref must be written before the build, since the activity reads the saved page while it
     * is set up: open("1", "5") starts on page 5.
     */
    static ActivityController<Viewer> open(String chapter, String page) {
        Phone.prefs("a2").edit().putString(chapter, page).commit();
        Viewer.chapter = chapter;
        Viewer.tt = chapter + ". A Lesson Title";
        return Robolectric.buildActivity(Viewer.class).setup();
    }

    static String text(Viewer viewer, int id) {
        // Throws ClassCastException if the id belongs to a view that is not a TextView.
        return ((TextView) viewer.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTitlePageHeaderLinesAndWholePageFromTheSavedPage() {
        Viewer viewer = open("1", "5").get();
        // The title "1. A Lesson Title" is expected to show without its "1. " prefix.
        assertEquals("A Lesson Title", text(viewer, R.id.title).trim());
        assertEquals("5/107", text(viewer, R.id.page));
        assertEquals("Text 1:5", text(viewer, R.id.tv));
        ListView lines = viewer.findViewById(R.id.listView);
        assertEquals(2, lines.getAdapter().getCount());
        assertEquals("Be.", lines.getAdapter().getItem(0));
        assertEquals("Ok.", lines.getAdapter().getItem(1));
        ListView whole = viewer.findViewById(R.id.english);
        assertEquals(1, whole.getAdapter().getCount());
        assertEquals("Be. Ok.", whole.getAdapter().getItem(0));
    }

    @Test
    public void prevAndNextStopAtTheFirstAndLastPageAndSaveThePage() {
        Viewer viewer = open("1", "1").get();
        // On page 1, previous leaves the page at 1, which checks the lower bound.
        viewer.click1(null);
        assertEquals("1/107", text(viewer, R.id.page));
        viewer.click2(null);
        assertEquals("2/107", text(viewer, R.id.page));
        assertEquals("Text 1:2", text(viewer, R.id.tv));
        // The saved page is stored as a string under the chapter number as key.
        assertEquals("2", Phone.prefs("a2").getString("1", null));

        // Reopening at page 106 and pressing next twice checks the upper bound: 106 goes to 107,
        // then 107 stays.
        viewer = open("1", "106").get();
        viewer.click2(null);
        assertEquals("107/107", text(viewer, R.id.page));
        viewer.click2(null);
        assertEquals("107/107", text(viewer, R.id.page));
        assertEquals("107", Phone.prefs("a2").getString("1", null));
        viewer.click1(null);
        assertEquals("106/107", text(viewer, R.id.page));
    }

    @Test
    public void headersSayInForLessonZeroAndEndOnTheLastPage() {
        // Chapter "0" shows "In" in the header where other chapters show their number, and on its
        // last page, 5, " End." is appended.
        Viewer viewer = open("0", "4").get();
        assertEquals("Text In:4", text(viewer, R.id.tv));
        viewer.click2(null);
        assertEquals("Text In:5 End.", text(viewer, R.id.tv));
    }

    @Test
    public void goDialogJumpsToTheTappedPage() {
        Viewer viewer = open("2", "1").get();
        // The row holding the smile button; the children after index 0 are the text buttons that
        // are checked.
        ViewGroup row = (ViewGroup) viewer.findViewById(R.id.imageButton6).getParent();
        for (int i = 1; i < row.getChildCount(); i++) {
            TextView button = (TextView) row.getChildAt(i);
            // The transformation method is applied so the width is measured on the text as drawn,
            // for example in capitals.
            String word = button.getTransformationMethod().getTransformation(button.getText(), button).toString();
            // The width minus both total paddings is the room for text, so the label must fit
            // without clipping.
            assertTrue(word, button.getPaint().measureText(word)
                    <= button.getWidth() - button.getTotalPaddingLeft() - button.getTotalPaddingRight());
        }
        row.getChildAt(3).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView pages = dialog.findViewById(R.id.listView2);
        assertEquals(111, pages.getAdapter().getCount());
        // Position 9 is zero-based, so the tap selects page 10 out of the 111 listed for chapter
        // 2.
        pages.performItemClick(null, 9, 9);
        assertFalse(dialog.isShowing());
        assertEquals("10/111", text(viewer, R.id.page));
        assertEquals("Text 2:10", text(viewer, R.id.tv));
        assertEquals("10", Phone.prefs("a2").getString("2", null));
    }

    @Test
    public void smileTogglesThePanelsAndItsIcon() {
        Viewer viewer = open("1", "1").get();
        View main = viewer.findViewById(R.id.main);
        View menu = viewer.findViewById(R.id.menu);
        ImageButton smile = viewer.findViewById(R.id.imageButton6);
        assertEquals(View.INVISIBLE, menu.getVisibility());
        smile.performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals(View.INVISIBLE, main.getVisibility());
        // The icon is identified by the resource id its drawable was created from.
        assertEquals(R.drawable.window2, shadowOf(smile.getDrawable()).getCreatedFromResId());
        smile.performClick();
        assertEquals(View.INVISIBLE, menu.getVisibility());
        assertEquals(View.VISIBLE, main.getVisibility());
        assertEquals(R.drawable.window1, shadowOf(smile.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void tappingALineTogglesItsMarkFileAndOrangeAndAsksForPermissions() {
        Viewer viewer = open("1", "3").get();
        ListView lines = viewer.findViewById(R.id.listView);
        // Mark files are named chapter-page-line: chapter 1, page 3 and row index 1 give "1-3-2".
        File mark = new File(Environment.getExternalStorageDirectory(), "Text/1-3-2");
        int orange = Color.parseColor("#ff8800");

        // A fresh row view is fetched each time, so it reflects the mark state left by the
        // previous click; id 1 is the child that toggles the mark.
        lines.getAdapter().getView(1, null, lines).findViewById(1).performClick();
        assertTrue(mark.exists());
        assertEquals(1000, shadowOf(viewer).getLastRequestedPermission().requestCode);
        TextView line = lines.getAdapter().getView(1, null, lines).findViewById(R.id.textitem);
        assertEquals(orange, line.getCurrentTextColor());

        lines.getAdapter().getView(1, null, lines).findViewById(1).performClick();
        assertFalse(mark.exists());
        line = lines.getAdapter().getView(1, null, lines).findViewById(R.id.textitem);
        assertNotEquals(orange, line.getCurrentTextColor());
    }

    @Test
    public void longPressOnTheWholePageCopiesItWithoutMarkup() {
        Viewer viewer = open("1", "1").get();
        ListView whole = viewer.findViewById(R.id.english);
        AdapterView.OnItemLongClickListener press = whole.getOnItemLongClickListener();
        // The listener is called directly with a null view at position 0, the only row of the
        // whole-page list.
        press.onItemLongClick(whole, null, 0, 0);
        ClipboardManager clipboard = (ClipboardManager) viewer.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Go. Ok.", clipboard.getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());

        // Markup is set on text1 and change() rebuilds the page, so the copy must drop the tags
        // and turn &nbsp; into a plain space.
        viewer.text1 = "<b>Go.</b>&nbsp;Ok.";
        viewer.change();
        whole = viewer.findViewById(R.id.english);
        whole.getOnItemLongClickListener().onItemLongClick(whole, null, 0, 0);
        assertEquals("Go. Ok.", clipboard.getText().toString());
    }

    @Test
    public void onlineItSaysItIsThereOneSecondAfterStartAndLeavingOnStop() throws Exception {
        // Called twice with a null context to check the id is stable, since it is built into the
        // expected address.
        String id = User.generateDeviceUUID(null);
        assertEquals(id, User.generateDeviceUUID(null));
        String url = "http://reader.example/e/login.php?id=" + id + "&login=";
        LoggedWebView.urls.clear();
        Phone.online(false);
        ActivityController<Viewer> offline = open("1", "1");
        // Real time is slept past one second, then the main looper is idled, so any task waiting
        // for that delay gets the chance to run.
        Thread.sleep(1200);
        ShadowLooper.idleMainLooper();
        offline.stop();
        assertTrue(LoggedWebView.urls.isEmpty());

        Phone.online(true);
        ActivityController<Viewer> controller = open("1", "1");
        // Idling straight after start shows nothing is loaded before the delay.
        ShadowLooper.idleMainLooper();
        assertTrue(LoggedWebView.urls.isEmpty());
        Thread.sleep(1200);
        ShadowLooper.idleMainLooper();
        // After the delay one login load ending in 3 is expected, and stopping the activity adds
        // one ending in 1.
        assertEquals(List.of(url + "3"), LoggedWebView.urls);
        controller.stop();
        assertEquals(List.of(url + "3", url + "1"), LoggedWebView.urls);
    }
}

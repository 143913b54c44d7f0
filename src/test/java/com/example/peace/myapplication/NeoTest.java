/*
 * Robolectric tests for Neo, the reader for a single lesson. The static Neo.chapter chooses the
 * lesson before the activity is built. Preferences "a2" store the last page shown for each chapter
 * as a 1-based string. Mark files in the Text/mode folder under Neo.sdcard record tapped lines.
 * Helpers find the pager's current page by the tag that FragmentPagerAdapter gives it,
 * android:switcher:<pager id>:<position>, after idling the looper so the fragment is attached.
 */
package com.example.peace.myapplication;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** Neo, the swiping reader. */
@RunWith(RobolectricTestRunner.class)
public class NeoTest {

    static ActivityController<Neo> open(String chapter) {
        // The chapter is static and read while the activity is created, so it has to be set before
        // buildActivity.
        Neo.chapter = chapter;
        ActivityController<Neo> controller = Robolectric.buildActivity(Neo.class).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /** The page that the pager shows now. */
    static View page(Neo neo) {
        int item = ((ViewPager) neo.findViewById(R.id.container)).getCurrentItem();
        ShadowLooper.idleMainLooper();
        return neo.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.container + ":" + item).getView();
    }

    static String header(Neo neo) {
        return ((TextView) page(neo).findViewById(R.id.tv)).getText().toString();
    }

    @Test
    public void pagesOfTheLessonSwipeAndTheShownPageIsSavedOnStop() {
        // With no saved page, lesson 1 must open at item 0.
        Phone.prefs("a2").edit().remove("1").commit();
        ActivityController<Neo> controller = open("1");
        Neo neo = controller.get();
        ViewPager pager = neo.findViewById(R.id.container);
        assertEquals(107, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertEquals("Text 1:1", header(neo));
        ListView lines = page(neo).findViewById(R.id.lv);
        assertEquals(2, lines.getAdapter().getCount());
        assertEquals("Go.", lines.getAdapter().getItem(0));
        assertEquals("Ok.", lines.getAdapter().getItem(1));

        // Items are 0-based and headers 1-based: item 9 shows page 10, and stopping must save "10"
        // under key "1".
        pager.setCurrentItem(9);
        assertEquals("Text 1:10", header(neo));
        controller.pause().stop();
        assertEquals("10", Phone.prefs("a2").getString("1", null));
    }

    @Test
    public void headersSayInForLessonZeroAndEndOnTheLastPage() {
        // Saved pages are 1-based: "5" opens item 4, and "110" opens item 109 of lesson 2, which
        // is not yet the last page.
        Phone.prefs("a2").edit().putString("0", "5").putString("2", "110").commit();
        Neo neo = open("0").get();
        assertEquals(4, ((ViewPager) neo.findViewById(R.id.container)).getCurrentItem());
        // Lesson 0's header shows "In" instead of a number. Page 5 is its last page, so " End." is
        // appended.
        assertEquals("Text In:5 End.", header(neo));
        neo = open("2").get();
        assertEquals("Text 2:110", header(neo));
        ((ViewPager) neo.findViewById(R.id.container)).setCurrentItem(110);
        assertEquals("Text 2:111 End.", header(neo));
    }

    @Test
    public void tappingALineTogglesItsMarkFileAndColour() throws Exception {
        Phone.prefs("a2").edit().putString("3", "4").commit();
        Neo neo = open("3").get();
        ListView lines = page(neo).findViewById(R.id.lv);
        // Row 1 on page 4 of lesson 3 maps to the file 3-4-2, so line numbers in file names are
        // 1-based.
        View row = lines.getAdapter().getView(1, null, lines);
        TextView text = row.findViewById(R.id.textitem);
        File mark = new File(Neo.sdcard + "/Text/mode/3-4-2");
        mark.delete();

        // The child with id 1 is the row's tap target. The colour is checked on the same TextView,
        // and a freshly inflated row must also be green, so the colour comes from the file.
        row.findViewById(1).performClick();
        assertTrue(mark.exists());
        assertEquals(Color.parseColor("#009966"), text.getCurrentTextColor());
        TextView again = lines.getAdapter().getView(1, null, lines).findViewById(R.id.textitem);
        assertEquals(Color.parseColor("#009966"), again.getCurrentTextColor());

        row.findViewById(1).performClick();
        assertFalse(mark.exists());
        assertEquals(Color.BLACK, text.getCurrentTextColor());

        // A file where the folder should be: the mark can't be written, so the line stays black.
        File folder = mark.getParentFile();
        // File.delete removes a directory only when it is empty, so this step relies on no other
        // mark files being left in the folder.
        assertTrue(folder.delete() && folder.createNewFile());
        row.findViewById(1).performClick();
        assertFalse(mark.exists());
        assertEquals(Color.BLACK, text.getCurrentTextColor());
        folder.delete();
    }

    @Test
    public void goDialogListsThePagesAndJumps() {
        Phone.prefs("a2").edit().putString("1", "107").commit();
        Neo neo = open("1").get();
        neo.fly(null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Close", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        ListView pages = dialog.findViewById(R.id.listView2);
        // All 107 pages are listed, labelled from "1". Clicking item 41 must close the dialog and
        // move the pager to item 41, page 42.
        assertEquals(107, pages.getAdapter().getCount());
        assertEquals("1", pages.getAdapter().getItem(0));
        // The list opens at the page shown, the last; in touch mode the list keeps it to scroll to.
        assertEquals(106, (int) ReflectionHelpers.getField(pages, "mResurrectToPosition"));
        pages.performItemClick(null, 41, 41);
        assertFalse(dialog.isShowing());
        assertEquals(41, ((ViewPager) neo.findViewById(R.id.container)).getCurrentItem());
        assertEquals("Text 1:42", header(neo));
    }

    @Test
    public void floatingButtonShowsItsSnackbarAndTheMenuIsHandled() {
        Neo neo = open("1").get();
        // The Snackbar's text view only exists once the looper has run the show request.
        neo.findViewById(R.id.fab).performClick();
        ShadowLooper.idleMainLooper();
        TextView snack = neo.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Replace with your own action", snack.getText().toString());

        RoboMenu menu = new RoboMenu(neo);
        // RoboMenu lets the menu be inflated without a real toolbar, and both callbacks must
        // return true.
        assertTrue(neo.onCreateOptionsMenu(menu));
        MenuItem settings = menu.findItem(R.id.action_settings);
        assertEquals("Settings", settings.getTitle().toString());
        assertTrue(neo.onOptionsItemSelected(settings));
    }

    @Test
    public void permissionsAreAskedAndOnlyAllGrantedSetsTheFlag() {
        String[] both = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.GET_ACCOUNTS};
        Neo neo = open("1").get();
        // setup already ran onCreate, which must have requested both permissions with request code
        // 1000.
        ShadowActivity.PermissionsRequest request = shadowOf(neo).getLastRequestedPermission();
        assertEquals(1000, request.requestCode);
        assertArrayEquals(both, request.requestedPermissions);
        // One denial out of two leaves the flag false, and both grants set it.
        neo.onRequestPermissionsResult(1000, both, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertFalse(neo.isAllPermissionsGranted);
        neo.onRequestPermissionsResult(1000, both, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(neo.isAllPermissionsGranted);

        // Once the app already holds both permissions, a new Neo sets the flag without any result
        // callback.
        shadowOf(Phone.app()).grantPermissions(both);
        assertTrue(open("1").get().isAllPermissionsGranted);
    }
}

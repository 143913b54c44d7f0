/*
 * Robolectric tests, run with native graphics so that real bitmaps are decoded, cover the Pictures
 * tab, the bird button on Viewer's lines and the Image activity. Pictures are fetched over the
 * network, so each test sets connectivity first. Phone.await then waits until an image view shows
 * a bitmap that matches the JPEG on disk. The tab chooses its entry at random, so tests read the
 * chosen name from Fragment3 and look up its expected line in LINES.
 */
package com.example.peace.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

/**
 * Pictures from the image host; run with stubs/images/run.sh, which serves
 * stubs/images/files as https://images.example.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicturesTest {
    /** The text of each picture entry's line in the assets. */
    static final Map<String, String> LINES = Map.of("1-2-1", "Do.", "1-3-2", "Yo.", "2-1-1", "Go.", "3-4-2", "Hi.");

    /** The row's bird: its id is the row's position, as the bubble's is, so it is found by its child. */
    static View bird(View row) {
        return (View) row.findViewById(R.id.textitem3).getParent();
    }

    static Bitmap shown(ImageView view) {
        // An empty ImageView yields null. Any other drawable is expected to be a BitmapDrawable.
        return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** True when the view shows the served file: same size, same colour. */
    static boolean served(ImageView view, String path) throws Exception {
        byte[] jpeg = Files.readAllBytes(Paths.get("stubs/images/files/" + path + ".jpg"));
        Bitmap file = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        Bitmap bitmap = shown(view);
        // Width plus one sample pixel at (20, 20) is enough to tell the pictures apart. Both
        // bitmaps must be at least 21 pixels in each direction for getPixel to work.
        return bitmap != null && bitmap.getWidth() == file.getWidth()
                && bitmap.getPixel(20, 20) == file.getPixel(20, 20);
    }

    @Test
    public void picturesTabShowsARandomEntryRefreshesAndOpensImageForASlot() throws Exception {
        Phone.online(true);
        Fragment3 pictures = (Fragment3) Phone.tab(Phone.start(), 2);
        View tab = pictures.getView();
        String first = pictures.firstName;
        ImageView img1 = tab.findViewById(R.id.img1);
        // The first dash-separated part of the name is the lesson folder under t2, so "1-3-2" is
        // expected at t2/1/1-3-2.
        Phone.await(() -> served(img1, "t2/" + first.split("-")[0] + "/" + first));
        assertEquals(LINES.get(first), ((TextView) tab.findViewById(R.id.text1)).getText().toString());
        assertNull(shown(tab.findViewById(R.id.img2)));

        // Clearing firstName before the refresh means the checks below prove that a name was
        // chosen again, even if the same one comes up.
        pictures.firstName = null;
        tab.findViewById(R.id.imageButton6).performClick();
        assertEquals("Refresh", ShadowToast.getTextOfLatestToast());
        String again = pictures.firstName;
        assertEquals(LINES.get(again), ((TextView) tab.findViewById(R.id.text1)).getText().toString());
        Phone.await(() -> served(img1, "t2/" + again.split("-")[0] + "/" + again));

        tab.findViewById(R.id.l3).performClick();
        Phone.started(Image.class);
        // A slot opened from the tab passes its name in Fx.url and an empty Fx.url2 to Image.
        assertEquals(pictures.thirdName, Fx.url);
        assertEquals("", Fx.url2);
    }

    @Test
    public void offlineThePicturesTabPicksNothingAndOpensNothing() {
        Phone.online(false);
        Fragment3 pictures = (Fragment3) Phone.tab(Phone.start(), 2);
        View tab = pictures.getView();
        assertNull(pictures.firstName);
        // Offline, no name was chosen, so tapping the first slot must start no activity.
        tab.findViewById(R.id.l1).performClick();
        assertNull(shadowOf(Phone.app()).getNextStartedActivity());
    }

    static Viewer viewer(String chapter, String page) {
        // The page is stored 1-based under the chapter key before setup, and Viewer.tt supplies
        // the title that Viewer shows.
        Phone.prefs("a2").edit().putString(chapter, page).commit();
        Viewer.chapter = chapter;
        Viewer.tt = chapter + ". Title";
        return Robolectric.setupActivity(Viewer.class);
    }

    @Test
    public void imageShowsTheHeaderPictureAndLinesAndSwitchesLayouts() throws Exception {
        Phone.online(true);
        ListView lines = viewer("3", "4").findViewById(R.id.listView);
        bird(lines.getAdapter().getView(1, null, lines)).performClick();
        Image image = Robolectric.buildActivity(Image.class, Phone.started(Image.class)).setup().get();
        assertEquals("Text 3:4", ((TextView) image.findViewById(R.id.tv)).getText().toString());
        // Both layouts' image views must show the same picture, and the list must be positioned at
        // the tapped line, index 1.
        Phone.await(() -> served(image.findViewById(R.id.imageView), "t/3/3-4-2")
                && served(image.findViewById(R.id.imageView2), "t/3/3-4-2"));
        ListView list = image.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Up.", list.getAdapter().getItem(0));
        // In touch mode setSelection keeps the line to scroll to, as the list's own field says.
        assertEquals(1, (int) ReflectionHelpers.getField(list, "mResurrectToPosition"));

        View verti = image.findViewById(R.id.verti);
        View horizon = image.findViewById(R.id.horizon);
        // click1 and click2 swap which of the two layouts is visible, and read finishes Image.
        image.click1(null);
        assertEquals(View.INVISIBLE, verti.getVisibility());
        assertEquals(View.VISIBLE, horizon.getVisibility());
        image.click2(null);
        assertEquals(View.VISIBLE, verti.getVisibility());
        assertEquals(View.INVISIBLE, horizon.getVisibility());
        image.read(null);
        assertTrue(image.isFinishing());
    }

    @Test
    public void viewerShowsTheBirdOnlyOnLinesWithAPictureAndOpensImage() throws Exception {
        Phone.online(true);
        Viewer viewer = viewer("1", "2");
        ListView lines = viewer.findViewById(R.id.listView);
        View withPicture = lines.getAdapter().getView(0, null, lines);
        View without = lines.getAdapter().getView(1, null, lines);
        assertEquals(View.VISIBLE, bird(withPicture).getVisibility());
        // Row 0, entry 1-2-1, has a picture and shows its bird. Row 1 has none, and its bird is
        // GONE so it takes no space.
        assertEquals(View.GONE, bird(without).getVisibility());

        Fx.url = null;
        // Calling bird directly for a row with no picture must leave Fx.url null and start
        // nothing.
        viewer.bird(bird(without));
        assertNull(shadowOf(Phone.app()).getNextStartedActivity());
        assertNull(Fx.url);

        bird(withPicture).performClick();
        assertEquals("1-2-1", Fx.url);
        assertEquals("1-2-1", Fx.url2);
        assertEquals("Do.\r\nNo.", Fx.msg);
        // An odd second picks the second picture, whose path holds a space.
        long now = System.currentTimeMillis();
        // odd is the start of the next whole second; if that second is even, another second is
        // added, and 100 ms more lands inside it. Example: now = 4300 gives odd = 5000, second 5
        // is odd, so the sleep is 5100 - 4300 = 800 ms.
        long odd = (now / 1000 + 1) * 1000;
        Thread.sleep((odd / 1000 % 2 == 1 ? odd : odd + 1000) + 100 - now);
        Image image = Robolectric.buildActivity(Image.class, Phone.started(Image.class)).setup().get();
        assertTrue(((TextView) image.findViewById(R.id.tv)).getText().toString().startsWith("Text 1:2 "));
        Phone.await(() -> served(image.findViewById(R.id.imageView), "t/1/1-2-1 (2)"));
        assertEquals("", Fx.url2);
    }
}

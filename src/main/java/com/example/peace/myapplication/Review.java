package com.example.peace.myapplication;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Lists the lines of lesson n that Neo marked, as files <k>-<page>-<line> in /Text/mode/, in page
 * then line order, each with its text. n must be set before this Activity starts. The folder
 * is Fragment2's, whose counts decide whether Review opens.
 */
public class Review extends Activity {
    public static int n;
    CharSequence[] items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.review);
        preload();
        marks();
        ListView listView = findViewById(R.id.listView);
        listView.setAdapter(new ArrayAdapter<>(this, R.layout.msg, R.id.white, items));
    }

    /**
     * Loads lesson n's pages into Viewer.cell the way Viewer.preload does, for Fx.recall.
     */
    public void preload() {
        try {
            String empty = read("empty");
            String text = read(n + "e.txt").replace(empty, "");
            text = text.replace("  ", " ").replace("  ", " ").replace("  ", " ");
            Viewer.cell = text.replace("\r\n \r\n", "\r\n\r\n").split("\r\n\r\n");
        } catch (IOException e) {
            Log.e("AssetDemo", "read file from Asset", e);
        }
    }

    String read(String filename) throws IOException {
        InputStream is = getAssets().open(filename);
        byte[] buffer = new byte[is.available()];
        is.read(buffer);
        is.close();
        return new String(buffer);
    }

    public void marks() {
        final String b = n + "-";
        ArrayList<int[]> marks = new ArrayList<>();
        String[] names = new File(Fragment2.sdcard + "/Text/mode/").list();
        if (names != null) {
            for (String name : names) {
                String[] a = name.split("-");
                if (name.startsWith(b) && a.length == 3) {
                    marks.add(new int[]{Integer.parseInt(a[1]), Integer.parseInt(a[2])});
                }
            }
        }
        Collections.sort(marks, new Comparator<int[]>() {
            @Override
            public int compare(int[] x, int[] y) {
                return x[0] != y[0] ? x[0] - y[0] : x[1] - y[1];
            }
        });
        items = new CharSequence[marks.size()];
        for (int i = 0; i < items.length; i++) {
            int[] m = marks.get(i);
            items[i] = Html.fromHtml(m[0] + ":" + m[1] + " " + Fx.recall(m[0], m[1]));
        }
    }
}

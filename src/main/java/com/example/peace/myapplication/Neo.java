/*
 * Pages through one chapter of an asset text, one passage per page, and lets the user mark single
 * lines. onCreate reads the asset named by chapter plus "e.txt" and removes the "empty" asset's
 * text from it. It splits the result at blank lines into cell, whose length is the pager's page
 * count. counting and chapterload build the page-count table and the labels for the Go list. Each
 * page marks a line by an empty file under sdcard/Text/mode. The current page is saved per chapter
 * in the a2 preferences on onStop and restored in onCreate.
 */
package com.example.peace.myapplication;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Neo extends AppCompatActivity {

    private SectionsPagerAdapter mSectionsPagerAdapter;
    private static ViewPager mViewPager;
    /**
     * The number of passages in cell and the pager's page count; it stays 0 if preload fails.
     */
    int page;
    String rawText,empty;
    /**
     * Set by onCreate to the restored 1-based page, then overwritten by each created fragment with
     * its own 0-based index; n holds the same value as a string.
     */
    public static int number;
    public static String[] item;
    public static String n;
    /**
     * The chapter number as a string: it names the asset, keys the saved page and indexes count.
     */
    public static String chapter;
    public static String tt;
    public static String[] cell;
    String[] lesson;
    boolean isAllPermissionsGranted;
    String id = User.generateDeviceUUID(this);
    /**
     * Expected page counts indexed by chapter number, filled by counting.
     */
    public static int[] count;
    /**
     * The root folder under which the line-mark files are kept.
     */
    public static String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();

    public void onStop(){
        // Saving here keeps the current page when the activity comes back.
        super.onStop();
        Neo.this.save();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.neo);
        getWindow().setWindowAnimations( android.R.style.Animation_Toast );
        // Permissions are only requested here; loading goes on without waiting for the user's
        // answer.
        showPermissionsDialog();
        // emptywork must come before preload, which removes the empty text, and counting must come
        // before chapterload, which sizes lesson from count.
        emptywork();
        preload();
        counting();
        chapterload();
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mViewPager = findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });
        SharedPreferences pref = getSharedPreferences("a2",MODE_PRIVATE);
        // The saved page is a 1-based string keyed by chapter and defaults to "1", so a first run
        // opens at index 0.
        n = pref.getString(Neo.chapter, "1");
        number = Integer.parseInt(n);
        mViewPager.setCurrentItem(number-1);
    }

    public static class PlaceholderFragment extends Fragment {
        private static final String ARG_SECTION_NUMBER = "section_number";
        public PlaceholderFragment() {
        }

        /**
         * Section numbers are 1-based, because getItem passes position + 1.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_neo, container, false);
            // This page's 0-based passage index goes into the shared number and n, which every
            // newly created fragment overwrites.
            number = getArguments().getInt(ARG_SECTION_NUMBER)-1;
            n = Integer.toString(number);
            // Leading verse numbers are stripped and the passage is split into one sentence per
            // row.
            String[] aa = Fx.peace(Fx.denumber(cell[number])).split("\r\n");
            ListView lv = rootView.findViewById(R.id.lv);
            class Adapter extends BaseAdapter {
                String[] items = aa;
                //필수 메소드
                public int getCount() {
                    return items.length;
                }
                public Object getItem(int position) {
                    return items[position];
                }
                //컨버트 뷰를 적당한 뷰로 채우는 건 어댑터의 책임

                public View getView(int position, View convertView, ViewGroup parent) {
                    Context context = parent.getContext();
                    View v;
                    String text = items[position];
                    String msg = text.trim();
                    number = Integer.parseInt(n);
                    TextView textView;
                    LayoutInflater li = (LayoutInflater) context.getSystemService(  context.LAYOUT_INFLATER_SERVICE);
                    // The first row uses the you11 layout, and every later row uses you22.
                    if(position == 0){
                        v = li.inflate(R.layout.you11, parent, false);
                        textView = v.findViewById(R.id.textitem);
                        textView.setText(Html.fromHtml(msg));

                    }else {v = li.inflate(R.layout.you22, parent, false); textView = v.findViewById(R.id.textitem);textView.setText(Html.fromHtml(msg)); }
                    // Single-digit labels get two trailing spaces, so row 3 is labelled "3  ".
                    String label = Integer.toString(position+1);
                    if (label.length()==1){
                        label += "  ";
                    }
                    TextView t = v.findViewById(R.id.textView);
                    t.setText(label);
                    // Only the last row shows the top view.
                    if (position == items.length-1){
                        TextView t2 = v.findViewById(R.id.top);
                        t2.setVisibility(View.VISIBLE);
                    }
                    LinearLayout ll = v.findViewById(R.id.bubble);
                    // The row position is stored as the bubble's view id, so the click handler can
                    // tell which line was tapped.
                    ll.setId(position);
                    // a marked line is stored as an empty file named chapter-section-line
                    String section = Integer.toString(getArguments().getInt(ARG_SECTION_NUMBER));
                    String path = sdcard + "/Text/mode/";
                    // With chapter "3", section 12 and row index 4, the path ends in
                    // "/Text/mode/3-12-5".
                    String f = path + chapter + "-" + section + "-" +Integer.toString(position+1);
                    File mode = new File(f);
                    if (mode.exists() == true){
                        textView.setTextColor(Color.parseColor("#009966"));
                    }else{
                        textView.setTextColor(Color.parseColor("#000000"));
                    }

                    ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int tag = v.getId();
                            String section = Integer.toString(getArguments().getInt(ARG_SECTION_NUMBER));
                            String path = sdcard + "/Text/mode/";
                            File mode = new File(path);
                            // mkdirs creates the mark folder the first time a line is tapped.
                            mode.mkdirs();
                            String f2 = path + chapter + "-" + section + "-" + Integer.toString(tag+1);
                            File mode2 = new File(f2);
                            // A tap toggles the mark. An existing file is deleted and the line
                            // turns black; otherwise an empty file is written and, once it is,
                            // the line turns green.
                            if(mode2.exists() == true){
                                textView.setTextColor(Color.parseColor("#000000"));
                                mode2.delete();
                            }else{
                                try {
                                    FileOutputStream fos = new FileOutputStream(f2);
                                    fos.write("".getBytes());
                                    fos.close();
                                    textView.setTextColor(Color.parseColor("#009966"));
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The media scanner is told about the path after either toggle.
                            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri contentUri = Uri.parse("file://" + f2);
                            mediaScanIntent.setData(contentUri);
                            getActivity().sendBroadcast(mediaScanIntent);
                        }
                    });
                    return v;
                }
                @Override
                public long getItemId(int position) {
                    //해당 위치의 아이템과 연결 된 유일한 아이디 값
                    return position;
                }
            }
            Adapter adapter = new Adapter();
            lv.setAdapter(adapter);
            // The heading reads "Text chapter:section"; for chapter "0", each "0" in it is
            // replaced by "In".
            String c = "Text " + Neo.chapter+":"+Integer.toString(getArguments().getInt(ARG_SECTION_NUMBER));
            if (Neo.chapter.equals("0")){c = c.replace("0","In");}
            // The last expected page gets a yellow End. tag; for chapter 1, with a count of 107,
            // that is index 106.
            if(number == count[Integer.parseInt(Neo.chapter)] - 1){
                c += " <font color=yellow>End.</font>";}
            TextView tv = rootView.findViewById(R.id.tv);
            tv.setText(Html.fromHtml(c));
            // Half a second later the list is redrawn, and getView then checks each row's mark
            // file again.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    adapter.notifyDataSetChanged();
                }
            }, 500);

            return rootView;
        }
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Fragments are built on demand, each from its 1-based section number.
            return PlaceholderFragment.newInstance(position + 1);
        }

        @Override
        public int getCount() {
            // page is set by preload before the adapter is attached.
            return page;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void emptywork() {
        try {
            String filename = "empty";
            // The whole empty asset is read into empty, and preload later removes every occurrence
            // of it from the chapter text.
            InputStream is = getAssets().open(filename);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            empty = new String(buffer);
        } catch (IOException e) {
            Log.e("AssetDemo", "read file from Asset", e);
        }
    }

    public void preload(){
        try {
            String filename = chapter+"e.txt";
            InputStream is = getAssets().open(filename);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            rawText = new String(buffer);
            // After empty is removed and spaces are halved three times, a line holding only a
            // space is closed up, so it counts as a blank line between passages.
            rawText = rawText.replace(empty, ""); rawText = rawText.replace("  ", " ");rawText = rawText.replace("  ", " ");rawText = rawText.replace("  ", " ");rawText = rawText.replace("\r\n \r\n", "\r\n\r\n");
            // A blank line ends a passage, so "a\r\n\r\nb" gives two pages.
            cell = rawText.split("\r\n\r\n");
            page = cell.length;
        }
        catch (IOException e) {
            Log.e("AssetDemo", "read file from Asset", e);
        }
    }

    public void save(){
        // The page is stored 1-based, matching the restore in onCreate; commit writes it before
        // returning.
        String a = Integer.toString(mViewPager.getCurrentItem()+1);
        SharedPreferences pref = getSharedPreferences("a2",MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(Neo.chapter, a);
        editor.commit();
    }

    public void chapterload(){
        // lesson holds the labels "1" up to count[chapter], one for each expected page.
        lesson = new String[count[Integer.parseInt(Neo.chapter)]];
        for ( int i = 0; i <= count[Integer.parseInt(Neo.chapter)]-1; i ++){
            lesson[i] = Integer.toString(i+1);
        }
    }

    class Adapter3 extends BaseAdapter {
        /**
         * items is taken from lesson when the adapter is built, so chapterload must already have
         * run.
         */
        String[] items = lesson;
        //필수 메소드
        public int getCount() {
            return items.length;
        }
        public Object getItem(int position) {
            return items[position];
        }
        //컨버트 뷰를 적당한 뷰로 채우는 건 어댑터의 책임
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            String text = items[position];
            String msg = text.trim();
            LayoutInflater li = (LayoutInflater) context.getSystemService(  context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on every call, showing the page number label.
            View v = li.inflate(R.layout.find, parent, false);
            TextView textView = v.findViewById(R.id.white);
            textView.setText(msg);
            return v;
        }
        @Override
        public long getItemId(int position) {
            //해당 위치의 아이템과 연결 된 유일한 아이디 값
            return position;
        }
    }

    public void fly(View view) {
        final View dialogView = View.inflate(Neo.this, R.layout.expand, null);
        ListView listView = dialogView.findViewById(R.id.listView2);
        Adapter3 adapter = new Adapter3();
        listView.setAdapter(adapter);
        // Opens the list at the row of the page shown.
        listView.setSelection(mViewPager.getCurrentItem());
        AlertDialog.Builder dlg = new AlertDialog.Builder(Neo.this, AlertDialog.THEME_HOLO_LIGHT);
        dlg.setTitle("Go").setView(dialogView).setPositiveButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).create();
        // The shown dialog is kept so that a pick in the list can dismiss it.
        final DialogInterface dialog = dlg.show();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position equals the page index, because the labels run 1 to N in order.
                mViewPager.setCurrentItem(position);
                dialog.dismiss();
            }
        });
    }

    public void showPermissionsDialog() {
        // Below API 23, permissions are granted at install time, so the flag is set directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int writeExternalPermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int accountPermission = checkSelfPermission(Manifest.permission.GET_ACCOUNTS);
            if (writeExternalPermission == PackageManager.PERMISSION_GRANTED && accountPermission == PackageManager.PERMISSION_GRANTED) {
                isAllPermissionsGranted=true;
            } else {
                // Request code 1000 is matched in onRequestPermissionsResult.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.GET_ACCOUNTS}, 1000);
            }
        } else {
            isAllPermissionsGranted = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The flag turns true only when every result is granted; an empty result, as when the
        // request is interrupted, leaves it as it was.
        if ( requestCode == 1000 && grantResults.length > 0 ) {
            boolean isPermitted = true;
            for ( int i = 0 ; i < grantResults.length ; i++ ) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    isPermitted = false;
                }
            }
            if ( isPermitted ) {
                isAllPermissionsGranted = true;
            }
        }
    }

    public void counting(){
        // The index is the chapter number, 0 to 31, and each value is that chapter's expected page
        // count, read by the fragment heading and by chapterload.
        count = new int[32];
        count[0] = 5;  count[1] = 107; count[2] = 111; count[3] = 80;  count[4] = 106; count[5] = 96;  count[6] = 95;  count[7] = 113;
        count[8] = 119; count[9] = 106; count[10] = 90; count[11] = 99; count[12] = 76; count[13] = 92; count[14] = 75;  count[15] = 112;
        count[16] = 81; count[17] = 79; count[18] = 98; count[19] = 110;count[20] = 77; count[21] = 90; count[22] = 65; count[23] = 55;
        count[24] = 72; count[25] = 88; count[26] = 91; count[27] = 90; count[28] = 66; count[29] = 70; count[30] = 94; count[31] = 97;
    }

}

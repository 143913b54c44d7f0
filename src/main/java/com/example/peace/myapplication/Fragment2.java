package com.example.peace.myapplication;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

/**
 * Same lesson list as Fragment1, with each title followed by the number of saved files for that
 * lesson. A tap opens Review only when that number is not zero.
 */
public class Fragment2 extends Fragment {
    public static String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
    Adapter adapter;
    ViewGroup root;
    String[] lesson;
    public static int table = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = (ViewGroup)inflater.inflate(R.layout.fragment2,container,false);

        loading();
        listactivity();
        buttonset1();

        return root;
    }

    // Number of saved files in /Text/mode/ whose names start with "<index>-"
    public static String getcount(int index) {
        final String b = Integer.toString(index);
        // listFiles() returns null when the folder is missing or unreadable, and .length then
        // throws. Every caller wraps this in try/catch.
        String path = sdcard + "/Text/mode/";
        int count = new File(path).listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                String searchString = file.getName().toLowerCase(Locale.US);
                // The trailing "-" stops index 1 from counting files for 10 to 19. For example,
                // "1-a" counts for 1 but "12-b" does not.
                if(searchString.startsWith(b + "-"))
                    return true;
                else
                    return false;
            }
        }).length;

        // Returned as text, so callers compare against "0" and not 0.
        return Integer.toString(count);
    }

    public void buttonset1() {
        ImageButton btn_after = root.findViewById(R.id.imageButton6);
        btn_after.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // loading() must come first because the new adapter built by listactivity() copies
                // the array reference when it is created.
                loading();
                listactivity();
                Toast.makeText(getActivity(), "Refresh", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void loading() {
        lesson=new String[32];

        lesson[0] = "0. Introduction";
        lesson[1] = "1. Introduction to Miracles";
        lesson[2] = "2. The Illusion of Separation";
        lesson[3] = "3. Retraining the Mind";
        lesson[4] = "4. The Root of All Evil";
        lesson[5] = "5. Healing and Wholeness";
        lesson[6] = "6. Attack and Fear";
        lesson[7] = "7. The Consistency of the Kingdom";
        lesson[8] = "8. The Journey Back";
        lesson[9] = "9. The Correction of Error";
        lesson[10] = "10. God and the Ego";
        lesson[11] = "11. God's Plan For Salvation";
        lesson[12] = "12. The Problem of Guilt";
        lesson[13] = "13. From Perception to Knowledge";
        lesson[14] = "14. Bringing Illusions to Truth";
        lesson[15] = "15. The Purpose of Time";
        lesson[16] = "16. The Forgiveness of Illusions";
        lesson[17] = "17. Forgiveness and Healing";
        lesson[18] = "18. The Dream and the Reality";
        lesson[19] = "19. Beyond the Body";
        lesson[20] = "20. The Promise of the Resurrection";
        lesson[21] = "21. The Inner Picture";
        lesson[22] = "22. Salvation and the Holy Relationship";
        lesson[23] = "23. The War Against Yourself";
        lesson[24] = "24. Specialness and Separation";
        lesson[25] = "25. The Remedy";
        lesson[26] = "26. The Transition";
        lesson[27] = "27. The Body and the Dream";
        lesson[28] = "28. The Undoing of Fear";
        lesson[29] = "29. The Awakening";
        lesson[30] = "30. The New Beginning";
        lesson[31] = "31. The Simplicity of Salvation";

        for(int i=0; i<=31;i++){
            try {
            if (!getcount(i).equals("0")) {
                // For example, a count of 3 appends a bold "[3]" after the title.
                lesson[i] += " <font color=#00aa99><b>["+getcount(i)+"]</b>";
            }}
            catch (Exception e) {
                // Every index reads the same folder, so one failure means all of them would fail.
                // The remaining titles are left without counts.
                break;
            }
        }

    }

    public void listactivity() {
        ListView list = root.findViewById(R.id.listView2);

        adapter = new Adapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Set before the count check, so it changes even when Review is not opened.
                Review.n = position;

                try {
                // Taps on lessons with no files, or when the folder cannot be read, do nothing.
                if (!getcount(position).equals("0")) {
                Intent intent2 = new Intent(getActivity().getApplicationContext(), Review.class);
                startActivity(intent2);
                }}
                catch (Exception e) {

                }

            }
        });
    }



    class Adapter extends BaseAdapter {
        String[] items = lesson;

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            String item = items[position].trim();

            // Still matches when a count suffix follows, since "0. Introduction" stays a leading
            // substring.
            item = item.replace("0. Introduction", "Introduction");

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.info, parent, false);

            TextView name = convertView.findViewById(R.id.white);
            name.setText(Html.fromHtml(item));

            return convertView;
        }

    }

}

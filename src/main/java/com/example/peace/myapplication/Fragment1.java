package com.example.peace.myapplication;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Lists lessons 0 to 31. Tapping a row stores its index in table, gives its number and title to
 * Neo and Viewer, starts Viewer when the switch is on and Neo when it is off, and saves the index
 * under "table" in preferences "b2". The switch state is kept under "switch" in preferences "ss".
 */
public class Fragment1 extends Fragment {
    Adapter adapter;
    ViewGroup root;
    String[] lesson;
    /**
     * Static, so the highlighted row and scroll position outlast a recreated fragment in the same
     * process. It is written to "b2" and read back by MainActivity at start.
     */
    public static int table = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = (ViewGroup)inflater.inflate(R.layout.fragment1,container,false);
        TextView tt = root.findViewById(R.id.textView5);
        String text = "<font color=#ff0000>A</font> <font color=#ff5200>C</font><font color=#ffa500>o</font><font color=#ffff00>u</font><font color=#acff00>r</font><font color=#59ff00>s</font><font color=#00ff00>e</font> <font color=#00ff52>i</font><font color=#00ffa5>n</font> <font color=#00ffff>M</font><font color=#00acff>i</font><font color=#0059ff>r</font><font color=#0000ff>a</font><font color=#5200ff>c</font><font color=#ac00ff>l</font><font color=#ff00ff>e</font><font color=#ff00ac>s</font>";
        tt.setText(Html.fromHtml(text));

        final Switch sw = root.findViewById(R.id.sw);
        sw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences sharedPref = getActivity().getSharedPreferences("ss", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = sharedPref.edit();
                // By the time onClick runs the switch has already toggled, so this saves the new
                // state. commit() writes synchronously.
                edit.putBoolean("switch", sw.isChecked());
                edit.commit();
            }
        });

        SharedPreferences sharedPref = getActivity().getSharedPreferences("ss", Context.MODE_PRIVATE);
        // Runs after the listener is attached. setChecked does not fire an OnClickListener, so
        // restoring does not write the value back. It defaults to false if nothing was saved.
        sw.setChecked(sharedPref.getBoolean("switch", false));

        loading();
        listactivity();
        return root;
    }

    public void loading() {
        // The list position is used directly as the lesson index, so the size must match indexes 0
        // to 31.
        lesson=new String[32];
        for(int i=0; i<=31;i++){
            lesson[i] = Integer.toString(i);
        }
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
    }

    public void listactivity() {
        ListView list = root.findViewById(R.id.listView2);

        adapter = new Adapter();
        list.setAdapter(adapter);
        // Puts the chosen row two rows below the top. For example, table 10 scrolls row 8 to the
        // top.
        list.setSelection(table-2);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Set before notifyDataSetChanged() so the highlight moves to the tapped row.
                table = position;

                // Row position doubles as the chapter number, for example position 7 gives "7".
                // These are set before Neo is started.
                Neo.chapter = Integer.toString(position);
                Viewer.chapter = Integer.toString(position);

                Neo.tt = lesson[position];
                Viewer.tt = lesson[position];

                boolean viewer = getActivity().getSharedPreferences("ss", Context.MODE_PRIVATE).getBoolean("switch", false);
                Intent intent2 = new Intent(getActivity().getApplicationContext(), viewer ? Viewer.class : Neo.class);
                startActivity(intent2);
                adapter.notifyDataSetChanged();

                SharedPreferences sharedPref = getActivity().getSharedPreferences("b2", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = sharedPref.edit();
                edit.putInt("table", table);
                edit.commit();

            }
        });
    }

    class Adapter extends BaseAdapter {
        /**
         * Takes the array reference when the adapter is built, so loading() must run before
         * listactivity(). Otherwise items is null and getCount() throws.
         */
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

            // Only the introduction loses its "0. " prefix in the list. Other titles keep their
            // numbers.
            item = item.replace("0. Introduction", "Introduction");

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A fresh row is inflated on every call and convertView is ignored. A highlight
            // background therefore never carries over to another row, so no else branch is needed.
            convertView = inflater.inflate(R.layout.info, parent, false);

            TextView white = convertView.findViewById(R.id.white);
            white.setText(Html.fromHtml(item));

            if (position == table) {
                white.setBackgroundResource(R.drawable.round2);
            }

            return convertView;
        }

    }

}

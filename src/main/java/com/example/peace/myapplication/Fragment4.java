package com.example.peace.myapplication;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.io.InputStream;

public class Fragment4 extends Fragment {
    ViewGroup root;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = (ViewGroup) inflater.inflate(R.layout.fragment4, container, false);
        load();
        return root;
    }

    public void load(){
        InputStream is = null;
        int size;
        byte[] buffer;
        try {
            is = getActivity().getAssets().open("copyright.txt");
            // The buffer is sized from available() and filled by one read, so the asset text is
            // taken in a single pass.
            size = is.available();
            buffer = new byte[size];
            is.read(buffer);
            is.close();
            String msg = new String(buffer);
            // Each "  " to " " pass roughly halves a run of spaces, so three passes bring a run of
            // up to eight spaces (8, 4, 2, 1) down to one.
            msg = msg.replace("\r\n", " ").replace("  ", " ").replace("  ", " ").replace("  ", " ");
            msg = msg.replace("Society ", "Society\r\n\r\n");
            TextView id = root.findViewById(R.id.copyright);
            id.setText(msg);
        } catch (IOException e) {
            return ;
        }
    }
}

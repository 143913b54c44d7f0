/*
 * Shows one selected image together with its passage. show reads the selection that Fx holds,
 * picks the image name a and the text msg, and starts ImageDown to fetch the picture off the main
 * thread. listactivity then lists msg's CRLF-separated lines and scrolls to the line encoded in a.
 * onPostExecute puts the same bitmap into two image views, click1 and click2 switch between the
 * verti and horizon layouts, and read ends the activity.
 */
package com.example.peace.myapplication;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.Calendar;

public class Image extends Activity {
    Adapter adapter;
    Bitmap bmImg;
    String a;
    /**
     * The separator used to split msg into list rows.
     */
    String line = "\r\n";
    String msg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.img);
        getWindow().setWindowAnimations( android.R.style.Animation_Toast );
        // show has to run first, because it sets a and msg, which listactivity and the Adapter's
        // construction read.
        show();
        listactivity();
    }

    public void listactivity() {
        ListView lv = findViewById(R.id.listView);
        adapter = new Adapter();
        lv.setAdapter(adapter);
        // a, the chosen image's name, has three "-"-separated parts, and the third, with any " (2)"
        // suffix removed, is a 1-based line number. "3-12-5" selects the fifth row.
        lv.setSelection(Integer.parseInt(a.split("-")[2].replace(" (2)", ""))-1);
    }

    public void show(){
        // Fx.url is dash-separated, and its first two parts make the heading, so "3-12-5" shows
        // "Text 3:12".
        String[] aa = Fx.url.split("-");
        String c = "Text "+ aa[0]+":"+ aa[1];
        a = Fx.url;
        msg = Fx.msg;
        TextView tv = findViewById(R.id.tv);
        tv.setText(c);
        // When url2 is empty, the first image and message set above are used unchanged.
        if (Fx.url2.equals("")){

        }else{
            // with a second image available, pick one by the parity of the current second
            Calendar cal = Calendar.getInstance();
            int second = cal.get(Calendar.SECOND);
            if ( second % 2 == 0 ){a = Fx.url; msg = Fx.msg; tv.setText(c+" "+ URLDecoder.decode("%F0%9F%92%95"));}else{a = Fx.url2+" (2)"; msg = Fx.msg2; tv.setText(c+" "+URLDecoder.decode("%F0%9F%92%95"));}
            // url2 is cleared, so the next opening uses the first image unless a new second one
            // has been stored.
            Fx.url2 = ""; }
        ImageDown imageDown = new ImageDown();
        // The folder comes from the first part of Fx.url, while the file name is a, which may
        // carry the " (2)" suffix of the second image.
        imageDown.execute("https://images.example/t/"+Fx.url.split("-")[0]+"/"+ a +".jpg");
    }

    public void click1(View view) {
        // Hides the verti layout and shows horizon; click2 does the reverse.
        RelativeLayout ll = findViewById(R.id.verti);
        ll.setVisibility(View.INVISIBLE);
        RelativeLayout ll2 = findViewById(R.id.horizon);
        ll2.setVisibility(View.VISIBLE);
    }

    public void click2(View view){
        RelativeLayout ll = findViewById(R.id.verti);
        ll.setVisibility(View.VISIBLE);
        RelativeLayout ll2 = findViewById(R.id.horizon);
        ll2.setVisibility(View.INVISIBLE);
    }

    public void read(View view){
        finish();
    }

    private class ImageDown extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... urls) {
            // Any connection or decoding exception is printed, and the method then returns a null
            // bitmap.
            String urldisplay = urls[0];
            Bitmap bitmap = null;
            try{
                URL url = new URL(urldisplay);
                URLConnection conn = url.openConnection();
                conn.connect();
                BufferedInputStream bis = new BufferedInputStream(conn.getInputStream());
                bitmap = BitmapFactory.decodeStream(bis);
                bis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }
        protected void onPostExecute(Bitmap result) {
            try {
                // With a null bitmap, both image views keep whatever they showed before.
                if (result != null) {
                    bmImg = result;
                    ImageView imageView = findViewById(R.id.imageView);
                    imageView.setImageBitmap(bmImg);
                    ImageView imageView2 = findViewById(R.id.imageView2);
                    imageView2.setImageBitmap(bmImg);
                    super.onPostExecute(result);
                } else {
                    super.onPostExecute(result);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class Adapter extends BaseAdapter {
        /**
         * The split happens when the adapter is built, so msg must already hold the chosen
         * message.
         */
        String[] items = msg.split(line);

        @Override
        //필수 메소드
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        //컨버트 뷰를 적당한 뷰로 채우는 건 어댑터의 책임
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, and the trimmed line is rendered as HTML.
            Context context = parent.getContext();
            String text = items[position];
            String msg = text.trim();
            LayoutInflater li = (LayoutInflater) context.getSystemService( context.LAYOUT_INFLATER_SERVICE);
            View v = li.inflate(R.layout.msg, parent, false);
            TextView textView = v.findViewById(R.id.white);
            textView.setText(Html.fromHtml(msg));
            return v;

        }

        @Override
        public long getItemId(int position) {
            //해당 위치의 아이템과 연결 된 유일한 아이디 값
            return position;
        }
    }


}

/*
 * Shows a chapter of bundled text one passage at a time, letting the reader step back and forward,
 * jump to a passage from a list, copy lines, open linked images and toggle per-line markers.
 * onCreate restores the passage number saved for the static chapter key, preload splits the
 * chapter asset into passages, and load renders the current passage into two lists through
 * adapters that copy whichever arrays exist when they are built. The static strings n and m carry
 * the current passage number, and every navigation path sets both, reloads, saves to preferences
 * and refreshes the header, in that order. Line markers are empty files under external storage
 * whose presence colours a row. onStart and onStop each load a status request carrying the device
 * id when a network is up.
 */
package com.example.peace.myapplication;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.Timer;
import java.util.TimerTask;

public class Viewer extends Activity{

    /**
     * chapter is the chapter key and is read by onCreate before anything here assigns it, so it
     * must be set before the activity starts; tt is the title line, n the current passage number
     * as text, and m mirrors n for building asset and marker file names.
     */
    public static String chapter,tt,n,m;
    /**
     * Integer form of n, refreshed by loading, prev and each Adapter row; day compares it with
     * count to flag the last passage.
     */
    public static int number;
    /**
     * rawText holds the whole chapter text during preload; empty holds the asset text that preload
     * strips out of it.
     */
    String rawText,empty;
    /**
     * Passages of the current chapter, split on blank lines; passage n is cell[n-1].
     */
    public static String[] cell;
    /**
     * Passage totals per chapter index, filled by counting and indexed by the parsed chapter, so a
     * chapter outside 0 to 31 throws.
     */
    int [] count;
    @Override
    public void onStart() {
        super.onStart();
        // Schedules the delayed status call with login flag 3.
        login3();
    }
    @Override
    public void onStop() {
        super.onStop();
        // Sends the status call with login flag 1 at once when leaving the foreground.
        login1();
    }

    /**
     * Computed in a field initializer, so it runs when the activity object is constructed, before
     * onCreate.
     */
    String id=User.generateDeviceUUID(this);
    /**
     * Root of shared external storage; marker files live in its Text folder.
     */
    String sdcard= Environment.getExternalStorageDirectory().getAbsolutePath();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewer);
        getWindow().setWindowAnimations(android.R.style.Animation_Toast);
        // Must run before preload, which removes this text from the chapter.
        emptywork();
        SharedPreferences prefs1 = getSharedPreferences("a2",MODE_PRIVATE);
        // Restores the passage last saved for this chapter in preferences file a2, defaulting to
        // the first passage.
        n = prefs1.getString(chapter, "1");
        // count must exist before day and the navigation methods index into it.
        counting();
        m=n;
        preload();
        load();
        day();
        entitle();
    }
    /**
     * Drops the first space-separated word of tt and rebuilds the rest with a space after each
     * word, so "3 The Long Road" becomes "The Long Road "; a one-word title gives an empty string.
     */
    public void entitle() {
        String []words=tt.split(" ");
        String title="";
        for(int i=1;i<=words.length-1;i++)
        {
            title=title+words[i]+" ";
        }
        TextView text = findViewById(R.id.title);
        text.setText(Html.fromHtml(title));
    }
    /**
     * Swaps visibility between the main reading layout and the menu layout and switches the button
     * icon to match, deciding from the menu's current visibility.
     */
    public void smile(View v)
    {
        RelativeLayout linear1 = findViewById(R.id.main);
        RelativeLayout linear2 = findViewById(R.id.menu);
        ImageButton smile=findViewById(R.id.imageButton6);
        if(linear2.getVisibility()==View.INVISIBLE) {
            linear1.setVisibility(View.INVISIBLE);
            linear2.setVisibility(View.VISIBLE);
            smile.setImageResource(R.drawable.window2);
        }
        else {
            linear1.setVisibility(View.VISIBLE);
            linear2.setVisibility(View.INVISIBLE);
            smile.setImageResource(R.drawable.window1);
        }
    }
    /**
     * Opens the Image activity only while a network connection is active or coming up; otherwise
     * the tap does nothing.
     */
    public void show() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();

        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            Intent intent = new Intent(getApplicationContext(), Image.class);
            startActivity(intent);
        }
    }
    /**
     * Click handlers taking a View; click3 must build lesson before find, because Adapter3 copies
     * it when constructed.
     */
    public void click1(View v) { prev(); }
    public void click2(View v) { next(); }
    public void click3(View v) { chapterload();find();}
    /**
     * Reads the whole empty asset into a string, sizing the buffer from available() and reading
     * once; on failure empty stays null.
     */
    public void emptywork() {
        try {
            InputStream is = getAssets().open("empty");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            empty = new String(buffer);
        } catch (IOException e) {
            Log.e("AssetDemo", "read file from Asset", e);
        }
    }
    String text1;
    /**
     * Loads the asset named chapter plus e.txt and normalises it before splitting it into
     * passages.
     */
    public void preload() {
        try {
            InputStream is = getAssets().open(chapter+"e.txt");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            rawText = new String(buffer);
            rawText = rawText.replace(empty, "");
            // Each of the three passes turns double spaces into single ones, so runs of up to
            // eight spaces end as one: six spaces become three, then two, then one.
            rawText = rawText.replace("  ", " ");
            rawText = rawText.replace("  ", " ");
            rawText = rawText.replace("  ", " ");
            // Separator lines holding only a space become true blank lines so the split below
            // still divides passages there.
            rawText = rawText.replace("\r\n \r\n", "\r\n\r\n");
            cell = rawText.split("\r\n\r\n");
        } catch (IOException e) {
            Log.e("AssetDemo", "read file from Asset", e);
        }
    }
    /**
     * Parses n, passes passage n through Fx.denumber then Fx.peace, and adds a line break after
     * each period followed by a closing quote so quoted sentences become separate lines for
     * change; an n that is not a number or lies outside 1 to cell.length throws here.
     */
    public void loading() {
        number = Integer.parseInt(n);
        text1=Fx.peace(Fx.denumber(cell[number-1]));
        text1=text1.replace(".\"",".\"\r\n");
        TextView text = findViewById(R.id.page);
        // Shows position as current over total, such as 12/40.
        text.setText(n+"/"+cell.length);
    }

    /**
     * Persists n under the chapter key in preferences a2, the same entry onCreate reads; commit
     * writes synchronously.
     */
    public void save() {
        SharedPreferences prefs2 = getSharedPreferences("a2",MODE_PRIVATE);
        SharedPreferences.Editor editor2 = prefs2.edit();
        editor2.putString(chapter, n);
        editor2.commit();
    }

    /**
     * Builds the HTML header from Text, the chapter and the passage, such as "Text 3:12"; chapter
     * 0 shows In in place of its zero, and when number equals the chapter's total a yellow End. is
     * appended.
     */
    public void day() {
        String e="Text"+" "+chapter+":"+n;
        if(chapter.equals("0"))
            e=e.replace("0","In");
        if(number==count[Integer.parseInt(chapter)]) {
            e=e+" "+"<font color=yellow>"+"End."+"</font>";
        }
        TextView text = findViewById(R.id.tv);
        text.setText(Html.fromHtml(e));
    }
    String itemE[],itemS[];
    /**
     * Splits the rendered passage into lines for the main list and builds a separate array for the
     * English list.
     */
    public void change() {
        itemE=text1.split("\r\n");
        // Every line break is replaced before the split, so the split finds no separator and itemS
        // holds the whole passage as one row.
        String joined=text1.replace("\r\n"," ");
        itemS=joined.split("\r\n\r\n");
        // Both adapters copy their arrays at construction, so itemE and itemS must be assigned
        // before these calls build them.
        listactivity();
        translate();
    }
    /**
     * Order matters: loading sets text1, which change then splits.
     */
    public void load(){
        loading();
        change();
    }

    public void listactivity() {
        ListView listView = findViewById(R.id.listView);
        adapter = new Adapter();
        listView.setAdapter(adapter);
    }
    Adapter adapter;
    /**
     * Row views carry their position as id, set in Adapter.getView, so position recovers the line
     * index; asset names follow chapter-m-line, so chapter 3, passage 12, first line gives
     * img/3/3-12-1.txt.
     */
    public void bird(View v) {
        int position=v.getId();
        try{
            // The second-image asset sets Fx.url2 and Fx.msg2 when present and clears both to
            // empty when missing, so values from an earlier line do not linger.
            InputStream is = getAssets().open("img/"+chapter+"/"+chapter+"-"+m+"-"+Integer.toString(position+1)+" (2).txt");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            Fx.url2=chapter+"-"+m+"-"+Integer.toString(position+1);
            Fx.msg2=text1;
        } catch(IOException e) {
            Fx.url2="";
            Fx.msg2="";
        }
        try{
            // When the main image asset exists, Fx.url and Fx.msg are set before show opens the
            // image screen; a missing asset leaves them unchanged and opens nothing.
            InputStream is = getAssets().open("img/"+chapter+"/"+chapter+"-"+m+"-"+Integer.toString(position+1)+".txt");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            Fx.url=chapter+"-"+m+"-"+Integer.toString(position+1);
            Fx.msg=text1;
            show();
        } catch(IOException e) {
        }
    }
    /**
     * Toggles a marker for the tapped line: an empty file named chapter-m-line in the Text folder
     * is deleted if present and created if absent.
     */
    public void bubble(View v) {

        showPermissionsDialog();

        int position = v.getId();
        String path = sdcard + "/Text/";
        File file = new File(path);

        file.mkdirs();
        String path1 = path +chapter+"-"+m+"-"+Integer.toString(position+1);
        File file1 = new File(path1);        // 파일 또는 폴더를 대표하는 객체를 만든다.
        if (file1.exists() == true) {
            file1.delete();
        } else {
            try {
                FileOutputStream fos = new FileOutputStream(path1, false);
                fos.write("".getBytes());
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Asks the media scanner to index the changed path, then redraws rows so Adapter.getView
        // checks the marker files again and recolours them.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.parse("file://" + path1));
        sendBroadcast(intent);
        adapter.notifyDataSetChanged();
    }

    /**
     * Fills lesson with the labels 1 through the chapter's total, such as 1 to 40 for a 40-passage
     * chapter, for the jump list.
     */
    public void chapterload() {
        int k=Integer.parseInt(chapter);
        lesson=new String[count[k]];
        for(int i=0;i<=count[k]-1;i++) {
            lesson[i]= Integer.toString(i+1);
        }
    }
    String []lesson;
    /**
     * Binds the English list to a new AdapterE and copies a long-pressed row to the clipboard
     * after removing bold tags and turning &nbsp; into spaces; returning false leaves the long
     * press unconsumed.
     */
    public void translate() {
        ListView lv = findViewById(R.id.english);
        lv.setAdapter(new AdapterE());
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long l) {
                String text=parent.getItemAtPosition(position).toString();
                text=text.replace("<b>","");
                text=text.replace("</b>","");
                text=text.replace("&nbsp;"," ");

                ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(text);
                Toast msg = Toast.makeText(getApplicationContext(), "Copied", Toast.LENGTH_SHORT);
                msg.show();
                return false;
            }
        });
    }
    /**
     * Shows a dialog listing every passage number, scrolled to the current one; choosing an entry
     * sets n and m, reloads, saves, refreshes the header and closes the dialog, while Close has an
     * empty listener and the dialog dismisses itself.
     */
    public void find() {
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.expand, null);
        final ListView lv = dialogView.findViewById(R.id.listView2);
        lv.setAdapter(new Adapter3());
        // List rows are zero-based while n is one-based.
        lv.setSelection(Integer.parseInt(n)-1);

        AlertDialog.Builder alert = new AlertDialog.Builder(this,android.app.AlertDialog.THEME_HOLO_LIGHT);
        alert.setTitle("Go").setView(dialogView);
                alert.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                alert.create();

        // popup is kept so the item listener can dismiss it.
        final AlertDialog popup = alert.show();

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                n=Integer.toString(position+1);
                m=n;
                load();
                save();
                day();
                popup.dismiss();
            }
        });
    }
    /**
     * Jump-list rows; copies lesson when built, so chapterload must run first.
     */
    class Adapter3 extends BaseAdapter {
        String items[]=lesson;
        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int i) {
            return items[i];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final Context c=viewGroup.getContext();
            String item=items[i].trim();

            LayoutInflater inflater=(LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View linearLayout=inflater.inflate(R.layout.find,viewGroup,false);

            TextView text1 =linearLayout.findViewById(R.id.white);
            text1.setText(item);

            return linearLayout;
        }
    }

    /**
     * English-list rows, drawn as dark plain text with surrounding whitespace trimmed.
     */
    class AdapterE extends BaseAdapter {
        String items[]=itemS;
        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int i) {
            return items[i];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            final Context c=viewGroup.getContext();
            String item=items[i].trim();

            LayoutInflater inflater=(LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View linearLayout=inflater.inflate(R.layout.item,viewGroup,false);

            TextView textView=linearLayout.findViewById(R.id.white);
            textView.setTextColor(Color.parseColor("#202020"));
            textView.setText(item);
            return linearLayout;
        }
    }

    /**
     * Steps back one passage but not below 1; a parse failure is swallowed and leaves n unchanged,
     * and the reload, save and header refresh still run.
     */
    public void prev() {
        try {
            number = Integer.parseInt(n);
            if(number>1) number--;
            n = Integer.toString(number);
        }
        catch (Exception e) {
        }
        m=n;
        load();
        save();
        day();
    }
    /**
     * Steps forward only while below the chapter's total from count, so the last passage stays
     * put; the local number hides the static field, which load refreshes afterwards.
     */
    public void next() {
        try {
            int number = Integer.parseInt(n);
            int chapterNumber=Integer.parseInt(chapter);
            if(number<count[chapterNumber])
                number++;
            n = Integer.toString(number);
        }
        catch (Exception e) {
        }
        m=n;
        load();
        save();
        day();
    }
    /**
     * Main-list rows, one per line of the passage; copies itemE when built.
     */
    class Adapter extends BaseAdapter {
        String items[]=itemE;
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
            final Context c=parent.getContext();
            String item=items[position].trim();
            // Refreshes the static number from n on every row draw.
            number=Integer.parseInt(n);
            LayoutInflater inflater=(LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View linearLayout;
            TextView textView;
            // The first line uses layout you1 and, when it has an image asset, a different frame
            // and icon with its bubble hidden; every other line uses you2.
            if(position==0) {
                linearLayout=inflater.inflate(R.layout.you1,parent,false);
                textView=linearLayout.findViewById(R.id.textitem);
                textView.setText(Html.fromHtml(item));
                LinearLayout bird=linearLayout.findViewById(R.id.bird);
                bird.setVisibility(View.GONE);
                // Opening the asset only tests that it exists; the image section stays GONE when
                // it is missing.
                try{
                    InputStream is = getAssets().open("img/"+chapter+"/"+chapter+"-"+m+"-"+Integer.toString(position+1)+".txt");
                    is.close();
                    bird.setVisibility(View.VISIBLE);
                    LinearLayout linear3=linearLayout.findViewById(R.id.linear3);
                    linear3.setBackgroundResource(R.drawable.frame4);
                    ImageView frame=linearLayout.findViewById(R.id.imageView3);
                    frame.setImageResource(R.drawable.you2);
                    ImageView bubble=linearLayout.findViewById(R.id.imageView2);
                    bubble.setVisibility(View.INVISIBLE);
                } catch(IOException e) {
                }
            }
            else {
                linearLayout=inflater.inflate(R.layout.you2,parent,false);
                textView=linearLayout.findViewById(R.id.textitem);
                textView.setText(Html.fromHtml(item));
                LinearLayout bird=linearLayout.findViewById(R.id.bird);
                bird.setVisibility(View.GONE);
                try{
                    InputStream is = getAssets().open("img/"+chapter+"/"+chapter+"-"+m+"-"+Integer.toString(position+1)+".txt");
                    is.close();
                    bird.setVisibility(View.VISIBLE);
                    LinearLayout linear3=linearLayout.findViewById(R.id.linear3);
                    linear3.setBackgroundResource(R.drawable.frame4);
                } catch(IOException e) {
                }
            }
            // One-digit labels get two trailing spaces, so 7 becomes "7  ".
            String label=Integer.toString(position+1);
            if(label.length()==1) label=label+"  ";
            TextView img=linearLayout.findViewById(R.id.textitem3);
            String e=URLDecoder.decode("%F0%9F%90%A6");
            img.setText(e);

            TextView textView2=linearLayout.findViewById(R.id.textView);
            textView2.setText(label);
            TextView textView3=linearLayout.findViewById(R.id.textView3);
            textView3.setText(label);
            // Only the last line shows the top element.
            if(position==items.length-1) {
                TextView top=linearLayout.findViewById(R.id.top);
                top.setVisibility(View.VISIBLE);
            }

            LinearLayout bird=linearLayout.findViewById(R.id.bird);
            LinearLayout bubble=linearLayout.findViewById(R.id.bubble);
            // The position is stored as the view id so bird and bubble can read the line index
            // back through getId.
            bird.setId(position);
            bubble.setId(position);

            String path = sdcard + "/Text/";
            String path1 =path+chapter+"-"+m+"-"+Integer.toString(position+1);
            File file = new File(path1);
            // Lines marked by bubble are drawn orange.
            if(file.exists() == true)
                textView.setTextColor(Color.parseColor("#ff8800"));

            return linearLayout;
        }


    }
    /**
     * Waits one second on a daemon Timer, then posts to a Handler created here on the calling
     * thread, so the network check and WebView creation run on that thread instead of the timer
     * thread; when online it loads the status request with the device id and login flag 3.
     */
    public void login3() {
        final Handler handle = new Handler();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                handle.post(new Runnable() {
                    public void run() {
                        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();

                        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
                            String url="http://reader.example/e/login.php?id="+id+"&login="+"3";
                            WebView mWebView=new WebView(Viewer.this);
                            mWebView.loadUrl(url);
                        }
                    }
                });
            }
        };
        new Timer(true).schedule(task, 1000);
    }
    /**
     * Same status request as login3 but with login flag 1, sent at once and only when a network is
     * up.
     */
    public void login1() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();

        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            String url="http://reader.example/e/login.php?id="+id+"&login="+"1";
            WebView mWebView=new WebView(this);
            mWebView.loadUrl(url);
        }
    }
    /**
     * Set true once both permissions are known to be granted; nothing here resets it to false.
     */
    boolean isAllPermissionsGranted;
    /**
     * On Android 6.0 and later, requests storage-write and account access together under code 1000
     * if either is missing; earlier versions grant at install, so the flag is set directly.
     */
    public void showPermissionsDialog() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //버전 체크, 권한 퍼미션 체크
            int permissionCheck1 = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int permissionCheck2 = checkSelfPermission(Manifest.permission.GET_ACCOUNTS);

            if (permissionCheck1 != PackageManager.PERMISSION_GRANTED || permissionCheck2 != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.GET_ACCOUNTS}, 1000);
            }else{
                isAllPermissionsGranted = true;
            }
        }else{
            isAllPermissionsGranted = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode == 1000 && grantResults.length > 0) {
            int check = 1;
            for(int i = 0; i<grantResults.length; i++) {
                if(grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    check = 0;
                }
            }
            if(check == 1){
                isAllPermissionsGranted = true;
            }
        }
    }
    /**
     * Passage totals for chapter indexes 0 to 31; each entry must match the number of passages
     * preload finds in that chapter, because next stops at it, chapterload lists up to it and day
     * shows End. there.
     */
    public void counting() {
        count = new int[32];
        count[0]=5;
        count[1]=107;
        count[2]=111;
        count[3]=80;
        count[4]=106;
        count[5]=96;
        count[6]=95;
        count[7]=113;
        count[8]=119;
        count[9]=106;
        count[10]=90;
        count[11]=99;
        count[12]=76;
        count[13]=92;
        count[14]=75;
        count[15]=112;
        count[16]=81;
        count[17]=79;
        count[18]=98;
        count[19]=110;
        count[20]=77;
        count[21]=90;
        count[22]=65;
        count[23]=55;
        count[24]=72;
        count[25]=88;
        count[26]=91;
        count[27]=90;
        count[28]=66;
        count[29]=70;
        count[30]=94;
        count[31]=97;
    }
}

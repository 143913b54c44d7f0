/*
 * Static text helpers plus the selection that Image.show reads from msg, url and their 2
 * counterparts. lcut and rcut drop words from either end of a space-separated string, and drop
 * cuts out the span between two regex markers. denumber and peace turn a raw passage into one
 * sentence per CRLF-separated line. recall chains those two over Viewer.cell to fetch one line,
 * and daycheck compares a timestamp's calendar date with the current one.
 */
package com.example.peace.myapplication;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Fx {
    public static String msg;
    public static String url;
    public static String file;
    public static String msg2;
    public static String url2;
    public static String file2;

    /**
     * Drops the first number words, so lcut("a b c d", 1) gives "b c d"; a number at or past the
     * word count gives "".
     */
    public static String lcut(String text, int number){
        String s = "";
        String[] a = text.split(" ");
        for ( int k = number; k <= a.length - 1; k++ ){
            s += a[k]+" ";
        }
        s = s.trim();
        return s;
    }

    /**
     * Drops the last number words, so rcut("a b c d", 1) gives "a b c".
     */
    public static String rcut(String text, int number){
        String s = "";
        String[] a = text.split(" ");
        for ( int k = 0; k <= a.length - 1 - number; k++ ){
            s += a[k]+" ";
        }
        s = s.trim();
        return s;
    }

    /**
     * Both page and line are 1-based, so recall(2, 3) returns the third sentence line of
     * Viewer.cell[1].
     */
    public static String recall (int page, int line){
        String[] a = peace(denumber(Viewer.cell[page-1])).split("\r\n");
        return a[line-1];
    }

    /**
     * Keeps what comes before the first match of a and after the first match of b, both regexes:
     * drop("abXcdYef", "X", "Y", 0) gives "abef", and a space of 1 gives "ab ef".
     */
    public static String drop(String text, String a, String b, int space){
        String msg1 = text.split(a)[0];
        String msg3 = text.split(b)[1];
        if (space == 1){msg1 = msg1+" "+msg3;}else{msg1 += msg3;}
        return msg1;
    }

    public static String peace(String text){
        // Line breaks become spaces first, and three halving passes then collapse runs of up to
        // eight spaces, so sentence ends are always followed by exactly one space.
        text = text.trim().replace("\r\n", " ").replace("  ", " ").replace("  ", " ").replace("  ", " ");
        text = text.replace("\u201c","\"").replace("\u201d","\"");
        // A closing bracket after ., ! or ? also ends a line, because the next step only matches
        // punctuation directly followed by a space.
        text = text.replace(".] ", ".]\r\n").replace("!] ", "!]\r\n").replace("?] ", "?]\r\n");
        text = text.replace(". ", ".\r\n").replace("! ", "!\r\n").replace("? ", "?\r\n").replace(": ", ":\r\n").replace("; ", ";\r\n");
        text = text.replace("<br>","\r\n");
        return text;
    }

    public static String denumber(String text){
        // A first word such as "12" or "//12" counts as the number. Every kept word gets a leading
        // space, so "12 In the" returns " In the", while "400 x" and "In x" keep all their words.
        String[] aa = text.trim().split(" ");
        String aaa = aa[0].replace("//","");
        String bb = "";
        try{
            int b = Integer.parseInt(aaa);
            // a leading verse number between 1 and 300 is dropped
            if(b >= 1 && b <= 300){
                for ( int j = 1; j <= aa.length - 1; j++ ){
                    bb += " " + aa[j];
                }
            }else{
                for ( int i = 0; i <= aa.length - 1; i ++ ){
                    bb += " " + aa[i];
                }
            }
        }
        catch (Exception e){
            for ( int i = 0; i <= aa.length - 1; i ++ ){
                bb += " " + aa[i];
            }
        }
        return bb;
    }

    /**
     * Returns 1 when time falls on today's date in the default time zone, otherwise 0.
     */
    public static int daycheck(long time){
        long a = System.currentTimeMillis();
        // Only the two-digit year, month and day are compared, so times of 23:59 and 00:01 on
        // consecutive days give 0.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yy-M-d");
        String date1 = dateFormat.format(new Date(time));
        String date2 = dateFormat.format(new Date(a));
        if (date1.equals (date2)){
            return 1;
        }else{
            return 0;
        }
    }
}

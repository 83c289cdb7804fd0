/*
 * Supplies the rows of a chapter list, one verse per row, styled from saved preferences. The
 * constructor reads the "PREF" preferences once and turns them into several values: a colour
 * string for verse numbers, a text colour, a typeface, a text size and a line spacing. getView
 * reuses these values for every row, so a changed preference shows only in a newly built adapter.
 * Each row is built as HTML with the verse number as a coloured superscript. When initials are
 * enabled, spans then give the verse's first letter a decorative typeface at a larger size.
 */
package com.velveren.bibla.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velveren.bibla.R;
import com.velveren.bibla.model.Versi;
import com.velveren.bibla.view.CustomTypefaceSpan;

import java.util.ArrayList;

public class ChapterRowAdapter extends BaseAdapter {

    /**
     * The constructor replaces this with the caller's own list, so later changes to that list
     * appear after notifyDataSetChanged.
     */
    private ArrayList<Versi> gjuha1 = new ArrayList<>();

    private LayoutInflater inflater;
    /**
     * Base size in sp before scaling by the saved percentage.
     */
    int txtSize = 16;
    /**
     * Line-spacing factor before scaling by the saved percentage; 1 leaves spacing unchanged.
     */
    float hapesiraRReshtash = 1f;
    public SharedPreferences prefs;
    int currentStyle;
    int currentFont;
    int currentSize;
    int currentHapesira;
    boolean showChar;
    String nrColorCode_1;
    Typeface fontChar;
    Typeface textFont;
    int charInPix;
    int color_1;


    public ChapterRowAdapter(Context context, ArrayList<Versi> gjuha1) {
        this.gjuha1 = gjuha1;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        prefs = context.getSharedPreferences("PREF", Context.MODE_PRIVATE);
        currentStyle = prefs.getInt("PREF_STYLE", 0);
        currentFont = prefs.getInt("PREF_FONT", 0);
        currentSize = prefs.getInt("PREF_SIZE", 100);
        currentHapesira = prefs.getInt("PREF_HAPESIRA", 100);
        showChar = prefs.getBoolean("PREF_SHOW_CHARS", true);

        // Styles 0 and 1 choose their own palettes, and any other value falls to the third. The
        // mask drops the alpha byte so the format yields six hex digits for the HTML font tag:
        // 0xFF336699 becomes "#336699".
        if (currentStyle == 0) {
            nrColorCode_1 = String.format("#%06X", context.getResources().getColor(R.color.stili_1_ngjyra_2) & 0xFFFFFF);
        } else if (currentStyle == 1) {
            nrColorCode_1 = String.format("#%06X", context.getResources().getColor(R.color.stili_2_ngjyra_2) & 0xFFFFFF);
        } else {
            nrColorCode_1 = String.format("#%06X", context.getResources().getColor(R.color.stili_3_ngjyra_2) & 0xFFFFFF);
        }
        fontChar=Typeface.createFromAsset(context.getAssets(), "fonts/GoudyInitialen.ttf");
        textFont=Typeface.DEFAULT;

        // Values 0 to 5 pick a typeface; any other value keeps the default set just above.
        if(currentFont==0){
            textFont=Typeface.DEFAULT;
        }else if(currentFont==1){
            textFont=Typeface.SANS_SERIF;
        }else if(currentFont==2){
            textFont=Typeface.SERIF;
        }else if(currentFont==3){
            textFont=Typeface.createFromAsset(context.getAssets(), "fonts/Merriweather.ttf");
        }else if(currentFont==4){
            textFont=Typeface.createFromAsset(context.getAssets(), "fonts/OFLGoudyStMTT.ttf");
        }else if(currentFont==5){
            textFont=Typeface.createFromAsset(context.getAssets(), "fonts/OFLGoudyStMTT.ttf");
        }

        // Integer arithmetic truncates, so a saved size of 120 gives 16*120/100 = 19, not 19.2.
        txtSize =txtSize*currentSize/100;
        // The initial is one and a half times the text size, truncated to whole sp and converted
        // to pixels for the screen density; a size of 19 gives 28 sp.
        charInPix = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, (int) (txtSize*1.5), context.getResources().getDisplayMetrics());

        // A saved value of 150 gives a factor of 1.5.
        hapesiraRReshtash=hapesiraRReshtash*currentHapesira/100;
        if (currentStyle == 0) {
            color_1= context.getResources().getColor(R.color.stili_1_ngjyra_1);
        }else if (currentStyle == 1) {
            color_1= context.getResources().getColor(R.color.stili_2_ngjyra_1);
        }else {
            color_1= context.getResources().getColor(R.color.stili_3_ngjyra_1);
        }
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A recycled row keeps its ViewHolder in the tag, so the lookup by id runs only when a row
        // is first inflated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_chapter, null);
            holder = new ViewHolder();


            holder.lang_1= (TextView) convertView.findViewById(R.id.lang_1);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Versi textDetails =gjuha1.get(pos);
        String verse1Html="";

            // The verse must be non-empty, since its first character is taken and upper-cased. For
            // verse 12 the parsed text is the superscript "12", a space, then the verse with a
            // capital first letter.
            verse1Html = " <font color=\"" + nrColorCode_1 + "\"><sup>" + textDetails.getVerse_id() + "</sup></font>" + "<font >" + " " + textDetails.getVerse().substring(0, 1).toUpperCase() + textDetails.getVerse().substring(1) + "</font>";
            SpannableStringBuilder verseText_1 = new SpannableStringBuilder(Html.fromHtml(verse1Html));
        if(showChar) {
            // first letter of the verse is drawn as a large initial
            int pad=(""+textDetails.getVerse_id()).length()+1;
            verseText_1.setSpan(new CustomTypefaceSpan("",textFont,0), pad-1, pad, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            // Only the initial gets the decorative typeface and the pixel size precomputed in the
            // constructor.
            verseText_1.setSpan(new CustomTypefaceSpan("", fontChar, charInPix), pad, pad+1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // The rest of the text gets the text font.
            try {
                verseText_1.setSpan(new CustomTypefaceSpan("",textFont,0), pad+1, verseText_1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }catch (Exception e){
                e.printStackTrace();
            }
            holder.lang_1.setText(verseText_1);
        }

        holder.lang_1.setText(verseText_1);
        // The same factor is passed both as the extra spacing and as the multiplier.
        holder.lang_1.setLineSpacing(hapesiraRReshtash, hapesiraRReshtash);
        holder.lang_1.setTextColor(color_1);
        holder.lang_1.setTextSize(TypedValue.COMPLEX_UNIT_SP, txtSize);

        return convertView;
    }

    class ViewHolder {
        TextView lang_1;
    }

    @Override
    public int getCount() {
        return gjuha1.size();
    }

    @Override
    public Object getItem(int position) {
        return gjuha1.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift whenever the list changes.
        return position;
    }
}

/*
 * Shows search results as list rows, each with the verse text and a "book/chapter:verse"
 * reference, reusing row views through a ViewHolder kept in each view's tag.
 */
package com.velveren.bibla.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velveren.bibla.R;
import com.velveren.bibla.model.SearchVersi;

import java.util.ArrayList;

public class KerkoAdapter extends BaseAdapter {
    public ArrayList<SearchVersi> verses = new ArrayList<>();
    /**
     * Each adapter keeps the inflater of its own context.
     */
    private LayoutInflater inflater = null;
    private String verse_id;

    public KerkoAdapter(Context context, ArrayList<SearchVersi> verses) {
        this.verses = verses;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are inflated without a parent and their TextViews are looked up once; recycled
        // rows reuse them from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_verse_comment, null);
            holder = new ViewHolder();
            holder.komenti = (TextView) convertView.findViewById(R.id.komenti);
            holder.txt_kur = (TextView) convertView.findViewById(R.id.txt_kur);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SearchVersi elem = getItem(pos);
        holder.komenti.setText(elem.getVerse());
        // Book "Book", chapter 3, verse 15 shows as "Book/3:15".
        holder.txt_kur.setText(elem.getBook_name() + "/" + elem.getChapter_name() + ":" + elem.getVerse_id());


        return convertView;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both report zero rows, so the list view asks for no items.
        return (verses != null && verses.size() > 0) ? verses.size() : 0;
    }

    @Override
    public SearchVersi getItem(int position) {
        // There is no bounds or null check; the list view requests only positions below getCount.
        return verses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        TextView komenti;
        TextView txt_kur;
    }
}

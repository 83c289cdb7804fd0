/*
 * Lists every stored Bookmark, showing each one's date and verse title in the row_comment layout.
 * The constructor loads all Bookmark rows and then registers the adapter on the app's Otto bus.
 * Each "EVENT_PREF_RELOAD" event reloads the rows and refreshes any attached list.
 */
package com.velveren.bibla.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velveren.bibla.MainApp;
import com.velveren.bibla.R;
import com.velveren.bibla.model.sugar.Bookmark;
import com.velveren.bibla.utils.Utils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class BookmarkAdapter extends BaseAdapter {
    /**
     * Replaced with a new list on each reload rather than cleared.
     */
    public ArrayList<Bookmark> bookmarks = new ArrayList<>();
    /**
     * Each adapter keeps the inflater of its own context.
     */
    private LayoutInflater inflater = null;
    private String verse_id;

    public BookmarkAdapter(Context context, String verse_id) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.verse_id = verse_id;
        initData();
        // Stays registered on the bus until unregister is called with this adapter.
        MainApp.getApp().getBus().register(this);
    }

    class ViewHolder {
        TextView title;
        TextView description;

    }


    private void initData() {

        // Rows are taken in whatever order listAll returns them, with no filtering by verse.
        bookmarks = new ArrayList<Bookmark>();
        List<Bookmark> data = Bookmark.listAll(Bookmark.class);
        bookmarks.addAll(data);
        // Tells attached lists to redraw with the newly loaded rows.
        notifyDataSetChanged();

    }

    @Subscribe
    public void syncFinished(String event) {
        Utils.log("got event:" + event);
        if (event.equalsIgnoreCase("EVENT_PREF_RELOAD")) {
            initData();
        }
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup arg2) {
        ViewHolder holder;

        // The ViewHolder caches the two TextViews in the view's tag, so recycled rows skip
        // findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_comment, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.description = (TextView) convertView
                    .findViewById(R.id.description);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        Bookmark elem = getItem(pos);
        // Shown in the default Date.toString format.
        holder.title.setText(elem.getKur().toString());
        // The string concatenation turns a null title into the text "null" instead of throwing.
        holder.description.setText("" + elem.getVerse_title());
        return convertView;
    }

    @Override
    public int getCount() {
        // Returns 0 when the list is null or empty.
        if (bookmarks != null && bookmarks.size() > 0)
            return bookmarks.size();
        else
            return 0;
    }

    @Override
    public Bookmark getItem(int position) {
        return bookmarks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

}

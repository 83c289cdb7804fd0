/*
 * Lists all stored bookmarks with their verse text, title and creation time, and reloads them when
 * the event bus delivers "EVENT_PREF_RELOAD". Each load replaces the list, posts "bookmark_" plus
 * the count for other subscribers, and refreshes the view. Rows alternate between two icons by
 * position.
 */
package com.velveren.bibla.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velveren.bibla.MainApp;
import com.velveren.bibla.R;
import com.velveren.bibla.model.sugar.Bookmark;
import com.velveren.bibla.utils.Utils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class PreferuaratAdapter extends BaseAdapter {

    public ArrayList<Bookmark> datas = new ArrayList<>();
    private LayoutInflater inflater = null;
    private Context context;

    public PreferuaratAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Registering before the first load means every count post made by initData, the first
        // included, reaches this adapter's own syncFinished, which ignores it because it does not
        // match the reload string.
        MainApp.getApp().getBus().register(this);
        initData();
        this.context=context;
    }

    private void initData() {
        // Unlike KomentAdapter, loading is not inside a try block, so a failing query propagates
        // out of the constructor or the bus callback.
        datas = new ArrayList<>();
        Utils.log("******* adapter checking all comments for this verse ***********");
        List<Bookmark> data = Bookmark.listAll(Bookmark.class);
        datas.addAll(data);
        Utils.log("++++++++ pref adapter size:" + datas.size());
       String send_msg ;
        if(datas==null) {
            send_msg= "bookmark_0";
        }else {
            // For three bookmarks the message is "bookmark_3".
            send_msg= "bookmark_" + datas.size();
        }
        MainApp.getApp().getBus().post(send_msg);
        notifyDataSetChanged();
    }

    @Subscribe
    public void syncFinished(String event){
        Utils.log("got event:"+event);
        // Matching ignores case; only the exact reload string triggers a new load.
        if (event.equalsIgnoreCase("EVENT_PREF_RELOAD")) {
            initData();
        }
    }


    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_bookmark, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.description = (TextView) convertView.findViewById(R.id.description);
            holder.txt_kur = (TextView) convertView.findViewById(R.id.txt_kur);
            holder.ikona_1 = (ImageView) convertView.findViewById(R.id.ikona_1);
            holder.ikona_2 = (ImageView) convertView.findViewById(R.id.ikona_2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both icons are set on every call because rows are recycled, and a reused row would
        // otherwise keep the visibility of its earlier position. Position 0 shows ikona_2, and
        // position 3 shows ikona_1.
        if (pos % 2 == 0) {
            holder.ikona_1.setVisibility(View.GONE);
            holder.ikona_2.setVisibility(View.VISIBLE);

        } else {
            holder.ikona_2.setVisibility(View.GONE);
            holder.ikona_1.setVisibility(View.VISIBLE);
        }

        Bookmark elem = getItem(pos);
        holder.title.setText(Html.fromHtml("<cite>\"" + elem.getVerse_txt() + "\"</cite>"));
        holder.description.setText(elem.getVerse_title() + "");
        // Context is stored only after initData, but getView runs after construction, so it is set
        // by then.
        holder.txt_kur.setText(context.getString(R.string.msg_created) + " " + Utils.formatData(elem.getKur()));

        return convertView;
    }

    @Override
    public int getCount() {
        return (datas != null && datas.size() > 0) ? datas.size() : 0;
    }

    @Override
    public Bookmark getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        TextView title;
        TextView description;
        TextView txt_kur;
        ImageView ikona_1;
        ImageView ikona_2;
    }
}

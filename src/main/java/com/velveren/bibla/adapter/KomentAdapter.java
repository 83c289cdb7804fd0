/*
 * Lists every stored comment and reloads them whenever the event bus delivers the string
 * "EVENT_KOMENT_RELOAD". Each load replaces the list, posts "comments_" plus the count on the bus
 * for other subscribers, and refreshes the list view. The constructor loads once before
 * registering, so that first count post is not delivered back to this adapter. Later count posts
 * do reach it, and syncFinished ignores them because they do not match the reload string.
 */
package com.velveren.bibla.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velveren.bibla.MainApp;
import com.velveren.bibla.R;
import com.velveren.bibla.model.sugar.Koment;
import com.velveren.bibla.utils.Utils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class KomentAdapter extends BaseAdapter {

    public ArrayList<Koment> comments = new ArrayList<>();
    private LayoutInflater inflater = null;
    private Context context;

    public KomentAdapter(Context context) {

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // This runs before context is stored; initData does not use context, and getView, which
        // does, runs only after construction.
        initData();
        this.context=context;
        MainApp.getApp().getBus().register(this);
    }

    private void initData() {

        try {
            // A fresh empty list is set before the query, so if loading throws, the adapter shows
            // zero rows rather than the previous ones.
            comments = new ArrayList<>();
            Utils.log("******* adapter checking all comments for this verse ***********");
            // Reads all comments, not only those of one verse.
            List<Koment> komenet = Koment.listAll(Koment.class);
            comments.addAll(komenet);
            Utils.log("++++++++ comments adapter size:" + comments.size());
            // For five comments the message is "comments_5".
            MainApp.getApp().getBus().post("comments_"+comments.size());
            notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void syncFinished(String event) {
        Utils.log("got event:" + event);
        // Matching ignores case, and every other string on the bus, including count posts, is
        // ignored.
        if (event.equalsIgnoreCase("EVENT_KOMENT_RELOAD")) {
            initData();
        }
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_comment, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.description = (TextView) convertView.findViewById(R.id.description);
            holder.txt_kur = (TextView) convertView.findViewById(R.id.txt_kur);
            holder.komenti = (TextView) convertView.findViewById(R.id.komenti);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Koment elem = getItem(pos);
        // The verse text is wrapped in quotes inside a cite tag, which the HTML parser renders in
        // italics.
        holder.title.setText(Html.fromHtml("<cite>\"" + elem.getVerse_txt() + "\"</cite>"));
        holder.description.setText(elem.getVerse_title() + "");
        holder.komenti.setText(elem.getKomenti() + "");
        holder.txt_kur.setText(context.getString(R.string.msg_created) + " " + Utils.formatData(elem.getKur()));

        return convertView;
    }

    @Override
    public int getCount() {
        return (comments != null && comments.size() > 0) ? comments.size() : 0;
    }

    @Override
    public Koment getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        TextView title;
        TextView description;
        TextView txt_kur;
        TextView komenti;
    }
}

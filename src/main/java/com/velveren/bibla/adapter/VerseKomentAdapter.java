/*
 * Lists the comments attached to a single verse, chosen by the verse id given to the constructor.
 * It reloads them on the same "EVENT_KOMENT_RELOAD" bus event that KomentAdapter listens to, but
 * unlike that adapter it posts no count after loading.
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
import com.velveren.bibla.model.sugar.Koment;
import com.velveren.bibla.utils.Utils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class VerseKomentAdapter extends BaseAdapter {

    public ArrayList<Koment> comments = new ArrayList<>();
    private LayoutInflater inflater = null;
    private String verse_id;
    private Context context;

    public VerseKomentAdapter(Context context, String verse_id) {

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Must be set before initData, which passes it as the query parameter.
        this.verse_id = verse_id;
        initData();
        this.context=context;
        MainApp.getApp().getBus().register(this);
    }

    private void initData() {
        comments = new ArrayList<>();
        Utils.log("******* adapter checking all comments for this verse ***********");
        // The id is bound through the placeholder rather than joined into the SQL text; rows whose
        // idverse equals it are returned, and none gives an empty list.
        List<Koment> komenet = Koment.findWithQuery(Koment.class, "Select * from Koment where idverse = ?", verse_id);
        comments.addAll(komenet);

        // Query failures are not caught here and propagate to the constructor or the bus callback.
        notifyDataSetChanged();
    }

    @Subscribe
    public void syncFinished(String event){
        Utils.log("got event:"+event);
        // Every registered instance reloads on this event, so several open verse lists each rerun
        // their own query.
        if (event.equalsIgnoreCase("EVENT_KOMENT_RELOAD")) {
            initData();
        }
    }


    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_verse_comment, null);
            holder = new ViewHolder();
            holder.komenti = (TextView) convertView.findViewById(R.id.komenti);
            holder.txt_kur = (TextView) convertView.findViewById(R.id.txt_kur);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Koment elem = getItem(pos);
        holder.komenti.setText(elem.getKomenti());
        // Only the comment text and its creation time are shown, using the same row layout as
        // KerkoAdapter.
        holder.txt_kur.setText(context.getString(R.string.msg_created)+ " "+ Utils.formatData(elem.getKur()));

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
        TextView komenti;
        TextView txt_kur;
    }
}

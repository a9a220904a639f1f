/*
 * Adapts a list of string maps into message rows with a title, a creation time and a body text,
 * one map per row. New rows are inflated from message_item and their text views cached in a holder
 * attached as the view tag; recycled rows reuse that holder and only get their text reset.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zu.hao.freight.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MessgeBase extends BaseAdapter {
    ArrayList<HashMap<String, String>> list;
    Context context;

    public MessgeBase(ArrayList<HashMap<String, String>> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {

        // A null list counts as empty, so the list view shows no rows.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewhoder holder;
        if (convertView == null) {
            holder = new viewhoder();
            convertView = LayoutInflater.from(context).inflate(R.layout.message_item, null);
            holder.me_name = (TextView) convertView.findViewById(R.id.me_name);
            holder.me_time = (TextView) convertView.findViewById(R.id.me_time);
            holder.me_context = (TextView) convertView.findViewById(R.id.me_context);
            convertView.setTag(holder);
        } else {
            holder = (viewhoder) convertView.getTag();
        }
        // The keys "title", "create_time" and "content" are read from the row's map; a missing key
        // gives null from the map lookup.
        holder.me_name.setText(list.get(position).get("title"));
        holder.me_time.setText(list.get(position).get("create_time"));
        holder.me_context.setText(list.get(position).get("content"));
        return convertView;
    }


    public class viewhoder {
        TextView me_name, me_time, me_context;
    }
}

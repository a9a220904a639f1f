/*
 * Backs an adapter-driven list with a list of string maps, inflating a huowu_item row for each
 * entry and filling its huowu_name text from that entry's cargo_name.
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

/**
 * Rows of the cargo-category popup, each showing its cargo_name. A null list shows zero rows.
 */
public class HuoWuadapter extends BaseAdapter {
    ArrayList<HashMap<String, String>> list;
    Context context;

    public HuoWuadapter(ArrayList<HashMap<String, String>> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row's position doubles as its id, so ids follow positions when the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewhoder holder;
        // Rows are recycled: a view is inflated only when the widget has none to reuse, and its
        // holder is kept as the tag so later calls skip the findViewById lookup.
        if (convertView == null) {
            holder = new viewhoder();
            // Inflated with no parent, so layout_ attributes on the root of huowu_item are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.huowu_item, null);
            holder.huowu_name = (TextView) convertView.findViewById(R.id.huowu_name);
            convertView.setTag(holder);
        } else {
            holder = (viewhoder) convertView.getTag();
        }
        holder.huowu_name.setText(list.get(position).get("cargo_name"));
        return convertView;
    }


    public class viewhoder {
        TextView huowu_name;
    }
}

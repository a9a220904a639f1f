/*
 * Shows order rows built from string maps, each holding a sender and a receiver record, a weight
 * and a cargo name. The "sender" and "receiver" values are passed to AnalyticalJSON.getHashMap to
 * get maps whose "address" entries fill the start and end fields. Rows recycle through a holder
 * kept as the view tag, so inflation and view lookups happen once per row view.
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

import uitl.AnalyticalJSON;

public class OrderBase extends BaseAdapter {
    ArrayList<HashMap<String, String>> list;
    Context context;

    public OrderBase(ArrayList<HashMap<String, String>> list, Context context) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewhoder holder;
        if (convertView == null) {
            holder = new viewhoder();
            convertView = LayoutInflater.from(context).inflate(R.layout.order_item, null);
            holder.t_k = (TextView) convertView.findViewById(R.id.t_k);
            holder.t_z = (TextView) convertView.findViewById(R.id.t_z);
            holder.dun = (TextView) convertView.findViewById(R.id.dun);
            holder.t_B = (TextView) convertView.findViewById(R.id.t_B);
            convertView.setTag(holder);
        } else {
            holder = (viewhoder) convertView.getTag();
        }
        // The nested records are converted again on every bind, including when a recycled view is
        // scrolled back into place.
        HashMap<String, String> list_qidian = AnalyticalJSON.getHashMap(list.get(position).get("sender"));
        HashMap<String, String> list_zhongdian = AnalyticalJSON.getHashMap(list.get(position).get("receiver"));
        holder.t_k.setText(list_qidian.get("address"));
        holder.t_z.setText(list_zhongdian.get("address"));
        // The weight is shown with a fixed unit suffix, e.g. "12" becomes "12/吨".
        holder.dun.setText(list.get(position).get("weight") + "/吨");
        holder.t_B.setText(list.get(position).get("cargo_name"));
        return convertView;
    }


    public class viewhoder {
        TextView t_k, t_z, dun, t_B;
    }
}

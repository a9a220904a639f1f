/*
 * Reuses the message_item row layout to list commission records, putting the amount, the creation
 * time and a phone number into its three text fields. Row views are inflated once and their fields
 * cached in a holder tagged on the view for later reuse.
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

public class TiChengBase extends BaseAdapter {
    ArrayList<HashMap<String, String>> list;
    Context context;

    public TiChengBase(ArrayList<HashMap<String, String>> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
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
            // The field ids come from the message rows, so their names do not match the data
            // placed in them here.
            convertView = LayoutInflater.from(context).inflate(R.layout.message_item, null);
            holder.me_name = (TextView) convertView.findViewById(R.id.me_name);
            holder.me_time = (TextView) convertView.findViewById(R.id.me_time);
            holder.me_context = (TextView) convertView.findViewById(R.id.me_context);
            convertView.setTag(holder);
        } else {
            holder = (viewhoder) convertView.getTag();
        }
        // Two fields get prefixed values, e.g. commission "50" shows "￥:50" and phone "123" shows
        // "TEL:123", while the time is shown as given.
        holder.me_name.setText("￥:" + list.get(position).get("commission"));
        holder.me_time.setText(list.get(position).get("create_time"));
        holder.me_context.setText("TEL:" + list.get(position).get("phone"));
        return convertView;
    }


    public class viewhoder {
        TextView me_name, me_time, me_context;
    }
}

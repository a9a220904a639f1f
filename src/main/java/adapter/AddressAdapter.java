/*
 * Binds a list of string maps to list view rows, one map per row, showing a contact name, a phone
 * and a composed address line. Rows are recycled: getView inflates the row layout only when no old
 * view is passed in, and caches its text views in a holder stored as the view's tag so later calls
 * skip the lookups.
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

public class AddressAdapter extends BaseAdapter {
    /**
     * The list is held by reference, so changes the caller makes to it show once the adapter is
     * told to refresh.
     */
    ArrayList<HashMap<String, String>> list;
    Context context;

    public AddressAdapter(ArrayList<HashMap<String, String>> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.address_item, null);
            holder.address_name = (TextView) convertView.findViewById(R.id.address_name);
            holder.add_phone = (TextView) convertView.findViewById(R.id.add_phone);
            holder.dz = (TextView) convertView.findViewById(R.id.dz);
            convertView.setTag(holder);
        } else {
            holder = (viewhoder) convertView.getTag();
        }
        holder.address_name.setText(list.get(position).get("people"));
        holder.add_phone.setText(list.get(position).get("phone"));
        // An empty "save" value is left out; otherwise it leads the line, e.g. save "Home", city
        // "A", area "B", address "C" gives "HomeABC".
        if (list.get(position).get("save").equals("")){
            holder.dz.setText(list.get(position).get("city")+list.get(position).get("area")+list.get(position).get("address"));
        }else {
            holder.dz.setText(list.get(position).get("save")+list.get(position).get("city")+list.get(position).get("area")+list.get(position).get("address"));
        }
        return convertView;
    }


    public class viewhoder {
        TextView  address_name,add_phone,dz;
    }


}

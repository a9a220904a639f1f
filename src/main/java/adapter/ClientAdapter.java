/*
 * Feeds list rows that each show a name and a picture, one map per row; an inflated row's views
 * are kept in a holder tagged on the view so recycled rows reuse them. The picture is fetched by
 * Picasso from a path built on PathUri.path_img.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zu.hao.freight.R;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import uitl.PathUri;

public class ClientAdapter extends BaseAdapter {
    ArrayList<HashMap<String, String>> list;
    Context context;

    public ClientAdapter(ArrayList<HashMap<String, String>> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {

        // A null list yields zero rows instead of failing.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.promotionitem, null);
            holder.tg_name = (TextView) convertView.findViewById(R.id.tg_name);
            holder.tg_img=(ImageView)convertView.findViewById(R.id.tg_img);
            convertView.setTag(holder);
        } else {
            holder = (viewhoder) convertView.getTag();
        }
        holder.tg_name.setText(list.get(position).get("name"));
        // The "head_portrait" value is appended to the image base path; a placeholder shows while
        // loading and a fallback image on error, and loading into a reused view replaces any
        // earlier request for that view.
        Picasso.with(context)
                .load(PathUri.path_img + list.get(position).get("head_portrait"))
                .placeholder(R.mipmap.loadingxh)
                .error(R.mipmap.errorxh)
                .into(holder.tg_img);
        return convertView;
    }


    public class viewhoder {
        TextView tg_name;
        ImageView tg_img;
    }
}

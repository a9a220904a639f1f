/*
 * Turns a list of string maps into home page rows that show a title, a creation time and a
 * thumbnail, one map per row. Views are inflated only for a new row and cached in a holder set as
 * the view's tag; reused rows take the holder back and just get new text and a new image.
 * Thumbnails load through Picasso from PathUri.path_img followed by the row's "thumbnail" value.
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

public class HomePageAdapter extends BaseAdapter {
    ArrayList<HashMap<String, String>> list;
    Context context;

    public HomePageAdapter(ArrayList<HashMap<String, String>> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The list passed in must not be null, since size is called on it directly.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.homepage_item, null);
            holder.homepageitem_name = (TextView) convertView.findViewById(R.id.homepageitem_name);
            holder.homepage_time = (TextView) convertView.findViewById(R.id.homepage_time);
            holder.homepage_img = (ImageView) convertView.findViewById(R.id.homepage_img);
            convertView.setTag(holder);
        } else {
            holder = (viewhoder) convertView.getTag();
        }

        holder.homepageitem_name.setText(list.get(position).get("title"));
        holder.homepage_time.setText(list.get(position).get("create_time"));
        // The placeholder image shows until the download completes, and the error image replaces
        // it if loading fails.
        Picasso.with(context).load(PathUri.path_img + list.get(position).get("thumbnail"))
                .placeholder(R.mipmap.loadingxh)
                .error(R.mipmap.errorxh)
                .into(holder.homepage_img);

        return convertView;
    }


    public class viewhoder {
        TextView homepageitem_name, homepage_time;
        ImageView homepage_img;
    }
}

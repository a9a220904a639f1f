/*
 * onActivityCreated runs init and then ALL. ALL posts user_id, plus status when one is set, to the
 * index endpoint. handler_a stores the parsed rows in list and hands that same list to OrderBase,
 * so a clicked position indexes exactly the rows on screen. With no network, nothing is requested
 * and the list stays empty.
 */
package myfragment;

import adapter.OrderBase;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zu.hao.freight.R;

import java.util.ArrayList;
import java.util.HashMap;

import uitl.AnalyticalJSON;
import uitl.Network;
import uitl.OkHttp;
import uitl.PathUri;

/**
 * The 全部 tab of OrderDetailsActivity. It lists every order of the stored user, and tapping a row
 * opens OderContext for that order. The three status tabs extend it and set status.
 */
public class OrderDetails_All extends Fragment {

    private SharedPreferences sp;
    /**
     * Empty string when no uid has been stored.
     */
    String uid;
    String iid;
    ListView pr_listview;
    /**
     * Null until the first reply. It is replaced on each reply, and the click listener reads it by
     * row position.
     */
    ArrayList<HashMap<String, String>> list;
    /**
     * null here lists every order; the status tabs ask for "1", "2" or "3".
     */
    String status;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.promotion_listview, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
        // Called after init so pr_listview is bound before any reply can arrive.
        ALL();

    }

    public void init() {
        sp = getActivity().getSharedPreferences("userInfo", getActivity().MODE_PRIVATE);
        uid = sp.getString("uid", "");
        pr_listview = (ListView) getView().findViewById(R.id.pr_listview);
        pr_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's "id" value is passed as the "id" extra, which OderContext sends on as
                // order_id.
                iid = list.get(position).get("id");
                Intent intent = new Intent(getActivity(), OderContext.class);
                intent.putExtra("id", iid);
                startActivity(intent);
            }
        });
    }

    //全部
    public void ALL() {
        if (Network.HttpTest(getActivity())) {
            HashMap<String, String> map = new HashMap<>();
            map.put("user_id", uid);
            // A null status leaves the key out of the request entirely.
            if (status != null) {
                map.put("status", status);
            }
            OkHttp.post(PathUri.index, map, handler_a, 1);
        }
    }


    Handler handler_a = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    String result = (String) msg.obj;
                    Log.e("wh", "" + result);
                    if (result != null) {
                        // A null reply keeps the previous list and adapter.
                        list = AnalyticalJSON.getList_zj(result);
                        OrderBase orderBase = new OrderBase(list, getActivity());
                        pr_listview.setAdapter(orderBase);
                    }
                    break;
                case 404:
                    break;
            }
        }
    };
}

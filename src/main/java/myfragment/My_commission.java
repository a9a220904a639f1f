/*
 * Fragment that lists the signed-in user's commission records. Once the host activity exists it
 * reads the uid saved under "userInfo", posts it to the cash endpoint, and the handler turns the
 * JSON reply into rows for a TiChengBase adapter. The request and the reply are linked only by
 * message code 1, which the handler switches on.
 */
package myfragment;

import adapter.TiChengBase;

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
import android.widget.ListView;

import com.zu.hao.freight.R;

import java.util.ArrayList;
import java.util.HashMap;

import uitl.AnalyticalJSON;
import uitl.OkHttp;
import uitl.PathUri;

/**
 * 我的佣金
 */

public class My_commission extends Fragment {
    private SharedPreferences sp;
    /**
     * Empty string when no uid has been stored; it is still sent as user_id.
     */
    String uid;
    ListView pr_listview;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.promotion_listview, container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    /**
     * Runs from onActivityCreated because getView() only returns the layout after onCreateView has
     * inflated it.
     */
    public void init() {
        sp = getActivity().getSharedPreferences("userInfo", getActivity().MODE_PRIVATE);
        uid = sp.getString("uid", "");
        pr_listview=(ListView)getView().findViewById(R.id.pr_listview);
        customer();
    }
    public  void customer(){
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("user_id", uid);
        // The reply comes back to handler as what == 1; code 404 is received but ignored.
        OkHttp.post(PathUri.cash,map ,handler, 1);
        Log.e("wh", "" + map);
    }
    /**
     * Built with no Looper argument, so it posts to the looper of the thread that constructs the
     * fragment.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    String result= (String) msg.obj;
                    Log.e("wh","" + result);
                    if (result!=null){
                        // Each reply replaces the adapter as a whole. A null reply leaves the
                        // previous list on screen.
                        ArrayList<HashMap<String, String>> list= AnalyticalJSON.getList_zj(result);
                        Log.e("wh",""+list);
                        TiChengBase tiChengBase = new TiChengBase(list,getActivity());
                        pr_listview.setAdapter(tiChengBase);
                    }
                    break;
                case 404:
                    break;
            }
        }
    };
}

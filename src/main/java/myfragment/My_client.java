/*
 * Lists the user's referred customers on the first page of the promotion pager. onActivityCreated
 * runs init, which reads uid from "userInfo", finds the list view and calls customer. The
 * request's reply arrives in handler case 1 and is shown through ClientAdapter.
 */
package myfragment;

import adapter.ClientAdapter;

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

public class My_client extends Fragment {
    ListView pr_listview;
    private SharedPreferences sp;
    String uid;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.promotion_listview, container, false);
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init needs both getActivity() and getView(), and both are available by this callback.
        init();
    }
    public void init(){
        sp = getActivity().getSharedPreferences("userInfo", getActivity().MODE_PRIVATE);
        uid=sp.getString("uid","");
        pr_listview=(ListView)getView().findViewById(R.id.pr_listview);
        customer();
    }
    public void customer(){
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("user_id", uid);
        // Posts uid with no Network.HttpTest check; tag 1 matches the only case in handler.
        OkHttp.post(PathUri.customer, map, handler, 1);
        Log.e("wh",""+map);
    }
    /**
     * Created without an explicit Looper, so handleMessage runs on the thread that built the
     * fragment, where setting the adapter is allowed.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    String result=(String)msg.obj;
                    Log.e("wh","" + result);
                    if(result!=null) {
                        // The parsed list goes to ClientAdapter as it is, however many rows it
                        // holds.
                        ArrayList<HashMap<String, String>> list=AnalyticalJSON.getList_zj(result);
                        ClientAdapter adapter=new ClientAdapter(list,getActivity());
                        pr_listview.setAdapter(adapter);
                    }
                    break;
            }
        }
    };
}

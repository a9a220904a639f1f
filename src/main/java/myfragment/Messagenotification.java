/*
 * Lists the logged-in user's notifications. onCreate reads uid from "userInfo", wires the back
 * arrow to finish, and calls message, which posts uid when the network check passes. The reply
 * arrives in handler case 1, is parsed into a list of string maps, and is shown through MessgeBase
 * in me_listview.
 */
package myfragment;

import adapter.MessgeBase;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.zhy.autolayout.AutoLayoutActivity;
import com.zu.hao.freight.R;

import java.util.ArrayList;
import java.util.HashMap;

import uitl.AnalyticalJSON;
import uitl.Network;
import uitl.OkHttp;
import uitl.PathUri;

public class Messagenotification extends AutoLayoutActivity {
    ListView me_listview;
    String uid;
    private SharedPreferences sp;
    ImageView me_back;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.messagenotification);
        me_listview=(ListView)findViewById(R.id.me_listview);
        sp = getSharedPreferences("userInfo",MODE_PRIVATE);
        uid=sp.getString("uid","");
        me_back=(ImageView)findViewById(R.id.me_back);
        me_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Runs after uid is read and me_listview is found, since the request needs the first and
        // the reply handler needs the second.
        message();
    }
    public void message(){
        if(Network.HttpTest(Messagenotification.this)) {
            HashMap<String ,String> map=new HashMap<String ,String>();
            map.put("user_id",uid);
            // Tag 1 routes the reply to the only case in handler.
            OkHttp.post(PathUri.showInform,map,handler,1);
            Log.e("wh",map+"");
        }
    }
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    String result=(String)msg.obj;
                    Log.e("wh","" + result);
                    // A null reply or a null parsed list leaves the list view without an adapter,
                    // so it stays empty.
                    if(result!=null) {
                        ArrayList<HashMap<String ,String >> list=AnalyticalJSON.getList_zj(result);
                        if(list!=null) {
                            MessgeBase base=new MessgeBase(list,Messagenotification.this);
                            me_listview.setAdapter(base);
                        }
                    }
                    break;
            }
        }
    };
}

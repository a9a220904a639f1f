/*
 * Screen that shows the user's own invitation code. onCreate reads the stored uid, binds the views
 * and the back arrow, then asks the server through Invitation. The reply reaches handler as
 * message 1 and is parsed into rows. When Network.HttpTest reports no network, nothing is sent and
 * the layout's own text stays in place.
 */
package myfragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhy.autolayout.AutoLayoutActivity;
import com.zu.hao.freight.R;

import java.util.ArrayList;
import java.util.HashMap;

import uitl.AnalyticalJSON;
import uitl.Network;
import uitl.OkHttp;
import uitl.PathUri;

/**
 * 我的邀请码
 */

public class MyinvitationcodeActivity extends AutoLayoutActivity {
    private SharedPreferences sp;
    /**
     * Empty string when no uid has been stored; it is still sent as user_id.
     */
    String uid;
    TextView text_Invitation;
    ImageView y_back;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invitationcode);
        sp = getSharedPreferences("userInfo",MODE_PRIVATE);
        uid = sp.getString("uid", "");
        text_Invitation=(TextView)findViewById(R.id.text_Invitation);
        y_back=(ImageView)findViewById(R.id.y_back);
        y_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Called last so that text_Invitation is already bound when a reply arrives.
        Invitation();
    }
    public void Invitation(){
        // When this check fails, no request is made and no message reaches the handler, so nothing
        // is retried.
        if(Network.HttpTest(this)){
            HashMap<String,String> map =new HashMap<String, String>();
            map.put("user_id",uid);
            OkHttp.post(PathUri.Invitation,map,handler,1);
        }
    }
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Logs every message code before the switch, including 404.
            Log.e("wh","进来了"+msg.what);
            switch (msg.what){
                case 1:
                    String reg_result= (String) msg.obj;
                    Log.e("wh",""+reg_result);
                     // Only the first row's invite_code is shown, and a missing key shows as the
                     // text "null". An empty or unreadable list leaves the layout text.
                     if (reg_result!=null){
                       ArrayList<HashMap<String, String>> list= AnalyticalJSON.getList_zj(reg_result);
                         if (list!=null && list.size()>0){
                             Log.e("wh",""+list.get(0).get("invite_code"));
                             text_Invitation.setText(""+list.get(0).get("invite_code"));
                         }
                     }
                    break;
                case 404:
                    break;
            }
        }
    };
}

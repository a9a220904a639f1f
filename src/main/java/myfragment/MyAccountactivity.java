/*
 * Shows the user's withdrawable balance and submits withdrawal requests. onCreate reads uid, looks
 * up views and calls Mon, whose reply (tag 2) sets the balance text. The withdraw button calls
 * TiXian with the typed amount, and its reply (tag 1) becomes a toast. A successful withdrawal
 * calls Mon again so the shown balance is refreshed, and both replies pass through the one
 * handler, told apart by msg.what.
 */
package myfragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.autolayout.AutoLayoutActivity;
import com.zu.hao.freight.R;

import java.util.HashMap;

import uitl.AnalyticalJSON;
import uitl.Network;
import uitl.OkHttp;
import uitl.PathUri;

public class MyAccountactivity extends AutoLayoutActivity {
    ImageView zh_back;
    TextView jinqian;
    Button tixian;
    String uid;
    private SharedPreferences sp;
    /**
     * Holds the last parsed balance reply and is reassigned on every tag-2 response.
     */
    HashMap<String,String> list;
    EditText ed_tx;
    /**
     * Text of ed_tx captured at click time and sent as "number" by TiXian.
     */
    String ed;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myaccountactivity);
        sp = getSharedPreferences("userInfo",MODE_PRIVATE);
        uid=sp.getString("uid","");
        zh_back=(ImageView)findViewById(R.id.zh_back);
        tixian=(Button)findViewById(R.id.tixian);
        jinqian=(TextView)findViewById(R.id.jinqian);
        ed_tx=(EditText)findViewById(R.id.ed_tx);
        // Called before the listeners are set; the request only needs uid, which has already been
        // read.
        Mon();
        zh_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tixian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ed=ed_tx.getText().toString();
                // Only the empty string is rejected here; any other text is sent exactly as typed.
                if(ed.equals("")){
                    Toast.makeText(MyAccountactivity.this,"输入金额",Toast.LENGTH_SHORT).show();
                }else {
                    TiXian();
                }
            }
        });
    }
    public void Mon(){
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("user_id", uid);
            // Tag 2 routes the reply to the balance branch of handler.
            OkHttp.post(PathUri.showCash, map, handler, 2);
    }
    public void TiXian(){
        if(Network.HttpTest(MyAccountactivity.this)) {
            HashMap<String, String> map = new HashMap<String, String>();
                map.put("user_id", uid);
                map.put("number",ed);
                OkHttp.post(PathUri.withdraw, map, handler, 1);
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
                    if(result!=null) {
                        HashMap<String ,String > list=AnalyticalJSON.getHashMap(result);
                        // A null parse leaves state null so that no branch matches; any state
                        // other than the three below also shows no toast.
                        String state = list == null ? null : list.get("state");
                        if("false".equals(state)){
                            Toast.makeText(MyAccountactivity.this,"提现失败",Toast.LENGTH_SHORT).show();
                        }else if("true".equals(state)){
                            Toast.makeText(MyAccountactivity.this,"提现成功",Toast.LENGTH_SHORT).show();
                            // Refreshes the shown balance after the server reports the withdrawal
                            // succeeded.
                            Mon();
                        }else if("not_money".equals(state)){
                            Toast.makeText(MyAccountactivity.this,"金额不对",Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case 2:
                    String result_m=(String) msg.obj;
                    Log.e("wh","" + result_m);
                    if(result_m!=null){
                        list= AnalyticalJSON.getHashMap(result_m);
                        // A reply that parses to null shows a balance of 0; otherwise the money
                        // value is shown as sent, so "50" gives 可提金额：50.
                        if(list==null) {
                            jinqian.setText("可提金额："+0);
                        }else{
                            jinqian.setText("可提金额："+list.get("money"));
                        }
                    }
                    break;
            }

        }
    };
}

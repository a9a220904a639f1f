/*
 * Shows the signed-in user's saved addresses in a list and either hands a tapped address back to
 * the caller or opens it for editing. Address() posts the uid from the userInfo preferences, and
 * handler turns the reply text into list. That list backs the adapter and is also read by the item
 * click listener, so a click position maps to the row shown at that position. Address() runs in
 * onCreate and again in onResume, so the list reloads on return from the add or edit screens.
 */
package syletor;

import adapter.AddressAdapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.autolayout.AutoLayoutActivity;
import com.zu.hao.freight.R;

import java.util.ArrayList;
import java.util.HashMap;

import uitl.AnalyticalJSON;
import uitl.OkHttp;
import uitl.PathUri;

/**
 * 选择地址
 */

public class AddressActivity extends AutoLayoutActivity {
    ImageView address_back;
    /**
     * Mode flag taken from the launching intent's "str" extra: "1" means pick and return, and any
     * other value opens the editor for the tapped row.
     */
    String str;
    TextView add; //添加地址
    private SharedPreferences sp;
    /**
     * Read from preferences in onCreate and read again in onResume before each request; it is an
     * empty string when no uid is stored.
     */
    String uid;
     ListView listview_address;
    /**
     * Rows from the latest non-null reply. Each reply replaces the whole list, and the click
     * listener indexes into it by position.
     */
    ArrayList<HashMap<String,String>> list;
    /**
     * Runs on the thread that created it and receives the request result: what 404 shows a
     * connection-failure toast, and what 1 carries the address reply as a String in obj.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 404) {
                Toast.makeText(AddressActivity.this,"连接服务器失败",Toast.LENGTH_SHORT).show();
            } else {
                switch (msg.what) {
                    //地址列表
                    case 1:
                        String result=(String) msg.obj;
                        Log.e("wh","" + result);
                        // A null reply leaves the previous list and adapter in place.
                        if (result!=null){
                            list = AnalyticalJSON.getList_zj(result);
                            // A fresh adapter is built for each reply, so the list view always
                            // shows exactly the rows now held in list.
                            AddressAdapter addressAdapter=new AddressAdapter(list,AddressActivity.this);
                            listview_address.setAdapter(addressAdapter);
                        }
                        break;
                }
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address);
        sp=getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        uid=sp.getString("uid","");
        str=getIntent().getStringExtra("str");
        add=(TextView)findViewById(R.id.add);
        address_back=(ImageView)findViewById(R.id.address_back);
        listview_address=(ListView)findViewById(R.id.listview_address);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(AddressActivity.this,InputAddressActivity.class);
                startActivity(intent);
            }
        });
        listview_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //选择模式下返回所选地址，否则跳到地址编辑
                if (str.equals("1")){
                    // Selection mode: the caller gets result code 1, with data1 to data7 holding
                    // people, phone, save, city, area, address and id, and must read them under
                    // those same keys.
                    Intent intent=new Intent();
                    intent.putExtra("data1",list.get(i).get("people"));
                    intent.putExtra("data2",list.get(i).get("phone"));
                    intent.putExtra("data3",list.get(i).get("save"));
                    intent.putExtra("data4",list.get(i).get("city"));
                    intent.putExtra("data5",list.get(i).get("area"));
                    intent.putExtra("data6",list.get(i).get("address"));
                    intent.putExtra("data7",list.get(i).get("id"));
                    setResult(1,intent);
                    finish();
                }else{
                    // The edit screen receives the same seven keys as the selection result, so
                    // both readers share one key layout.
                    Intent intent=new Intent(AddressActivity.this,UpdateDeleteAddressActivity.class);
                    intent.putExtra("data1",list.get(i).get("people"));
                    intent.putExtra("data2",list.get(i).get("phone"));
                    intent.putExtra("data3",list.get(i).get("save"));
                    intent.putExtra("data4",list.get(i).get("city"));
                    intent.putExtra("data5",list.get(i).get("area"));
                    intent.putExtra("data6",list.get(i).get("address"));
                    intent.putExtra("data7",list.get(i).get("id"));
                    startActivity(intent);
                }
            }
        });
        address_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //地址列表
        Address();
    }
    //地址列表
    public void Address(){
        // user_id is the only parameter, and it is sent as an empty string when no uid is stored.
        HashMap<String,String> hashMap=new HashMap<>();
        hashMap.put("user_id",uid);
        // The reply arrives asynchronously through handler tagged with what 1, which matches the
        // case handled above.
        OkHttp.post(PathUri.dizhi,hashMap,handler,1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read so that a uid stored while this screen was in the background is used for the
        // reload.
        sp=getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        uid=sp.getString("uid","");
        //地址列表
        Address();
    }
}

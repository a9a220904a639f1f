/*
 * Shows a saved address passed in by the calling screen and deletes it on request. onCreate fills
 * the fields from intent extras data1 to data6 and keeps data7 as the address id. It also reads
 * the user id from the "userInfo" preferences. The delete button posts both ids, and the handler
 * closes the screen when the reply's state is "true" and otherwise shows a failure toast.
 */
package syletor;

import android.content.Context;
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
import uitl.OkHttp;
import uitl.PathUri;

public class UpdateDeleteAddressActivity extends AutoLayoutActivity {
    /**
     * 返回
     */
    ImageView uda_back;
    /**
     * 姓名
     */
    EditText dele_f;
    /**
     * 电话
     */
    EditText dele_p;
    /**
     * 地址
     */
    TextView dele_d;
    /**
     * 详细地址
     */
    EditText dele_x;
    /**
     * 删除
     */
    Button dele_but;
    private SharedPreferences sp;
    String uid;
    /**
     * Address id from the "data7" extra; it is the only address value the delete request uses.
     */
    String id;
    /**
     * 结果
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 404 shows the connection toast; code 1 is the delete reply, and a null obj there is
            // ignored.
            if (msg.what == 404) {
                Toast.makeText(UpdateDeleteAddressActivity.this, "连接服务器失败", Toast.LENGTH_SHORT).show();
            } else {
                switch (msg.what) {
                    case 1:
                        String result = (String) msg.obj;
                        Log.e("wh", "" + result);
                        if (result != null) {
                            HashMap<String, String> hashMap = AnalyticalJSON.getHashMap(result);
                            // Closes only when "state" is the exact string "true". Otherwise,
                            // also for a reply that is not JSON or has no state, it shows the
                            // failure toast and stays open.
                            if (hashMap != null && "true".equals(hashMap.get("state"))) {
                                UpdateDeleteAddressActivity.this.finish();
                            } else {
                                Toast.makeText(UpdateDeleteAddressActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                }
            }
        }
    };


    /**
     * 进行初始化
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_delete_address);
        sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // Empty string when no "uid" is stored; it is sent as is.
        uid = sp.getString("uid", "");
        /**
         * 用户信息
         */
        id = getIntent().getStringExtra("data7");
        /**
         * 返回实例化
         */
        uda_back = (ImageView) this.findViewById(R.id.uda_back);
        /**
         * 姓名实例化
         */
        dele_f = (EditText) this.findViewById(R.id.dele_f);
        /**
         * 电话实例化
         */
        dele_p = (EditText) this.findViewById(R.id.dele_p);
        /**
         * 地址实例化
         */
        dele_x = (EditText) this.findViewById(R.id.dele_x);
        /**
         * 地址
         */
        dele_d = (TextView) this.findViewById(R.id.dele_d);
        /**
         * 删除
         */
        dele_but = (Button) this.findViewById(R.id.dele_but);

        /**
         * 给上层扥的信息赋值
         */
        dele_f.setText(getIntent().getStringExtra("data1"));
        dele_p.setText(getIntent().getStringExtra("data2"));
        // The province, city and district extras are joined with no separator; an absent extra
        // appears as the text "null". The street detail goes to its own field.
        dele_d.setText(getIntent().getStringExtra("data3") + getIntent().getStringExtra("data4") + getIntent().getStringExtra("data5"));
        dele_x.setText(getIntent().getStringExtra("data6"));


        /**
         * 点击事件
         */
        uda_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateDeleteAddressActivity.this.finish();
            }
        });

        // No confirmation is asked; one tap sends the delete request.
        dele_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeleteAddress();
            }
        });


    }

    public void DeleteAddress() {
        HashMap<String, String> hashMap = new HashMap<>();
        // Only the user and address ids are sent; the edited name, phone and address text is not
        // part of the request.
        hashMap.put("user_id", uid);
        hashMap.put("address_id", id);
        // Tagged 1 so the reply lands in the handler's case 1.
        OkHttp.post(PathUri.dieAddress, hashMap, handler, 1);
    }


}

/*
 * Order detail screen. It takes the order id from the "id" intent extra, posts it as order_id to
 * the xiangq endpoint, and fills the text views from the reply. Each reply row carries "sender"
 * and "receiver" values that are themselves JSON and are parsed a second time into maps. Sender
 * and receiver each fill name, phone and address. The order fields fill truck length, cargo,
 * weight, volume, price, premium, insured amount, times, code and remark.
 */
package myfragment;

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
 * 订单详情
 */

public class OderContext extends AutoLayoutActivity {
    ImageView o_back;
    TextView senderName, senderPhone, senderAddress, receiverName, receiverPhone, receiverAddress;
    TextView text_cartype, whtype;
    TextView weight, volume, referencePrice, premium, insuredAmount;
    TextView yy_time, xd_time, orderCode, remark;
    /**
     * Null when the starting intent has no "id" extra; it is still put into the request map.
     */
    String id;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ordercontext);
        // Binds every view before the request goes out, so the handler never meets an unbound
        // field.
        init();
    }

    public void init() {
        id = getIntent().getStringExtra("id");
        senderName = (TextView) findViewById(R.id.n);
        senderPhone = (TextView) findViewById(R.id.p);
        senderAddress = (TextView) findViewById(R.id.d);
        receiverName = (TextView) findViewById(R.id.n1);
        receiverPhone = (TextView) findViewById(R.id.p1);
        receiverAddress = (TextView) findViewById(R.id.d1);
        text_cartype = (TextView) findViewById(R.id.text_cartype);
        whtype = (TextView) findViewById(R.id.whtype);
        weight = (TextView) findViewById(R.id.zl);
        volume = (TextView) findViewById(R.id.tj);
        referencePrice = (TextView) findViewById(R.id.ckj);
        premium = (TextView) findViewById(R.id.bf);
        insuredAmount = (TextView) findViewById(R.id.be);
        yy_time = (TextView) findViewById(R.id.yy_time);
        xd_time = (TextView) findViewById(R.id.xd_time);
        orderCode = (TextView) findViewById(R.id.ddh);
        remark = (TextView) findViewById(R.id.bz);
        o_back = (ImageView) findViewById(R.id.o_back);
        o_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        xiangqing();
    }
//详情
    public void xiangqing() {
        // With no network, nothing is sent and the layout's own texts stay.
        if (Network.HttpTest(this)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("order_id", id);
            OkHttp.post(PathUri.xiangq, map, handler, 1);
            Log.e("wh", "" + map);
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    String result = (String) msg.obj;
                    Log.e("wh", "" + result);
                    if (result != null) {
                        ArrayList<HashMap<String, String>> list = AnalyticalJSON.getList_zj(result);
                        // Every row writes to the same views, so with several rows the last one is
                        // what remains. An empty list changes nothing.
                        for (int i = 0; i < list.size(); i++) {
                            // These row values hold nested JSON text, so they are parsed again
                            // into their own maps.
                            HashMap<String, String> list_send = AnalyticalJSON.getHashMap(list.get(i).get("sender"));
                            HashMap<String, String> list_receiver = AnalyticalJSON.getHashMap(list.get(i).get("receiver"));
                            Log.e("wh", "发货人信息》》》" + list_send);
                            Log.e("wh", "收货人信息》》》" + list_receiver);
                            senderName.setText(list_send.get("people"));
                            senderPhone.setText(list_send.get("phone"));
                            // The four parts are joined with no separator. A missing key is added
                            // as the text "null", for example "null" + "Shanghai" + … .
                            senderAddress.setText(list_send.get("save") + list_send.get("city") + list_send.get("area") + list_send.get("address"));
                            receiverName.setText(list_receiver.get("people"));
                            receiverPhone.setText(list_receiver.get("phone"));
                            receiverAddress.setText(list_receiver.get("save") + list_receiver.get("city") + list_receiver.get("area") + list_receiver.get("address"));
                            text_cartype.setText(list.get(i).get("length"));
                            whtype.setText(list.get(i).get("cargo_name"));
                            // Units are appended as text. A weight of "5" shows "5吨", and a
                            // missing value shows "null吨". The same holds for the four lines
                            // below.
                            weight.setText(list.get(i).get("weight") +"吨");
                            volume.setText(list.get(i).get("volume") +"方");
                            referencePrice.setText(list.get(i).get("reference") +"元/吨");
                            premium.setText(list.get(i).get("premium") +"保费");
                            insuredAmount.setText(list.get(i).get("insured") +"万");
                            yy_time.setText(list.get(i).get("booking_time"));
                            xd_time.setText(list.get(i).get("create_time"));
                            orderCode.setText(list.get(i).get("order_code"));
                            remark.setText(list.get(i).get("remark"));
                        }
                    }
                    break;
                case 404:
                    break;
            }
        }
    };
}

/*
 * Lets the user pick one vehicle type and one vehicle length from server-supplied tags and returns
 * both joined into a single string. init() binds views and the confirm logic, and then CarType()
 * sends a GET when Network.HttpTest passes. The handler puts rows with state "3" into the type
 * group and rows with state "2" into the length group. Tag clicks store the label in type or
 * length and echo it in cx or cc. Confirming needs both values and returns them under key "car"
 * with result code 10.
 */
package syletor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.autolayout.AutoLayoutActivity;
import com.zu.hao.freight.R;

import java.util.ArrayList;
import java.util.HashMap;

import uitl.AnalyticalJSON;
import uitl.Network;
import uitl.OkHttp;
import uitl.PathUri;

import view.FlowViewGroup;

/**
 * 运输类型
 */
public class CarType extends AutoLayoutActivity {

    private FlowViewGroup mFlowViewGroup; //车型
    private FlowViewGroup mFlowViewGroup_len; //车长
    TextView tv,cx,cc;
    ImageView car_back; //返回
    TextView queding; //确定
    /**
     * The empty string means nothing has been chosen yet, and the confirm check relies on that. A
     * later tap overwrites the earlier choice.
     */
    String type="";
    String length="";
    /**
     * Built only when confirm succeeds.
     */
    String car="";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cartype);
        init();
        CarType();
    }

    public void init(){
        car_back=(ImageView)findViewById(R.id.car_back);
        mFlowViewGroup=(FlowViewGroup)findViewById(R.id.flowlayout_car_type);
        mFlowViewGroup_len=(FlowViewGroup)findViewById(R.id.flowlayout_car_lens) ; //车长
        queding=(TextView)findViewById(R.id.queding);
        cx=(TextView)findViewById(R.id.cx);
        cc=(TextView)findViewById(R.id.cc);
        car_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type is checked before length, so when neither has been chosen only the type
                // prompt appears.
                if (type.equals("")){
                    Toast.makeText(CarType.this,"选择车型",Toast.LENGTH_SHORT).show();
                }else if (length.equals("")){
                    Toast.makeText(CarType.this,"选择车长",Toast.LENGTH_SHORT).show();
                }else{
                    Intent intent = new Intent();
                    // The two labels are joined with a comma, so type "A" and length "B" produce
                    // "A,B".
                    car=type+","+length;
                    Log.e("wh",car);
                    intent.putExtra("car",car);
                    // The caller identifies this result by code 10 and reads it under key "car".
                    setResult(10, intent);
                    finish();
                }

            }
        });
    }

    /**
     * 请求车辆类型信息
     */
    public void CarType(){
        // When the check fails, no request is sent and neither group gets tags, so confirming can
        // only show the prompts.
        if(Network.HttpTest(this)) {
            OkHttp.get(PathUri.getCars, handler);

        }
    }

    Handler handler=new Handler (){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what== 404) {
                Toast.makeText(CarType.this,"连接服务器失败",Toast.LENGTH_SHORT).show();
            } else {
                switch (msg.what) {
                    case 1: //车型
                        String result=(String) msg.obj;
                        Log.e("wh","" + result);
                        if (result!=null) {
                            ArrayList<HashMap<String, String>> list = AnalyticalJSON.getList_zj(result);
                            for (int j = 0; j < list.size(); j++) {
                                // Only rows whose state is "3" become vehicle-type tags, and rows
                                // with other states add nothing to this group.
                                if (list.get(j).get("state").equals("3")) {
                                    //动态TextView
                                    tv = (TextView) LayoutInflater.from(CarType.this).inflate(R.layout.item_flow, mFlowViewGroup, false); //第二个参数传入FlowViewGroup使item最外层控件宽高生效
                                    tv.setText(list.get(j).get("cargo_name"));
                                    //点击事件
                                    tv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Stores the tapped label as the single chosen type
                                            // and shows it in cx, replacing any earlier choice.
                                            type=(String)((TextView) view).getText();
                                            cx.setText("车型:"+type);
                                        }
                                    });
                                    //添加到FlowViewGroup中
                                    mFlowViewGroup.addView(tv);
                                }
                                // Rows whose state is "2" become length tags. This is a separate
                                // check rather than an else, but a row has one state, so it lands
                                // in at most one group.
                                if (list.get(j).get("state").equals("2")) //车长
                                {
                                    //动态TextView
                                    tv = (TextView) LayoutInflater.from(CarType.this).inflate(R.layout.item_flow, mFlowViewGroup_len, false); //第二个参数传入FlowViewGroup使item最外层控件宽高生效
                                    tv.setText(list.get(j).get("cargo_name"));
                                    //点击事件
                                    tv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Stores the tapped label as the single chosen length
                                            // and shows it in cc, replacing any earlier choice.
                                            length=(String)((TextView) view).getText();
                                            cc.setText("车长:"+length);
                                        }
                                    });
                                    //添加到FlowViewGroup中
                                    mFlowViewGroup_len.addView(tv);
                                }
                            }

                        }
                        break;
                }
            }
        }
    };
}

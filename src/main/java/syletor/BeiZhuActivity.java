/*
 * Lets the user write a free-text remark, helped by tappable tags loaded from the server, and
 * returns the text to the caller. onCreate binds views and listeners in init() and then calls
 * beiType(), which sends a GET only when Network.HttpTest passes. The handler sorts the returned
 * rows by their state value into two tag groups. Every tag appends its label to the shared
 * EditText, and the finish button returns that text.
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
import android.widget.EditText;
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
 * 备注
 */
public class BeiZhuActivity extends AutoLayoutActivity {
    ImageView beizhu_back; //返回
    TextView wancheng;  //完成
    private FlowViewGroup flowlayout_bz_type; //备注类型
    private FlowViewGroup flowlayout_bz_qt;  //其他要求
    EditText ed_beizhu;
    /**
     * Holds the most recently inflated tag. Each click listener reads its label from the clicked
     * view, not from this field, so later reassignments do not change what an earlier tag appends.
     */
    TextView tv;
    /**
     * Scratch copy of the EditText contents, taken at each tag click to decide whether a separator
     * is needed.
     */
    String ed;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.beizhu);
        init();
        beiType();

    }

    public void init(){
        beizhu_back=(ImageView)findViewById(R.id.beizhu_back);
        flowlayout_bz_type=(FlowViewGroup)findViewById(R.id.flowlayout_bz_type);
        flowlayout_bz_qt=(FlowViewGroup)findViewById(R.id.flowlayout_bz_qt);
        ed_beizhu=(EditText)findViewById(R.id.ed_beizhu);
        wancheng=(TextView)findViewById(R.id.wancheng);

        beizhu_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        wancheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // The caller reads the remark under key "bz", and result code 102 marks this
                // screen's result. The text is returned exactly as typed or built, including an
                // empty string.
                intent.putExtra("bz",ed_beizhu.getText().toString());
                setResult(102, intent);
                finish();
            }
        });
    }

    /**
     * 请求备注列表
     */
    public void beiType(){
        // When the check fails, no request is sent and both tag groups stay empty, while typing
        // and finishing still work.
        if(Network.HttpTest(this)) {
            // The reply comes back through handler, which acts only on what 1 and what 404.
            OkHttp.get(PathUri.getRemarks, handler);

        }
    }

    Handler handler=new Handler (){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what== 404) {
                Toast.makeText(BeiZhuActivity.this,"连接服务器失败",Toast.LENGTH_SHORT).show();

            } else {
                switch (msg.what) {
                    case 1: //备注类型
                            String result=(String) msg.obj;
                            Log.e("wh","" + result);
                            if (result!=null){
                             // Tags are only ever added and never cleared, so the groups hold
                             // exactly one reply's tags as long as beiType runs once per screen.
                             ArrayList<HashMap<String,String>> list = AnalyticalJSON.getList_zj(result);
                            for(int j=0;j<list.size();j++)
                            {
                                // Rows whose state is "4" become tags in the remark-type group.
                                // Rows with a state other than "4" or "5" produce no tag.
                                if(list.get(j).get("state").equals("4"))
                                {
                                   //动态TextView
                                   tv= (TextView)LayoutInflater.from(BeiZhuActivity.this).inflate(R.layout.item_flow,flowlayout_bz_type,false); //第二个参数传入FlowViewGroup使item最外层控件宽高生效
                                    tv.setText(list.get(j).get("cargo_name"));
                                    //点击事件
                                    tv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // The separator is added only when the box already has
                                            // text. For example, an empty box plus tag A gives
                                            // "A", and then tag B gives "A、B". Tapping the same
                                            // tag twice appends it twice.
                                            ed=ed_beizhu.getText().toString();
                                            if (ed.equals("")){
                                                ed_beizhu.setText(((TextView) view).getText());
                                            }else{
                                                ed_beizhu.setText(ed+"、"+((TextView) view).getText());
                                            }
                                        }
                                    });
                                    //添加到FlowViewGroup中
                                    flowlayout_bz_type.addView(tv);
                                }
                                // Rows whose state is "5" go to the other-requirements group and
                                // append to the same EditText in the same way.
                                if(list.get(j).get("state").equals("5"))
                                {
                                    //动态TextView
                                    tv= (TextView)LayoutInflater.from(BeiZhuActivity.this).inflate(R.layout.item_flow,flowlayout_bz_qt,false); //第二个参数传入FlowViewGroup使item最外层控件宽高生效
                                    tv.setText(list.get(j).get("cargo_name"));
                                    //点击事件
                                    tv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            ed=ed_beizhu.getText().toString();
                                            if (ed.equals("")){
                                                ed_beizhu.setText(((TextView) view).getText());
                                            }else{
                                                ed_beizhu.setText(ed+"、"+((TextView) view).getText());
                                            }
                                        }
                                    });
                                    //添加到FlowViewGroup中
                                    flowlayout_bz_qt.addView(tv);
                                }

                            }

                        }

                        break;

                }

            }
        }
    };
}

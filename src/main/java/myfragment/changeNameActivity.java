/*
 * Lets a logged-in user change their display name. onCreate loads uid and core from the "userInfo"
 * preferences. The button then checks that the field is non-empty and calls ChangeName, which
 * posts user_id, core and name to PathUri.changname when Network.HttpTest passes. The reply
 * arrives through handler with what 1: a "state" of "true" opens MainActivity and closes this
 * screen, and anything else shows a failure toast. ChangeName reads the shared name field, so it
 * must run only after the click listener has set it.
 */
package myfragment;

import android.content.Intent;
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
import android.widget.Toast;

import com.zhy.autolayout.AutoLayoutActivity;
import com.zu.hao.freight.MainActivity;
import com.zu.hao.freight.R;

import java.util.HashMap;

import uitl.AnalyticalJSON;
import uitl.Network;
import uitl.OkHttp;
import uitl.PathUri;

public class changeNameActivity extends AutoLayoutActivity {

    Button btn_changename;
    EditText ed_changename;
    ImageView cname_back;
    String name;


    private SharedPreferences sp;
    /**
     * Both fall back to empty strings when absent and are sent to the server unchecked.
     */
    String uid,core;//定义用户名和后台返回号码

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.changeanme);

        sp=getSharedPreferences("userInfo", MODE_PRIVATE);
        uid=sp.getString("uid", "");
        core=sp.getString("core","");

        Log.e("wh","用户ID》》"+uid+"《《core_ID》》"+core);
        btn_changename= (Button) findViewById(R.id.btn_changename);
        ed_changename= (EditText) findViewById(R.id.ed_changename);
        cname_back= (ImageView) findViewById(R.id.cname_back);

        cname_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_changename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name=ed_changename.getText().toString();
                // Only the exact empty string is rejected; a name of only spaces is submitted as
                // it is.
                if (name.equals("")){
                    Toast.makeText(changeNameActivity.this,"请输入名称",Toast.LENGTH_SHORT).show();
                }else {
                    ChangeName();
                }
            }
        });
    }
    //修改名字
    public void ChangeName(){
        if(Network.HttpTest(this)){

            HashMap<String, String> map = new HashMap<>();
            map.put("user_id",uid);
            map.put("core",core);
            map.put("name",name);
            // The 1 passed here matches case 1 in the handler, where the reply is read.
            OkHttp.post(PathUri.changname, map, handler, 1);
            Log.e("wh",""+map);
        }
    }
    /**
     * Built on the main thread during construction, so its callbacks run on the UI thread and may
     * start activities or show toasts.
     */
    Handler handler=new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    String result=(String) msg.obj;
                    Log.e("wh","" + result);
                    if (result!=null) {
                        HashMap<String,String> list= AnalyticalJSON.getHashMap(result);
                        String state=list.get("state");
                            // Compares against the text "true", so any other state string, such as
                            // "1", is handled as a failure.
                            if (state.equals("true")){
                                Intent intent=new Intent(changeNameActivity.this,MainActivity.class);
                                startActivity(intent);
                                finish();

                            }else{
                                Toast.makeText(changeNameActivity.this,"失败",Toast.LENGTH_SHORT).show();
                            }
                    }
                    break;
                case 404:
                    break;
                default:
                    break;
            }
        }


    };
}

/*
 * Second step of password recovery. It takes a phone number and a new password, checks that
 * neither is empty, and posts them to PathUri.set_pass. If the reply's state is "true", it shows a
 * toast, opens LoginActivity and finishes. The phone is typed again here, because the first step
 * passes nothing on the Intent.
 */
package myfragment;

import android.content.Intent;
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
import com.zu.hao.freight.R;

import java.util.HashMap;

import uitl.AnalyticalJSON;
import uitl.OkHttp;
import uitl.PathUri;

/**
 * 找回密码第二步
 */
public class Forget_pwd_Activity extends AutoLayoutActivity {
    EditText cphone, cpwd;
    Button cok;
    ImageView f_back;
    String phone, password;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registrationverificationpwd);
        cphone = (EditText) findViewById(R.id.cphone);
        cpwd = (EditText) findViewById(R.id.cpwd);
        cok = (Button) findViewById(R.id.cok);
        f_back = (ImageView) findViewById(R.id.f_back);
        f_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取数据
                phone = cphone.getText().toString();
                password = cpwd.getText().toString();
                // Only checks for empty fields. There is no confirmation field and no format check
                // on the phone.
                if (phone.equals("") || password.equals("")) {
                    Toast.makeText(Forget_pwd_Activity.this, "请输入完整信息", Toast.LENGTH_SHORT).show();
                } else {
                    SetPass();
                }
            }
        });
    }

    //重置密码
    public void SetPass() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("phone", phone);
        map.put("password", password);
        // The final 1 is the what value matched by the handler's only case.
        OkHttp.post(PathUri.set_pass, map, handler, 1);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.e("wh", "进来了" + msg.what);
            switch (msg.what) {
                case 1:
                    String re = (String) msg.obj;
                    if (re != null) {
                        HashMap<String, String> list = AnalyticalJSON.getHashMap(re);
                        // A null map gives a null state, so neither branch runs and no message is
                        // shown.
                        String state = list == null ? null : list.get("state");
                        Log.e("wh", "" + list);

                        if ("true".equals(state)) {
                            Toast.makeText(Forget_pwd_Activity.this, "修改成功", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(Forget_pwd_Activity.this, LoginActivity.class);
                            startActivity(intent);
                            // Finishing removes this screen, so back from the login screen does
                            // not return here.
                            finish();
                        } else if ("not_network".equals(state)) {
                            Toast.makeText(Forget_pwd_Activity.this, "修改失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        }
    };
}

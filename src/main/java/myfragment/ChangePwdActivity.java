/*
 * Changes the signed-in user's password. The user id comes from the "userInfo" preferences, and
 * the old, new and confirmation passwords are posted to PathUri.changpwd. The reply's "state"
 * picks the outcome: "true" clears the login flag and sends the user to LoginActivity, and the
 * known error states each show a toast.
 */
package myfragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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
 * 密码修改页面
 */
public class ChangePwdActivity extends AutoLayoutActivity {
    EditText cpwd, newpwd, oknewpwd;
    Button pwd_next;
    ImageView back;

    String oldPassword, newPassword, confirmPassword, uid;
    private SharedPreferences sp;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.changepasswordactivity);
        sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        // Falls back to an empty string when no uid is stored, and that empty value is still sent.
        uid = sp.getString("uid", "");
        cpwd = (EditText) findViewById(R.id.cpwd);
        newpwd = (EditText) findViewById(R.id.newpwd);
        oknewpwd = (EditText) findViewById(R.id.oknewpwd);
        pwd_next = (Button) findViewById(R.id.pwd_next);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pwd_next.setOnClickListener(new View.OnClickListener() {//点击确认更改按钮
            @Override
            public void onClick(View v) {
                //获取数据
                oldPassword = cpwd.getText().toString();
                newPassword = newpwd.getText().toString();
                confirmPassword = oknewpwd.getText().toString();
                // Only checks for empty fields. Whether the new and confirmation passwords match
                // is left to the server, which answers "not_different".
                if (oldPassword.equals("") || newPassword.equals("") || confirmPassword.equals("")) {
                    Toast.makeText(ChangePwdActivity.this, "请填写完整信息", Toast.LENGTH_SHORT).show();
                } else {
                    Changpwd();
                }
            }
        });
    }

    //修改密码
    public void Changpwd() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("user_id", uid);
        map.put("password", oldPassword);
        map.put("newPass", newPassword);
        map.put("conPass", confirmPassword);

        // The final 1 routes the reply to case 1 of the handler.
        OkHttp.post(PathUri.changpwd, map, handler, 1);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    String result = (String) msg.obj;
                    if (result != null) {
                        HashMap<String, String> list = AnalyticalJSON.getHashMap(result);
                        // A null map yields a null state, which matches no branch, so nothing is
                        // shown.
                        String state = list == null ? null : list.get("state");
                        if ("true".equals(state)) {
                            sp = getSharedPreferences("userInfo", MODE_PRIVATE);
                            SharedPreferences.Editor editor = sp.edit();
                            // Setting isLogin to false means the user must sign in again with the
                            // new password. commit writes synchronously, before LoginActivity
                            // starts.
                            editor.putBoolean("isLogin", false);
                            editor.commit();
                            Intent intent = new Intent(ChangePwdActivity.this, LoginActivity.class);
                            startActivity(intent);
                            // Finishing removes this screen from the back stack.
                            finish();
                        } else if ("not_password".equals(state)) {
                            Toast.makeText(ChangePwdActivity.this, "原密码错误", Toast.LENGTH_SHORT).show();

                        } else if ("not_different".equals(state)) {
                            Toast.makeText(ChangePwdActivity.this, "两次密码不一致", Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
            }
        }
    };
}

/*
 * Signs the user in. The button reads the phone and password fields and refuses empty ones with a
 * toast; Login then posts them as a form to PathUri.Login, but only when a network is present. The
 * reply comes back on the main-thread handler as what 1, or as what 404 when the request fails. A
 * reply whose state is "true" stores the login and closes the screen; anything else, including
 * text that does not parse, shows the wrong-password toast. The register and forget links open
 * their screens without closing this one.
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
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.autolayout.AutoLayoutActivity;
import com.zu.hao.freight.R;

import java.util.HashMap;

import uitl.AnalyticalJSON;
import uitl.Network;
import uitl.OkHttp;
import uitl.PathUri;

/**
 * 登录. On success the user's id is kept as uid, with isLogin, in the prefs "userInfo".
 */
public class LoginActivity extends AutoLayoutActivity implements View.OnClickListener {
    ImageView login_back;
    EditText login_phone, login_pwd;
    Button login_btn;
    TextView login_register, login_forget;
    /**
     * Set by the login button just before Login runs, and Login reads them from here rather than
     * from the fields.
     */
    String phone, password;
    private SharedPreferences sp;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        login_back = (ImageView) findViewById(R.id.login_back);
        login_phone = (EditText) findViewById(R.id.login_phone);
        login_pwd = (EditText) findViewById(R.id.login_pwd);
        login_btn = (Button) findViewById(R.id.login_btn);
        login_register = (TextView) findViewById(R.id.login_register);
        login_forget = (TextView) findViewById(R.id.login_forget);
        login_back.setOnClickListener(this);
        login_btn.setOnClickListener(this);
        login_register.setOnClickListener(this);
        login_forget.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_back:
                finish();
                break;
            case R.id.login_register:
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                break;
            case R.id.login_forget:
                startActivity(new Intent(LoginActivity.this, ForgetActivity.class));
                break;
            case R.id.login_btn:
                phone = login_phone.getText().toString();
                password = login_pwd.getText().toString();
                // Only exactly empty text is refused; a value made of spaces is sent as it is.
                if (phone.equals("") || password.equals("")) {
                    Toast.makeText(LoginActivity.this, "请填写完整信息", Toast.LENGTH_SHORT).show();
                } else {
                    Login();
                }
                break;
        }
    }

    //登录
    public void Login() {
        // With no network, HttpTest shows its own toast and nothing is sent, so the click has no
        // further effect.
        if (Network.HttpTest(this)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("phone", phone);
            map.put("password", password);
            OkHttp.post(PathUri.Login, map, handler, 1);
        }
    }

    /**
     * Created as a field while the activity is built on the main thread, so this handler and its
     * toasts run on the main looper even though OkHttp calls back from its own thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    HashMap<String, String> list = AnalyticalJSON.getHashMap((String) msg.obj);
                    if (list != null && "true".equals(list.get("state"))) {
                        sp = getSharedPreferences("userInfo", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putBoolean("isLogin", true);
                        editor.putString("uid", list.get("id"));
                        // commit writes before it returns, so the prefs already hold the login
                        // when the screen closes.
                        editor.commit();
                        Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(LoginActivity.this, "账号或密码错误", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 404:
                    Toast.makeText(LoginActivity.this, "连接服务器失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
}

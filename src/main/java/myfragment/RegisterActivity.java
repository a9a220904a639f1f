/*
 * Registration screen. Two image buttons set userType: "1" is the default, and lao_sj sets "2".
 * btn_yz checks the phone, requests an SMS code and starts the countdown. but_zhuce sends phone,
 * password, code, invitation code and userType. Both requests share one handler, told apart by
 * what: 2 for the code reply and 3 for the registration reply. Only a "true" registration state
 * closes the screen.
 */
package myfragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import uitl.Uitl;

/**
 * 注册
 */

public class RegisterActivity extends AutoLayoutActivity implements View.OnClickListener {
    ImageView xin_yonghu, lao_sj,reg_back;
    EditText r_phone, r_yanzheng, r_pwd,r_yaoqing;
    /**
     * invitation_code is overwritten from r_yaoqing on each register tap. It may be empty and is
     * still sent.
     */
    String phone, code,password,invitation_code = "";
    /**
     * Sent to the server as "state". The default "1" matches xin_yonghu being selected.
     */
    String userType = "1";
    private TimeCount time;
    Button btn_yz, but_zhuce;
    TextView xieyi;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);
        init();
    }

    public void init() {
        // 60000 ms in total with 1000 ms ticks, so the button label counts down in one-second
        // steps for about a minute.
        time = new TimeCount(60000, 1000);
        lao_sj = (ImageView) findViewById(R.id.lao_sj);
        xin_yonghu = (ImageView) findViewById(R.id.xin_yonghu);
        r_phone = (EditText) findViewById(R.id.r_phone);
        r_pwd = (EditText) findViewById(R.id.r_pwd);
        r_yanzheng = (EditText) findViewById(R.id.r_yanzheng);
        r_yaoqing = (EditText) findViewById(R.id.r_yaoqing);
        btn_yz = (Button) findViewById(R.id.btn_yz);
        but_zhuce = (Button) findViewById(R.id.but_zhuce);
        reg_back = (ImageView) findViewById(R.id.reg_back);
        xieyi=(TextView)findViewById(R.id.xieyi);
        lao_sj.setOnClickListener(this);
        xin_yonghu.setOnClickListener(this);
        btn_yz.setOnClickListener(this);
        but_zhuce.setOnClickListener(this);
        reg_back.setOnClickListener(this);
        xieyi.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reg_back:
                finish();
                break;
            case R.id.lao_sj:
                // The two image swaps show which user type is currently selected.
                userType = "2";
                lao_sj.setImageResource(R.mipmap.oldnowxhx);
                xin_yonghu.setImageResource(R.mipmap.newxhx);
                break;
            case R.id.xin_yonghu:
                userType = "1";
                lao_sj.setImageResource(R.mipmap.oldxhx);
                xin_yonghu.setImageResource(R.mipmap.newnowxhx);
                break;
            case R.id.btn_yz:
                phone = r_phone.getText().toString();
                // An empty phone gets its own message before the format check in Uitl.isMobileNO.
                if (phone.equals("")) {
                    Toast.makeText(RegisterActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else {
                    if (Uitl.isMobileNO(phone)) {
                        verification_code();
                        // The countdown starts as soon as the request is posted, whatever the
                        // reply turns out to be.
                        time.start();
                    } else {
                        Toast.makeText(RegisterActivity.this, "手机号错误", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case R.id.but_zhuce:
                phone = r_phone.getText().toString();
                password = r_pwd.getText().toString();
                code = r_yanzheng.getText().toString();
                invitation_code=r_yaoqing.getText().toString();
                // The invitation code is optional and is not checked here.
                if (phone.equals("") || password.equals("") || code.equals("")) {
                    Toast.makeText(RegisterActivity.this, "请填写完整信息", Toast.LENGTH_SHORT).show();
                } else {
                    Register();
                }
                break;
            case R.id.xieyi:
                Intent intent=new Intent(RegisterActivity.this,XieYiActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
    //获取验证码
    public void verification_code() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type","reg");
        map.put("phone", phone);
        // The reply is delivered to handler as what == 2.
        OkHttp.post(PathUri.yanzhnegma, map, handler, 2);
        Log.e("wh", "" + map);
    }
    //注册
    public void Register() {
        // With no network, nothing is sent and no toast is shown.
        if (Network.HttpTest(RegisterActivity.this)) {
            HashMap<String, String> map1 = new HashMap<>();
            map1.put("phone", phone);
            map1.put("password", password);
            map1.put("message", code);
            map1.put("invitation_code", invitation_code);
            map1.put("state", userType);
            // The reply is delivered to handler as what == 3.
            OkHttp.post(PathUri.Register, map1, handler, 3);
            // 日志中不输出密码和验证码
            HashMap<String, String> logMap = new HashMap<>(map1);
            logMap.remove("password");
            logMap.remove("message");
            Log.e("wh", "" + logMap);
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.e("wh", "进来了" + msg.what);
            switch (msg.what) {
                case 2:
                    String result = (String) msg.obj;
                    Log.e("wh", "" + result);
                    if (result != null) {
                        HashMap<String, String> list = AnalyticalJSON.getHashMap(result);
                        // A null map leaves state null, and no branch below matches it.
                        String state = list == null ? null : list.get("state");
                        // true, occupy, not_failed, not_phone and false each show a toast. Any
                        // other value, or a reply that is not JSON or has no state, shows nothing.
                        if ("true".equals(state)) {
                            Toast.makeText(RegisterActivity.this, "成功", Toast.LENGTH_SHORT).show();
                        } else if ("occupy".equals(state)) {
                            Toast.makeText(RegisterActivity.this, "账号被注册", Toast.LENGTH_SHORT).show();
                        }else if ("not_failed".equals(state)){
                            Toast.makeText(RegisterActivity.this, "验证失败", Toast.LENGTH_SHORT).show();
                        }  else if ("not_phone".equals(state)){
                            Toast.makeText(RegisterActivity.this, "手机号错误", Toast.LENGTH_SHORT).show();
                        }else if ("false".equals(state)){
                            Toast.makeText(RegisterActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case 3:
                    Log.e("wh", "进来了注册");
                    String reg_result = (String) msg.obj;
                    Log.e("wh", "" + reg_result);
                    if (reg_result != null) {
                        HashMap<String, String> list_l = AnalyticalJSON.getHashMap(reg_result);
                        // A reply that cannot be parsed gives a null state and shows nothing.
                        String state = list_l == null ? null : list_l.get("state");
                        // Any state other than not_message or true shows nothing, and the screen
                        // stays open.
                        if ("not_message".equals(state)) {
                            Toast.makeText(RegisterActivity.this, "注册失败", Toast.LENGTH_SHORT).show();
                        } else if ("true".equals(state)) {
                            Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
                            // The screen closes only after a successful registration.
                            finish();
                        }
                    }
                    break;
                case 404:
                    break;

            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown stops with the screen, so it no longer holds the destroyed views.
        time.cancel();
    }

    /**
     * Inner class, so it updates the activity's own btn_yz.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Each tick keeps the button unclickable, so a new code cannot be requested while the
            // count runs. onFinish makes it clickable again.
            btn_yz.setClickable(false);
            btn_yz.setText(millisUntilFinished / 1000 + "s");

        }

        @Override
        public void onFinish() {//计时完毕时触发
            btn_yz.setText("获取验证码");
            btn_yz.setClickable(true);
        }
    }


}

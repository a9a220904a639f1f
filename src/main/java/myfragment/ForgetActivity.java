/*
 * First step of password recovery. It checks the phone number, requests an SMS code of type
 * "forget", and after the server confirms the send it starts a 60-second countdown on the code
 * button. Next posts the phone and code for verification and, on success, opens
 * Forget_pwd_Activity. Both requests share one handler, which tells them apart by what 1 and what
 * 2.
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
import android.widget.Toast;

import com.zhy.autolayout.AutoLayoutActivity;
import com.zu.hao.freight.R;

import java.util.HashMap;

import uitl.AnalyticalJSON;
import uitl.OkHttp;
import uitl.PathUri;
import uitl.Uitl;

/**
 * 找回密码第一步
 */
public class ForgetActivity extends AutoLayoutActivity {
    EditText wangji_ed, yanzheng_ed;
    Button huoqu_yanzheng, next;
    ImageView forg_back;

    /**
     * Both values are read again from the input fields on each button click.
     */
    String phone, verifyCode;
    private TimeCount time;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registrationverificationactivity);
        // 60000 ms in total with 1000 ms ticks. The timer is started only from the handler, after
        // a confirmed send.
        time = new TimeCount(60000, 1000);
        next = (Button) findViewById(R.id.next);
        huoqu_yanzheng = (Button) findViewById(R.id.huoqu_yanzheng);
        wangji_ed = (EditText) findViewById(R.id.wangji_ed);
        yanzheng_ed = (EditText) findViewById(R.id.yanzheng_ed);
        forg_back = (ImageView) findViewById(R.id.forg_back);
        forg_back.setOnClickListener(new View.OnClickListener() {//返回
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        huoqu_yanzheng.setOnClickListener(new View.OnClickListener() {
            //发送验证码
            @Override
            public void onClick(View v) {
                //获取手机号
                phone = wangji_ed.getText().toString();
                // The code request is sent only when Uitl.isMobileNO accepts the number.
                if (Uitl.isMobileNO(phone)) {
                    verification_code();
                } else {
                    Toast.makeText(ForgetActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                }
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone = wangji_ed.getText().toString();
                verifyCode = yanzheng_ed.getText().toString();
                // Only checks for empty fields; the server judges the code and answers
                // "not_message" when it is wrong.
                if (phone.equals("") || verifyCode.equals("")) {
                    Toast.makeText(ForgetActivity.this, "信息填写完整", Toast.LENGTH_SHORT).show();
                } else {
                    next();
                }
            }
        });
    }

    //发送验证码
    public void verification_code() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "forget");
        map.put("phone", phone);
        // Sent under what 1. The server answers "not_occupy" when no account exists for the phone.
        OkHttp.post(PathUri.yanzhnegma, map, handler, 1);

    }

    //下一步
    public void next() {
        HashMap<String, String> map = new HashMap<>();
        map.put("message", verifyCode);
        map.put("phone", phone);
        // Sent under what 2, so the reply reaches the second case.
        OkHttp.post(PathUri.forget_password, map, handler, 2);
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
                        String state = list == null ? null : list.get("state");
                        Log.e("wh", "" + list);
                        if ("true".equals(state)) {
                            Toast.makeText(ForgetActivity.this, "已发送", Toast.LENGTH_SHORT).show();
                            // Until the first tick the button stays clickable; onTick then
                            // disables it for the rest of the countdown.
                            time.start();
                        } else if ("not_occupy".equals(state)) {
                            Toast.makeText(ForgetActivity.this, "账号不存在", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case 2:
                    String result = (String) msg.obj;
                    Log.e("wh", "" + result);
                    if (result != null) {
                        HashMap<String, String> list = AnalyticalJSON.getHashMap(result);
                        String state = list == null ? null : list.get("state");
                        if ("true".equals(state)) {
                            Intent intent = new Intent(ForgetActivity.this, Forget_pwd_Activity.class);
                            // This screen is not finished, so pressing back from the next step
                            // returns here.
                            startActivity(intent);
                        } else if ("not_message".equals(state)) {
                            Toast.makeText(ForgetActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Cancelling here means the timer makes no further onTick or onFinish calls on the button
     * after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown stops with the screen, so it no longer holds the destroyed views.
        time.cancel();
    }

    //倒计时
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            huoqu_yanzheng.setText("获取验证码");
            // Restores the label and clickability once the full 60 s have passed.
            huoqu_yanzheng.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            huoqu_yanzheng.setClickable(false);
            // Integer division shows whole seconds left, so 45300 ms displays as "45s".
            huoqu_yanzheng.setText(millisUntilFinished / 1000 + "s");
        }
    }

}

/*
 * Shows the account page: it reads the login flag and user id from the "userInfo" preferences,
 * wires every row and the avatar to one click handler, and, when logged in, posts the user id to
 * fetch the profile. The reply arrives in handler, which fills in the name and avatar and stores
 * the returned id under "core". Each row opens its screen only when the user is logged in and
 * otherwise shows a login toast, while the avatar is the only path to LoginActivity. onResume
 * repeats the login check so the page updates when the user comes back to it.
 */
package myfragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zu.hao.freight.R;

import syletor.AddressActivity;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.HashMap;

import uitl.AnalyticalJSON;
import uitl.CircleImageView;
import uitl.Network;
import uitl.OkHttp;
import uitl.PathUri;

public class MeFragMent extends Fragment implements View.OnClickListener {
    /**
     * Rows of the page; all of them share this fragment as click listener and are told apart by
     * view id in onClick.
     */
    LinearLayout
            Lin_xiaoxi,     //消息通知
            Lin_zhanghu,   //我的帐户
    renzheng,       //资料认证
    tuiguang,       //我的推广
    Lin_dizhi,       //地址管理
    Lin_yaoqing,    //我的邀请码
    Lin_setup,      //设置中心
    Lin_order,      //查看全部订单
    Lin_daifahuo,   //代发货
    Lin_yifahuo,    //已发货
    Lin_yiwancheng;  //已完成
    CircleImageView img;  //头像
    TextView me_name;  //姓名
    /**
     * Reused by every onClick branch, so only the most recently built Intent is held.
     */
    Intent intent;
    String uid;
    private SharedPreferences sp;
    /**
     * Mirrors the "isLogin" preference; it is read again in init and onResume and gates every
     * branch of onClick.
     */
    Boolean isLogin=false;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are looked up in init rather than here, because getView() returns this inflated
        // view only after onCreateView has returned.
        return inflater.inflate(R.layout.me_fragment, container, false);
    }
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }
    public void init() {

        // Must come before the view setup and the final check, since both isLogin and uid come
        // from here and Personal sends uid.
        sp = getActivity().getSharedPreferences("userInfo", getActivity().MODE_PRIVATE);
        isLogin = sp.getBoolean("isLogin", false);
        // Defaults to an empty string when no user id is stored; Personal is only called when
        // isLogin is true.
        uid = sp.getString("uid", "");
        Log.e("wh","是否登录>>>"+isLogin);
        Lin_xiaoxi = (LinearLayout) getView().findViewById(R.id.Lin_xiaoxi);   //消息通知
        Lin_zhanghu = (LinearLayout) getView().findViewById(R.id.Lin_zhanghu);   //我的帐户
        renzheng = (LinearLayout) getView().findViewById(R.id.renzheng);       //资料认证
        tuiguang = (LinearLayout) getView().findViewById(R.id.tuiguang);       //我的推广
        Lin_dizhi = (LinearLayout) getView().findViewById(R.id.Lin_dizhi);       //地址管理
        Lin_yaoqing = (LinearLayout) getView().findViewById(R.id.Lin_yaoqing);    //我的邀请码
        Lin_setup = (LinearLayout) getView().findViewById(R.id.Lin_setup);      //设置中心
        Lin_order = (LinearLayout) getView().findViewById(R.id.Lin_order);      //查看全部订单
        img=(CircleImageView) getView().findViewById(R.id.img);  //头像
        Lin_daifahuo=(LinearLayout)getView().findViewById(R.id.Lin_daifahuo);  //代发货
        Lin_yifahuo=(LinearLayout)getView().findViewById(R.id.Lin_yifahuo);  //已发货
        Lin_yiwancheng=(LinearLayout)getView().findViewById(R.id.Lin_yiwancheng);   //已完成
        me_name=(TextView)getView().findViewById(R.id.me_name);  //姓名
        Lin_xiaoxi.setOnClickListener(this);
        Lin_zhanghu.setOnClickListener(this);
        renzheng.setOnClickListener(this);
        tuiguang.setOnClickListener(this);
        Lin_dizhi.setOnClickListener(this);
        Lin_yaoqing.setOnClickListener(this);
        Lin_setup.setOnClickListener(this);
        Lin_order.setOnClickListener(this);
        img.setOnClickListener(this);
        Lin_daifahuo.setOnClickListener(this);
        Lin_yifahuo.setOnClickListener(this);
        Lin_yiwancheng.setOnClickListener(this);
        // When logged out, the name line becomes a prompt to tap the avatar; when logged in, the
        // name is replaced once the profile reply arrives.
        if(isLogin==false){
            me_name.setText("点击头像登录");
        }else{
            Personal();
        }
    }
    /**
     * Sends nothing when Network.HttpTest reports no connection, leaving the name text as it was.
     */
    public void Personal(){
        if(Network.HttpTest(getActivity())) {
            HashMap<String ,String> map=new HashMap<String ,String>();
            map.put("user_id",uid);
            // Tag 1 ties this request to case 1 in handler, which reads the reply.
            OkHttp.post(PathUri.Personal,map,handler,1);
        }
    }
    /**
     * Created without an explicit Looper, so it binds to the thread that constructs the fragment,
     * and handleMessage runs there when it updates me_name and img.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    String result=(String)msg.obj;
                    Log.e("wh","个人信息》》》"+result);
                    // A null reply is ignored, so the page keeps whatever name and avatar it
                    // showed before.
                    if(result!=null) {
                        HashMap<String, String> list= AnalyticalJSON.getHashMap(result);
                        // An empty name falls back to the phone field; for example, name "" with
                        // phone "123" shows "123".
                        if(list.get("name").equals("")){
                            me_name.setText(list.get("phone"));
                        }else{
                            me_name.setText(list.get("name"));
                        }
                        // An empty head_portrait shows the bundled icon; otherwise the value is
                        // appended to PathUri.path_img to form the address Picasso loads into img.
                        if(list.get("head_portrait").equals("")){
                            img.setImageResource(R.mipmap.icon);
                        }else if(getActivity()!=null){
                            // Skipped when the reply comes after the fragment has left its activity.
                            Picasso.with(getActivity())
                                    .load(PathUri.path_img+list.get("head_portrait"))
                                    .into(img);
                            Log.e("wh",PathUri.path_img+list.get("head_portrait"));
                        }
                        // Stores the returned id as "core" in "userInfo"; commit() writes
                        // synchronously before returning.
                        SharedPreferences.Editor edit=sp.edit();
                        edit.putString("core",list.get("id"));
                        edit.commit();
                    }
                    break;
            }
        }
    };
    @Override
    public void onClick(View v) {
        // Every branch except the avatar shows a login toast when logged out; the avatar does the
        // reverse, opening LoginActivity only when logged out and doing nothing once logged in.
        switch (v.getId()) {
            case R.id.Lin_xiaoxi:           //消息通知
                if (isLogin == false) {
                    Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();
                } else {
                    intent = new Intent(getActivity(), Messagenotification.class);
                    startActivity(intent);
                }
                break;
            case R.id.Lin_zhanghu:          //我的帐户
                if (isLogin == false) {
                    Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();
                } else {
                    intent = new Intent(getActivity(), MyAccountactivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.renzheng:            //资料认证
                if (isLogin == false) {
                    Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();
                } else {
                    intent = new Intent(getActivity(), MyCertification.class);
                    startActivity(intent);
                }

                break;
            case R.id.tuiguang:           //我的推广
                if (isLogin == false) {
                    Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();
                } else {
                    intent = new Intent(getActivity(), MyPromotionActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.Lin_dizhi:         //地址管理
                if (isLogin == false) {
                    Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();
                } else {
                    intent = new Intent(getActivity(), AddressActivity.class);
                    // AddressActivity receives "str" set to "0" from this entry point.
                    intent.putExtra("str","0");
                    startActivity(intent);
                }
                break;
            case R.id.Lin_yaoqing:           //我的邀请码
                if (isLogin == false) {
                    Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();
                } else {
                    intent = new Intent(getActivity(), MyinvitationcodeActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.Lin_setup:           //设置中心
                if (isLogin == false) {
                    Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();
                } else {
                    intent = new Intent(getActivity(), SetUpActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.Lin_order:           //查看全部订单
                if (isLogin == false) {
                    Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();
                } else {
                    intent = new Intent(getActivity(), OrderDetailsActivity.class);
                    // The four order rows all open OrderDetailsActivity and differ only in the
                    // "orde" extra: "0" for all orders, "1" for awaiting shipment, "2" for shipped
                    // and "3" for completed, as each case is labelled.
                    intent.putExtra("orde","0");
                    startActivity(intent);
                }
                break;
            case R.id.img:           //头像
                if (isLogin == false) {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.Lin_daifahuo:           //代发货
                if (isLogin == false) {
                    Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();
                } else {
                    intent = new Intent(getActivity(), OrderDetailsActivity.class);
                    intent.putExtra("orde","1");
                    startActivity(intent);
                }
                break;
            case R.id.Lin_yifahuo:           //已发货
                if (isLogin == false) {
                    Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();
                } else {
                    intent = new Intent(getActivity(), OrderDetailsActivity.class);
                    intent.putExtra("orde","2");
                    startActivity(intent);
                }
                break;
            case R.id.Lin_yiwancheng:           //已完成
                if (isLogin == false) {
                    Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();
                } else {
                    intent = new Intent(getActivity(), OrderDetailsActivity.class);
                    intent.putExtra("orde","3");
                    startActivity(intent);
                }
                break;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the preferences each time the page becomes visible, so a login finished in
        // LoginActivity is picked up on return; on first display this runs right after init, so
        // Personal can be sent twice.
        sp = getActivity().getSharedPreferences("userInfo", getActivity().MODE_PRIVATE);
        isLogin = sp.getBoolean("isLogin", false);
        Log.e("wh","是否登录>>>"+isLogin);
        uid = sp.getString("uid", "");
        if(isLogin==false){
            me_name.setText("点击头像登录");
        }else{
            Personal();
        }
    }
}

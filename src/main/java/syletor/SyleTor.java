/*
 * Builds a shipment order from a form fragment and posts it to the server. Sender and receiver
 * addresses, car type and remark come back from other screens through onActivityResult. Cargo
 * category comes from a popup list that is refilled from the server each time it opens. Booking
 * time comes from a bottom popup time selector. Typed counts, volume, reference price and optional
 * insurance amounts are read on submit. The order is posted only when the required fields are set.
 * The shared handler fills the category list (code 1) and handles the order reply (code 2). The
 * login flag is reread on resume and gates the screens that pick addresses, car type and remark.
 */
package syletor;

import adapter.HuoWuadapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zu.hao.freight.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import myfragment.OrderDetailsActivity;

import uitl.AnalyticalJSON;
import uitl.OkHttp;
import uitl.PathUri;

import view.TimeSelectorView;

public class SyleTor extends Fragment implements View.OnClickListener {
    /**
     * Static, so it is shared by every instance of this fragment; each call to sele_time replaces
     * it with the selector from a newly inflated popup view.
     */
    public static TimeSelectorView timeSelectorView;
    /*发送方选择*/
    LinearLayout Lin_fahuo;
    TextView senderName, senderAddress, senderPhone;
    /*收货方选择*/
    LinearLayout Lin_shouhuo;
    TextView receiverName, receiverAddress, receiverPhone;
    /*货物种类选择*/
    LinearLayout Lin_type;
    /*车型选择*/
    LinearLayout Lin_cartype;

    /*货物数量*/
    EditText fahuo_num;

    /*货物体积*/
    EditText fahuo_num_fang;
    TextView type;
    /*预约时间*/
    LinearLayout Lin_time;

    /*留言*/
    TextView beizhu;
    /*立即发货按钮*/
    Button ok_fahuo;
    /*货物种类的pop*/
    PopupWindow popupWindow;

    View contentView;
    ListView type_listview;
    //货物种类
    TextView ty_n;

    //车型
    TextView text_cartype;
    private SharedPreferences sp;
    //货物种类id
    String type_id = "";

    /**
     * 获取状态
     */
    Boolean isLogin = false;

    //货物list
    ArrayList<HashMap<String, String>> list;
    Intent intent;

    /**
     * Address ids of the chosen sender and receiver, set only from onActivityResult; both must be
     * non-empty before an order is sent.
     */
    String f_id = "", s_id = "";
    /**
     * Remark returned by the remark screen; optional and sent empty when none was entered.
     */
    String bz = "";
    /**
     * Copied from the count field on submit and sent as "weight".
     */
    String num = "";
String uid;
    /**
     * Car type text from the car-type screen, required and sent under "length".
     */
    String car_type = "";
    /**
     * Volume text copied on submit and sent as "volume".
     */
    String tiji = "";
    EditText ed_cankaojia, ed_baofei, ed_jine;
    LinearLayout Lin_bfje;
    /**
     * cankaojia is required; baofei and baoe are required only while insurance is chosen.
     */
    String cankaojia, baofei = "", baoe = "";
    TextView yuyue_time;
    ImageView setect;
//    空不保价  1 购买
    String sele="";
    /**
     * Booking time set by the selector's scrollFinish; it stays empty until the wheel has stopped
     * once, and submit does not check it.
     */
    String yuyue = "";

    private TimeSelectorView.TimeChangeListener mListener;


    /**
     * 接收结果的handler
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // 404 shows the connection toast; code 1 carries the category list and code 2 the
            // order reply; a null obj in either case is ignored.
            if (msg.what == 404) {
                Toast.makeText(getActivity(), "连接服务器失败", Toast.LENGTH_SHORT).show();
            } else {
                switch (msg.what) {
                    case 1:
                        String result = (String) msg.obj;
                        Log.e("wh", "" + result);
                        if (result != null) {
                            // The list is replaced on each reply, and the item-click handler
                            // indexes into this newest list, so a tap and the shown adapter stay
                            // aligned.
                            list = AnalyticalJSON.getList_zj(result);
                            HuoWuadapter huoWuadapter = new HuoWuadapter(list, getActivity());
                            type_listview.setAdapter(huoWuadapter);
                        }
                        break;
                    case 2:
                        String result_fahuo = (String) msg.obj;
                        Log.e("wh", "" + result_fahuo);
                        if (result_fahuo != null) {
                            HashMap<String, String> hashMap = AnalyticalJSON.getHashMap(result_fahuo);
                            // Success only when "state" is the exact string "true". Any other
                            // value, or a reply that is not JSON or has no state, shows the
                            // failure toast.
                            if (hashMap != null && "true".equals(hashMap.get("state"))) {
                                Toast.makeText(getActivity(), "发货成功", Toast.LENGTH_SHORT).show();
                                // Cleared only once the order is taken, so a refused order keeps
                                // what was typed. The picked ids, category and car type stay set
                                // for the next order.
                                fahuo_num.setText("");
                                fahuo_num_fang.setText("");
                                ed_cankaojia.setText("");
                                ed_baofei.setText("");
                                ed_jine.setText("");
                                // After a successful order the order-details screen opens with
                                // "orde" set to "1".
                                intent = new Intent(getActivity(), OrderDetailsActivity.class);
                                intent.putExtra("orde", "1");
                                startActivity(intent);
                            } else {
                                Toast.makeText(getActivity(), "发货失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                }
            }
        }
    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates; views are looked up later in init through getView, which is why init runs
        // from onActivityCreated and not here.
        return inflater.inflate(R.layout.fahuo_fragment, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init must run before printTime and before any click, since it creates the two popups and
        // binds every view.
        init();
        printTime();
    }

    public void init() {
       
        // Called first so mPopupWindow and the time listener exist before Lin_time can be tapped.
        sele_time();
        // Inflated apart from the fragment layout; it is the content of the category popup and
        // holds type_listview.
        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.type_listview, null);
        sp = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // Read here and again in onResume, so a login made on another screen unlocks the address,
        // car-type and remark pickers on return.
        isLogin = sp.getBoolean("isLogin", false);
        uid=sp.getString("uid","");
        /**发货方*/
        Lin_fahuo = (LinearLayout) getView().findViewById(R.id.Lin_fahuo);
        /**收货方*/
        Lin_shouhuo = (LinearLayout) getView().findViewById(R.id.Lin_shouhuo);
        /**货物种类*/
        Lin_type = (LinearLayout) getView().findViewById(R.id.Lin_type);
        /*车的类型*/
        Lin_cartype = (LinearLayout) getView().findViewById(R.id.Lin_cartype);
        /**货物种类listView*/
        type_listview = (ListView) contentView.findViewById(R.id.type_listview);
        /**车辆类型   */
        text_cartype = (TextView) getView().findViewById(R.id.text_cartype);

        ty_n = (TextView) getView().findViewById(R.id.ty_n);
        /**立即发货按钮*/
        ok_fahuo = (Button) getView().findViewById(R.id.ok_fahuo);

        /*发货方信息*/
        senderName = (TextView) getView().findViewById(R.id.n);
        senderAddress = (TextView) getView().findViewById(R.id.d);
        senderPhone = (TextView) getView().findViewById(R.id.p);
         /*收货方信息*/
        receiverName = (TextView) getView().findViewById(R.id.n1);
        receiverAddress = (TextView) getView().findViewById(R.id.d1);
        receiverPhone = (TextView) getView().findViewById(R.id.p1);
 /*货品信息*/
        type = (TextView) getView().findViewById(R.id.type);
        fahuo_num = (EditText) getView().findViewById(R.id.fahuo_num);
        beizhu = (TextView) getView().findViewById(R.id.beizhu);
        /*预约时间*/
        Lin_time = (LinearLayout) getView().findViewById(R.id.Lin_time);

        fahuo_num_fang = (EditText) getView().findViewById(R.id.fahuo_num_fang);

        Lin_bfje = (LinearLayout) getView().findViewById(R.id.Lin_bfje);
        ed_cankaojia = (EditText) getView().findViewById(R.id.ed_cankaojia);
        ed_baofei = (EditText) getView().findViewById(R.id.ed_baofei);
        ed_jine = (EditText) getView().findViewById(R.id.ed_jine);

        yuyue_time = (TextView) getView().findViewById(R.id.yuyue_time);

         /*保价是否*/
        setect = (ImageView) getView().findViewById(R.id.setect);


        Lin_bfje.setOnClickListener(this);
        Lin_time.setOnClickListener(this);

        Lin_fahuo.setOnClickListener(this);
        Lin_shouhuo.setOnClickListener(this);
        Lin_type.setOnClickListener(this);
        ok_fahuo.setOnClickListener(this);
        beizhu.setOnClickListener(this);

        Lin_cartype.setOnClickListener(this);

        setect.setOnClickListener(this);

         /*创建货物类型的*/
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        /*设置弹窗外部终点是可触摸的*/
        popupWindow.setOutsideTouchable(true);
        /*设置mPopuoWindow背景*/
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        /*设置mPopuoWindow能够点击*/
        popupWindow.setFocusable(true);

        // Runs on every dismissal, whether by an outside tap, the back key, an item pick or the
        // toggle, so the dimmed window always returns to full opacity.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                getlayoutColor();
            }
        });
        /*货物种类的点击事件*/
        type_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // The chosen row's "id" becomes type_id and its "cargo_name" is shown; the id is
                // prefixed with "" so a missing id becomes the text "null".
                type_id = "" + list.get(i).get("id");
                ty_n.setText(list.get(i).get("cargo_name"));
                getlayoutColor();
                popupWindow.dismiss();
            }
        });

    }

    public void sele_time() {
        contentView_time =LayoutInflater.from(getActivity()).inflate(R.layout.popu_timeselector, null);  //加载该视图

        timeSelectorView = (TimeSelectorView) contentView_time.findViewById(R.id.timeselector);

        timeSelectorView.setListener(initTimeChangeListener());

        // Anchored later at the bottom of the screen; focusable with a background so outside taps
        // and the back key close it.
        mPopupWindow = new PopupWindow(contentView_time,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable( true ); mPopupWindow.setBackgroundDrawable(new BitmapDrawable()); // 设置背景
        mPopupWindow.setOutsideTouchable(true);
    }

    public void Type() {
        // Requests the category list; the reply is handled in the handler's case 1.
        OkHttp.get(PathUri.type, handler);
    }

    public void getOrder() {
        // Builds the order form from the fields set by pickers and by the last submit tap; every
        // value is a String and empty strings are sent as they are.
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", uid);
        map.put("sender", f_id);
        map.put("receiver", s_id);
        map.put("category", type_id);
        map.put("remark", bz);
        map.put("weight", num);
        map.put("length", car_type);
        map.put("volume", tiji);
        // Hold whatever was last typed in the premium and amount fields, even while insurance is
        // off and their row is hidden.
        map.put("premium", baofei);
        map.put("insured", baoe);
        map.put("choice", sele);
        map.put("reference", cankaojia);
        map.put("booking_time", yuyue);
        // Tagged 2 so the reply reaches the handler's order case.
        OkHttp.post(PathUri.getOrder, map, handler,2);
        Log.e("wh", "" + map);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Lin_fahuo:

                // Without a stored login flag the address screen is not opened and only a toast
                // shows.
                if (isLogin == true) {
                    intent = new Intent(getActivity(), AddressActivity.class);
                    // Sender and receiver open the same address screen with the same extra; only
                    // the request code, 0 or 1, decides which side the result fills.
                    intent.putExtra("str", "1");
                    startActivityForResult(intent, 0);
                } else {
                    Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.Lin_shouhuo:

                if (isLogin == true) {
                    intent = new Intent(getActivity(), AddressActivity.class);
                    intent.putExtra("str", "1");
                    startActivityForResult(intent, 1);
                } else {
                    Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.Lin_cartype:

                if (isLogin == true) {
                    intent = new Intent(getActivity(), CarType.class);
                    // Request code 100 pairs with result code 10 in onActivityResult.
                    startActivityForResult(intent, 100);
                } else {
                    Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();
                }


                break;
            case R.id.Lin_type:

                // The row toggles the category popup: a second tap while it shows closes it and
                // restores the window opacity.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    getlayoutColor();
                } else {

                    // Each opening asks the server for the categories again, then dims the window
                    // and shows the popup.
                    Type();
                    setlayoutColor();
                    popupWindow.showAtLocation(Lin_type, Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                break;
            case  R.id.setect:

                // Toggles the flag and the visibility of the amount row. The submit check asks
                // for the premium and amount fields only while the flag is "1".
                if (sele.equals("")){
                    sele="1";
                    setect.setImageResource(R.mipmap.insurancexh);
                    Lin_bfje.setVisibility(View.VISIBLE);
                }else{
                    sele="";
                    setect.setImageResource(R.mipmap.insurancegaryxh);
                    Lin_bfje.setVisibility(View.GONE);
                }

                break;
            case  R.id.Lin_time:

                // The time popup is not toggled; it closes through the selector's finish or cancel
                // callbacks or an outside tap.
                mPopupWindow.showAtLocation(v,Gravity.BOTTOM,0,0);
                break;
            case R.id.beizhu:
                if (isLogin == true) {
                    intent = new Intent(getActivity(), BeiZhuActivity.class);
                    startActivityForResult(intent, 101);
                } else {
                    Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.ok_fahuo:

                // All five texts are read on every tap, so edits made after a refused attempt are
                // used.
                num = fahuo_num.getText().toString();
                tiji = fahuo_num_fang.getText().toString();
                cankaojia=ed_cankaojia.getText().toString();
                baofei=ed_baofei.getText().toString();
                baoe=ed_jine.getText().toString();


                // Seven fields must be non-empty, and the premium and amount too when insurance is
                // chosen (sele "1"). sele, bz and yuyue are sent unchecked.
                if (!f_id.equals("") && !s_id.equals("") && !type_id.equals("") && !num.equals("") && !car_type.equals("") && !tiji.equals("") && !cankaojia.equals("") && (!sele.equals("1") || (!baofei.equals("") && !baoe.equals(""))) ){
                    getOrder();
                }else{
                    Toast.makeText(getActivity(), "信息填写完整", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
    private View contentView_time;
    private PopupWindow mPopupWindow;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each screen is matched by request code and its own result code: 0 or 1 with 1 for
        // addresses, 100 with 10 for car type, 101 with 102 for the remark. Any other pair, such
        // as a cancelled screen, changes nothing.
        if (requestCode == 0 && resultCode == 1) {
            senderName.setText(data.getStringExtra("data1"));
            senderPhone.setText(data.getStringExtra("data2"));
            // Four extras are joined with +, so an absent extra shows as the text "null" in the
            // address line.
            senderAddress.setText(data.getStringExtra("data3") + data.getStringExtra("data4") + data.getStringExtra("data5") + data.getStringExtra("data6"));
            // Only the id is kept for the order; name, phone and address are just shown.
            f_id = data.getStringExtra("data7");

        } else if (requestCode == 1 && resultCode == 1) {
            receiverName.setText(data.getStringExtra("data1"));
            receiverPhone.setText(data.getStringExtra("data2"));
            receiverAddress.setText(data.getStringExtra("data3") + data.getStringExtra("data4") + data.getStringExtra("data5") + data.getStringExtra("data6"));
            s_id = data.getStringExtra("data7");
        } else if (requestCode == 100 && resultCode == 10) {
            // The same text is both shown and sent as the order's "length" value.
            car_type = data.getStringExtra("car");
            text_cartype.setText(car_type);

        } else if (requestCode == 101 && resultCode == 102) {
            // Shown in the remark row and sent as "remark".
            bz = data.getStringExtra("bz");
            beizhu.setText(bz);
        }

    }

    private TimeSelectorView.TimeChangeListener initTimeChangeListener() {
        mListener = new TimeSelectorView.TimeChangeListener() {
            @Override
            public void scrollFinish(String time) {
                // Each time the wheel stops, the shown text and yuyue are updated and the grey
                // colour is set.
                yuyue_time.setText(time);
                yuyue_time.setTextColor(0xff666666);
                yuyue=time;
            }

            @Override
            public void onFinish() {

                // Confirming only closes the popup; the time was already stored by scrollFinish.
                mPopupWindow.dismiss();
            }

            @Override
            public void onCancle() {
                // Cancel keeps whatever yuyue holds; it does not reset the last scrolled time.
                yuyue_time.setTextColor(0xff666666);
                mPopupWindow.dismiss();
            }

        };
        return mListener;
    }

    /**
     * 打印当前时间
     */
    public void printTime() {
        // Formats the current time as year, month, day, hour and minute with Chinese unit
        // characters, and only logs it.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日HH时mm分");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str = formatter.format(curDate);
        Log.e("wh", "当前时间》》" + str);
    }

    @Override
    public void onResume() {
        super.onResume();
        sp = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // Refreshes the login flag each time the fragment returns to the foreground.
        isLogin = sp.getBoolean("isLogin", false);
    }

    protected void setlayoutColor() {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // Dims the whole host window to 70% opacity while the category popup is open.
        lp.alpha = 0.7f;
        getActivity().getWindow().setAttributes(lp);
    }

    protected void getlayoutColor() {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // Restores full opacity; called from the dismiss listener, the item click and the toggle.
        lp.alpha = 1.0f;
        getActivity().getWindow().setAttributes(lp);
    }
}

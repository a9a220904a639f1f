/*
 * Lets a signed-in user enter a new shipping address and send it to the server. onCreate reads the
 * stored user id and wires the back button, the save button and the region row to onClick. Tapping
 * the region row opens a province, city and district picker. The picker fills the province, city
 * and district fields and the tvResult text. Save checks that every field and the picked region
 * are filled, then Add_address posts the form. The handler closes the screen on a "true" state or
 * shows a failure toast.
 */
package syletor;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lljjcoder.citypickerview.widget.CityPicker;
import com.zhy.autolayout.AutoLayoutActivity;
import com.zu.hao.freight.R;

import java.util.HashMap;

import uitl.AnalyticalJSON;
import uitl.Network;
import uitl.OkHttp;
import uitl.PathUri;

public class InputAddressActivity extends AutoLayoutActivity implements View.OnClickListener {
    /**
     * 返回
     */
    ImageView add_address_back;
    /**
     * 保存
     */
    Button add_address_baocun;
    /**
     * 点击弹出地址选择器
     */
    LinearLayout Lin_address;
    /**
     * Contact name, phone and street-detail inputs; their text is copied into the String fields
     * below only when save is tapped.
     */
    EditText ed_fajianren, ed_phone, ed_address;
    String fajianren, phone, address;

    private SharedPreferences sp;
    /**
     * Read once in onCreate; an empty string when no "uid" is stored, and it is sent as is under
     * "user_id".
     */
    String uid;
    TextView tvResult;
    /**
     * Start empty and are set only by the picker callback; the save check on tvResult keeps them
     * from being posted empty.
     */
    String province="",city="",district="";
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 404 shows the connection-failure toast; code 1 is the reply to the add request; a
            // null obj in case 1 is ignored with no toast.
            if (msg.what == 404) {
                Toast.makeText(InputAddressActivity.this, "连接服务器失败", Toast.LENGTH_SHORT).show();
            } else {
                switch (msg.what) {
                    case 1:
                        String result = (String) msg.obj;
                        Log.e("wh", "" + result);
                        if (result != null) {
                            HashMap<String, String> hashMap = AnalyticalJSON.getHashMap(result);
                            // Closes only when "state" is the exact string "true". Otherwise,
                            // also for a reply that is not JSON or has no state, the form stays
                            // open so the user can retry.
                            if (hashMap != null && "true".equals(hashMap.get("state"))) {
                                InputAddressActivity.this.finish();
                            } else {
                                Toast.makeText(InputAddressActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                }
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_address);
        sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // Private "userInfo" preferences, the same store the other screens read the user id from.
        uid = sp.getString("uid", "");
        /**
         * 返回
         */
        add_address_back = (ImageView) this.findViewById(R.id.add_address_back);
        /**
         * 保存
         */
        add_address_baocun = (Button) this.findViewById(R.id.add_address_baocun);
        /**
         * 弹出地址选择器
         */
        Lin_address = (LinearLayout) this.findViewById(R.id.Lin_address);
        //收货地址信息
        ed_fajianren = (EditText) this.findViewById(R.id.ed_fajianren);
        ed_phone = (EditText) this.findViewById(R.id.ed_phone);
        ed_address = (EditText) this.findViewById(R.id.ed_address);
        tvResult=(TextView) this.findViewById(R.id.tvResult);


        // The activity itself handles clicks for these three views, and onClick tells them apart
        // by view id.
        add_address_back.setOnClickListener(this);
        add_address_baocun.setOnClickListener(this);
        Lin_address.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch
                (v.getId()) {
            case R.id.add_address_back:
                InputAddressActivity.this.finish();
                break;
            case R.id.Lin_address:
                SelectCity();
                break;
            case R.id.add_address_baocun:

                // Read fresh on every save tap, so edits made after a refused attempt are picked
                // up.
                fajianren = ed_fajianren.getText().toString();
                phone = ed_phone.getText().toString();
                address = ed_address.getText().toString();


                // tvResult is set only in the picker callback, so a non-empty tvResult means a
                // region was chosen; if any one of the four texts is empty, the toast shows and
                // nothing is sent.
                if (!fajianren.equals("") && !phone.equals("") && !address.equals("")&& !tvResult.getText().toString().equals("")) {
                    Add_address();

                } else {
                    Toast.makeText(InputAddressActivity.this, "请输入完整信息", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    public void Add_address() {
        // When Network.HttpTest returns false nothing is posted and no message is shown.
        if (Network.HttpTest(InputAddressActivity.this)) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("user_id", uid);
            hashMap.put("people", fajianren);
            hashMap.put("phone", phone);
            // The province is sent under the key "save"; the city goes under "city" and the
            // district under "area", next to the street detail in "address".
            hashMap.put("save", province);
            hashMap.put("city", city);
            hashMap.put("area", district);
            hashMap.put("address", address);
            // Tagged 1 so the reply lands in the handler's case 1.
            OkHttp.post(PathUri.Add_dizhi, hashMap, handler, 1);
        }
    }

    /**
     * 弹出省市区选择器
     */
    public void SelectCity() {


        // The province wheel wraps around while the city and district wheels stop at their ends;
        // seven rows show and the picker starts on the named province, city and district.
        CityPicker cityPicker = new CityPicker.Builder(InputAddressActivity.this)
                .textSize(20)
                .titleTextColor("#000000")
                .backgroundPop(0xa0000000)
                .titleBackgroundColor("#FED410")
                .confirTextColor("#000000")
                .cancelTextColor("#000000")
                .province("四川省")
                .city("成都市")
                .district("武侯区")
                .textColor(Color.parseColor("#000000"))
                .provinceCyclic(true)
                .cityCyclic(false)
                .districtCyclic(false)
                .visibleItemsCount(7)
                .itemPadding(10)
                .build();

        cityPicker.show();

        //监听方法，获取选择结果
        cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
            @Override
            public void onSelected(String... citySelected) {
                //省份
                  province = citySelected[0];
                //城市
                city = citySelected[1];
                //区县
                 district = citySelected[2];

                // The three names are joined with no separator, so the shown text reads as one
                // continuous region string.
                tvResult.setText(province + city + district);

            }
        });
    }


}

/*
 * Shows the registration agreement. onCreate wires the back button and calls XIEYi, which issues a
 * GET to PathUri.reg_agree with handler as the callback, but only when Network.HttpTest passes.
 * The handler renders the reply's "content" field as HTML in te_xieyi.
 */
package myfragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhy.autolayout.AutoLayoutActivity;
import com.zu.hao.freight.R;

import java.util.HashMap;

import uitl.AnalyticalJSON;
import uitl.Network;
import uitl.OkHttp;
import uitl.PathUri;

public class XieYiActivity extends AutoLayoutActivity {

    TextView te_xieyi;
    ImageView xieyi_back;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xieyi);
        te_xieyi= (TextView) findViewById(R.id.te_xieyi);
        xieyi_back= (ImageView) findViewById(R.id.xieyi_back);
       xieyi_back.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               finish();
           }
       });
        XIEYi();
    }
    //注册协议
    public void XIEYi(){
        // Without a network nothing is requested, and the text view keeps whatever the layout
        // gives it.
        if(Network.HttpTest(this)){
            OkHttp.get(PathUri.reg_agree,handler);
        }
    }
    /**
     * Created while the activity is constructed on the main thread, so its messages run on the UI
     * thread and may update te_xieyi.
     */
    Handler handler=new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.e("wh","进来了"+msg.what);
            switch (msg.what) {
                // A what of 1 carries the response body as a String in obj; 404 and every other
                // code leave the screen unchanged.
                case 1:
                    String result=(String) msg.obj;
                    Log.e("wh","" + result);
                    if (result!=null) {
                        HashMap<String,String> list= AnalyticalJSON.getHashMap(result);
                        te_xieyi.setText(Html.fromHtml(list.get("content")));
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

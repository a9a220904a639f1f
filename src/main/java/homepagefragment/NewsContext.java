/*
 * Shows a single news article. It reads the "id" extra that HomePageFragment put on the Intent,
 * posts it as art_id, and fills the title, the time and a WebView from the parsed reply. The views
 * must be found before Context() is called, because the handler writes straight into them.
 */
package homepagefragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhy.autolayout.AutoLayoutActivity;
import com.zu.hao.freight.R;

import java.util.HashMap;

import uitl.AnalyticalJSON;
import uitl.Network;
import uitl.OkHttp;
import uitl.PathUri;

public class NewsContext extends AutoLayoutActivity {
    WebView web;
    TextView title, time;
    String id;
    ImageView context_back;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newscontext);
        // If the Intent carries no "id" extra, this is null and is posted as art_id.
        id = getIntent().getStringExtra("id");
        title = (TextView) findViewById(com.zhy.autolayout.R.id.title);
        time = (TextView) findViewById(com.zhy.autolayout.R.id.time);
        context_back = (ImageView) findViewById(R.id.context_back);
        web = (WebView) findViewById(R.id.web);
        Context();
        context_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void Context() {
        // With no network no request is sent, and the page stays empty.
        if (Network.HttpTest(this)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("art_id", id);
            // The final 1 is the what value that the handler's case matches.
            OkHttp.post(PathUri.NewsContext, map,handler,1);
            Log.e("wh",""+map);
        }

    }
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    String result = (String) msg.obj;
                    Log.e("wh", "" + result);
                    if (result != null) {
                        HashMap<String, String> list = AnalyticalJSON.getHashMap(result);
                        Log.e("wh", "" + list);
                        title.setText(list.get("title"));
                        time.setText(list.get("create_time"));
                        // The "content" field is rendered as HTML text. With a null base URL,
                        // relative links inside it have no server to resolve against.
                        web.loadDataWithBaseURL(null, list.get("content"), "text/html", "utf-8", null);
                    }
                    break;
            }
        }
    };
}

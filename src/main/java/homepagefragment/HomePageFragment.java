/*
 * Shows the home screen: a rotating banner of server images above a list of news items.
 * onActivityCreated finds the list, sends the news request and then the banner request, and each
 * reply comes back on its own Handler. Both replies are parsed by AnalyticalJSON.getList_zj into
 * lists of string maps: banner entries go into list and news rows into list_news. The banner
 * adapter reads list, so Banner() may run only after list is filled. Tapping a news row or a
 * banner opens NewsContext with that news item's "id".
 */
package homepagefragment;

import adapter.HomePageAdapter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.zu.hao.freight.R;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import uitl.AnalyticalJSON;
import uitl.Network;
import uitl.OkHttp;
import uitl.PathUri;

/**
 * 主页
 */

public class HomePageFragment extends Fragment {
    /**
     * Found only inside Banner(), so it stays null until the first banner reply is handled.
     */
    private RollPagerView mRollViewPager;
    /**
     * Banner entries from the banner reply. Each map's "photo" value is appended to
     * PathUri.path_img to form the image URL, and the list's size is the banner's page count.
     */
    ArrayList<HashMap<String, String>> list;
    ListView HomePage_Listview;
    /**
     * News rows from the news reply; stays null until that reply arrives. The row at index n
     * supplies the "id" that NewsContext receives.
     */
    ArrayList<HashMap<String, String>> list_news;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates the layout; the child views are looked up in onActivityCreated, where
        // getView() is already set.
        return inflater.inflate(R.layout.shouye_fragment, container, false);

    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        HomePage_Listview = (ListView) getView().findViewById(R.id.HomePage_Listview);
        // News is requested only when Network.HttpTest passes, while the banner request below is
        // always sent.
        News();
        Add_Banner();
        // The click position is the adapter row, which is also the index into list_news: the third
        // row sends list_news.get(2).get("id").
        HomePage_Listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(getActivity(), NewsContext.class);
                i.putExtra("id", list_news.get(position).get("id"));
                startActivity(i);
            }
        });
    }

    /**
     * 轮播图
     */
    public void Banner() {

        // Runs again on every banner reply, and each run replaces the adapter and the hint view.
        mRollViewPager = (RollPagerView) getView().findViewById(R.id.roll_view_pager);
        //设置播放时间间隔
        mRollViewPager.setPlayDelay(3000);
        //设置动画时长
        mRollViewPager.setAnimationDurtion(500);
        //设置适配器
        mRollViewPager.setAdapter(new TestLoopAdapter(mRollViewPager));
        //设置圆点指示器颜色
        mRollViewPager.setHintView(new ColorPointHintView(getActivity(), Color.YELLOW, Color.WHITE));
    }

    //添加广告图
    public void Add_Banner() {
        // The reply is handled by handler below, under what 1 with the response text in obj.
        OkHttp.get(PathUri.banler, handler);
    }

    /**
     * Created without a Looper, so it binds to the thread that builds the fragment, and
     * handleMessage runs there and can touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    String result = (String) msg.obj;
                    if (result != null) {
                        // Must be assigned before Banner() runs, because TestLoopAdapter reads
                        // list for both its count and its images.
                        list = AnalyticalJSON.getList_zj(result);
                        Log.e("wh", "" + list);
                        // The page may have been left before the reply came, and then has no view.
                        if (getView() != null) {
                            Banner();
                        }
                    }
                    break;
            }
        }
    };

    //新闻列表
    public void News() {
        if (Network.HttpTest(getActivity())) {
            OkHttp.get(PathUri.News, handler_news);
        }

    }

    /**
     * Every reply builds a new HomePageAdapter over the freshly parsed list_news, which replaces
     * any earlier adapter.
     */
    Handler handler_news = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    String result = (String) msg.obj;
                    if (result != null) {
                        list_news = AnalyticalJSON.getList_zj(result);

                        HomePageAdapter base = new HomePageAdapter(list_news, getActivity());
                        HomePage_Listview.setAdapter(base);
                    }
                    break;
            }
        }
    };
    //轮播图适配器
    private class TestLoopAdapter extends LoopPagerAdapter {

        public TestLoopAdapter(RollPagerView viewPager) {
            super(viewPager);
        }

        @Override
        public View getView(ViewGroup container, int position) {
            // One-based page number: page 0 gives picNo 1, which the click handler maps back to
            // list_news.get(0).
            final int picNo = position + 1;

            ImageView view = new ImageView(container.getContext());
            // Picasso loads the image into the new view asynchronously. The URL is
            // PathUri.path_img followed by the "photo" value of the entry at this position.
            Picasso.with(getActivity()).load(PathUri.path_img + list.get(position).get("photo")).into(view);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Banners carry no article id, so a banner opens the news item at its own
                    // position, and nothing while the news list has no such item.
                    if (list_news == null || picNo > list_news.size()) {
                        return;
                    }
                    Intent i = new Intent(getActivity(), NewsContext.class);
                    i.putExtra("id", list_news.get(picNo-1).get("id"));
                    startActivity(i);
                }
            });
            return view;
        }

        @Override
        public int getRealCount() {
            // getView indexes list by position, so the adapter must report exactly list.size()
            // real pages.
            return list.size();
        }

    }
}

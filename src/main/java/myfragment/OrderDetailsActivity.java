/*
 * Activity that hosts four order tabs over a ViewPager. The "orde" intent extra, parsed to an int,
 * chooses the starting tab. PagerAdapter builds a fragment for each position and takes its page
 * titles from the shared tablist. init must fill tablist and bind the views before setTab attaches
 * the adapter.
 */
package myfragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.zhy.autolayout.AutoLayoutActivity;
import com.zu.hao.freight.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情
 */

public class OrderDetailsActivity extends AutoLayoutActivity {

    private ViewPager mContent;
    TabLayout activtiy_order_tab;
    private PagerAdapter pagerAdapter;
    private List<String> tablist = new ArrayList<String>();
    int ord;
    ImageView ord_back;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_details);
        // Integer.parseInt throws when the extra is absent or not a whole number.
        ord=Integer.parseInt(getIntent().getStringExtra("orde"));
        Log.e("wh","》》》》》》"+ord);
        // init must run first, because setTab's adapter reads tablist and needs mContent to be
        // bound.
        init();
        setTab();
    }
public void init(){
    tablist.add("全部");
    tablist.add("待发货");
    tablist.add("已发货");
    tablist.add("已完成");
    activtiy_order_tab=(TabLayout)findViewById(R.id.activtiy_order_tab);
    mContent = (ViewPager)findViewById(R.id.activity_order_viewpager);
    activtiy_order_tab.setTabMode(TabLayout.MODE_FIXED);
    // The bound of 4 matches the four titles added just above.
    for (int i=0;i<4;i++){
        activtiy_order_tab.addTab(activtiy_order_tab.newTab().setText(tablist.get(i)));
    }
    ord_back=(ImageView)findViewById(R.id.ord_back);
    ord_back.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    });
}
    private void setTab(){
        pagerAdapter = new PagerAdapter(getSupportFragmentManager(), tablist);
        mContent.setAdapter(pagerAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter's page titles, so the titles shown
        // come from tablist through getPageTitle.
        activtiy_order_tab.setupWithViewPager(mContent);
        activtiy_order_tab.setTabsFromPagerAdapter(pagerAdapter);
        // Values 1 to 3 open that page, for example 2 opens "已发货". Any other value, such as 0 or
        // 7, opens page 0.
        if (ord==1){
            mContent.setCurrentItem(1);
        }else if (ord==2){
            mContent.setCurrentItem(2);
        }else if (ord==3){
            mContent.setCurrentItem(3);
        }else {
            mContent.setCurrentItem(0);
        }
    }
    public class PagerAdapter extends FragmentPagerAdapter {
        /**
         * Must equal the size of tablist, or getPageTitle indexes past its end.
         */
        private static final int PAGE_COUNT = 4;
        private List<String> tablist;
        private Context context;
        public PagerAdapter(FragmentManager fm, List<String> tablist) {
            super(fm);
            this.context = context;
            this.tablist = tablist;
        }
        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 3 each map to one fragment class. The pager asks only for positions
            // below getCount, so the null branch is not reached.
            return  position == 0 ? new OrderDetails_All() :position == 1? new OrderDetails_ToSend():position == 2? new OrderDetails_Hasbeenshipped():position == 3? new OrderDetailes_Completed():null;
        }
        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tablist.get(position);
        }
    }
}

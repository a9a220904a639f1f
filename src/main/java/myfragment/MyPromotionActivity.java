/*
 * Two-tab promotion screen: a TabLayout sits above a ViewPager whose pages are My_client and
 * My_commission. init fills the title list and looks up the views, then setTab attaches the
 * adapter and binds the tabs to the pager, so init must run first.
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
import android.view.View;
import android.widget.ImageView;

import com.zhy.autolayout.AutoLayoutActivity;
import com.zu.hao.freight.R;

import java.util.ArrayList;
import java.util.List;

public class MyPromotionActivity extends AutoLayoutActivity {

    private PagerAdapter pagerAdapter;
    private ViewPager mContent;
    /**
     * Page titles in page order; the adapter keeps this same list and reads titles from it by
     * position.
     */
    private List<String> tablist=new ArrayList<>();
    TabLayout activtiy_promotion_tab;
    ImageView mypro_back;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mypromotion);
        init();
        setTab();
    }

    public void init(){
        tablist.add("我的客户");
        tablist.add("我的提成");
        activtiy_promotion_tab=(TabLayout)findViewById(R.id.activtiy_promotion_tab);
        mContent=(ViewPager) findViewById(R.id.activity_promotion_viewpager);
        activtiy_promotion_tab.setTabMode(TabLayout.MODE_FIXED);
        // These hand-added tabs are rebuilt in setTab, because setupWithViewPager recreates the
        // tabs from the adapter's page titles.
        for (int i=0;i<2;i++){
            activtiy_promotion_tab.addTab(activtiy_promotion_tab.newTab().setText(tablist.get(i)));
        }
        mypro_back=(ImageView)findViewById(R.id.mypro_back);
        mypro_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    private void setTab(){
        pagerAdapter=new PagerAdapter(getSupportFragmentManager(),tablist);
        mContent.setAdapter(pagerAdapter);
        // Keeps tab selection and pager swiping in step.
        activtiy_promotion_tab.setupWithViewPager(mContent);
        activtiy_promotion_tab.setTabsFromPagerAdapter(pagerAdapter);
    }
    public class PagerAdapter extends FragmentPagerAdapter {
        /**
         * Must match the number of titles in tablist and the number of branches in getItem.
         */
        private static final int PAGE_COUNT = 2;
        private List<String> tablist;
        private Context context;
        public PagerAdapter(FragmentManager fm,List<String> tablist) {
            super(fm);
            this.context=context;
            this.tablist=tablist;
        }
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            if(position==0){
                fragment = new My_client();
            }else if(position==1){
                fragment = new My_commission();
            }
            return fragment;
        }
        @Override
        public int getCount() {
            return PAGE_COUNT;
        }
        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from the same list that init filled, so index 0 is the customers tab and
            // index 1 the commission tab.
            return tablist.get(position);
        }
    }
}

/*
 * Hosts a bottom bar of three tabs that switch fragments within one container. setFragment hides
 * every fragment that exists, then adds the chosen one under its index tag the first time or shows
 * it again later, and commits; changeImgAndColor then resets all three icons and marks the chosen
 * one. The fragment fields are the shared state that decides between adding and showing. init must
 * run after setContentView, since it looks up the bar's views.
 */
package com.zu.hao.freight;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zhy.autolayout.AutoLayoutActivity;

import syletor.SyleTor;

import homepagefragment.HomePageFragment;

import myfragment.MeFragMent;

/**
 * Three-tab host. Index 0 is the home page, 1 is SyleTor and 2 is MeFragMent. All three
 * share the activity_main_content container.
 */
public class MainActivity extends AutoLayoutActivity implements View.OnClickListener {
    ImageView icon_Shouye;
    ImageView icon_Fahuo;
    ImageView icon_me;
    LinearLayout Lin_Shouye, Lin_Fahuo, Lin_me;
    /**
     * The manager and transaction fields are overwritten each time a transaction is begun, so they
     * only hold the most recent one.
     */
    private FragmentManager mFragmentManager;
    private FragmentTransaction mTransaction;
    /**
     * Each fragment stays null until its tab is first selected, or until the fragment manager
     * brings it back after the activity is recreated.
     */
    HomePageFragment homePageFragment;
    SyleTor syleTor;
    MeFragMent meFragMent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Fragments restored after a recreation are found by their tags, so none is added twice.
        homePageFragment = (HomePageFragment) getSupportFragmentManager().findFragmentByTag("0");
        syleTor = (SyleTor) getSupportFragmentManager().findFragmentByTag("1");
        meFragMent = (MeFragMent) getSupportFragmentManager().findFragmentByTag("2");
        init();
    }

    public void init() {
        Lin_Shouye = (LinearLayout) findViewById(R.id.Lin_Shouye);
        Lin_Fahuo = (LinearLayout) findViewById(R.id.Lin_Fahuo);
        Lin_me = (LinearLayout) findViewById(R.id.Lin_me);
        icon_Shouye = (ImageView) findViewById(R.id.icon_Shouye);
        icon_Fahuo = (ImageView) findViewById(R.id.icon_Fahuo);
        icon_me = (ImageView) findViewById(R.id.icon_me);
        Lin_Shouye.setOnClickListener(this);
        Lin_Fahuo.setOnClickListener(this);
        Lin_me.setOnClickListener(this);
        // Selecting tab 0 here makes the home page the first fragment shown on start, or shows it
        // again when it was restored.
        setFragment(0);
        changeImgAndColor(0);
    }

    @Override
    public void onClick(View v) {
        mFragmentManager = getSupportFragmentManager();
        mTransaction = mFragmentManager.beginTransaction();
        hideFragment(mTransaction);
        // Each bar item maps to a tab index, e.g. the Lin_Fahuo item selects index 1, the SyleTor
        // tab.
        switch (v.getId()) {
            case R.id.Lin_Shouye:
                setFragment(0);
                changeImgAndColor(0);
                break;
            case R.id.Lin_me:
                setFragment(2);
                changeImgAndColor(2);
                break;
            case R.id.Lin_Fahuo:
                setFragment(1);
                changeImgAndColor(1);
                break;
        }
    }

    public void setFragment(int index) {
        mFragmentManager = getSupportFragmentManager();
        mTransaction = mFragmentManager.beginTransaction();
        // Hiding every existing fragment first leaves only the selected one visible once the
        // transaction is committed.
        hideFragment(mTransaction);
        switch (index) {
            case 0:
                // A null field means the fragment was never created, so it is added with its index
                // as tag; that tag is what onCreate uses to find it again.
                if (homePageFragment == null) {
                    homePageFragment = new HomePageFragment();
                    mTransaction.add(R.id.activity_main_content, homePageFragment, "0");
                } else {
                    mTransaction.show(homePageFragment);
                }
                break;
            case 1:
                if (syleTor == null) {
                    syleTor = new SyleTor();
                    mTransaction.add(R.id.activity_main_content, syleTor, "1");
                } else {
                    mTransaction.show(syleTor);
                }
                break;
            case 2:
                if (meFragMent == null) {
                    meFragMent = new MeFragMent();
                    mTransaction.add(R.id.activity_main_content, meFragMent, "2");
                } else {
                    mTransaction.show(meFragMent);
                }
                break;
        }
        // Nothing changes on screen until this commit; the add, hide and show calls only queue
        // operations on the transaction.
        mTransaction.commit();
    }

    /**
     * Fragments that were never created are skipped, since their fields are still null.
     */
    private void hideFragment(FragmentTransaction mTransaction) {
        if (homePageFragment != null) {
            mTransaction.hide(homePageFragment);
        }
        if (syleTor != null) {
            mTransaction.hide(syleTor);
        }
        if (meFragMent != null) {
            mTransaction.hide(meFragMent);
        }
    }

    public void changeImgAndColor(int index) {
        // All icons are first reset to their plain images so only the selected tab ends up marked,
        // e.g. index 1 resets all three, then sets the Fahuo icon to sendnowxhx.
        icon_Shouye.setImageResource(R.mipmap.shouye);
        icon_Fahuo.setImageResource(R.mipmap.sendxhx);
        icon_me.setImageResource(R.mipmap.icon_me);
        switch (index) {
            case 0:
                icon_Shouye.setImageResource(R.mipmap.s_shouye);
                break;
            case 1:
                icon_Fahuo.setImageResource(R.mipmap.sendnowxhx);
                break;
            case 2:
                icon_me.setImageResource(R.mipmap.me);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFragmentManager = getSupportFragmentManager();
        mTransaction = mFragmentManager.beginTransaction();
        hideFragment(mTransaction);
    }
}

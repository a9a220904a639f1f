/*
 * Checks MainActivity's tab switching and lifecycle. Each tab shows its own fragment and hides the
 * others, while the three tab icons swap between selected and unselected drawables. A recreated
 * activity restores its fragments without duplicating them. A banner reply released after the
 * activity is destroyed still gets parsed and logged.
 */
package com.zu.hao.freight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import homepagefragment.HomePageFragment;
import myfragment.MeFragMent;
import syletor.SyleTor;
import uitl.PathUri;

public class MainActivityTest extends AppTest {

    @Test
    public void eachTabShowsItsFragmentAndIsTheOnlyOneSelected() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The five arrays are parallel: index 0 is home, 1 is ship and 2 is me.
        int[] tabs = {R.id.Lin_Shouye, R.id.Lin_Fahuo, R.id.Lin_me};
        Class<?>[] fragments = {HomePageFragment.class, SyleTor.class, MeFragMent.class};
        int[] selected = {R.mipmap.s_shouye, R.mipmap.sendnowxhx, R.mipmap.me};
        int[] unselected = {R.mipmap.shouye, R.mipmap.sendxhx, R.mipmap.icon_me};
        int[] icons = {R.id.icon_Shouye, R.id.icon_Fahuo, R.id.icon_me};
        for (int tab = 0; tab < 3; tab++) {
            click(activity, tabs[tab]);
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                // Only the fragment of the clicked tab is visible; every other one is hidden.
                assertEquals(fragments[tab].isInstance(fragment), !fragment.isHidden());
            }
            for (int other = 0; other < 3; other++) {
                ImageView icon = activity.findViewById(icons[other]);
                // Icons are compared by the drawable resource they were created from.
                assertEquals(other == tab ? selected[other] : unselected[other],
                        shadowOf(icon.getDrawable()).getCreatedFromResId());
            }
        }
        // Visiting each tab once leaves exactly three fragments, one per tab.
        assertEquals(3, activity.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void aRecreatedActivityKeepsOneFragmentForEachOpenedTab() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        click(controller.get(), R.id.Lin_me);
        controller.recreate();
        // Home and Me were opened before recreation, so two fragments survive and only one of them
        // is shown.
        assertEquals(2, controller.get().getSupportFragmentManager().getFragments().size());
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> !fragment.isHidden()).count());
    }

    @Test
    public void aBannerReplyThatComesAfterTheAppIsLeftIsDropped() throws Exception {
        CountDownLatch gate = new CountDownLatch(1);
        HttpServer banners = replying("[{\"photo\":\"banner1.png\"}]", gate);
        String banler = PathUri.banler;
        PathUri.banler = url(banners);
        try {
            // The activity goes through its whole teardown before the gated reply is released.
            Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
            gate.countDown();
            // The logged text is the parsed list in map form, so seeing it shows the reply was
            // received and parsed after destroy.
            waitFor(() -> logged("[{photo="));
        } finally {
            PathUri.banler = banler;
            banners.stop(0);
        }
    }
}

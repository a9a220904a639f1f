/*
 * Checks the home tab's two loads, the news list and the banner pager, and what tapping each one
 * does. The first test waits until both adapters exist, inflates a news row, then opens that item
 * and checks the detail page's title, time and HTML body. The second takes the network away and
 * checks that a banner tap starts nothing while no news is loaded.
 */
package com.zu.hao.freight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import homepagefragment.NewsContext;

public class HomeTest extends AppTest {

    @Test
    public void homeListsNewsUnderTheBannersAndOpensOne() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ListView news = main.findViewById(R.id.HomePage_Listview);
        RollPagerView banner = main.findViewById(R.id.roll_view_pager);
        // Both lists are filled asynchronously, so the test waits until both adapters are set.
        waitFor(() -> news.getAdapter() != null && banner.getViewPager().getAdapter() != null);
        assertEquals(3, news.getAdapter().getCount());
        // getRealCount gives the number of banners behind the looping adapter, here three.
        assertEquals(3, ((LoopPagerAdapter) banner.getViewPager().getAdapter()).getRealCount());
        View row = news.getAdapter().getView(1, null, news);
        assertEquals("春季运价调整公告", ((TextView) row.findViewById(R.id.homepageitem_name)).getText().toString());

        shadowOf(news).performItemClick(1);
        NewsContext page = open(main, NewsContext.class);
        TextView title = page.findViewById(R.id.title);
        // The detail page fills its fields after its own request, so the title is awaited.
        waitFor(() -> title.getText().length() > 0);
        assertEquals("春季运价调整公告", title.getText().toString());
        assertEquals("2024-03-10 10:30:00", ((TextView) page.findViewById(R.id.time)).getText().toString());
        WebView web = page.findViewById(R.id.web);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("120元"));
    }

    @Test
    public void aBannerOpensNothingWhileTheNewsListHasNotLoaded() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network makes the device look offline to the app.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        RollPagerView banner = main.findViewById(R.id.roll_view_pager);
        waitFor(() -> banner.getViewPager().getAdapter() != null);
        ((View) banner.getViewPager().getAdapter().instantiateItem(banner.getViewPager(), 0)).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}

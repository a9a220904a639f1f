/*
 * Walks the screens reached from the Me tab. Each test seeds the shared FreightServer with a user
 * and the data that screen reads, opens the screen through the tab's row, then checks what the
 * server changed or what the screen shows. The rows and row helpers wait for a list adapter, since
 * lists are filled from asynchronous replies, and inflate a row to read one of its text fields.
 * Screens started from another screen are obtained through open from the screen that started them.
 */
package com.zu.hao.freight;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import myfragment.ChangePwdActivity;
import myfragment.LoginActivity;
import myfragment.Messagenotification;
import myfragment.MyAccountactivity;
import myfragment.MyCertification;
import myfragment.MyPromotionActivity;
import myfragment.MyinvitationcodeActivity;
import myfragment.OderContext;
import myfragment.OrderDetailsActivity;
import myfragment.RenZhengImg;
import myfragment.SetUpActivity;
import myfragment.UpdateImgActivity;
import myfragment.changeNameActivity;
import server.FreightServer;
import uitl.OkHttp;
import uitl.PathUri;

public class MeTabTest extends AppTest {

    /**
     * Waits for the list at R.id.pr_listview to get its adapter; used for both promotion tabs and
     * every order tab.
     */
    static ListView rows(View root) {
        ListView list = root.findViewById(R.id.pr_listview);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    static String row(ListView list, int position, int id) {
        // A null convertView makes the adapter inflate a fresh row for that position, whose text
        // is then read.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void messagesListTheUsersNotices() {
        FreightServer.User user = user("消息");
        FreightServer.Message message = new FreightServer.Message();
        // The message is tied to the user by id, so that user's messages screen lists exactly this
        // one.
        message.userId = user.id;
        message.title = "下单成功";
        message.createTime = "2026-12-01 10:00:00";
        message.content = "订单 FO1 已提交";
        server.messages.add(message);
        MainActivity main = meTab(user);
        click(main, R.id.Lin_xiaoxi);
        Messagenotification page = open(main, Messagenotification.class);
        ListView list = page.findViewById(R.id.me_listview);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("订单 FO1 已提交", row(list, 0, R.id.me_context));
    }

    @Test
    public void balanceAndWithdrawal() {
        FreightServer.User user = user("提现");
        user.money = 20;
        MainActivity main = meTab(user);
        click(main, R.id.Lin_zhanghu);
        MyAccountactivity account = open(main, MyAccountactivity.class);
        // The balance is loaded after the screen opens, so the label is awaited.
        waitFor(() -> text(account, R.id.jinqian).equals("可提金额：20"));
        type(account, R.id.ed_tx, "30");
        click(account, R.id.tixian);
        // Asking for 30 with only 20 available is refused.
        waitForToast("金额不对");
        type(account, R.id.ed_tx, "5");
        click(account, R.id.tixian);
        waitForToast("提现成功");
        // Withdrawing 5 from 20 leaves 15, both on screen and on the server.
        waitFor(() -> text(account, R.id.jinqian).equals("可提金额：15"));
        assertEquals(15, user.money, 0);
    }

    @Test
    public void certificationPhotoIsUploaded() {
        FreightServer.User user = user("认证");
        MainActivity main = meTab(user);
        click(main, R.id.renzheng);
        MyCertification certification = open(main, MyCertification.class);
        // The driving licence row opens the upload screen with its title set.
        click(certification, R.id.Lin_xsz);
        RenZhengImg upload = open(certification, RenZhengImg.class);
        assertEquals("行驶证", text(upload, R.id.img_title));
        byte[] photo = server.images.get("news2.png");
        pickPhoto(upload, photo);
        waitForToast("上传成功");
        // The server records the upload under key 2 of the user's licences, and the bytes stored
        // under that name must match the picked photo, which is the server's own news2.png.
        assertArrayEquals(photo, server.images.get(user.licences.get("2")));
    }

    @Test
    public void promotionListsCustomersAndTheirCommissions() {
        FreightServer.User inviter = user("推广人");
        FreightServer.User customer = user("小李");
        customer.inviterId = inviter.id;
        HashMap<String, String> order = new HashMap<>();
        order.put("user_id", customer.id);
        order.put("sender", address(customer, "甲").id);
        order.put("receiver", address(customer, "乙").id);
        order.put("category", "1");
        // The request the ship form sends.
        OkHttp.post(PathUri.getOrder, order, new Handler(), 2);
        // The customer's order credits the inviter with a commission of 5, and waiting for it
        // ensures both promotion lists have data.
        waitFor(() -> inviter.money == 5);

        MainActivity main = meTab(inviter);
        click(main, R.id.tuiguang);
        MyPromotionActivity promotion = open(main, MyPromotionActivity.class);
        ListView customers = null, commissions = null;
        // The screen holds two tab fragments: My_client lists customers and the other lists
        // commissions.
        for (Fragment tab : promotion.getSupportFragmentManager().getFragments()) {
            if (tab instanceof myfragment.My_client) {
                customers = rows(tab.getView());
            } else {
                commissions = rows(tab.getView());
            }
        }
        assertEquals(1, customers.getAdapter().getCount());
        assertEquals("小李", row(customers, 0, R.id.tg_name));
        assertEquals("￥:5", row(commissions, 0, R.id.me_name));
        // The commission row shows the amount and the customer's phone.
        assertEquals("TEL:" + customer.phone, row(commissions, 0, R.id.me_context));
    }

    @Test
    public void invitationCodeIsShown() {
        FreightServer.User user = user("邀请");
        MainActivity main = meTab(user);
        click(main, R.id.Lin_yaoqing);
        MyinvitationcodeActivity page = open(main, MyinvitationcodeActivity.class);
        waitFor(() -> text(page, R.id.text_Invitation).equals(user.inviteCode));

        // A user whose id the server does not hold gets an empty reply, logged as [], and the code
        // field stays empty.
        FreightServer.User gone = new FreightServer.User();
        gone.id = "gone";
        logIn(gone);
        MyinvitationcodeActivity none = Robolectric.setupActivity(MyinvitationcodeActivity.class);
        waitFor(() -> logged("[]"));
        assertEquals("", text(none, R.id.text_Invitation));
    }

    @Test
    public void settingsChangeNamePasswordAvatarAndLogOut() {
        FreightServer.User user = user("旧名");
        MainActivity main = meTab(user);
        click(main, R.id.Lin_setup);
        // The controller is kept so the settings screen can be paused and resumed after logging
        // back in.
        ActivityController<SetUpActivity> controller =
                Robolectric.buildActivity(SetUpActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        SetUpActivity setUp = controller.get();

        click(setUp, R.id.Lin_cname);
        changeNameActivity name = open(setUp, changeNameActivity.class);
        type(name, R.id.ed_changename, "新名");
        click(name, R.id.btn_changename);
        // Each settings page finishes itself after a successful change.
        waitFor(name::isFinishing);
        assertEquals("新名", user.name);

        click(setUp, R.id.Lin_img);
        UpdateImgActivity avatar = open(setUp, UpdateImgActivity.class);
        byte[] photo = server.images.get("news3.png");
        pickPhoto(avatar, photo);
        waitFor(avatar::isFinishing);
        assertArrayEquals(photo, server.images.get(user.headPortrait));

        click(setUp, R.id.Lin_cpwd);
        ChangePwdActivity password = open(setUp, ChangePwdActivity.class);
        type(password, R.id.cpwd, "secret");
        type(password, R.id.newpwd, "next22");
        type(password, R.id.oknewpwd, "next22");
        click(password, R.id.pwd_next);
        waitFor(password::isFinishing);
        assertEquals("next22", user.password);
        // The default passed is true, so false here means changing the password wrote the login
        // flag off; the next screen is the login page.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getBoolean("isLogin", true));
        open(password, LoginActivity.class);

        logIn(user);
        // The login state changed while the settings screen was in the background, so it is paused
        // and resumed before log-out is tried.
        controller.pause().resume();
        click(setUp, R.id.Lin_tuichu);
        // Log-out asks for confirmation in a dialog, and its yes button clears the flag.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getBoolean("isLogin", true));
        open(setUp, LoginActivity.class);
    }

    @Test
    public void ordersInEachTabAndAnOrdersDetail() {
        MainActivity main = meTab(server.users.get(0));
        click(main, R.id.Lin_yiwancheng);
        OrderDetailsActivity orders = open(main, OrderDetailsActivity.class);
        ViewPager pager = orders.findViewById(R.id.activity_order_viewpager);
        // Opened from the completed row, the pager starts on its fourth tab, index 3.
        assertEquals(3, pager.getCurrentItem());
        int[] counts = {3, 1, 1, 1};
        ListView list = null;
        for (int tab = 0; tab < 4; tab++) {
            pager.setCurrentItem(tab);
            // Idling the main looper lets the pager create and attach the page fragment before it
            // is looked up.
            shadowOf(orders.getMainLooper()).idle();
            // FragmentPagerAdapter tags each page android:switcher:<pager id>:<position>, which is
            // how each tab's fragment is found.
            Fragment page = orders.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + tab);
            list = rows(page.getView());
            assertEquals(counts[tab], list.getAdapter().getCount());
        }
        // After the loop, list holds tab 3's list, whose single order has this cargo category.
        assertEquals("家具家电", row(list, 0, R.id.t_B));
        shadowOf(list).performItemClick(0);
        OderContext detail = open(orders, OderContext.class);
        waitFor(() -> text(detail, R.id.ddh).equals("FO202403241105002"));
        assertEquals("张三", text(detail, R.id.n1));
    }
}

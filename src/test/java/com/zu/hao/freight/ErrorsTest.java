/*
 * Drives the app's screens under Robolectric against the test server from AppTest and checks what
 * each failure path shows. Field checks run with no network call at all. Server refusals are
 * tested by seeding users and addresses and waiting for the toast. Transport failures are tested
 * by pointing the static URLs in PathUri at a closed port, or at a local server that answers with
 * HTML. Tests that change PathUri restore the old value in a finally block, because those fields
 * are static and shared with every later test in the run; the last test calls the JSON and phone
 * helpers directly.
 */
package com.zu.hao.freight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import myfragment.ChangePwdActivity;
import myfragment.ForgetActivity;
import myfragment.Forget_pwd_Activity;
import myfragment.LoginActivity;
import myfragment.MyAccountactivity;
import myfragment.RegisterActivity;
import server.FreightServer;
import syletor.AddressActivity;
import syletor.CarType;
import syletor.InputAddressActivity;
import syletor.UpdateDeleteAddressActivity;
import uitl.AnalyticalJSON;
import uitl.PathUri;
import uitl.Uitl;

/** The screens' error branches: empty fields, refusals, failed connections and bad replies. */
public class ErrorsTest extends AppTest {

    @Test
    public void emptyOrWrongFieldsAreRefusedOnTheSpot() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        click(main, R.id.Lin_me);
        // While logged out, tapping the messages row on the Me tab must only toast the login
        // prompt, and the empty next-started-activity check proves no screen was opened.
        click(main, R.id.Lin_xiaoxi);
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        click(Robolectric.setupActivity(LoginActivity.class), R.id.login_btn);
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        click(register, R.id.btn_yz);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // This number has ten digits, one short, so the send-code button now gets past the empty
        // check and fails the phone format check instead.
        type(register, R.id.r_phone, "1380000000");
        click(register, R.id.btn_yz);
        assertEquals("手机号错误", ShadowToast.getTextOfLatestToast());
        // Registering with only a phone number still fails the completeness check before any
        // request is sent.
        click(register, R.id.but_zhuce);
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());

        click(Robolectric.setupActivity(MyAccountactivity.class), R.id.tixian);
        assertEquals("输入金额", ShadowToast.getTextOfLatestToast());
        CarType car = Robolectric.setupActivity(CarType.class);
        click(car, R.id.queding);
        assertEquals("选择车型", ShadowToast.getTextOfLatestToast());
        // The car type screen stays open when nothing was picked, so no result goes back to the
        // ship form.
        assertFalse(car.isFinishing());
    }

    @Test
    public void refusalsFromTheServerAreShown() {
        // The seeded account gives the reset screen an existing phone number and the password
        // screen a known old password, which is asserted as secret at the end.
        FreightServer.User user = user("拒绝");
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        type(register, R.id.r_phone, "13600000009");
        type(register, R.id.r_pwd, "abc123");
        type(register, R.id.r_yanzheng, "000000");
        click(register, R.id.but_zhuce);
        waitForToast("注册失败");

        ForgetActivity forget = Robolectric.setupActivity(ForgetActivity.class);
        // This number belongs to no seeded user, so requesting a code reports the account as
        // missing.
        type(forget, R.id.wangji_ed, "13600000008");
        click(forget, R.id.huoqu_yanzheng);
        waitForToast("账号不存在");
        type(forget, R.id.wangji_ed, user.phone);
        type(forget, R.id.yanzheng_ed, "000000");
        click(forget, R.id.next);
        waitForToast("验证码错误");
        Forget_pwd_Activity reset = Robolectric.setupActivity(Forget_pwd_Activity.class);
        type(reset, R.id.cphone, user.phone);
        type(reset, R.id.cpwd, "taken1");
        click(reset, R.id.cok);
        waitForToast("修改失败");

        logIn(user);
        ChangePwdActivity password = Robolectric.setupActivity(ChangePwdActivity.class);
        type(password, R.id.cpwd, "wrong");
        type(password, R.id.newpwd, "next22");
        type(password, R.id.oknewpwd, "next22");
        // The first attempt gives a wrong old password; the second gives the right one but a
        // confirmation, next23, that differs from next22.
        click(password, R.id.pwd_next);
        waitForToast("原密码错误");
        type(password, R.id.cpwd, "secret");
        type(password, R.id.oknewpwd, "next23");
        click(password, R.id.pwd_next);
        waitForToast("两次密码不一致");
        // Neither attempt may change the password the server holds.
        assertEquals("secret", user.password);

        // The address belongs to a different user, so deleting it under this login is refused and
        // it stays in the server's list; the activity reads the address id from the data7 extra.
        FreightServer.Address other = address(user("别人"), "王");
        UpdateDeleteAddressActivity delete = Robolectric.buildActivity(UpdateDeleteAddressActivity.class,
                new Intent().putExtra("data7", other.id)).setup().get();
        click(delete, R.id.dele_but);
        waitForToast("删除失败");
        assertTrue(server.addresses.contains(other));
    }

    @Test
    public void aServerThatDoesNotAnswerShowsAConnectionFailure() throws Exception {
        String dizhi = PathUri.dizhi;
        // Port 0 binds a free ephemeral port, and closing the socket at the end of this block
        // leaves a URL where nothing is listening, so the address request fails to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            PathUri.dizhi = "http://127.0.0.1:" + socket.getLocalPort() + "/index.php/Home/Address/showAddress";
        }
        try {
            Robolectric.buildActivity(AddressActivity.class, new Intent().putExtra("str", "1")).setup();
            waitForToast("连接服务器失败");
        } finally {
            PathUri.dizhi = dizhi;
        }
    }

    @Test
    public void aReplyThatIsNotJsonIsTakenAsAFailure() throws Exception {
        // A latch already at zero means the reply is not held back.
        HttpServer broken = replying("<html>Fatal error</html>", new CountDownLatch(0));
        String addAddress = PathUri.Add_dizhi, withdraw = PathUri.withdraw;
        // Both the add-address and the withdraw request go to the server that answers with HTML.
        PathUri.Add_dizhi = PathUri.withdraw = url(broken);
        try {
            logIn(user("坏回复"));
            InputAddressActivity input = Robolectric.setupActivity(InputAddressActivity.class);
            type(input, R.id.ed_fajianren, "王二");
            type(input, R.id.ed_phone, "13712345678");
            type(input, R.id.ed_address, "人民南路4号");
            // The region picker must be confirmed first, otherwise saving stops at the
            // incomplete-fields check and never sends the request.
            click(input, R.id.Lin_address);
            withText(ShipTest.popup().getContentView(), "确定").performClick();
            click(input, R.id.add_address_baocun);
            waitForToast("添加失败");
            // A failed add keeps the form open, so the typed input is not lost.
            assertFalse(input.isFinishing());

            // Clearing the log first makes the check below see only lines written after this
            // point; here success is the raw HTML reply reaching the log, not a toast.
            ShadowLog.clear();
            MyAccountactivity account = Robolectric.setupActivity(MyAccountactivity.class);
            type(account, R.id.ed_tx, "5");
            click(account, R.id.tixian);
            waitFor(() -> logged("<html>"));
        } finally {
            PathUri.Add_dizhi = addAddress;
            PathUri.withdraw = withdraw;
            broken.stop(0);
        }
    }

    @Test
    public void repliesAreReadAsObjectsOrListsOfStrings() {
        HashMap<String, String> order = AnalyticalJSON.getHashMap("{\"id\":\"7\",\"sender\":{\"people\":\"张三\"}}");
        assertEquals("7", order.get("id"));
        // Nested objects come back as their JSON text, which can be parsed again.
        assertEquals("张三", AnalyticalJSON.getHashMap(order.get("sender")).get("people"));
        // A top-level array is not an object, so getHashMap yields null; getList_zj likewise
        // yields null for a top-level object.
        assertNull(AnalyticalJSON.getHashMap("[{\"id\":\"7\"}]"));
        assertEquals("7", AnalyticalJSON.getList_zj("[{\"id\":\"7\"}]").get(0).get("id"));
        assertNull(AnalyticalJSON.getList_zj("{\"state\":\"false\"}"));

        assertTrue(Uitl.isMobileNO("13800000000"));
        // The accepted case has eleven digits starting with 1; dropping a digit or starting with 2
        // is rejected.
        assertFalse(Uitl.isMobileNO("1380000000"));
        assertFalse(Uitl.isMobileNO("23800000000"));
    }
}

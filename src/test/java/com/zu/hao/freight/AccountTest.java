/*
 * Runs the account screens end to end under Robolectric against the FreightServer that AppTest
 * starts. Each test types into fields and clicks as a user would, then waits on toasts, finished
 * activities and the userInfo prefs. Each test makes its own server user, so no two tests share an
 * account.
 */
package com.zu.hao.freight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import myfragment.ForgetActivity;
import myfragment.Forget_pwd_Activity;
import myfragment.LoginActivity;
import myfragment.RegisterActivity;
import myfragment.XieYiActivity;
import server.FreightServer;

public class AccountTest extends AppTest {

    /**
     * Uses the same prefs file and mode that LoginActivity writes, so assertions see exactly what
     * the app stored.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    }

    @Test
    public void logInFromTheAvatarAndStayLoggedIn() {
        FreightServer.User user = user("");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        click(main, R.id.Lin_me);
        TextView name = main.findViewById(R.id.me_name);
        // Before login the name reads 点击头像登录, and waiting on it shows the me tab has settled
        // first.
        waitFor(() -> name.getText().toString().equals("点击头像登录"));
        click(main, R.id.img);
        LoginActivity login = open(main, LoginActivity.class);
        type(login, R.id.login_phone, user.phone);
        type(login, R.id.login_pwd, "wrong");
        click(login, R.id.login_btn);
        // The wrong password comes first, to check the failure toast and that the screen stays
        // open for a retry.
        waitForToast("账号或密码错误");
        type(login, R.id.login_pwd, "secret");
        click(login, R.id.login_btn);
        waitFor(login::isFinishing);
        assertTrue(prefs().getBoolean("isLogin", false));
        assertEquals(user.id, prefs().getString("uid", ""));

        // Back on the me tab, which now shows the phone of a user without a name.
        controller.pause().resume();
        // Pausing and resuming the controller mimics the return from LoginActivity, after which
        // the tab is expected to show the phone.
        waitFor(() -> name.getText().toString().equals(user.phone));
        ImageView img = main.findViewById(R.id.img);
        // With no headPortrait the avatar stays the icon resource, checked through the drawable's
        // resource id.
        assertEquals(R.mipmap.icon, shadowOf(img.getDrawable()).getCreatedFromResId());
        // A new start keeps the login.
        MainActivity again = Robolectric.setupActivity(MainActivity.class);
        click(again, R.id.Lin_me);
        // A fresh MainActivity reads the stored prefs, so the login survives a restart.
        waitFor(() -> ((TextView) again.findViewById(R.id.me_name)).getText().toString().equals(user.phone));
    }

    @Test
    public void meTabShowsTheNameAndAvatar() {
        FreightServer.User user = user("王五");
        user.headPortrait = "news1.png";
        logIn(user);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        click(main, R.id.Lin_me);
        waitFor(() -> ((TextView) main.findViewById(R.id.me_name)).getText().toString().equals("王五"));
        ImageView img = main.findViewById(R.id.img);
        // The avatar counts as loaded once it is a BitmapDrawable 32 pixels wide.
        waitFor(() -> img.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth() == 32);
    }

    @Test
    public void registerWithTheSmsCodeAndAnInvitationCode() {
        FreightServer.User inviter = user("邀请人");
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login, R.id.login_register);
        RegisterActivity register = open(login, RegisterActivity.class);
        click(register, R.id.xieyi);
        XieYiActivity agreement = open(register, XieYiActivity.class);
        waitFor(() -> ((TextView) agreement.findViewById(R.id.te_xieyi)).getText().toString().contains("用户注册协议"));

        // The server prints the SMS code to System.out, so output is captured while the code is
        // requested and restored in finally even if the wait fails.
        PrintStream out = System.out;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        System.setOut(new PrintStream(console, true));
        try {
            type(register, R.id.r_phone, "13600000001");
            click(register, R.id.btn_yz);
            waitForToast("成功");
        } finally {
            System.setOut(out);
        }
        // (?s) lets .* cross line breaks, so the whole captured text collapses to the digits after
        // this phone's line.
        String code = console.toString().replaceAll("(?s).*SMS code for 13600000001: (\\d+).*", "$1");
        type(register, R.id.r_yanzheng, code);
        type(register, R.id.r_pwd, "abc123");
        type(register, R.id.r_yaoqing, inviter.inviteCode);
        click(register, R.id.lao_sj);
        click(register, R.id.but_zhuce);
        waitFor(register::isFinishing);
        assertEquals("注册成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The newest entry of server.users is taken as the account just registered.
        FreightServer.User made = server.users.get(server.users.size() - 1);
        assertEquals("13600000001", made.phone);
        assertEquals("abc123", made.password);
        // A userType of "2" follows from clicking lao_sj before registering.
        assertEquals("2", made.userType);
        assertEquals(inviter.id, made.inviterId);

        // A second registration with the same phone is refused at the code request with 账号被注册.
        RegisterActivity again = Robolectric.setupActivity(RegisterActivity.class);
        type(again, R.id.r_phone, "13600000001");
        click(again, R.id.btn_yz);
        waitForToast("账号被注册");
    }

    @Test
    public void forgottenPasswordIsSetAnewAndLogsIn() {
        FreightServer.User user = user("");
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login, R.id.login_forget);
        ForgetActivity forget = open(login, ForgetActivity.class);
        type(forget, R.id.wangji_ed, user.phone);
        click(forget, R.id.huoqu_yanzheng);
        waitForToast("已发送");
        // The code is read straight from server.codes instead of from console output.
        type(forget, R.id.yanzheng_ed, server.codes.get(user.phone));
        click(forget, R.id.next);
        Forget_pwd_Activity reset = open(forget, Forget_pwd_Activity.class);
        type(reset, R.id.cphone, user.phone);
        type(reset, R.id.cpwd, "fresh1");
        click(reset, R.id.cok);
        waitForToast("修改成功");
        // After the reset the flow moves on to LoginActivity, where the new password must work.
        LoginActivity next = open(reset, LoginActivity.class);
        type(next, R.id.login_phone, user.phone);
        type(next, R.id.login_pwd, "fresh1");
        click(next, R.id.login_btn);
        waitFor(next::isFinishing);
        assertEquals(user.id, prefs().getString("uid", ""));
    }
}

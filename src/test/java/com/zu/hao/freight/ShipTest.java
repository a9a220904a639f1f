/*
 * Covers the ship form on the main screen and the address book behind it. answer runs each screen
 * the form starts for a result: it builds the activity from the started intent, lets a lambda act
 * on it, waits for it to finish and hands the result code and data back to MainActivity.
 * pickAddress and tag build on this to choose an address row, or to tap a label once it has
 * loaded. The tests then check the fields the form shows and the order the server stores.
 */
package com.zu.hao.freight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TimePicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import myfragment.OrderDetailsActivity;
import server.FreightServer;
import syletor.AddressActivity;
import syletor.BeiZhuActivity;
import syletor.CarType;
import syletor.InputAddressActivity;
import syletor.UpdateDeleteAddressActivity;

public class ShipTest extends AppTest {

    static PopupWindow popup() {
        // The popup is taken as the latest one shown in the application, so this must run right
        // after the click that opened it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Runs the screen that the ship form opened for a result, and hands its result back. */
    static <T extends Activity> void answer(MainActivity main, Class<T> type, java.util.function.Consumer<T> user) {
        // This consumes the intent the last click started, so answer must follow that click with
        // no other launch in between.
        Intent request = shadowOf(main).getNextStartedActivity();
        T screen = Robolectric.buildActivity(type, request).setup().get();
        user.accept(screen);
        waitFor(screen::isFinishing);
        // Robolectric does not route results back by itself; receiveResult passes the finished
        // screen's code and data to the form.
        shadowOf(main).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    static void pickAddress(MainActivity main, int row, int position) {
        click(main, row);
        answer(main, AddressActivity.class, picker -> {
            ListView list = picker.findViewById(R.id.listview_address);
            waitFor(() -> list.getAdapter() != null);
            shadowOf(list).performItemClick(position);
        });
    }

    static void tag(Activity activity, String text) {
        // Labels load asynchronously, so the view with the given text is awaited before it is
        // clicked.
        waitFor(() -> withText(activity.getWindow().getDecorView(), text) != null);
        withText(activity.getWindow().getDecorView(), text).performClick();
    }

    @Test
    public void addAnAddressWithThePickerListItAndDeleteIt() {
        FreightServer.User user = user("地址");
        MainActivity main = meTab(user);
        click(main, R.id.Lin_dizhi);
        ActivityController<AddressActivity> controller =
                Robolectric.buildActivity(AddressActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        AddressActivity list = controller.get();
        click(list, R.id.add);
        InputAddressActivity input = open(list, InputAddressActivity.class);
        type(input, R.id.ed_fajianren, "王二");
        type(input, R.id.ed_phone, "13712345678");
        type(input, R.id.ed_address, "人民南路4号");
        click(input, R.id.add_address_baocun);
        // Saving before the region is picked is refused, even with name, phone and street typed.
        waitForToast("请输入完整信息");
        click(input, R.id.Lin_address);
        withText(popup().getContentView(), "确定").performClick();
        // The confirmed region fills tvResult and later prefixes the street in the list row.
        assertEquals("四川省成都市武侯区", text(input, R.id.tvResult));
        click(input, R.id.add_address_baocun);
        waitFor(input::isFinishing);

        // The address list reloads when resumed, which brings in the new row.
        controller.pause().resume();
        ListView rows = list.findViewById(R.id.listview_address);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("四川省成都市武侯区人民南路4号", ((android.widget.TextView) row.findViewById(R.id.dz)).getText().toString());
        shadowOf(rows).performItemClick(0);
        UpdateDeleteAddressActivity edit = open(list, UpdateDeleteAddressActivity.class);
        assertEquals("王二", text(edit, R.id.dele_f));
        click(edit, R.id.dele_but);
        waitFor(edit::isFinishing);
        // Deleting removes the user's only address from the server.
        assertTrue(server.addresses.stream().noneMatch(a -> a.userId.equals(user.id)));
    }

    @Test
    public void shipAnOrderWithoutAndWithInsurance() {
        FreightServer.User user = user("货主");
        address(user, "张三");
        address(user, "李四");
        logIn(user);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        click(main, R.id.Lin_Fahuo);
        click(main, R.id.ok_fahuo);
        // An empty form is refused before anything is picked.
        waitForToast("信息填写完整");

        pickAddress(main, R.id.Lin_fahuo, 0);
        pickAddress(main, R.id.Lin_shouhuo, 1);
        // The receiver is the second address, so its name shows in the receiver fields.
        assertEquals("李四", text(main, R.id.n1));
        click(main, R.id.Lin_type);
        ListView categories = popup().getContentView().findViewById(R.id.type_listview);
        // The category list in the popup is filled asynchronously.
        waitFor(() -> categories.getAdapter() != null);
        shadowOf(categories).performItemClick(0);
        assertEquals("普通货物", text(main, R.id.ty_n));
        click(main, R.id.Lin_cartype);
        answer(main, CarType.class, car -> {
            tag(car, "厢式货车");
            tag(car, "4.2米");
            click(car, R.id.queding);
        });
        assertEquals("厢式货车,4.2米", text(main, R.id.text_cartype));
        click(main, R.id.beizhu);
        answer(main, BeiZhuActivity.class, remarks -> {
            tag(remarks, "易碎品");
            tag(remarks, "需要装卸");
            click(remarks, R.id.wancheng);
        });
        assertEquals("易碎品、需要装卸", text(main, R.id.beizhu));
        click(main, R.id.Lin_time);
        PopupWindow time = popup();
        TimePicker picker = time.getContentView().findViewById(R.id.time_time);
        picker.setHour(15);
        picker.setMinute(30);
        withText(time.getContentView(), "确定").performClick();
        String booked = text(main, R.id.yuyue_time);
        // The booked time text ends with the picked hour and minute, and confirming closes the
        // popup.
        assertTrue(booked, booked.endsWith("15时30分") && !time.isShowing());

        type(main, R.id.fahuo_num, "3");
        type(main, R.id.fahuo_num_fang, "10");
        type(main, R.id.ed_cankaojia, "200");
        click(main, R.id.ok_fahuo);
        waitForToast("发货成功");
        open(main, OrderDetailsActivity.class);
        FreightServer.Order order = server.orders.get(server.orders.size() - 1);
        // Address ids here are the user id followed by the contact name, so this checks that the
        // sender is the first address.
        assertEquals(user.id + "张三", order.sender.id);
        // Without insurance, the joined fields end with weight 3, status 1 and an empty choice.
        assertEquals("普通货物|厢式货车,4.2米|易碎品、需要装卸|" + booked + "|3|1|",
                String.join("|", order.cargoName, order.length, order.remark, order.bookingTime, order.weight, order.status, order.choice));

        click(main, R.id.setect);
        // Ticking the insurance box shows the premium fields.
        assertEquals(View.VISIBLE, main.findViewById(R.id.Lin_bfje).getVisibility());
        type(main, R.id.fahuo_num, "2");
        type(main, R.id.fahuo_num_fang, "8");
        type(main, R.id.ed_cankaojia, "150");
        click(main, R.id.ok_fahuo);
        // With insurance on, leaving the premium and insured amount empty is refused.
        waitForToast("信息填写完整");
        type(main, R.id.ed_baofei, "50");
        type(main, R.id.ed_jine, "10");
        int stored = server.orders.size();
        click(main, R.id.ok_fahuo);
        // The size before the click tells which stored order is the new one.
        waitFor(() -> server.orders.size() == stored + 1);
        order = server.orders.get(stored);
        // Premium 50 and insured amount 10 are stored, with choice now 1.
        assertEquals("50|10|1", String.join("|", order.premium, order.insured, order.choice));
    }
}

/*
 * Combines a DatePicker and a 24-hour TimePicker inflated from time_selector and reports the
 * chosen moment to one TimeChangeListener. Every date or time change calls changed, which formats
 * both pickers into one string for scrollFinish. The ok and cancel buttons only forward onFinish
 * and onCancle. Without a listener set, changes and clicks are ignored.
 */
package view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.zu.hao.freight.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 预约时间选择：日期 + 时间
 */
public class TimeSelectorView extends LinearLayout {

    public interface TimeChangeListener {
        void scrollFinish(String time);

        void onFinish();

        void onCancle();
    }

    private DatePicker datePicker;
    private TimePicker timePicker;
    private TimeChangeListener listener;

    public TimeSelectorView(Context context) {
        this(context, null);
    }

    public TimeSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.time_selector, this, true);
        datePicker = (DatePicker) findViewById(R.id.time_date);
        timePicker = (TimePicker) findViewById(R.id.time_time);

        // Hours are shown and reported from 0 to 23, matching the HH in the output format.
        timePicker.setIs24HourView(true);
        //不能选今天以前的日期
        datePicker.setMinDate(System.currentTimeMillis() - 1000);
        // init sets the picker's current date again and registers the change listener with it.
        datePicker.init(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        changed();
                    }
                });
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                changed();
            }
        });

        findViewById(R.id.time_ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });
        findViewById(R.id.time_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancle();
                }
            }
        });
    }

    public void setListener(TimeChangeListener listener) {
        this.listener = listener;
    }

    //日期或时间变化时回调格式化后的时间
    private void changed() {
        if (listener == null) {
            return;
        }
        Calendar c = Calendar.getInstance();
        // DatePicker months start at 0 like Calendar's, so getMonth passes straight through.
        // Seconds are set to 0, and milliseconds keep whatever getInstance gave, which the format
        // does not show.
        c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                timePicker.getHour(), timePicker.getMinute(), 0);
        // Hour 9 and minute 5 come out as ...09时05分, because HH and mm pad to two digits.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日HH时mm分");
        listener.scrollFinish(formatter.format(c.getTime()));
    }
}

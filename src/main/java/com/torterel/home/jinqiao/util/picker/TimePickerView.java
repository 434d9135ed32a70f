/*
 * Builds a year, month and day picker on the three inherited wheels: years 1990 to 2100, months 1
 * to 12, and a day wheel rebuilt from the selected year and month. A touch change to the year or
 * month rebuilds the day list and keeps the day index. onSubmit turns the three indexes back into
 * a Date at local midnight.
 */
package com.torterel.home.jinqiao.util.picker;

import android.content.Context;

import com.torterel.home.jinqiao.util.picker.adapter.ArrayWheelAdapter;
import com.torterel.home.jinqiao.util.picker.listener.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日期选择器：年、月、日三个滚轮，初始为今天；日数随年月变化。
 */
public class TimePickerView extends BasePickerView {
    private static final int START_YEAR = 1990;
    private static final int END_YEAR = 2100;

    private OnTimeSelectListener timeSelectListener;

    public enum Type {
        YEAR_MONTH_DAY
    }

    public TimePickerView(Context context, Type type) {
        super(context);
        Calendar now = Calendar.getInstance();
        wheel1.setAdapter(new ArrayWheelAdapter<Integer>(range(START_YEAR, END_YEAR)));
        wheel1.setLabel("年");
        // The wheel index is the year minus START_YEAR, so 2024 becomes item 34.
        wheel1.setCurrentItem(now.get(Calendar.YEAR) - START_YEAR);
        wheel2.setAdapter(new ArrayWheelAdapter<Integer>(range(1, 12)));
        wheel2.setLabel("月");
        // Calendar.MONTH is zero-based, which matches the wheel index: January is index 0 and
        // shows as 1.
        wheel2.setCurrentItem(now.get(Calendar.MONTH));
        wheel3.setLabel("日");
        updateDays(now.get(Calendar.DAY_OF_MONTH) - 1);
        OnItemSelectedListener dayUpdater = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The old day index is read before updateDays swaps the adapter, and it is clamped
                // if it no longer fits. For example, 31 January moved to February 2023 lands on
                // the 28th.
                updateDays(wheel3.getCurrentItem());
            }
        };
        wheel1.setOnItemSelectedListener(dayUpdater);
        wheel2.setOnItemSelectedListener(dayUpdater);
    }

    private static List<Integer> range(int from, int to) {
        List<Integer> list = new ArrayList<Integer>();
        for (int i = from; i <= to; i++) {
            list.add(i);
        }
        return list;
    }

    private Calendar selectedMonth() {
        Calendar c = Calendar.getInstance();
        // clear() drops the current time of day, and day 1 keeps the date valid so
        // getActualMaximum returns the month's length.
        c.clear();
        c.set(START_YEAR + wheel1.getCurrentItem(), wheel2.getCurrentItem(), 1);
        return c;
    }

    private void updateDays(int dayIndex) {
        wheel3.setAdapter(new ArrayWheelAdapter<Integer>(range(1, selectedMonth().getActualMaximum(Calendar.DAY_OF_MONTH))));
        wheel3.setCurrentItem(dayIndex);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    @Override
    protected void onSubmit() {
        if (timeSelectListener != null) {
            Calendar c = selectedMonth();
            c.set(Calendar.DAY_OF_MONTH, wheel3.getCurrentItem() + 1);
            timeSelectListener.onTimeSelect(c.getTime());
        }
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }
}

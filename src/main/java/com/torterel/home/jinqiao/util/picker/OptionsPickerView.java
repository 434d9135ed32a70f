/*
 * Drives three inherited wheels as a linked province, city and district picker. setPicker stores
 * three nested lists, shows or hides the second and third wheels, and fills them through
 * setSelectOptions, which picks the group for each lower wheel from the index chosen above it.
 * With linkage on, turning an upper wheel rebuilds the wheels below it and sends them back to
 * their first item. onSubmit hands back only the three wheel indexes, which the caller maps into
 * its own lists.
 */
package com.torterel.home.jinqiao.util.picker;

import android.content.Context;
import android.view.View;

import com.torterel.home.jinqiao.util.picker.adapter.ArrayWheelAdapter;
import com.torterel.home.jinqiao.util.picker.listener.OnItemSelectedListener;

import java.util.ArrayList;

/**
 * 条件选择器（省/市/区）：三个滚轮，联动时前一级改变后下一级回到第一项。
 */
public class OptionsPickerView<T> extends BasePickerView {
    private final boolean showThird;
    private ArrayList<T> options1Items;
    private ArrayList<ArrayList<T>> options2Items;
    private ArrayList<ArrayList<ArrayList<T>>> options3Items;
    private boolean linkage;
    private OnOptionsSelectListener optionsSelectListener;

    /**
     * @param type 1：省、市、区三级都选；0：只选省、市两级，第三个滚轮不显示
     */
    public OptionsPickerView(Context context, int type) {
        super(context);
        // Any type other than 1 hides the third wheel, even when district data is given.
        showThird = type == 1;
    }

    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items,
                          ArrayList<ArrayList<ArrayList<T>>> options3Items, boolean linkage) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        this.linkage = linkage;
        wheel2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        wheel3.setVisibility(options3Items == null || !showThird ? View.GONE : View.VISIBLE);
        wheel1.setAdapter(new ArrayWheelAdapter<T>(options1Items));
        // Without linkage no listeners are set, so the lower wheels keep showing group 0 whatever
        // the first wheel shows.
        if (linkage) {
            wheel1.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    // Rebuilding the lower wheels here keeps one province's cities from showing
                    // under another, and both lower wheels go back to item 0.
                    setSelectOptions(index, 0, 0);
                }
            });
            wheel2.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    setSelectOptions(wheel1.getCurrentItem(), index, 0);
                }
            });
        }
        setSelectOptions(0, 0, 0);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        wheel1.setCyclic(cyclic1);
        wheel2.setCyclic(cyclic2);
        wheel3.setCyclic(cyclic3);
    }

    /**
     * Order matters here: setAdapter resets a wheel to item 0, so each lower wheel gets its new
     * adapter first and its option second, and WheelView.setCurrentItem clamps an out-of-range
     * option. Example: setSelectOptions(2, 5, 0), where the third province has four cities,
     * selects city index 3.
     */
    public void setSelectOptions(int option1, int option2, int option3) {
        wheel1.setCurrentItem(option1);
        // 不联动时第二、三级只用第一组数据
        int index1 = linkage ? wheel1.getCurrentItem() : 0;
        if (options2Items != null && index1 < options2Items.size()) {
            wheel2.setAdapter(new ArrayWheelAdapter<T>(options2Items.get(index1)));
            wheel2.setCurrentItem(option2);
        }
        int index2 = linkage ? wheel2.getCurrentItem() : 0;
        // When the third list has no group for the chosen province or city, the third wheel keeps
        // its previous adapter instead of failing.
        if (options3Items != null && index1 < options3Items.size() && index2 < options3Items.get(index1).size()) {
            wheel3.setAdapter(new ArrayWheelAdapter<T>(options3Items.get(index1).get(index2)));
            wheel3.setCurrentItem(option3);
        }
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener;
    }

    @Override
    protected void onSubmit() {
        if (optionsSelectListener != null) {
            optionsSelectListener.onOptionsSelect(wheel1.getCurrentItem(), wheel2.getCurrentItem(),
                    wheel3.getCurrentItem());
        }
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }
}

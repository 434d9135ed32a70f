/*
 * Binds each row's CarTypeName value to the txtCarTypeName text view in item_car_type;
 * SimpleAdapter shows empty text for a row lacking that key.
 */
package com.torterel.home.jinqiao.activity.jinrong.adapter;

import android.content.Context;
import android.widget.SimpleAdapter;

import com.torterel.home.jinqiao.R;

import java.util.List;
import java.util.Map;

/**
 * 车辆类型列表：每行显示车型名称（LogisticsInfo/GetVehicleTypeDetail 的 CarTypeName）
 */
public class ChooseCarTypeAdapter extends SimpleAdapter {

    public ChooseCarTypeAdapter(Context context, List<Map<String, String>> data) {
        super(context, data, R.layout.item_car_type, new String[]{"CarTypeName"}, new int[]{R.id.txtCarTypeName});
    }
}

/*
 * Shows a list of shipping addresses and lets the user edit a row or make a row the default.
 * onCreate builds a SimpleAdapter over dataList and registers a receiver for
 * "action.refresh.task.list". It then starts DataTask, which posts to "ShipAddress/GetList" and
 * copies the rows into dataList on the UI thread; each later broadcast runs DataTask again.
 * SetDefaultTask posts the chosen ShipAddId and, on success, rewrites the IsDefault flags so the
 * adapter can redraw. The receiver is registered in onCreate and unregistered in onDestroy, so the
 * two calls must stay paired.
 */
package com.torterel.home.jinqiao.activity.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.entity.ActionResult;
import com.torterel.home.jinqiao.util.HttpUtil;
import com.torterel.home.jinqiao.util.ToolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MyAddressActivity extends BaseActivity {
    @BindView(R.id.listView)
    ListView listView;
    /**
     * Holds the last successful server result as returned; DataTask writes it from its background
     * thread, and toDeliveryAdd reads it to tell the add screen whether any address exists.
     */
    List<Map<String, String>> list = new ArrayList<>();
    /**
     * Backing list of the adapter; it is only refilled in place (clear plus addAll), so the
     * adapter always keeps the same list object.
     */
    List<Map<String, String>> dataList = new ArrayList<>();
    SimpleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_address);
        ButterKnife.bind(this);
        IntentFilter filter = new IntentFilter("action.refresh.task.list");
        registerReceiver(receiver, filter);
        // The from/to mapping is a single empty key with no target views, so SimpleAdapter binds
        // no fields itself and getView fills each row by hand from dataList.
        adapter = new SimpleAdapter(this, dataList, R.layout.item_address, new String[]{""}
                , new int[]{}) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                final int index = position;
                View view = super.getView(position, convertView, parent);
                // The row map is captured by the default-click listener, so the ShipAddId sent is
                // the one of the row as it was drawn.
                final Map<String, String> map = dataList.get(position);
                //姓名
                setTextView(R.id.name, map.get("Consignee"), view);
                //手机号
                setTextView(R.id.phone, map.get("Mobile"), view);
                //收货人地址
                setTextView(R.id.details, map.get("ProvinceName") + "-" + map.get("CityName") + "-" + map.get("DistrictName") + " " + map.get("Address"), view);

                // The edit view opens the address form for this position through toDeliveryEdit.
                View bianjiView = view.findViewById(R.id.bianji);
                bianjiView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toDeliveryEdit(index);
                    }
                });
                // Tapping the non-default marker runs SetDefaultTask with this row's ShipAddId
                // under a wait dialog tied to that task.
                View moren = view.findViewById(R.id.fei_moren);
                moren.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        SetDefaultTask task = new SetDefaultTask();
                        showWaitTranslate("正在设置默认地址...", task);
                        task.execute(map.get("ShipAddId"));
                    }
                });
                // Every row must carry an IsDefault value; "1" shows the default marker and hides
                // the clickable one, and any other value does the reverse, so only one of the two
                // views is visible per row.
                if (map.get("IsDefault").equals("1")) {
                    view.findViewById(R.id.moren).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.fei_moren).setVisibility(View.GONE);
                } else {
                    view.findViewById(R.id.moren).setVisibility(View.GONE);
                    view.findViewById(R.id.fei_moren).setVisibility(View.VISIBLE);
                }
                return view;
            }
        };
        listView.setAdapter(adapter);
        DataTask task = new DataTask();
        showWaitTranslate("正在加载收货地址...", task);
        task.execute();
    }

    /**
     * Opens the address form in add mode with request code 100; listSize is "0" when no address
     * list was loaded or it was empty, and "1" otherwise (three saved addresses still send "1").
     */
    public void toDeliveryAdd(View view) {
        Intent intent = new Intent(this, AddNewAddressActivity.class);
        intent.putExtra("option", "add");
        if (list == null || list.size() == 0) {
            intent.putExtra("listSize", "0");
        } else {
            intent.putExtra("listSize", "1");
        }
        startActivityForResult(intent, 100);
    }

    /**
     * Opens the same form in edit mode and copies every key/value pair of the row at index into
     * string extras under the same names, so fields such as Consignee and ShipAddId arrive
     * unchanged.
     */
    public void toDeliveryEdit(int index) {
        Intent intent = new Intent(this, AddNewAddressActivity.class);
        intent.putExtra("option", "edit");
        Map<String, String> map = dataList.get(index);
        Iterator it = map.keySet().iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            String value = map.get(key);
            intent.putExtra(key, value);
        }
        startActivityForResult(intent, 100);
    }

    class DataTask extends AsyncTask<String, Integer, List<Map<String, String>>> {

        @Override
        protected List<Map<String, String>> doInBackground(String... params) {
            try {
                Map<String, String> map = new HashMap<>();
                // The request carries an empty parameter map, and the reply is parsed as a paged
                // result.
                String json = HttpUtil.doPost(MyAddressActivity.this, "ShipAddress/GetList", map);
                ActionResult result = ToolUtil.parseResultForPage(json);
                if (result.isSuccess()) {
                    list = result.getResultList();
                    return list;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any exception or unsuccessful result yields null, which onPostExecute treats as no
            // new data.
            return null;
        }

        @Override
        protected void onPostExecute(List<Map<String, String>> result) {
            hideWait();
            // A failed result leaves the old rows on screen.
            if (result != null) {
                dataList.clear();
                dataList.addAll(result);
                adapter.notifyDataSetChanged();
            }
        }
    }

    class SetDefaultTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                Map<String, String> map = new HashMap<>();
                // The parameter key is spelled shipAddId, while the row maps use ShipAddId.
                map.put("shipAddId", params[0]);
                String json = HttpUtil.doPost(MyAddressActivity.this, "ShipAddress/EditDefault", map);
                ActionResult result = ToolUtil.parseResult(json);
                if (result.isSuccess()) {
                    // On success, every row is first set to "0" and the matching row to "1"; for
                    // rows A("1") and B("0"), choosing B gives A "0" and B "1".
                    for (int i = 0; i < dataList.size(); i++) {
                        Map<String, String> m = dataList.get(i);
                        m.put("IsDefault", "0");
                        if (m.get("ShipAddId").equals(params[0])) {
                            m.put("IsDefault", "1");
                        }
                    }
                    return "success";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any exception or unsuccessful result is reported to onPostExecute as the string
            // "false".
            return "false";
        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            // The list is redrawn only on success, because only then were the flags changed.
            if (result.equals("success")) {
                showTip("默认地址设置成功");
                adapter.notifyDataSetChanged();
            } else {
                showTip("默认地址设置失败");
            }
        }
    }

    /**
     * Each "action.refresh.task.list" broadcast reloads the whole list with a fresh DataTask and
     * its own wait dialog.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DataTask task = new DataTask();
            showWaitTranslate("正在更新收货地址...", task);
            task.execute();
        }
    };

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}

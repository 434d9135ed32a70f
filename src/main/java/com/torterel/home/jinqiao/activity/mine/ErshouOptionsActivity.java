/*
 * Shows the used-car listings returned by UsedCars/UserReleaseCar in a paged, pull-to-refresh
 * list, and lets the user open or delete each one. MaterLoadMoreView is given the list view, the
 * adapter and the shared dataList, and it fetches pages through getData; a pull-down refresh calls
 * its reload. Each row is filled by hand in the adapter's getView. A row's delete button stores
 * the row's ID in usedCarsId and runs DeleteTask, which posts the removal and calls reload on
 * success.
 */
package com.torterel.home.jinqiao.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.entity.ActionResult;
import com.torterel.home.jinqiao.task.AsyncTask;
import com.torterel.home.jinqiao.util.HttpUtil;
import com.torterel.home.jinqiao.util.StringUtil;
import com.torterel.home.jinqiao.util.ToolUtil;
import com.torterel.home.jinqiao.view.MaterLoadMoreView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ErshouOptionsActivity extends BaseActivity {

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.materialRefreshLayout)
    MaterialRefreshLayout materialRefreshLayout;
    private MaterLoadMoreView loadMoreView;
    SimpleAdapter adapter;
    /**
     * Backing rows shared by the adapter, MaterLoadMoreView and getData. The adapter reads rows
     * from it by position, and getData clears it when page 1 is loaded.
     */
    List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
    /**
     * ID of the listing confirmed in the delete dialog. It is set on the UI thread and read by
     * DeleteTask in the background, so it holds whichever row was confirmed last.
     */
    String usedCarsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dealer_options);
        ButterKnife.bind(this);
        setTextView(R.id.titleTxt, "二手车源");
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // loadMoreView is only assigned further down in onCreate. This callback runs
                // later, on a user pull, and by then the field is set.
                loadMoreView.reload();
            }
        });

        // The to array is empty, so SimpleAdapter binds no views itself. super.getView only
        // inflates or reuses the row layout, and every field is filled in below.
        adapter = new SimpleAdapter(this, dataList, R.layout.item_dealer_options, new String[]{""}, new int[]{}) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ImageView image = (ImageView) view.findViewById(R.id.image);
                // The row map is captured as final so that the click listeners added below act on
                // the row this view was bound to.
                final Map<String, String> map = dataList.get(position);
                if (StringUtil.stringNotNull(map.get("CreateTime"))) {
                    // Only the first ten characters of CreateTime are shown after the label.
                    String time = map.get("CreateTime").substring(0, 10);
                    setTextView(R.id.text_time, "发布时间:    "+ time, view);
                } else {
                    // A null or empty CreateTime shows this error label instead of a time.
                    setTextView(R.id.text_time, "时间格式错误", view);
                }

                setTextView(R.id.tetx_name, map.get("CarInfor"), view);
                // The price is wrapped in a currency sign and a 万 suffix, so a Price of "12.5"
                // displays as "¥ 12.5万".
                setTextView(R.id.text_price, "¥ " + map.get("Price") + "万", view);

                glide(ErshouOptionsActivity.this, map.get("ImgUrl"), image, R.drawable.che);

                view.findViewById(R.id.image_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog("提示", "确定删除车源？", new onDialogClick() {
                            @Override
                            public void onClick() {
                                // The ID is copied only after the user confirms, so cancelling the
                                // dialog leaves usedCarsId unchanged.
                                usedCarsId = map.get("ID");
                                DeleteTask task = new DeleteTask();
                                showWaitTranslate("正在提交删除车源申请...", task);
                                task.execute();
                            }
                        });

                    }
                });

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The detail screen receives both the listing ID and its MemberId as
                        // string extras.
                        Intent intent = new Intent(ErshouOptionsActivity.this, ErshouCheyuanInfoActivity.class);
                        intent.putExtra("ID", map.get("ID"));
                        intent.putExtra("MemberId", map.get("MemberId"));
                        startActivity(intent);
                    }
                });

                return view;
            }
        };

        // The loader is built after the adapter exists, because it takes the adapter and dataList
        // as arguments.
        loadMoreView = new MaterLoadMoreView(this, listView, adapter, dataList);
        loadMoreView.init(materialRefreshLayout);
    }

    @Override
    public List getData(int pageIndex) {
        List<Map<String, String>> resultList = null;
        try {
            Map<String, String> map = new HashMap<>();
            map.put("page", pageIndex + "");
            String json = HttpUtil.doPost(this, "UsedCars/UserReleaseCar", map);
            ActionResult result = ToolUtil.parseResultForPage(json);
            // Page 1 marks a fresh load. Old rows are cleared and the server total is passed to
            // the loader before the new rows are returned.
            if (pageIndex == 1) {
                // 在主线程清空并通知列表，getData 在后台线程运行
                ToolUtil.clearOnMainThread(dataList, adapter);
                loadMoreView.setDataCount(result.getTotal());
            }
            resultList = result.getResultList();
        } catch (Exception ex) {
            ex.printStackTrace();
            resultList = new ArrayList<>();
        }

        return resultList;
    }




    /**
     * Deletes the listing whose ID is in usedCarsId. It returns "success" or an error text for
     * onPostExecute to show.
     */
    class DeleteTask extends AsyncTask {
        @Override
        public String doInBackground(String[] params) {
            // This failure text stays as the result if the request or the parsing throws, because
            // the catch below leaves result untouched.
            String result = "删除车源信息失败";
            try {
                Map<String, String> map = new HashMap<>();
                map.put("UsedCarsID", usedCarsId);
                String json = HttpUtil.doPost(ErshouOptionsActivity.this, "UsedCars/DelUsedCar", map);
                ActionResult action = ToolUtil.parseResult(json);
                // "success" is a sentinel string. Any other value is the server's message, which
                // is shown to the user as is.
                result = action.isSuccess() ? "success" : action.getMessage();
            } catch (Exception ex) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            if (result.equals("success")) {
                showTip("删除车源信息成功");
                // On success the list is reloaded through the same call a pull-down refresh makes.
                loadMoreView.reload();
            } else {
                showTip(result);
            }
        }
    }
}

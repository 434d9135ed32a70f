/*
 * Lists car-search records page by page from the FindTheCar/MyFindtheCar endpoint using the
 * item_my_xunche row layout, which shows a place field instead of a price. Each row opens its
 * details with its own ID and type "XC", or can be deleted after confirmation through
 * DeleteListTask, which posts to FindTheCar/DelFindTheCar. Pull-to-refresh and a successful delete
 * both call loadMoreView.reload(). MaterLoadMoreView pulls pages through getData and shares
 * dataList and the adapter with it. On page 1, getData resets the rows and the total count.
 */
package com.torterel.home.jinqiao.activity.mine.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.activity.common.BaseFragment;
import com.torterel.home.jinqiao.activity.common.IPullLoadMethod;
import com.torterel.home.jinqiao.activity.main.XuncheDetailsActivity;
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

/**
 * 全部寻车信息fragment
 */
public class XunCarAllFragment extends BaseFragment implements IPullLoadMethod {

    ListView listView;
    SimpleAdapter adapter;
    /**
     * One list object is shared by the adapter, MaterLoadMoreView and getData; it is cleared in
     * place and never reassigned.
     */
    List<Map<String, String>> dataList = new ArrayList<>();
    private MaterLoadMoreView loadMoreView;
    /**
     * ID of the search record confirmed for deletion; DeleteListTask reads it instead of taking a
     * parameter.
     */
    String strId;
    private MaterialRefreshLayout materialRefreshLayout;

    @Override
    public int getLayoutResource() {
        return R.layout.all_orders_fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (ListView) view.findViewById(R.id.listView);

        materialRefreshLayout = (MaterialRefreshLayout) view.findViewById(R.id.materialRefreshLayout);

        // loadMoreView is assigned further down, but refresh callbacks only arrive after setup, so
        // it is non-null when used.
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout material) {
                loadMoreView.reload();
            }
        });

        // The empty mapping arrays mean SimpleAdapter binds nothing; super.getView only inflates
        // item_my_xunche or reuses convertView.
        adapter = new SimpleAdapter(getActivity(), dataList, R.layout.item_my_xunche, new String[]{""}, new int[]{}) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                final Map<String, String> map = dataList.get(position);
                //发布时间
                if (StringUtil.stringNotNull(map.get("CreateTime"))) {
                    // The first 16 characters are kept and T becomes a space, e.g.
                    // "YYYY-MM-DDThh:mm:ss" becomes "YYYY-MM-DD hh:mm"; the value must be at least
                    // that long.
                    String time = map.get("CreateTime").substring(0, 16).replace("T", " ");
                    setTextView(R.id.text_time, ("发布时间:  " + time), view);
                } else {
                    // A missing or empty CreateTime still fills the field, so a recycled row never
                    // keeps another record's time.
                    setTextView(R.id.text_time, ("发布时间:  时间格式错误"), view);
                }
                //状态
                if (StringUtil.stringNotNull(map.get("FindState"))) {
                    view.findViewById(R.id.linearStatus).setVisibility(View.VISIBLE);
                    // FindState is parsed as an integer: 1 shows "寻车中", 2 shows "交易中", other
                    // numbers set no text; an empty or missing value hides the status row.
                    if (Integer.parseInt(map.get("FindState")) == 1) {
                        setTextView(R.id.txt_status, "寻车中", view);
                    } else if (Integer.parseInt(map.get("FindState")) == 2) {
                        setTextView(R.id.txt_status, "交易中", view);
                    }
                } else {
                    view.findViewById(R.id.linearStatus).setVisibility(View.GONE);
                }


                glide(getActivity(), map.get("BrandLogo"), (ImageView) view.findViewById(R.id.image), R.drawable.che);
                setTextView(R.id.tetx_name, map.get("CarInfor"), view);

                // Place takes the slot that the quote lists use for the price.
                setTextView(R.id.txt_address, map.get("Place"), view);
                setTextView(R.id.txt_people, map.get("count"), view);
                setTextView(R.id.text_color, map.get("Guise"), view);
                view.findViewById(R.id.image_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog("提示", "确定删除寻车信息？", new BaseActivity.onDialogClick() {
                            @Override
                            public void onClick() {
                                // Set before the task is created and executed, because the
                                // background step reads this field.
                                strId = map.get("ID");
                                DeleteListTask deleteListTask = new DeleteListTask();
                                showWaitTranslate("正在删除寻车信息...", deleteListTask);
                                deleteListTask.execute();
                            }
                        });
                    }
                });
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), XuncheDetailsActivity.class);
                        // Unlike the quote lists, the row's own ID is passed, together with type
                        // "XC".
                        intent.putExtra("ID", map.get("ID"));
                        intent.putExtra("type", "XC");
                        startActivity(intent);
                    }
                });
                return view;
            }
        };

        // Created once the adapter exists; it receives this fragment as the page source plus the
        // shared adapter and list.
        loadMoreView = new MaterLoadMoreView(this, listView, adapter, dataList);
        loadMoreView.init(materialRefreshLayout);

    }

    /**
     * Runs the delete off the UI thread; its String result is passed on to onPostExecute.
     */
    class DeleteListTask extends AsyncTask {
        @Override
        public String doInBackground(String[] params) {
            String message;
            try {
                Map<String, String> map = new HashMap<>();
                map.put("ID", strId);
                String json = HttpUtil.doPost(getActivity(), "FindTheCar/DelFindTheCar", map);
                // Parsed with parseResult rather than the paged parser that getData uses.
                ActionResult result = ToolUtil.parseResult(json);
                if (result.isSuccess())
                    message = "success";
                else
                    message = result.getMessage();
            } catch (Exception e) {
                message = "删除寻车信息失败";
                e.printStackTrace();
            }
            return message;
        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            // Only the sentinel "success" reloads; any other string is the error text shown to the
            // user.
            if (result.equals("success")) {
                showTip("删除寻车信息成功");
                loadMoreView.reload();
            } else {
                showTip(result);
            }
        }
    }


    /**
     * Fetches one page of search records and returns its rows.
     */
    @Override
    public List getData(int page) {
        List<Map<String, String>> resultList;
        try {
            Map<String, String> params = new HashMap<>();
            params.put("page", page + "");
            String jsonResult = HttpUtil.doPost(getActivity(), "FindTheCar/MyFindtheCar", params);

            ActionResult result = ToolUtil.parseResultForPage(jsonResult);
            // Only page 1 clears old rows and resets the total count; later pages leave dataList
            // untouched and just return their results.
            if (page == 1) {
                // 在主线程清空并通知列表，getData 在后台线程运行
                ToolUtil.clearOnMainThread(dataList, adapter);
                // The server's total is handed to loadMoreView.
                loadMoreView.setDataCount(result.getTotal());
            }
            resultList = result.getResultList();
        } catch (Exception e) {
            // A failed request or parse gives an empty page instead of an exception.
            e.printStackTrace();
            resultList = new ArrayList<>();
        }
        return resultList;
    }

    /**
     * Required by IPullLoadMethod; nothing is done here.
     */
    @Override
    public void notifyDataSet() {

    }
}

/*
 * Shows the user's price quotes on car searches as a paged, pull-to-refresh list, each row
 * labelled as in trade. getData posts mark "2" and the page number to QuotedPrice/MyPrice and
 * feeds rows through MaterLoadMoreView into the adapter. Deleting a row removes the quote by its
 * ID through DeleteInfoTask, while tapping a row opens the car search the quote belongs to rather
 * than the quote itself.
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
 * 交易中
 */
public class XunJiaoyiFragment extends BaseFragment implements IPullLoadMethod {

    ListView listView;
    private MaterialRefreshLayout materialRefreshLayout;
    private MaterLoadMoreView loadMoreView;
    SimpleAdapter adapter;
    /**
     * Quote rows backing the adapter, shared with loadMoreView.
     */
    List<Map<String, String>> dataList = new ArrayList<>();
    /**
     * ID of the quote to delete, written in the dialog callback and read in doInBackground.
     */
    String strId;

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
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                loadMoreView.reload();
            }
        });

        // Uses the quote row layout; the empty target ID array means super.getView only inflates
        // or reuses it and nothing is auto-bound.
        adapter = new SimpleAdapter(getActivity(), dataList, R.layout.item_my_xunche_baojia, new String[]{""}, new int[]{}) {

            @Override
            public View getView(int position, View convertView, final ViewGroup parent) {
                View view = super.getView(position, convertView, parent);

                final Map<String, String> map = dataList.get(position);

                if (StringUtil.stringNotNull(map.get("CreateTime"))) {
                    // Shows "YYYY-MM-DDTHH:MM:SS" as "YYYY-MM-DD HH:MM" by keeping 16 characters
                    // and replacing T.
                    setTextView(R.id.text_time, "发布时间:  " + map.get("CreateTime").substring(0, 16).replace("T", " "), view);
                }

                setTextView(R.id.txt_status, "交易中", view);
                glide(getActivity(), map.get("BrandLogo"), (ImageView) view.findViewById(R.id.image), R.drawable.che);
                setTextView(R.id.tetx_name, map.get("CarInfor"), view);
                // OfferPrice gets the 万 unit appended, e.g. "8" becomes "8万".
                setTextView(R.id.txt_baojia,map.get("OfferPrice")+"万",view);
                setTextView(R.id.txt_people, map.get("count"), view);
                setTextView(R.id.text_color, map.get("Guise"), view);

                // Bound on every getView so that a recycled row deletes the quote currently shown.
                view.findViewById(R.id.image_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog("提示", "确定删除寻车报价信息？", new BaseActivity.onDialogClick() {
                            @Override
                            public void onClick() {
                                // The quote's own ID goes into strId before execute so the delete
                                // targets this row.
                                strId = map.get("ID");
                                DeleteInfoTask deleteListTask = new DeleteInfoTask();
                                showWaitTranslate("正在删除寻车报价信息...", deleteListTask);
                                deleteListTask.execute();
                            }
                        });
                    }
                });

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), XuncheDetailsActivity.class);
                        // Passes FindTheCarID, not the quote ID, with type "XCBJ", so the details
                        // screen opens the car search this quote answers.
                        intent.putExtra("ID", map.get("FindTheCarID"));
                        intent.putExtra("type", "XCBJ");

                        startActivity(intent);
                    }
                });


                return view;
            }

        };


        loadMoreView = new MaterLoadMoreView(this, listView, adapter, dataList);
        loadMoreView.init(materialRefreshLayout);
    }

    /**
     * 分页获取列表数据
     */
    @Override
    public List getData(int pageindex) {
        // Posts mark "2" and the page number as a string to the quote endpoint.
        List<Map<String, String>> list;
        try {
            Map<String, String> params = new HashMap<>();
            params.put("mark", "2");
            params.put("page", pageindex + "");
            String jsonString = HttpUtil.doPost(getActivity(), "QuotedPrice/MyPrice", params);
            ActionResult actionResult = ToolUtil.parseResultForPage(jsonString);
            // Page 1 alone clears dataList and sets the total count; later pages just return their
            // rows.
            if (pageindex == 1) {
                // 在主线程清空并通知列表，getData 在后台线程运行
                ToolUtil.clearOnMainThread(dataList, adapter);
                loadMoreView.setDataCount(actionResult.getTotal());
            }
            list = actionResult.getResultList();
        } catch (Exception e) {
            // Failures produce an empty page instead of propagating.
            list = new ArrayList<>();
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Required by IPullLoadMethod; empty here.
     */
    @Override
    public void notifyDataSet() {

    }


    /**
     * 删除
     */
    class DeleteInfoTask extends AsyncTask {

        /**
         * Returns "success", the server's message, or a fixed quote-deletion failure text if an
         * exception occurs.
         */
        @Override
        public String doInBackground(String[] strings) {
            try {

                Map<String, String> params = new HashMap<>();
                params.put("ID", strId);
                String jsonString = HttpUtil.doPost(getActivity(), "QuotedPrice/DelQuotedPrice", params);
                ActionResult ar = ToolUtil.parseResultForPage(jsonString);
                return ar.isSuccess() ? "success" : ar.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "删除寻车报价信息失败";
        }

        @Override
        protected void onPostExecute(String result) {
            // Hides the wait, then either reloads after a success tip or shows the returned text.
            hideWait();
            if (result.equals("success")) {
                showTip("删除寻车报价信息成功");
                loadMoreView.reload();
            } else {
                showTip(result);
            }
        }
    }

}

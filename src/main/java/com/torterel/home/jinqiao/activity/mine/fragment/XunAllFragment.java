/*
 * Lists quote records fetched page by page from the QuotedPrice/MyPrice endpoint, with no filter
 * parameter, and lets each row be opened or deleted. onViewCreated wires the ListView, a
 * SimpleAdapter whose getView binds every field by hand, and a MaterLoadMoreView that receives
 * this fragment as its IPullLoadMethod. Pull-to-refresh and a successful delete both call
 * loadMoreView.reload(). getData posts the page number and, on page 1, resets dataList and the
 * total count. A delete first asks for confirmation, stores the row's ID in strId, and then
 * DeleteInfoTask posts that ID and shows the outcome as a tip.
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
 * 全部报价信息fragment
 */
public class XunAllFragment extends BaseFragment implements IPullLoadMethod {

    ListView listView;
    SimpleAdapter adapter;
    /**
     * The same list object is given to the adapter and to MaterLoadMoreView and is cleared in
     * getData, so it must be changed in place and never reassigned.
     */
    List<Map<String, String>> dataList = new ArrayList<>();
    /**
     * Holds the ID of the row confirmed for deletion; DeleteInfoTask reads this field rather than
     * its params.
     */
    String strId;
    private MaterialRefreshLayout materialRefreshLayout;
    private MaterLoadMoreView loadMoreView;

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

        // The listener dereferences loadMoreView, which is only assigned near the end of this
        // method; a refresh fires later, so by then it is set.
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout material) {
                loadMoreView.reload();
            }
        });
        // With from {""} and to {}, SimpleAdapter binds nothing itself: super.getView only
        // inflates item_my_xunche_baojia or reuses convertView, and every field is filled in
        // below.
        adapter = new SimpleAdapter(getActivity(), dataList, R.layout.item_my_xunche_baojia, new String[]{""}, new int[]{}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // Final so that both click listeners capture this position's row.
                final Map<String, String> map = dataList.get(position);

                if (StringUtil.stringNotNull(map.get("CreateTime"))) {
                    // Expects at least 16 characters; for example "YYYY-MM-DDThh:mm:ss" keeps
                    // "YYYY-MM-DDThh:mm" and turns the T into a space.
                    setTextView(R.id.text_time, ("发布时间:  " + map.get("CreateTime").substring(0, 16).replace("T", " ")), view);

                }
                if (StringUtil.stringNotNull(map.get("FindState"))) {
                    view.findViewById(R.id.linearStatus).setVisibility(View.VISIBLE);
                    // FindState must be an integer string: 1 shows "报价中", 2 shows "交易中", and any
                    // other number sets no status text here.
                    if (Integer.parseInt(map.get("FindState")) == 1) {
                        setTextView(R.id.txt_status, "报价中", view);
                    } else if (Integer.parseInt(map.get("FindState")) == 2) {
                        setTextView(R.id.txt_status, "交易中", view);
                    }
                } else {
                    view.findViewById(R.id.linearStatus).setVisibility(View.GONE);
                }
                glide(getActivity(), map.get("BrandLogo"), ((ImageView) view.findViewById(R.id.image)), R.drawable.che);
                setTextView(R.id.tetx_name, map.get("CarInfor"), view);
                // The price is shown in units of ten thousand, e.g. "12.5" becomes "12.5万".
                setTextView(R.id.txt_baojia, map.get("OfferPrice") + "万", view);
                setTextView(R.id.txt_people, map.get("count"), view);
                setTextView(R.id.text_color, map.get("Guise"), view);
                view.findViewById(R.id.image_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog("提示", "确定删除寻车报价信息？", new BaseActivity.onDialogClick() {
                            @Override
                            public void onClick() {
                                // strId must be written before execute() because doInBackground
                                // reads the field, not a parameter; the row's "ID" is the quote's
                                // own ID.
                                strId = map.get("ID");
                                DeleteInfoTask deleteListTask = new DeleteInfoTask();
                                // The wait indicator goes up before the task starts, and hideWait
                                // in onPostExecute takes it down.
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
                        // Details are opened with the related FindTheCarID and type "XCBJ", not
                        // with the quote's own ID.
                        intent.putExtra("ID", map.get("FindTheCarID"));
                        intent.putExtra("type", "XCBJ");
                        startActivity(intent);
                    }
                });
                return view;
            }
        };

        // Built after the adapter exists, because it takes the adapter and dataList along with
        // this fragment as the page source.
        loadMoreView = new MaterLoadMoreView(this, listView, adapter, dataList);
        loadMoreView.init(materialRefreshLayout);

    }

    /**
     * Posts the page number and returns that page's rows from the parsed result.
     */
    @Override
    public List getData(int page) {
        List<Map<String, String>> resultList;
        try {
            Map<String, String> params = new HashMap<>();
            params.put("page", page + "");
            String jsonResult = HttpUtil.doPost(getActivity(), "QuotedPrice/MyPrice", params);

            ActionResult result = ToolUtil.parseResultForPage(jsonResult);
            // Only page 1 resets the list and the total; later pages leave dataList as it is and
            // just return their rows.
            if (page == 1) {
                // 在主线程清空并通知列表，getData 在后台线程运行
                ToolUtil.clearOnMainThread(dataList, adapter);
                // The server's total is handed to loadMoreView.
                loadMoreView.setDataCount(result.getTotal());
            }
            resultList = result.getResultList();
        } catch (Exception e) {
            e.printStackTrace();
            // Any network or parse failure yields an empty page instead of an exception; if it
            // fails before the page-1 branch, the old rows stay.
            resultList = new ArrayList<>();
        }
        return resultList;
    }

    /**
     * Required by IPullLoadMethod; this fragment does nothing here.
     */
    @Override
    public void notifyDataSet() {

    }



    class DeleteInfoTask extends AsyncTask {

        @Override
        public String doInBackground(String[] params) {
            String message;
            try {
                Map<String, String> map = new HashMap<>();
                map.put("ID", strId);
                String json = HttpUtil.doPost(getActivity(), "QuotedPrice/DelQuotedPrice", map);
                ActionResult result = ToolUtil.parseResultForPage(json);
                if (result.isSuccess())
                    message = "success";
                else
                    message = result.getMessage();
            } catch (Exception e) {
                message = "删除寻车报价信息失败";
                e.printStackTrace();
            }
            return message;
        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            // Compared against the sentinel from doInBackground; any other string is shown to the
            // user as the error.
            if (result.equals("success")) {
                showTip("删除寻车报价信息成功");
                // Reloads the list so the deleted row disappears.
                loadMoreView.reload();
            } else {
                showTip(result);
            }
        }
    }

}

/*
 * Lists car sources as a paged, pull-to-refresh list in which each entry can be viewed, edited or
 * deleted. A MaterLoadMoreView wraps the list view, adapter and shared dataList and pulls pages
 * from getData; the first page clears the list and records the total. getView fills each row by
 * hand and wires three actions. The row opens CheyuanInfoActivity, and the bianji button opens
 * NewReleaseActivity with the source ID. The delete button, after confirmation, stores the ID in
 * carSourceId and runs DeleteTask, which reloads the list on success.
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
import com.torterel.home.jinqiao.activity.jinrong.NewReleaseActivity;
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

public class DealerOptionsActivity extends BaseActivity{

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.materialRefreshLayout)
    MaterialRefreshLayout materialRefreshLayout;
    /**
     * Shared with the adapter and the loader; it is cleared in place and never reassigned.
     */
    List<Map<String,String>> dataList = new ArrayList<Map<String,String>>();
    SimpleAdapter adapter;
    private MaterLoadMoreView loadMoreView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dealer_options);
        ButterKnife.bind(this);
        setTextView(R.id.titleTxt,"车商车源");
        // Refresh is delegated to loadMoreView, which is assigned later in onCreate but before any
        // refresh can fire.
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout material) {
                loadMoreView.reload();
            }
        });

        // The empty from/to mapping means SimpleAdapter only inflates or reuses the row; getView
        // sets every field itself.
        adapter = new SimpleAdapter(this, dataList,
                R.layout.item_dealer_options,
                new String[] { ""}, new int[] {}) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ImageView image = (ImageView)view.findViewById(R.id.image);
                final Map<String,String> map = dataList.get(position);
                // The first 10 characters of CreateTime follow a fixed label, so
                // "yyyy-MM-ddTHH:mm:ss" becomes "发布时间:    yyyy-MM-dd". An empty value shows a
                // fixed message, which also overwrites a recycled row's old text.
                if(StringUtil.stringNotNull(map.get("CreateTime"))) {
                    String time = map.get("CreateTime").substring(0, 10);
                    setTextView(R.id.text_time, "发布时间:    "+time, view);
                }else{
                    setTextView(R.id.text_time, "时间格式错误", view);
                }
                setTextView(R.id.tetx_name,map.get("CarInfor"),view);
                // There is a space after the currency sign here; for example Price "8" becomes "¥
                // 8万".
                setTextView(R.id.text_price,"¥ "+map.get("Price")+"万",view);
                glide(DealerOptionsActivity.this,map.get("ImgUrl"),image, R.drawable.che);
                // The edit button opens NewReleaseActivity with this row's ID. Listeners are
                // rebound on every getView because rows are recycled.
                view.findViewById(R.id.bianji).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(DealerOptionsActivity.this,NewReleaseActivity.class);
                        intent.putExtra("ID",map.get("ID"));
                        startActivity(intent);
                    }
                });
                view.findViewById(R.id.image_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog("提示", "确定删除车源？", new onDialogClick() {
                            @Override
                            public void onClick() {
                                // The ID is written to the field on the main thread just before
                                // execute(). DeleteTask reads the field instead of its arguments,
                                // which is why execute() passes nothing.
                                carSourceId = map.get("ID");
                                DeleteTask task = new DeleteTask();
                                showWaitTranslate("正在提交删除车源申请...", task);
                                task.execute();
                            }
                        });
                    }
                });
                // Tapping the row opens the source info screen with the source ID and the
                // publisher's MemberId.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(DealerOptionsActivity.this,CheyuanInfoActivity.class);
                        intent.putExtra("ID",map.get("ID"));
                        intent.putExtra("MemberId",map.get("MemberId"));
                        startActivity(intent);
                    }
                });
                return view;

            }
        };

        loadMoreView = new MaterLoadMoreView(this, listView, adapter, dataList);
        loadMoreView.init(materialRefreshLayout);
    }

    @Override
    public List getData(int pageIndex) {
        List<Map<String, String>> resultList;
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("page", "" + pageIndex);
            String json = HttpUtil.doPost(this, "CarSource/GetSourceListByPID", map);
            ActionResult result = ToolUtil.parseResultForPage(json);
            // On page 1 the list is cleared only after a successful parse, so a failed refresh
            // keeps the old rows. The response's total is passed to the loader.
            if (pageIndex == 1) {
                // 在主线程清空并通知列表，getData 在后台线程运行
                ToolUtil.clearOnMainThread(dataList, adapter);
                loadMoreView.setDataCount(result.getTotal());
            }
            resultList = result.getResultList();
        } catch (Exception e) {
            e.printStackTrace();
            resultList = new ArrayList<Map<String, String>>();
        }
        return resultList;
    }

    // ID of the car source chosen for deletion, read by DeleteTask
    String carSourceId;

    /**
     * The outcome is reduced to "success", the server's message, or a fixed failure text, and
     * onPostExecute branches on the "success" string.
     */
    class DeleteTask extends AsyncTask {
        @Override
        public String doInBackground(String[] strings) {
            String result;
            try {
                Map<String, String> map = new HashMap<>();
                map.put("ID", carSourceId);
                String json = HttpUtil.doPost(DealerOptionsActivity.this, "CarSource/DeleteCarSource", map);
                ActionResult actionResult = ToolUtil.parseResult(json);
                result = actionResult.isSuccess() ? "success" : actionResult.getMessage();
            } catch (Exception e) {
                result = "删除车源信息失败";
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // The wait indicator is closed on both outcomes. A success reloads the list from the
            // server instead of removing the row locally.
            hideWait();
            if (result.equals("success")) {
                showTip("删除车源信息成功");
                loadMoreView.reload();
            } else {
                showTip(result);
            }
        }
    }

}

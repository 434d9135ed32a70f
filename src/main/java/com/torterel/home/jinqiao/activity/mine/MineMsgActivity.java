/*
 * Lists notices from Notice/GetList in a paged, pull-to-refresh list, and opens
 * MineMsgDetailsActivity for a tapped notice. MaterLoadMoreView gets the list view, the adapter
 * and the shared dataList, and it fetches pages through getData; a pull-down calls its reload.
 * Rows are filled by hand in getView from each map's Title, Contents and ModiDate.
 */
package com.torterel.home.jinqiao.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.activity.common.IPullLoadMethod;
import com.torterel.home.jinqiao.entity.ActionResult;
import com.torterel.home.jinqiao.util.HttpUtil;
import com.torterel.home.jinqiao.util.StringUtil;
import com.torterel.home.jinqiao.util.ToolUtil;
import com.torterel.home.jinqiao.view.MaterLoadMoreView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineMsgActivity extends BaseActivity implements IPullLoadMethod {

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.materialRefreshLayout)
    MaterialRefreshLayout materialRefreshLayout;

    private MaterLoadMoreView loadMoreView;
    SimpleAdapter adapter;

    List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_msg);
        ButterKnife.bind(this);
        setTextView(R.id.titleTxt, "我的消息");

        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                loadMoreView.reload();
            }
        });

        // The to array is empty, so SimpleAdapter binds nothing itself, and getView fills each row
        // manually.
        adapter = new SimpleAdapter(this, dataList, R.layout.item_mine_msg, new String[]{""}, new int[]{}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);

                final Map<String, String> map = dataList.get(position);
                // A failure while filling the row, such as a ModiDate shorter than ten characters
                // making substring throw, shows a server-error tip. The row is still returned.
                try {
                    setTextView(R.id.title, map.get("Title"), view);
                    setTextView(R.id.text, map.get("Contents"), view);

                    if (StringUtil.stringNotNull(map.get("ModiDate"))) {
                        // Only the first ten characters of ModiDate are shown.
                        String time = map.get("ModiDate").substring(0, 10);
                        setTextView(R.id.time, time, view);
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                    showTip("服务器错误");
                }

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(MineMsgActivity.this, MineMsgDetailsActivity.class);
                        // The key "noticeId" is the one MineMsgDetailsActivity reads back from its
                        // intent.
                        intent.putExtra("noticeId", map.get("NoticeID"));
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
        List<Map<String, String>> resultList = null;
        try {
            Map<String, String> map = new HashMap<>();
            map.put("page", pageIndex + "");
            String json = HttpUtil.doPost(this, "Notice/GetList", map);
            ActionResult result = ToolUtil.parseResultForPage(json);
            // On page 1 the old rows are cleared and the server total is handed to the loader
            // before this page's rows are returned.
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
}

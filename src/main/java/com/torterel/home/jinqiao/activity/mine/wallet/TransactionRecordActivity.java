/*
 * Shows the member's recharge history as a paged list with pull-to-refresh. MaterLoadMoreView
 * manages paging over the shared dataList and adapter, getData supplies one page at a time, and
 * pulling down calls reload. Each page comes from MemberAccount/GetAccountList with ActType CZ.
 * getView fills each row from the record's Remarks, CreatorTime, PlusMinus and Amount fields.
 */
package com.torterel.home.jinqiao.activity.mine.wallet;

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
import com.torterel.home.jinqiao.entity.ActionResult;
import com.torterel.home.jinqiao.util.HttpUtil;
import com.torterel.home.jinqiao.util.StringUtil;
import com.torterel.home.jinqiao.util.ToolUtil;
import com.torterel.home.jinqiao.view.MaterLoadMoreView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransactionRecordActivity extends BaseActivity {
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.materialRefreshLayout)
    MaterialRefreshLayout materialRefreshLayout;
    List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
    SimpleAdapter adapter;
    private MaterLoadMoreView loadMoreView;
    List<Map<String, String>> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_record);
        ButterKnife.bind(this);
        setTextView(R.id.titleTxt,"充值记录");

        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                loadMoreView.reload();
            }
        });

        // The from/to mapping is empty, so SimpleAdapter binds nothing itself and getView sets
        // every field by hand from dataList.
        adapter = new SimpleAdapter(this, dataList, R.layout.item_transaction_record,
                new String[] {""},new int[]{}){
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                Map<String, String> map = dataList.get(position);
                try {
                    setTextView(R.id.title, map.get("Remarks"), view);//title
                    if(StringUtil.stringNotNull(map.get("CreatorTime"))){
                        // A value like yyyy-MM-ddThh:mm:ss.fff becomes yyyy-MM-dd hh:mm:ss. A
                        // value shorter than 19 characters throws, and the catch leaves the rest
                        // of the row unset.
                        setTextView(R.id.time, map.get("CreatorTime").replaceAll("T"," ").substring(0,19), view);//time
                    }
                    // P shows the amount with a plus sign and M with a minus. Any other value
                    // writes nothing, and a missing PlusMinus throws into the catch below.
                    if (map.get("PlusMinus").equals("P")) {//金额正负
                        setTextView(R.id.text_content, "+" + map.get("Amount"), view);//价格
                    } else if (map.get("PlusMinus").equals("M")) {
                        setTextView(R.id.text_content, "-" + map.get("Amount"), view);//价格
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
                return view;
            }
        };
        loadMoreView = new MaterLoadMoreView(this, listView, adapter, dataList);
        loadMoreView.init(materialRefreshLayout);
    }

    @Override
    public List getData(int pageIndex) {
        try {
            Map<String, String> queryBody = new HashMap<String, String>();
            queryBody.put("page", "" + pageIndex);
            queryBody.put("keyWord", "");
            queryBody.put("ActType", "CZ" );
            queryBody.put("StartDate", "" );
            String info = HttpUtil.doPost(TransactionRecordActivity.this,
                    "MemberAccount/GetAccountList", queryBody);
            ActionResult res = ToolUtil.parseResultForPage(info);
            if (pageIndex == 1) {
                // 在主线程清空并通知列表，getData 在后台线程运行
                ToolUtil.clearOnMainThread(dataList, adapter);
                loadMoreView.setDataCount(res.getTotal());
            }
            // list keeps only the most recent page; it is returned here rather than appended to
            // dataList.
            list = res.getResultList();

        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<Map<String, String>>();
        }
        return list;
    }
}

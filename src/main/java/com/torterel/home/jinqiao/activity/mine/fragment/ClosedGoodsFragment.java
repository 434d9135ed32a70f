/*
 * Shows the orders the server returns for mark "3", page by page, as the IPullLoadMethod source of
 * a MaterLoadMoreView. The view is given the list, the adapter and the shared dataList. getData
 * posts to Order/MyOrder, clears the list and records the total on page 1, and merges each order's
 * products into its map. Rows are drawn by hand with a status block for states 1 to 4. The payment
 * button opens RechargeActivity and a row tap opens OrderDetailsActivity. Rows have no cancel
 * handler.
 */
package com.torterel.home.jinqiao.activity.mine.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseFragment;
import com.torterel.home.jinqiao.activity.common.IPullLoadMethod;
import com.torterel.home.jinqiao.activity.mine.OrderDetailsActivity;
import com.torterel.home.jinqiao.activity.mine.wallet.RechargeActivity;
import com.torterel.home.jinqiao.entity.ActionResult;
import com.torterel.home.jinqiao.util.HttpUtil;
import com.torterel.home.jinqiao.util.ToolUtil;
import com.torterel.home.jinqiao.view.MaterLoadMoreView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClosedGoodsFragment extends BaseFragment implements IPullLoadMethod {
    ListView listView;
    SimpleAdapter adapter;
    List<Map<String, String>> dataList = new ArrayList<>();

    private MaterLoadMoreView loadMoreView;

    @Override
    public int getLayoutResource() {
        return R.layout.closed_goods_fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private MaterialRefreshLayout materialRefreshLayout;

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

        // As in AllOrdersFragment, the empty "to" array leaves all binding to this getView.
        adapter = new SimpleAdapter(getActivity(), dataList, R.layout.item_mine_order,
                new String[]{""}, new int[]{}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView orderStatus = (TextView) view.findViewById(R.id.orderStatus);

                RelativeLayout relative_status1 = (RelativeLayout) view.findViewById(R.id.relative_status1);
                RelativeLayout relative_status2 = (RelativeLayout) view.findViewById(R.id.relative_status2);
                RelativeLayout relative_status3 = (RelativeLayout) view.findViewById(R.id.relative_status3);
                RelativeLayout relative_status4 = (RelativeLayout) view.findViewById(R.id.relative_status4);

                // Recycled rows may still show an old status block, so all four are hidden before
                // the current state's block is shown.
                relative_status1.setVisibility(View.GONE);
                relative_status2.setVisibility(View.GONE);
                relative_status3.setVisibility(View.GONE);
                relative_status4.setVisibility(View.GONE);

                final Map<String,String> map = dataList.get(position);

                // The number is set before the state checks, and the 交易单号 label is used for every
                // state.
                setTextView(R.id.orderNum, "交易单号： " + map.get("OrderNo"), view);
                if (map.get("OrderState").equals("1")){
                    setTextView(R.id.orderStatus, "待付款", view);
                    orderStatus.setTextColor(getResources().getColor(R.color.orange_tablayout));
                    relative_status1.setVisibility(View.VISIBLE);
                }
                if (map.get("OrderState").equals("2")){
                    setTextView(R.id.orderStatus, "配货中", view);
                    orderStatus.setTextColor(getResources().getColor(R.color.black_text));
                    relative_status2.setVisibility(View.VISIBLE);
                }
                if (map.get("OrderState").equals("3")){
                    setTextView(R.id.orderStatus, "已发货", view);
                    orderStatus.setTextColor(getResources().getColor(R.color.black_text));
                    relative_status3.setVisibility(View.VISIBLE);
                }
                if (map.get("OrderState").equals("4")){
                    setTextView(R.id.orderStatus, "交易成功", view);
                    orderStatus.setTextColor(getResources().getColor(R.color.black_text));
                    relative_status4.setVisibility(View.VISIBLE);
                }

                // ShowImg may be a product's image here, because getData merges products without
                // removing their ShowImg.
                glide(getActivity(), map.get("ShowImg"),(ImageView)view.findViewById(R.id.orderImg),R.drawable.che);
                setTextView(R.id.orderName, map.get("Name"), view);
                setTextView(R.id.ordershuliang, "x" + map.get("BuyCount"), view);
                // ShopPrice is in 万, as in AllOrdersFragment.
                setTextView(R.id.orderMoney, "¥" +map.get("ShopPrice")+ "万", view);
                view.findViewById(R.id.order_pay).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), RechargeActivity.class);
                        // Payment passes PayAmount, the product name, OrderId and OrderNo, as in
                        // AllOrdersFragment.
                        intent.putExtra("amount",map.get("PayAmount"));
                        intent.putExtra("shopName",map.get("Name"));
                        intent.putExtra("orderId",map.get("OrderId"));
                        intent.putExtra("orderNo",map.get("OrderNo"));
                        startActivity(intent);
                    }
                });

                // The tap copies the whole merged map into extras, so product keys and order keys
                // both reach OrderDetailsActivity.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                        for (String key : map.keySet()) {
                            String value = map.get(key);
                            intent.putExtra(key, value);
                        }
                        startActivity(intent);
                    }
                });

                return view;
            }
        };

        // Built after the adapter so loadMoreView holds the same adapter and dataList that getView
        // reads.
        loadMoreView = new MaterLoadMoreView(this, listView, adapter, dataList);
        loadMoreView.init(materialRefreshLayout);
    }

    @Override
    public List getData(int pageIndex) {
        List resultList = new ArrayList<Map<String, String>>();
        try {
            Map<String, String> params = new HashMap<>();
            // Only the mark value differs from AllOrdersFragment's request to Order/MyOrder.
            params.put("mark", "3");
            params.put("page", pageIndex + "");

            String json = HttpUtil.doPost(getActivity(), "Order/MyOrder", params);
            ActionResult result = ToolUtil.parseResultForPage(json);
            // Page 1 clears the old rows on the main thread and resets the total that load-more
            // counts against.
            if (pageIndex == 1) {
                // 在主线程清空并通知列表，getData 在后台线程运行
                ToolUtil.clearOnMainThread(dataList, adapter);
                loadMoreView.setDataCount(result.getTotal());
            }

            resultList = result.getResultList();
            // Each product's keys, ShowImg included, overwrite the order's keys of the same name,
            // and the last product wins. An order image X with products P1 (image Y) then P2
            // (image Z) ends with ShowImg Z.
            for (Map<String,String> m : (List<Map<String,String>>)resultList) {
                List<Map<String,String>> productList = ToolUtil.jsonToList(m.get("ProductList"));
                for (Map<String,String> productMap : productList) {

                    m.putAll(productMap);
                }
            }
        } catch (Exception e) {
            // Any exception from the request or parsing yields an empty page in place of an error.
            e.printStackTrace();
            resultList = new ArrayList<Map<String, String>>();
        }
        return resultList;
    }

    /**
     * Empty body: nothing extra is done for this interface method.
     */
    @Override
    public void notifyDataSet() {

    }
}

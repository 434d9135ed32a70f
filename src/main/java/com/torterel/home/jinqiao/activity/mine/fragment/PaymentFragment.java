/*
 * Shows one tab of the user's orders as a pull-to-refresh, paged list: the orders requested from
 * the server with mark "1". onViewCreated connects the list, a custom row adapter and a
 * MaterLoadMoreView, which receives this fragment as its IPullLoadMethod; a pull to refresh calls
 * reload() on it. getData fetches one page from Order/MyOrder, resets the shared dataList on page
 * 1 and copies each order's ProductList fields into the order map. The adapter draws each row from
 * those merged maps in dataList and opens the payment or order-details screen from them.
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PaymentFragment extends BaseFragment implements IPullLoadMethod {
    ListView listView;
    private MaterLoadMoreView loadMoreView;
    private MaterialRefreshLayout materialRefreshLayout;
    /**
     * Backing list shared by the adapter and loadMoreView; getData clears it on page 1 through
     * ToolUtil.clearOnMainThread rather than touching it from its own thread.
     */
    List<Map<String, String>> dataList = new ArrayList<>();
    SimpleAdapter adapter;

    @Override
    public int getLayoutResource() {
        return R.layout.payment_fragment;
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
        // The listener reads loadMoreView only when a refresh actually fires, which happens after
        // loadMoreView is assigned at the end of this method, so registering it first does not see
        // a null field.
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(final MaterialRefreshLayout material) {
                loadMoreView.reload();
            }
        });
        // The from array {""} and the empty to array make SimpleAdapter bind no fields itself;
        // getView below fills every view of the row by hand from dataList.
        adapter = new SimpleAdapter(getActivity(), dataList, R.layout.item_mine_order, new String[]{""}, new int[]{}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView orderStatus = (TextView) view.findViewById(R.id.orderStatus);
                RelativeLayout relative_status1 = (RelativeLayout) view.findViewById(R.id.relative_status1);
                RelativeLayout relative_status2 = (RelativeLayout) view.findViewById(R.id.relative_status2);
                RelativeLayout relative_status3 = (RelativeLayout) view.findViewById(R.id.relative_status3);
                RelativeLayout relative_status4 = (RelativeLayout) view.findViewById(R.id.relative_status4);
                // All four status panels are hidden first because convertView may be a recycled
                // row that still shows another order's panel; afterwards at most one is made
                // visible again.
                relative_status1.setVisibility(View.GONE);
                relative_status2.setVisibility(View.GONE);
                relative_status3.setVisibility(View.GONE);
                relative_status4.setVisibility(View.GONE);
                final Map<String, String> map = dataList.get(position);
                setTextView(R.id.orderNum, "交易单号： " + map.get("OrderNo"), view);
                // The four checks are independent, but an OrderState can equal only one of "1" to
                // "4", so at most one panel shows and any other value leaves all four hidden. Only
                // state "1" uses orange_tablayout; for example "2" gives 配货中 in black_text with
                // only relative_status2 visible.
                if (map.get("OrderState").equals("1")) {
                    setTextView(R.id.orderStatus, "待付款", view);
                    orderStatus.setTextColor(getResources().getColor(R.color.orange_tablayout));
                    relative_status1.setVisibility(View.VISIBLE);
                }
                if (map.get("OrderState").equals("2")) {
                    setTextView(R.id.orderStatus, "配货中", view);
                    orderStatus.setTextColor(getResources().getColor(R.color.black_text));
                    relative_status2.setVisibility(View.VISIBLE);
                }
                if (map.get("OrderState").equals("3")) {
                    setTextView(R.id.orderStatus, "已发货", view);
                    orderStatus.setTextColor(getResources().getColor(R.color.black_text));
                    relative_status3.setVisibility(View.VISIBLE);
                }
                if (map.get("OrderState").equals("4")) {
                    setTextView(R.id.orderStatus, "交易成功", view);
                    orderStatus.setTextColor(getResources().getColor(R.color.black_text));
                    relative_status4.setVisibility(View.VISIBLE);
                }
                // The ShowImg read here is the order's own image, because getData drops each
                // product's ShowImg before merging product fields into the order.
                glide(getActivity(), map.get("ShowImg"), (ImageView) view.findViewById(R.id.orderImg), R.drawable.che);
                setTextView(R.id.orderName, map.get("Name"), view);
                setTextView(R.id.ordershuliang, "x" + map.get("BuyCount"), view);
                // ShopPrice is printed with a ¥ prefix and a 万 suffix, so a value of "12.5"
                // appears as ¥12.5万.
                setTextView(R.id.orderMoney, "¥" + map.get("ShopPrice") + "万", view);
                //点击立即支付
                view.findViewById(R.id.order_pay).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), RechargeActivity.class);
                        // The payment screen receives PayAmount, not the ShopPrice shown in the
                        // row, together with the order name, id and number.
                        intent.putExtra("amount", map.get("PayAmount"));//金额
                        intent.putExtra("shopName", map.get("Name"));
                        intent.putExtra("orderId", map.get("OrderId"));
                        intent.putExtra("orderNo", map.get("OrderNo"));
                        startActivity(intent);
                    }
                });
                //跳转订单详情页
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);

                        // Every key of the merged map becomes a String extra, including the raw
                        // ProductList JSON and the copied product fields, so OrderDetailsActivity
                        // gets the same values this row was drawn from.
                        Iterator<String> itr = map.keySet().iterator();

                        while (itr.hasNext()) {
                            String key = itr.next();
                            String value = map.get(key);
                            intent.putExtra(key, value);
                        }
                        startActivity(intent);
                    }
                });
                return view;
            }
        };
        // Created only after the adapter exists, because it takes both the adapter and dataList;
        // passing this links its paging to getData below.
        loadMoreView = new MaterLoadMoreView(this, listView, adapter, dataList);
        loadMoreView.init(materialRefreshLayout);
    }

    /**
     * Posts mark "1" and the page number to Order/MyOrder and returns that page's order maps. Any
     * exception in the request or in parsing is printed and turns into an empty list, so a failed
     * page adds no rows.
     */
    @Override
    public List getData(int pageIndex) {

        List<Map<String, String>> list;
        try {

            Map<String, String> map = new HashMap<>();
            map.put("mark", "1");
            map.put("page", pageIndex + "");

            String json = HttpUtil.doPost(getActivity(), "Order/MyOrder", map);

            ActionResult actionResult = ToolUtil.parseResultForPage(json);
            // Only a first-page load clears dataList and hands the server's total to loadMoreView,
            // so a reload starts from an empty list while later pages leave both untouched.
            if (pageIndex == 1) {
                // 在主线程清空并通知列表，getData 在后台线程运行
                ToolUtil.clearOnMainThread(dataList, adapter);
                loadMoreView.setDataCount(actionResult.getTotal());
            }

            list = actionResult.getResultList();

            // Each product's fields are copied into its order map, so when several products share
            // a key the last product's value wins; for example ProductList [{Name:A},{Name:B}]
            // leaves Name B on the order row.
            for (Map<String, String> m : list) {
                List<Map<String, String>> productList = ToolUtil.jsonToList(m.get("ProductList"));

                for (Map<String, String> product : productList) {
                    // Removing the product's ShowImg stops it from overwriting the order's ShowImg
                    // that the row image uses.
                    product.remove("ShowImg");
                    m.putAll(product);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return list = new ArrayList<>();
        }

        return list;
    }

    /**
     * Required by IPullLoadMethod; this fragment does no work in it.
     */
    @Override
    public void notifyDataSet() {
    }


}

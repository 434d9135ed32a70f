/*
 * Lists the user's orders page by page as the IPullLoadMethod source of a MaterLoadMoreView. The
 * view is handed the list, the adapter and the shared dataList. getData posts mark "0" and the
 * page number to Order/MyOrder, merges each order's ProductList entries into the order map and
 * returns the rows. On page 1 it also clears dataList and records the total. The adapter draws
 * each row by hand from dataList. Its payment button opens RechargeActivity, its cancel button
 * runs CancelOrderTask and then reloads, and a tap on the row opens OrderDetailsActivity.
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
import com.torterel.home.jinqiao.task.AsyncTask;
import com.torterel.home.jinqiao.util.HttpUtil;
import com.torterel.home.jinqiao.util.ToolUtil;
import com.torterel.home.jinqiao.view.MaterLoadMoreView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllOrdersFragment extends BaseFragment implements IPullLoadMethod{
    ListView listView;

    SimpleAdapter adapter;

    /**
     * Backing list shared by the adapter, loadMoreView and getData. getView reads it by position,
     * and getData clears it on page 1.
     */
    List<Map<String, String>> dataList = new ArrayList<>();

    private MaterLoadMoreView loadMoreView;

    @Override
    public int getLayoutResource() {
        return R.layout.all_orders_fragment;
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
        // Pull-to-refresh goes through loadMoreView.reload(), which comes back into getData.
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                loadMoreView.reload();
            }
        });

        // The "to" array is empty, so SimpleAdapter binds no field itself. super.getView only
        // supplies the inflated or recycled row, and every value below is set by hand.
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

                // Rows can be recycled, so all four status blocks are hidden first. Then at most
                // one is shown for the current state, and for a state outside 1 to 4 all stay
                // hidden.
                relative_status1.setVisibility(View.GONE);
                relative_status2.setVisibility(View.GONE);
                relative_status3.setVisibility(View.GONE);
                relative_status4.setVisibility(View.GONE);

                final Map<String,String> map = dataList.get(position);
                // States 1 to 4 each get a label, a colour and their own button block. Only state
                // 1 prefixes the number with the 交易单号 label; the others use 订单号.
                if (map.get("OrderState").equals("1")){
                    setTextView(R.id.orderStatus, "待付款", view);
                    orderStatus.setTextColor(getResources().getColor(R.color.orange_tablayout));
                    relative_status1.setVisibility(View.VISIBLE);

                    setTextView(R.id.orderNum, "交易单号： " + map.get("OrderNo"), view);
                }
                if (map.get("OrderState").equals("2")){
                    setTextView(R.id.orderStatus, "配货中", view);
                    orderStatus.setTextColor(getResources().getColor(R.color.black_text));
                    relative_status2.setVisibility(View.VISIBLE);

                    setTextView(R.id.orderNum, "订单号： " + map.get("OrderNo"), view);
                }
                if (map.get("OrderState").equals("3")){
                    setTextView(R.id.orderStatus, "已发货", view);
                    orderStatus.setTextColor(getResources().getColor(R.color.black_text));
                    relative_status3.setVisibility(View.VISIBLE);

                    setTextView(R.id.orderNum, "订单号： " + map.get("OrderNo"), view);
                }
                if (map.get("OrderState").equals("4")){
                    setTextView(R.id.orderStatus, "交易成功", view);
                    orderStatus.setTextColor(getResources().getColor(R.color.black_text));
                    relative_status4.setVisibility(View.VISIBLE);

                    setTextView(R.id.orderNum, "订单号： " + map.get("OrderNo"), view);
                }

                // ShowImg here is the order's own image, because getData strips ShowImg from each
                // product before merging.
                glide(getActivity(), map.get("ShowImg"),(ImageView)view.findViewById(R.id.orderImg),R.drawable.che);
                setTextView(R.id.orderName, map.get("Name"), view);
                setTextView(R.id.ordershuliang, "x" + map.get("BuyCount"), view);
                // ShopPrice is shown in 万 with a ¥ prefix, so a value of "12.5" reads "¥12.5万".
                setTextView(R.id.orderMoney, "¥" +map.get("ShopPrice")+ "万", view);
                view.findViewById(R.id.order_pay).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), RechargeActivity.class);
                        // Payment passes PayAmount, the product name, OrderId and OrderNo. Name
                        // is whichever product was merged last in getData.
                        intent.putExtra("amount",map.get("PayAmount"));
                        intent.putExtra("shopName",map.get("Name"));
                        intent.putExtra("orderId",map.get("OrderId"));
                        intent.putExtra("orderNo",map.get("OrderNo"));
                        startActivity(intent);
                    }
                });

                view.findViewById(R.id.cancelOrder).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The task is given to showWaitTranslate before it runs. The order id
                        // reaches doInBackground as params[0].
                        CancelOrderTask cancelOrderTask = new CancelOrderTask();
                        showWaitTranslate("正在取消订单...", cancelOrderTask);
                        cancelOrderTask.execute(map.get("OrderId"));
                    }
                });

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                        // Every key of the merged map becomes a string extra, so the detail screen
                        // gets both the order fields and the fields of the last merged product.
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
        // loadMoreView is created after the adapter because it needs the adapter and dataList.
        // init then ties it to the refresh layout.
        loadMoreView = new MaterLoadMoreView(this, listView, adapter, dataList);
        loadMoreView.init(materialRefreshLayout);
    }

    @Override
    public List getData(int pageIndex) {
        List resultList = new ArrayList<Map<String, String>>();
        try {
            Map<String, String> params = new HashMap<>();
            // mark selects which orders the server returns. This fragment sends "0", and
            // ClosedGoodsFragment sends "3" to the same endpoint.
            params.put("mark", "0");
            params.put("page", pageIndex + "");

            String json = HttpUtil.doPost(getActivity(), "Order/MyOrder", params);
            ActionResult result = ToolUtil.parseResultForPage(json);
            // Page 1 starts a fresh list: the old rows are cleared and the total for load-more is
            // reset from the reply.
            if (pageIndex == 1) {
                // 在主线程清空并通知列表，getData 在后台线程运行
                ToolUtil.clearOnMainThread(dataList, adapter);
                loadMoreView.setDataCount(result.getTotal());
            }

            resultList = result.getResultList();
            // Every product's keys are copied into its order map, and later products overwrite
            // earlier ones. With products A then B, the order's Name, BuyCount and ShopPrice
            // become B's.
            for (Map<String,String> m : (List<Map<String,String>>)resultList) {
                List<Map<String,String>> productList = ToolUtil.jsonToList(m.get("ProductList"));
                for (Map<String,String> productMap : productList) {
                    // Removing ShowImg before putAll keeps the order-level image from being
                    // replaced by a product image.
                    productMap.remove("ShowImg");
                    m.putAll(productMap);
                }
            }
        } catch (Exception e) {
            // Any failure returns an empty page. On page 1, if it fails after the clear, the list
            // is left empty.
            e.printStackTrace();
            resultList = new ArrayList<Map<String, String>>();
        }
        return resultList;
    }

    /**
     * Empty body: this fragment has no extra work for this interface method.
     */
    @Override
    public void notifyDataSet() {

    }

    /**
     * Cancels one order by id through Order/CancelOrder. It returns "success" or a message, in the
     * same form as the wallet query.
     */
    class CancelOrderTask extends AsyncTask {
        @Override
        public String doInBackground(String[] params) {
            String result = "";
            try {
                Map<String, String> data = new HashMap<>();
                data.put("OrderId", params[0]);
                String json = HttpUtil.doPost(getActivity(), "Order/CancelOrder", data);
                ActionResult resultObj = ToolUtil.parseResult(json);
                if (resultObj.isSuccess()) {
                    result = "success";
                } else {
                    result = resultObj.getMessage();
                }
            } catch (Exception e) {
                result = "取消订单失败";
                e.printStackTrace();
            }
            return result;
        }
        @Override
        protected void onPostExecute(String result) {
            // The wait dialog is hidden before the branch, so it closes on success and on failure
            // alike.
            hideWait();
            if (result.equals("success")) {
                showTip("取消订单成功");
                // After a successful cancel the whole list reloads from page 1, so the cancelled
                // order's new state comes from the server.
                loadMoreView.reload();
            } else {
                showTip(result);
            }
        }
    }
}

/*
 * Shows the details of one order using only string extras from the launching Intent, with no
 * network call. onCreate hides four status panels, then picks one by OrderState "1" to "4" and
 * sets the status text, colour and order-number label to match. The remaining extras are copied
 * into text views. The pay row forwards the amount and identifiers to RechargeActivity.
 */
package com.torterel.home.jinqiao.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.activity.mine.wallet.RechargeActivity;
import com.torterel.home.jinqiao.util.StringUtil;

public class OrderDetailsActivity extends BaseActivity {

    @BindView(R.id.status)
    TextView status;
    @BindView(R.id.relative_status1)
    RelativeLayout relativeStatus1;
    @BindView(R.id.relative_status2)
    RelativeLayout relativeStatus2;
    @BindView(R.id.relative_status3)
    RelativeLayout relativeStatus3;
    @BindView(R.id.relative_status4)
    RelativeLayout relativeStatus4;
    @BindView(R.id.order_pay)
    RelativeLayout orderPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_details);
        ButterKnife.bind(this);
        setTextView(R.id.titleTxt, "订单详情");
        // All four panels are hidden first, so an OrderState other than "1" to "4" leaves none of
        // them shown.
        relativeStatus1.setVisibility(View.GONE);
        relativeStatus2.setVisibility(View.GONE);
        relativeStatus3.setVisibility(View.GONE);
        relativeStatus4.setVisibility(View.GONE);
        // The OrderState extra must be present, because the comparison is called on it.
        if (getIntent().getStringExtra("OrderState").equals("1")) {
            setTextView(R.id.status, "待付款");
            status.setTextColor(getResources().getColor(R.color.orange_tablayout));
            // Only the unpaid state labels the number as a transaction number; states 2 to 4 label
            // it as an order number.
            setTextView(R.id.orderNum, "交易单号： " + getIntent().getStringExtra("OrderNo"));
            relativeStatus1.setVisibility(View.VISIBLE);
        } else if (getIntent().getStringExtra("OrderState").equals("2")) {
            setTextView(R.id.status, "配货中");
            status.setTextColor(getResources().getColor(R.color.white));
            setTextView(R.id.orderNum, "订单号： " + getIntent().getStringExtra("OrderNo"));
            relativeStatus2.setVisibility(View.VISIBLE);
        } else if (getIntent().getStringExtra("OrderState").equals("3")) {
            setTextView(R.id.status, "已发货");
            status.setTextColor(getResources().getColor(R.color.white));
            setTextView(R.id.orderNum, "订单号： " + getIntent().getStringExtra("OrderNo"));
            relativeStatus3.setVisibility(View.VISIBLE);
        } else if (getIntent().getStringExtra("OrderState").equals("4")) {
            setTextView(R.id.status, "交易成功");
            status.setTextColor(getResources().getColor(R.color.white));
            setTextView(R.id.orderNum, "订单号： " + getIntent().getStringExtra("OrderNo"));
            relativeStatus4.setVisibility(View.VISIBLE);
        }
        // ShowImg is loaded into the order image, with default_image_01 as the fallback drawable.
        glide(this, getIntent().getStringExtra("ShowImg"), (ImageView) findViewById(R.id.orderImg), R.drawable.default_image_01);
        setTextView(R.id.orderName, getIntent().getStringExtra("Name"));
        // The price is shown as given, wrapped as "¥" + ShopPrice + "万".
        setTextView(R.id.orderMoney, "¥" + getIntent().getStringExtra("ShopPrice") + "万");
        setTextView(R.id.ordershuliang, "x" + getIntent().getStringExtra("BuyCount"));
        setTextView(R.id.startCity, getIntent().getStringExtra("BuyCitName"));
        setTextView(R.id.endCity, getIntent().getStringExtra("MdCitName"));
        setTextView(R.id.name, getIntent().getStringExtra("Consignee"));
        setTextView(R.id.phone, getIntent().getStringExtra("Mobile"));
        // The "T" separator is replaced by a space and the first 16 characters are kept, so a
        // value shaped "YYYY-MM-DDThh:mm:ss" becomes "YYYY-MM-DD hh:mm"; the value needs at least
        // 16 characters.
        if (StringUtil.stringNotNull(getIntent().getStringExtra("CreatorTime"))) {
            setTextView(R.id.xiadan_time, "下单时间:  " + getIntent().getStringExtra("CreatorTime").replaceAll("T", " ").substring(0, 16));
        }
        if (StringUtil.stringNotNull(getIntent().getStringExtra("ShipTime"))) {
            // Only the first 10 characters are kept, which is the date part of a value shaped like
            // CreatorTime.
            setTextView(R.id.jiaocheTime, "交车日期:  " + getIntent().getStringExtra("ShipTime").substring(0, 10));
        }
        // The total is shown as the PayAmount extra, wrapped as "￥" + PayAmount + "元".
        setTextView(R.id.totalMoney, "￥" + getIntent().getStringExtra("PayAmount") + "元");
    }

    @OnClick(R.id.order_pay)
    public void onViewClicked() {
        Intent intent = new Intent(OrderDetailsActivity.this, RechargeActivity.class);
        // Passes PayAmount, Name, OrderId and OrderNo through unchanged to the payment screen.
        intent.putExtra("amount", getIntent().getStringExtra("PayAmount"));
        intent.putExtra("shopName", getIntent().getStringExtra("Name"));
        intent.putExtra("orderId", getIntent().getStringExtra("OrderId"));
        intent.putExtra("orderNo", getIntent().getStringExtra("OrderNo"));
        startActivity(intent);


    }
}

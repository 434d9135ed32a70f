/*
 * Builds a checkout screen for a product that is delivered between two cities. It loads the
 * product details, the start city's base fee and the user's shipping addresses from the server. It
 * then geocodes the start and destination cities and turns the great-circle distance between them
 * into a freight total. onCreate starts the details task, the fee task and the start-city geocode
 * together; when the details task succeeds it starts the address task, which picks an address,
 * sets the end city and geocodes it. Each geocode callback stores its coordinates in shared fields
 * and calls getKM, so pricing runs only once both points are known. Placing the order posts the
 * chosen address, the invoice choice and the displayed amount, then opens the recharge screen with
 * the returned order data.
 */
package com.torterel.home.jinqiao.activity.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.bean.LngLatBean;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.activity.mine.MyAddressActivity;
import com.torterel.home.jinqiao.activity.mine.wallet.RechargeActivity;
import com.torterel.home.jinqiao.entity.ActionResult;
import com.torterel.home.jinqiao.task.AsyncTask;
import com.torterel.home.jinqiao.util.HttpUtil;
import com.torterel.home.jinqiao.util.StringUtil;
import com.torterel.home.jinqiao.util.ToolUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Keeps all checkout state in fields shared by the click handler, the geocode callbacks and the
 * inner tasks; the tasks write list_details, list_address, commencePrice and orderMap, which later
 * steps read.
 */
public class AddressOrderActivity extends BaseActivity {

    @BindView(R.id.bukai_fapiao)
    RadioButton bukaiFapiao;
    @BindView(R.id.kai_fapiao)
    RadioButton kaiFapiao;
    /**
     * Details of the chosen shipping address, filled by GetAddressTask; of these, only shipAddId
     * goes into the submitted order.
     */
    private String shipAddId, name, phone, province, city, area, address;
    private TextView text_amount;
    /**
     * Used as a flag, not an index: GetAddressTask sets it to 1 when it finds a default address,
     * and otherwise falls back to the first entry.
     */
    int addressIndex = 0;
    String pid, start_city, end_city;
    /**
     * Start coordinates (lon1, lat1) and destination coordinates (lon2, lat2) in degrees; each
     * pair stays 0 until its geocode succeeds, and getKM treats 0 as not yet known.
     */
    double lat1, lat2, lon1, lon2;
    /**
     * cityKm is the city-to-city distance in kilometres; commencePrice is the start city's base
     * fee parsed from the server.
     */
    float cityKm, commencePrice;
    List<Map<String, String>> list_address = new ArrayList<Map<String, String>>();
    List<Map<String, String>> list_details = new ArrayList<Map<String, String>>();
    private Map<String, String> orderMap = new HashMap<>();
    private Bundle bundle;
    private static double DEF_PI = 3.14159265359; // PI
    private static double DEF_2PI = 6.28318530712; // 2*PI
    private static double DEF_PI180 = 0.01745329252; // PI/180.0
    private static double DEF_R = 6370693.5; // radius of earth
    /**
     * buyNum is parsed from the "buynum" extra; totalPrice is the whole-number
     * freight-plus-per-unit total that GetPrice computes.
     */
    int buyNum, totalPrice;
    LngLatBean lngLatBean;
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_order);
        ButterKnife.bind(this);
        setTextView(R.id.titleTxt, "结算中心");
        // The extras pid, buynum and buycity are read here; a missing or non-numeric buynum makes
        // parseInt throw.
        bundle = getIntent().getExtras();
        pid = bundle.getString("pid");
        buyNum = Integer.parseInt(bundle.getString("buynum"));
        setTextView(R.id.startCity, bundle.getString("buycity"));
        start_city = bundle.getString("buycity");

        text_amount = (TextView) findViewById(R.id.text_amount);
        // These two tasks and the start geocode complete in any order; getKM waits for both
        // coordinate pairs, and the end city is only set after the product details load.
        GetShopDetailsTask detailsTask = new GetShopDetailsTask();
        detailsTask.execute();
        GetStartCityPriceTask priceTask = new GetStartCityPriceTask();
        priceTask.execute();
        getLatlon("start", start_city);
    }

    @OnClick({R.id.torterelKefu, R.id.orderAddress, R.id.kai_fapiao, R.id.bukai_fapiao, R.id.fyjs, R.id.lcsm, R.id.dkfc, R.id.yiwen, R.id.toPlaceOrder})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.torterelKefu://打电话
                toKefu();
                break;
            case R.id.orderAddress:
                openActivityForResult(MyAddressActivity.class, 200);
                break;
            // The radio button has already toggled by the time this handler runs, so a checked
            // option clears the other and at most one invoice choice stays checked.
            case R.id.kai_fapiao:
                if (kaiFapiao.isChecked()) {
                    kaiFapiao.setChecked(true);
                    bukaiFapiao.setChecked(false);
                }
                break;
            case R.id.bukai_fapiao:
                if (bukaiFapiao.isChecked()) {
                    bukaiFapiao.setChecked(true);
                    kaiFapiao.setChecked(false);
                }
                break;
            case R.id.fyjs://费用结算
                intent = new Intent(AddressOrderActivity.this, CommonProblemsActivity.class);
                intent.putExtra("Title", "费用结算");
                startActivity(intent);
                break;
            case R.id.lcsm://流程说明
                intent = new Intent(AddressOrderActivity.this, CommonProblemsActivity.class);
                intent.putExtra("Title", "流程说明");
                startActivity(intent);
                break;
            case R.id.dkfc://垫款发车
                intent = new Intent(AddressOrderActivity.this, CommonProblemsActivity.class);
                intent.putExtra("Title", "垫款发车");
                startActivity(intent);
                break;
            case R.id.yiwen://咨询
                toKefu();
                break;
            // An order is submitted only after the address list has loaded and holds at least one
            // entry, because shipAddId is taken from that list.
            case R.id.toPlaceOrder:
                if (list_address.size() != 0 && list_address != null) {
                    SubmitOrderTask orderTask = new SubmitOrderTask();
                    showWaitTranslate("正在提交订单...", orderTask);
                    orderTask.execute();
                } else {
                    showTip("请选择收货地址");
                }
                break;
        }
    }

    private void toKefu() {
        // Shows the hotline in a dialog; confirming opens the dialer with the number filled in,
        // which does not place the call itself.
        showDialog("客服电话", "400000-0000", "拨打", "取消", new onDialogClick() {
            @Override
            public void onClick() {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    /**
     * 添加地址
     */
    public void toAddAddress(View view) {
        openActivityForResult(MyAddressActivity.class, 200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the address screen with request code 200, whatever its result code,
        // reloads the list so the address, end city and price are worked out again.
        if (requestCode == 200) {
            GetAddressTask addressTask = new GetAddressTask();
            addressTask.execute();
        }
    }

    private void getKM() {
        // Both city names and all four coordinates must be set; a coordinate of 0 or below counts
        // as missing, so pricing waits until both geocodes have succeeded.
        if (StringUtil.stringNotNull(start_city) && StringUtil.stringNotNull(end_city)) {
            if (lon1 > 0 && lat1 > 0 && lon2 > 0 && lat2 > 0) {
                // getLongDistance returns kilometres as a two-decimal string, which is parsed back
                // into cityKm before pricing.
                cityKm = Float.parseFloat(getLongDistance(lon1, lat1, lon2, lat2));
                GetPrice();
            }
        }
    }

    /**
     * Uses the spherical law of cosines on a sphere of radius DEF_R metres. Example: two points on
     * the equator one degree of longitude apart give an arc of 0.01745 rad, about 111,190 m, which
     * is returned as "111.19".
     */
    public static String getLongDistance(double lon1, double lat1, double lon2, double lat2) {
        double ew1, ns1, ew2, ns2;
        double distance;
        // 角度转换为弧度
        ew1 = lon1 * DEF_PI180;
        ns1 = lat1 * DEF_PI180;
        ew2 = lon2 * DEF_PI180;
        ns2 = lat2 * DEF_PI180;
        // 求大圆劣弧与球心所夹的角(弧度)
        distance = Math.sin(ns1) * Math.sin(ns2) + Math.cos(ns1) * Math.cos(ns2) * Math.cos(ew1 - ew2);
        // 调整到[-1..1]范围内，避免溢出
        if (distance > 1.0)
            distance = 1.0;
        else if (distance < -1.0)
            distance = -1.0;
        // 求大圆劣弧长度
        distance = DEF_R * Math.acos(distance);
        return trans(distance);
    }

    private static String trans(double d) {
        // The pattern ".00" keeps exactly two decimals, using DecimalFormat's default half-even
        // rounding, and requires no integer digit, so 0.5 km becomes ".50"; Float.parseFloat still
        // reads that.
        d = d / 1000; // 米转千米（调用方按千米用）
        // 小数点用"."，Float.parseFloat 才能读回
        DecimalFormat df = new DecimalFormat(".00", new DecimalFormatSymbols(Locale.US));
        return df.format(d);
    }

    private void GetPrice() {
        // Needs both cities, a "buynum" extra and a first product entry with a ShopPrice; if any
        // of them is missing, nothing on screen changes.
        if (StringUtil.stringNotNull(start_city) && StringUtil.stringNotNull(end_city) && StringUtil.stringNotNull(bundle.getString("buynum")) && StringUtil.stringNotNull(list_details.get(0).get("ShopPrice"))) {
            // Example: commencePrice 300.7 truncates to 300 and cityKm 1234.56 rounds to 1235,
            // giving 1535; a ShopPrice of "12.3" gives a per-unit add-on of round(61.5) = 62; with
            // buyNum 3, totalPrice is (1535 + 62) × 3 = 4791.
            int price = (int) commencePrice + Math.round(cityKm);
            totalPrice = (price + Math.round(Float.parseFloat(list_details.get(0).get("ShopPrice")) * 5)) * buyNum;
            findViewById(R.id.yunView).setVisibility(View.VISIBLE);
            findViewById(R.id.yunfei_details).setVisibility(View.VISIBLE);
            // If the product price is zero or negative, every amount is shown as 0 instead of the
            // computed totals.
            if (Float.parseFloat(list_details.get(0).get("ShopPrice")) > 0) {
                // 定金可带小数（元）
                setTextView(R.id.text_amount, "" + new BigDecimal(getIntent().getStringExtra("dingjin")).add(new BigDecimal(totalPrice)));
                // The insurance line rounds ShopPrice × 5 × buyNum once, so with the numbers above
                // it shows round(184.5) = 185; the two freight lines show totalPrice minus that,
                // 4791 − 185 = 4606.
                setTextView(R.id.baoxianPrice, "￥" + Math.round(Float.parseFloat(list_details.get(0).get("ShopPrice")) * 5 * buyNum) + " 元");
                setTextView(R.id.yunPrice, "￥" + (totalPrice - Math.round(Float.parseFloat(list_details.get(0).get("ShopPrice")) * 5 * buyNum)) + " 元");
                setTextView(R.id.yun_Price, "￥" + (totalPrice - Math.round(Float.parseFloat(list_details.get(0).get("ShopPrice")) * 5 * buyNum)) + " 元");
                setTextView(R.id.dingjinPrice, "￥" + getIntent().getStringExtra("dingjin") + "元");
            } else {
                setTextView(R.id.text_amount, "0");
                setTextView(R.id.baoxianPrice, "￥" + "0 元");
                setTextView(R.id.yunPrice, "￥" + "0 元");
                setTextView(R.id.yun_Price, "￥" + "0 元");
                setTextView(R.id.dingjinPrice, "￥" + "0" + "元");
            }


        }
    }


    /**
     * 地址转经纬度
     */
    private void getLatlon(final String type, String name) {
        // Each call creates its own GeocodeSearch; the type "start" sends the first match into
        // lon1/lat1, and any other type sends it into lon2/lat2.
        GeocodeSearch search = new GeocodeSearch(this);
        search.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                // Only result code 1000 is handled; for any other code the coordinates stay
                // unchanged and getKM is not called.
                if (i == 1000) {
                    if (geocodeResult != null && geocodeResult.getGeocodeAddressList() !=
                            null && geocodeResult.getGeocodeAddressList().size() > 0) {
                        // Only the first match is used, even when the search returns several.
                        GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                        if (type.equals("start")) {
                            lon1 = address.getLatLonPoint().getLongitude();//获取经度
                            lat1 = address.getLatLonPoint().getLatitude();//获取纬度
                            getKM();
                        } else {
                            lon2 = address.getLatLonPoint().getLongitude();//获取经度
                            lat2 = address.getLatLonPoint().getLatitude();//获取纬度
                            getKM();
                        }

                        address.getAdcode();
                    } else {
                        showTip("地址名出错");
                    }
                }
            }
        });
        //地址名，接受地址名的函数
        //次函数是匹配性查询
        GeocodeQuery query = new GeocodeQuery(name.trim(), "29");
        search.getFromLocationNameAsyn(query);
    }


    /**
     * Fetches the base fee for start_city; this class does not use the returned message. If
     * CommencePrice is missing or cannot be parsed, the exception is caught and commencePrice
     * keeps its earlier value, which is 0 at first.
     */
    class GetStartCityPriceTask extends AsyncTask {

        @Override
        public String doInBackground(String... strings) {
            Map<String, String> map = new HashMap<String, String>();
            try {
                map.put("Commence", start_city);
                String json = HttpUtil.doPost(AddressOrderActivity.this, "LogisticsInfo/GetCommenceDetail", map);
                ActionResult result = ToolUtil.parseResult(json);
                commencePrice = Float.parseFloat(result.getMapList().get("CommencePrice"));

                return result.isSuccess() ? "success" : result.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "json解析错误";
        }
    }

    class SubmitOrderTask extends AsyncTask {

        @Override
        public String doInBackground(String... strings) {
            Map<String, String> param = new HashMap<String, String>();
            try {

                param.put("pid", pid);
                param.put("Num", bundle.getString("buynum"));
                param.put("ShipAddId", shipAddId);
                param.put("buyCityName", bundle.getString("buycity"));
                param.put("onCardCity", bundle.getString("cardcity"));
                param.put("Rremark", bundle.getString("remark"));
                param.put("skus", "");
                // IsInvoice is "1" or "0" depending on which option is checked, and is left out of
                // the request when neither is.
                if (kaiFapiao.isChecked()) {
                    param.put("IsInvoice", "1");
                }
                if (bukaiFapiao.isChecked()) {
                    param.put("IsInvoice", "0");
                }
                // payAmount is whatever text_amount currently shows, normally the
                // deposit-inclusive total set by GetPrice.
                param.put("payAmount", text_amount.getText().toString());
                param.put("shipTime", bundle.getString("shipTime"));//配送时间
                String json = HttpUtil.doPost(AddressOrderActivity.this, "Order/OrderShopp", param);
                ActionResult result = ToolUtil.parseResult(json);
                if (result.isSuccess()) {
                    // The result map is kept so that onPostExecute can read PayAmount, OrderId and
                    // OrderNo from it.
                    orderMap = result.getMapList();
                    return "success";
                } else {
                    return result.getMessage();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "提交订单失败";
        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            if (result.equals("success")) {
                try {
                    // The amount passed on is the server's PayAmount, not the total computed on
                    // this screen; shopName comes from the "name" extra.
                    Intent intent = new Intent(AddressOrderActivity.this, RechargeActivity.class);
                    intent.putExtra("amount", orderMap.get("PayAmount"));
                    intent.putExtra("shopName", getIntent().getExtras().getString("name"));
                    intent.putExtra("orderId", orderMap.get("OrderId"));
                    intent.putExtra("orderNo", orderMap.get("OrderNo"));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    showTip("订单提交成功，但服务器错误");
                }
            } else {
                // Anything other than "success" is either the server message or the fallback text,
                // and it is shown as a tip.
                showTip(result);
            }
        }
    }

    class GetShopDetailsTask extends AsyncTask {
        @Override
        public String doInBackground(String... strings) {
            Map<String, String> param = new HashMap<String, String>();
            try {
                param.put("pId", pid);
                String json = HttpUtil.doPost(AddressOrderActivity.this, "Products/GetProductDetails", param);
                ActionResult result = ToolUtil.parseResultForPage(json);
                // Replaces the list that GetPrice reads through get(0).
                list_details = result.getResultList();
                return result.isSuccess() ? "success" : result.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "获取商品详情失败";
        }

        @Override
        protected void onPostExecute(String result) {
            if (result.equals("success")) {
                setTextView(R.id.tetx_name_order, list_details.get(0).get("Name"));
                setTextView(R.id.money_order, "￥" + list_details.get(0).get("ShopPrice") + "万");
                setTextView(R.id.number_order, "数量: x" + bundle.getString("buynum"));
                glide(AddressOrderActivity.this, list_details.get(0).get("ShowImg"), (ImageView) findViewById(R.id.image_order), R.drawable.che);
                // Addresses load only after the product details succeed, so by the time the end
                // city is geocoded and GetPrice runs, list_details already holds the product.
                GetAddressTask addressTask = new GetAddressTask();
                addressTask.execute();
            } else {
                showTip(result);
            }
        }
    }

    class GetAddressTask extends AsyncTask {

        @Override
        public String doInBackground(String... strings) {
            Map<String, String> param = new HashMap<String, String>();
            try {
                String json = HttpUtil.doPost(AddressOrderActivity.this, "ShipAddress/GetList", param);
                ActionResult result = ToolUtil.parseResultForPage(json);
                list_address = result.getResultList();
                return result.isSuccess() ? "success" : result.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "json解析错误";
        }

        @Override
        protected void onPostExecute(String result) {
            // Reset on every load so that a default found earlier does not block the first-address
            // fallback.
            addressIndex = 0;
            if (result.equals("success")) {
                if (list_address.size() == 0 || list_address == null) {
                    findViewById(R.id.add_address).setVisibility(View.VISIBLE);
                    findViewById(R.id.address).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.add_address).setVisibility(View.GONE);
                    findViewById(R.id.address).setVisibility(View.VISIBLE);
                    // Every entry whose IsDefault parses to 1 is shown and geocoded in turn, so
                    // with several defaults the last one's details are what remain in the fields
                    // and on screen.
                    for (int i = 0; i < list_address.size(); i++) {
                        if (Integer.parseInt(list_address.get(i).get("IsDefault")) == 1) {
                            addressIndex = 1;
                            shipAddId = list_address.get(i).get("ShipAddId");
                            setTextView(R.id.shouhuoren, list_address.get(i).get("Consignee"));
                            setTextView(R.id.dianhua, list_address.get(i).get("Mobile"));
                            setTextView(R.id.dizhi, list_address.get(i).get("ProvinceName") + "-" + list_address.get(i).get("CityName") + "-" + list_address.get(i).get("DistrictName") + " " + list_address.get(i).get("Address"));
                            name = list_address.get(i).get("Consignee");
                            phone = list_address.get(i).get("Mobile");
                            province = list_address.get(i).get("ProvinceName");
                            city = list_address.get(i).get("CityName");
                            area = list_address.get(i).get("DistrictName");
                            address = list_address.get(i).get("Address");
                            setTextView(R.id.endCity, city);
                            end_city = city;
                            getLatlon("end", city);
                        }
                    }
                    // With no default address, the first entry becomes the shipping address and
                    // its city the end city.
                    if (addressIndex == 0) {
                        shipAddId = list_address.get(0).get("ShipAddId");
                        setTextView(R.id.shouhuoren, list_address.get(0).get("Consignee"));
                        setTextView(R.id.dianhua, list_address.get(0).get("Mobile"));
                        setTextView(R.id.dizhi, list_address.get(0).get("ProvinceName") + "-" + list_address.get(0).get("CityName") + "-" + list_address.get(0).get("DistrictName") + " " + list_address.get(0).get("Address"));
                        name = list_address.get(0).get("Consignee");
                        phone = list_address.get(0).get("Mobile");
                        province = list_address.get(0).get("ProvinceName");
                        city = list_address.get(0).get("CityName");
                        area = list_address.get(0).get("DistrictName");
                        address = list_address.get(0).get("Address");
                        setTextView(R.id.endCity, city);
                        end_city = city;
                        getLatlon("end", city);
                    }
                }
            } else {
                showTip(result);
            }
        }
    }
}

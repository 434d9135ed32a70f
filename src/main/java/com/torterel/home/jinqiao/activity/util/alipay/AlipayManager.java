/*
 * Starts an Alipay app payment for one order and reports the outcome through a two-method
 * callback. pay builds the request string on the caller's thread. A background thread then runs
 * the blocking SDK call and hands the result back to the UI thread, where either onSuccess fires
 * or, after a failure toast, onFailure fires.
 */
package com.torterel.home.jinqiao.activity.util.alipay;

import android.app.Activity;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * 支付宝支付：组装订单信息，在子线程里调起支付，结果回到主线程通知
 */
public class AlipayManager {

    public interface AliPayResultListeners {
        void onSuccess();

        void onFailure();
    }

    private Activity activity;
    private AliPayResultListeners listeners;

    public AlipayManager(Activity activity, AliPayResultListeners listeners) {
        this.activity = activity;
        this.listeners = listeners;
    }

    /**
     * orderNo 商户订单号，amount 金额（元）
     */
    public void pay(String orderNo, String subject, String body, String amount) {
        // Built on the caller's thread, so a JSON or encoding error is thrown from pay itself
        // before any thread starts.
        final String orderInfo = buildOrderInfo(orderNo, subject, body, amount);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the payment flow finishes, which is why it runs off the main
                // thread.
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                // Only resultStatus "9000" counts as paid; any other value, or a missing key, is
                // treated as failure.
                final boolean paid = "9000".equals(result.get("resultStatus"));
                // The callbacks and the toast touch UI, so they are posted back to the activity's
                // main thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (paid) {
                            listeners.onSuccess();
                        } else {
                            Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                            listeners.onFailure();
                        }
                    }
                });
            }
        }).start();
    }

    // app 支付请求参数，biz_content 为订单内容（值为 null 的项不放入）
    private String buildOrderInfo(String orderNo, String subject, String body, String amount) {
        try {
            JSONObject biz = new JSONObject();
            biz.put("out_trade_no", orderNo);
            biz.put("subject", subject);
            biz.put("body", body);
            biz.put("total_amount", amount);
            biz.put("product_code", "QUICK_MSECURITY_PAY");
            // The timestamp and biz_content are URL-encoded as UTF-8 so that spaces, colons and
            // JSON quotes survive inside the query string.
            return "method=alipay.trade.app.pay&charset=utf-8&version=1.0&timestamp="
                    + URLEncoder.encode(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "utf-8")
                    + "&biz_content=" + URLEncoder.encode(biz.toString(), "utf-8");
        } catch (JSONException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}

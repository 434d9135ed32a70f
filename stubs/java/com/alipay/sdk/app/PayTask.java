// Stand-in for the Alipay payment SDK's PayTask (com.alipay.sdk.app), a billing service that can't be had here: no
// payment is ever made. It answers unpaid (resultStatus 6001) unless a test's own call has set the next payment paid;
// an order info without out_trade_no or total_amount is refused (resultStatus 4000), as the real service refuses it.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static boolean nextPaid;

    public PayTask(Activity activity) {
    }

    // 只供测试：下一笔支付成功（只一笔）
    public static synchronized void setNextPaid(boolean paid) {
        nextPaid = paid;
    }

    // orderInfo: the request parameters key=value&..., biz_content holding the order; blocks, so not on the main thread
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        // showPayLoading is ignored and result stays empty even when paid, whereas the Alipay SDK
        // shows a loading view and returns the signed reply in result.
        Map<String, String> result = new HashMap<>();
        String status;
        synchronized (PayTask.class) {
            status = !orderInfo.contains("out_trade_no") || !orderInfo.contains("total_amount") ? "4000"
                    : nextPaid ? "9000" : "6001";
            nextPaid = false;
        }
        result.put("resultStatus", status);
        result.put("memo", status.equals("9000") ? "" : status.equals("4000") ? "订单参数错误" : "用户中途取消");
        result.put("result", "");
        return result;
    }
}

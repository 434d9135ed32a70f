/*
 * Pays an existing order through Alipay. onCreate reads the shop name, order id and amount from
 * the launching Intent and shows the amount. toPay starts the payment, using the Intent's orderNo
 * as the Alipay order number. When Alipay reports success, PaySuccessTask confirms the order with
 * orderId through Order/ComfirmPayment, then opens the member's order list and closes this screen.
 * WeChat only shows a notice.
 */
package com.torterel.home.jinqiao.activity.mine.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.activity.mine.MineOrderActivity;
import com.torterel.home.jinqiao.activity.util.alipay.AlipayManager;
import com.torterel.home.jinqiao.entity.ActionResult;
import com.torterel.home.jinqiao.task.AsyncTask;
import com.torterel.home.jinqiao.util.HttpUtil;
import com.torterel.home.jinqiao.util.LoginManager;
import com.torterel.home.jinqiao.util.ToolUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 付款
 */

public class RechargeActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.pay_zfb)
    RadioButton pay_zfb;
    @BindView(R.id.pay_wx)
    RadioButton pay_wx;
    private AlipayManager alipayManager;
    String money = "";
    String memberId = "";

    private String title;
    private String orderId;
    IWXAPI msgApi;

    String description = "用户充值，充值金额" + money + "元";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 微信接口要用已附着的 Context，故在 onCreate 里创建
        msgApi = WXAPIFactory.createWXAPI(this, null);
        setContentView(R.layout.activity_recharge);
        ButterKnife.bind(this);
        setTextView(R.id.titleTxt, "付款");
        // title serves as both the Alipay subject and body in toPay. orderId is the key sent in
        // the server confirmation, separate from the orderNo extra handed to Alipay.
        title = getIntent().getStringExtra("shopName");
        orderId = getIntent().getStringExtra("orderId");
        memberId = LoginManager.getSysUserInfo(this).get("MemberID");
        money = getIntent().getStringExtra("amount");
        setTextView(R.id.money, money);
        pay_zfb.setOnCheckedChangeListener(this);
        pay_wx.setOnCheckedChangeListener(this);

    }

    /**
     * A newly checked button unchecks the other one; the other's unchecked event fails its
     * isChecked test, so the calls stop there.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.pay_zfb:
                if (pay_zfb.isChecked()) {
                    pay_zfb.setChecked(isChecked);
                    pay_wx.setChecked(false);
                }
                break;
            case R.id.pay_wx:
                if (pay_wx.isChecked()) {
                    pay_wx.setChecked(isChecked);
                    pay_zfb.setChecked(false);
                }
                break;
        }
    }

    /**
     * No amount check is made here, because the amount comes straight from the Intent extra. With
     * neither button checked, the tap does nothing.
     */
    public void toPay(View v) {
        if (pay_zfb.isChecked()) {
            alipayManager = new AlipayManager(this, new AlipayManager.AliPayResultListeners() {
                @Override
                public void onSuccess() {
                    PaySuccessTask paySuccessTask = new PaySuccessTask();
                    paySuccessTask.execute();
                }

                @Override
                public void onFailure() {

                }
            });
            alipayManager.pay(getIntent().getStringExtra("orderNo"), title, title, getIntent().getStringExtra("amount"));
        }
        if (pay_wx.isChecked()) {
            showTip("功能开发中");
        }
    }

    /**
     * Confirms the paid order with the server; the returned string is either the sentinel
     * "success" or a message for the user.
     */
    class PaySuccessTask extends AsyncTask {

        @Override
        public String doInBackground(String... params) {
            String result = "success";
            try {
                Map<String, String> queryBody = new HashMap<String, String>();
                // These request fields are fixed: param is a constant sent as is, PayType AL is
                // sent for this Alipay branch, and ReturnValue is sent empty.
                queryBody.put("param", "6987635");
                queryBody.put("OrderId", orderId);
                queryBody.put("PayType", "AL");
                queryBody.put("ReturnValue", "");
                String info = HttpUtil.doPost(RechargeActivity.this, "Order/ComfirmPayment", queryBody);
                ActionResult res = ToolUtil.parseResult(info);
                result = res.isSuccess() ? "success" : res.getMessage();
            } catch (Exception e) {
                result = "支付成功但获取支付结果失败";
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            // On success the order list opens and this screen finishes, so Back does not return to
            // the payment page.
            if (result.equals("success")) {
                openActivity(MineOrderActivity.class);
                finish();
            } else {
                showTip(result);
            }
        }
    }
}

/*
 * Lets a member top up their account balance. The amount in et_money must be non-empty. If the
 * Alipay button is selected, an AlipayManager payment starts under a fresh order number. When
 * Alipay reports success, QuerenTask posts the amount to the RechargeAlipay endpoint in the
 * background. On a success reply it broadcasts zhifu.success and closes the screen.
 * onCheckedChanged keeps the two radio buttons exclusive, and choosing WeChat only shows a notice.
 */
package com.torterel.home.jinqiao.activity.mine.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.activity.util.alipay.AlipayManager;
import com.torterel.home.jinqiao.entity.ActionResult;
import com.torterel.home.jinqiao.task.AsyncTask;
import com.torterel.home.jinqiao.util.HttpUtil;
import com.torterel.home.jinqiao.util.StringUtil;
import com.torterel.home.jinqiao.util.ToolUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 充值
 */

public class ChongZhiActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.et_money)
    EditText et_money;
    @BindView(R.id.pay_zfb)
    RadioButton pay_zfb;
    @BindView(R.id.pay_wx)
    RadioButton pay_wx;
    String memberId = "";

    private AlipayManager alipayManager;
    IWXAPI msgApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 微信接口要用已附着的 Context，故在 onCreate 里创建
        msgApi = WXAPIFactory.createWXAPI(this, null);
        setContentView(R.layout.chongzhi);
        ButterKnife.bind(this);
        setTextView(R.id.titleTxt, "充值");

        et_money.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);

        pay_zfb.setOnCheckedChangeListener(this);
        pay_wx.setOnCheckedChangeListener(this);

    }

    /**
     * Keeps at most one payment method checked. Only a button that has just become checked acts,
     * by clearing the other one. The other button's unchecked event then fails its own isChecked
     * test, so the handlers stop there.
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
     * An empty or whitespace-only amount stops here with a prompt. Otherwise the trimmed text goes
     * unchanged to Alipay as the amount. With neither button checked, nothing happens.
     */
    public void toPay(View v) {

        if(!StringUtil.stringNotNull(et_money.getText().toString().trim())){
            showTip("请输入充值金额");
            return;
        }
        if (pay_zfb.isChecked()) {
            alipayManager = new AlipayManager(this, new AlipayManager.AliPayResultListeners() {
                @Override
                public void onSuccess() {
                    // Confirmation starts only after Alipay reports success, and the wait
                    // indicator shown here is hidden again in onPostExecute.
                    QuerenTask querenTask = new QuerenTask();
                    showWaitTranslate("充值成功，正在确认支付订单", querenTask);
                    querenTask.execute();
                }

                @Override
                public void onFailure() {

                }
            });
            // 每笔充值用新的商户订单号，不重复
            alipayManager.pay(UUID.randomUUID().toString().replace("-", ""), "示例商城付款", "商品详情", et_money.getText().toString().trim());
        }
        if (pay_wx.isChecked()) {
            showTip("功能开发中");
        }
    }

    /**
     * Reports the recharge to the server. doInBackground returns either the literal "success" or a
     * message to show, and onPostExecute branches on that string.
     */
    class QuerenTask extends AsyncTask {

        @Override
        public String doInBackground(String... params) {
            String result = "success";
            try {
                Map<String, String> queryBody = new HashMap<String, String>();
                // The amount is read from the input field again here, so it is whatever the field
                // holds when the task runs.
                queryBody.put("Amount", et_money.getText().toString().trim());
                String info = HttpUtil.doPost(ChongZhiActivity.this, "MemberAccount/RechargeAlipay", queryBody);
                ActionResult res = ToolUtil.parseResult(info);
                Log.i("xhh", res + "");
                result = res.isSuccess() ? "success" : res.getMessage();
            } catch (Exception e) {
                result = "充值成功，但订单确认失败";
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            // The zhifu.success broadcast lets any registered receiver learn of the recharge
            // before this screen closes.
            if (result.equals("success")) {
                Intent intent = new Intent(
                        "zhifu.success");
                sendBroadcast(intent);
                finish();
            } else {
                showTip(result);
            }
        }
    }
}

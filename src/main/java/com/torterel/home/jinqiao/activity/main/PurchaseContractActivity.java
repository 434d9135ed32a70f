/*
 * Screen for starting a purchase contract: it loads buyer and seller details for a product from
 * "Products/Contract" and sends back the deposit, delivery date and remark the user enters.
 * onCreate reads "pid" from the launching intent's extras, sets up the date picker and starts
 * GetPurchaseContractInfoTask. That task fills maps and contract in the background, then copies
 * their values into the views. onViewClicked checks the user's input before starting SubmitTask,
 * which on success adds the entered values to the same extras bundle and opens
 * AddressOrderActivity with it.
 */
package com.torterel.home.jinqiao.activity.main;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.entity.ActionResult;
import com.torterel.home.jinqiao.task.AsyncTask;
import com.torterel.home.jinqiao.util.HttpUtil;
import com.torterel.home.jinqiao.util.StringUtil;
import com.torterel.home.jinqiao.util.ToolUtil;
import com.torterel.home.jinqiao.util.picker.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PurchaseContractActivity extends BaseActivity {
    @BindView(R.id.buy_company)
    TextView buyCompany;
    @BindView(R.id.buy_name)
    TextView buyName;
    @BindView(R.id.buy_phone)
    TextView buyPhone;
    @BindView(R.id.seller_company)
    TextView sellerCompany;
    @BindView(R.id.seller_name)
    TextView sellerName;
    @BindView(R.id.seller_phone)
    TextView sellerPhone;
    @BindView(R.id.dingjin)
    EditText dingjin;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.remark)
    EditText remark;
    @BindView(R.id.cb_hetong)
    CheckBox cbHetong;
    /**
     * maps holds the top-level fields of the info response and contract holds the nested contract
     * fields; GetPurchaseContractInfoTask writes both.
     */
    private Map<String, String> maps, contract;
    TimePickerView timePicker;
    /**
     * This is the launching intent's extras, kept so SubmitTask can add keys and pass them on;
     * keys it already holds, such as "pid" and "color", go forward too.
     */
    Bundle bundle;
    private String pid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purchase_contract);
        ButterKnife.bind(this);
        setTextView(R.id.titleTxt, "发起合同");
        bundle = getIntent().getExtras();
        // The launching intent must carry extras; pid identifies the product in both requests to
        // the endpoint.
        pid = bundle.getString("pid");
        dingjin.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        price.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        //时间选择器
        timePicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        timePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                // The pattern gives a zero-padded year-month-day string, which SubmitTask later
                // sends unchanged as LeadTime.
                setTextView(R.id.time, sdf.format(date));
            }
        });

        // The wait dialog is shown before execute, and each task's onPostExecute hides it whatever
        // the outcome.
        GetPurchaseContractInfoTask task = new GetPurchaseContractInfoTask();
        this.showWaitTranslate("合同信息获取中...", task);
        task.execute();
    }

    class SubmitTask extends AsyncTask {

        @Override
        public String doInBackground(String[] params) {
            Map<String, String> map = new HashMap<>();
            map.put("pid", pid);
            map.put("BuyerCompany", buyCompany.getText().toString());
            map.put("BuyerLeader", buyName.getText().toString());
            map.put("BuyerContact", buyPhone.getText().toString());
            map.put("SellerCompany", sellerCompany.getText().toString());
            map.put("SellerLeader", sellerName.getText().toString());
            map.put("SellerContact", sellerPhone.getText().toString());
            map.put("Deposit", dingjin.getText().toString().trim());
            map.put("LeadTime", time.getText().toString());
            map.put("Remark", remark.getText().toString());


            // Submission uses the same endpoint as the info request and differs only in carrying
            // the contract fields along with pid.
            String json = HttpUtil.doPost(PurchaseContractActivity.this, "Products/Contract", map);
            ActionResult result = ToolUtil.parseResult(json);
            // The literal "success" acts as a sentinel that onPostExecute compares against; any
            // other string is the server's message and is shown as a tip.
            return result.isSuccess() ? "success" : result.getMessage();
        }

        @Override
        protected void onPostExecute(String result) {

            hideWait();
            if (result.equals("success")) {
                // These keys are added to the bundle from the launching intent, so the next screen
                // receives the original extras plus the entered remark, deposit, product name and
                // delivery date.
                bundle.putString("remark", remark.getText().toString());
                bundle.putString("dingjin", dingjin.getText().toString());
                bundle.putString("name", getIntent().getExtras().getString("name"));
                bundle.putString("shipTime", time.getText().toString());
                openActivity(AddressOrderActivity.class, bundle);
            } else {
                showTip(result);
            }
        }
    }

    class GetPurchaseContractInfoTask extends AsyncTask {

        @Override
        public String doInBackground(String[] params) {
            Map<String, String> map = new HashMap<>();
            map.put("pid", pid);

            String json = HttpUtil.doPost(PurchaseContractActivity.this, "Products/Contract", map);
            ActionResult result = ToolUtil.parseResult(json);
            // maps and contract are filled on the background thread and only read in onPostExecute
            // after it returns.
            maps = result.getMapList();
            // The contract fields arrive as a nested JSON string under "orderContractsEntity" and
            // are unpacked into contract.
            contract = ToolUtil.jsonToMap(maps.get("orderContractsEntity"));

            return result.isSuccess() ? "success" : result.getMessage();
        }

        @Override
        protected void onPostExecute(String result) {

            hideWait();
            if (result.equals("success")) {
                // The party fields come from the nested contract map, while the style and prices
                // below come from the top-level map.
                setTextView(R.id.buy_company, contract.get("BuyerCompany"));
                setTextView(R.id.buy_name, contract.get("BuyerLeader"));
                setTextView(R.id.buy_phone, contract.get("BuyerContact"));
                setTextView(R.id.seller_company, contract.get("SellerCompany"));
                setTextView(R.id.seller_name, contract.get("SellerLeader"));
                setTextView(R.id.seller_phone, contract.get("SellerContact"));
                setTextView(R.id.kuanshi, maps.get("compose"));
                // The raw price value gets the 万 unit appended, so a value of 12.5 is shown as
                // 12.5万.
                setTextView(R.id.zhidaojia, maps.get("ShopPrice") + "万");
                // The colour is not in the server response; it comes from the extras this screen
                // was opened with.
                setTextView(R.id.waiguan, bundle.getString("color"));
                setTextView(R.id.price, maps.get("MarketPrice") + "万");//中选价格
            } else {
                showTip(result);
            }
        }


    }

    @OnClick({R.id.Submit, R.id.selecteTime, R.id.xieyi})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.Submit:
                // The checks run in order (deposit, then delivery date, then the agreement
                // checkbox), and the first failure shows its tip and stops, so only one message
                // appears per tap. The submit task starts only when all three pass.
                if (!StringUtil.stringNotNull(dingjin.getText().toString().trim())) {
                    showTip("请输入定金总额");
                } else if (!StringUtil.stringNotNull(time.getText().toString().trim())) {
                    showTip("请选择约定交车日期");
                } else if (!cbHetong.isChecked()) {
                    showTip("请阅读在线交易协议");
                } else {

                    SubmitTask submitTask = new SubmitTask();
                    this.showWaitTranslate("正在提交合同信息...", submitTask);
                    submitTask.execute();
                }
                break;
            case R.id.selecteTime:
                // The chosen date reaches the time field through the listener set in onCreate, not
                // through a return value.
                timePicker.show();
                break;
            case R.id.xieyi:
                openActivity(JiaoyiXieyiActivity.class);
                break;
            default:
                break;
        }
    }
}

/*
 * Lets the user pick a vehicle type from a list loaded once on create, and passes the choice back
 * through public static fields rather than a result intent. GetCarTypeTask fetches the types and
 * replaces dataList; on success it builds a ChooseCarTypeAdapter over that list. A tap fills
 * txtType, carType, carTypePrice and carKm from the tapped row, then finishes. The static fields
 * keep their last values across screens until the next pick.
 */
package com.torterel.home.jinqiao.activity.jinrong;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.activity.jinrong.adapter.ChooseCarTypeAdapter;
import com.torterel.home.jinqiao.entity.ActionResult;
import com.torterel.home.jinqiao.task.AsyncTask;
import com.torterel.home.jinqiao.util.HttpUtil;
import com.torterel.home.jinqiao.util.ToolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseCarTypeActivity extends BaseActivity {
    @BindView(R.id.listView)
    ListView listView;
    ChooseCarTypeAdapter adapter;
    List<Map<String, String>> dataList = new ArrayList<>();
    public static String txtType;
    public static int carType;
    public static int carTypePrice;    //车辆价格
    public static float carKm;         //车辆公里数
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_car_type);
        ButterKnife.bind(this);
        setTextView(R.id.titleTxt, "车辆类型");

        GetCarTypeTask getCarTypeTask = new GetCarTypeTask();
        // The wait display is shown before the task runs, and hideWait in onPostExecute closes it
        // on both outcomes.
        showWaitTranslate("正在获取车辆类型...", getCarTypeTask);
        getCarTypeTask.execute();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                txtType = dataList.get(position).get("CarTypeName");
                // carType is the 1-based row index, so the third row gives 3; it is not an id from
                // the server.
                carType = position+1;
                // CarModelPrice is rounded to the nearest whole number: "12.5" gives 13 and "12.4"
                // gives 12.
                carTypePrice = Math.round(Float.parseFloat(dataList.get(position).get("CarModelPrice")));
                carKm = Float.parseFloat(dataList.get(position).get("CarKm"));
                finish();
            }
        });
    }
    class GetCarTypeTask extends AsyncTask {
        @Override
        public String doInBackground(String[] params) {
            String flag = "";
            try {
                Map<String, String> postData = new HashMap<>();
                String result = HttpUtil.doPost(ChooseCarTypeActivity.this, "LogisticsInfo/GetVehicleTypeDetail", postData);
                ActionResult actionResult = ToolUtil.parseResult(result);
                // dataList is replaced by the server's list here, and the adapter is built from it
                // only after a success.
                dataList  = actionResult.getResultList();
                // The flag is "success" or the server's message; onPostExecute shows any other
                // value as a tip.
                flag = actionResult.isSuccess() ? "success" : actionResult.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                flag = "获取车辆类型信息失败";
            }
            return flag;
        }

        @Override
        protected void onPostExecute(String flag) {
            hideWait();
            if (flag.equals("success")) {
                adapter = new ChooseCarTypeAdapter(ChooseCarTypeActivity.this,dataList);
                listView.setAdapter(adapter);
            } else {
                showTip(flag);
            }
        }
    }
}

/*
 * Collects the purchase options for the product whose id arrives as the "pid" extra: buy type,
 * quantity, body color, buying city and plate city. It then opens PurchaseContractActivity with
 * them in a Bundle. onCreate starts two background requests: the color request fills the color
 * tags, and the details request fills the title, prices and favorite star. Tag and picker
 * listeners write each choice into fields, which the order button reads later. One city picker,
 * built from the city.json asset, serves both city rows; index decides which row a choice goes to.
 */
package com.torterel.home.jinqiao.activity.main;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.active.CheAdapter;
import com.torterel.home.jinqiao.activity.active.SelecteColorAdapter;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.activity.util.flowtag.FlowTagLayout;
import com.torterel.home.jinqiao.activity.util.flowtag.OnTagSelectListener;
import com.torterel.home.jinqiao.entity.ActionResult;
import com.torterel.home.jinqiao.task.AsyncTask;
import com.torterel.home.jinqiao.util.HttpUtil;
import com.torterel.home.jinqiao.util.StringUtil;
import com.torterel.home.jinqiao.util.ToolUtil;
import com.torterel.home.jinqiao.util.picker.OptionsPickerView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择参数界面
 */
public class ChooseParameterActivity extends BaseActivity {

    @BindView(R.id.pai_city)
    TextView paiCity;
    @BindView(R.id.buyCar_city)
    TextView buyCarCity;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.flowTag)
    FlowTagLayout flowTag;
    /**
     * Tag adapters: adapter holds the quantity tags and adapterType holds the two buy-type tags.
     */
    CheAdapter<String> adapter;
    CheAdapter<String> adapterType;
    @BindView(R.id.flowTagType)
    FlowTagLayout flowTagType;
    /**
     * Product detail rows, set by GetCarDetailsTask on its background thread; only row 0 is read,
     * for name, prices and the favorite flag.
     */
    List<Map<String, String>> list;
    List<String> carNumList = new ArrayList<>();
    List<String> carTypeList = new ArrayList<>();

    @BindView(R.id.text_shoucang)
    TextView text_shoucang;
    @BindView(R.id.shoucang_img)
    ImageView shoucang_img;
    /**
     * The favorite result is 0 after removing and 1 after adding; it is read only after a
     * successful toggle, which sets it first, so the starting 6 is never shown.
     */
    int mark = 6;
    SelecteColorAdapter<String> adapterColor;
    @BindView(R.id.flowTagColor)
    FlowTagLayout flowTagColor;
    /**
     * The current choices for color, buy type and quantity, passed to the contract screen as
     * "color", "buytype" and "buynum".
     */
    String color;
    String buyType;
    String buyNum;
    List<String> txtColorList = new ArrayList<>();
    List<Map<String, String>> listColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_parameters);
        ButterKnife.bind(this);
        setTextView(R.id.titleTxt, "选择参数");

        // Both tasks send pid in their requests, so it must be read before they execute.
        pid = getIntent().getExtras().getString("pid");
        GetCarColorTask getCarColorTask = new GetCarColorTask();
        getCarColorTask.execute();
        GetCarDetailsTask task = new GetCarDetailsTask();
        task.execute();

        carTypeList.add("新车全款");
        carTypeList.add("新车贷款");
        adapterType = new CheAdapter<>(this);
        flowTagType.setTagCheckedMode(1);
        flowTagType.setAdapter(adapterType);
        adapterType.onlyAddAll(carTypeList);
        // The default "1" stands for the first tag until the user picks one; the listener stores
        // position + 1, so picking "新车贷款" at index 1 gives "2". If several positions come back,
        // the last one wins.
        buyType = "1";
        flowTagType.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                if (selectedList != null && selectedList.size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (int i : selectedList) {
                        sb.append(parent.getAdapter().getItem(i));
                        buyType = (i + 1) + "";
                    }
                }
            }
        });

        // Quantity tags run from "1" to "15", because the loop stops before 16.
        for (int i = 1; i < 16; i++) {
            carNumList.add(i + "");
        }
        adapter = new CheAdapter<>(this);
        flowTag.setTagCheckedMode(1);
        flowTag.setAdapter(adapter);
        adapter.onlyAddAll(carNumList);

        // The default quantity is "1"; the listener joins the texts of the selected tags, so
        // picking the tag at index 2 gives "3".
        buyNum = "1";
        flowTag.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                if (selectedList != null && selectedList.size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (int i : selectedList) {
                        sb.append(parent.getAdapter().getItem(i));
                    }
                    buyNum = sb.toString();
                }
            }
        });


        // initJsonData must run first because it sets mJsonObj; both must finish before setPicker,
        // which receives the filled lists.
        initJsonData();
        initJsonDatas();
        mOpv = new OptionsPickerView<String>(this, 0);
        mOpv.setTitle("选择城市");
        mOpv.setPicker(mListProvince, mListCity, mListArea, true);

        mOpv.setCyclic(false, false, false);
        mOpv.setSelectOptions(0, 0, 0);

        mOpv.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // The shown text is the province and city joined by two spaces; options3, the
                // area, is ignored. Only the city name is stored for the order.
                String tx = mListProvince.get(options1)
                        + "  " + mListCity.get(options1).get(option2);
                // index is set by onViewClicked just before the picker opens: 1 means the
                // buying-city row and 2 means the plate-city row.
                if (index == 1) {
                    setTextView(R.id.buyCar_city, tx);
                    buyCity = mListCity.get(options1).get(option2);
                }
                if (index == 2) {
                    setTextView(R.id.pai_city, tx);
                    cardCity = mListCity.get(options1).get(option2);
                }
            }
        });
    }

    /**
     * Posts ColorType "1" to CarSource/GetGuiseColor and returns "success" or the server message;
     * if anything throws, the preset failure text is returned instead.
     */
    class GetCarColorTask extends AsyncTask {
        @Override
        public String doInBackground(String[] params) {
            String result = "获取车身颜色失败";
            try {
                String url = "CarSource/GetGuiseColor";
                Map<String, String> map = new HashMap<>();
                map.put("ColorType", "1");
                String json = HttpUtil.doPost(ChooseParameterActivity.this, url, map);
                ActionResult ret = ToolUtil.parseResult(json);

                listColor = ret.getResultList();

                result = ret.isSuccess() ? "success" : ret.getMessage();
            } catch (Exception e) {
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            if (result.equals("success")) {
                // The first color becomes the default choice before the user touches a tag.
                color = listColor.get(0).get("F_ItemName");
                for (int i = 0; i < listColor.size(); i++) {
                    txtColorList.add(listColor.get(i).get("F_ItemName"));
                }
                adapterColor = new SelecteColorAdapter<>(ChooseParameterActivity.this);
                flowTagColor.setTagCheckedMode(1);
                flowTagColor.setAdapter(adapterColor);
                adapterColor.onlyAddAll(txtColorList);
                flowTagColor.setOnTagSelectListener(new OnTagSelectListener() {
                    @Override
                    public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                        if (selectedList != null && selectedList.size() > 0) {
                            StringBuilder sb = new StringBuilder();
                            for (int i : selectedList) {
                                sb.append(parent.getAdapter().getItem(i));
                            }
                            color = sb.toString();
                        }
                    }
                });
            } else {
                showTip(result);
            }
        }
    }

    /**
     * Which city row the shared picker fills: 1 for buying city, 2 for plate city.
     */
    private int index = 1;

    /**
     * On a press outside the focused EditText, focus is cleared; the event is still passed to
     * super, so normal touch handling goes on.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();

            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    v.clearFocus();
                }
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Back closes the city picker if it is open and otherwise finishes the screen, returning true;
     * every other key goes to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (mOpv.isShowing())
                mOpv.dismiss();
            else
                finish();
        } else
            handled = super.onKeyDown(keyCode, event);

        return handled;
    }

    /**
     * Three lists kept in step for the picker: province i owns mListCity[i], and mListArea[i][j]
     * holds the areas of city j in that province.
     */
    private ArrayList<String> mListProvince = new ArrayList<>();
    private ArrayList<ArrayList<String>> mListCity = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> mListArea = new ArrayList<>();

    private JSONObject mJsonObj;
    private String pid;
    String buyCity;
    String cardCity;
    private OptionsPickerView<String> mOpv;

    /**
     * Reads the whole asset into a buffer sized by available() and decodes it as UTF-8. On an IO
     * or JSON error the stack trace is printed and mJsonObj is left unset.
     */
    private void initJsonData() {//解析数据

        try {
            StringBuffer sb = new StringBuffer();
            InputStream is = getAssets().open("city.json");
            byte[] buffer = new byte[is.available()];
            is.read(buffer);

            sb.append(new String(buffer, "utf-8"));
            is.close();

            mJsonObj = new JSONObject(sb.toString());

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    private void initJsonDatas() {//初始化数据

        try {
            // Builds three parallel lists: entry i of mListCity and mListArea belongs to province
            // i, and mListArea[i][j] belongs to city j. The picker indexes them with the same
            // positions.
            JSONArray jsonArray = mJsonObj.getJSONArray("citylist");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonP = jsonArray.getJSONObject(i);
                String province = jsonP.getString("name");
                ArrayList<String> options2Items_01 = new ArrayList<>();
                ArrayList<ArrayList<String>> options3Items_01 = new ArrayList<>();

                JSONArray jsonCs = jsonP.getJSONArray("city");
                for (int j = 0; j < jsonCs.length(); j++) {
                    JSONObject jsonC = jsonCs.getJSONObject(j);
                    String city = jsonC.getString("name");
                    options2Items_01.add(city);

                    ArrayList<String> options3Items_01_01 = new ArrayList<>();
                    JSONArray jsonAs = jsonC.getJSONArray("area");
                    for (int k = 0; k < jsonAs.length(); k++) {
                        String area = jsonAs.getString(k);
                        options3Items_01_01.add(area);
                    }
                    options3Items_01.add(options3Items_01_01);
                }

                mListProvince.add(province);
                mListCity.add(options2Items_01);
                mListArea.add(options3Items_01);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The parsed tree is dropped once the lists are built, since nothing else reads it.
        mJsonObj = null;
    }

    @OnClick({R.id.toShouCang, R.id.buyCity, R.id.toShangpai, R.id.toZixunWenjia,
            R.id.toOrderPay})
    public void onViewClicked(View view) {
        // toShouCang toggles the favorite, buyCity and toShangpai open the shared picker for their
        // row, toZixunWenjia offers a call, and toOrderPay checks the choices and moves on.
        switch (view.getId()) {
            case R.id.toShouCang:
                ShouCangTask task = new ShouCangTask();
                task.execute();
                break;
            case R.id.buyCity:
                index = 1;
                mOpv.show();
                break;
            case R.id.toShangpai:
                index = 2;
                mOpv.show();
                break;
            case R.id.toZixunWenjia:
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                showDialog("客服电话", "400123-4567", "拨打", "取消", new onDialogClick() {
                    @Override
                    public void onClick() {
                        Intent intent = new Intent(Intent.ACTION_DIAL,
                                Uri.parse("tel:4001234567"));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
                break;
            case R.id.toOrderPay:
                // Checks run in order: buying-city text, then plate-city text, then product
                // details. The first one that fails shows its tip and stops the order.
                if (!StringUtil.stringNotNull(buyCarCity.getText().toString())) {
                    showTip("请选择购车城市");
                } else if (!StringUtil.stringNotNull(paiCity.getText().toString())) {
                    showTip("请选择上牌城市");
                } else if (list == null || list.isEmpty()) {
                    // 商品详情未取到（请求未结束或失败）时不能下单
                    showTip("获取商品详情失败");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("pid", pid);
                    bundle.putString("color", color);
                    bundle.putString("buytype", buyType);
                    bundle.putString("buynum", buyNum);
                    bundle.putString("buycity", buyCity);
                    bundle.putString("cardcity", cardCity);
                    // GetCarDetailsTask has filled list (checked above).
                    bundle.putString("name", list.get(0).get("Name"));
                    openActivity(PurchaseContractActivity.class, bundle);
                }
                break;
        }
    }

    /**
     * Posts pId to Products/GetProductDetails and parses the reply with parseResultForPage; the
     * detail rows go into list for onPostExecute and the order button.
     */
    class GetCarDetailsTask extends AsyncTask {
        @Override
        public String doInBackground(String[] params) {
            String url = "Products/GetProductDetails";
            Map<String, String> map = new HashMap<>();
            map.put("pId", pid);

            String json = HttpUtil.doPost(ChooseParameterActivity.this, url, map);
            ActionResult ret = ToolUtil.parseResultForPage(json);
            list = ret.getResultList();
            return ret.isSuccess() ? "success" : ret.getMessage();
        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            if (result.equals("success")) {
                setTextView(R.id.title, list.get(0).get("Name"));
                // Both prices are shown with the 万 unit appended to the server value.
                setTextView(R.id.price, list.get(0).get("ShopPrice") + "万");
                setTextView(R.id.cankao_price, "参考价: " + list.get(0).get("MarketPrice") + "万");
                // The favorite field is parsed as an int: 0 shows the empty star and "收藏", and any
                // other value shows the filled star and "已收藏".
                if (Integer.parseInt(list.get(0).get("favorite")) == 0) {
                    shoucang_img.setImageResource(R.drawable.xing);
                    text_shoucang.setText("收藏");
                } else {
                    shoucang_img.setImageResource(R.drawable.xing_shi);
                    text_shoucang.setText("已收藏");
                }

            } else {
                showTip(result);
            }
        }
    }

    /**
     * Posts pId to Products/GetCollect, which toggles the favorite; the success message tells
     * whether it was added or removed.
     */
    class ShouCangTask extends AsyncTask {
        @Override
        public String doInBackground(String[] params) {
            String url = "Products/GetCollect";
            Map<String, String> map = new HashMap<>();
            map.put("pId", pid);

            String json = HttpUtil.doPost(ChooseParameterActivity.this, url, map);

            ActionResult ret = ToolUtil.parseResult(json);

            String result = "";
            if (ret.isSuccess()) {
                result = "success";
                // The message "取消收藏成功" means the favorite was removed, giving mark 0; any other
                // success message counts as added, giving 1.
                if (ret.getMessage().equals("取消收藏成功")) {
                    mark = 0;
                } else {
                    mark = 1;
                }
            } else
                result = ret.getMessage();

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();

            if (result.equals("success")) {
                if (mark == 0) {
                    shoucang_img.setImageResource(R.drawable.xing);
                    text_shoucang.setText("收藏");
                    showTip("取消收藏成功");
                } else {
                    shoucang_img.setImageResource(R.drawable.xing_shi);
                    text_shoucang.setText("已收藏");
                    showTip("收藏成功");
                }
            } else
                showTip(result);
        }
    }
}

/*
 * Shows the shop's home screen, with an advert banner above a two-column grid of mall items and
 * shortcut buttons to other screens. onCreate sets up the grid and then starts two tasks that do
 * not read each other's data: GetPicTask posts mark "6" to "Products/Adverts" and feeds each row's
 * ShowImg value to the banner through GlideImageLoader, and GetDataTask requests the first page of
 * eight rows from "Malls/GetMallList" and puts them in a new ShoppingAdapter. Each task stores its
 * rows in an activity field that its onPostExecute then reads.
 */
package com.torterel.home.jinqiao.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.activity.main.adapter.ShoppingAdapter;
import com.torterel.home.jinqiao.activity.mine.MineMsgActivity;
import com.torterel.home.jinqiao.activity.mine.MineOrderActivity;
import com.torterel.home.jinqiao.activity.util.OnItemClickListener;
import com.torterel.home.jinqiao.activity.util.banner.Banner;
import com.torterel.home.jinqiao.activity.util.banner.GlideImageLoader;
import com.torterel.home.jinqiao.entity.ActionResult;
import com.torterel.home.jinqiao.task.AsyncTask;
import com.torterel.home.jinqiao.util.HttpUtil;
import com.torterel.home.jinqiao.util.ToolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 环达商城
 */

public class TorteRelShoppingActivity extends BaseActivity {


    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Advert rows written by GetPicTask; only each row's "ShowImg" value is used, as a banner
     * image source.
     */
    List<Map<String, String>> list_pic;

    /**
     * Starts empty and is replaced wholesale by GetDataTask, whose result reference goes straight
     * into the adapter.
     */
    List<Map<String, String>> list = new ArrayList<>();
    private ShoppingAdapter shoppingAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.torterel_shopping);
        ButterKnife.bind(this);
        setTextView(R.id.titleTxt, "环达之家商城");

        // A span count of 2 places two items per row, so a full page of eight rows fills four grid
        // lines.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);

        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(10);
        recyclerView.addItemDecoration(spacesItemDecoration);

        GetPicTask getPicTask = new GetPicTask();
        getPicTask.execute();

        GetDataTask getDataTask = new GetDataTask();
        getDataTask.execute();
    }

    class GetPicTask extends AsyncTask {
        @Override
        public String doInBackground(String... params) {

            Map<String, String> map = new HashMap<>();
            map.put("mark", "6");
            String url = "Products/Adverts";
            String response = HttpUtil.doPost(TorteRelShoppingActivity.this, url, map);
            ActionResult actionResult = ToolUtil.parseResultForPage(response);
            list_pic = actionResult.getResultList();
            // Success here means a non-null, non-empty list rather than isSuccess: zero rows shows
            // the server message as a tip, and one or more rows builds the banner.
            return list_pic != null && list_pic.size() > 0 ? "success" : actionResult.getMessage();
        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            if (result.equals("success")) {

                List<String> listPic = new ArrayList<>();
                for (int i = 0; i < list_pic.size(); i++) {
                    listPic.add(list_pic.get(i).get("ShowImg"));
                }

                // Images and loader are set on the banner before start is called, at the end of
                // the chain.
                banner.setImages(listPic)
                        .setImageLoader(new GlideImageLoader())
                        .start();
            } else {
                showTip(result);
            }
        }
    }

    class GetDataTask extends AsyncTask {
        @Override
        public String doInBackground(String... params) {

            String result;
            // Any exception during the request or parsing becomes the fixed parse-error text,
            // which onPostExecute shows as a tip instead of building the grid.
            try {
                Map<String, String> map = new HashMap<>();
                // Only page one of eight rows is requested; nothing in this activity asks for
                // later pages.
                map.put("page", "1");
                map.put("row", "8");
                String response = HttpUtil.doPost(TorteRelShoppingActivity.this, "Malls/GetMallList", map);
                ActionResult actionResult = ToolUtil.parseResultForPage(response);
                list = actionResult.getResultList();
                result = actionResult.isSuccess() ? "success" : actionResult.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                result = "解析json错误";
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            if (result.equals("success")) {
                shoppingAdapter = new ShoppingAdapter(list, TorteRelShoppingActivity.this);
                recyclerView.setAdapter(shoppingAdapter);
                shoppingAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int pos) {
                    }
                });
            } else {
                showTip(result);
            }
        }
    }


    /**
     * The all-goods and more buttons open the same screen with cateId "0", while orders and
     * messages open their screens through openActivity.
     */
    @OnClick({R.id.toAllShopping, R.id.toMyOrder, R.id.toMessage, R.id.toMore})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toAllShopping:
            case R.id.toMore:
                Intent intent = new Intent(this, QiPeiZhouBianActivity.class);
                intent.putExtra("cateId", "0");
                startActivity(intent);
                break;
            case R.id.toMyOrder:
                openActivity(MineOrderActivity.class);
                break;
            case R.id.toMessage:
                openActivity(MineMsgActivity.class);
                break;
        }
    }
}

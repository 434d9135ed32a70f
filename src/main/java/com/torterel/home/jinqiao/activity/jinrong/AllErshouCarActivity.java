/*
 * Shows a paged, pull-to-refresh list of used-car listings, with a search box in a list header.
 * MaterLoadMoreView is built over the same listView, adapter and dataList and is told to reload on
 * pull-to-refresh and on each search. getData fetches one page of ten rows, and the searching and
 * keyWord fields pick the endpoint. The adapter's getView fills each row by hand, deriving the
 * guide-price difference and arrow. Tapping a row opens the listing's detail screen.
 */
package com.torterel.home.jinqiao.activity.jinrong;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.activity.mine.ErshouCheyuanInfoActivity;
import com.torterel.home.jinqiao.entity.ActionResult;
import com.torterel.home.jinqiao.util.HttpUtil;
import com.torterel.home.jinqiao.util.StringUtil;
import com.torterel.home.jinqiao.util.ToolUtil;
import com.torterel.home.jinqiao.view.MaterLoadMoreView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllErshouCarActivity extends BaseActivity {
    SimpleAdapter adapter;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.materialRefreshLayout)
    MaterialRefreshLayout materialRefreshLayout;
    /**
     * Shared by the adapter and loadMoreView; getData clears it when page 1 is requested so a
     * reload does not append to old rows.
     */
    List<Map<String, String>> dataList = new ArrayList<>();
    private MaterLoadMoreView loadMoreView;
    private EditText et_search;
    private LinearLayout toSearch;
    private String keyWord = "";
    /**
     * Set to true on the first search and never reset, so every later reload, pull-to-refresh
     * included, keeps querying the search endpoint with the last keyword.
     */
    private boolean searching;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_ershou_car);
        ButterKnife.bind(this);
        setTextView(R.id.titleTxt, "二手车源");

        View viewH = LayoutInflater.from(this).inflate(R.layout.item_top_search, null);
        toSearch = (LinearLayout) viewH.findViewById(R.id.toSearch);
        et_search = (EditText) viewH.findViewById(R.id.et_search);
        // Added as a list header, so the search box scrolls with the rows rather than staying
        // fixed.
        listView.addHeaderView(viewH);

        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout material) {
                // Pull-to-refresh just restarts loading through loadMoreView.
                loadMoreView.reload();
            }
        });

        // The from/to arrays map no fields, so all row content is set manually in getView.
        adapter = new SimpleAdapter(this, dataList, R.layout.item_ershouche2, new String[]{""}, new int[]{}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                final ImageView image = (ImageView) view.findViewById(R.id.image);
                final ImageView videoImg = (ImageView) view.findViewById(R.id.videoImg);
                final ImageView zhidaojiaImgEr = (ImageView) view.findViewById(R.id.zhidaojiaImgEr);
                TextView zhidaojiaXiaEr = (TextView) view.findViewById(R.id.zhidaojiaXiaEr);
                // Final so the click listener below reads this row's map.
                final Map<String, String> map = dataList.get(position);
                // Bad numbers in VideoNum, GuidePrice or Price, or a short CreateTime, throw here;
                // the row keeps whatever was already set and a server-error tip is shown.
                try {
                    if (StringUtil.stringNotNull(map.get("VideoNum"))) {
                        // A positive video count shows the video badge.
                        if (Integer.parseInt(map.get("VideoNum")) > 0) {
                            videoImg.setVisibility(View.VISIBLE);
                        } else {
                            videoImg.setVisibility(View.GONE);
                        }
                    }

                    setTextView(R.id.tetx_name, map.get("CarInfor"), view);
                    setTextView(R.id.infoEr, map.get("Guise") + "|过户 " + map.get("TransferNum") + " 次", view);
                    setTextView(R.id.companyNameEr, "里程 " + map.get("kilometers") + " 万公里", view);
                    setTextView(R.id.price, "¥" + map.get("Price") + "万", view);

                    if (StringUtil.stringNotNull(map.get("GuidePrice")) && StringUtil.stringNotNull(map.get("Price"))) {
                        // The sign of xia picks the arrow and its absolute value is shown. For
                        // example, an xia of -2.5 gives the shang image and "2.5万", while 3.0
                        // gives the xia image and "3.0万".
                        float xia = subtract(Float.parseFloat(map.get("GuidePrice")), Float.parseFloat(map.get("Price")));
                        if (Float.parseFloat(map.get("GuidePrice")) > 0) {
                            if (Double.parseDouble(map.get("Price")) > 0) {
                                zhidaojiaImgEr.setVisibility(View.VISIBLE);
                                zhidaojiaXiaEr.setVisibility(View.VISIBLE);
                                if(xia<0){
                                    setTextView(R.id.zhidaojiaEr, "指导价" + map.get("GuidePrice") + "万/", view);
                                    zhidaojiaImgEr.setImageResource(R.drawable.shang);
                                    setTextView(R.id.zhidaojiaXiaEr,Math.abs(xia)+ "万" , view);
                                }else {
                                    setTextView(R.id.zhidaojiaEr, "指导价" + map.get("GuidePrice") + "万/", view);
                                    zhidaojiaImgEr.setImageResource(R.drawable.xia);
                                    setTextView(R.id.zhidaojiaXiaEr,Math.abs(xia)+ "万" , view);
                                }
                            } else {
                                // With a non-positive price, only the guide price is shown,
                                // without the trailing slash, and the arrow and difference are
                                // hidden.
                                setTextView(R.id.zhidaojiaEr, "指导价" + map.get("GuidePrice") + "万", view);
                                zhidaojiaImgEr.setVisibility(View.GONE);
                                zhidaojiaXiaEr.setVisibility(View.GONE);
                            }
                        } else {
                            // A guide price of zero or less falls back to the same zero
                            // placeholder used when either value is missing.
                            zhidaojiaImgEr.setVisibility(View.VISIBLE);
                            zhidaojiaXiaEr.setVisibility(View.VISIBLE);
                            setTextView(R.id.zhidaojiaEr, "指导价0万/", view);
                            zhidaojiaImgEr.setImageResource(R.drawable.xia);
                            setTextView(R.id.zhidaojiaXiaEr, "0万", view);
                        }
                    } else {
                        zhidaojiaImgEr.setVisibility(View.VISIBLE);
                        zhidaojiaXiaEr.setVisibility(View.VISIBLE);
                        setTextView(R.id.zhidaojiaEr, "指导价0万/", view);
                        zhidaojiaImgEr.setImageResource(R.drawable.xia);
                        setTextView(R.id.zhidaojiaXiaEr, "0万", view);
                    }


                    if (StringUtil.stringNotNull(map.get("CreateTime"))) {
                        // Keeps characters 5 to 9, which is the MM-dd part of a yyyy-MM-dd...
                        // timestamp; a shorter string throws into the catch above.
                        setTextView(R.id.timeEr, map.get("CreateTime").substring(5, 10), view);
                    }

                    glide(AllErshouCarActivity.this, map.get("ImgUrl"), image, R.drawable.che);
                } catch (Exception e) {
                    e.printStackTrace();
                    showTip("服务器错误");
                }


                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(AllErshouCarActivity.this, ErshouCheyuanInfoActivity.class);
                        // The detail screen gets the listing ID and its owner's MemberId.
                        intent.putExtra("ID", map.get("ID"));
                        intent.putExtra("MemberId", map.get("MemberId"));
                        startActivity(intent);
                    }
                });
                return view;
            }
        };
        loadMoreView = new MaterLoadMoreView(this, listView, adapter, dataList);
        loadMoreView.init(materialRefreshLayout);

        toSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.stringNotNull(et_search.getText().toString().trim())) {
                    hintKeyboard();
                    // The keyword is stored before reload so the next getData call sends it.
                    keyWord = et_search.getText().toString().trim();
                    searching = true;
                    // Reloading starts from page 1, which clears the current rows.
                    loadMoreView.reload();
                } else {
                    showTip("请输入搜索关键字");
                }
            }
        });
    }

    @Override
    public List getData(int pageIndex) {
        List<Map<String, String>> list;
        try {
            ActionResult result;
            Map<String, String> map = new HashMap<>();
            // Pages are numbered from 1, because page 1 is treated as a fresh load.
            map.put("page", "" + pageIndex);
            map.put("row", "10");
            if (searching) {
                map.put("keyword", keyWord);
                // Search posts mark "2" with the keyword to the car-source endpoint, while the
                // default list posts mark "1" to the good-used-car endpoint.
                map.put("mark", "2");
                String json = HttpUtil.doPost(this, "CarSource/GetSourceCar", map);
                result = ToolUtil.parseResultForPage(json);
            } else {
                map.put("mark", "1");
                String json = HttpUtil.doPost(this, "UsedCars/GoodUsedCar", map);
                result = ToolUtil.parseResultForPage(json);
            }
            if (pageIndex == 1) {
                // 在主线程清空并通知列表，getData 在后台线程运行
                ToolUtil.clearOnMainThread(dataList, adapter);
                // The total count is taken only from the first page's response, so loadMoreView
                // keeps that count while later pages load.
                loadMoreView.setDataCount(result.getTotal());
            }
            list = result.getResultList();
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure an empty page is returned instead of an exception, so nothing is
            // appended.
            list = new ArrayList<>();
        }
        return list;
    }

    @Override
    protected void onDestroy() {
        // The keyboard is hidden before teardown so it does not stay open after the screen is
        // gone.
        hintKeyboard();
        super.onDestroy();
    }
}

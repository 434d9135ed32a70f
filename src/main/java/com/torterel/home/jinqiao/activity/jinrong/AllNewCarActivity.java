/*
 * Shows a paged, pull-to-refresh list of new-car listings, with a keyword search box in a list
 * header. onCreate builds three things: the header, a SimpleAdapter whose getView fills every row
 * by hand from a string map, and a MaterLoadMoreView that is given the list view, the adapter and
 * the shared dataList. getData posts a page number and a page size to one of two endpoints, chosen
 * by the searching flag, and returns the parsed rows. On page 1 it also clears dataList and passes
 * the total to loadMoreView. The search button and pull-to-refresh both go through
 * loadMoreView.reload, so keyWord and searching have to be set before reload is called.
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
import com.torterel.home.jinqiao.activity.mine.CheyuanInfoActivity;
import com.torterel.home.jinqiao.entity.ActionResult;
import com.torterel.home.jinqiao.util.HttpUtil;
import com.torterel.home.jinqiao.util.StringUtil;
import com.torterel.home.jinqiao.util.ToolUtil;
import com.torterel.home.jinqiao.view.MaterLoadMoreView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllNewCarActivity extends BaseActivity{
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.materialRefreshLayout)
    MaterialRefreshLayout materialRefreshLayout;

    private LinearLayout toSearch;
    private EditText et_search;
    /**
     * Shared by the adapter and loadMoreView. It holds one string map per row, keyed by server
     * field names such as Price, GuidePrice and CreateTime.
     */
    List<Map<String, String>> dataList = new ArrayList<>();
    /**
     * Read only when searching is true; it holds the trimmed text from the search box.
     */
    private String keyWord = "";
    SimpleAdapter adapter;
    private MaterLoadMoreView loadMoreView;
    /**
     * Set by the search button; from then on getData pages through the search endpoint with keyWord.
     */
    private boolean searching;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_new_car);
        ButterKnife.bind(this);
        setTextView(R.id.titleTxt,"新车车源");

        View viewH = LayoutInflater.from(this).inflate(R.layout.item_top_search,null) ;
        toSearch = (LinearLayout) viewH.findViewById(R.id.toSearch) ;
        et_search = (EditText) viewH.findViewById(R.id.et_search);
        // The search header is the ListView's first item, so ListView positions run one ahead of
        // adapter positions. Rows use their own click listeners, so this offset never reaches the
        // dataList lookups.
        listView.addHeaderView(viewH);

        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout material) {
                // Pull-to-refresh reloads whichever mode is active, so after a search it refreshes
                // the search results, not the full list.
                loadMoreView.reload();
            }
        });

        // SimpleAdapter binds only the views named in its to array, which is empty here, so
        // getView sets every field itself from dataList.
        adapter = new SimpleAdapter(this,dataList,R.layout.item_newcar_fabu,new String[]{""},new int[]{}){
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ImageView image = (ImageView) view.findViewById(R.id.image);
                ImageView videoImg = (ImageView) view.findViewById(R.id.videoImg);
                ImageView zhidaojiaImg = (ImageView) view.findViewById(R.id.zhidaojiaImg);
                TextView zhidaojiaXia = (TextView) view.findViewById(R.id.zhidaojiaXia);
                // The row map is read from dataList by adapter position and captured as final for
                // the click listener below.
                final Map<String, String> map = dataList.get(position);
                try{
                    // A numeric videoNum above 0 shows the video icon, and 0 or less hides it. A
                    // non-numeric value throws NumberFormatException into the catch, which skips
                    // the rest of the text fields.
                    if (StringUtil.stringNotNull(map.get("videoNum"))) {
                        if (Integer.parseInt(map.get("videoNum")) > 0) {
                            videoImg.setVisibility(View.VISIBLE);
                        } else {
                            videoImg.setVisibility(View.GONE);
                        }
                    }
                    setTextView(R.id.tetx_name,map.get("CarInfor"),view);
                    setTextView(R.id.info,map.get("Guise")+"|"+map.get("CarSource")+"|售 "+map.get("SalesTerritory"),view);
                    setTextView(R.id.companyName,map.get("CompanyName"),view);
                    // Price is parsed with no null check, so a missing Price throws into the
                    // catch. Price "0" shows a fixed text instead of an amount, while "18.5" shows
                    // ¥18.5万.
                    if (Double.parseDouble(map.get("Price"))>0) {
                        setTextView(R.id.text_price, "¥" + map.get("Price") + "万", view);
                    } else {
                        setTextView(R.id.text_price, "价格面议", view);
                    }
                    if (StringUtil.stringNotNull( map.get("GuidePrice")) && StringUtil.stringNotNull(map.get("Price"))) {
                        // subtract is given guide price then price; a negative result gets the up
                        // arrow and a non-negative one the down arrow, and both show the absolute
                        // value.
                        float xiaPrice = subtract(Float.parseFloat(map.get("GuidePrice")), Float.parseFloat(map.get("Price")));
                        // With a guide price above 0, the arrow and the difference appear only if
                        // the price is also above 0. For GuidePrice "20" and Price "0", the row
                        // shows the guide price without the trailing slash and hides both views.
                        if (Float.parseFloat(map.get("GuidePrice"))>0) {
                            if (Double.parseDouble(map.get("Price")) > 0) {
                                zhidaojiaImg.setVisibility(View.VISIBLE);
                                zhidaojiaXia.setVisibility(View.VISIBLE);

                                if (xiaPrice < 0) {
                                    setTextView(R.id.zhidaojia, "指导价" + map.get("GuidePrice") + "万/", view);
                                    zhidaojiaImg.setImageResource(R.drawable.shang);
                                    setTextView( R.id.zhidaojiaXia, Math.abs(xiaPrice) + "万", view);
                                } else {
                                    setTextView(R.id.zhidaojia, "指导价" + map.get("GuidePrice") + "万/", view);
                                    zhidaojiaImg.setImageResource(R.drawable.xia);
                                    setTextView( R.id.zhidaojiaXia, Math.abs(xiaPrice) + "万", view);
                                }

                            } else {
                                setTextView(R.id.zhidaojia, "指导价" + map.get("GuidePrice") + "万", view);
                                zhidaojiaImg.setVisibility(View.GONE);
                                zhidaojiaXia.setVisibility(View.GONE);
                            }
                        } else {
                            // A guide price of 0 or less, such as "0", shows zero with the down
                            // arrow instead of a difference.
                            zhidaojiaImg.setVisibility(View.VISIBLE);
                            zhidaojiaXia.setVisibility(View.VISIBLE);
                            setTextView(R.id.zhidaojia, "指导价0万/", view);
                            zhidaojiaImg.setImageResource(R.drawable.xia);
                            setTextView( R.id.zhidaojiaXia, "0万", view);
                        }
                    } else {
                        // Reached when GuidePrice or Price is empty; it shows the same zero
                        // display as a non-positive guide price.
                        zhidaojiaImg.setVisibility(View.VISIBLE);
                        zhidaojiaXia.setVisibility(View.VISIBLE);
                        setTextView(R.id.zhidaojia, "指导价0万/", view);
                        zhidaojiaImg.setImageResource(R.drawable.xia);
                        setTextView( R.id.zhidaojiaXia, "0万", view);
                    }
                    if(StringUtil.stringNotNull(map.get("CreateTime"))) {
                        // Month and day, characters 5 to 9 of CreateTime; a value shorter than 10
                        // characters throws into the catch.
                        setTextView(R.id.time, map.get("CreateTime").substring(5, 10), view);
                    }
                }catch (Exception e){
                    // A parse failure shows the tip once for each row drawn. The row's later views
                    // keep whatever they held when the exception hit.
                    showTip("服务器错误");
                    e.printStackTrace();
                }
                // Image loading and the click listener come after the try, so they are set even
                // when a field failed to parse.
                glide(AllNewCarActivity.this,map.get("ImgUrl"),image,R.drawable.che);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the detail screen with the row's ID and MemberId as string extras.
                        Intent intent = new Intent(AllNewCarActivity.this,CheyuanInfoActivity.class);
                        intent.putExtra("ID",map.get("ID"));
                        intent.putExtra("MemberId",map.get("MemberId"));
                        startActivity(intent);
                    }
                });
                return view;
            }
        };
        loadMoreView = new MaterLoadMoreView(this,listView,adapter,dataList);
        loadMoreView.init(materialRefreshLayout);

        toSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or all-blank keyword shows a tip and leaves keyWord, searching and the
                // list unchanged.
                if(StringUtil.stringNotNull(et_search.getText().toString().trim())) {
                    hintKeyboard();
                    keyWord = et_search.getText().toString().trim();
                    searching = true;
                    // reload restarts from page 1, and getData then uses searching to call the
                    // search endpoint.
                    loadMoreView.reload();
                }else{
                    showTip("请输入搜索关键字");
                }
            }
        });
    }
    @Override
    public List getData(int pageIndex) {
        List listData;
        try {

            Map<String, String> postData = new HashMap<>();
            // Both endpoints get the same mark, page number and page size of 10; only the search
            // call adds keyword.
            postData.put("mark", "1");
            postData.put("page", pageIndex + "");
            postData.put("row", "10");
            String result;
            ActionResult actionResult;
            if (searching){
                postData.put("keyword", keyWord);
                result = HttpUtil.doPost(this, "CarSource/GetSourceCar", postData);
                actionResult = ToolUtil.parseResultForPage(result);
            }else{
                result = HttpUtil.doPost(this, "CarSource/GetSourceListAll", postData);
                actionResult = ToolUtil.parseResultForPage(result);
            }
            // Only the first page clears dataList and resets the total. Later pages leave dataList
            // alone and just return their rows.
            if (pageIndex == 1) {
                // 在主线程清空并通知列表，getData 在后台线程运行
                ToolUtil.clearOnMainThread(dataList, adapter);
                loadMoreView.setDataCount(actionResult.getTotal());
            }
            listData = actionResult.getResultList();
        } catch (Exception e) {
            e.printStackTrace();
            // A failure returns an empty list. If the request itself failed on page 1, the old
            // rows stay, because the clear was never reached.
            listData = new ArrayList();
        }
        return listData;
    }
    @Override
    protected void onDestroy() {
        hintKeyboard();
        super.onDestroy();
    }
}

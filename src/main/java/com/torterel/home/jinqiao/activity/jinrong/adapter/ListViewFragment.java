/*
 * Shows a paged list of car-source listings from the CarSource/GetSourceListAll endpoint, ten rows
 * per page, with pull-to-refresh and load-more run through a MaterLoadMoreView helper.
 * onCreateView binds the views, and onViewCreated then builds a SimpleAdapter over dataList and
 * hands the list view, adapter and dataList to the helper. getData is the IPullLoadMethod callback
 * for one page number. It posts the request, clears dataList and sets the total count on page 1,
 * and tells the Handler whether to show the content layout or the no-data layout. Each row is
 * filled by hand from its map and opens a detail screen on click, or the login screen when no one
 * is logged in.
 */
package com.torterel.home.jinqiao.activity.jinrong.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.IPullLoadMethod;
import com.torterel.home.jinqiao.activity.mine.CheyuanInfoActivity;
import com.torterel.home.jinqiao.activity.user.LoginActivity;
import com.torterel.home.jinqiao.entity.ActionResult;
import com.torterel.home.jinqiao.util.HeaderViewPagerFragment;
import com.torterel.home.jinqiao.util.HttpUtil;
import com.torterel.home.jinqiao.util.StringUtil;
import com.torterel.home.jinqiao.util.SysConstant;
import com.torterel.home.jinqiao.util.ToolUtil;
import com.torterel.home.jinqiao.view.MaterLoadMoreView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The ButterKnife fields are null until onCreateView binds them, and null again once onDestroyView
 * unbinds them.
 */
public class ListViewFragment extends HeaderViewPagerFragment implements IPullLoadMethod {
    @BindView(R.id.listView)
    ListView listView;
    Unbinder unbinder;
    @BindView(R.id.materialRefreshLayout)
    MaterialRefreshLayout materialRefreshLayout;
    /**
     * Holds one String map per listing. The same list object is passed to the adapter and the
     * helper, cleared on page 1 by getData, and read by position in getView.
     */
    List<Map<String, String>> dataList = new ArrayList<>();
    SimpleAdapter adapter;
    @BindView(R.id.contentNoData1)
    LinearLayout contentNoData1;
    @BindView(R.id.content1)
    LinearLayout content1;
    /**
     * Static, so it holds the helper of whichever instance last ran onViewCreated, and the refresh
     * listener of every instance uses that one.
     */
    public static MaterLoadMoreView loadMoreView;//加载的帮助类

    /**
     * Plain constructor call with no arguments bundle; the fragment needs no input to load its
     * list.
     */
    public static ListViewFragment newInstance() {
        return new ListViewFragment();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_listview;
    }

    /**
     * Runs after onCreateView, so the bound views are already set here. The refresh listener only
     * reads loadMoreView when a refresh fires, after the assignment at the end of this method.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout material) {
                // Pull-to-refresh restarts loading through the helper instead of calling getData
                // directly.
                loadMoreView.reload();
            }
        });
        // The "to" array is empty, so SimpleAdapter binds no fields and only inflates or reuses
        // the item_newcar_fabu row. Every value is set by hand in getView.
        adapter = new SimpleAdapter(getActivity(), dataList, R.layout.item_newcar_fabu, new String[]{""}, new int[]{}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final View view = super.getView(position, convertView, parent);
                ImageView image = (ImageView) view.findViewById(R.id.image);
                ImageView videoImg = (ImageView) view.findViewById(R.id.videoImg);
                final ImageView zhidaojiaImg = (ImageView) view.findViewById(R.id.zhidaojiaImg);
                final TextView zhidaojiaXia = (TextView) view.findViewById(R.id.zhidaojiaXia);
                // Captured as final so the click listener below opens the listing for this
                // position.
                final Map<String, String> map = dataList.get(position);
                try {
                    // When videoNum is missing, the visibility is left untouched, so a reused row
                    // keeps its previous video icon state.
                    if (StringUtil.stringNotNull(map.get("videoNum"))) {
                        if (Integer.parseInt(map.get("videoNum")) >0) {
                            videoImg.setVisibility(View.VISIBLE);
                        }else{
                            videoImg.setVisibility(View.GONE);
                        }
                    }
                    setTextView(R.id.tetx_name, map.get("CarInfor"), view);
                    setTextView(R.id.info, map.get("Guise") + "|" + map.get("CarSource") + "|售 " + map.get("SalesTerritory"), view);
                    setTextView(R.id.companyName, map.get("CompanyName"), view);
                    // A null or non-numeric Price throws here. The catch then shows the tip, and
                    // every field set after this point keeps whatever the reused row held.
                    if (Double.parseDouble(map.get("Price"))>0) {
                        setTextView(R.id.text_price, "¥" + map.get("Price") + "万", view);
                    }else{
                        setTextView(R.id.text_price, "价格面议", view);
                    }
                    // Both prices present with GuidePrice above 0 leads to a comparison.
                    // GuidePrice at 0 or below, or either value missing, shows a fixed 0万 guide
                    // price with the down arrow.
                    if (StringUtil.stringNotNull(map.get("GuidePrice")) && StringUtil.stringNotNull(map.get("Price"))) {
                        // subtract of guide price and price; a negative result shows the up arrow,
                        // zero or positive the down arrow, and the shown gap is its absolute
                        // value.
                        float xiaPrice = subtract(Float.parseFloat(map.get("GuidePrice")), Float.parseFloat(map.get("Price")));
                        String guidePrice = map.get("GuidePrice");
                        if (Float.parseFloat(guidePrice) > 0) {
                            // With a positive guide price but a Price of 0 or less, shown as 价格面议
                            // above, only the guide price appears, without the trailing slash, and
                            // the arrow and gap are hidden.
                            if (Double.parseDouble(map.get("Price"))>0) {
                                zhidaojiaImg.setVisibility(View.VISIBLE);
                                zhidaojiaXia.setVisibility(View.VISIBLE);
                                // If subtract returns -1.5, the row shows the shang drawable and
                                // 1.5万. A result of 0 shows xia and 0.0万, because the float is
                                // printed as it is.
                                if (xiaPrice < 0) {
                                    setTextView(R.id.zhidaojia, "指导价" + map.get("GuidePrice") + "万/", view);
                                    zhidaojiaImg.setImageResource(R.drawable.shang);
                                    setTextView(R.id.zhidaojiaXia, Math.abs(xiaPrice) + "万", view);
                                } else {
                                    setTextView(R.id.zhidaojia, "指导价" + map.get("GuidePrice") + "万/", view);
                                    zhidaojiaImg.setImageResource(R.drawable.xia);
                                    setTextView(R.id.zhidaojiaXia, Math.abs(xiaPrice) + "万", view);
                                }
                            }else{
                                setTextView(R.id.zhidaojia, "指导价" + map.get("GuidePrice") + "万", view);
                                zhidaojiaImg.setVisibility(View.GONE);
                                zhidaojiaXia.setVisibility(View.GONE);
                            }
                        } else {
                            zhidaojiaImg.setVisibility(View.VISIBLE);
                            zhidaojiaXia.setVisibility(View.VISIBLE);
                            setTextView(R.id.zhidaojia, "指导价" + "0万/", view);
                            zhidaojiaImg.setImageResource(R.drawable.xia);
                            setTextView(R.id.zhidaojiaXia, "0万", view);
                        }
                    } else {
                        zhidaojiaImg.setVisibility(View.VISIBLE);
                        zhidaojiaXia.setVisibility(View.VISIBLE);
                        setTextView(R.id.zhidaojia, "指导价" + "0万/", view);
                        zhidaojiaImg.setImageResource(R.drawable.xia);
                        setTextView(R.id.zhidaojiaXia, "0万", view);
                    }
                    if (StringUtil.stringNotNull(map.get("CreateTime"))) {
                        // Keeps the month and day, characters 5 to 9 of CreateTime; a string shorter than 10
                        // characters throws and jumps to the catch.
                        setTextView(R.id.time, map.get("CreateTime").substring(5, 10), view);
                    }
                    // Runs last in the try, so any exception above also skips loading the image.
                    glide(getActivity(), map.get("ImgUrl"), image,R.drawable.logo);
                } catch (Exception e) {
                    showTip("服务器错误");
                    e.printStackTrace();
                }

                // A new listener is set on every getView call, replacing the one a reused view had
                // from an earlier position.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the static login flag at click time, so a login made after the row
                        // was drawn is honoured.
                        if (SysConstant.isLogin){
                            Intent intent = new Intent(getActivity(), CheyuanInfoActivity.class);
                            intent.putExtra("ID", map.get("ID"));
                            intent.putExtra("MemberId", map.get("MemberId"));
                            startActivity(intent);
                        }else{
                            openActivity(LoginActivity.class);
                        }

                    }
                });
                return view;
            }
        };
        loadMoreView = new MaterLoadMoreView(this, listView, adapter, dataList);
        loadMoreView.init(materialRefreshLayout);

    }




    /**
     * Built with the no-argument Handler, so it runs on the looper of the thread that constructs
     * the fragment. getData uses it to change visibility from its thread. Message 0 shows the
     * content, and 1 shows the no-data view.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    content1.setVisibility(View.VISIBLE);
                    contentNoData1.setVisibility(View.GONE);
                    break;
                case 1:
                    content1.setVisibility(View.GONE);
                    contentNoData1.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public List getData(int currentPage) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("page", currentPage + "");
            // Fixed page size of ten rows per request.
            map.put("row", "10");
            String json = HttpUtil.doPost(getActivity(), "CarSource/GetSourceListAll", map);
            ActionResult result = ToolUtil.parseResultForPage(json);
            if (currentPage == 1) {
                // 在主线程清空并通知列表，getData 在后台线程运行
                ToolUtil.clearOnMainThread(dataList, adapter);
                //设置分页控件的一些基本参数
                loadMoreView.setDataCount(result.getTotal());
            }
           List list = result.getResultList();
            // Only an empty first page shows the no-data view; a later page adds to earlier data.
            if (currentPage > 1 || list != null && list.size() > 0) {
                handler.sendEmptyMessage(0);
            } else {
                handler.sendEmptyMessage(1);
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList();
        }
    }



    /**
     * Required by IPullLoadMethod; it does nothing in this fragment.
     */
    @Override
    public void notifyDataSet() {

    }

    /**
     * The list view is the scrollable child reported to the header-pager base class.
     */
    @Override
    public View getScrollableView() {
        return listView;
    }

    /**
     * The binding happens here, on the root view from the base class, because onViewCreated uses
     * the bound fields next.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }


    /**
     * Unbinding sets the bound fields to null. Clearing queued messages stops handleMessage from
     * later touching content1 or contentNoData1.
     */
    @Override
    public void onDestroyView() {
        unbinder.unbind();
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }
}

/*
 * Shows a paged list of used-car listings from the UsedCars/GoodUsedCar endpoint, with
 * pull-to-refresh and load-more run by a MaterLoadMoreView helper. onCreateView binds the views,
 * and onViewCreated builds a SimpleAdapter over dataList and passes the list view, adapter and
 * data to the helper. getData fetches one page by number, resets the list and total count on page
 * 1, and uses the server total to pick between the content and no-data layouts through the
 * Handler. Rows show model, transfer count, mileage, price and a guide-price comparison, and a
 * click opens the used-car detail screen or the login screen.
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
import com.torterel.home.jinqiao.activity.mine.ErshouCheyuanInfoActivity;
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
 * The bound fields are valid only between onCreateView and onDestroyView; the ButterKnife binding
 * sets and clears them.
 */
public class RecyclerViewFragment extends HeaderViewPagerFragment implements IPullLoadMethod {
    @BindView(R.id.listView)
    ListView listView;
    Unbinder unbinder;
    @BindView(R.id.materialRefreshLayouts)
    MaterialRefreshLayout materialRefreshLayout;
    /**
     * The shared row data: the adapter and the helper hold this same list, getData clears it on
     * page 1, and getView reads it by position.
     */
    List<Map<String, String>> dataList = new ArrayList<>();
    SimpleAdapter adapter;
    @BindView(R.id.contentNoData2)
    LinearLayout contentNoData2;
    @BindView(R.id.content)
    LinearLayout content;
    /**
     * Static, so only the helper from the most recently created view is reachable, and every
     * instance's refresh listener calls that one.
     */
    public  static MaterLoadMoreView loadMoreView;//加载的帮助类

    /**
     * No arguments are passed; everything the fragment shows comes from getData.
     */
    public static RecyclerViewFragment newInstance() {
        return new RecyclerViewFragment();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_recyclerview;
    }

    /**
     * Bound fields are already set, because onCreateView ran first. loadMoreView is read only
     * inside the listener, so assigning it at the end of this method is early enough.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout material) {
                // A refresh goes back through the helper, which owns paging, instead of fetching
                // here.
                loadMoreView.reload();
            }
        });
        // With an empty "to" array, SimpleAdapter binds nothing and only supplies the
        // item_ershouche2 row view. getView fills in each field itself.
        adapter = new SimpleAdapter(getActivity(), dataList, R.layout.item_ershouche2, new String[]{""}, new int[]{
        }) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final View view = super.getView(position, convertView, parent);
                ImageView image = (ImageView) view.findViewById(R.id.image);
                ImageView videoImg = (ImageView) view.findViewById(R.id.videoImg);
                final ImageView zhidaojiaImgEr = (ImageView) view.findViewById(R.id.zhidaojiaImgEr);
                final TextView zhidaojiaXiaEr = (TextView) view.findViewById(R.id.zhidaojiaXiaEr);
                // Final so the click listener keeps this row's ID and MemberId.
                final Map<String, String> map = dataList.get(position);
                try {
                    // This file reads the key as VideoNum. If it is absent, the icon keeps the
                    // visibility of the reused row.
                    if (StringUtil.stringNotNull(map.get("VideoNum"))) {
                        if (Integer.parseInt(map.get("VideoNum")) >0) {
                            videoImg.setVisibility(View.VISIBLE);
                        }else{
                            videoImg.setVisibility(View.GONE);
                        }
                    }
                    setTextView(R.id.tetx_name, map.get("CarInfor"), view);
                    setTextView(R.id.infoEr, map.get("Guise") + "|过户 " + map.get("TransferNum") + " 次", view);
                    setTextView(R.id.companyNameEr, "里程 " + map.get("kilometers") + " 万公里", view);
                    // Price is printed as received, with no zero check here. The guide-price block
                    // below is where a price of 0 or less changes the display.
                    setTextView(R.id.price, "¥" + map.get("Price") + "万", view);
                    // The comparison needs both prices, with GuidePrice above 0. Otherwise a fixed
                    // 0万 guide price with the down arrow is shown.
                    if (StringUtil.stringNotNull(map.get("GuidePrice")) && StringUtil.stringNotNull(map.get("Price"))) {
                        // Negative subtract result gives the up arrow, otherwise the down arrow,
                        // with the absolute gap as text; unparsable prices throw into the catch.
                        float xiaPrice = subtract(Float.parseFloat(map.get("GuidePrice")), Float.parseFloat(map.get("Price")));
                        String guidePrice = map.get("GuidePrice");
                        if (Float.parseFloat(guidePrice) > 0) {
                            // A positive guide price with a Price of 0 or less shows only the
                            // guide price, without the slash, and hides the arrow and gap.
                            if (Double.parseDouble(map.get("Price"))>0) {
                            zhidaojiaImgEr.setVisibility(View.VISIBLE);
                            zhidaojiaXiaEr.setVisibility(View.VISIBLE);
                            // For example, a subtract result of -2.0 shows shang and 2.0万, and a
                            // result of 3.0 shows xia and 3.0万.
                            if (xiaPrice < 0) {
                                setTextView(R.id.zhidaojiaEr, "指导价" + map.get("GuidePrice") + "万/", view);
                                zhidaojiaImgEr.setImageResource(R.drawable.shang);
                                setTextView(R.id.zhidaojiaXiaEr, Math.abs(xiaPrice) + "万", view);
                            } else {
                                setTextView(R.id.zhidaojiaEr, "指导价" + map.get("GuidePrice") + "万/", view);
                                zhidaojiaImgEr.setImageResource(R.drawable.xia);
                                setTextView(R.id.zhidaojiaXiaEr, Math.abs(xiaPrice) + "万", view);
                            }
                            }else{
                                setTextView(R.id.zhidaojiaEr, "指导价" + map.get("GuidePrice") + "万", view);
                                zhidaojiaImgEr.setVisibility(View.GONE);
                                zhidaojiaXiaEr.setVisibility(View.GONE);
                            }
                        } else {
                            zhidaojiaImgEr.setVisibility(View.VISIBLE);
                            zhidaojiaXiaEr.setVisibility(View.VISIBLE);
                            setTextView(R.id.zhidaojiaEr, "指导价" + "0万/", view);
                            zhidaojiaImgEr.setImageResource(R.drawable.xia);
                            setTextView(R.id.zhidaojiaXiaEr, "0万", view);
                        }
                    } else {
                        zhidaojiaImgEr.setVisibility(View.VISIBLE);
                        zhidaojiaXiaEr.setVisibility(View.VISIBLE);
                        setTextView(R.id.zhidaojiaEr, "指导价" + "0万/", view);
                        zhidaojiaImgEr.setImageResource(R.drawable.xia);
                        setTextView(R.id.zhidaojiaXiaEr, "0万", view);
                    }
                    if (StringUtil.stringNotNull(map.get("CreateTime"))) {
                        // Month and day, characters 5 to 9 of CreateTime; a shorter string throws and leaves the
                        // image unloaded.
                        setTextView(R.id.timeEr, map.get("CreateTime").substring(5, 10), view);
                    }
                    // Image loading comes last, with the che drawable passed as the fallback. Any
                    // earlier exception skips it.
                    glide(getActivity(), map.get("ImgUrl"), image, R.drawable.che);
                } catch (Exception e) {
                    e.printStackTrace();
                    showTip("服务器错误");
                }

                // Replaces any listener on a reused view, so a click always opens the listing of
                // the current position.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The static login flag is checked when the row is clicked, not when it is
                        // drawn.
                        if (SysConstant.isLogin){
                            Intent intent = new Intent(getActivity(), ErshouCheyuanInfoActivity.class);
                            intent.putExtra("ID", map.get("ID"));
                            intent.putExtra("MemberId", map.get("MemberId"));
                            startActivity(intent);
                        }else{
                            openActivity(LoginActivity.class);}
                    }
                });
                return view;
            }
        };
        loadMoreView = new MaterLoadMoreView(this, listView, adapter, dataList);
        loadMoreView.init(materialRefreshLayout);
    }

    /**
     * Created with the no-argument Handler, bound to the looper of the constructing thread.
     * Message 0 reveals the content layout, and message 1 reveals the no-data layout.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    content.setVisibility(View.VISIBLE);
                    contentNoData2.setVisibility(View.GONE);
                    break;
                case 1:
                    content.setVisibility(View.GONE);
                    contentNoData2.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };


    @Override
    public List getData(int current) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("page", current + "");
            // Only the page number is sent; unlike the new-car list, no row count is passed.
            String json = HttpUtil.doPost(getActivity(), "UsedCars/GoodUsedCar", map);
            ActionResult result = ToolUtil.parseResultForPage(json);
            if (current == 1) {
                // 在主线程清空并通知列表，getData 在后台线程运行
                ToolUtil.clearOnMainThread(dataList, adapter);
                //设置分页控件的一些基本参数
                loadMoreView.setDataCount(result.getTotal());
            }
            List list = result.getResultList();
            // The layout choice rests on the server total, not on the page number or list size, so
            // any page can switch it, and a total of 0 shows the no-data view.
            if (result.getTotal()>0) {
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
     * IPullLoadMethod requires this method; it does nothing here.
     */
    @Override
    public void notifyDataSet() {
    }

    /**
     * Reports the list view as the scrollable child to the header-pager base class.
     */
    @Override
    public View getScrollableView() {
        return listView;
    }


    /**
     * After unbind, the bound fields are null. Removing queued messages keeps handleMessage from
     * using content or contentNoData2.
     */
    @Override
    public void onDestroyView() {
        unbinder.unbind();
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * Binding here, on the root view returned by the base class, is what makes the fields usable
     * in onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }
}

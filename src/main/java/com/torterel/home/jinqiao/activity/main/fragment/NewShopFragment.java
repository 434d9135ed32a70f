/*
 * Lists products page by page from Products/Whatlike, requested with mark "2", with
 * pull-to-refresh. Paging is handled by MaterLoadMoreView, which is given this fragment as its
 * IPullLoadMethod along with the list view, the adapter and dataList. getData supplies each page
 * and empties dataList when page 1 is fetched. The adapter draws rows by hand, and a tap opens
 * CarDetailsActivity with that row's Pid.
 */
package com.torterel.home.jinqiao.activity.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.IPullLoadMethod;
import com.torterel.home.jinqiao.activity.main.CarDetailsActivity;
import com.torterel.home.jinqiao.entity.ActionResult;
import com.torterel.home.jinqiao.util.HeaderViewPagerFragment;
import com.torterel.home.jinqiao.util.HttpUtil;
import com.torterel.home.jinqiao.util.ToolUtil;
import com.torterel.home.jinqiao.view.MaterLoadMoreView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewShopFragment extends HeaderViewPagerFragment implements IPullLoadMethod {
    Unbinder unbinder;

    @BindView(R.id.materialRefreshLayouts)
    MaterialRefreshLayout materialRefreshLayouts;
    @BindView(R.id.listView)
    ListView listView;
    SimpleAdapter adapter;
    private MaterLoadMoreView loadMoreView;
    /**
     * Row maps shared by the adapter and loadMoreView, keyed Name, ShopPrice, MarketPrice,
     * CutPrice, ShowImg and Pid.
     */
    List<Map<String, String>> dataList = new ArrayList<>();
    List<Map<String, String>> list = new ArrayList<>();

    @Override
    public int getLayoutResource() {
        return R.layout.new_shop_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        materialRefreshLayouts.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout material) {

                // Pulling to refresh hands the reload to loadMoreView, which is assigned at the
                // end of onViewCreated before the listener can use it.
                loadMoreView.reload();
            }

        });
        // No source key maps to a view id, so the base class fills nothing. Every field is written
        // in getView from dataList at the same position.
        adapter = new SimpleAdapter(getActivity(), dataList, R.layout.item_zixing_bottom, new String[]{""}, new int[]{}) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final View view = super.getView(position, convertView, parent);
                ImageView zhidaojiaImgZy = (ImageView) view.findViewById(R.id.zhidaojiaImgZy);
                final Map<String, String> map = dataList.get(position);

                try {
                    setTextView(R.id.tetx_name,map.get("Name"),view);
                    setTextView(R.id.text_price,"¥"+map.get("ShopPrice")+"万",view);
                    setTextView(R.id.zhidaojiaZy,"指导价"+map.get("MarketPrice")+"万/",view);
                    // The sign of CutPrice chooses the icon: "-2" shows shang, while "0" or "3"
                    // shows xia. A null or unparsable value throws, lands in the catch, and shows
                    // "服务器错误" with the row partly filled.
                    if (Double.parseDouble(map.get("CutPrice"))<0){
                        zhidaojiaImgZy.setImageResource(R.drawable.shang);
                    }else {
                        zhidaojiaImgZy.setImageResource(R.drawable.xia);
                    }
                    setTextView(R.id.zhidaojiaXiaZy,map.get("CutPrice")+"万",view);
                    // ShowImg is loaded into the image view, with che as the placeholder resource.
                    glide(getActivity(),map.get("ShowImg"),(ImageView)view.findViewById(R.id.image),R.drawable.che);

                } catch (Exception e) {
                    e.printStackTrace();
                    showTip("服务器错误");

                }
                // Attached after the try, so a tap works even when the row's fields failed to
                // fill.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(getActivity(),CarDetailsActivity.class);
                        intent.putExtra("Pid",map.get("Pid"));
                        startActivity(intent);

                    }
                });


                return view;
            }
        };
        // The adapter is built first because loadMoreView is constructed with it and with
        // dataList.
        loadMoreView = new MaterLoadMoreView(this, listView, adapter, dataList);
        loadMoreView.init(materialRefreshLayouts);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the ButterKnife fields are null, until onCreateView binds a new view.
        unbinder.unbind();
    }

    @Override
    public List getData(int pageIndex) {
        List resultList;
        try {
            Map<String, String> data = new HashMap<>();
            data.put("page", pageIndex + "");
            data.put("mark","2");
            String jsonStr = HttpUtil.doPost(getActivity(), "Products/Whatlike", data);
            ActionResult result = ToolUtil.parseResultForPage(jsonStr);
            if (pageIndex == 1) {
                ToolUtil.clearOnMainThread(dataList, adapter);
                loadMoreView.setDataCount(result.getTotal());
            }
            resultList = result.getResultList();
        } catch (Exception e) {
            e.printStackTrace();
            resultList = new ArrayList();
        }
        return resultList;
    }


    @Override
    public void notifyDataSet() {


    }


    @Override
    public View getScrollableView() {
        // The list is this page's scrollable view as seen by HeaderViewPagerFragment.
        return listView;
    }
}

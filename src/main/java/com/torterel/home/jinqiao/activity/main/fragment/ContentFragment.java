/*
 * Lists the news items of one news type, with pull-to-refresh and paged loading. newInstance
 * stores the type id in the arguments. onViewCreated builds a SimpleAdapter over dataList whose
 * getView fills each row by hand and opens ZiXunDetailsActivity on tap. It then hands the list
 * view, adapter and dataList, with this fragment as the IPullLoadMethod, to MaterLoadMoreView.
 * getData posts the type id, page and page size to New/GetNewsList and returns that page's rows.
 * Page 1 also clears dataList on the main thread and records the server's total.
 */
package com.torterel.home.jinqiao.activity.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.cjj.MaterialRefreshLayout;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseFragment;
import com.torterel.home.jinqiao.activity.common.IPullLoadMethod;
import com.torterel.home.jinqiao.activity.main.ZiXunDetailsActivity;
import com.torterel.home.jinqiao.entity.ActionResult;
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
 * 资讯：一个资讯类型的资讯列表，点一条打开资讯详情
 */
public class ContentFragment extends BaseFragment implements IPullLoadMethod {

    ListView listView;
    SimpleAdapter adapter;
    private MaterLoadMoreView loadMoreView;
    /**
     * This one list is shared with the adapter and MaterLoadMoreView. Each row is a map keyed by
     * server field names such as Title, CreateTime, ThumbUp, ShowImg, NewsId and Contents.
     */
    List<Map<String, String>> dataList = new ArrayList<>();

    /**
     * The type id travels in the arguments Bundle so that getData can read it back later.
     */
    public static ContentFragment newInstance(String newsTypeId) {
        ContentFragment fragment = new ContentFragment();
        Bundle args = new Bundle();
        args.putString("NewsTypeId", newsTypeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.content_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (ListView) view.findViewById(R.id.listView);
        adapter = new SimpleAdapter(getActivity(), dataList, R.layout.item_zixun, new String[]{""}, new int[]{}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView supplies a new or recycled item_zixun row. Its fields are then set
                // here from this position's map.
                View view = super.getView(position, convertView, parent);
                final Map<String, String> map = dataList.get(position);
                setTextView(R.id.title, map.get("Title"), view);
                // Only the first ten characters of CreateTime are shown, so a value like
                // yyyy-MM-ddTHH:mm:ss becomes yyyy-MM-dd. A null or shorter value skips the time
                // view.
                if (StringUtil.stringNotNull(map.get("CreateTime")) && map.get("CreateTime").length() >= 10) {
                    setTextView(R.id.time, map.get("CreateTime").substring(0, 10), view);
                }
                setTextView(R.id.zanNum, map.get("ThumbUp"), view);
                glide(getActivity(), map.get("ShowImg"), (ImageView) view.findViewById(R.id.image), R.drawable.default_image_03);

                // The listener is set again on every getView call so that it captures this row's
                // map. It passes the row's fields on as extras.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ZiXunDetailsActivity.class);
                        intent.putExtra("NewsId", map.get("NewsId"));
                        intent.putExtra("ThumbUp", map.get("ThumbUp"));
                        intent.putExtra("Contents", map.get("Contents"));
                        intent.putExtra("Title", map.get("Title"));
                        intent.putExtra("ShowImg", map.get("ShowImg"));
                        startActivity(intent);
                    }
                });
                return view;
            }
        };
        // MaterLoadMoreView receives this fragment as its page source, together with the shared
        // list and adapter.
        loadMoreView = new MaterLoadMoreView(this, listView, adapter, dataList);
        loadMoreView.init((MaterialRefreshLayout) view.findViewById(R.id.materialRefreshLayout));
    }

    @Override
    public List getData(int pageIndex) {
        List resultList;
        try {
            Map<String, String> map = new HashMap<>();
            // The page number is 1-based here, because page 1 is treated as a refresh.
            map.put("NewsTypeId", getArguments().getString("NewsTypeId"));
            map.put("page", pageIndex + "");
            map.put("row", SysConstant.PAGE_SIZE);
            String json = HttpUtil.doPost(getActivity(), "New/GetNewsList", map);
            ActionResult result = ToolUtil.parseResultForPage(json);
            // Page 1 means a refresh. The old rows are dropped and the total count reset before
            // the new page is returned.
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
}

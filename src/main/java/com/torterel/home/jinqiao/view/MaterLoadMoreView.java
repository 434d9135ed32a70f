/*
 * Drives a paged ListView inside a MaterialRefreshLayout: pull-down restarts at page 1 and pull-up
 * fetches the next page. Each load runs a DataTask that fetches a page from the IPullLoadMethod
 * host on a worker thread, then merges it into the shared dataList and adapter on the UI thread. A
 * footer shows a loading animation or a failure text, or is removed on success. A second footer is
 * appended once dataList reaches dataCount. An init overload must run before any load, because it
 * builds the footers and wires the refresh callbacks.
 */
package com.torterel.home.jinqiao.view;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.activity.common.BaseFragment;
import com.torterel.home.jinqiao.activity.common.IPullLoadMethod;

import java.util.List;

public class MaterLoadMoreView {
    Context context;

    ListView listView = null;
    SimpleAdapter adapter = null;
    List dataList = null;
    MaterialRefreshLayout refreshLayout = null;
    /**
     * Total number of items expected, set through setDataCount and compared with dataList.size()
     * to decide whether more pages remain.
     */
    int dataCount = 0;
    boolean isLoading = false;
    /**
     * Last page requested; DataTask pre-increments it, so after a reset to 0 the next fetch asks
     * for page 1.
     */
    int pageIndex = 0;
    /**
     * Footer holding the loading animation and the result text; changeViewBoyStatus switches which
     * part is visible.
     */
    View viewBoy = null;
    /**
     * Footer appended when every expected item is loaded or when the first page fails.
     */
    View viewNoData = null;

    public boolean isInit = false;

    IPullLoadMethod baseMethod;

    BaseFragment baseFragment;


    DataTask dataTask = null;

    View loading = null;
    LoadingScrollView loadingView = null;

    public MaterLoadMoreView(BaseActivity baseActivity, ListView listView, SimpleAdapter adapter, List dataList)
    {
        this.context = baseActivity;
        this.listView = listView;
        this.adapter = adapter;
        this.dataList = dataList;
        this.baseMethod = baseActivity;
    }
    /**
     * The fragment must implement IPullLoadMethod, or this cast throws ClassCastException.
     */
    public MaterLoadMoreView(BaseFragment fragment, ListView listView, SimpleAdapter adapter, List dataList)
    {
        this.context = fragment.getActivity();
        this.listView = listView;
        this.adapter = adapter;
        this.dataList = dataList;
        this.baseMethod = (IPullLoadMethod) fragment;
    }

    /**
     * Leaves listView, adapter and dataList null, and both init overloads use all three.
     */
    public MaterLoadMoreView(BaseActivity baseActivity)
    {
        this.context = baseActivity;
        this.baseMethod = baseActivity;
    }

    public boolean isLoading()
    {
        return isLoading;
    }


    /**
     * The ListView's direct parent must be the MaterialRefreshLayout. Page 1 is fetched at once,
     * and load-more stays off until that task's onPostExecute turns it back on.
     */
    public void init()
    {
        isInit = true;
        viewBoy = LayoutInflater.from(context).inflate(R.layout.public_boy_result_1, null);
        viewNoData = LayoutInflater.from(context).inflate(R.layout.public_boy_result_2, null);
        refreshLayout = (MaterialRefreshLayout) listView.getParent();
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout refreshLayout) {
                refresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout refreshLayout) {
                loadMore();
            }
        });
        listView.addFooterView(viewBoy);
        listView.setAdapter(adapter);
        listView.setFooterDividersEnabled(false);
        changeViewBoyStatus(BOY_STATUS_Loading,"正在加载数据...");

        dataTask = new DataTask();
        dataTask.execute();
        refreshLayout.setLoadMore(false);
    }
    /**
     * Same steps as init(), but the refresh layout is passed in rather than taken from the
     * ListView's parent.
     */
    public void init(MaterialRefreshLayout materialRefreshLayout)
    {
        isInit = true;
        viewBoy = LayoutInflater.from(context).inflate(R.layout.public_boy_result_1, null);
        viewNoData = LayoutInflater.from(context).inflate(R.layout.public_boy_result_2, null);
        refreshLayout = materialRefreshLayout;
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout refreshLayout) {
                refresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout refreshLayout) {
                loadMore();
            }
        });
        listView.addFooterView(viewBoy);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        listView.setFooterDividersEnabled(false);
        changeViewBoyStatus(BOY_STATUS_Loading,"正在加载数据...");

        dataTask = new DataTask();
        dataTask.execute();
        refreshLayout.setLoadMore(false);
    }
    /**
     * Resetting to 0 makes the task fetch page 1, which onPostExecute treats as a replace rather
     * than an append.
     */
    public void refresh()
    {
        this.pageIndex = 0;
        dataTask = new DataTask();
        dataTask.execute();
    }
    /**
     * pageIndex is kept, so the task fetches the page after the last one requested.
     */
    public void loadMore()
    {
        dataTask = new DataTask();
        dataTask.execute();
    }




    /**
     * Example: with dataCount 50 and 20 items loaded, remaining is 30, so only a log line is
     * printed and load-more stays on. With dataCount left at 0, any non-empty list gives a
     * negative remaining, which turns load-more off and adds the no-data footer.
     */
    public void toLoadingComplete(int pageIndex)
    {
        if(pageIndex==1&&dataList.size()==0)
        {
            toLoadNoneData();
        }
        else
        {
            int remaining = dataCount-dataList.size();
            if(remaining>0)
            {
                System.out.println("上拉加载更多数据");
            }
            else
            {
                adapter.notifyDataSetChanged();
                refreshLayout.setLoadMore(false);
                listView.addFooterView(viewNoData);
                adapter.notifyDataSetChanged();
            }
        }
    }


    private void toLoadNoneData()
    {

    }

    public static final int BOY_STATUS_SUCCESS = 0;
    public static final int BOY_STATUS_Loading = 1;
    public static final int BOY_STATUS_Fail = 2;


    /**
     * A new LoadingScrollView is built on every call, so hideAndStop runs on a different instance
     * from the one showAndStart used.
     */
    private void changeViewBoyStatus(int boyStatus, String desc)
    {
        loading = viewBoy.findViewById(R.id.boy_loading);
        loadingView = new LoadingScrollView(context,loading);
        TextView txtDesc = (TextView)viewBoy.findViewById(R.id.txtDesc);
        txtDesc.setText(desc);
        if(boyStatus == BOY_STATUS_Loading)
        {
            viewBoy.setVisibility(View.VISIBLE);
            // The loading state empties dataList, so the list shows only the footer until the
            // task's results arrive.
            dataList.clear();
            adapter.notifyDataSetChanged();
            viewBoy.findViewById(R.id.boy_loading).setVisibility(View.VISIBLE);

            loadingView.showAndStart();
            viewBoy.findViewById(R.id.boy_result).setVisibility(View.GONE);
        }
        else if(boyStatus == BOY_STATUS_Fail)
        {
            loadingView.hideAndStop();

            viewBoy.findViewById(R.id.boy_loading).setVisibility(View.GONE);
            viewBoy.findViewById(R.id.boy_result).setVisibility(View.VISIBLE);
            viewBoy.setVisibility(View.VISIBLE);
            // Besides showing the result text, the failure state also appends the no-data footer.
            listView.addFooterView(viewNoData);
            adapter.notifyDataSetChanged();
        }
        else if(boyStatus == BOY_STATUS_SUCCESS)
        {
            loadingView.hideAndStop();

            viewBoy.setVisibility(View.GONE);
            // Both footers are removed here; ListView.removeFooterView just returns false for a
            // footer that is not attached.
            listView.removeFooterView(viewBoy);
            listView.removeFooterView(viewNoData);
            adapter.notifyDataSetChanged();
        }
        else
        {
            loadingView.hideAndStop();

            viewBoy.setVisibility(View.GONE);
            listView.removeFooterView(viewBoy);
            listView.removeFooterView(viewNoData);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Cancels the running task (cancel(true) interrupts its sleep, and a null dataTask's exception
     * is swallowed), restores the loading footer and fetches page 1 again.
     */
    public void reload()
    {
        try {
            dataTask.cancel(true);
        }catch (Exception e)
        {}

        dataList.clear();
        listView.addFooterView(viewBoy);
        listView.removeFooterView(viewNoData);
        adapter.notifyDataSetChanged();
        changeViewBoyStatus(BOY_STATUS_Loading,"正在加载数据...");
        new Handler()
        {
            @Override
            public void handleMessage(Message msg) {
                refreshLayout.setLoadMore(false);
            }
        }.sendEmptyMessageDelayed(0,500);

        this.pageIndex = 0;
        dataTask = new DataTask();
        dataTask.execute();
    }


    public void setDataCount(int dataCount) {
        this.dataCount = dataCount;
    }
    public int getDataCount() {
        return dataCount;
    }

    /**
     * Each AsyncTask instance can execute only once, so refresh, loadMore and reload each create a
     * new one.
     */
    class DataTask extends AsyncTask<Void, Void, List> {
        // 本任务取的页码；取失败时pageIndex退回，onPostExecute仍按这一页收尾
        int page;

        @Override
        protected List doInBackground(Void... params) {
            try
            {
                isLoading = true;
                // Example: after refresh pageIndex is 0, so page and pageIndex both become 1, and
                // a following loadMore makes them 2.
                page = ++pageIndex;
                Thread.sleep(1000);
                List data = baseMethod.getData(pageIndex);
                // An empty page becomes null, so onPostExecute treats an empty result and a failed
                // fetch the same way.
                if(data==null||data.size()==0)
                {
                    data = null;
                }
                return data;
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // Rolling the counter back makes the next loadMore ask for the same page again.
                pageIndex--;
                return null;
            }
        }
        @Override
        protected void onPostExecute(List result) {
            super.onPostExecute(result);
            // Load-more is turned on after every fetch, and toLoadingComplete below may turn it
            // off again.
            refreshLayout.setLoadMore(true);
            baseMethod.notifyDataSet();
            // For page 1, the SUCCESS state first removes the footers. A non-empty result then
            // replaces dataList, and an empty one brings back the failure footer.
            if(page==1)
            {
                refreshLayout.finishRefresh();
                changeViewBoyStatus(BOY_STATUS_SUCCESS,"");
                if(result!=null&&result.size()>0)
                {
                    if(page==1)
                    {
                        dataList.clear();
                    }

                    dataList.addAll(result);
                    adapter.notifyDataSetChanged();
                }
                else
                {
                    changeViewBoyStatus(BOY_STATUS_Fail,"未能加载到数据");
                }
            }
            else
            {
                if(result!=null&&result.size()>0)
                {
                    dataList.addAll(result);
                    adapter.notifyDataSetChanged();
                    // After appending, the list scrolls one row past the current first visible
                    // row.
                    listView.setSelection(listView.getFirstVisiblePosition()+1);
                }

                refreshLayout.finishRefreshLoadMore();
            }
            toLoadingComplete(page);
            isLoading = false;


        }
    }


}

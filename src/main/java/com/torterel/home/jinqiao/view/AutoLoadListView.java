/*
 * A ListView that fetches pages of rows from its hosting BaseActivity and appends them whenever
 * the user settles scrolling at the last row. init() must be called first: it attaches the footer
 * and adapter, registers itself as scroll listener and starts loading page 1. Each load runs a
 * DataTask. Its doInBackground asks the activity for the next page, and its onPostExecute appends
 * the rows, switches the footer to its complete state and stops further loads once the list holds
 * total rows. The scroll handler, reload() and the task all share the isload and isloadcomplete
 * flags, pageIndex and total.
 */
package com.torterel.home.jinqiao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.activity.common.IResultCode;
import com.torterel.home.jinqiao.task.AsyncTask;

import java.util.List;

public class AutoLoadListView extends ListView implements AbsListView.OnScrollListener,IResultCode {
    SimpleAdapter adapter;
    BaseActivity baseActivity;
    View footerView;
    private ScrollViewListener scrollViewListener = null;
    /**
     * This is the list passed to init(). Each fetched page is appended to it, and reload() empties
     * it.
     */
    List dataList = null;
    /**
     * Row count at which loading stops: after a successful page, dataList.size() >= total sets
     * isloadcomplete. With the default 0, the first successful page already marks the list
     * complete unless setTotal() runs before it arrives.
     */
    int total = 0;
    public void setTotal(int total){
        this.total = total;
    }
    public AutoLoadListView(Context context) {
        super(context);
    }
    public AutoLoadListView(Context context, AttributeSet attrs){
        super(context, attrs);
    }
    public AutoLoadListView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount() includes the footer added in init(), so this fires only when the footer row
        // itself is visible and scrolling has come to rest.
        if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE && getLastVisiblePosition()==getCount()-1){
            System.out.println("滚动到底部了");
            // While a load is running or after the list is complete, further bottom hits are
            // ignored.
            if(isload || isloadcomplete){
                return;
            }

            // 在主线程先置位，任务开始前再滚到底部也不会另起一页
            isload = true;
            DataTask task = new DataTask();
            changeToLoading(true);
            task.execute();
        }

    }
    View loading = null;
    LoadingScrollView scrollView = null;
    /**
     * init() must run once before any scroll or reload(). footerView, scrollView, adapter and
     * dataList are all set here and are used by changeToLoading() and by the task. The footer is
     * added before setAdapter(), which older Android versions require.
     */
    public void init(BaseActivity baseActivity,List dataList,SimpleAdapter adapter){
        this.baseActivity = baseActivity;
        this.dataList = dataList;
        this.adapter = adapter;
        footerView = baseActivity.getLayoutInflater()
                .inflate(R.layout.public_auto_load_list_view_footer,null);
        this.addFooterView(footerView);
        this.setAdapter(adapter);
        this.setOnScrollListener(this);

        // The loading text is applied only here, so setLoadingText() takes effect only if it is
        // called before init().
        baseActivity.setTextView(R.id.txtLoadingText, loadingText, footerView);
        loading = footerView.findViewById(R.id.loading);
        scrollView = new LoadingScrollView(baseActivity, loading);
        // The first page is requested at once, without waiting for a scroll.
        DataTask task = new DataTask();
        changeToLoading(true);
        task.execute();
    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        //判断是否滚动到底部 
        if(firstVisibleItem+visibleItemCount==totalItemCount){
            View v = this.getChildAt(this.getChildCount()-1);
            if(v!=null && this.getBottom()==v.getBottom()){
            }
        }
    }
    /**
     * Number of the last page requested. It starts at 0, so the first fetch asks for page 1.
     */
    int pageIndex = 0;
    boolean isload = false;
    boolean isloadcomplete = false;
    /**
     * Shows the footer with its loading part and hides its complete part. The flag only decides
     * whether the spinner animation starts or stops.
     */
    private void changeToLoading(boolean isLoading){
        footerView.setVisibility(VISIBLE);
        footerView.findViewById(R.id.contentLoading).setVisibility(VISIBLE);
        footerView.findViewById(R.id.contentLoadComplete).setVisibility(View.GONE);
        if(isLoading){
            scrollView.showAndStart();
        }else{
            scrollView.hideAndStop();
        }
    }
    /**
     * Swaps the footer to its load-complete part. The footer itself stays visible after every
     * load.
     */
    private void changeToLoadComplete(){
        footerView.findViewById(R.id.contentLoading).setVisibility(View.GONE);
        footerView.findViewById(R.id.contentLoadComplete).setVisibility(VISIBLE);
    }
    String loadingText = "正在加载数据...";
    public void setLoadingText(String loadingText){
        this.loadingText =loadingText;
    }

    /**
     * Resets the paging state, empties the list and fetches page 1 again. Because total is zeroed
     * too, the first page back ends loading unless setTotal() is called again before it arrives.
     */
    public void reload() {
        isloadcomplete = false;
        isload = false;
        dataList.clear();
        pageIndex = 0;
        total = 0;
        adapter.notifyDataSetChanged();
        DataTask task = new DataTask();
        changeToLoading(true);
        task.execute();
    }

    //滚动变化监听
    public interface ScrollViewListener
    {
        /**
         * Receives this view together with its new and old horizontal and vertical scroll offsets.
         */
        void onScrollChanged(AutoLoadListView scrollView,
                             int x, int y, int oldx, int oldy);
    }
    /**
     * 添加滚动监听
     */
    public void setScrollViewListener(ScrollViewListener scrollViewListener)
    {
        this.scrollViewListener = scrollViewListener;
    }
    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy)
    {
        // The listener is notified after the superclass has handled the change. With no listener
        // set, nothing else happens.
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null)
        {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
    /**
     * One task loads one page: doInBackground fetches rows into list, and onPostExecute appends
     * them and updates the footer and flags.
     */
    class DataTask extends AsyncTask{
        /**
         * Holds the fetched page between the two steps. It stays null if getData throws.
         */
        List list = null;
        @Override
        public String doInBackground(String... params) {
            // The returned string doubles as a status: exactly "success" means the page is
            // applied, and any other text is shown to the user as a tip.
            String msg = "success";
            try {
                // pageIndex is raised before the fetch and lowered again when it fails, so a
                // failed page is requested again next time.
                isload = true;
                pageIndex++;
                list = baseActivity.getData(pageIndex);
            } catch (Exception e) {
                pageIndex--;
                msg = "加载数据失败";
                e.printStackTrace();
            }

            return msg;
        }

        @Override
        protected void onPostExecute(String msg) {
            // The flag is cleared before anything else, so the next bottom scroll can load even
            // when this page failed.
            isload = false;
            baseActivity.notifyDataSet();
            changeToLoadComplete();

            // A failure leaves isloadcomplete and the list unchanged, so another scroll to the
            // bottom requests the same page again.
            if(msg.equals("success")){
                if(list!=null){
                    dataList.addAll(list);
                    adapter.notifyDataSetChanged();
                }

                // Example: with total 25 and ten rows per page, the third page raises the size to
                // 30 and loading ends. A null page leaves the size unchanged, so the check simply
                // repeats on the next load.
                if(dataList.size()>=total)
                    isloadcomplete = true;
            }else{
                baseActivity.showTip(msg);
            }
            // onRefresh is called after every load, whether it succeeded or failed.
            baseActivity.onRefresh();
        }


    }
}

/*
 * Shows a product's comments as a paged, pull-to-refresh list and lets the user post a new comment
 * from a popup at the bottom of the screen. setData stores the product id in the argument bundle,
 * and onCreate reads it back into pid. onViewCreated connects the refresh layout, a SimpleAdapter
 * over dataList and a MaterLoadMoreView, which is given this fragment as its IPullLoadMethod page
 * source. Posting runs WriteTask in the background; afterwards the popup is closed, and only a
 * successful post asks the load-more view to reload.
 */
package com.torterel.home.jinqiao.activity.main.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseFragment;
import com.torterel.home.jinqiao.activity.common.IPullLoadMethod;
import com.torterel.home.jinqiao.activity.common.IResultCode;
import com.torterel.home.jinqiao.entity.ActionResult;
import com.torterel.home.jinqiao.task.AsyncTask;
import com.torterel.home.jinqiao.util.HttpUtil;
import com.torterel.home.jinqiao.util.StringUtil;
import com.torterel.home.jinqiao.util.ToolUtil;
import com.torterel.home.jinqiao.view.MaterLoadMoreView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PingLunFragment extends BaseFragment implements IPullLoadMethod,IResultCode{
    List<Map<String, String>> dataList = new ArrayList<>();
    SimpleAdapter adapter;
    ListView listView;
    String pid;
    private MaterLoadMoreView loadMoreView;
    private MaterialRefreshLayout materialRefreshLayout;
    RelativeLayout comment;
    private LinearLayout writePingjia;
    private PopupWindow popview;
    EditText et_commentaries;

    /**
     * The pid goes into the fragment's arguments rather than a field, so Android keeps it when it
     * re-creates the fragment, and onCreate reads it from there.
     */
    public static PingLunFragment setData(String pid){
        PingLunFragment fragment = new PingLunFragment();
        Bundle bundle = new Bundle();
        bundle.putString("pid",pid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.pinglun_fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() returns null for an instance not built through setData, so instances
        // should be created with setData.
        pid = getArguments().getString("pid");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (ListView) view.findViewById(R.id.listView);
        writePingjia = (LinearLayout) view.findViewById(R.id.writePingjia);
        materialRefreshLayout = (MaterialRefreshLayout) view.findViewById(R.id.materialRefreshLayout);
        // The callback uses loadMoreView, which is only assigned further down, but it runs only
        // after a later pull gesture.
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout material) {
                loadMoreView.reload();
            }
        });
        // The to-array is empty, so SimpleAdapter binds no fields itself; getView takes the
        // inflated or recycled item_pingjia row and fills name, content and time by hand from the
        // row's map.
        adapter = new SimpleAdapter(getActivity(), dataList, R.layout.item_pingjia, new String[]{""}, new int[]{}){
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view =  super.getView(position,convertView,parent);
                Map<String, String> map = dataList.get(position);
                setTextView(R.id.name,map.get("MemberName"),view);
                setTextView(R.id.content,map.get("Message"),view);
                if (StringUtil.stringNotNull(map.get("LastModifyTime"))) {
                    // Only the first ten characters are shown, so a 19-character timestamp is cut
                    // down to its first 10.
                    setTextView(R.id.time, map.get("LastModifyTime").substring(0,10), view);
                }else {
                    setTextView(R.id.time,"时间格式错误",view);
                }
                return view;
            }
        };
        // The load-more view gets the same dataList and adapter, so the rows it adds appear
        // through this adapter.
        loadMoreView = new MaterLoadMoreView(this, listView, adapter, dataList);
        loadMoreView.init(materialRefreshLayout);
        writePingjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopWindow(v);
            }
        });
    }

    @Override
    public void notifyDataSet() {

    }

    /**
     * Each tap builds a new popup and points et_commentaries and comment at its views; WriteTask
     * reads whichever popup was opened last.
     */
    private void showPopWindow(View v) {
        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.popupwindow_commentaries, null);
        popview = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        et_commentaries = (EditText) view.findViewById(R.id.et_commentaries);
        comment = (RelativeLayout) view.findViewById(R.id.comment);
        popview.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Focusable lets the EditText take keyboard input; the transparent background together
        // with outside-touchable lets a tap outside the popup close it.
        popview.setFocusable(true);
        popview.setOutsideTouchable(true);
        popview.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        // This call replaces the mode set on the line above, so only ADJUST_RESIZE is in effect.
        popview.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard so that it appears together with the popup.
        imm.toggleSoftInput(500, InputMethodManager.HIDE_NOT_ALWAYS);
        // v is the clicked writePingjia view, and View.findViewById returns the view itself when
        // the id matches, so the popup is anchored to that view's window at the bottom.
        popview.showAtLocation((View) v.findViewById(R.id.writePingjia), Gravity.BOTTOM, 0, 0);
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only text gets a toast and sends no request; the request
                // itself sends the untrimmed text.
                if (!StringUtil.stringNotNull(et_commentaries.getText().toString().trim())) {
                    toast("请输入评论内容");
                }else{
                    WriteTask writeTask = new WriteTask();
                    showWaitTranslate("正在提交评论信息...", writeTask);
                    writeTask.execute();
                }
            }
        });
    }

    /**
     * Posts pid and the page number. Page 1 is treated as a fresh load: existing rows are cleared
     * and the server's total is passed on so that paging can stop there.
     */
    @Override
    public List getData(int pageIndex) {
        List<Map<String,String>> resultList;
        try {
            Map<String,String > map = new HashMap<>();
            map.put("pid",pid);
            map.put("page",pageIndex+"");
            String json = HttpUtil.doPost(getActivity(),"Products/GetProductComment",map);
            // Each call fetches the page asked for; paging stops at the total count set below.
            ActionResult result = ToolUtil.parseResultForPage(json);
            if(pageIndex == 1){
                ToolUtil.clearOnMainThread(dataList, adapter);
                loadMoreView.setDataCount(result.getTotal());
            }
            resultList = result.getResultList();
        }catch (Exception e){
            e.printStackTrace();
            // Any failure, including a parse error, turns into an empty page instead of an
            // exception for the caller.
            resultList = new ArrayList<>();
        }
        return resultList;
    }

    class WriteTask extends AsyncTask{

        @Override
        public String doInBackground(String[] params) {
            // This default stays if the request throws, so every exception shows the same generic
            // failure text.
            String message = "评论发布失败";
            try{
                Map<String,String> map = new HashMap<>();
                map.put("pid",pid);
                map.put("Message",et_commentaries.getText().toString());
                String json = HttpUtil.doPost(getActivity(),"Products/ProductComment",map);
                ActionResult result = ToolUtil.parseResult(json);
                if(result.isSuccess()){
                    // "success" is the marker that onPostExecute checks for; any other value is
                    // shown to the user as the error.
                    message = "success";
                }else{
                    message = result.getMessage();
                }
            }catch (Exception e){
            }
            return message;
        }

        @Override
        protected void onPostExecute(String result) {
            // The wait dialog opened before execute is closed here, on both outcomes; only success
            // reloads the list so that the new comment appears.
            hideWait();
            if(result.equals("success")){
                showTip("评论成功");
                popview.dismiss();
                loadMoreView.reload();
            }else{
                popview.dismiss();
                showTip(result);
            }
        }
    }
}

/*
 * Shows a product's attributes HTML in a WebView. setData puts the product id in the arguments,
 * and onViewCreated reads it back and starts GetCarDetailsTask. In the background the task posts
 * the id to Products/GetProductDetails and, on success, parses the whole response into
 * carDetailsBean. onPostExecute then renders the first row's AttributesHTML, or shows the server
 * message.
 */
package com.torterel.home.jinqiao.activity.main.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.bean.CarDetailsBean;
import com.torterel.home.jinqiao.activity.common.BaseFragment;
import com.torterel.home.jinqiao.entity.ActionResult;
import com.torterel.home.jinqiao.task.AsyncTask;
import com.torterel.home.jinqiao.util.HttpUtil;
import com.torterel.home.jinqiao.util.ToolUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 二手车详情的参数页
 */
public class ErShouCheCanshuFragment extends BaseFragment {

    WebView webView;
    private String pid;
    /**
     * The background task writes this and onPostExecute reads it. Only the "success" result
     * ensures it was set.
     */
    private CarDetailsBean carDetailsBean;

    /**
     * This is a factory method: the id goes into the arguments Bundle and is read back in
     * onViewCreated.
     */
    public static ErShouCheCanshuFragment setData(String pid) {
        ErShouCheCanshuFragment fragment = new ErShouCheCanshuFragment();
        Bundle bundle = new Bundle();
        bundle.putString("pid", pid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.ershouche_canshu_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = (WebView) view.findViewById(R.id.webView);
        pid = getArguments().getString("pid");
        new GetCarDetailsTask().execute();
    }

    class GetCarDetailsTask extends AsyncTask {
        @Override
        public String doInBackground(String[] params) {
            Map<String, String> data = new HashMap<String, String>();
            // The request key is pId, while the argument key is pid.
            data.put("pId", pid);
            String jsonStr = HttpUtil.doPost(getActivity(), "Products/GetProductDetails", data);
            // This parse is used only for the success flag and the message. On success the same
            // JSON is parsed again with Gson into CarDetailsBean.
            ActionResult result = ToolUtil.parseResultForPage(jsonStr);
            if (result.isSuccess()) {
                carDetailsBean = new Gson().fromJson(jsonStr, CarDetailsBean.class);
                // onPostExecute checks for this literal. Any other returned string is treated as a
                // message to show.
                return "success";
            }
            return result.getMessage();
        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            if (result.equals("success")) {
                // Only row 0 is used, so the response must carry the product as its first row.
                showWebView(webView, carDetailsBean.getRows().get(0).getAttributesHTML());
            } else {
                showTip(result);
            }
        }
    }
}

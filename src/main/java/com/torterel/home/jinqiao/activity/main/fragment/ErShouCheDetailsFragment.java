/*
 * Shows the details of one product chosen by id. The id arrives in the fragment arguments and is
 * read in onCreateView, and a GetCarDetailsTask started in onViewCreated posts it to
 * Products/GetProductDetails. The task parses the reply into the shared carDetailsBean field. On
 * completion it fills the title, price and store text, two web views and the image banner from the
 * first row, or else shows the server message.
 */
package com.torterel.home.jinqiao.activity.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.bean.CarDetailsBean;
import com.torterel.home.jinqiao.activity.common.BaseFragment;
import com.torterel.home.jinqiao.activity.util.banner.Banner;
import com.torterel.home.jinqiao.activity.util.banner.GlideImageLoader;
import com.torterel.home.jinqiao.entity.ActionResult;
import com.torterel.home.jinqiao.task.AsyncTask;
import com.torterel.home.jinqiao.util.HttpUtil;
import com.torterel.home.jinqiao.util.ToolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 二手车详情
 */
public class ErShouCheDetailsFragment extends BaseFragment {

    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.webView_details)
    WebView webView_details;

    Unbinder unbinder;
    /**
     * Product id read from the arguments in onCreateView. onViewCreated runs after onCreateView,
     * so the task started there sees it already set.
     */
    private String pid;
    /**
     * Written by doInBackground and read by onPostExecute. It holds the parsed reply even when the
     * request failed, but it is only read on the success branch.
     */
    private CarDetailsBean carDetailsBean;

    /**
     * Builds the fragment with the id stored under "pid" in its arguments, the key onCreateView
     * reads back. Arguments are kept when the framework recreates the fragment.
     */
    public static ErShouCheDetailsFragment setData(String pid){
        ErShouCheDetailsFragment fragment = new ErShouCheDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("pid",pid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.ershouche_details_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GetCarDetailsTask task = new GetCarDetailsTask();
        task.execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // getArguments() returns a bundle here only when the fragment was created through setData.
        pid = getArguments().getString("pid");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views; an onPostExecute that arrives after this point finds banner null
        // and leaves them.
        unbinder.unbind();
    }

    @OnClick(R.id.tightclose)
    public void onViewClicked() {
        // Sends the "action.refresh.task.list" broadcast. Nothing in this fragment itself changes
        // on the click.
        Intent intent = new Intent("action.refresh.task.list");
        getActivity().sendBroadcast(intent);
    }

    class GetCarDetailsTask extends AsyncTask{
        @Override
        public String doInBackground(String[] params) {
            Map<String, String> data = new HashMap<String, String>();
            // The request key is "pId", while the argument key is "pid".
            data.put("pId",pid);
            String jsonStr = HttpUtil.doPost(getActivity(), "Products/GetProductDetails", data);
            ActionResult result = ToolUtil.parseResultForPage(jsonStr);
            Gson gson = new Gson();
            // The same JSON is read twice: ToolUtil gives the success flag and message, and Gson
            // fills carDetailsBean with the fields shown on screen.
            carDetailsBean = gson.fromJson(jsonStr, CarDetailsBean.class);
            // Returns either "success" or the server message, the two cases onPostExecute branches
            // on.
            return result.isSuccess() ? "success" : result.getMessage();
        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            // 已离开页面（视图已解绑）时不再更新
            if (banner == null) return;
            // Only row 0 is read, so a successful reply is expected to carry at least one row.
            if(result.equals("success")){
                showWebView(webView,carDetailsBean.getRows().get(0).getAttributesHTML());
                showWebViewPic(webView_details, carDetailsBean.getRows().get(0).getDescription());
                setTextView(R.id.title,carDetailsBean.getRows().get(0).getName());
                // Prices are shown as the raw value with "万" appended, so a ShopPrice of 12.5
                // becomes "12.5万".
                setTextView(R.id.price, carDetailsBean.getRows().get(0).getShopPrice()+"万");
                setTextView(R.id.vnfkj,"新车总价: "+carDetailsBean.getRows().get(0).getMarketPrice()+"万(含税)");
                setTextView(R.id.shoufuzuidi, carDetailsBean.getRows().get(0).getCostPrice()+"万");
                setTextView(R.id.company_name, carDetailsBean.getRows().get(0).getStoreDetails().getName());
                // The address joins the province, city and district descriptions with no separator
                // between them.
                setTextView(R.id.company_address,"地址："+carDetailsBean.getRows().get(0).
                        getStoreDetails().getProvinceDesc()+carDetailsBean.getRows().get(0).
                        getStoreDetails().getCityDesc()+carDetailsBean.getRows().get(0).
                        getStoreDetails().getDistrictDesc());
                setTextView(R.id.company_jieshao, carDetailsBean.getRows().get(0).
                        getStoreDetails().getDescription());
                // AlbumList is comma-separated, and each name is prefixed with ImgUrl. ImgUrl "P/"
                // with AlbumList "a.jpg,b.jpg" gives "P/a.jpg" and "P/b.jpg". An empty AlbumList
                // still splits into one empty name, which yields the bare ImgUrl.
                String[] split = carDetailsBean.getRows().get(0).getAlbumList().split(",");
                List<String> listPic=new ArrayList<>();
                for (int i= 0;i<split.length; i++){
                    listPic.add(carDetailsBean.getRows().get(0).getImgUrl()+split[i]);
                }
                banner.setImages(listPic).setImageLoader(new GlideImageLoader()).start();
            }else {
                // On failure the message returned by doInBackground is shown as a tip, and the
                // views keep whatever they held before.
                showTip(result);
            }
        }
    }
}

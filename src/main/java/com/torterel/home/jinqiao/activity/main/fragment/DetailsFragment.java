/*
 * Shows a product's details and lets the user book a viewing by phone number. setData stores the
 * product id in the arguments, onCreateView binds the views and reads the id back, and
 * onViewCreated starts GetCarDetailsTask. That task posts the id, parses the reply into
 * carDetailsBean and, on success, fills the HTML view, title, prices, price-change icon and image
 * banner from the first row. Tapping a banner image opens ImagePagerActivity over the full image
 * URLs. The booking button checks the number, then YuyueTask posts the id, the first row's store
 * id and the number, so it relies on the details having loaded first.
 */
package com.torterel.home.jinqiao.activity.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.bean.CarDetailsBean;
import com.torterel.home.jinqiao.activity.common.baseplayer.CompatHomeKeyFragment;
import com.torterel.home.jinqiao.activity.main.GoucheXuzhiActivity;
import com.torterel.home.jinqiao.activity.util.banner.Banner;
import com.torterel.home.jinqiao.activity.util.banner.GlideImageLoader;
import com.torterel.home.jinqiao.activity.util.banner.OnBannerListener;
import com.torterel.home.jinqiao.activity.util.photoview.ImagePagerActivity;
import com.torterel.home.jinqiao.entity.ActionResult;
import com.torterel.home.jinqiao.task.AsyncTask;
import com.torterel.home.jinqiao.util.HttpUtil;
import com.torterel.home.jinqiao.util.ToolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 详情介绍界面
 */
public class DetailsFragment extends CompatHomeKeyFragment implements OnBannerListener {
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.mobile)
    EditText mobile;
    @BindView(R.id.zhidaojiaImgDt)
    ImageView zhidaojiaImgDt;
    @BindView(R.id.webView)
    WebView webView;
    Unbinder unbinder;
    private CarDetailsBean carDetailsBean;
    String pid;
    String[] strPic;

    /**
     * The id goes into the arguments bundle so it survives fragment recreation; onCreateView reads
     * it back.
     */
    public static DetailsFragment setData(String pid) {
        DetailsFragment detailsFragment = new DetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("pid", pid);
        detailsFragment.setArguments(bundle);
        return detailsFragment;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.car_details2;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Started here, after onCreateView has bound the views and read pid, because both the
        // request and onPostExecute depend on them.
        GetCarDetailsTask getCarDetailsTask = new GetCarDetailsTask();
        getCarDetailsTask.execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // 加载butterknife
        unbinder = ButterKnife.bind(this, view);
        // Throws if the fragment was built without setData, since getArguments() is then null.
        pid = getArguments().getString("pid");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound fields to null; a details task that finishes after this sees
        // banner as null and returns early.
        unbinder.unbind();
    }

    @OnClick({R.id.toBuyCarXuzhi, R.id.yuyue, R.id.toAllCanshu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toAllCanshu:
                // The broadcast carries only its action string, with no product id or other
                // extras.
                Intent intent = new Intent("car.details.all.canshu");
                getActivity().sendBroadcast(intent);
                break;
            case R.id.yuyue:
                // The keyboard closes whether or not the number passes the check.
                hideInput(mobile);
                /*检查手机号码是否正确*/
                if (!ToolUtil.checkMobileNumber(mobile.getText().toString().trim())) {
                    showTip("手机号码错误");
                    return;
                }
                YuyueTask yuyueTask = new YuyueTask();
                // The wait indicator shown here is closed by hideWait in YuyueTask.onPostExecute.
                showWaitTranslate("正在预约中...", yuyueTask);
                yuyueTask.execute();
                break;
            case R.id.toBuyCarXuzhi:
                openActivity(GoucheXuzhiActivity.class);
                break;
        }
    }

    // 获取汽车详情
    class GetCarDetailsTask extends AsyncTask {

        @Override
        public String doInBackground(String[] params) {
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("pId", pid);
            String jsonResult = HttpUtil.doPost(getActivity(), "Products/GetProductDetails", paramMap);
            // Success flag and message come from this parse; the bean is parsed separately, and
            // if Gson throws the task fails.
            ActionResult result = ToolUtil.parseResultForPage(jsonResult);
            try {
                Gson gson = new Gson();
                carDetailsBean = gson.fromJson(jsonResult, CarDetailsBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                return "获取商品详情失败";
            }
            // If the bean parses but the result flag is false, the server message is returned and
            // onPostExecute shows it as a tip.
            return result.isSuccess() ? "success" : result.getMessage();
        }

        @Override
        protected void onPostExecute(String msg) {
            hideWait();
            // 已离开页面（视图已解绑）时不再更新
            if (banner == null) return;
            // Only the exact string "success" fills the page; any other text is an error message
            // shown as a tip.
            if (msg.equals("success")) {
                showWebView(webView, carDetailsBean.getRows().get(0).getAttributesHTML());
                setTextView(R.id.title, carDetailsBean.getRows().get(0).getName());
                setTextView(R.id.price, carDetailsBean.getRows().get(0).getShopPrice() + "万");
                setTextView(R.id.cankao_price, "指导价: " + carDetailsBean.getRows().get(0).getMarketPrice() + " 万");
                // A negative cut price shows the shang icon, and zero or above shows the xia icon,
                // e.g. -1.5 gives shang and 0 gives xia.
                if (carDetailsBean.getRows().get(0).getCutPrice() < 0) {
                    zhidaojiaImgDt.setImageResource(R.drawable.shang);
                } else {
                    zhidaojiaImgDt.setImageResource(R.drawable.xia);
                }
                // The sign stays in the text, so a cut price of -1.5 shows as " -1.5 万".
                setTextView(R.id.cutPrice, " " + carDetailsBean.getRows().get(0).getCutPrice() + " 万");
                // The album is a comma-separated list of paths, each prefixed with imgUrl, e.g.
                // "a.jpg,b.jpg" with base B gives Ba.jpg and Bb.jpg. An empty album still splits
                // into one empty entry, which gives a single bare imgUrl.
                strPic = carDetailsBean.getRows().get(0).getAlbumList().split(",");
                List<String> listPic = new ArrayList<>();
                for (int i = 0; i < strPic.length; i++) {
                    listPic.add(carDetailsBean.getRows().get(0).getImgUrl() + strPic[i]);
                    // strPic is rewritten in place so that banner clicks pass the same full URLs
                    // the banner loads.
                    strPic[i] = carDetailsBean.getRows().get(0).getImgUrl() + strPic[i];
                }
                // Images, loader and click listener are all set before start(), with this fragment
                // handling banner clicks.
                banner.setImages(listPic)
                        .setImageLoader(new GlideImageLoader())
                        .setOnBannerListener(DetailsFragment.this)
                        .start();
            } else {
                showTip(msg);
            }
        }
    }

    @Override
    public void OnBannerClick(int position) {

        Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
//                    图片数据
        intent.putExtra("image_urls", strPic);
//                    当前点击的图片位置
        intent.putExtra("image_index", position);
        startActivity(intent);

    }

    class YuyueTask extends AsyncTask {

        @Override
        public String doInBackground(String[] params) {
            // Returned unchanged when any exception occurs, for example when carDetailsBean is
            // still null because the details have not loaded yet.
            String result = "预约看车失败";
            try {
                Map<String, String> paramMap = new HashMap<String, String>();
                paramMap.put("pid", pid);
                // The store id comes from the loaded details and is turned into a string by
                // concatenation.
                paramMap.put("storeId", "" + carDetailsBean.getRows().get(0).getStoreId());
                paramMap.put("mobile", mobile.getText().toString().trim());
                String jsonResult = HttpUtil.doPost(getActivity(), "Products/BespokeCar", paramMap);
                ActionResult ar = ToolUtil.parseResult(jsonResult);
                result = ar.isSuccess() ? "success" : ar.getMessage();
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            // Uses the same sentinel as the details task: "success" shows the confirmation tip,
            // and any other text is shown as it is.
            if (result.equals("success")) {
                showTip("预约成功,工作人员会尽快与您联系");
            } else {
                showTip(result);
            }
        }
    }
}

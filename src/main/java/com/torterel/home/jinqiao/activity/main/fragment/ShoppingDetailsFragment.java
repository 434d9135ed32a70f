/*
 * Shows one product's page: a banner of advert images, two web views for the attribute HTML and
 * the description, the name and prices, a favourite toggle, and a bottom dialog for choosing spec
 * values and a quantity. setData stores the product id as the "pid" argument, and onCreateView
 * reads it before onViewCreated starts three requests for banner images, product details and the
 * SKU list. Each request stores its result in fields that the click handlers read later. The
 * choose button opens the dialog only once both the details rows and the canshuId array exist.
 * Confirming a complete choice fills the summary row and the public static fields.
 */
package com.torterel.home.jinqiao.activity.main.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.bean.ShopCanshuBean;
import com.torterel.home.jinqiao.activity.common.BaseFragment;
import com.torterel.home.jinqiao.activity.main.adapter.ShopChooseCanshuAdapter;
import com.torterel.home.jinqiao.activity.util.banner.Banner;
import com.torterel.home.jinqiao.activity.util.banner.GlideImageLoader;
import com.torterel.home.jinqiao.activity.util.banner.OnBannerListener;
import com.torterel.home.jinqiao.activity.util.photoview.ImagePagerActivity;
import com.torterel.home.jinqiao.entity.ActionResult;
import com.torterel.home.jinqiao.task.AsyncTask;
import com.torterel.home.jinqiao.util.HttpUtil;
import com.torterel.home.jinqiao.util.StringUtil;
import com.torterel.home.jinqiao.util.ToolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品详情
 */

public class ShoppingDetailsFragment extends BaseFragment implements OnBannerListener {

    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.webView_details)
    WebView webViewDetails;
    Unbinder unbinder;
    /**
     * Sized to the number of SKU rows once GetCanshuTask succeeds, and handed to the spec adapter.
     * It stays null until then, and that null keeps the choose dialog closed.
     */
    private String[] canshuId;
    @BindView(R.id.choose_after_title)
    TextView chooseAfterTitle;
    /**
     * Static, so it is shared by every instance. It is reset when the view is created and when the
     * dialog is closed with the cross. The dismiss listener reads it to decide whether the summary
     * row stays visible.
     */
    public static int submitIndex=0;//=1 表示已点过确定
    @BindView(R.id.choose_after_number)
    TextView chooseAfterNumber;
    @BindView(R.id.choose_after_money)
    TextView chooseAfterMoney;
    @BindView(R.id.choose_after)
    LinearLayout chooseAfter;
    private RecyclerView recyclerTitle;
    private LinearLayout submit;
    View view;
    Dialog dialog;
    TextView pop_title;
    TextView pop_money;
    ImageView cha;
    ImageView img_jia;
    ImageView img_jian;
    TextView buy_num;
    @BindView(R.id.text_shoucang)
    TextView textShoucang;
    @BindView(R.id.shoucang_img)
    ImageView shoucangImg;
    int chooseIndex = 1;
    int guigeIndex = 1;
    /**
     * Rows from the product-details request. Only the first row is read, for the name, prices,
     * HTML and favourite flag.
     */
    List<Map<String, String>> list;
    List<Map<String, String>> list_pic;
    int mark = 6;//收藏
    String str = "";
    /**
     * Holds the banner image URLs in display order, so OnBannerClick can pass the whole set to the
     * image pager.
     */
    private String[] strPic;
    private String pid;
    /**
     * Kept across dialog openings, so reopening the chooser shows the last quantity. The plus and
     * minus buttons resync it from the displayed text.
     */
    int num = 1;
    private ShopCanshuBean shopCanshuBean;
    /**
     * The submit handler writes these public statics from the first details row and the chosen
     * quantity. They keep the last confirmed values until the next confirmation.
     */
    public static  String title;
    public static  String price;
    public static  String number;
    public static  String color;
    public static  String name;

    /**
     * Creates the fragment with the product id in its arguments bundle under "pid". onCreateView
     * reads it back with getArguments().
     */
    public static ShoppingDetailsFragment setData(String pid) {
        ShoppingDetailsFragment fragment = new ShoppingDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("pid", pid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.shopping_details_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Clears any confirmation left in the static flag, because a new view always starts with
        // the summary row hidden.
        submitIndex=0;
        chooseAfter.setVisibility(View.GONE);
        // The three requests are started independently and may finish in any order. The choose
        // handler therefore checks for both the details rows and canshuId before it opens the
        // dialog.
        GetPicTask getPicTask = new GetPicTask();
        getPicTask.execute();
        GetShopDetailsTask shopDetailsTask = new GetShopDetailsTask();
        shopDetailsTask.execute();
        //参数详情
        GetCanshuTask getCanshuTask = new GetCanshuTask();
        getCanshuTask.execute();
    }

    class GetCanshuTask extends AsyncTask {
        @Override
        public String doInBackground(String... params) {
            Map<String, String> arg = new HashMap<String, String>();
            arg.put("pId", pid);
            // Posts the product id to the SKU-list endpoint. The success check uses
            // parseResultForPage, and only then is the raw response mapped onto ShopCanshuBean.
            String result = HttpUtil.doPost(getActivity(), "Products/GetProductSkusList", arg);
            ActionResult actionResult = ToolUtil.parseResultForPage(result);
            if (actionResult.isSuccess()) {
                Gson gson = new Gson();
                try {
                    // If the Gson mapping throws, a fixed failure message is returned in place of
                    // "success", so onPostExecute shows that message as a tip.
                    shopCanshuBean = gson.fromJson(result, ShopCanshuBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    return "获取商品参数失败";
                }
                return "success";
            } else {
                return actionResult.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            hideWait();
            if (s.equals("success")) {
                // Allocates one empty slot per SKU row. For example, three rows give an array of
                // three nulls. Creating this array is what lets the choose button open the dialog.
                canshuId = new String[shopCanshuBean.getRows().size()];
            } else {
                showTip(s);
            }
        }
    }

    class GetShopDetailsTask extends AsyncTask {
        @Override
        public String doInBackground(String... params) {
            Map<String, String> arg = new HashMap<String, String>();
            arg.put("pId", pid);
            String result = HttpUtil.doPost(getActivity(), "Products/GetProductDetails", arg);
            ActionResult actionResult = ToolUtil.parseResultForPage(result);
            // The list is stored even when the request failed, so it may hold nothing usable. The
            // choose handler's isEmpty check covers that case.
            list = actionResult.getResultList();
            if (actionResult.isSuccess()) {
                return "success";
            } else {
                return actionResult.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            hideWait();
            // 已离开页面（视图已解绑）时不再更新
            if (webView == null) return;
            if (s.equals("success")) {
                // The first row supplies both web views: AttributesHTML goes into the upper one
                // and Description into the details one.
                showWebView(webView, list.get(0).get("AttributesHTML"));
                showWebViewPic(webViewDetails, list.get(0).get("Description"));
                setTextView(R.id.title, list.get(0).get("Name"), getView());
                name=list.get(0).get("Name");
                setTextView(R.id.price, list.get(0).get("ShopPrice") + "元", getView());
                setTextView(R.id.fgvnfk, "参考价: " + list.get(0).get("MarketPrice") + "元");
                // The favorite field is parsed as an integer. Zero shows the outline star with
                // "收藏", and any other value shows the filled star with "已收藏".
                if (Integer.parseInt(list.get(0).get("favorite")) == 0) {
                    shoucangImg.setImageResource(R.drawable.xing);
                    textShoucang.setText("收藏");
                } else {
                    shoucangImg.setImageResource(R.drawable.xing_shi);
                    textShoucang.setText("已收藏");
                }
            } else {
                showTip(s);
            }
        }
    }

    class GetPicTask extends AsyncTask {
        @Override
        public String doInBackground(String... params) {
            Map<String, String> arg = new HashMap<String, String>();
            arg.put("mark", "4");//固定数
            String result = HttpUtil.doPost(getActivity(), "Products/Adverts", arg);
            ActionResult actionResult = ToolUtil.parseResultForPage(result);
            list_pic = actionResult.getResultList();
            // Success here means a non-empty list, not the server's success flag. An empty or
            // missing list shows the server message instead.
            if (list_pic != null && list_pic.size() > 0) {
                return "success";
            } else {
                return actionResult.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            hideWait();
            if (banner == null) return;
            if (s.equals("success")) {
                List<String> list = new ArrayList<>();
                // Builds the banner URL list and strPic from the same ShowImg values at the same
                // indexes, so a banner click position lines up with the pager array.
                strPic = new String[list_pic.size()];
                for (int i = 0; i < list_pic.size(); i++) {
                    list.add(list_pic.get(i).get("ShowImg"));
                    strPic[i] = list_pic.get(i).get("ShowImg");
                }
                banner.setImages(list)
                        .setImageLoader(new GlideImageLoader())
                        .setOnBannerListener(ShoppingDetailsFragment.this).start();
            } else {
                showTip(s);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        //这里获取用户传递过来的数据
        pid = getArguments().getString("pid");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // ButterKnife's unbind clears the bound view fields. That is why the onPostExecute methods
        // return early when a bound view is null.
        unbinder.unbind();
    }

    @OnClick({R.id.shoucang, R.id.choose})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.shoucang://收藏
                ShouCangTask shouCangTask = new ShouCangTask();
                shouCangTask.execute();
                break;
            case R.id.choose://选择
                // 商品详情和参数都取到后才能选择
                if (list != null && !list.isEmpty() && canshuId != null)
                    show();
                break;
        }
    }

    class ShouCangTask extends AsyncTask {
        @Override
        public String doInBackground(String... params) {
            Map<String, String> arg = new HashMap<String, String>();
            arg.put("pId", pid);
            String result = HttpUtil.doPost(getActivity(), "Products/GetCollect", arg);
            // Uses parseResult, not the page variant. The same endpoint toggles the favourite, and
            // the server message decides which way it went: "取消收藏成功" sets mark to 0 and any other
            // success message sets 1.
            ActionResult actionResult = ToolUtil.parseResult(result);
            if (actionResult.isSuccess()) {
                if (actionResult.getMessage().equals("取消收藏成功")) {
                    mark = 0;
                } else {
                    mark = 1;
                }
                return "success";
            } else {
                return actionResult.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            hideWait();
            if (shoucangImg == null) return;
            if (s.equals("success")) {
                // mark is 0 only after a removal, which restores the outline star. Any other value
                // after a successful toggle shows the filled star.
                if (mark == 0) {
                    shoucangImg.setImageResource(R.drawable.xing);
                    textShoucang.setText("收藏");
                    showTip("取消收藏成功");
                } else {
                    shoucangImg.setImageResource(R.drawable.xing_shi);
                    textShoucang.setText("已收藏");
                    showTip("收藏成功");
                }
            } else {
                showTip(s);
            }
        }
    }

    /**
     * 点击了轮播图中的某张图片
     */
    @Override
    public void OnBannerClick(int position) {
        Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
        // Sends every banner URL along with the tapped position, so the pager can start at that
        // image and still page through the rest.
        intent.putExtra("image_urls", strPic);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }

    public void show() {
        // A new dialog and view are built on every call. The views are stored in fields, so the
        // listeners set below always act on the dialog from the latest opening.
        dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        view = LayoutInflater.from(getActivity()).inflate(R.layout.item_peijian_pop_view, null);
        //参数大小
        recyclerTitle = view.findViewById(R.id.recyclerTitle);
        recyclerTitle.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter gets the spec bean and the canshuId array sized in GetCanshuTask, so the spec
        // request must have finished before the dialog opens.
        recyclerTitle.setAdapter(new ShopChooseCanshuAdapter(getActivity(), shopCanshuBean, canshuId));
        pop_title = view.findViewById(R.id.pop_title);
        pop_money = view.findViewById(R.id.pop_money);
        pop_title.setText(list.get(0).get("Name"));
        pop_money.setText("￥" + list.get(0).get("ShopPrice") + "元");

        submit = view.findViewById(R.id.submit);

        cha = view.findViewById(R.id.cha);
        img_jia = view.findViewById(R.id.img_jia);
        img_jian = view.findViewById(R.id.img_jian);
        buy_num = view.findViewById(R.id.buy_num);
        // Shows the quantity kept from the last opening, which starts at 1.
        buy_num.setText(num + "");
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        Display d = getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Sets the dialog height to 60 percent of the display height. For example, a
        // 1920-pixel-tall display gives (int)(1920 * 0.6) = 1152 pixels. The dialog sits at the
        // bottom at full width.
        lp.height = (int) (d.getHeight() * 0.6);
        dialogWindow.setAttributes(lp);
        dialog.show();

        cha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing with the cross always clears a previous confirmation and hides the
                // summary row, even if an earlier submit had shown it.
                submitIndex=0;
                chooseAfter.setVisibility(View.GONE);
                dialog.dismiss();
            }
        });
        img_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Parses the displayed count before incrementing, so the field and the text stay
                // in step.
                num = Integer.parseInt(buy_num.getText().toString());
                num++;
                buy_num.setText(num + "");
            }
        });

        img_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                num = Integer.parseInt(buy_num.getText().toString());
                // Quantity never goes below 1. At 1 the minus tap changes nothing.
                if (num > 1) {
                    num--;
                    buy_num.setText(num + "");
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The summary row is hidden only when the choice was not confirmed. A dismissal
                // after submitIndex was set to 1, including one by tapping outside on a later
                // opening, leaves it visible.
                if (submitIndex!=1) {
                    submitIndex=0;
                    chooseAfter.setVisibility(View.GONE);
                }
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // specsIncomplete returns true when some parameter is still unselected, so true here means
                // the choice is incomplete.
                if (specsIncomplete()) {
                    showTip("请把商品参数选择完整");
                } else {
                    dialog.dismiss();
                    submitIndex=1;
                    chooseAfter.setVisibility(View.VISIBLE);
                    String str = "";
                    // Joins the adapter's chosen names with ";" and no trailing separator. For
                    // example, {"红", "XL"} becomes "红;XL", and a single name stays as it is.
                    for (int i = 0; i < ShopChooseCanshuAdapter.canshuName.length; i++) {
                        if (i == ShopChooseCanshuAdapter.canshuName.length - 1) {
                            str += ShopChooseCanshuAdapter.canshuName[i];
                        } else {
                            str += (ShopChooseCanshuAdapter.canshuName[i]) + ";";
                        }
                    }
                    setTextView(R.id.text_shop_canshu, str);
                    // The summary shows the quantity as "x" plus the count, for example "x3", and
                    // the price and name come from the first details row.
                    chooseAfterNumber.setText("x" + num);
                    chooseAfterMoney.setText("￥" + list.get(0).get("ShopPrice") + "元");
                    chooseAfterTitle.setText(list.get(0).get("Name"));
                    // These statics are written only on a complete confirmation, so they keep the
                    // last confirmed values if the dialog is later cancelled.
                    title=list.get(0).get("Name");
                    price=list.get(0).get("ShopPrice");
                    number=(num+"");
                }
            }
        });
    }

    private boolean specsIncomplete() {
        boolean incomplete = false;
        // Does not stop at the first gap, but the result is the same. An empty adapter array
        // counts as complete and returns false.
        for (int i = 0; i < ShopChooseCanshuAdapter.canshuId.length; i++) {
            if (!StringUtil.stringNotNull(ShopChooseCanshuAdapter.canshuId[i])) {
                incomplete = true;
            }
        }
        return incomplete;
    }

    /**
     * Inverse check of specsIncomplete for a given array: true only when every name is filled, and true for
     * an empty array.
     */
    private boolean canshuOrNull(String[] canshuName) {
        boolean isOk = true;
        // Checks every entry without breaking early. For example, {"红", null} gives false and
        // {"红", "XL"} gives true.
        for (int i = 0; i < canshuName.length; i++) {
            if (!StringUtil.stringNotNull(canshuName[i])) {
                isOk = false;
            }
        }
        return isOk;
    }
}

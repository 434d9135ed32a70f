/*
 * Shows the detail page for one vehicle listing. On creation it starts two requests: one fetches
 * the listing by the "ID" extra and the other fetches the seller by the "MemberId" extra. Each
 * request fills the views from the string map its reply returns. The listing map decides whether
 * the page shows a photo banner alone or a video player above a lower photo banner, and it also
 * supplies the price text, the saved state and a list of video rows. The seller map fills the
 * company header, and the dial and chat buttons only act once that map has entries. Banner taps
 * open a full-screen image pager, and the shared video player manager is released on stop and
 * consulted first on back presses.
 */
package com.torterel.home.jinqiao.activity.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.bean.ShoucangBean;
import com.torterel.home.jinqiao.activity.bean.Video;
import com.torterel.home.jinqiao.activity.common.baseplayer.CompatHomeKeyActivity;
import com.torterel.home.jinqiao.activity.jinrong.WeidianDetailsActivity;
import com.torterel.home.jinqiao.activity.main.adapter.DetailsVideoAdapter;
import com.torterel.home.jinqiao.activity.main.adapter.holder.VideoViewHolder;
import com.torterel.home.jinqiao.activity.message.ChatActivity;
import com.torterel.home.jinqiao.activity.util.banner.Banner;
import com.torterel.home.jinqiao.activity.util.banner.GlideImageLoader;
import com.torterel.home.jinqiao.activity.util.banner.OnBannerListener;
import com.torterel.home.jinqiao.activity.util.photoview.ImagePagerActivity;
import com.torterel.home.jinqiao.entity.ActionResult;
import com.torterel.home.jinqiao.task.AsyncTask;
import com.torterel.home.jinqiao.util.HttpUtil;
import com.torterel.home.jinqiao.util.StringUtil;
import com.torterel.home.jinqiao.util.ToolUtil;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnBannerListener so that both banners send their taps to OnBannerClick. The bound
 * views below are injected by ButterKnife.bind in onCreate and are null before that call.
 */
public class CheyuanInfoActivity extends CompatHomeKeyActivity implements OnBannerListener {

    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.shoucang_img)
    ImageView shoucangImg;
    @BindView(R.id.text_shoucang)
    TextView textShoucang;
    @BindView(R.id.zhidaojiaImg)
    ImageView zhidaojiaImg;
    @BindView(R.id.zhidaojiaXia)
    TextView zhidaojiaXia;
    @BindView(R.id.bannerBottom)
    Banner bannerBottom;
    @BindView(R.id.tupianKanche)
    RelativeLayout tupianKanche;
    @BindView(R.id.nice_video_player)
    NiceVideoPlayer niceVideoPlayer;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.rela_banner)
    RelativeLayout relaBanner;
    @BindView(R.id.rela_banner_bottom)
    RelativeLayout relaBannerBottom;
    /**
     * Holds the listing fields keyed by server names such as ID, ImgUrl, VideoUrl and Price. It
     * starts empty and GetInfoTask reassigns it to the reply's map, so a save tap before that
     * reply arrives reads null for ID.
     */
    Map<String, String> mapList = new HashMap<>();
    /**
     * Written by ShouCangTask from the save reply and read only in that task's success branch.
     */
    private ShoucangBean shoucangBean;
    /**
     * Holds the seller fields. It is empty until GetUserInfoTask reassigns it, and the dial and
     * chat buttons test for a non-empty map to tell whether the reply has arrived.
     */
    Map<String, String> userInfoList = new HashMap<>();
    /**
     * Rows for DetailsVideoAdapter, one per comma-separated VideoUrl entry, rebuilt each time the
     * listing reply is rendered.
     */
    private List<Video> listVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cheyuan_info);
        ButterKnife.bind(this);
        setTextView(R.id.titleTxt, "车源信息");

        // The list lays out vertically, and fixed size tells RecyclerView that changes to its
        // items do not resize the list view itself.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);

        // The wait dialog is tied to the listing request, and the seller request runs alongside
        // it. Both onPostExecute methods call hideWait, so whichever finishes first closes the
        // dialog.
        GetInfoTask getInfoTask = new GetInfoTask();
        showWaitTranslate("正在获取车源信息...", getInfoTask);
        getInfoTask.execute();
        GetUserInfoTask getUserInfoTask = new GetUserInfoTask();
        getUserInfoTask.execute();
    }

    /**
     * strPic holds the comma-split ImgUrl entries as an array because OnBannerClick passes it as
     * the image_urls extra. listPic holds the same entries in the same order for the banners. Both
     * stay unset or empty until the listing reply is rendered.
     */
    String[] strPic;
    String[] strVideo;
    List<String> listPic = new ArrayList<>();

    @Override
    public void OnBannerClick(int position) {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra("image_urls", strPic);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }

    @OnClick({R.id.toShouCang, R.id.toChat, R.id.toPhone, R.id.cheshangInfo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toPhone:
                if (userInfoList != null && userInfoList.size() > 0) {
                    // ACTION_DIAL only opens the dialer with the seller's Phone filled in and does
                    // not place the call.
                    Intent phoneIntent = new Intent("android.intent.action.DIAL",
                            Uri.parse("tel:" + userInfoList.get("Phone")));
// 启动
                    phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(phoneIntent);
                } else {
                    showTip("正在获取用户信息请稍后...");
                }
                break;
            case R.id.toShouCang:
                // Each tap posts one toggle request, and the star is updated from the mark the
                // server reports rather than flipped locally.
                ShouCangTask shouCangTask = new ShouCangTask();
                shouCangTask.execute();
                break;
            case R.id.cheshangInfo:
                Intent intentshop = new Intent(this, WeidianDetailsActivity.class);
                intentshop.putExtra("MemberId", this.getIntent().getStringExtra("MemberId"));
                startActivity(intentshop);
                break;
            case R.id.toChat:
                if (userInfoList != null && userInfoList.size() > 0) {
                    Intent intent = new Intent(this, ChatActivity.class);
                    Bundle bundle = new Bundle();
                    // chatType 1 and the seller's ID as userId travel together inside a bundle
                    // stored under the conversation key.
                    bundle.putInt("chatType", 1);
                    bundle.putString("userId", userInfoList.get("ID"));
                    intent.putExtra("conversation", bundle);
                    startActivity(intent);
                } else {
                    showTip("正在获取用户信息请稍后...");
                }
                break;
        }
    }

    /**
     * Sends the listing's ID as pId. On success the whole reply is parsed again with Gson into
     * ShoucangBean so onPostExecute can read its mark.
     */
    class ShouCangTask extends AsyncTask {
        public String doInBackground(String... params) {

            String strMessage;
            Map<String, String> mapShoucang = new HashMap<String, String>();
            mapShoucang.put("pId", mapList.get("ID"));

            String json = HttpUtil.doPost(CheyuanInfoActivity.this, "Products/GetCollect", mapShoucang);
            ActionResult result = ToolUtil.parseResult(json);
            if (result.isSuccess()) {
                try {
                    Gson gson = new Gson();
                    shoucangBean = gson.fromJson(json, ShoucangBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    return "收藏失败";
                }
                strMessage = "success";
            } else {
                // A server failure returns the server's own message, which onPostExecute shows as
                // a tip.
                strMessage = result.getMessage();
            }
            return strMessage;
        }

        protected void onPostExecute(String result) {
            hideWait();
            if (result.equals("success")) {
                // The server reports the state after the toggle: mark 0 means the item is no
                // longer saved. A reply that could not be parsed has already returned a failure.
                if (shoucangBean.getMark() == 0) {
                    shoucangImg.setImageResource(R.drawable.xing);
                    textShoucang.setText("收藏");
                    showTip("取消收藏成功");
                } else {
                    shoucangImg.setImageResource(R.drawable.xing_shi);
                    textShoucang.setText("已收藏");
                    showTip("收藏成功");
                }
            } else {
                showTip(result);
            }
        }
    }


    /**
     * Fetches the seller by the MemberId extra. Any exception in the request or parsing is turned
     * into a fixed error message instead of being rethrown.
     */
    class GetUserInfoTask extends AsyncTask {
        public String doInBackground(String... params) {
            String strMessage;
            try {
                Map<String, String> mapUser = new HashMap<>();
                mapUser.put("MemberId", CheyuanInfoActivity.this.getIntent().getStringExtra("MemberId"));

                String json = HttpUtil.doPost(CheyuanInfoActivity.this, "Member/GetMemberByID", mapUser);
                ActionResult result = ToolUtil.parseResult(json);

                // The map is stored before the success check, so the dial and chat buttons see
                // whatever the reply held, even on failure.
                userInfoList = result.getMapList();
                if (result.isSuccess()) {
                    strMessage = "success";
                } else {
                    strMessage = result.getMessage();
                }
            } catch (Exception e) {
                e.printStackTrace();
                strMessage = "json解析错误";
            }
            return strMessage;
        }

        protected void onPostExecute(String result) {
            hideWait();
            if (result.equals("success")) {
                try {
                    // A missing address or summary falls back to a not-filled text, and a missing
                    // on-sale count falls back to 0. If filling throws, the error is printed and
                    // the views set before it keep their values.
                    setTextView(R.id.company_name, userInfoList.get("CompanyName"));
                    // The logo is requested as a thumbnail by its CompanyLogo file ID, with chat1
                    // passed to glide as the drawable for this image view.
                    glide(CheyuanInfoActivity.this, "http://app.autodealer.example/xFile/showImage?thumb=true&FileID=" +
                            userInfoList.get("CompanyLogo"), (ImageView) findViewById(R.id.company_logo), R.drawable.chat1);
                    if (StringUtil.stringNotNull(userInfoList.get("CompanyAddress")))
                        setTextView(R.id.company_address, "地址：" + userInfoList.get("CompanyAddress"));
                    else
                        setTextView(R.id.company_address, "地址：未填写");
                    if (StringUtil.stringNotNull(userInfoList.get("CompanySummary")))
                        setTextView(R.id.company_jieshao, "介绍：" + userInfoList.get("CompanySummary"));
                    else
                        setTextView(R.id.company_jieshao, "介绍：未填写");
                    if (StringUtil.stringNotNull(userInfoList.get("OnsaleCar")))
                        setTextView(R.id.zaishouNum, userInfoList.get("OnsaleCar"));
                    else
                        setTextView(R.id.zaishouNum, "0");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                showTip(result);
            }
        }
    }


    /**
     * strMessage starts as the failure text, so when the catch below discards an exception the
     * result is still not "success" and nothing is rendered.
     */
    class GetInfoTask extends AsyncTask {
        public String doInBackground(String... params) {
            String strMessage = "获取车源信息失败";
            try {
                Map<String, String> mapUser = new HashMap<>();
                mapUser.put("ID", CheyuanInfoActivity.this.getIntent().getStringExtra("ID"));

                String json = HttpUtil.doPost(CheyuanInfoActivity.this, "CarSource/GetSourceDetailByID", mapUser);
                ActionResult result = ToolUtil.parseResult(json);

                // As with the seller map, mapList is replaced before the success check.
                mapList = result.getMapList();
                if (result.isSuccess()) {
                    strMessage = "success";
                } else {
                    strMessage = result.getMessage();
                }
            } catch (Exception e) {

            }
            return strMessage;
        }


        /**
         * All rendering runs inside one try block. The first missing or unparsable field, such as
         * ImgUrl, Price or StrCarSourceTime, stops every later step and shows the server-error
         * tip, while views set earlier keep their values.
         */
        protected void onPostExecute(String result) {
            hideWait();
            if (result.equals("success")) {
                try {
                    // ImgUrl is a comma-separated list; for example, "a.jpg,b.jpg" gives two
                    // entries in both strPic and listPic.
                    strPic = mapList.get("ImgUrl").split(",");
                    for (int j = 0; j < strPic.length; j++) {
                        listPic.add(strPic[j]);
                    }
                    // 没有视频字段时不拆分，下面按无视频显示
                    if (StringUtil.stringNotNull(mapList.get("VideoUrl")))
                        strVideo = mapList.get("VideoUrl").split(",");


                    // Without usable video, the top banner shows the photos alone. The length test
                    // also catches a value made only of commas, such as ",", which split turns
                    // into an empty array.
                    if (!StringUtil.stringNotNull(mapList.get("VideoUrl")) || strVideo.length <= 0) {
                        relaBanner.setVisibility(View.VISIBLE);
                        relaBannerBottom.setVisibility(View.GONE);
                        niceVideoPlayer.setVisibility(View.GONE);
                        tupianKanche.setVisibility(View.GONE);
                        banner.setImages(listPic).setImageLoader(new GlideImageLoader()).setOnBannerListener(CheyuanInfoActivity.this).start();
                    } else {
                        relaBanner.setVisibility(View.GONE);
                        relaBannerBottom.setVisibility(View.VISIBLE);
                        niceVideoPlayer.setVisibility(View.VISIBLE);
                        tupianKanche.setVisibility(View.VISIBLE);
                        niceVideoPlayer.setPlayerType(111);
                        // The top player plays only the first video entry. Every entry, the first
                        // included, also appears as a row in the list further down.
                        niceVideoPlayer.setUp(strVideo[0], null);
                        TxVideoPlayerController controller = new TxVideoPlayerController(CheyuanInfoActivity.this);
                        controller.setTitle(mapList.get("CarInfor"));

                        RequestOptions options = new RequestOptions()
                                .centerCrop()
                                .error(R.drawable.img_default)
                                .priority(Priority.HIGH);
                        // The first photo becomes the player's cover image, center-cropped, with
                        // img_default shown if loading fails.
                        Glide.with(CheyuanInfoActivity.this)
                                .load(strPic[0])
                                .apply(options)
                                .into(controller.imageView());
                        niceVideoPlayer.setController(controller);
                        bannerBottom.setImages(listPic).setImageLoader(new GlideImageLoader()).setOnBannerListener(CheyuanInfoActivity.this).start();
                    }


                    setTextView(R.id.txt_pai, mapList.get("CarInfor"));

                    // Price is parsed as a decimal. A value of zero or below shows the
                    // negotiable-price text instead of an amount.
                    if (Double.parseDouble(mapList.get("Price")) > 0) {
                        setTextView(R.id.txt_price, mapList.get("Price") + "万");
                    } else {
                        setTextView(R.id.txt_price, "价格面议");
                    }

                    if (StringUtil.stringNotNull(mapList.get("GuidePrice")) && StringUtil.stringNotNull(mapList.get("Price"))) {
                        // xiaPrice is the difference subtract returns for guide price and price. A
                        // negative value shows the up icon, otherwise the down icon, and both show
                        // Math.abs of the value. An exact zero takes the down icon.
                        float xiaPrice = subtract(Float.parseFloat(mapList.get("GuidePrice")), Float.parseFloat(mapList.get("Price")));
                        // A positive guide price with a positive price shows the guide price, a
                        // slash, the icon and the difference. For example, GuidePrice "20" and
                        // Price "18.5" take this path. A positive guide price without a positive
                        // price shows only the guide price and hides both the icon and the
                        // difference.
                        if (Float.parseFloat(mapList.get("GuidePrice")) > 0) {
                            if (Double.parseDouble(mapList.get("Price")) > 0) {
                                zhidaojiaImg.setVisibility(View.VISIBLE);
                                zhidaojiaXia.setVisibility(View.VISIBLE);
                                if (xiaPrice < 0) {
                                    setTextView(R.id.zhidaojia, "指导价" + mapList.get("GuidePrice") + "万/");
                                    zhidaojiaImg.setImageResource(R.drawable.shang);
                                    setTextView(R.id.zhidaojiaXia, Math.abs(xiaPrice) + "万");
                                } else {
                                    setTextView(R.id.zhidaojia, "指导价" + mapList.get("GuidePrice") + "万/");
                                    zhidaojiaImg.setImageResource(R.drawable.xia);
                                    setTextView(R.id.zhidaojiaXia, Math.abs(xiaPrice) + "万");
                                }
                            } else {
                                setTextView(R.id.zhidaojia, "指导价" + mapList.get("GuidePrice") + "万");
                                zhidaojiaImg.setVisibility(View.GONE);
                                zhidaojiaXia.setVisibility(View.GONE);
                            }
                        } else {
                            // A guide price of zero or below shows a fixed zero guide price with
                            // the down icon and a zero difference.
                            zhidaojiaImg.setVisibility(View.VISIBLE);
                            zhidaojiaXia.setVisibility(View.VISIBLE);
                            setTextView(R.id.zhidaojia, "指导价0万/");
                            zhidaojiaImg.setImageResource(R.drawable.xia);
                            setTextView(R.id.zhidaojiaXia, "0万");
                        }
                    } else {
                        // If either GuidePrice or Price is missing, the same fixed zero display is
                        // used.
                        zhidaojiaImg.setVisibility(View.VISIBLE);
                        zhidaojiaXia.setVisibility(View.VISIBLE);
                        setTextView(R.id.zhidaojia, "指导价0万/");
                        zhidaojiaImg.setImageResource(R.drawable.xia);
                        setTextView(R.id.zhidaojiaXia, "0万");
                    }

                    setTextView(R.id.txt_waiNei, mapList.get("Guise"));

                    setTextView(R.id.txt_status, mapList.get("StrCarSourceType"));

                    // The day suffix is removed so only the count remains; for example, "3天" is
                    // shown as 3.
                    setTextView(R.id.txt_time, mapList.get("StrCarSourceTime").replaceAll("天", ""));

                    setTextView(R.id.txt_shouxu, mapList.get("Procedure"));

                    setTextView(R.id.txt_quyu, mapList.get("SalesTerritory"));

                    // An empty remark is replaced by a placeholder text.
                    if (StringUtil.stringNotNull(mapList.get("Remark"))){
                        setTextView(R.id.txt_remark, mapList.get("Remark"));
                    }else{
                        setTextView(R.id.txt_remark, "未填写备注信息");
                    }


                    // Whichever layout was chosen above, the top banner is loaded here with the
                    // same photos.
                    banner.setImages(listPic)
                            .setImageLoader(new GlideImageLoader())
                            .setOnBannerListener(CheyuanInfoActivity.this)
                            .start();

                    // favorite is parsed as an integer: 0 shows the empty star, and any other
                    // value shows the filled star. A missing flag leaves the star as the layout
                    // defines it, and a non-numeric flag throws into the server-error tip.
                    if (StringUtil.stringNotNull(mapList.get("favorite"))) {
                        if (Integer.parseInt(mapList.get("favorite")) == 0) {
                            shoucangImg.setImageResource(R.drawable.xing);
                            textShoucang.setText("收藏");
                        } else {
                            shoucangImg.setImageResource(R.drawable.xing_shi);
                            textShoucang.setText("已收藏");
                        }
                    }

                    // Each comma-separated VideoUrl entry becomes one row carrying the listing
                    // title and the whole ImgUrl string as its image. Nested scrolling is disabled
                    // so the list does not take part in nested scrolling with its parent.
                    if (StringUtil.stringNotNull(mapList.get("VideoUrl"))) {
                        findViewById(R.id.contentNoData1).setVisibility(View.GONE);
                        findViewById(R.id.recycler_view).setVisibility(View.VISIBLE);
                        listVideo =  new ArrayList<Video>();
                        String[] strShiPin = mapList.get("VideoUrl").split(",");
                        for (int i = 0; i < strShiPin.length; i++) {
                            Video video = new Video();
                            video.setTitle(mapList.get("CarInfor"));
                            video.setImageUrl(mapList.get("ImgUrl"));
                            video.setVideoUrl(strShiPin[i]);
                            listVideo.add(video);
                        }
                        mRecyclerView.setHasFixedSize(true);
                        mRecyclerView.setNestedScrollingEnabled(false);

                        DetailsVideoAdapter adapter = new DetailsVideoAdapter(CheyuanInfoActivity.this, listVideo);

                        mRecyclerView.setAdapter(adapter);
                        // The cast assumes the adapter's holders are VideoViewHolder. When a row
                        // is recycled while its player is the one the manager currently tracks,
                        // the manager releases it, so playback does not carry over into a reused
                        // row.
                        mRecyclerView.setRecyclerListener(new RecyclerView.RecyclerListener() {
                            @Override
                            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                                NiceVideoPlayer niceVideoPlayer = ((VideoViewHolder) holder).mVideoPlayer;
                                if (niceVideoPlayer == NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer()) {
                                    NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
                                }
                            }
                        });
                    } else {
                        // With no videos, an empty-state view replaces the list.
                        findViewById(R.id.contentNoData1).setVisibility(View.VISIBLE);
                        findViewById(R.id.recycler_view).setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showTip("服务器错误");
                }
            } else {
                showTip(result);
            }
        }


    }


    @Override
    protected void onStop() {
        super.onStop();
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void onBackPressed() {
        // The activity handles the back press itself only when the player manager reports that it
        // did not consume the press.
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        super.onBackPressed();
    }




}

/*
 * Shows the detail page for one used-car listing together with its seller. onCreate starts two
 * background requests at once. One fetches the car record for the "ID" intent extra into mapList.
 * The other fetches the seller profile for the "MemberId" extra into userInfoList. When the car
 * record arrives, the page picks a video layout or an image-only carousel, fills in price, dates
 * and favourite state, and lists every video URL in a RecyclerView. The favourite, dial and chat
 * buttons read from those two maps, and NiceVideoPlayerManager's shared player is released on stop
 * and asked first on back.
 */
package com.torterel.home.jinqiao.activity.mine;

import android.annotation.SuppressLint;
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
import com.torterel.home.jinqiao.activity.bean.YouzhiVideoBean;
import com.torterel.home.jinqiao.activity.common.baseplayer.CompatHomeKeyActivity;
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
 * Implements OnBannerListener so that both carousels, top and bottom, send taps to OnBannerClick.
 */
public class ErshouCheyuanInfoActivity extends CompatHomeKeyActivity implements OnBannerListener{

    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.nice_video_player)
    NiceVideoPlayer niceVideoPlayer;

    //存放车源详情数据
    Map<String,String> mapList = new HashMap<>();
    //存放轮播图片list
    List<String> listPic = new ArrayList<>();
    /**
     * Holds one Video per comma-separated VideoUrl entry, each carrying the car's title and its
     * whole ImgUrl string. It is built in GetInfoTask.onPostExecute.
     */
    private List<Video> listVideo;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;


    /**
     * ImgUrl split on commas. It is kept as a field because OnBannerClick hands the whole array to
     * the image pager.
     */
    String[] strPic;
    /**
     * Assigned only when VideoUrl is non-empty. Only its first entry is loaded into the top
     * player.
     */
    String[] strVideo;

    @BindView(R.id.bannerBottom)
    Banner bannerBottom;
    @BindView(R.id.zhidaojiaImgEr)
    ImageView zhidaojiaImgEr;
    @BindView(R.id.zhidaojiaXiaEr)
    TextView zhidaojiaXiaEr;
    @BindView(R.id.rela_banner_bottom)
    RelativeLayout relaBannerBottom;
    @BindView(R.id.text_shoucang)
    TextView textShoucang;
    @BindView(R.id.shoucang_img)
    ImageView shoucangImg;
    @BindView(R.id.rela_banner)
    RelativeLayout relaBanner;
    @BindView(R.id.tupianKanche)
    RelativeLayout tupianKanche;

    private YouzhiVideoBean youzhiVideoBean;
    /**
     * The parsed response of the latest favourite request. Its mark decides the star icon and
     * label once the request finishes.
     */
    private ShoucangBean shoucangBean;
    /**
     * 存放用户信息
     */
    Map<String, String> userInfoList = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ershou_cheyuan_info);
        // Binding has to come after setContentView, because ButterKnife looks the views up in the
        // inflated layout. Without it every @BindView field stays null and the next lines would
        // throw.
        ButterKnife.bind(this);
        setTextView(R.id.titleTxt, "二手车源信息");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        GetInfoTask getInfoTask = new GetInfoTask();
        // The wait dialog is registered against the car-info task. Both tasks call hideWait when
        // they finish, so whichever finishes first closes it.
        showWaitTranslate("正在获取车源信息...", getInfoTask);
        getInfoTask.execute();
        // Runs in parallel with the car request and fills userInfoList on its own. Dial and chat
        // depend on this data.
        GetUserInfoTask getUserInfoTask = new GetUserInfoTask();
        getUserInfoTask.execute();

    }

    @Override
    public void OnBannerClick(int position) {
        // Both carousels receive listPic, which is built from strPic in the same order, so the
        // carousel position is also the array index. Tapping the third picture sends image_index 2
        // along with the full array, and the pager opens on that picture.
        Intent intent = new Intent(ErshouCheyuanInfoActivity.this, ImagePagerActivity.class);
        intent.putExtra("image_urls", strPic);
        intent.putExtra("image_index",position);
        startActivity(intent);
    }

    @OnClick({R.id.toShouCang, R.id.toPhone, R.id.toChat})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toShouCang:
                // A new request starts on every tap. The star then follows the mark the server
                // returns rather than being flipped locally.
                ShouCangTask shouCangTask = new ShouCangTask();
                shouCangTask.execute();
                break;
            case R.id.toPhone:
                // The map stays empty until GetUserInfoTask stores a response. Until then a tap
                // shows only the please-wait tip.
                if (userInfoList != null && userInfoList.size() > 0) {
                    // ACTION_DIAL opens the dialer with the seller's phone number filled in. It
                    // does not place the call.
                    Intent phoneIntent = new Intent("android.intent.action.DIAL",
                            Uri.parse("tel:" + userInfoList.get("Phone")));
                    phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(phoneIntent);
                }else{
                    showTip("正在获取用户信息请稍后...");
                }
                break;
            case R.id.toChat:
                if (userInfoList != null && userInfoList.size() > 0) {
                    Intent intent = new Intent(this, ChatActivity.class);
                    Bundle bundle = new Bundle();
                    // Chat type 1 and the seller's ID are wrapped in a nested Bundle and passed
                    // under the extra "conversation".
                    bundle.putInt("chatType", 1);
                    bundle.putString("userId", userInfoList.get("ID"));
                    intent.putExtra("conversation", bundle);
                    startActivity(intent);
                }else{
                    showTip("正在获取用户信息请稍后...");
                }
                break;
        }
    }

    /**
     * 获取用户信息任务
     */
    class GetUserInfoTask extends com.torterel.home.jinqiao.task.AsyncTask {

        @Override
        public String doInBackground(String... params) {
            // Always ends up as "success", the server's message, or the JSON-error text.
            // onPostExecute compares it against "success".
            String message = null;
            String result = null;
            try {
                Map<String, String> map = new HashMap<String, String>();
                map.put("MemberId", getIntent().getStringExtra("MemberId"));
                result = HttpUtil.doPost(ErshouCheyuanInfoActivity.this, "Member/ByUsersDetail", map);
                ActionResult actionResult = ToolUtil.parseResult(result);
                // The map is replaced before success is checked, so after a failed request it
                // holds whatever the failed result's getMapList returned.
                userInfoList = actionResult.getMapList();
                if (actionResult.isSuccess()) {
                    message = "success";

                } else {
                    message = actionResult.getMessage();
                }

            } catch (Exception e) {
                e.printStackTrace();
                message = "json解析错误";
            }

            return message;
        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            // Only a successful response fills in the seller name, logo and address. Any other
            // result is shown as a tip.
            if (result.equals("success")) {
                setTextView(R.id.company_name, userInfoList.get("RealName"));
                glide(ErshouCheyuanInfoActivity.this, userInfoList.get("HeadIcon"), (ImageView) findViewById(R.id.company_logo), R.drawable.chat1);
                //地址设置
                if (StringUtil.stringNotNull(userInfoList.get("Address"))) {
                    setTextView(R.id.company_address, "地址：" + userInfoList.get("Address"));
                } else {
                    setTextView(R.id.company_address, "地址：未填写");
                }
            } else {
                showTip(result);
            }
        }
    }


    /**
     * 获取车源信息任务
     */
    class GetInfoTask extends AsyncTask {

        @Override
        public String doInBackground(String... params) {
            // Default message. Any exception from the request or the parsing is swallowed by the
            // empty catch, so this text is what gets returned and shown.
            String message = "获取车源信息失败";
            try {
                Map<String, String> map = new HashMap<>();
                map.put("ID", getIntent().getStringExtra("ID"));
                String result = HttpUtil.doPost(ErshouCheyuanInfoActivity.this, "UsedCars/GetDetailById", map);
                ActionResult actionResult = ToolUtil.parseResult(result);
                // Replaced before the success check, just as userInfoList is in GetUserInfoTask.
                mapList = actionResult.getMapList();

                if (actionResult.isSuccess()) {
                    message = "success";
                } else {
                    message = actionResult.getMessage();
                }

            } catch (Exception e) {

            }

            return message;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String result) {
            hideWait();
            if (result.equals("success")) {
                // One try block covers all the rendering below. A missing field, such as Transfer,
                // or an unparsable number stops the rest of the page from filling in and shows
                // "服务器错误".
                try {
                    //本车轮播
                    strPic = mapList.get("ImgUrl").split(",");
                    // Copies the picture URLs into listPic, which is the list given to whichever
                    // carousel gets shown.
                    for (int i = 0; i < strPic.length; i++) {
                        listPic.add(strPic[i]);
                    }
                    // split always returns at least one element, even for an empty string. So the
                    // stringNotNull test decides the layout, not the length check. With no
                    // VideoUrl field nothing is split.
                    if (StringUtil.stringNotNull(mapList.get("VideoUrl")))
                        strVideo = mapList.get("VideoUrl").split(",");
                    // Video layout: the top carousel is hidden, the player shows the first video,
                    // and the pictures move to the bottom carousel with the picture-view section
                    // visible.
                    if (StringUtil.stringNotNull(mapList.get("VideoUrl")) && strVideo.length > 0) {
                        relaBanner.setVisibility(View.GONE);
                        relaBannerBottom.setVisibility(View.VISIBLE);
                        niceVideoPlayer.setVisibility(View.VISIBLE);

                        tupianKanche.setVisibility(View.VISIBLE);
                        niceVideoPlayer.setPlayerType(222);
                        // Only the first URL goes into this player. All URLs, the first one
                        // included, also appear in the list further down.
                        niceVideoPlayer.setUp(strVideo[0], null);
                        TxVideoPlayerController controller = new TxVideoPlayerController(ErshouCheyuanInfoActivity.this);
                        controller.setTitle(mapList.get("CarInfor"));
                        RequestOptions options = new RequestOptions().centerCrop().error(R.drawable.img_default).priority(Priority.HIGH);
                        // The cover is the first ImgUrl entry, so "a.jpg,b.jpg" gives "a.jpg". On
                        // a load error the RequestOptions swap in img_default.
                        Glide.with(ErshouCheyuanInfoActivity.this).load(mapList.get("ImgUrl").split(",")[0])
                                .apply(options).into(controller.imageView());
                        niceVideoPlayer.setController(controller);

                        bannerBottom.setImages(listPic)
                                .setImageLoader(new GlideImageLoader())
                                .setOnBannerListener(ErshouCheyuanInfoActivity.this)
                                .start();
                    } else {
                        // Image-only layout: the player, the bottom carousel and the picture-view
                        // section are hidden, and the top carousel shows the pictures.
                        relaBanner.setVisibility(View.VISIBLE);
                        relaBannerBottom.setVisibility(View.GONE);
                        niceVideoPlayer.setVisibility(View.GONE);
                        tupianKanche.setVisibility(View.GONE);

                        banner.setImages(listPic)
                                .setImageLoader(new GlideImageLoader())
                                .setOnBannerListener(ErshouCheyuanInfoActivity.this)
                                .start();
                    }
                    setTextView(R.id.txt_pai, mapList.get("CarInfor"));
                    setTextView(R.id.txt_waiNei, mapList.get("Guise"));
                    if (StringUtil.stringNotNull(mapList.get("TimeBuy"))) {
                        // Keeps the first ten characters of the value. A non-empty value shorter
                        // than ten characters throws and ends up in the catch below.
                        setTextView(R.id.txt_buy_time, mapList.get("TimeBuy").substring(0, 10));
                    }
                    if (StringUtil.stringNotNull(mapList.get("TimeApply"))) {
                        setTextView(R.id.txt_shangpai_time, mapList.get("TimeApply").substring(0, 10));
                    }
                    setTextView(R.id.txt_price, mapList.get("Price") + "  万");
                    // Only the exact string "0" selects the "includes transfer fee" text. Every
                    // other value selects "excludes".
                    if (mapList.get("Transfer").equals("0")) {
                        setTextView(R.id.txt_guohu, "(裸车,包含过户费)");
                    } else {
                        setTextView(R.id.txt_guohu, "(裸车,不包含过户费)");
                    }
                    if (StringUtil.stringNotNull(mapList.get("GuidePrice")) && StringUtil.stringNotNull(mapList.get("Price"))) {
                        // xiaPrice is what subtract returns for GuidePrice and Price. Its sign
                        // picks the arrow and its absolute value is displayed.
                        float xiaPrice = subtract(Float.parseFloat(mapList.get("GuidePrice")), Float.parseFloat(mapList.get("Price")));
                        // With GuidePrice and Price both above zero, the arrow and the difference
                        // are shown. With GuidePrice above zero and Price zero or less, only the
                        // guide price is shown and the arrow is hidden. With GuidePrice zero or
                        // less, a fixed "0万" with the xia icon is shown.
                        if (Float.parseFloat(mapList.get("GuidePrice")) > 0) {
                            if (Double.parseDouble(mapList.get("Price")) > 0) {
                                zhidaojiaImgEr.setVisibility(View.VISIBLE);
                                zhidaojiaXiaEr.setVisibility(View.VISIBLE);
                                // A negative xiaPrice shows the shang icon, while zero or positive
                                // shows xia. The amount is printed unsigned either way.
                                if (xiaPrice < 0) {
                                    setTextView(R.id.zhidaojiaEr, "指导价" + mapList.get("GuidePrice") + "万/");
                                    zhidaojiaImgEr.setImageResource(
                                            R.drawable.shang);
                                    setTextView(R.id.zhidaojiaXiaEr, Math.abs(xiaPrice) + "万");
                                } else {
                                    setTextView(R.id.zhidaojiaEr, "指导价" + mapList.get("GuidePrice") + "万/");
                                    zhidaojiaImgEr.setImageResource(
                                            R.drawable.xia);
                                    setTextView(R.id.zhidaojiaXiaEr, Math.abs(xiaPrice) + "万");
                                }
                            } else {
                                setTextView(R.id.zhidaojiaEr, "指导价" + mapList.get("GuidePrice") + "万");
                                zhidaojiaImgEr.setVisibility(View.GONE);
                                zhidaojiaXiaEr.setVisibility(View.GONE);
                            }
                        } else {
                            zhidaojiaImgEr.setVisibility(View.VISIBLE);
                            zhidaojiaXiaEr.setVisibility(View.VISIBLE);
                            setTextView(R.id.zhidaojiaEr, "指导价" + "0万/");
                            zhidaojiaImgEr.setImageResource(
                                    R.drawable.xia);
                            setTextView(R.id.zhidaojiaXiaEr, "0万");
                        }
                    } else {
                        // If either price field is empty, the page shows the same fixed zero
                        // display as a non-positive guide price.
                        zhidaojiaImgEr.setVisibility(View.VISIBLE);
                        zhidaojiaXiaEr.setVisibility(View.VISIBLE);
                        setTextView(R.id.zhidaojiaEr, "指导价" + "0万/");
                        zhidaojiaImgEr.setImageResource(
                                R.drawable.xia);
                        setTextView(R.id.zhidaojiaXiaEr, "0万");
                    }
                    setTextView(R.id.txt_address, mapList.get("Place"));
                    // Unlike the other keys, this one is lowercase, "kilometers". The value is
                    // shown in units of 万公里.
                    setTextView(R.id.txt_licheng, mapList.get("kilometers") + " 万公里");
                    setTextView(R.id.txt_num, mapList.get("TransferNum") + "  次");
                    if (StringUtil.stringNotNull(mapList.get("Remark"))) {
                        setTextView(R.id.txt_remark, mapList.get("Remark"));
                    } else {
                        setTextView(R.id.txt_remark, "未填写介绍");
                    }
                    // If favorite is absent, the star keeps whatever the layout set. "0" shows the
                    // outline star, and any other integer shows the filled star.
                    if (StringUtil.stringNotNull(mapList.get("favorite"))) {
                        if (Integer.parseInt(mapList.get("favorite")) == 0) {
                            shoucangImg.setImageResource(
                                    R.drawable.xing);
                            textShoucang.setText("收藏");
                        } else {
                            shoucangImg.setImageResource(
                                    R.drawable.xing_shi);
                            textShoucang.setText("已收藏");
                        }

                    }
                    //视频
                    if (StringUtil.stringNotNull(mapList.get("VideoUrl"))) {
                        // With videos, the list is shown and the contentNoData1 placeholder is
                        // hidden. Without them it is the other way round.
                        findViewById(R.id.contentNoData1).setVisibility(View.GONE);
                        findViewById(R.id.recycler_view).setVisibility(View.VISIBLE);
                        listVideo = new ArrayList<>();
                        String[] split = mapList.get("VideoUrl").split(",");
                        // One row per URL: "v1.mp4,v2.mp4" gives two rows. Each row gets the same
                        // title and the full ImgUrl string, not a single picture.
                        for (int i = 0; i < split.length; i++) {
                            Video video = new Video();
                            video.setTitle(mapList.get("CarInfor"));
                            video.setImageUrl(mapList.get("ImgUrl"));
                            video.setVideoUrl(split[i]);
                            listVideo.add(video);
                        }

                        //视频列表
                        mRecyclerView.setHasFixedSize(true);
                        // Turns off nested scrolling for the list, so the RecyclerView does not
                        // take part in nested scrolling with its parent views.
                        mRecyclerView.setNestedScrollingEnabled(false);
                        DetailsVideoAdapter videoAdapter = new DetailsVideoAdapter(ErshouCheyuanInfoActivity.this, listVideo);
                        mRecyclerView.setAdapter(videoAdapter);
                        // When a row is recycled, its player is released if the manager holds it
                        // as the current player, so the shared player does not stay attached to a
                        // reused row. The cast assumes every holder the adapter creates is a
                        // VideoViewHolder.
                        mRecyclerView.setRecyclerListener(new RecyclerView.RecyclerListener() {
                            @Override
                            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                                NiceVideoPlayer niceVideoPlayer = ((VideoViewHolder) holder).mVideoPlayer;
                                if (niceVideoPlayer == NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer()) {
                                    NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
                                }
                            }
                        });
                    }else{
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


    class ShouCangTask extends AsyncTask {

        @Override
        public String doInBackground(String... params) {
            Map<String, String> map = new HashMap<String, String>();
            // The product id comes from the loaded car record, so it is null until GetInfoTask has
            // stored mapList.
            map.put("pId", mapList.get("ID"));
            String result = HttpUtil.doPost(ErshouCheyuanInfoActivity.this, "Products/GetCollect", map);
            ActionResult actionResult = ToolUtil.parseResult(result);
            if (actionResult.isSuccess()) {
                try {
                    Gson gson = new Gson();
                    // If Gson fails here, the failure below is returned instead of "success".
                    shoucangBean = gson.fromJson(result, ShoucangBean.class);
                    return "success";
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "收藏失败";
            } else {
                return actionResult.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // Nothing calls showWait before this task runs, so this only closes a dialog if one
            // happens to be open.
            hideWait();
            if (result.equals("success")) {
                // A mark of 0 means the car is no longer favourited, so the outline star returns.
                // Any other mark shows the filled star.
                if (shoucangBean.getMark() == 0) {
                    shoucangImg.setImageResource(
                            R.drawable.xing
                    );
                    textShoucang.setText("收藏");
                    showTip("取消收藏成功");
                } else {
                    shoucangImg.setImageResource(
                            R.drawable.xing_shi
                    );
                    textShoucang.setText("已收藏");
                    showTip("收藏成功");
                }
            } else {
                showTip(result);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases whichever player the manager holds, so playback stops once the activity is no
        // longer visible.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void onBackPressed() {
        // If the player manager reports that it handled back, the activity stays open. Otherwise
        // the normal back behaviour runs.
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        super.onBackPressed();
    }
}

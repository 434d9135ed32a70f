/*
 * Holds one video row: the NiceVideoPlayer found in the item view, plus a controller and a title
 * view handed in from outside. setController and setTitle must both be called before bindData,
 * which reads both. bindData then writes the title, loads the cover image and gives the player the
 * video URL.
 */
package com.torterel.home.jinqiao.activity.main.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.bean.Video;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

/**
 * 视频列表的一行：播放器和标题，控制器在创建时设置一次，绑定时只换视频
 */
public class VideoViewHolder extends RecyclerView.ViewHolder {

    public NiceVideoPlayer mVideoPlayer;
    private TxVideoPlayerController mController;
    private TextView mTitle;

    public VideoViewHolder(View itemView) {
        super(itemView);
        mVideoPlayer = (NiceVideoPlayer) itemView.findViewById(R.id.nice_video_player);
    }

    public void setController(TxVideoPlayerController controller) {
        mController = controller;
        // The controller is attached to the player once per holder, so rebinding only swaps the
        // data.
        mVideoPlayer.setController(controller);
    }

    public void setTitle(TextView title) {
        mTitle = title;
    }

    public void bindData(Video video) {
        // The title goes to both the controller overlay and the row's own text view. The cover
        // loads into the controller's image view; an image list "a.jpg,b.jpg" gives a.jpg, and a
        // failed load shows img_default.
        mController.setTitle(video.getTitle());
        mTitle.setText(video.getTitle());
        // 封面用车源的第一张图片
        Glide.with(itemView.getContext())
                .load(video.getImageUrl().split(",")[0])
                .apply(new RequestOptions().centerCrop().error(R.drawable.img_default))
                .into(mController.imageView());
        mVideoPlayer.setUp(video.getVideoUrl(), null);
    }
}

/*
 * Feeds a list of Video items to VideoViewHolder rows. Each holder gets its own
 * TxVideoPlayerController and title view once, when it is created. Each bind then passes the video
 * at that position to bindData, so the same controller serves every video the recycled holder
 * later shows.
 */
package com.torterel.home.jinqiao.activity.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.bean.Video;
import com.torterel.home.jinqiao.activity.main.adapter.holder.VideoViewHolder;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import java.util.List;

public class DetailsVideoAdapter extends RecyclerView.Adapter<VideoViewHolder> {

    private Context mContext;
    private List<Video> listVideo;

    public DetailsVideoAdapter(Context mContext, List<Video> listVideo) {
        this.mContext = mContext;
        this.listVideo = listVideo;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // The item is inflated against the parent with attachToRoot false, so it keeps its XML
        // layout parameters without being added to the parent here.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_details_video, parent, false);
        VideoViewHolder holder = new VideoViewHolder(itemView);
        TextView videoTitle = (TextView) itemView.findViewById(R.id.videoTitle);
        TxVideoPlayerController controller = new TxVideoPlayerController(mContext);
        //设置控制器
        holder.setController(controller);
        holder.setTitle(videoTitle);
        return holder;
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        Video video = listVideo.get(position);
        holder.bindData(video);
    }

    @Override
    public int getItemCount() {
        // The list is held by reference, so each call reads its current size; after a change the
        // adapter still needs a notify call to redraw.
        return  listVideo.size();
    }


}

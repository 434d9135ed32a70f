// Stand-in for TxVideoPlayerController (com.xiao.nicevideoplayer): the player's cover picture, title and a play/pause
// button that shows the playing state.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Shows only the cover, title and one text button; the library's controller also has a progress
 * bar, position and length times and a full-screen button.
 */
public class TxVideoPlayerController extends FrameLayout {
    private final ImageView image;
    private final TextView title;
    private final TextView button;
    private NiceVideoPlayer player;

    public TxVideoPlayerController(Context context) {
        super(context);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setBackgroundColor(Color.BLACK);
        addView(image, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setShadowLayer(2, 1, 1, Color.BLACK);
        title.setPadding(padding, padding, padding, padding);
        addView(title, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        button = new TextView(context);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(0x99000000);
        button.setPadding(padding * 2, padding, padding * 2, padding);
        addView(button, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null) {
                    player.togglePlay();
                }
            }
        });
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public ImageView imageView() {
        return image;
    }

    void setNiceVideoPlayer(NiceVideoPlayer player) {
        this.player = player;
    }

    void onPlayStateChanged(int state) {
        switch (state) {
            case NiceVideoPlayer.STATE_PREPARING:
                button.setText("加载中");
                break;
            case NiceVideoPlayer.STATE_PLAYING:
                button.setText("暂停");
                break;
            case NiceVideoPlayer.STATE_PAUSED:
                button.setText("继续");
                break;
            case NiceVideoPlayer.STATE_ERROR:
                button.setText("播放失败，重试");
                break;
            default:
                button.setText("播放");
                break;
        }
    }
}

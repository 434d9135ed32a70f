/*
 * Shares a web link to one chosen platform through the Umeng share SDK, with a title, description
 * and thumbnail, and shows a toast when the SDK reports success or failure.
 */
package com.torterel.home.jinqiao.util;

import android.app.Activity;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 友盟分享
 */
public class ShareUtils {

    /**
     * 分享网页：标题、描述和缩略图，没有图片地址时用本地图片imageID
     */
    public static void shareWeb(final Activity activity, String webUrl, String title, String description,
                                String imageUrl, int imageID, SHARE_MEDIA platform) {
        UMWeb web = new UMWeb(webUrl);
        web.setTitle(title);
        web.setDescription(description);
        // A non-empty image URL wins; only null or "" falls back to the drawable resource imageID.
        web.setThumb(StringUtil.stringNotNull(imageUrl) ? new UMImage(activity, imageUrl) : new UMImage(activity, imageID));
        // activity is final so the anonymous listener can show toasts on it; onStart shows
        // nothing.
        new ShareAction(activity).setPlatform(platform).withMedia(web).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
            }
        }).share();
    }
}

// Stand-in for Umeng's UMImage (com.umeng.socialize.media): a picture given by URL or by drawable resource.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final String url;
    private final int resId;

    public UMImage(Context context, String url) {
        this.url = url;
        this.resId = 0;
    }

    public UMImage(Context context, int resId) {
        this.url = null;
        this.resId = resId;
    }

    // 用资源给出时为 null
    public String toUrl() {
        return url;
    }

    // 用 URL 给出时为 0
    public int getResId() {
        return resId;
    }
}

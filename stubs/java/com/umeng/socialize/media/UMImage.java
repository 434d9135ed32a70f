// Stand-in for Umeng's UMImage (com.umeng.socialize.media): a picture given by URL or by drawable resource, which the
// share sheet of the stand-in does not carry.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, int resId) {
    }
}

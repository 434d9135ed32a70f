// Stand-in for Umeng's WBShareCallBackActivity (com.umeng.socialize.media): the screen Weibo returns a share to. Shares
// go through Android's share sheet here and never come back through it, so it closes at once.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}

/*
 * Opens the forced-update screen with its result already given in the intent, and checks that it
 * skips loading, shows the version name and the must-update notice, and loads the version
 * description into its WebView.
 */
package com.torterel.home.jinqiao.activity.sys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.torterel.home.jinqiao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MustUpdateActivityTest {

    @Test
    public void showsTheVersionThatMustBeInstalled() {
        // MainActivity的CheckVersionTask发现必须更新时这样打开
        Intent intent = new Intent().putExtra("result", "true").putExtra("versionName", "2.0")
                .putExtra("VersionDescription", "旧版本停止服务");
        MustUpdateActivity must = Robolectric.buildActivity(MustUpdateActivity.class, intent).setup().get();
        // Because the result arrives in the intent, the loading view stays hidden.
        assertEquals(View.GONE, must.contentLoading.getVisibility());
        assertEquals("发现新版本：2.0", must.txtDesc.getText().toString());
        assertEquals(must.getString(R.string.must_update), must.txtDesc2.getText().toString());
        // The description is loaded as HTML data into the WebView rather than set as plain text.
        assertEquals("旧版本停止服务", shadowOf(must.webView).getLastLoadDataWithBaseURL().data);
    }
}

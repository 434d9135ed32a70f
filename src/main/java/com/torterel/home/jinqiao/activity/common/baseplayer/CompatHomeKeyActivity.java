package com.torterel.home.jinqiao.activity.common.baseplayer;

import com.torterel.home.jinqiao.activity.common.BaseActivity;

/**
 * 带视频播放器的界面的基类，子类在onStop、onBackPressed中释放或退出播放器
 */
public class CompatHomeKeyActivity extends BaseActivity {
}

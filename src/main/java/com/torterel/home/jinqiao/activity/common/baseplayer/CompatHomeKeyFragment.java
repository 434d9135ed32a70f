package com.torterel.home.jinqiao.activity.common.baseplayer;

import com.torterel.home.jinqiao.activity.common.BaseFragment;

/**
 * 带视频播放器的Fragment的基类
 */
public abstract class CompatHomeKeyFragment extends BaseFragment {
}

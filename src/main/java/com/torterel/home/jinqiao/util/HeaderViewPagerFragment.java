/*
 * Abstract fragment base that joins BaseFragment with HeaderScrollHelper.ScrollableContainer,
 * leaving that interface's members to each subclass.
 */
package com.torterel.home.jinqiao.util;

import com.torterel.home.jinqiao.activity.common.BaseFragment;
import com.lzy.widget.HeaderScrollHelper;

public abstract class HeaderViewPagerFragment extends BaseFragment implements HeaderScrollHelper.ScrollableContainer {
}

/*
 * Reuses the superclass's tabbed screen and changes only the title, the tab labels and the three
 * fragments, which it supplies through the overridden setTab hook.
 */
package com.torterel.home.jinqiao.activity.mine;

import com.torterel.home.jinqiao.activity.mine.fragment.XunAllFragment;
import com.torterel.home.jinqiao.activity.mine.fragment.XunBaojiaFragment;
import com.torterel.home.jinqiao.activity.mine.fragment.XunJiaoyiFragment;

/**
 * 我的寻车报价：全部、报价中、交易中三页，界面同我的寻车
 */
public class MyXuncheBaojiaActivity extends MyXuncheActivity {

    @Override
    protected void setTab() {
        setTab("我的寻车报价", new String[]{"全部", "报价中", "交易中"},
                new XunAllFragment(), new XunBaojiaFragment(), new XunJiaoyiFragment());
    }
}

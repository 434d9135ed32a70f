/*
 * Logs in, opens GroupManagerActivity with its two seeded groups, adds a group through
 * GroupAddActivity and renames one through GroupUpdateActivity. It checks both the list and the
 * FriendsCategory row. save() enters a name, saves, waits for the editing screen to finish and
 * hands its result to the manager with receiveResult, after which the list reloads.
 */
package com.torterel.home.jinqiao.activity.friend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.torterel.home.jinqiao.Await;
import com.torterel.home.jinqiao.BackendRule;
import com.torterel.home.jinqiao.Click;
import com.torterel.home.jinqiao.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GroupManagerActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private String group(GroupManagerActivity manager, int position) {
        // The adapter's row view is itself a TextView, so the cast reads the group name directly.
        return ((TextView) manager.listView.getAdapter().getView(position, null, manager.listView)).getText().toString();
    }

    /** Saves the name on the add or edit screen that the manager started, and hands its result back. */
    private void save(GroupManagerActivity manager, Activity screen, String name) {
        screen.<TextView>findViewById(R.id.txtDesc).setText(name);
        Click.text(screen, "保存");
        Await.until(screen::isFinishing);
        assertEquals("保存分组成功", ShadowToast.getTextOfLatestToast());
        shadowOf(manager).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), null);
    }

    @Test
    public void addAndRenameAGroup() {
        backend.login(Robolectric.buildActivity(Activity.class).setup().get(), "13800000001", "123456");
        GroupManagerActivity manager = Robolectric.buildActivity(GroupManagerActivity.class).setup().get();
        Await.until(() -> manager.listView.getAdapter().getCount() == 2);
        // Row 0 is the default group: clicking it shows a toast instead of opening an editor.
        manager.listView.getAdapter().getView(0, null, manager.listView).performClick();
        assertEquals("默认分组无法编辑", ShadowToast.getTextOfLatestToast());

        Click.text(manager, "添加分组");
        GroupAddActivity add = Robolectric.buildActivity(GroupAddActivity.class, shadowOf(manager).getNextStartedActivity()).setup().get();
        assertEquals("添加分组", add.getTextView(R.id.titleTxt).getText().toString());
        // Saving with an empty name is refused locally, so the toast is checked at once.
        Click.text(add, "保存");
        assertEquals("请输入分组名称", ShadowToast.getTextOfLatestToast());
        save(manager, add, "同学");
        // The new group is appended at position 2.
        Await.until(() -> manager.listView.getAdapter().getCount() == 3);
        assertEquals("同学", group(manager, 2));

        // Row 1 opens GroupUpdateActivity, prefilled with its current name "车商".
        manager.listView.getAdapter().getView(1, null, manager.listView).performClick();
        Intent intent = shadowOf(manager).getNextStartedActivity();
        GroupUpdateActivity update = Robolectric.buildActivity(GroupUpdateActivity.class, intent).setup().get();
        assertEquals("修改分组", update.getTextView(R.id.titleTxt).getText().toString());
        assertEquals("车商", update.txtDesc.getText().toString());
        save(manager, update, "4S店");
        Await.until(() -> "4S店".equals(group(manager, 1)));
        // Row 1 is the category with F_Id "11", renamed in the backend.
        assertEquals("4S店", backend.find("FriendsCategory", "F_Id", "11").get("CategoryName"));
    }
}

/*
 * Fills XuncheListActivity's et_search field with the EditText and its mDropDownMenu field with
 * the DropDownMenu found by id, and nulls both in unbind. The field mDropDownMenu is bound to the
 * id dropDownMenu. unbind throws IllegalStateException if the binding was already cleared.
 */
package com.torterel.home.jinqiao.activity.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torterel.home.jinqiao.R;
import com.yyydjk.library.DropDownMenu;

/**
 * Binds the search field and the filter menu of the car-seeking requests.
 */
public class XuncheListActivity_ViewBinding implements Unbinder {
    private XuncheListActivity target;

    @UiThread
    public XuncheListActivity_ViewBinding(XuncheListActivity target) {
        // Binds against the decor view, so call it only after the content view is set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public XuncheListActivity_ViewBinding(XuncheListActivity target, View source) {
        this.target = target;

        target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
        target.mDropDownMenu = Utils.findRequiredViewAsType(source, R.id.dropDownMenu, "field 'mDropDownMenu'", DropDownMenu.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        XuncheListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_search = null;
        target.mDropDownMenu = null;
    }
}

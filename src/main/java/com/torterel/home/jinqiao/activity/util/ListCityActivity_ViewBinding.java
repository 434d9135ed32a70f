/*
 * Connects ListCityActivity's fields to views from its layout and later drops those references
 * again. Construction must run on the UI thread after the content view is in place, and unbind may
 * run only once per binding. The one-argument constructor searches the whole window, the
 * two-argument one searches any given root, and both fill all eight fields in one pass.
 */
package com.torterel.home.jinqiao.activity.util;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.util.citylist.SideLetterBar;

/**
 * Binds the city lists, index bar and search box to their views and clears them again in unbind.
 */
public class ListCityActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null afterwards marks this binding as already cleared.
   */
  private ListCityActivity target;

  @UiThread
  public ListCityActivity_ViewBinding(ListCityActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be inflated into
    // the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ListCityActivity_ViewBinding(ListCityActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view has another type; the quoted
    // field name only labels that error.
    target.recycler_all_city = Utils.findRequiredViewAsType(source, R.id.recycler_all_city, "field 'recycler_all_city'", RecyclerView.class);
    target.side_letter_bar = Utils.findRequiredViewAsType(source, R.id.side_letter_bar, "field 'side_letter_bar'", SideLetterBar.class);
    target.recycler_search_result = Utils.findRequiredViewAsType(source, R.id.recycler_search_result, "field 'recycler_search_result'", RecyclerView.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.iv_search_clear = Utils.findRequiredViewAsType(source, R.id.iv_search_clear, "field 'iv_search_clear'", ImageView.class);
    target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", LinearLayout.class);
    target.tv_letter_overlay = Utils.findRequiredViewAsType(source, R.id.tv_letter_overlay, "field 'tv_letter_overlay'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListCityActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind call hits the check above and throws.
    this.target = null;

    target.recycler_all_city = null;
    target.side_letter_bar = null;
    target.recycler_search_result = null;
    target.et_search = null;
    target.iv_search_clear = null;
    target.empty_view = null;
    target.tv_letter_overlay = null;
    target.back = null;
  }
}

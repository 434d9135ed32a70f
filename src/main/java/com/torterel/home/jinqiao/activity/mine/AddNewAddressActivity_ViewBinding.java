/*
 * ButterKnife binding for AddNewAddressActivity. It fills the activity's inputs, checkbox and
 * divider, and sends debounced clicks on address_details and submit to onViewClicked(View). The
 * one-argument constructor binds against the window's decor view. unbind clears every field and
 * both listeners, and throws if called twice.
 */
package com.torterel.home.jinqiao.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torterel.home.jinqiao.R;

public class AddNewAddressActivity_ViewBinding implements Unbinder {
  private AddNewAddressActivity target;

  private View addressDetailsView;

  private View submitView;

  @UiThread
  public AddNewAddressActivity_ViewBinding(AddNewAddressActivity target) {
    // The decor view is the root that is searched, so this must run after setContentView, or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddNewAddressActivity_ViewBinding(final AddNewAddressActivity target, View source) {
    this.target = target;

    View view;
    target.txtDeliveryName = Utils.findRequiredViewAsType(source, R.id.txtDeliveryName, "field 'txtDeliveryName'", EditText.class);
    target.txtContact = Utils.findRequiredViewAsType(source, R.id.txtContact, "field 'txtContact'", EditText.class);
    // address_details is both a field and a click target, so it is found once as a plain View and
    // then cast to TextView.
    view = Utils.findRequiredView(source, R.id.address_details, "field 'addressDetails' and method 'onViewClicked'");
    target.addressDetails = Utils.castView(view, R.id.address_details, "field 'addressDetails'", TextView.class);
    addressDetailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtAddrConent = Utils.findRequiredViewAsType(source, R.id.txtAddrConent, "field 'txtAddrConent'", EditText.class);
    target.toggleTotal = Utils.findRequiredViewAsType(source, R.id.toggleTotal, "field 'toggleTotal'", CheckBox.class);
    // viewLine stays a plain View; it is not cast.
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    view = Utils.findRequiredView(source, R.id.submit, "method 'onViewClicked'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddNewAddressActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtDeliveryName = null;
    target.txtContact = null;
    target.addressDetails = null;
    target.txtAddrConent = null;
    target.toggleTotal = null;
    target.viewLine = null;

    // Each click-bound view drops its listener, which holds the activity through target.
    addressDetailsView.setOnClickListener(null);
    addressDetailsView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}

/*
 * Binds the company verification form into the activity's fields: the image, the toolbar, the text
 * inputs, the main-business and type labels, and the company picture. Clicks from three views go
 * to the activity's onViewClicked with the clicked view. Two of those views, companyAdd and
 * renzhengType, are also stored as fields, while rl_zhuying is only a click target. unbind clears
 * all eleven fields and three listeners and throws on a second call.
 */
package com.torterel.home.jinqiao.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.itheima.roundedimageview.RoundedImageView;
import com.torterel.home.jinqiao.R;

public class WriteRenzhengInfoActivity_ViewBinding implements Unbinder {
  private WriteRenzhengInfoActivity target;

  /**
   * Held so unbind can remove the click listener; the companyAdd field is nulled separately.
   */
  private View companyAddView;

  private View renzhengTypeView;

  private View rlZhuyingView;

  @UiThread
  public WriteRenzhengInfoActivity_ViewBinding(WriteRenzhengInfoActivity target) {
    // Searches the decor view, so the form layout must already be set. Any missing id throws
    // IllegalStateException naming the field.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WriteRenzhengInfoActivity_ViewBinding(final WriteRenzhengInfoActivity target, View source) {
    this.target = target;

    View view;
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.txtCompanyName = Utils.findRequiredViewAsType(source, R.id.txtCompanyName, "field 'txtCompanyName'", EditText.class);
    // One lookup serves both roles: findRequiredView fails if the id is missing, and castView then
    // fails naming companyAdd if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.companyAdd, "field 'companyAdd' and method 'onViewClicked'");
    target.companyAdd = Utils.castView(view, R.id.companyAdd, "field 'companyAdd'", TextView.class);
    companyAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onViewClicked receives the clicked view and must use it to tell companyAdd, renzhengType
        // and rl_zhuying apart.
        target.onViewClicked(p0);
      }
    });
    target.txtCompanyAddress = Utils.findRequiredViewAsType(source, R.id.txtCompanyAddress, "field 'txtCompanyAddress'", EditText.class);
    target.txtCompanyUser = Utils.findRequiredViewAsType(source, R.id.txtCompanyUser, "field 'txtCompanyUser'", EditText.class);
    target.txtCompanyPhone = Utils.findRequiredViewAsType(source, R.id.txtCompanyPhone, "field 'txtCompanyPhone'", EditText.class);
    target.jianjie = Utils.findRequiredViewAsType(source, R.id.jianjie, "field 'jianjie'", EditText.class);
    target.zhuying = Utils.findRequiredViewAsType(source, R.id.zhuying, "field 'zhuying'", TextView.class);
    target.company_pic = Utils.findRequiredViewAsType(source, R.id.company_pic, "field 'company_pic'", RoundedImageView.class);
    view = Utils.findRequiredView(source, R.id.renzhengType, "field 'renzhengType' and method 'onViewClicked'");
    target.renzhengType = Utils.castView(view, R.id.renzhengType, "field 'renzhengType'", TextView.class);
    renzhengTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Click target only: the activity has no rl_zhuying field, so this reference is the only one
    // unbind can use to remove the listener.
    view = Utils.findRequiredView(source, R.id.rl_zhuying, "method 'onViewClicked'");
    rlZhuyingView = view;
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
    WriteRenzhengInfoActivity target = this.target;
    // A second unbind throws before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.toolbar = null;
    target.txtCompanyName = null;
    target.companyAdd = null;
    target.txtCompanyAddress = null;
    target.txtCompanyUser = null;
    target.txtCompanyPhone = null;
    target.jianjie = null;
    target.zhuying = null;
    target.company_pic = null;
    target.renzhengType = null;

    // Removing the listeners drops their references to the activity, so the views no longer keep
    // the activity reachable.
    companyAddView.setOnClickListener(null);
    companyAddView = null;
    renzhengTypeView.setOnClickListener(null);
    renzhengTypeView = null;
    rlZhuyingView.setOnClickListener(null);
    rlZhuyingView = null;
  }
}

/*
 * Connects BangdingPhoneActivity's annotated fields to their views. The constructor looks up each
 * id under a root view and assigns the view with its declared type, and unbind sets every field
 * back to null. ButterKnife.bind(this) in onCreate relies on this class, so every id listed here
 * must exist in the bangding_phone layout.
 */
package com.torterel.home.jinqiao.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torterel.home.jinqiao.R;

public class BangdingPhoneActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null marks a binding that has already been
     * released.
     */
    private BangdingPhoneActivity target;

    @UiThread
    public BangdingPhoneActivity_ViewBinding(BangdingPhoneActivity target) {
        // With no root given, the activity window's decor view is searched, so setContentView must
        // already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BangdingPhoneActivity_ViewBinding(BangdingPhoneActivity target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is absent or the view has a
        // different type.
        target.txt_phone = Utils.findRequiredViewAsType(source, R.id.txt_Phone, "field 'txt_phone'", TextView.class);
        target.txt_code = Utils.findRequiredViewAsType(source, R.id.txt_Code, "field 'txt_code'", EditText.class);
        target.btn_code = Utils.findRequiredViewAsType(source, R.id.btn_Code, "field 'btn_code'", Button.class);
        target.txt_pwd1 = Utils.findRequiredViewAsType(source, R.id.txt_Pwd1, "field 'txt_pwd1'", EditText.class);
        target.txt_pwd2 = Utils.findRequiredViewAsType(source, R.id.txt_Pwd2, "field 'txt_pwd2'", EditText.class);
        target.txtPhone = Utils.findRequiredViewAsType(source, R.id.txtPhone, "field 'txtPhone'", EditText.class);
        target.txtCode = Utils.findRequiredViewAsType(source, R.id.txtCode, "field 'txtCode'", EditText.class);
        target.btnCode = Utils.findRequiredViewAsType(source, R.id.btnCode, "field 'btnCode'", Button.class);
        target.txtPwd1 = Utils.findRequiredViewAsType(source, R.id.txtPwd1, "field 'txtPwd1'", EditText.class);
        target.txtPwd2 = Utils.findRequiredViewAsType(source, R.id.txtPwd2, "field 'txtPwd2'", EditText.class);
        target.xiugaiContent = Utils.findRequiredViewAsType(source, R.id.xiugaiContent, "field 'xiugaiContent'", LinearLayout.class);
        target.bangdingContent = Utils.findRequiredViewAsType(source, R.id.bangding_content, "field 'bangdingContent'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BangdingPhoneActivity target = this.target;
        // target is cleared before the fields, so a second unbind throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txt_phone = null;
        target.txt_code = null;
        target.btn_code = null;
        target.txt_pwd1 = null;
        target.txt_pwd2 = null;
        target.txtPhone = null;
        target.txtCode = null;
        target.btnCode = null;
        target.txtPwd1 = null;
        target.txtPwd2 = null;
        target.xiugaiContent = null;
        target.bangdingContent = null;
    }
}

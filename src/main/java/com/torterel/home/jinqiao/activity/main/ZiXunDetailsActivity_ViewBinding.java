/*
 * Attaches ZiXunDetailsActivity to its layout. The webView, progressBar1 and linearShare fields
 * are filled by id. The four views shareWX, shareWXQ, shareWB and shareQQ each forward their taps
 * through a debouncing listener to onViewClicked. Each share view is held in a field so unbind can
 * remove its listener before dropping it. unbind clears everything once and throws on a second
 * call.
 */
package com.torterel.home.jinqiao.activity.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torterel.home.jinqiao.R;

/**
 * Binds the news page's views, and wires the four share buttons' clicks to onViewClicked.
 */
public class ZiXunDetailsActivity_ViewBinding implements Unbinder {
  private ZiXunDetailsActivity target;

  /**
   * Held only so unbind can reach these views again; the activity itself never receives them as
   * fields.
   */
  private View viewShareWX;
  private View viewShareWXQ;
  private View viewShareWB;
  private View viewShareQQ;

  @UiThread
  public ZiXunDetailsActivity_ViewBinding(ZiXunDetailsActivity target) {
    // Searches the whole window, so setContentView must have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZiXunDetailsActivity_ViewBinding(final ZiXunDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.progressBar1 = Utils.findRequiredViewAsType(source, R.id.progressBar1, "field 'progressBar1'", ProgressBar.class);
    target.linearShare = Utils.findRequiredViewAsType(source, R.id.linearShare, "field 'linearShare'", LinearLayout.class);
    // The handler receives the tapped view, and that is how the activity must tell the four share
    // views apart.
    view = Utils.findRequiredView(source, R.id.shareWX, "method 'onViewClicked'");
    viewShareWX = view;
    // A tap arriving before the debouncer re-enables is ignored, so a fast double tap calls
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareWXQ, "method 'onViewClicked'");
    viewShareWXQ = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareWB, "method 'onViewClicked'");
    viewShareWB = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareQQ, "method 'onViewClicked'");
    viewShareQQ = view;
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
    ZiXunDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.progressBar1 = null;
    target.linearShare = null;

    // Removing the listeners stops the views from keeping the activity reachable after unbind.
    viewShareWX.setOnClickListener(null);
    viewShareWX = null;
    viewShareWXQ.setOnClickListener(null);
    viewShareWXQ = null;
    viewShareWB.setOnClickListener(null);
    viewShareWB = null;
    viewShareQQ.setOnClickListener(null);
    viewShareQQ = null;
  }
}

/*
 * Binds CoinExchangeFragment's views and its back-click handler, and undoes that binding in
 * unbind. The constructor looks up each view by id and fails if any required view is missing.
 * unbind clears every field and the listener, and may run only once.
 */
package com.garratro.sale.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.garratro.sale.R;

public class CoinExchangeFragment_ViewBinding<T extends CoinExchangeFragment> implements Unbinder {
  protected T target;

  private View view2131361899;

  @UiThread
  public CoinExchangeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.app_back, "field 'appBack' and method 'back'");
    target.appBack = Utils.castView(view, R.id.app_back, "field 'appBack'", TextView.class);
    view2131361899 = view;
    // DebouncingOnClickListener drops a click that arrives right after one it has already handled,
    // so a quick double tap calls back() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", ConvenientBanner.class);
    target.adContent = Utils.findRequiredViewAsType(source, R.id.ad_content, "field 'adContent'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: it is set to null at the end of unbind, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.appBack = null;
    target.banner = null;
    target.adContent = null;

    // The anonymous listener captures target, so clearing it drops that reference from the view.
    view2131361899.setOnClickListener(null);
    view2131361899 = null;

    this.target = null;
  }
}

/*
 * Wires BookFragment's views from an inflated layout. The constructor finds each required view by
 * id and stores it in a field of the fragment. unbind clears those fields and drops the fragment
 * reference, so the binding must be created before the views are used and unbound only once.
 */
package com.garratro.sale.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.facebook.drawee.view.SimpleDraweeView;
import com.garratro.sale.R;
import com.garratro.sale.ui.view.BookButtonsView;
import com.garratro.sale.ui.view.BookRecommendView;

public class BookFragment_ViewBinding<T extends BookFragment> implements Unbinder {
  protected T target;

  @UiThread
  public BookFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.buttonsView = Utils.findRequiredViewAsType(source, R.id.book_buttons, "field 'buttonsView'", BookButtonsView.class);
    target.recommendView = Utils.findRequiredViewAsType(source, R.id.book_company, "field 'recommendView'", BookRecommendView.class);
    target.banner1 = Utils.findRequiredViewAsType(source, R.id.book_banner, "field 'banner1'", ConvenientBanner.class);
    // The four ad views are gathered into one list in the order ad1, ad2, ad3, ad4, so index 0 of
    // itemADs is always the ad1 view.
    target.itemADs = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.ad1, "field 'itemADs'", SimpleDraweeView.class),
        Utils.findRequiredViewAsType(source, R.id.ad2, "field 'itemADs'", SimpleDraweeView.class),
        Utils.findRequiredViewAsType(source, R.id.ad3, "field 'itemADs'", SimpleDraweeView.class),
        Utils.findRequiredViewAsType(source, R.id.ad4, "field 'itemADs'", SimpleDraweeView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of the first unbind, so a second call fails here instead of
    // silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.buttonsView = null;
    target.recommendView = null;
    target.banner1 = null;
    target.itemADs = null;

    this.target = null;
  }
}

/*
 * Binds the header ViewGroup with id book_search_banner to BookSearchFragment's banner field. The
 * fragment binds it against the inflated header, so source here is that header view. unbind clears
 * the field and the target reference.
 */
package com.garratro.sale.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garratro.sale.R;

public class BookSearchFragment_ViewBinding<T extends BookSearchFragment> implements Unbinder {
  protected T target;

  @UiThread
  public BookSearchFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.banner = Utils.findRequiredViewAsType(source, R.id.book_search_banner, "field 'banner'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled after the first unbind, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.banner = null;

    this.target = null;
  }
}

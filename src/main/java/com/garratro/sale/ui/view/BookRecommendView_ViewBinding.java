/*
 * Builds the items list for BookRecommendView from six card views and clears it on unbind. The
 * constructor requires all six ids to exist as BookItemRecommendView, and unbind can run only
 * once.
 */
package com.garratro.sale.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garratro.sale.R;

public class BookRecommendView_ViewBinding<T extends BookRecommendView> implements Unbinder {
  /**
   * Kept until unbind. A null value here means the binding was already released.
   */
  protected T target;

  @UiThread
  public BookRecommendView_ViewBinding(T target, View source) {
    this.target = target;

    target.items = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.company0, "field 'items'", BookItemRecommendView.class),
        Utils.findRequiredViewAsType(source, R.id.company1, "field 'items'", BookItemRecommendView.class),
        Utils.findRequiredViewAsType(source, R.id.company2, "field 'items'", BookItemRecommendView.class),
        Utils.findRequiredViewAsType(source, R.id.company3, "field 'items'", BookItemRecommendView.class),
        Utils.findRequiredViewAsType(source, R.id.company4, "field 'items'", BookItemRecommendView.class),
        Utils.findRequiredViewAsType(source, R.id.company5, "field 'items'", BookItemRecommendView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a double unbind by throwing rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the list means later calls to BookRecommendView.updateUI will fail on items.
    target.items = null;

    this.target = null;
  }
}

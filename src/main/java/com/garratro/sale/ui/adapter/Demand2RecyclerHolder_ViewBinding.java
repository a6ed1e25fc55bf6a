/*
 * Fills the eleven view fields of a Demand2RecyclerHolder from its row view and later releases
 * them. The constructor runs when the holder calls ButterKnife.bind and looks up each id in
 * source. unbind nulls every field and the stored target, so it can succeed only once per binding.
 */
package com.garratro.sale.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garratro.sale.R;

public class Demand2RecyclerHolder_ViewBinding<T extends Demand2RecyclerHolder> implements Unbinder {
  protected T target;

  @UiThread
  public Demand2RecyclerHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.next = Utils.findRequiredViewAsType(source, R.id.app_next, "field 'next'", TextView.class);
    // delete uses the untyped lookup because the field is declared as View, so no class check is
    // made, but a missing id still throws.
    target.delete = Utils.findRequiredView(source, R.id.app_delete, "field 'delete'");
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", SimpleDraweeView.class);
    target.company = Utils.findRequiredViewAsType(source, R.id.company, "field 'company'", TextView.class);
    target.div = Utils.findRequiredViewAsType(source, R.id.div, "field 'div'", TextView.class);
    target.detail = Utils.findRequiredViewAsType(source, R.id.detail, "field 'detail'", TextView.class);
    target.time0 = Utils.findRequiredViewAsType(source, R.id.time0, "field 'time0'", TextView.class);
    target.time1 = Utils.findRequiredViewAsType(source, R.id.time1, "field 'time1'", TextView.class);
    target.has = Utils.findRequiredViewAsType(source, R.id.has, "field 'has'", TextView.class);
    target.time2 = Utils.findRequiredViewAsType(source, R.id.time2, "field 'time2'", TextView.class);
    target.watch = Utils.findRequiredViewAsType(source, R.id.watch, "field 'watch'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind lands here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.next = null;
    target.delete = null;
    target.logo = null;
    target.company = null;
    target.div = null;
    target.detail = null;
    target.time0 = null;
    target.time1 = null;
    target.has = null;
    target.time2 = null;
    target.watch = null;

    // Cleared after the fields, so this binding no longer references the holder.
    this.target = null;
  }
}

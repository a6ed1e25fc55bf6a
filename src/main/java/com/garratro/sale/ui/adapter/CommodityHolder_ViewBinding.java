/*
 * Binds the twelve views of a CommodityHolder row to its fields and clears them again. The
 * constructor looks up each view by id inside source and writes it straight into the holder's
 * fields, so those fields cannot be private. unbind sets every field back to null and drops the
 * target, and a second call to unbind throws.
 */
package com.garratro.sale.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garratro.sale.R;

public class CommodityHolder_ViewBinding<T extends com.garratro.sale.ui.adapter.CommodityHolder> implements Unbinder {
  /**
   * The holder being bound. It is null once unbind has run, and that null is what the guard in
   * unbind checks.
   */
  protected T target;

  @UiThread
  public CommodityHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the given class.
    // The quoted field name is put into the error message, so a layout missing any of these ids
    // fails when the binding is built.
    target.fresco = Utils.findRequiredViewAsType(source, R.id.fresco, "field 'fresco'", SimpleDraweeView.class);
    target.time3 = Utils.findRequiredViewAsType(source, R.id.time3, "field 'time3'", TextView.class);
    target.time2 = Utils.findRequiredViewAsType(source, R.id.time2, "field 'time2'", TextView.class);
    target.time1 = Utils.findRequiredViewAsType(source, R.id.time1, "field 'time1'", TextView.class);
    target.time0 = Utils.findRequiredViewAsType(source, R.id.time0, "field 'time0'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.minPrice = Utils.findRequiredViewAsType(source, R.id.min_price, "field 'minPrice'", TextView.class);
    target.maxPrice = Utils.findRequiredViewAsType(source, R.id.max_price, "field 'maxPrice'", TextView.class);
    target.imageView7 = Utils.findRequiredViewAsType(source, R.id.imageView7, "field 'imageView7'", ImageView.class);
    target.sale = Utils.findRequiredViewAsType(source, R.id.sale, "field 'sale'", TextView.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", SimpleDraweeView.class);
    target.company = Utils.findRequiredViewAsType(source, R.id.company, "field 'company'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind already nulled target, so a repeated call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fresco = null;
    target.time3 = null;
    target.time2 = null;
    target.time1 = null;
    target.time0 = null;
    target.name = null;
    target.minPrice = null;
    target.maxPrice = null;
    target.imageView7 = null;
    target.sale = null;
    target.logo = null;
    target.company = null;

    this.target = null;
  }
}

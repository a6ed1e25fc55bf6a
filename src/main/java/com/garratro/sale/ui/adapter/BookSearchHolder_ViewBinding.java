/*
 * Fills and later clears the view fields of a BookSearchHolder. The constructor looks up each id
 * under source. A missing id, or a view of the wrong type, makes findRequiredViewAsType throw, so
 * a faulty layout fails when the holder is created. unbind nulls each field and then its own
 * target, so a second call throws.
 */
package com.garratro.sale.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garratro.sale.R;

public class BookSearchHolder_ViewBinding<T extends BookSearchHolder> implements Unbinder {
  protected T target;

  /**
   * Runs on the UI thread, as the annotation states, and must finish before the holder's fields
   * are used.
   */
  @UiThread
  public BookSearchHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.fresco = Utils.findRequiredViewAsType(source, R.id.fresco, "field 'fresco'", SimpleDraweeView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.div0 = Utils.findRequiredViewAsType(source, R.id.div0, "field 'div0'", ImageView.class);
    target.div1 = Utils.findRequiredViewAsType(source, R.id.div1, "field 'div1'", ImageView.class);
    target.div2 = Utils.findRequiredViewAsType(source, R.id.div2, "field 'div2'", ImageView.class);
    target.tel = Utils.findRequiredViewAsType(source, R.id.tel, "field 'tel'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
    target.qq = Utils.findRequiredViewAsType(source, R.id.qq, "field 'qq'", TextView.class);
    target.vg = Utils.findRequiredViewAsType(source, R.id.book_vg, "field 'vg'", LinearLayout.class);
    target.local = Utils.findRequiredViewAsType(source, R.id.local, "field 'local'", TextView.class);
    // These two are kept as plain View, since only their visibility and click listener are set.
    target.goMall = Utils.findRequiredView(source, R.id.go_mall, "field 'goMall'");
    target.toast = Utils.findRequiredView(source, R.id.toast, "field 'toast'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a repeated unbind once target has been cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fresco = null;
    target.name = null;
    target.div0 = null;
    target.div1 = null;
    target.div2 = null;
    target.tel = null;
    target.phone = null;
    target.qq = null;
    target.vg = null;
    target.local = null;
    target.goMall = null;
    target.toast = null;

    // Leaves the binding unusable, which makes unbind one-shot.
    this.target = null;
  }
}

/*
 * Performs the view lookups behind ButterKnife.bind for IndexBannerHolder2. The constructor copies
 * five views from the inflated layout into the holder's fields, and unbind clears them again. One
 * instance serves one bind, and unbind may run only once.
 */
package com.garratro.sale.entity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garratro.sale.R;

public class IndexBannerHolder2_ViewBinding<T extends IndexBannerHolder2> implements Unbinder {
  protected T target;

  @UiThread
  public IndexBannerHolder2_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent from source or the view has another type;
    // the quoted text names the field in that error.
    target.simpleDraweeView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'simpleDraweeView'", SimpleDraweeView.class);
    target.indexBannerText = Utils.findRequiredViewAsType(source, R.id.index_banner_text, "field 'indexBannerText'", TextView.class);
    target.div0 = Utils.findRequiredViewAsType(source, R.id.div0, "field 'div0'", ImageView.class);
    target.div1 = Utils.findRequiredViewAsType(source, R.id.div1, "field 'div1'", ImageView.class);
    target.div2 = Utils.findRequiredViewAsType(source, R.id.div2, "field 'div2'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.simpleDraweeView = null;
    target.indexBannerText = null;
    target.div0 = null;
    target.div1 = null;
    target.div2 = null;

    // Clearing target makes a second unbind call throw at the check above.
    this.target = null;
  }
}

/*
 * Binds the index screen's views into the given fragment's fields, wires two click handlers, and
 * undoes all of it on unbind. The constructor looks up each required view by id under the source
 * view and casts it where a type is needed. It keeps the two clickable views in its own fields so
 * that unbind can detach their listeners. Each binding can be unbound once: unbind nulls every
 * bound field, clears both listeners and drops the target, and a second call throws
 * IllegalStateException.
 */
package com.garratro.sale.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.facebook.drawee.view.SimpleDraweeView;
import com.garratro.sale.R;
import com.garratro.sale.ui.view.IndexCommodityView;
import com.garratro.sale.ui.view.IndexHotCompanyView;

public class IndexFragment_ViewBinding<T extends IndexFragment> implements Unbinder {
  /**
   * Set in the constructor and held until unbind; null afterwards marks the binding as cleared.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener placed on the index_type1 view.
   */
  private View view2131362045;

  /**
   * Kept only so unbind can remove the click listener placed on the index_type2 view.
   */
  private View view2131362046;

  @UiThread
  public IndexFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has the wrong type, and the
    // quoted text names the field in that error.
    target.message = Utils.findRequiredViewAsType(source, R.id.new_message, "field 'message'", TextView.class);
    target.banner1 = Utils.findRequiredViewAsType(source, R.id.index_banner, "field 'banner1'", ConvenientBanner.class);
    target.banner2 = Utils.findRequiredViewAsType(source, R.id.index_banner2, "field 'banner2'", ConvenientBanner.class);
    target.banner2_click = Utils.findRequiredView(source, R.id.index_banner2_click, "field 'banner2_click'");
    // The view is fetched once as a plain View, then cast for the field and reused for the
    // listener, so the field and the listener share one instance.
    view = Utils.findRequiredView(source, R.id.index_type1, "field 'btnType1' and method 'onDiscoverTypeClick'");
    target.btnType1 = Utils.castView(view, R.id.index_type1, "field 'btnType1'", TextView.class);
    view2131362045 = view;
    // The debouncing listener drops further clicks that arrive before the first has been handled
    // on the main thread, so a quick double tap calls onDiscoverTypeClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDiscoverTypeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.index_type2, "field 'btnType2' and method 'onDemandTypeClick'");
    target.btnType2 = Utils.castView(view, R.id.index_type2, "field 'btnType2'", TextView.class);
    view2131362046 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDemandTypeClick();
      }
    });
    target.indexCommodityView = Utils.findRequiredViewAsType(source, R.id.index_hot_commodity, "field 'indexCommodityView'", IndexCommodityView.class);
    target.indexHotCompanyView = Utils.findRequiredViewAsType(source, R.id.index_company, "field 'indexHotCompanyView'", IndexHotCompanyView.class);
    target.secViewGroup = Utils.findRequiredViewAsType(source, R.id.index_sec_kill_content, "field 'secViewGroup'", ViewGroup.class);
    target.hotDiv = Utils.findRequiredView(source, R.id.hot_div, "field 'hotDiv'");
    target.hotDivNo = Utils.findRequiredView(source, R.id.hot_div_no, "field 'hotDivNo'");
    // Eight ad views, ad0 to ad7, go into one list in that order, so list index n matches id
    // suffix n.
    target.adViewList = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.ad0, "field 'adViewList'", SimpleDraweeView.class), 
        Utils.findRequiredViewAsType(source, R.id.ad1, "field 'adViewList'", SimpleDraweeView.class), 
        Utils.findRequiredViewAsType(source, R.id.ad2, "field 'adViewList'", SimpleDraweeView.class), 
        Utils.findRequiredViewAsType(source, R.id.ad3, "field 'adViewList'", SimpleDraweeView.class), 
        Utils.findRequiredViewAsType(source, R.id.ad4, "field 'adViewList'", SimpleDraweeView.class), 
        Utils.findRequiredViewAsType(source, R.id.ad5, "field 'adViewList'", SimpleDraweeView.class), 
        Utils.findRequiredViewAsType(source, R.id.ad6, "field 'adViewList'", SimpleDraweeView.class), 
        Utils.findRequiredViewAsType(source, R.id.ad7, "field 'adViewList'", SimpleDraweeView.class));
  }

  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.message = null;
    target.banner1 = null;
    target.banner2 = null;
    target.banner2_click = null;
    target.btnType1 = null;
    target.btnType2 = null;
    target.indexCommodityView = null;
    target.indexHotCompanyView = null;
    target.secViewGroup = null;
    target.hotDiv = null;
    target.hotDivNo = null;
    target.adViewList = null;

    // Both listeners are cleared because the anonymous listeners hold the target, and the views
    // would otherwise keep it reachable.
    view2131362045.setOnClickListener(null);
    view2131362045 = null;
    view2131362046.setOnClickListener(null);
    view2131362046 = null;

    // Clearing target last makes any later unbind fail at the guard above.
    this.target = null;
  }
}

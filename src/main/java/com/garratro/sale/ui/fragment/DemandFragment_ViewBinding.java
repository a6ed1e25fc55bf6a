/*
 * Fills the header view fields of a DemandFragment from a view tree and clears them again on
 * unbind. The constructor looks each view up by id and fails if a required view is missing or has
 * another type. unbind may run only once; a second call throws.
 */
package com.garratro.sale.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garratro.sale.R;
import com.garratro.sale.ui.view.BookButtonsView;
import com.garratro.sale.ui.view.DemandEmergencyView;

public class DemandFragment_ViewBinding<T extends DemandFragment> implements Unbinder {
  protected T target;

  @UiThread
  public DemandFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.emergencyView = Utils.findRequiredViewAsType(source, R.id.demand_em, "field 'emergencyView'", DemandEmergencyView.class);
    target.buttonsView = Utils.findRequiredViewAsType(source, R.id.demand_buttons, "field 'buttonsView'", BookButtonsView.class);
    // The list order, de_ad0 then de_ad1, gives the indices that updateADList fills.
    target.adViewList = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.de_ad0, "field 'adViewList'", SimpleDraweeView.class), Utils.findRequiredViewAsType(source, R.id.de_ad1, "field 'adViewList'", SimpleDraweeView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.emergencyView = null;
    target.buttonsView = null;
    target.adViewList = null;

    this.target = null;
  }
}

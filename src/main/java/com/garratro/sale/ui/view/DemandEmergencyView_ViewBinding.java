/*
 * Connects the four DemandItemView fields of a DemandEmergencyView to the views with ids item0 to
 * item3 and clears them again in unbind.
 */
package com.garratro.sale.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garratro.sale.R;

public class DemandEmergencyView_ViewBinding<T extends DemandEmergencyView> implements Unbinder {
    protected T target;

    @UiThread
    public DemandEmergencyView_ViewBinding(T target, View source) {
        this.target = target;

        target.item0 = Utils.findRequiredViewAsType(source, R.id.item0, "field 'item0'", DemandItemView.class);
        target.item1 = Utils.findRequiredViewAsType(source, R.id.item1, "field 'item1'", DemandItemView.class);
        target.item2 = Utils.findRequiredViewAsType(source, R.id.item2, "field 'item2'", DemandItemView.class);
        target.item3 = Utils.findRequiredViewAsType(source, R.id.item3, "field 'item3'", DemandItemView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // unbind works once: it nulls the target's fields and then its own target, so a second
        // call throws IllegalStateException.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.item0 = null;
        target.item1 = null;
        target.item2 = null;
        target.item3 = null;

        this.target = null;
    }
}

/*
 * Binds the data_pick DatePicker of a PickDataDialog layout to the target's dataPick field.
 * unbind() clears that field again and throws if it is called a second time.
 */
package com.garratro.sale.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.DatePicker;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garratro.sale.R;

public class PickDataDialog_ViewBinding<T extends PickDataDialog> implements Unbinder {
    protected T target;

    @UiThread
    public PickDataDialog_ViewBinding(T target, View source) {
        this.target = target;

        // Fails at bind time if data_pick is missing or is not a DatePicker.
        target.dataPick = Utils.findRequiredViewAsType(source, R.id.data_pick, "field 'dataPick'", DatePicker.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.dataPick = null;

        this.target = null;
    }
}

/*
 * Looks up six views in an IndexTopDialog layout and stores them on the target: div0, item0,
 * item1, item2, div1 and the content container. unbind() sets them back to null. No click
 * listeners are attached here, so unbinding only releases field references.
 */
package com.garratro.sale.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garratro.sale.R;

public class IndexTopDialog_ViewBinding<T extends IndexTopDialog> implements Unbinder {
    protected T target;

    @UiThread
    public IndexTopDialog_ViewBinding(T target, View source) {
        this.target = target;

        target.div0 = Utils.findRequiredViewAsType(source, R.id.div0, "field 'div0'", ImageView.class);
        target.item0 = Utils.findRequiredViewAsType(source, R.id.item0, "field 'item0'", ImageView.class);
        target.item1 = Utils.findRequiredViewAsType(source, R.id.item1, "field 'item1'", ImageView.class);
        target.item2 = Utils.findRequiredViewAsType(source, R.id.item2, "field 'item2'", ImageView.class);
        target.div1 = Utils.findRequiredViewAsType(source, R.id.div1, "field 'div1'", ImageView.class);
        // The field linearLayout is filled from R.id.content, not from an id with the same name.
        target.linearLayout = Utils.findRequiredViewAsType(source, R.id.content, "field 'linearLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Because target is nulled at the end, a second unbind() throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.div0 = null;
        target.item0 = null;
        target.item1 = null;
        target.item2 = null;
        target.div1 = null;
        target.linearLayout = null;

        this.target = null;
    }
}

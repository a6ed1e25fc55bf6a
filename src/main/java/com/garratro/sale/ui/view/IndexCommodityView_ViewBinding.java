/*
 * Connects an IndexCommodityView to its inflated layout. The constructor looks up the six
 * commodity slots and the "more" view in source and stores them on the target's fields. It also
 * attaches a click listener that calls onViewClicked. unbind reverses each step and may be called
 * only once.
 */
package com.garratro.sale.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garratro.sale.R;

public class IndexCommodityView_ViewBinding<T extends IndexCommodityView> implements Unbinder {
    protected T target;

    /**
     * Kept only so that unbind can detach the listener from the same view it was set on.
     */
    private View view2131362101;

    @UiThread
    public IndexCommodityView_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view has another type, with a message
        // naming the field it was for.
        target.item1 = Utils.findRequiredViewAsType(source, R.id.index_hot_commodity1, "field 'item1'", IndexItemCommodityView.class);
        target.item2 = Utils.findRequiredViewAsType(source, R.id.index_hot_commodity2, "field 'item2'", IndexItemCommodityView.class);
        target.item3 = Utils.findRequiredViewAsType(source, R.id.index_hot_commodity3, "field 'item3'", IndexItemCommodityView.class);
        target.item4 = Utils.findRequiredViewAsType(source, R.id.index_hot_commodity4, "field 'item4'", IndexItemCommodityView.class);
        target.item5 = Utils.findRequiredViewAsType(source, R.id.index_hot_commodity5, "field 'item5'", IndexItemCommodityView.class);
        target.item6 = Utils.findRequiredViewAsType(source, R.id.index_hot_commodity6, "field 'item6'", IndexItemCommodityView.class);
        view = Utils.findRequiredView(source, R.id.more, "method 'onViewClicked'");
        view2131362101 = view;
        // DebouncingOnClickListener ignores clicks that arrive while an earlier one is still being
        // handled, so a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails here instead of clearing an already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.item1 = null;
        target.item2 = null;
        target.item3 = null;
        target.item4 = null;
        target.item5 = null;
        target.item6 = null;

        // The listener is removed before the reference is dropped, so the view can no longer call
        // back into the target.
        view2131362101.setOnClickListener(null);
        view2131362101 = null;

        this.target = null;
    }
}

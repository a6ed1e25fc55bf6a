/*
 * Binds a DiscoverDialog to its layout by writing name, recycler_main and app_back into the
 * target's fields. Taps on app_back and on dialog_bg both run target.back(), which dismisses the
 * dialog. dialog_bg is looked up only to attach its listener and is never stored on the target.
 * unbind() reverses the constructor once; calling it again throws.
 */
package com.garratro.sale.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garratro.sale.R;

public class DiscoverDialog_ViewBinding<T extends DiscoverDialog> implements Unbinder {
    protected T target;
    /**
     * Held only so unbind() can detach the app_back listener.
     */
    private View view2131361899;
    /**
     * Holds the dialog_bg view. The target has no field for it, so this is the binding's only
     * reference and the only way to clear its listener.
     */
    private View view2131361963;

    @UiThread
    public DiscoverDialog_ViewBinding(final T target, View source) {
        this.target = target;

        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.recyclerMain = Utils.findRequiredViewAsType(source, R.id.recycler_main, "field 'recyclerMain'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.app_back, "field 'appBack' and method 'back'");
        target.appBack = Utils.castView(view, R.id.app_back, "field 'appBack'", ImageView.class);
        view2131361899 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        // The description names only the method, so a missing dialog_bg is reported as a missing
        // click target rather than a missing field.
        view = Utils.findRequiredView(source, R.id.dialog_bg, "method 'back'");
        view2131361963 = view;
        // The listener captures target, so the view keeps the dialog reachable until unbind()
        // clears it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Only three fields are nulled, because dialog_bg was never assigned to the target.
        target.name = null;
        target.recyclerMain = null;
        target.appBack = null;

        view2131361899.setOnClickListener(null);
        view2131361899 = null;
        view2131361963.setOnClickListener(null);
        view2131361963 = null;

        this.target = null;
    }
}

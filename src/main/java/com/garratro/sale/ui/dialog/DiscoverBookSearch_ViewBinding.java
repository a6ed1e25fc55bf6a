/*
 * Connects a DiscoverBookSearch to its inflated layout. The constructor looks up the name text,
 * the recycler_main list, the app_back image and the dialog_bg layout, and stores them in the
 * target's fields. It also makes taps on app_back and on dialog_bg both call target.back().
 * unbind() undoes all of this in one call and works once per constructor; a second call throws.
 */
package com.garratro.sale.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garratro.sale.R;

public class DiscoverBookSearch_ViewBinding<T extends DiscoverBookSearch> implements Unbinder {
    /**
     * Set to null by unbind(), which is how a repeated unbind() is detected.
     */
    protected T target;
    /**
     * Kept only so unbind() can remove the click listener from the app_back view.
     */
    private View view2131361899;
    private View view2131361963;

    @UiThread
    public DiscoverBookSearch_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field when the id is absent or the
        // view has another type, so a layout mismatch surfaces at bind time.
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.recyclerMain = Utils.findRequiredViewAsType(source, R.id.recycler_main, "field 'recyclerMain'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.app_back, "field 'appBack' and method 'back'");
        target.appBack = Utils.castView(view, R.id.app_back, "field 'appBack'", ImageView.class);
        view2131361899 = view;
        // The anonymous listener captures target, so the view keeps the target reachable until
        // unbind() removes the listener. ButterKnife's debouncing turns a burst of taps into one
        // back() call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        view = Utils.findRequiredView(source, R.id.dialog_bg, "field 'dialogBg' and method 'back'");
        target.dialogBg = Utils.castView(view, R.id.dialog_bg, "field 'dialogBg'", LinearLayout.class);
        view2131361963 = view;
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
        // A second call fails fast instead of touching views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.name = null;
        target.recyclerMain = null;
        target.appBack = null;
        target.dialogBg = null;

        // Removing the listeners breaks the view-to-target link that the constructor created.
        view2131361899.setOnClickListener(null);
        view2131361899 = null;
        view2131361963.setOnClickListener(null);
        view2131361963 = null;

        this.target = null;
    }
}

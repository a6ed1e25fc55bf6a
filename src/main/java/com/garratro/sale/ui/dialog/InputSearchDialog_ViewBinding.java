/*
 * Wires an InputSearchDialog to its layout. The input text field is stored on the target, taps on
 * app_back and dialog_bg go to target.back(), and a tap on app_next goes to target.onViewClicked().
 * The three clickable views are kept in private fields so unbind() can strip their listeners
 * before nulling input and the target. Calling unbind() twice throws.
 */
package com.garratro.sale.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garratro.sale.R;

public class InputSearchDialog_ViewBinding<T extends InputSearchDialog> implements Unbinder {
    protected T target;
    private View view2131361899;
    private View view2131361963;
    /**
     * Holds the app_next view; like the other two clickable views, the target has no field for it.
     */
    private View view2131361914;

    @UiThread
    public InputSearchDialog_ViewBinding(final T target, View source) {
        this.target = target;

        target.input = Utils.findRequiredViewAsType(source, R.id.input, "field 'input'", EditText.class);
        View view;
        // Only the listener is needed here, so the view is neither cast nor assigned to the
        // target.
        view = Utils.findRequiredView(source, R.id.app_back, "method 'back'");
        view2131361899 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        view = Utils.findRequiredView(source, R.id.dialog_bg, "method 'back'");
        view2131361963 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        view = Utils.findRequiredView(source, R.id.app_next, "method 'onViewClicked'");
        view2131361914 = view;
        // Debounced like the other listeners, so a quick double tap on app_next leads to one
        // onViewClicked call.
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
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.input = null;

        view2131361899.setOnClickListener(null);
        view2131361899 = null;
        view2131361963.setOnClickListener(null);
        view2131361963 = null;
        // Every listener is removed because each anonymous listener still references the target.
        view2131361914.setOnClickListener(null);
        view2131361914 = null;

        this.target = null;
    }
}

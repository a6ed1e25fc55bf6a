/*
 * Binds an IndexHotCompanyView's layout into two parallel lists: twelve SimpleDraweeView images
 * under ids item0 to item11 and twelve TextViews under text0 to text11. Both lists follow index
 * order, so position k in one pairs with position k in the other. unbind clears both fields and
 * the target once; a second call throws. No listeners are attached, so there is nothing to detach.
 */
package com.garratro.sale.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garratro.sale.R;

public class IndexHotCompanyView_ViewBinding<T extends IndexHotCompanyView> implements Unbinder {
    /**
     * Held until unbind, which sets it to null and uses that null to detect a repeated call.
     */
    protected T target;

    @UiThread
    public IndexHotCompanyView_ViewBinding(T target, View source) {
        this.target = target;

        // Utils.listOf keeps argument order, so each list index equals the number in its id; every
        // message names the same field because all twelve lookups fill one list. A lookup throws
        // if its id is missing or is not a SimpleDraweeView, and then nothing is bound.
        target.simpleDraweeView = Utils.listOf(Utils.findRequiredViewAsType(source, R.id.item0, "field 'simpleDraweeView'", SimpleDraweeView.class),
                Utils.findRequiredViewAsType(source, R.id.item1, "field 'simpleDraweeView'", SimpleDraweeView.class),
                Utils.findRequiredViewAsType(source, R.id.item2, "field 'simpleDraweeView'", SimpleDraweeView.class),
                Utils.findRequiredViewAsType(source, R.id.item3, "field 'simpleDraweeView'", SimpleDraweeView.class),
                Utils.findRequiredViewAsType(source, R.id.item4, "field 'simpleDraweeView'", SimpleDraweeView.class),
                Utils.findRequiredViewAsType(source, R.id.item5, "field 'simpleDraweeView'", SimpleDraweeView.class),
                Utils.findRequiredViewAsType(source, R.id.item6, "field 'simpleDraweeView'", SimpleDraweeView.class),
                Utils.findRequiredViewAsType(source, R.id.item7, "field 'simpleDraweeView'", SimpleDraweeView.class),
                Utils.findRequiredViewAsType(source, R.id.item8, "field 'simpleDraweeView'", SimpleDraweeView.class),
                Utils.findRequiredViewAsType(source, R.id.item9, "field 'simpleDraweeView'", SimpleDraweeView.class),
                Utils.findRequiredViewAsType(source, R.id.item10, "field 'simpleDraweeView'", SimpleDraweeView.class),
                Utils.findRequiredViewAsType(source, R.id.item11, "field 'simpleDraweeView'", SimpleDraweeView.class));
        // Built in the same order as the images, so textViews.get(3) is text3 and pairs with image
        // item3; a layout lacking any of the twelve text ids fails binding outright.
        target.textViews = Utils.listOf(Utils.findRequiredViewAsType(source, R.id.text0, "field 'textViews'", TextView.class), 
                Utils.findRequiredViewAsType(source, R.id.text1, "field 'textViews'", TextView.class), 
                Utils.findRequiredViewAsType(source, R.id.text2, "field 'textViews'", TextView.class), 
                Utils.findRequiredViewAsType(source, R.id.text3, "field 'textViews'", TextView.class), 
                Utils.findRequiredViewAsType(source, R.id.text4, "field 'textViews'", TextView.class), 
                Utils.findRequiredViewAsType(source, R.id.text5, "field 'textViews'", TextView.class), 
                Utils.findRequiredViewAsType(source, R.id.text6, "field 'textViews'", TextView.class), 
                Utils.findRequiredViewAsType(source, R.id.text7, "field 'textViews'", TextView.class), 
                Utils.findRequiredViewAsType(source, R.id.text8, "field 'textViews'", TextView.class), 
                Utils.findRequiredViewAsType(source, R.id.text9, "field 'textViews'", TextView.class), 
                Utils.findRequiredViewAsType(source, R.id.text10, "field 'textViews'", TextView.class), 
                Utils.findRequiredViewAsType(source, R.id.text11, "field 'textViews'", TextView.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Only the list references are dropped; the views themselves stay in the layout hierarchy.
        target.simpleDraweeView = null;
        target.textViews = null;

        this.target = null;
    }
}

/*
 * Connects the nine image slots and the slot list of a DiscoverImageView to a source layout, and
 * clears them again in unbind. Every lookup is optional, so the same binding serves layouts that
 * hold only some of the nine ids: an id the layout lacks leaves its field null instead of failing
 * the bind.
 */
package com.garratro.sale.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garratro.sale.R;

public class DiscoverImageView_ViewBinding<T extends DiscoverImageView> implements Unbinder {
    protected T target;

    @UiThread
    public DiscoverImageView_ViewBinding(T target, View source) {
        this.target = target;

        target.item0 = Utils.findOptionalViewAsType(source, R.id.item0, "field 'item0'", SimpleDraweeView.class);
        target.item1 = Utils.findOptionalViewAsType(source, R.id.item1, "field 'item1'", SimpleDraweeView.class);
        target.item2 = Utils.findOptionalViewAsType(source, R.id.item2, "field 'item2'", SimpleDraweeView.class);
        target.item3 = Utils.findOptionalViewAsType(source, R.id.item3, "field 'item3'", SimpleDraweeView.class);
        target.item4 = Utils.findOptionalViewAsType(source, R.id.item4, "field 'item4'", SimpleDraweeView.class);
        target.item5 = Utils.findOptionalViewAsType(source, R.id.item5, "field 'item5'", SimpleDraweeView.class);
        target.item6 = Utils.findOptionalViewAsType(source, R.id.item6, "field 'item6'", SimpleDraweeView.class);
        target.item7 = Utils.findOptionalViewAsType(source, R.id.item7, "field 'item7'", SimpleDraweeView.class);
        target.item8 = Utils.findOptionalViewAsType(source, R.id.item8, "field 'item8'", SimpleDraweeView.class);
        // Collects findViewById for item0 to item8 in that order, so listItem positions match slot
        // numbers for hideViews; findViewById returns null for an id the layout does not contain.
        target.listItem = Utils.listOf(new View[]{source.findViewById(R.id.item0), source.findViewById(R.id.item1), source.findViewById(R.id.item2), source.findViewById(R.id.item3), source.findViewById(R.id.item4), source.findViewById(R.id.item5), source.findViewById(R.id.item6), source.findViewById(R.id.item7), source.findViewById(R.id.item8)});
    }

    @Override
    @CallSuper
    public void unbind() {
        // unbind works once: the fields and then the target are nulled, so a second call throws
        // IllegalStateException.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.item0 = null;
        target.item1 = null;
        target.item2 = null;
        target.item3 = null;
        target.item4 = null;
        target.item5 = null;
        target.item6 = null;
        target.item7 = null;
        target.item8 = null;
        target.listItem = null;

        this.target = null;
    }
}

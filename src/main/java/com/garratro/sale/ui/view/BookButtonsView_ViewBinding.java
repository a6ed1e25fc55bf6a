/*
 * Binds BookButtonsView's grouped views to its list fields and releases them again. The
 * constructor looks up each id in the source view and wraps the results in three lists, ordered by
 * id suffix. As a result, images.get(i) and buttons.get(i) both come from suffix i. unbind clears
 * the lists and the target, so it can run only once per binding.
 */
package com.garratro.sale.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garratro.sale.R;

public class BookButtonsView_ViewBinding<T extends BookButtonsView> implements Unbinder {
  /**
   * Holds the bound view until unbind, which uses null here to mean the binding is already
   * cleared.
   */
  protected T target;

  /**
   * findRequiredViewAsType fails at construction if an id is absent from source or holds a view of
   * another class. A layout without, say, R.id.button8 cannot be bound at all.
   */
  @UiThread
  public BookButtonsView_ViewBinding(T target, View source) {
    this.target = target;

    // Nine image views, button0 through button8, become list indexes 0 to 8.
    target.images = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.button0, "field 'images'", SimpleDraweeView.class),
        Utils.findRequiredViewAsType(source, R.id.button1, "field 'images'", SimpleDraweeView.class),
        Utils.findRequiredViewAsType(source, R.id.button2, "field 'images'", SimpleDraweeView.class),
        Utils.findRequiredViewAsType(source, R.id.button3, "field 'images'", SimpleDraweeView.class),
        Utils.findRequiredViewAsType(source, R.id.button4, "field 'images'", SimpleDraweeView.class),
        Utils.findRequiredViewAsType(source, R.id.button5, "field 'images'", SimpleDraweeView.class),
        Utils.findRequiredViewAsType(source, R.id.button6, "field 'images'", SimpleDraweeView.class),
        Utils.findRequiredViewAsType(source, R.id.button7, "field 'images'", SimpleDraweeView.class),
        Utils.findRequiredViewAsType(source, R.id.button8, "field 'images'", SimpleDraweeView.class));
    // Nine text views, text0 through text8, are listed in the same order as images, so index 3
    // pairs text3 with button3.
    target.buttons = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.text0, "field 'buttons'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.text1, "field 'buttons'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.text2, "field 'buttons'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.text3, "field 'buttons'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.text4, "field 'buttons'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.text5, "field 'buttons'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.text6, "field 'buttons'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.text7, "field 'buttons'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.text8, "field 'buttons'", TextView.class));
    // itemList has ten entries, item0 through item9, one more than the image and text lists. Code
    // that walks all three lists with one index must stop at nine for images and buttons.
    target.itemList = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.item0, "field 'itemList'", ViewGroup.class),
        Utils.findRequiredViewAsType(source, R.id.item1, "field 'itemList'", ViewGroup.class),
        Utils.findRequiredViewAsType(source, R.id.item2, "field 'itemList'", ViewGroup.class),
        Utils.findRequiredViewAsType(source, R.id.item3, "field 'itemList'", ViewGroup.class),
        Utils.findRequiredViewAsType(source, R.id.item4, "field 'itemList'", ViewGroup.class),
        Utils.findRequiredViewAsType(source, R.id.item5, "field 'itemList'", ViewGroup.class),
        Utils.findRequiredViewAsType(source, R.id.item6, "field 'itemList'", ViewGroup.class),
        Utils.findRequiredViewAsType(source, R.id.item7, "field 'itemList'", ViewGroup.class),
        Utils.findRequiredViewAsType(source, R.id.item8, "field 'itemList'", ViewGroup.class),
        Utils.findRequiredViewAsType(source, R.id.item9, "field 'itemList'", ViewGroup.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.images = null;
    target.buttons = null;
    target.itemList = null;

    // Dropping the target reference lets the view be garbage collected and marks the binding as
    // spent.
    this.target = null;
  }
}

/*
 * Stand-in for com.yanzhenjie:loading (not served by any registry): the spinner that
 * recyclerview-swipe's load-more footer inflates, here a plain View. Only the members called.
 */
package com.yanzhenjie.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class LoadingView extends View {

    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCircleColors(int r, int g, int b) {
    }
}

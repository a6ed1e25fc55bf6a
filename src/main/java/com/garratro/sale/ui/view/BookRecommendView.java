/*
 * Holds up to six company cards, bound as a list from the inflated layout, and fills them in order
 * from a list of BookCompany. Each card formats itself through its own updateUI.
 */
package com.garratro.sale.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindViews;
import butterknife.ButterKnife;

import com.garratro.sale.R;
import com.garratro.sale.entity.BookCompany;

import java.util.List;

public class BookRecommendView extends FrameLayout {
    /**
     * The list order follows the id order, so index 0 is company0.
     */
    @BindViews({R.id.company0, R.id.company1, R.id.company2, R.id.company3, R.id.company4, R.id.company5})
    List<BookItemRecommendView> items;

    public BookRecommendView(@NonNull Context context) {
        super(context);
    }

    public BookRecommendView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_book_commend, null);
        ButterKnife.bind(this, view);
        addView(view);
    }

    public void updateUI(List<BookCompany> list) {
        // The loop stops at the smallest of the bound card count, MAX and the data size. With four
        // companies, cards 0 to 3 are refreshed and cards 4 and 5 keep whatever they showed
        // before. An empty list changes nothing.
        for (int i = 0; i < items.size() && i < MAX && i < list.size(); i++) {
            items.get(i).updateUI(list.get(i));
        }
    }

    private static final int MAX = 6;
}

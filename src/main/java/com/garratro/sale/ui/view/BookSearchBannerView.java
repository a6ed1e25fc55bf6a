/*
 * Shows one company in a search result with its logo, name and subtitle. The two-argument
 * constructor inflates and binds the layout, and updateUI copies the values from a BookCompany.
 */
package com.garratro.sale.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garratro.sale.R;
import com.garratro.sale.entity.BookCompany;
import com.garratro.sale.util.Api;

public class BookSearchBannerView extends FrameLayout {
    @BindView(R.id.fresco)
    SimpleDraweeView fresco;
    @BindView(R.id.company)
    TextView company;
    @BindView(R.id.detail)
    TextView detail;
    /**
     * Leaves the bound fields null because nothing is inflated, so updateUI works only on views
     * made with attributes.
     */
    public BookSearchBannerView(@NonNull Context context) {
        super(context);
    }

    public BookSearchBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // View.inflate with a null root behaves like the other cards: root layout params are
        // ignored, and addView applies FrameLayout defaults.
        View view = View.inflate(getContext(), R.layout.view_book_search_item,null);
        ButterKnife.bind(this,view);
        addView(view);
    }

    public void updateUI(BookCompany entity) {
        // The logo field goes through Api.getFirstImage before loading, so the image shown is
        // whatever that helper picks from the stored logo value.
        fresco.setImageURI(Api.getFirstImage(entity.getLogo()));
        company.setText(entity.getCompany());
        detail.setText(entity.getEntSub());
    }
}

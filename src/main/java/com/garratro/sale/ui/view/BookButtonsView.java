/*
 * A grid of up to nine category buttons plus a tenth item for all categories. updateUI fills the
 * first nine slots from a list and wires each one to open. open reads the mode set by setParent at
 * click time to choose between the demand list and the company search, so the mode only needs to
 * be set before a click.
 */
package com.garratro.sale.ui.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindViews;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garratro.sale.R;
import com.garratro.sale.entity.BookButton;
import com.garratro.sale.ui.activity.DemandListActivity;
import com.garratro.sale.util.APPUtil;
import com.garratro.sale.util.Api;

import java.util.List;

/**
 * 分类按钮(九宫格 + 全部): 黄页模式打开按行业搜索, "DEMAND" 模式打开该分类的需求列表
 */
public class BookButtonsView extends FrameLayout {
    /**
     * The three lists are parallel: index i in each belongs to the same slot. itemList has one
     * extra entry, index 9, for the all-categories item.
     */
    @BindViews({R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
            R.id.button5, R.id.button6, R.id.button7, R.id.button8})
    List<SimpleDraweeView> images;
    @BindViews({R.id.text0, R.id.text1, R.id.text2, R.id.text3, R.id.text4,
            R.id.text5, R.id.text6, R.id.text7, R.id.text8})
    List<TextView> buttons;
    @BindViews({R.id.item0, R.id.item1, R.id.item2, R.id.item3, R.id.item4,
            R.id.item5, R.id.item6, R.id.item7, R.id.item8, R.id.item9})
    List<ViewGroup> itemList;

    /**
     * The empty default means search mode; only the exact string DEMAND switches to the demand
     * list.
     */
    private String parent = "";

    public BookButtonsView(@NonNull Context context) {
        super(context);
    }

    /**
     * Inflation and binding happen only in this constructor, the one used when the view comes from
     * XML.
     */
    public BookButtonsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_book_buttons, null);
        ButterKnife.bind(this, view);
        addView(view);
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public void updateUI(List<BookButton> list) {
        // Loops over the nine slots. With a list of 4, slots 0 to 3 are filled and 4 to 8 become
        // INVISIBLE, keeping their space so the grid does not shift. With 12 items, the last 3 are
        // ignored.
        for (int i = 0; i < images.size(); i++) {
            if (i < list.size()) {
                // Final so that the click listener below can capture this slot's category.
                final BookButton button = list.get(i);
                itemList.get(i).setVisibility(VISIBLE);
                images.get(i).setImageURI(Api.getFirstImage(button.getCategoryImg()));
                buttons.get(i).setText(button.getCategoryName());
                itemList.get(i).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        open(button.getCategoryCode());
                    }
                });
            } else {
                itemList.get(i).setVisibility(INVISIBLE);
            }
        }
        // Set on every call, whatever the list size; an empty code stands for all categories.
        itemList.get(9).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                open("");
            }
        });
    }

    private void open(String code) {
        // Demand mode passes the code under CODE to DemandListActivity; otherwise the company
        // search opens with an empty type.
        if ("DEMAND".equals(parent)) {
            Intent intent = new Intent(getContext(), DemandListActivity.class);
            intent.putExtra("CODE", code);
            getContext().startActivity(intent);
        } else {
            APPUtil.startBookSearch(getContext(), "", code);
        }
    }
}

/*
 * Lays out up to nine image URLs in a grid chosen by their count, and rebuilds its whole content
 * on every updateUI. Counts of one and four get their own layouts; every other count up to nine
 * reuses the nine-slot layout and hides the slots past the count. Each call rebinds the item
 * fields to the newly inflated layout, then loads one URL per slot, first URL into item0, until a
 * slot or a URL is missing.
 */
package com.garratro.sale.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garratro.sale.R;
import com.garratro.sale.util.Api;

import java.util.List;

public class DiscoverImageView extends FrameLayout {


    /**
     * Marked optional so that a layout lacking some slot ids binds with those fields null instead
     * of failing.
     */
    @Nullable
    @BindView(R.id.item0)
    SimpleDraweeView item0;
    @Nullable
    @BindView(R.id.item1)
    SimpleDraweeView item1;
    @Nullable
    @BindView(R.id.item2)
    SimpleDraweeView item2;
    @Nullable
    @BindView(R.id.item3)
    SimpleDraweeView item3;
    @Nullable
    @BindView(R.id.item4)
    SimpleDraweeView item4;
    @Nullable
    @BindView(R.id.item5)
    SimpleDraweeView item5;
    @Nullable
    @BindView(R.id.item6)
    SimpleDraweeView item6;
    @Nullable
    @BindView(R.id.item7)
    SimpleDraweeView item7;
    @Nullable
    @BindView(R.id.item8)
    SimpleDraweeView item8;
    /**
     * The nine slots in order, used by hideViews to hide slots by index.
     */
    @Nullable
    @BindViews({R.id.item0, R.id.item1, R.id.item2, R.id.item3, R.id.item4, R.id.item5, R.id.item6, R.id.item7, R.id.item8})
    List<View> listItem;


    public DiscoverImageView(@NonNull Context context) {
        super(context);
    }

    /**
     * Inflates nothing; content comes only from updateUI.
     */
    public DiscoverImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);


    }

    public void updateUI(String[] list) {


        // Clears the previous grid, so repeated calls never stack layouts.
        removeAllViews();

        // fewer than nine urls end the image loading early through the catch below
        try {

            int count = list.length;//数量

            // Only counts one to nine match a case; zero or more than nine inflate nothing, and
            // the view stays empty.
            switch (count) {
                case 1: {
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.view_discover_image_1, null);

                    ButterKnife.bind(this, view);
                    addView(view);

                }
                break;
                // Example: two URLs inflate the nine-slot layout and hide slots two to eight, then
                // the loading below fills item0 and item1, and reading list[2] throws and ends it.
                case 2: {
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.view_discover_image_9, null);


                    ButterKnife.bind(this, view);

                    hideViews(count);

                    addView(view);


                }
                break;
                case 3: {
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.view_discover_image_9, null);


                    ButterKnife.bind(this, view);

                    hideViews(count);

                    addView(view);


                }
                break;
                // Four URLs get their own layout and hide nothing; the loading below fills the
                // slots that this layout binds.
                case 4: {
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.view_discover_image_4, null);


                    ButterKnife.bind(this, view);
                    addView(view);


                }
                break;
                case 5: {
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.view_discover_image_9, null);


                    ButterKnife.bind(this, view);

                    hideViews(count);

                    addView(view);


                }
                break;
                case 6: {
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.view_discover_image_9, null);


                    ButterKnife.bind(this, view);

                    hideViews(count);

                    addView(view);


                }
                break;
                case 7: {
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.view_discover_image_9, null);


                    ButterKnife.bind(this, view);

                    hideViews(count);

                    addView(view);


                }
                break;
                case 8: {
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.view_discover_image_9, null);


                    ButterKnife.bind(this, view);

                    hideViews(count);

                    addView(view);


                }
                break;
                case 9: {
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.view_discover_image_9, null);


                    ButterKnife.bind(this, view);

                    hideViews(count);

                    addView(view);


                }
                break;
            }




            // The fields now point into the layout just added, because binding happened in the
            // switch; loading stops at the first slot that is null or the first index past the
            // array.
            item0.setImageURI(Api.getFirstImage(list[0]));
            item1.setImageURI(Api.getFirstImage(list[1]));
            item2.setImageURI(Api.getFirstImage(list[2]));
            item3.setImageURI(Api.getFirstImage(list[3]));
            item4.setImageURI(Api.getFirstImage(list[4]));
            item5.setImageURI(Api.getFirstImage(list[5]));
            item6.setImageURI(Api.getFirstImage(list[6]));
            item7.setImageURI(Api.getFirstImage(list[7]));
            item8.setImageURI(Api.getFirstImage(list[8]));
        }catch (Exception e){

        }



    }


    /**
     * Hides slots from count through eight; with count 9 the loop runs zero times. It must run
     * after ButterKnife.bind so that listItem belongs to the new layout.
     */
    private void hideViews(int count) {

        for(int i = count; i<9; i++) {
            View view = listItem.get(i);
            // A slot missing from the layout is skipped.
            if(view != null){
                view.setVisibility(GONE);
            }
        }
    }
}

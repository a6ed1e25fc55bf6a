/*
 * A checkable row showing a DisplayEntity's category name, whose image switches between a plain
 * white background and the icon_ok drawable each time updateUI is called. The caller toggles it,
 * reads the returned state and gets the entity back through getEntity.
 */
package com.garratro.sale.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garratro.sale.R;
import com.garratro.sale.entity.DisplayEntity;

public class DisplayPick2View extends FrameLayout {


    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.text)
    TextView text;

    /**
     * Starts as an empty DisplayEntity, so getEntity returns an object even before setEntity runs.
     */
    private DisplayEntity entity = new DisplayEntity();


    /**
     * Starts false; the image keeps its layout background until the first toggle.
     */
    private boolean check;

    public DisplayPick2View(@NonNull Context context) {
        super(context);
    }

    public DisplayPick2View(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        View childView = LayoutInflater.from(getContext()).inflate(R.layout.view_display_pick2, null);

        ButterKnife.bind(this, childView);

        addView(childView);

    }





    /**
     * Toggles the checked state and its image, returning the new state.
     */
    public boolean updateUI() {

        // Example: on a new view the first call shows icon_ok and returns true, and the second
        // restores white and returns false.
        if (check) {
            image.setBackground(new ColorDrawable(getContext().getResources().getColor(R.color.white)));
            check = false;
            return false;
        } else {
            image.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.icon_ok));
            check = true;
            return true;
        }


    }

    public DisplayEntity getEntity() {
        return entity;
    }

    public void setEntity(DisplayEntity entity) {
        // Changing the entity updates the text but leaves the checked state and the image as they
        // were.
        this.entity = entity;
        text.setText( entity.getCategoryName());
    }
}

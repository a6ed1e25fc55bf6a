/*
 * Shows a date picker in a dialog. OK formats the chosen date and passes it to a callback; back
 * closes the dialog without a result. Callers use showCheckDialog, which sets the callback and
 * shows the dialog on the activity's support fragment manager.
 */
package com.garratro.sale.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garratro.sale.R;

import java.util.Locale;

/**
 * 选择日期, 返回 yyyy-MM-dd
 */
public class PickDataDialog extends BaseDialogFragment {
    @BindView(R.id.data_pick)
    DatePicker dataPick;
    private CheckDatePick listener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The transparent background removes the default dialog frame around the inflated layout.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_pick_data, container, false);
        unbinder = ButterKnife.bind(this, view);
        // PickDataDialog_ViewBinding binds only dataPick, so the buttons are wired here
        view.findViewById(R.id.app_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.app_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // DatePicker months are zero-based, hence the +1. Month index 0 with day 5 is
                    // written as 01 and 05, the year padded to four digits. The fixed locale keeps
                    // the digits independent of the device locale.
                    listener.ok(String.format(Locale.CHINA, "%04d-%02d-%02d",
                            dataPick.getYear(), dataPick.getMonth() + 1, dataPick.getDayOfMonth()));
                }
                dismiss();
            }
        });
        return view;
    }

    /**
     * Only an AppCompatActivity context shows the dialog; any other context shows nothing and the
     * callback is never called.
     */
    public static void showCheckDialog(Context context, @NonNull CheckDatePick listener) {
        if (context instanceof AppCompatActivity) {
            PickDataDialog dialog = new PickDataDialog();
            dialog.listener = listener;
            // The simple class name serves as the fragment tag.
            dialog.show(((AppCompatActivity) context).getSupportFragmentManager(), PickDataDialog.class.getSimpleName());
        }
    }

    /**
     * Receives the date as a yyyy-MM-dd string, only when OK is pressed.
     */
    public interface CheckDatePick {
        void ok(String date);
    }
}

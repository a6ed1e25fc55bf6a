/*
 * Shows a confirm dialog with a message and two buttons, and reports the user's choice through a
 * CheckDialogPick callback before closing. Callers use showCheckDialog, which builds the dialog,
 * hands it the message and callback through setData, and shows it. The message reaches the text
 * view only once the view exists. If the context is not an AppCompatActivity, nothing is shown and
 * the callback is never called.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garratro.sale.R;

public class CheckDialog extends BaseDialogFragment {
    @BindView(R.id.content)
    TextView content;
    private String message;
    private CheckDialogPick listener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Remade by the system (e.g. on rotation), the dialog has lost its message and listener: it closes.
        if (listener == null) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The transparent window background means only the inflated layout is visible, not the
        // default window background.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_check, container, false);
        // The binding is kept in the inherited unbinder field.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The message is read from the field here, so setData must run before the dialog is shown.
        content.setText(message);
    }

    public static void showCheckDialog(Context context, String message, @NonNull CheckDialogPick listener) {
        // Any other kind of context shows nothing and never calls the listener.
        if (context instanceof AppCompatActivity) {
            CheckDialog dialog = new CheckDialog();
            dialog.setData(message, listener);
            dialog.show(((AppCompatActivity) context).getSupportFragmentManager(), CheckDialog.class.getSimpleName());
        }
    }

    public void setData(String message, @NonNull CheckDialogPick listener) {
        this.message = message;
        this.listener = listener;
    }

    @OnClick({R.id.app_back, R.id.app_next})
    public void onViewClicked(View view) {
        // Each button calls the listener before dismissing, so the callback runs while the dialog
        // is still attached.
        switch (view.getId()) {
            case R.id.app_back:
                listener.cancel();
                dismiss();
                break;
            case R.id.app_next:
                listener.ok();
                dismiss();
                break;
        }
    }

    public interface CheckDialogPick {
        void ok();

        void cancel();
    }
}

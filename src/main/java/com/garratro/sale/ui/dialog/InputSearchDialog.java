/*
 * Full-window, undimmed dialog with a single text input for entering a search key. After the view
 * is created, the soft keyboard is requested with a 200 ms delay. Pressing search or enter, or
 * tapping app_next, passes the current text to the SearchListener the caller set and closes the
 * dialog. Tapping app_back or the dialog_bg area closes it without reporting anything.
 */
package com.garratro.sale.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garratro.sale.R;

/**
 * 搜索输入框
 */

public class InputSearchDialog extends BaseDialogFragment {
    @BindView(R.id.input)
    EditText input;
    /**
     * Cleared after the first report, so each listener that is set receives at most one search
     * key.
     */
    private SearchListener listener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_input_search, container, false);
        // The Unbinder is kept in the inherited unbinder field rather than discarded.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Any exception while reaching the window is only printed, so the key listener and
        // keyboard steps below still run.
        try {
            Window mWindow = getDialog().getWindow();
            WindowManager.LayoutParams lp = mWindow.getAttributes();
            lp.dimAmount = 0.0f;
        } catch (Exception e) {
            e.printStackTrace();
        }
        input.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Matches on key code alone, so both the press and the release of enter reach
                // doSearch. The second call finds listener already null and reports nothing.
                if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH || (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    doSearch();
                    return true;
                }
                return false;
            }
        });
        // Deferred by 200 ms so the input sits in the shown window when showSoftInput runs. The
        // Handler posts to the thread that created it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getContext() == null) return;
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(input, 0);
            }
        }, 200);
    }

    /**
     * Same steps as onViewClicked: report the text if a listener is set, forget the listener, then
     * dismiss. An empty input is still reported, as an empty string.
     */
    private void doSearch() {
        if (listener != null)
            listener.doSearch(input.getText().toString());
        listener = null;
        dismiss();
    }

    @OnClick({R.id.app_back, R.id.dialog_bg})
    void back() {
        dismiss();
    }

    public void setListener(SearchListener listener) {
        this.listener = listener;
    }

    @OnClick(R.id.app_next)
    public void onViewClicked() {
        if (listener != null)
            listener.doSearch(input.getText().toString());
        listener = null;
        dismiss();
    }

    public interface SearchListener {
        void doSearch(String key);
    }

    /**
     * If input has not been bound by onCreateView yet, the call is ignored and the key is not kept
     * for later.
     */
    public void setText(String key) {
        if (input != null) {
            input.setText(key);
        }
    }
}

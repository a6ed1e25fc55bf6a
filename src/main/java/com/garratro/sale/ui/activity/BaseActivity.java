package com.garratro.sale.ui.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * The base of every screen: an AppCompatActivity, so that the dialogs can be shown on its
 * support fragment manager.
 */
public class BaseActivity extends AppCompatActivity {
}

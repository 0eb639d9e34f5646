/*
 * Activity whose onCreate only runs the base class setup, setting no layout.
 */
package com.solvano.tenatapp.activity;

import android.os.Bundle;

public class SaleSortActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

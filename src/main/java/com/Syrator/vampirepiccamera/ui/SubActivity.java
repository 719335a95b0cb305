/*
 * Hosts a single fragment: the intent's action names the fragment class and its extras become the
 * arguments, as for DoneFragment.
 */
package com.Syrator.vampirepiccamera.ui;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.Syrator.vampirepiccamera.R;
import com.Syrator.vampirepiccamera.baseclass.BaseActivity;

/**
 * Shows the fragment whose class name is the intent's action, with the intent's extras as its
 * arguments.
 */
public class SubActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // A fixed id lets the FragmentManager put a restored fragment back into this frame after
        // recreation.
        container.setId(R.id.container);
        setContentView(container);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // On recreation the FragmentManager restores the fragment itself; adding it again would
        // show two.
        if (savedInstanceState == null) {
            showFragment(getIntent().getAction(), null, getIntent().getExtras());
        }
    }
}

package com.android.suncity.docspush;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.suncity.android.R;

import java.util.function.Function;

/** Hosts one page fragment, as the Documents and Manage User pagers do. */
public class DocsHostActivity extends AppCompatActivity {

    /** Builds the page to show (from this activity); set by the test before the activity is built. */
    static Function<AppCompatActivity, Fragment> page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        getSupportFragmentManager().beginTransaction().add(container.getId(), page.apply(this), "page").commitNow();
    }
}

package com.android.suncity.helpdesk;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.suncity.android.R;

/** Holds the Helpdesk tab page the way the app's pager does, until the shell joins the build. */
public class HelpdeskHostActivity extends AppCompatActivity {

    static final int CONTAINER = 0x7f0f0002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(CONTAINER);
        setContentView(container);
    }
}

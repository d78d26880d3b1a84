package com.android.suncity.common;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.suncity.android.R;

/** A plain screen that shows the shared pickers the way the app's form screens do. */
public class PickerHostActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
    }
}

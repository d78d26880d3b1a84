/*
 * An empty AppCompatActivity subclass with no members of its own.
 */
package com.android.suncity.VideoCall;

import androidx.appcompat.app.AppCompatActivity;

public class VideoChatViewActivity extends AppCompatActivity {
}

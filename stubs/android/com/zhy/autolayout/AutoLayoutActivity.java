package com.zhy.autolayout;

import android.support.v7.app.AppCompatActivity;

/**
 * Stand-in for the com.zhy.autolayout library, which no registry serves. The app's screens only
 * extend it, so it is a plain AppCompatActivity that scales nothing.
 */
public class AutoLayoutActivity extends AppCompatActivity {
}

// Stand-in for autolayout (not served here): the base activity; layouts name the Auto* views themselves.
package com.zhy.autolayout;

import android.support.v7.app.AppCompatActivity;

public class AutoLayoutActivity extends AppCompatActivity {
}

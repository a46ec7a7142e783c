package com.norrofen.shufadaquan.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's activities: an AppCompatActivity, whose support fragment manager hosts every
 * screen.
 */
public abstract class BaseActivity extends AppCompatActivity {
}

package com.wellaren.activity.forum;

import android.support.v7.app.AppCompatActivity;

/** The forum's Settings screen; its label names it. */
public class ForumSettingsActivity extends AppCompatActivity {
}

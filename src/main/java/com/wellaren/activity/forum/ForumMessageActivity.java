package com.wellaren.activity.forum;

import android.support.v7.app.AppCompatActivity;

/** The forum's Message screen; its label names it. */
public class ForumMessageActivity extends AppCompatActivity {
}

package com.wellaren.activity.forum;

import android.support.v7.app.AppCompatActivity;

/** The forum's Search screen; its label names it. */
public class ForumSearchActivity extends AppCompatActivity {
}

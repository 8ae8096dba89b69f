package com.wellaren.activity.forum;

import android.support.v7.app.AppCompatActivity;

/** The forum's Statistics screen; its label names it. */
public class ForumStatisticsActivity extends AppCompatActivity {
}

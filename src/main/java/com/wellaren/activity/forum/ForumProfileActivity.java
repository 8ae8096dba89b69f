package com.wellaren.activity.forum;

import android.support.v7.app.AppCompatActivity;

/** The forum's Profile screen; its label names it. */
public class ForumProfileActivity extends AppCompatActivity {
}

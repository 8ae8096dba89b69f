package com.wellaren.activity.forum;

import android.support.v7.app.AppCompatActivity;

/** The forum's People screen; its label names it. */
public class ForumPeopleActivity extends AppCompatActivity {
}

package com.wellaren.activity.forum;

import android.support.v7.app.AppCompatActivity;

/** The forum's Conversation screen; its label names it. */
public class ForumConversationActivity extends AppCompatActivity {
}

package com.wellaren.activity.forum;

import android.support.v7.app.AppCompatActivity;

/** The forum's SignUp screen; its label names it. */
public class ForumSignUpActivity extends AppCompatActivity {
}

/*
 * Activity the forum card's People row starts, with no members declared.
 */
package com.wellaren.activity.forum;

import android.support.v7.app.AppCompatActivity;

public class ForumPeopleActivity extends AppCompatActivity {
}

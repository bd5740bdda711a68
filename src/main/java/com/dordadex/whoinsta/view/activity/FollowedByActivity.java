/*
 * Runs FollowedByManager, sizing progress by the USER_FOLLOWED_BY extra, which is 0 when missing.
 * The false flag makes its results list as users rather than photos.
 */
package com.dordadex.whoinsta.view.activity;

import android.os.Bundle;

import com.dordadex.whoinsta.R;
import com.dordadex.whoinsta.core.analyze.follows.FollowedByManager;
import com.dordadex.whoinsta.view.activity.base.BaseAnalyzeActivity;

/**
 * The user's followers.
 */
public class FollowedByActivity extends BaseAnalyzeActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.lists_followed_by_title);
        runAnalyze(new FollowedByManager(), getIntExtra(USER_FOLLOWED_BY), false);
    }
}

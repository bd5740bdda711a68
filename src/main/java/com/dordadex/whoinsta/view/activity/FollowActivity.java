/*
 * Runs FollowsManager on the inherited analysis screen, with the USER_FOLLOWS extra as the
 * expected total. Results are listed as users, not as photo maps.
 */
package com.dordadex.whoinsta.view.activity;

import android.os.Bundle;

import com.dordadex.whoinsta.R;
import com.dordadex.whoinsta.core.analyze.follows.FollowsManager;
import com.dordadex.whoinsta.view.activity.base.BaseAnalyzeActivity;

/**
 * The accounts the user follows.
 */
public class FollowActivity extends BaseAnalyzeActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.lists_follows_title);
        runAnalyze(new FollowsManager(), getIntExtra(USER_FOLLOWS), false);
    }
}

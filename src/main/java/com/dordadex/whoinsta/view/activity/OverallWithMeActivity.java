/*
 * Runs OverallWithMeManager sized by the USER_FOLLOWS extra, which is 0 when absent. Results are
 * listed as users, since the people flag is false.
 */
package com.dordadex.whoinsta.view.activity;

import android.os.Bundle;

import com.dordadex.whoinsta.R;
import com.dordadex.whoinsta.core.analyze.follows.OverallWithMeManager;
import com.dordadex.whoinsta.view.activity.base.BaseAnalyzeActivity;

/**
 * Accounts that both the viewer and the user follow.
 */
public class OverallWithMeActivity extends BaseAnalyzeActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.lists_overall_with_me_title);
        runAnalyze(new OverallWithMeManager(), getIntExtra(USER_FOLLOWS), false);
    }
}

package com.dordadex.whoinsta.view.activity;

import android.os.Bundle;

import com.dordadex.whoinsta.R;
import com.dordadex.whoinsta.old_managers.likes.OutLikesManager;
import com.dordadex.whoinsta.old_managers.likes.SlowOutLikesManager;
import com.dordadex.whoinsta.view.activity.base.BaseAnalyzeActivity;

/**
 * Whose media, among the accounts the user follows, the user liked. Flag 0 is the default pace,
 * 1 the slow one.
 */
public class OutLikesActivity extends BaseAnalyzeActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.lists_out_likes_title);
        setLikeOrCommentsListener();
        runAnalyze(getIntExtra(FLAG) == 1 ? new SlowOutLikesManager() : new OutLikesManager(),
                getIntExtra(USER_FOLLOWS), true);
    }
}

package com.dordadex.whoinsta.view.activity;

import android.os.Bundle;

import com.dordadex.whoinsta.R;
import com.dordadex.whoinsta.core.analyze.follows.FriendsManager;
import com.dordadex.whoinsta.view.activity.base.BaseAnalyzeActivity;

/**
 * Mutual follows: the user's followers whom the user follows back. FriendsManager walks the
 * followers, then the following, against one total.
 */
public class FriendsActivity extends BaseAnalyzeActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.lists_friends_title);
        runAnalyze(new FriendsManager(), getIntExtra(USER_FOLLOWED_BY) + getIntExtra(USER_FOLLOWS),
                false);
    }
}

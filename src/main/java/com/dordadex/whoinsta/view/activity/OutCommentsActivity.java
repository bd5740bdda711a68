package com.dordadex.whoinsta.view.activity;

import android.os.Bundle;

import com.dordadex.whoinsta.Define;
import com.dordadex.whoinsta.R;
import com.dordadex.whoinsta.core.analyze.comments.OutCommentsManager;
import com.dordadex.whoinsta.view.activity.base.BaseAnalyzeActivity;

/**
 * Whose media, among the accounts the user follows, the user commented on. Flag 0 is fast,
 * 1 the default pace, 2 slow.
 */
public class OutCommentsActivity extends BaseAnalyzeActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.lists_out_comments_title);
        setLikeOrCommentsListener();
        int flag = getIntExtra(FLAG);
        long delay = flag == 0 ? FAST_DELAY : flag == 2 ? SLOW_DELAY : Define.getDelay();
        runAnalyze(new OutCommentsManager(delay), getIntExtra(USER_FOLLOWS), true);
    }
}

package com.dordadex.whoinsta.view.activity;

import android.os.Bundle;

import com.dordadex.whoinsta.R;
import com.dordadex.whoinsta.core.analyze.comments.InCommentsManager;
import com.dordadex.whoinsta.view.activity.base.BaseAnalyzeActivity;

/**
 * Who commented on the user's media, each with the media commented on. Flag 0 is fast, 1 slow.
 */
public class InCommentsActivity extends BaseAnalyzeActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.lists_in_comments_title);
        setLikeOrCommentsListener();
        long delay = getIntExtra(FLAG) == 0 ? FAST_DELAY : SLOW_DELAY;
        runAnalyze(new InCommentsManager(delay), getIntExtra(MEDIA_COUNT), true);
    }
}

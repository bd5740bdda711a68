/*
 * Runs MutualLikesManager sized by the MEDIA_COUNT extra with the people flag on. Results
 * therefore build the photo map and its user names rather than a plain user list.
 */
package com.dordadex.whoinsta.view.activity;

import android.os.Bundle;

import com.dordadex.whoinsta.R;
import com.dordadex.whoinsta.core.analyze.likes.MutualLikesManager;
import com.dordadex.whoinsta.view.activity.base.BaseAnalyzeActivity;

/**
 * People who liked the user's media and whose media the user liked.
 */
public class MutualLikesActivity extends BaseAnalyzeActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.lists_mutual_likes_title);
        setLikeOrCommentsListener();
        runAnalyze(new MutualLikesManager(), getIntExtra(MEDIA_COUNT), true);
    }
}

/*
 * Runs InLikesManager sized by the MEDIA_COUNT extra, after installing the inherited row click for
 * likes and comments. The true flag makes onStepMap update the people map and redraw the photos
 * instead of listing users.
 */
package com.dordadex.whoinsta.view.activity;

import android.os.Bundle;

import com.dordadex.whoinsta.R;
import com.dordadex.whoinsta.core.analyze.likes.InLikesManager;
import com.dordadex.whoinsta.view.activity.base.BaseAnalyzeActivity;

/**
 * Who liked the user's media, each with the media they liked.
 */
public class InLikesActivity extends BaseAnalyzeActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.lists_in_likes_title);
        setLikeOrCommentsListener();
        runAnalyze(new InLikesManager(), getIntExtra(MEDIA_COUNT), true);
    }
}

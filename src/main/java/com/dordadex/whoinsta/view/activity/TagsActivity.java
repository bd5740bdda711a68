/*
 * Runs TagsManager sized by MEDIA_COUNT. setGalleryListener is installed first, so a row tap calls
 * openGallery with the row index minus header rows.
 */
package com.dordadex.whoinsta.view.activity;

import android.os.Bundle;

import com.dordadex.whoinsta.R;
import com.dordadex.whoinsta.core.analyze.tags.TagsManager;
import com.dordadex.whoinsta.view.activity.base.BaseAnalyzeActivity;

/**
 * The user's media by hashtag; a tag opens its photos.
 */
public class TagsActivity extends BaseAnalyzeActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.lists_tags_title);
        setGalleryListener();
        runAnalyze(new TagsManager(), getIntExtra(MEDIA_COUNT), false);
    }
}

/*
 * Runs LocationManager sized by MEDIA_COUNT, with results listed plainly. setGalleryListener makes
 * a row tap call openGallery with the row index, header rows subtracted.
 */
package com.dordadex.whoinsta.view.activity;

import android.os.Bundle;

import com.dordadex.whoinsta.R;
import com.dordadex.whoinsta.old_managers.location.LocationManager;
import com.dordadex.whoinsta.view.activity.base.BaseAnalyzeActivity;

/**
 * The user's media by place; a place opens its photos.
 */
public class LocationActivity extends BaseAnalyzeActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.lists_location_title);
        setGalleryListener();
        runAnalyze(new LocationManager(), getIntExtra(MEDIA_COUNT), false);
    }
}

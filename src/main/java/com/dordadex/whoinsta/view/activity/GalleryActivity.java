/*
 * Keeps the shown photos in one list that PhotoAdapter reads by position. onLoad swaps in each
 * list PhotoHeap returns and clears isLoading, which the scroll listener checks so that only one
 * page request is out at a time. A click stores this same list in PhotoHeap before passing just a
 * position, so the photo screen and the grid index the same items. The scroll listener is attached
 * only when USER_ID is given.
 */
package com.dordadex.whoinsta.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.dordadex.whoinsta.R;
import com.dordadex.whoinsta.core.heap.PhotoHeap;
import com.dordadex.whoinsta.utils.loging.L;
import com.dordadex.whoinsta.view.activity.base.BaseActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A grid of photos. With USER_ID (a String) it loads that user's photos through PhotoHeap and
 * asks for the next page when the grid reaches its end; without it, it shows the list already in
 * PhotoHeap. A photo opens GalleryPhotoActivity at its position.
 */
public class GalleryActivity extends BaseActivity {

    public static final String USER_ID = "USER_ID";
    /**
     * Set by the new-media notification: there is no screen below, so closing goes to the start.
     */
    public static final String LAUNCH_SINGLE = "LAUNCH_SINGLE";

    private GridView galleryGV;
    private PhotoAdapter adapter;
    private ArrayList<JSONObject> photos = new ArrayList<>();
    /**
     * True between a page request and its callback, so the many onScroll calls at the end of the
     * grid start just one request.
     */
    private boolean isLoading = false;

    private PhotoHeap.OnLoad onLoad = new PhotoHeap.OnLoad() {
        @Override
        public void onLoadComplete(ArrayList<JSONObject> jsonArray) {
            // The received list replaces the current one; nothing is appended here, so the grid
            // shows exactly the list the heap passed.
            photos = jsonArray;
            adapter.notifyDataSetChanged();
            isLoading = false;
        }

        @Override
        public void onLoadFailure() {
            // On failure the list stays as it was and paging is unlocked, so the next scroll to
            // the end retries.
            isLoading = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        enableHomeUpBack();
        setTitle(R.string.gallery_act_title);

        galleryGV = (GridView) findViewById(R.id.galleryGV);
        adapter = new PhotoAdapter();
        galleryGV.setAdapter(adapter);
        galleryGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // GalleryPhotoActivity pages over PhotoHeap's list, the one shown here.
                PhotoHeap.setPhotoList(photos);
                Intent intent = new Intent(getActivity(), GalleryPhotoActivity.class);
                intent.putExtra(GalleryPhotoActivity.SELECT_POSITION, position);
                startActivity(intent);
            }
        });

        final String userId = getIntent().getStringExtra(USER_ID);
        if (userId == null) {
            // PhotoHeap's cursor belongs to another load, so this list is never paged.
            if (PhotoHeap.getPhotoList() != null) {
                photos = PhotoHeap.getPhotoList();
            }
            return;
        }

        // Set before the first request, so no further page is asked for until the first load
        // answers.
        isLoading = true;
        PhotoHeap.loadStartPhotos(onLoad, getApplicationContext(), userId);
        galleryGV.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Fires when the last item is visible: with 30 items, first 24 with 6 visible
                // gives 30 >= 30 and loads, while 24 with 5 does not. The totalItemCount > 0 check
                // keeps an empty grid from paging.
                if (!isLoading && totalItemCount > 0
                        && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    L.d("GalleryActivity load more from " + totalItemCount);
                    isLoading = true;
                    PhotoHeap.loadMorePhotos(onLoad, getApplicationContext());
                }
            }
        });
    }

    @Override
    protected void onClosedActivity() {
        // With LAUNCH_SINGLE set, MainActivity is started before finishing; without it, finish
        // alone returns to the previous screen.
        if (getIntent().getBooleanExtra(LAUNCH_SINGLE, false)) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    private class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public JSONObject getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, since no id from the JSON items is used here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when the grid offers no view to reuse.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_gallery, parent, false);
            }
            ImageView photoIV = (ImageView) convertView.findViewById(R.id.photoIV);
            try {
                // Index 2 of candidates is used. Fewer than three candidates or a missing key
                // throws into the catch, and the row is returned without loading an image.
                String url = getItem(position).getJSONObject("image_versions2")
                        .getJSONArray("candidates").getJSONObject(2).getString("url");
                // fit defers the load until the ImageView is measured and resizes the image to it;
                // centerCrop then fills the cell, cropping what overflows.
                Picasso.with(getApplicationContext())
                        .load(url)
                        .placeholder(R.drawable.ic_account_box_56dp)
                        .fit()
                        .centerCrop()
                        .into(photoIV);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }
}

/*
 * Shows a swipeable, full-width viewer over the media list that PhotoHeap holds, with one
 * PageFragment per JSON media entry, opened at the index passed in the intent. onCreate reads the
 * shared list and builds the fragments, marking the selected one as the launch page so its video
 * starts as soon as its view exists. It then installs the adapter and a page listener that plays
 * only the current page's video. While the activity lives, a PhotoHeap change listener appends
 * fragments for new entries; onDestroy sets that listener to null. Each PageFragment renders the
 * date, likes, comments and image or video from its JSON, toggles the like state and opens the
 * full likes and comments lists.
 */
package com.dordadex.whoinsta.view.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dordadex.whoinsta.R;
import com.dordadex.whoinsta.core.InstagramApi;
import com.dordadex.whoinsta.core.InstagramPrivateApi;
import com.dordadex.whoinsta.core.heap.PhotoHeap;
import com.dordadex.whoinsta.utils.DateHandler;
import com.dordadex.whoinsta.utils.loging.L;
import com.dordadex.whoinsta.utils.view.ZoomImageView;
import com.dordadex.whoinsta.view.activity.base.BaseTransparentABActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryPhotoActivity extends BaseTransparentABActivity {

    /**
     * Intent extra key for the index of the page shown first; when the extra is absent, index 0 is
     * used.
     */
    public static final String SELECT_POSITION = "SELECT_POSITION";

    @Bind(R.id.imageVP) ViewPager pager;

    /**
     * Comes from PhotoHeap.getPhotoList(); the adapter's page count is its size, so it must be
     * non-null once the adapter is attached.
     */
    private ArrayList<JSONObject> imageLinks;
    private int selectPosition;
    private ImagePagerAdapter pagerAdapter;
    /**
     * Fragments in page order. getImageFragments returns this same list object to the adapter, so
     * fragments appended in onChange are visible to the adapter without handing it a new list.
     */
    private ArrayList<PageFragment> fImageList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portfolio_image);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        imageLinks = PhotoHeap.getPhotoList();
        // Read before getImageFragments runs, because that method compares each index with
        // selectPosition to choose the launch fragment.
        selectPosition = intent.getIntExtra(SELECT_POSITION, 0);

        pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(), getImageFragments());
        pager.setAdapter(pagerAdapter);
        // The page listener is added only after this call, so the first page's video is not
        // started by onPageSelected; the launch flag set in getImageFragments covers that case.
        pager.setCurrentItem(selectPosition);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            // Only the selected page plays its video; the neighbours are paused
            @Override
            public void onPageSelected(int position) {
                // On page 0 the index is -1, and on the last page position + 1 is past the end;
                // getItem yields null there, so these checks skip neighbours that do not exist.
                if (pagerAdapter.getItem(position - 1) != null)
                    ((PageFragment) pagerAdapter.getItem(position - 1)).videoStop();
                if (pagerAdapter.getItem(position) != null)
                    ((PageFragment) pagerAdapter.getItem(position)).videoStart();
                if (pagerAdapter.getItem(position + 1) != null)
                    ((PageFragment) pagerAdapter.getItem(position + 1)).videoStop();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // Photos added to the list get their fragments before the adapter is notified.
        PhotoHeap.setOnChangeListener(new PhotoHeap.OnChangeListener() {
            @Override
            public void onChange() {
                // Starts at the current fragment count, so only entries without a fragment get
                // one. For example, 10 fragments and 15 links create fragments for indexes 10 to
                // 14. None of these is marked as the launch fragment.
                for (int i = fImageList.size(); i < imageLinks.size(); i++) {
                    PageFragment imageFragment = new PageFragment();
                    imageFragment.setLink(imageLinks.get(i));
                    fImageList.add(imageFragment);
                }
                // Called after the appends, so the count the adapter reports from imageLinks has
                // matching fragments to return.
                pagerAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Replaces the listener registered in onCreate, so later list changes no longer call into
        // this activity's fragment list and adapter.
        PhotoHeap.setOnChangeListener(null);
        super.onDestroy();
    }

    /**
     * Creates one fragment per link and stores the list in fImageList for onChange to extend. A
     * null link list gives a single fragment with a null link.
     */
    private List<PageFragment> getImageFragments() {
        int counter = 0;
        fImageList = new ArrayList<>();
        if (imageLinks == null) {
            PageFragment imageFragment = new PageFragment();
            imageFragment.setLink(null);
            fImageList.add(imageFragment);
        } else {
            for (JSONObject link : imageLinks) {
                PageFragment imageFragment = new PageFragment();
                imageFragment.setLink(link);
                // counter is the index of the current link. For example, with selectPosition 3,
                // only the fourth fragment gets the launch flag.
                if (counter == selectPosition)
                    imageFragment.setLaunchFragment();
                fImageList.add(imageFragment);
                counter++;
            }
        }
        return fImageList;
    }

    /**
     * One page of the viewer. setLink must supply the media before the view is built; onCreateView
     * fills every view from that JSON, and the pager's listener calls videoStart and videoStop.
     */
    public static class PageFragment extends Fragment {

        public static final String LINK = "LINK";

        private ZoomImageView myImage;
        private VideoView videoVV;
        private RelativeLayout photoRL;
        private ImageView likeIV;
        private TextView likesTV;
        private TextView commentsTV;
        private TextView expandLikeTV;
        private TextView expandCommentsTV;
        private LinearLayout likeListLL;
        private LinearLayout commentListLL;
        private TextView dateTV;
        /**
         * Mirrors the like icon. setCheckedLike and setUnCheckedLike change both together, and the
         * click handler reads this flag to pick between unlike and like.
         */
        private Boolean isCheckedLike = false;
        /**
         * Set by setLink, or parsed from the LINK argument in onCreateView when the field is still
         * null.
         */
        private JSONObject media;

        /**
         * Set only on the page selected at launch, so its video starts in onCreateView. It is
         * cleared after that first start, so a later recreation of the view pauses instead.
         */
        private boolean isLaunchFragment = false;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_portfolio_image, null);

            myImage        = (ZoomImageView) view.findViewById(R.id.photoSIV);
            videoVV        = (VideoView) view.findViewById(R.id.videoVV);
            photoRL        = (RelativeLayout) view.findViewById(R.id.photoRL);
            likeIV         = (ImageView) view.findViewById(R.id.likeIV);
            likesTV        = (TextView) view.findViewById(R.id.likesTV);
            commentsTV     = (TextView) view.findViewById(R.id.commentsTV);
            expandLikeTV     = (TextView) view.findViewById(R.id.expandLikeTV);
            expandCommentsTV = (TextView) view.findViewById(R.id.expandCommentsTV);
            likeListLL     = (LinearLayout) view.findViewById(R.id.likeListLL);
            commentListLL  = (LinearLayout) view.findViewById(R.id.commentListLL);
            dateTV         = (TextView) view.findViewById(R.id.dateTV);

            try {
                // A fragment instance the framework creates itself never had setLink called, so
                // its media is rebuilt from the LINK string kept in the arguments.
                if (media == null)
                    media = new JSONObject(getArguments().getString(LINK));
                Long longDate = media.getLong("taken_at");
                // taken_at is in seconds and Date expects milliseconds. For example, 1500000000
                // becomes 1500000000000 ms.
                Date date = new Date(longDate * 1000L);
                dateTV.setText(DateHandler.getFullMonthDate(date));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            likeListLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    L.d("media = " + media);
                    try {
                        // The likes list opens only for a non-zero like_count. A missing key
                        // throws, and the exception is only logged, so the tap does nothing.
                        if (media.getLong("like_count") != 0) {
                            Intent intent = new Intent(getActivity(), AllLikesActivity.class);
                            intent.putExtra("MEDIA_ID", media.getString("id"));
                            startActivity(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            commentListLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    L.d("media = " + media);
                    try {
                        Intent intent = new Intent(getActivity(), AllCommentsActivity.class);
                        intent.putExtra("MEDIA_ID", media.getString("id"));
                        startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            // Its width sizes the square image and video area further down.
            Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            String url = null;
            // media_type 1 is an image and any other value is treated as a video. The default of 1
            // means a parse failure takes the image path with a null url; a video whose url fails
            // to parse keeps a null url too.
            int media_type = 1;

            try {
                media_type = media.getInt("media_type");
                if (media_type == 1)
                    url = media.getJSONObject("image_versions2").getJSONArray("candidates").getJSONObject(2).getString("url");
                else
                    url = media.getJSONArray("video_versions").getJSONObject(0).getString("url");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                // The header is the resource string, then the count, then ")". For example, a
                // count of 12 appends "12)".
                String strLikes = "" + media.getInt("like_count");
                expandLikeTV.setText(getActivity().getString(R.string.gallery_photo_act_all_likes) + strLikes + ")");
                JSONArray dataLikes = media.getJSONArray("likers");
                String likeText = "";
                // Joins the likers' usernames with ", ". For example, likers a and b give "a, b".
                for (int i = 0; i < dataLikes.length(); i++) {
                    JSONObject itemLike = dataLikes.getJSONObject(i);
                    if (!likeText.isEmpty())
                        likeText += ", ";
                    likeText += itemLike.getString("username");
                }
                // With no likers the line is hidden, though its text is still set on the next
                // line.
                if (likeText.isEmpty())
                    likesTV.setVisibility(View.GONE);
                likesTV.setText("\u2764 " + likeText);
            } catch (JSONException e) {
                e.printStackTrace();
                // Any missing key hides the like line. The header set before the failure point
                // keeps its text.
                likesTV.setVisibility(View.GONE);
            }
            try {
                String strComments = "" + media.getInt("comment_count");
                expandCommentsTV.setText(getActivity().getString(R.string.gallery_photo_act_all_comments) + strComments + ")");
                JSONArray dataComments = media.getJSONArray("comments");
                String chatText = "";
                for (int i = 0; i < dataComments.length(); i++) {
                    JSONObject itemComment = dataComments.getJSONObject(i);
                    // Each comment becomes the bold name followed by the text, preferring
                    // full_name unless it is empty. Both parts are HTML-escaped, so characters
                    // such as < show literally instead of being read as tags by Html.fromHtml.
                    if (itemComment.getJSONObject("user").getString("full_name").isEmpty()) {
                        chatText += "<b>" + TextUtils.htmlEncode(itemComment.getJSONObject("user").getString("username")) + ": </b>";
                    } else {
                        chatText += "<b>" + TextUtils.htmlEncode(itemComment.getJSONObject("user").getString("full_name")) + ": </b>";
                    }
                    chatText += TextUtils.htmlEncode(itemComment.getString("text")) + "<br>";
                }
                commentsTV.setText(Html.fromHtml(chatText));
            } catch (JSONException e) {
                e.printStackTrace();
                // Any missing key, including one inside a single comment, hides the whole comment
                // block.
                commentsTV.setVisibility(View.GONE);
            }

            // Both the image and its container are sized to a square the width of the display,
            // e.g. 1080 by 1080 pixels on a display 1080 pixels wide.
            myImage.getLayoutParams().width = display.getWidth();
            myImage.getLayoutParams().height = display.getWidth();
            photoRL.getLayoutParams().width = display.getWidth();
            photoRL.getLayoutParams().height = display.getWidth();

            // Image entries load through Glide and hide the video view. Every other media_type
            // goes to the video branch and hides the image view.
            if (media_type == 1) {
                Glide.with(getActivity())
                        .load(url)
                        .placeholder(R.drawable.ic_account_box_56dp)
                        .centerCrop()
                        .into(myImage);
                videoVV.setVisibility(View.GONE);
            } else {
                // A null url gives a null URI instead of calling Uri.parse with null.
                Uri videoURI = url == null ? null : Uri.parse(url);
                videoVV.setMediaController(new MediaController(getActivity()));
                videoVV.setVideoURI(videoURI);
                videoVV.requestFocus();
                // Pages other than the launch page stay paused until the pager selects them. The
                // launch page starts now, and its flag is cleared so it auto-plays only on this
                // first view creation.
                if (!isLaunchFragment) {
                    videoVV.pause();
                } else {
                    videoStart();
                    isLaunchFragment = false;
                }
                myImage.setVisibility(View.GONE);
            }
            initLikeIV();

            return view;
        }

        /**
         * Wires the like toggle, then asks for media info to set the starting icon. Both steps
         * need media's id; without it they only log.
         */
        private void initLikeIV() {
            likeIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icon flips as soon as the request is issued, not on its result; both
                    // callbacks are empty, so the outcome does not change the icon.
                    if (isCheckedLike) {
                        try {
                            InstagramPrivateApi.delLike(new InstagramApi.OnInstaListener() {
                                @Override
                                public void success(JSONObject data) {

                                }

                                @Override
                                public void failure() {

                                }
                            }, media.getString("id"));
                            setUnCheckedLike();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            InstagramApi.requestSetLike(new InstagramApi.OnInstaListener() {
                                @Override
                                public void success(JSONObject data) {

                                }

                                @Override
                                public void failure() {

                                }
                            }, getActivity(), media.getString("id"));
                            setCheckedLike();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            try {
                // The icon becomes checked only when data.user_has_liked is true. Otherwise, and
                // on failure, it keeps its default unchecked state.
                InstagramApi.requestGetMediaInfo(new InstagramApi.OnInstaListener() {
                    @Override
                    public void success(JSONObject data) {
                        try {
                            if (data.getJSONObject("data").getBoolean("user_has_liked"))
                                setCheckedLike();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure() {

                    }
                }, getActivity(), media.getString("id"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        private void setCheckedLike() {
            isCheckedLike = true;
            likeIV.setImageResource(R.mipmap.ic_favorite_red_24dp);
        }
        private void setUnCheckedLike() {
            isCheckedLike = false;
            likeIV.setImageResource(R.mipmap.ic_favorite_border_white_24dp);
        }

        /**
         * Called before the fragment is handed to the adapter. A null media stores a null LINK
         * string.
         */
        public void setLink(JSONObject media) {
            this.media = media;
            // Kept in the arguments as well, so a fragment restored with a recreated activity
            // gets its media back in onCreateView.
            Bundle args = new Bundle();
            args.putString(LINK, media == null ? null : media.toString());
            setArguments(args);
        }

        /**
         * videoVV is null until onCreateView has run, so calls on pages whose views do not exist
         * yet have no effect.
         */
        public void videoStop() {
            if (videoVV != null)
                videoVV.pause();
        }

        /**
         * Same null guard as videoStop. The launch page also calls this from onCreateView once
         * videoVV is assigned.
         */
        public void videoStart() {
            if (videoVV != null)
                videoVV.start();
        }

        /**
         * Must be called before onCreateView runs, since that is the only place the flag is read.
         */
        public void setLaunchFragment() {
            isLaunchFragment = true;
        }
    }

    /**
     * Serves pages from the fragment list, which onChange extends as the PhotoHeap list grows,
     * while getCount reads imageLinks.
     */
    private class ImagePagerAdapter extends FragmentPagerAdapter {

        /**
         * The same list object as fImageList, not a copy of it.
         */
        private List<PageFragment> fragments;

        public ImagePagerAdapter(FragmentManager fm, List<PageFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        // Returns null for positions outside the list
        @Override
        public Fragment getItem(int position) {
            L.d("position = " + position);
            Fragment f = null;
            try {
                // Any exception, including an index out of range, is swallowed, and f stays null.
                f = this.fragments.get(position);
            } catch (Exception e) {
            }
            return f;
        }

        @Override
        public int getCount() {
            L.d("imageLinks.size() = " + imageLinks.size());
            // Counts come from the link list. For example, 15 links with only 10 fragments would
            // give 15 pages, which is why onChange appends fragments before it notifies the
            // adapter.
            return imageLinks.size();
        }
    }
}

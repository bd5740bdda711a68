/*
 * Describes a day by how many new media it brought and lays out each one as a square 72dp Picasso
 * image in the row's strip. Days without new media are left out.
 */
package com.dordadex.whoinsta.view.fragments;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dordadex.whoinsta.R;
import com.dordadex.whoinsta.model.Favorite;
import com.dordadex.whoinsta.model.History;
import com.dordadex.whoinsta.model.Media;
import com.dordadex.whoinsta.utils.ConverterUtil;
import com.squareup.picasso.Picasso;

/**
 * The favorite's new photos, by day.
 */
public class HistoryMediaFragment extends HistoryBaseFragment {

    @Override
    protected String describe(History history) {
        if (history.getNewMedia() == null || history.getNewMedia().isEmpty()) {
            return null;
        }
        return getString(R.string.history_new_media, history.getNewMedia().size());
    }

    @Override
    protected void bindPhotos(History history, LinearLayout photosLL) {
        int size = Math.round(ConverterUtil.convertDpToPixel(72, getActivity()));
        // getNewMedia is non-empty here, because the base class lists only days that describe
        // accepted, and describe rejects a null or empty list. The base class also empties the
        // strip before this runs, so photos do not pile up on a recycled row.
        for (Media media : history.getNewMedia()) {
            ImageView photoIV = new ImageView(getActivity());
            photosLL.addView(photoIV, new LinearLayout.LayoutParams(size, size));
            Picasso.with(getActivity())
                    .load(media.getPhoto_standard_resolution())
                    .placeholder(R.drawable.ic_account_box_56dp)
                    .fit()
                    .centerCrop()
                    .into(photoIV);
        }
    }

    @Override
    protected void clearNotRead(Favorite favorite) {
        favorite.clearNotReadMedia();
    }
}

/*
 * Describes a day by its recorded follower count and adds the signed change when it is nonzero; a
 * day without a count yields null and is left out of the tab.
 */
package com.dordadex.whoinsta.view.fragments;

import com.dordadex.whoinsta.R;
import com.dordadex.whoinsta.model.Favorite;
import com.dordadex.whoinsta.model.History;

/**
 * The favorite's follower count by day, with the change where it changed.
 */
public class HistoryFollowByFragment extends HistoryBaseFragment {

    @Override
    protected String describe(History history) {
        if (history.getNewFollowed_by() == null) {
            return null;
        }
        String text = getString(R.string.history_followed_by, history.getNewFollowed_by());
        Integer difference = history.getDifferenceFollowed_by();
        // The null check must come first, since comparing a null Integer with 0 unboxes it and
        // throws.
        if (difference != null && difference != 0) {
            // e.g. " (+15)" or " (-3)"
            text += " (" + (difference > 0 ? "+" : "") + difference + ")";
        }
        return text;
    }

    @Override
    protected void clearNotRead(Favorite favorite) {
        favorite.clearNotReadFollowers();
    }
}

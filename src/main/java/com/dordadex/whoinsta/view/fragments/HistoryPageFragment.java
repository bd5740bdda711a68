/*
 * Builds a day's text from the new bio, website and full name, one line each in that order. Fields
 * that were not recorded are skipped, and the day itself is dropped when all three are missing.
 */
package com.dordadex.whoinsta.view.fragments;

import com.dordadex.whoinsta.R;
import com.dordadex.whoinsta.model.Favorite;
import com.dordadex.whoinsta.model.History;

/**
 * Changes of the favorite's page (bio, website, full name), by day.
 */
public class HistoryPageFragment extends HistoryBaseFragment {

    @Override
    protected String describe(History history) {
        String text = line("", R.string.history_new_bio, history.getNewBio());
        text = line(text, R.string.history_new_website, history.getNewWebsite());
        text = line(text, R.string.history_new_full_name, history.getNewFull_name());
        return text.isEmpty() ? null : text;
    }

    private String line(String text, int resId, String value) {
        if (value == null)
            return text;
        // Example: bio set, website null and name set give the bio line, a newline, then the name
        // line.
        return (text.isEmpty() ? "" : text + "\n") + getString(resId, value);
    }

    @Override
    protected void clearNotRead(Favorite favorite) {
        favorite.clearNotReadPage();
    }
}

/*
 * Describes a day by the usernames the favorite began and stopped following, on two lines when
 * both happened. A day with neither gives null and is left out of the tab.
 */
package com.dordadex.whoinsta.view.fragments;

import com.dordadex.whoinsta.R;
import com.dordadex.whoinsta.model.Favorite;
import com.dordadex.whoinsta.model.Follow;
import com.dordadex.whoinsta.model.History;

import java.util.List;

/**
 * Accounts the favorite started or stopped following, by day.
 */
public class HistoryFollowsFragment extends HistoryBaseFragment {

    @Override
    protected String describe(History history) {
        String text = "";
        if (history.getNewFollows() != null && !history.getNewFollows().isEmpty()) {
            text += getString(R.string.history_new_follows, names(history.getNewFollows()));
        }
        if (history.getRemoveFollows() != null && !history.getRemoveFollows().isEmpty()) {
            // The newline only separates the two parts, so a day with just one of them has no
            // blank line.
            if (!text.isEmpty())
                text += "\n";
            text += getString(R.string.history_gone_follows, names(history.getRemoveFollows()));
        }
        return text.isEmpty() ? null : text;
    }

    private String names(List<Follow> follows) {
        // Joins with commas: users ann and bob give "ann, bob".
        String names = "";
        for (Follow follow : follows) {
            if (!names.isEmpty())
                names += ", ";
            names += follow.getUsername();
        }
        return names;
    }

    @Override
    protected void clearNotRead(Favorite favorite) {
        favorite.clearNotReadFollows();
    }
}

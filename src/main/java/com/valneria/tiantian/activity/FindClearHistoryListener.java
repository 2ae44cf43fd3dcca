/*
 * Clears the search history both in memory and in the shared preferences, then refreshes the
 * history list and hides its area.
 */
package com.valneria.tiantian.activity;

import android.view.View;

class FindClearHistoryListener implements View.OnClickListener{
    final FindActivity activity;

    FindClearHistoryListener(FindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.historyData.clear();
        FindActivity.historyEditor.clear();
        // Commit writes the cleared preferences, and without it the old keys would still be
        // stored.
        FindActivity.historyEditor.commit();
        activity.historyAdapter.notifyDataSetChanged();
        activity.historyArea.setVisibility(View.INVISIBLE);
    }
}

/*
 * Searches for the history entry at a tapped row. Each row position maps to the history entry one
 * lower, because row 0 is not an entry.
 */
package com.valneria.tiantian.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class FindKeyItemClickListener implements AdapterView.OnItemClickListener{
    final FindActivity activity;

    FindKeyItemClickListener(FindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
                if (position != 0) {//跳过第一项
                	// An entry whose "keys" value is empty shows a toast instead of searching.
                	if("".equals(activity.historyData.get(position-1).get("keys")))
                    {
                          Toast.makeText(activity,"关键词不能为空",Toast.LENGTH_SHORT).show();
                          return;
                    }
                    activity.startSearch(activity.historyData.get(position-1).get("keys"));
                }
    }
}

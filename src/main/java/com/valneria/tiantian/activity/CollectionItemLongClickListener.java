/*
 * Asks for confirmation before deleting a long-pressed favorite. The dialog's confirm button goes
 * to a listener that remembers the row position, and its cancel button goes to one that does
 * nothing.
 */
package com.valneria.tiantian.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class CollectionItemLongClickListener implements AdapterView.OnItemLongClickListener{
    final CollectionActivity activity;

    CollectionItemLongClickListener(CollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
            int position, long id) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage("确认删除此收藏?");
            builder.setPositiveButton("确定", new CollectionDeleteConfirmListener(this, position));
            builder.setNegativeButton("取消", new CollectionDeleteCancelListener(this));
            builder.show();
            // Returning true consumes the long press, so no ordinary item click follows it.
            return true;
    }
}

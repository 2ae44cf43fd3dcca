/*
 * Handles the confirm button of the delete-favorite dialog. It reads the favorite at the
 * long-pressed row and starts a FavoriteTask thread with the user's id, the token, that favorite's
 * id and the activity.
 */
package com.valneria.tiantian.activity;

import android.content.DialogInterface;

import com.valneria.tiantian.collection.Favorite;
import com.valneria.tiantian.collection.FavoriteTask;

class CollectionDeleteConfirmListener implements DialogInterface.OnClickListener{
	final CollectionItemLongClickListener longClickListener;
	private final int position;
	
	CollectionDeleteConfirmListener(CollectionItemLongClickListener longClickListener, int position) {
	     this.longClickListener = longClickListener;
	     this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The row is looked up by position only when the button is clicked, so that position must
		// still match the list at confirm time.
		Favorite favorite = (Favorite) longClickListener.activity.listView.getItemAtPosition(position);
		final String favoriteId = favorite.getId() + "";
		new FavoriteTask(longClickListener.activity.user_id + "", longClickListener.activity.user_token, favoriteId, longClickListener.activity).start();
	}
	
	
}

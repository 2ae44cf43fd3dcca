/*
 * Handles the cancel button of the delete-favorite dialog. It does nothing, so the dialog just
 * closes and the favorite stays.
 */
package com.valneria.tiantian.activity;

import android.content.DialogInterface;

class CollectionDeleteCancelListener implements DialogInterface.OnClickListener{
	final CollectionItemLongClickListener longClickListener;
	
	CollectionDeleteCancelListener(CollectionItemLongClickListener longClickListener) {
	    this.longClickListener = longClickListener;
	    
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}

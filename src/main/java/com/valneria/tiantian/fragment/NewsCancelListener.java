/*
 * Cancelling the news loading dialog refreshes the list, reopens paging by setting hasMore and
 * canLoad back to true, and aborts any request still pending in secondTask or httpTask.
 */
package com.valneria.tiantian.fragment;

import android.content.DialogInterface;

class NewsCancelListener implements DialogInterface.OnCancelListener{
	final NewsFragment fragment;
	
	NewsCancelListener(NewsFragment fragment){
		this.fragment=fragment;
	}
	
	@Override
	public void onCancel(DialogInterface dialog){
    	fragment.refreshList();
    	fragment.hasMore=true;
    	fragment.canLoad=true;
    	 if( fragment.secondTask!=null && fragment. secondTask.getRequest()!=null){
			fragment. secondTask.getRequest().abort();
		}
		if( fragment. httpTask!=null && fragment. httpTask.getRequest()!=null){
			fragment. httpTask.getRequest().abort();
		}
    }
}

/*
 * Shows the text carried by messages 111 and 101 as a short toast, and for 111 also calls the
 * activity's getData afterwards. Other codes are ignored, and obj must be a String or the cast
 * fails.
 */
package com.valneria.tiantian.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

	class CollectionMessageHandler extends Handler{
		final CollectionActivity activity;

		CollectionMessageHandler(CollectionActivity activity) {
	        this.activity = activity;
        }

		@Override
    	public void handleMessage(Message msg) {
    		if (msg.what == 111) {
    			Toast.makeText(activity, (String)msg.obj, Toast.LENGTH_SHORT).show();
    			activity.getData();
    		}else if (msg.what == 101) {
    			Toast.makeText(activity, (String)msg.obj, Toast.LENGTH_SHORT).show();
    		}
    		
    	}
	}

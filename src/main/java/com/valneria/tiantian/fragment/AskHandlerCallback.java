/*
 * Handles messages on the fragment's handler: code 111 reports an upload result and resets the
 * form, and code 2 moves the recording animation on by one frame.
 */
package com.valneria.tiantian.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class AskHandlerCallback implements Handler.Callback {
    final AskQuestionFragment fragment;

    AskHandlerCallback(AskQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message message) {
        // On 111, the message object's text is shown, the typed content is cleared, any progress
        // dialog is closed and the pager moves to page 2.
        if (message.what == 111) {
            Toast.makeText(this.fragment.getActivity(), message.obj.toString(), Toast.LENGTH_SHORT).show();
            this.fragment.contentText.setText("");
            if (this.fragment.uploadDialog != null) {
                this.fragment.uploadDialog.dismiss();
            }
            this.fragment.viewPager.setCurrentItem(2);
        } else if (message.what == 2) {
            // cycles through the 14 recording animation frames
            fragment.animFrame = fragment.animFrame % 14 + 1;
            String frameName = "record_animate_" + fragment.animFrame;
            fragment.recordAnimationView.setImageResource(fragment.getActivity().getResources().getIdentifier(frameName, "drawable", fragment.getActivity().getPackageName()));
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
}

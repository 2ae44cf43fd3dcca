/*
 * Resets the voice question state when the recording dialog is cancelled: the voice button works
 * again, the duration is zeroed, recording stops and the frame timer ends.
 */
package com.valneria.tiantian.fragment;

import android.content.DialogInterface;

class RecordCancelListener implements DialogInterface.OnCancelListener {
    final AskQuestionFragment fragment;

    RecordCancelListener(AskQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.fragment.voiceEnabled = true;
        this.fragment.audioTime = 0;
        this.fragment.recorder.stop();
        this.fragment.recorder.setState(1);
        if (this.fragment.animationTimer != null)
            this.fragment.animationTimer.cancel();
    }
}

/*
 * Timer task that adds one to the recorder's tickCount each time it fires.
 */
package com.valneria.tiantian.audio;

import java.util.TimerTask;

class TickTask extends TimerTask  {
    final AudioRecorder recorder;

    TickTask(AudioRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        recorder.tickCount++;
    }
}

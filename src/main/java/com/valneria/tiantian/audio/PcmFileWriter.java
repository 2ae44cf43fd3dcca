/*
 * Copies samples from the recorder's source into a file, each element written as two big-endian
 * bytes, until the recorder's recording flag turns false. The loop then flushes and closes the
 * stream even after an IOException, which is only printed.
 */
package com.valneria.tiantian.audio;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class PcmFileWriter implements Runnable {
    final AudioRecorder recorder;
    private final File file;

    PcmFileWriter(AudioRecorder recorder, File file) {
        this.recorder = recorder;
        this.file = file;
    }

    @Override
    public void run() {

        DataOutputStream out = null;
        try {
            out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(this.file)));
            while(true) {
                if (!recorder.recording) {
                    return;
                }
                // While no source is set, the loop retries at once without reading, re-checking
                // the recording flag on each pass.
                if (recorder.source == null) {
                    continue;
                }
                // Only the first buffNum elements are written, so a zero or negative count writes
                // nothing.
                int buffNum = recorder.source.read(recorder.buffer, 0, recorder.buffer.length);
                for (int i = 0; i < buffNum; ++i) {
                    out.writeShort(recorder.buffer[i]);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // out stays null if opening the file threw, leaving nothing to flush or close.
            if (out != null) {
                try {
                    out.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}

/*
 * A writer thread fills the raw file while a Timer counts whole seconds. Stopping joins the writer
 * so the file is complete before the count is copied out. Only after that should state 1 encode to
 * MP3, which runs on the caller's thread. Calls go start, stop, setState, release.
 */
package com.valneria.tiantian.audio;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.util.Timer;

/**
 * 录音：AudioRecord 采集 PCM（11025Hz、单声道、16 位）写到 rawPath，结束时编码成 MP3 写到 mp3Path。
 * Question_DetailActivity 和 AskQuestionFragment 用两套名字调用同一组操作：
 * startRecording/start 开始，stopRecording/pause/stop 停止采集，setState/stop(int)/clean 设置状态
 * （1 结束并生成 MP3，3 清除上一次的录音文件），releaseMicrophone/release 释放，recordedSeconds/duration 录音秒数。
 */
public class AudioRecorder {
	public static final int STATE_FINISHED = 1;	/**录音结束，生成 MP3*/
	public static final int STATE_CLEAN = 3;	/**重新录音前删除上次的文件*/
	/**
	 * At this rate a 16-bit mono recording produces 11025 × 2 = 22050 bytes of raw PCM per second.
	 */
	static final int SAMPLE_RATE = 11025;

	Context ctx;
	File rawFile;
	File mp3File;
	volatile boolean recording;	/**为 false 时 PcmFileWriter 结束*/
	AudioRecord source;
	short[] buffer;
	int tickCount;	/**TickTask 每秒加一*/
	public int recordedSeconds;	/**录音秒数*/
	public int duration;	/**录音秒数*/
	Timer timer;
	Thread writerThread;

	public AudioRecorder(Context ctx, String rawPath, String mp3Path) {
		this.ctx = ctx;
		this.rawFile = new File(rawPath);
		this.mp3File = new File(mp3Path);
	}

	/**开始录音，麦克风打不开时返回 false*/
	public boolean startRecording() {
		int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		source = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT, bufferSize);
		// If the microphone cannot be opened, the half-built AudioRecord is released and no thread
		// or timer starts, so recording is left as it was and a later stop returns early.
		if (source.getState() != AudioRecord.STATE_INITIALIZED) {
			source.release();
			source = null;
			return false;
		}
		// getMinBufferSize counts bytes, so half that many shorts fill the same space for 16-bit
		// samples.
		buffer = new short[bufferSize / 2];
		source.startRecording();
		tickCount = 0;
		// recording has to be true before the writer starts, since the writer quits when it sees
		// false.
		recording = true;
		writerThread = new Thread(new PcmFileWriter(this, rawFile));
		writerThread.start();
		timer = new Timer();
		// The first tick comes after one second, so a 2.5 s recording is counted as 2.
		timer.schedule(new TickTask(this), 1000, 1000);
		return true;
	}

	public void start() {
		startRecording();
	}

	/**停止采集：等 PCM 文件写完，记下录音秒数*/
	public void stopRecording() {
		// A repeated stop, or a stop after a failed start, returns here.
		if (!recording) {
			return;
		}
		recording = false;
		timer.cancel();
		source.stop();
		try {
			// Waiting for the writer means the raw file is fully written before setState(1)
			// encodes it.
			writerThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		recordedSeconds = tickCount;
		duration = tickCount;
	}

	public void pause() {
		stopRecording();
	}

	public void stop() {
		stopRecording();
	}

	public void stop(int state) {
		stopRecording();
		setState(state);
	}

	/**1：把 PCM 编码成 MP3；3：删除上一次的录音文件*/
	public void setState(int state) {
		if (state == STATE_FINISHED) {
			try {
				Mp3Encoder.encode(rawFile, mp3File, SAMPLE_RATE);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if (state == STATE_CLEAN) {
			rawFile.delete();
			mp3File.delete();
		}
	}

	public void clean(int state) {
		setState(state);
	}

	/**释放麦克风*/
	public void releaseMicrophone() {
		if (source != null) {
			source.release();
			source = null;
		}
	}

	public void release() {
		releaseMicrophone();
	}
}

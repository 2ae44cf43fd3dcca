// Stand-in for the iflytek speech SDK's SpeechError: an error code such as 10118 (no speech).
package com.iflytek.cloud.speech;

public class SpeechError {
	private int errorCode;

	public SpeechError(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}

/*
 * Declares an empty public class with no fields or methods.
 */
package com.valneria.tiantian.recorder;

public class AudioRecorder {
}

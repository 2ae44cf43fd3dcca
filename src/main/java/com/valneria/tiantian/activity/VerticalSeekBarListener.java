/*
 * Callback contract for MyVerticalSeekBar: touch start, progress change with a fromUser flag, and
 * touch stop.
 */
package com.valneria.tiantian.activity;

public interface VerticalSeekBarListener{
	public void onStartTrackingTouch(MyVerticalSeekBar seekBar) ;
	public void onProgressChanged(MyVerticalSeekBar seekBar, int progress,
			boolean fromUser);
	public void onStopTrackingTouch(MyVerticalSeekBar seekBar);
}

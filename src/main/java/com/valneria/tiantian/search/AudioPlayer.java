/*
 * Downloads one audio file from a URL on a background thread, then plays it on the handler's
 * thread. Both download methods store the URL and context and start a runnable. That runnable
 * calls download and then posts a message code, and PlaybackHandler maps the code to
 * playDownloaded or playDownloadedWithText. Every call writes to the same file name on external
 * storage, so a newer download overwrites the older one. The player field holds the current
 * MediaPlayer until release stops it and clears it.
 */
package com.valneria.tiantian.search;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.widget.TextView;

import com.valneria.tiantian.activity.Question_DetailActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AudioPlayer {
	public MediaPlayer player;
	public String url;
	/**
	 * PlaybackHandler calls the no-argument Handler constructor. The handler is therefore bound to
	 * the looper of the thread that builds this object, and the play methods run on that thread.
	 */
	public Handler handler = new PlaybackHandler(this);
	File file;
	Thread thread;
	Context context;
	TextView textView;
	String text;	
	int sampleRate = 11025;
	int channelConfig = 2;
	int audioFormat = 2;
	boolean enabled = true;

	
	/**
	 * Calling this twice is harmless, because the null check and the reset to null turn the second
	 * call into a no-op.
	 */
	public void release(){
		if(player!=null){
			player.stop();
			player.release();
			player = null;
		}
	}
		
	public void downloadAndPlay(String url,Context context){	
		
		this.context = context;
		this.url = url;
		
		file =  new File(Environment.getExternalStorageDirectory(), "test.mp3");	
		thread = new Thread(new DownloadAndPlayRunnable(this));
		thread.start();		
	}
	
	public void downloadAndShowText(String url,Context context,String text,TextView textView){
		this.context = context;
		this.url = url;
		this.textView = textView;
		this.text = text;
		
		file =  new File(Environment.getExternalStorageDirectory(), "test.mp3");	
		thread = new Thread(new DownloadAndShowRunnable(this));
		thread.start();
	}
	
	/** 把url下载到file；出错时也关闭流和连接 */
	void download() throws IOException{
		// The try-with-resources closes both streams first, and only then does the finally block
		// disconnect. This happens even when the read or write throws.
		HttpURLConnection conn = (HttpURLConnection)(new URL(url).openConnection());
		try (InputStream is = conn.getInputStream(); OutputStream os = new FileOutputStream(file)) {
			byte[] buffer = new byte[1024];
			
			int len = 0;
			while((len = is.read(buffer)) != -1){
				os.write(buffer, 0, len);
			}
		} finally {
			conn.disconnect();
		}
	}
	
	public void playDownloaded(){
	
		try {
			player = new MediaPlayer();
			
			player.setOnCompletionListener(new PlaybackCompletionListener(this));
			player.setOnErrorListener(new PlaybackErrorListener(this));
			        
			// If the data source, prepare or start fails, message 2 is sent, the same code the
			// completion and error listeners send. The context must be a Question_DetailActivity,
			// otherwise the cast throws.
			try {
				player.setDataSource(file.getAbsolutePath());
				player.prepare();
				player.start();
			} catch (Exception e) {
				((Question_DetailActivity)context).handler.sendEmptyMessage(2);
			}
			
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}
			
	public void playDownloadedWithText(){
	
			try {
				player = new MediaPlayer();				
				player.setOnCompletionListener(new TextCompletionListener(this));
				player.setOnErrorListener(new TextErrorListener(this));
					try {
						player.setDataSource(file.getAbsolutePath());
						player.prepare();
						player.start();
					} catch (Exception e) {
						// A failure to start runs the error listener's logic directly. The stored
						// text is still shown and isPlaying is still cleared, exactly as when the
						// player reports an error.
						new TextErrorListener(this).onError(player, 0, 0);
					}	
					
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	
}

/*
 * Plays one resource of a course passed in the Intent in a VideoView, with its own overlay
 * controls. A background thread polls the player once a second and posts integer codes to handler,
 * which updates the views on the main thread. A Timer counts ticks after the controls are shown
 * and posts a code to hide them. On finger-up, onTouchEvent turns the scroll recorded by the
 * GestureDetector into one of three actions: a brightness change (left half, vertical), a volume
 * change (right half, vertical) or a seek (horizontal). ClickEvent and SeekBarChangeEvent read and
 * write isPause, dragging, timer and task directly, so all three classes must keep these fields
 * consistent.
 */
package com.valneria.tiantian.player;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.umeng.analytics.MobclickAgent;
import com.valneria.tiantian.activity.LoginActivity;
import com.valneria.tiantian.activity.MyVerticalSeekBar;
import com.valneria.tiantian.activity.RegistActivity;
import com.valneria.tiantian.activity.ScreenLightActivity;
import com.valneria.tiantian.activity.VerticalSeekBarListener;
import com.valneria.tiantian.db.CollectionDao;
import com.valneria.tiantian.collection.Favorite;
import com.valneria.tiantian.collection.FavoriteTask;
import com.valneria.tiantian.edu.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class VideoPlayer extends ScreenLightActivity{
	/**
	 * Serializable course from the "video" extra; its resources list is indexed by id for the
	 * title, resource id and URL.
	 */
	private CoursesFormat course;
	/**计时器*/
	int touchTime = 0;
	/**
	 * timer and task are replaced whenever a countdown starts; countdownTick, onSingleTapUp and
	 * SeekBarChangeEvent cancel or replace them through these fields.
	 */
	Timer timer = null;
	TimerTask task = new TimerTask() {
		

		@Override
		public void run() {
			countdownTick();
		}
	};
	MyVerticalSeekBar volumeSeekBar;
	/**
	 * Playback position in ms, saved by onPause and sought back to by onResume.
	 */
	int poitTime = 0;
	/**
	 * Index into course.getResources(), taken from the "id" extra with default 0.
	 */
	int id =0;
	int type = 0;
	private final String mPageName = "VideoPlayer";
	/**
	 * Created on the main thread, so its messages run there and the listener thread and Timer
	 * reach the views through it. Codes: 0 hides and 1 shows loading, 2 updates buffered progress,
	 * 5 hides controls, 6 refreshes progress and times, 100 to 102 handle favorite results and the
	 * 3G prompt.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			case 0:
				loading.setVisibility(View.GONE);
				break;
			case 1 :
				loading.setVisibility(View.VISIBLE);
				break;
			case 2:
				// Buffer percentage is 0 to 100, the same scale case 6 uses for progress.
				skbProgress.setSecondaryProgress(videoView.getBufferPercentage());
				break;
			case 5:
				control.setVisibility(View.GONE);
				break;
			case 6:
				
				boolean isPlaying = false;
				// Any exception from isPlaying is treated as not playing.
				try {
					isPlaying = videoView.isPlaying();
				} catch (Exception e) {
				}
				
				if(isPlaying) {
					int position = videoView.getCurrentPosition();
					// Progress is a percentage: 90000 ms into a 360000 ms video gives 25.
					skbProgress.setProgress(position * 100/videoView.getDuration());
					long current = videoView.getCurrentPosition();
					
					//change the format of timedisplay
					SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
					// UTC keeps the local time-zone offset out of mm:ss, since the Date holds an
					// elapsed time rather than a moment.
					formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
					Date currentDate = new Date(current);
					// Hours are computed separately because mm:ss wraps each hour: 3725000 ms
					// gives hour 1 and 02:05, shown as 01:02:05.
					int hour = (int) (current / 3600000);
					
					//end
					
					pl_time.setText("0"+hour+":"+formatter.format(currentDate));
					long duration = videoView.getDuration();
					
					//change the format of timedisplay
					SimpleDateFormat durationFormatter = new SimpleDateFormat("mm:ss");
					durationFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
					Date durationDate = new Date();
					durationDate.setTime(duration);
					int durationHour = (int) (duration / 3600000);
					//end
					
					dt_time.setText("0"+durationHour+":"+durationFormatter.format(durationDate));
				}
				
			
				break;	
				
				// Shows a toast, starts a FavoriteTask with only the user id and token, and
				// switches the favorite button to the collected drawable.
				case 100:
					Toast.makeText(getApplicationContext(), "收藏成功", Toast.LENGTH_SHORT).show();
					FavoriteTask  favtask = new FavoriteTask(user_id+"",user_token,VideoPlayer.this);
					favtask.start();
					ImageView img = (ImageView) findViewById(R.id.point);
					img.setImageResource(R.drawable.collection);
					break;
					
				case 101:
					Toast.makeText(getApplicationContext(), "已收藏", Toast.LENGTH_SHORT).show();
					break;
					
				// Asks before playing on 3G: the positive button only closes the dialog, the
				// negative one finishes the activity.
				case 102:
					AlertDialog.Builder builder = new AlertDialog.Builder(VideoPlayer.this);
					builder.setMessage("当前网络是3G环境，是否继续播放");
					builder.setTitle("提示");
					builder.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
							}
					});
					builder.setNegativeButton("取消",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								finish();
								
							}
					});
					builder.create().show();
					break;
			}
		};
	};
	/**
	 * Picks orientation from the current display size: taller than wide goes full-screen
	 * landscape, otherwise full screen is cleared and portrait is requested.
	 */
	private void changeView() {
		Display display  = getWindowManager().getDefaultDisplay();
		int height = display.getHeight();
		int width = display.getWidth();
		if(height > width){
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}else{
			 getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			 this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
	
	/**
	 * Runs on the Timer thread once per second. After five ticks with no drag in progress it posts
	 * 5 to hide the controls; while a drag is in progress (dragging) it stops the countdown instead.
	 * Both paths cancel the timer and reset touchTime, so the next countdown starts at zero.
	 */
	protected void countdownTick() {
		// isKeep goes false in onDestroy, after which ticks change nothing.
		if(touchTime<6 &&isKeep ){
			System.out.println("计数  :"+touchTime);
			// Posting through handler is needed because this runs on the Timer thread, not the
			// main thread.
			if(touchTime==5&&!dragging){
				handler.sendEmptyMessage(5);
				task.cancel();
				timer.cancel();
				touchTime = 0;
			}
			// While a drag is in progress, the countdown is dropped; the volume bar and the
			// progress bar each start a fresh one when their drag ends.
			if(touchTime<6 && dragging) {
				task.cancel();
				timer.cancel();
				touchTime = 0;
			}
			// Also runs after a reset, so a cancelled countdown leaves touchTime at 1 until
			// onSingleTapUp sets it back to 0.
			touchTime++;
		}
	}
	
	public void Back(){
		finish();
	}
	
	/**
	 * Starts polling and shows the loading view until a poll finds the buffer ahead of playback.
	 */
	private void initPlay() {
		startListenerThread();
		loading.setVisibility(View.VISIBLE);
		
	}
	/**
	 * isPause starts true, so the first onResume after onCreate also calls start() and clears it.
	 */
	Boolean isPause = true;
	/**
	 * Clearing isKeep ends the listener thread's loop and makes countdown ticks do nothing.
	 */
	Boolean isKeep = true;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("onDestroy "+videoView.getWidth()+" / "+videoView.getHeight());
		// The listener thread sees this after its current sleep, within about a second.
		isKeep = false;
		if (timer != null) {
			timer.cancel();
		}
	};
	
	Thread listenThread = null;
	private void startListenerThread() {

		// The null check keeps this activity to at most one polling thread.
		if (listenThread == null) {
			listenThread = new Thread() {

				@Override
				public void run() {

					while (isKeep) {
						try {
							// Sleeping first gives one poll per second; an interrupt is only
							// logged, and the poll runs early.
							sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();

						}
						if (videoView == null) {
							continue;
						}
						// Buffered progress is refreshed only until the whole stream is buffered.
						if (videoView.getBufferPercentage()!=100) {
							handler.sendEmptyMessage(2);
						}
						boolean isPlaying = false;
						try {
							isPlaying = videoView.isPlaying();
						} catch (Exception e) {
						}
						if (isPlaying) {
							handler.sendEmptyMessage(6);
							// Estimated buffered end in ms with a 500 ms margin: 40 percent of
							// 600000 ms gives 239500, so from position 239500 on the loading view
							// is shown, before that it is hidden.
							int bufferDuration = videoView.getBufferPercentage() * videoView.getDuration() / 100 - 500;
							if (bufferDuration <= videoView.getCurrentPosition()) {
								handler.sendEmptyMessage(1);
							}else{
								handler.sendEmptyMessage(0);
							}
							
								
						} else {
							// A paused player is expected to be stopped, so no loading view is
							// shown for it.
							if (isPause) {
								continue;
							}
							// Not playing, not paused and past position 0 counts as a stall; the
							// GONE check avoids reposting while loading is already visible.
							if (videoView.getCurrentPosition() != 0
									&&loading.getVisibility()==View.GONE) {
								handler.sendEmptyMessage(1);
							}
						}
					}
				}

			};
			listenThread.start();
		}
	}
	/**
	 * System screen brightness read in onCreate, 255 if the setting is absent; ligthMax is the top
	 * of that 0 to 255 range.
	 */
	int ligthCur;
	int ligthMax = 255;
	AudioManager audioManager;
	/**
	 * Max music-stream volume, the divisor when the volume keys compute the percent shown.
	 */
	int audioMax;
	SeekBar skbProgress;
	VideoView videoView;
	/**
	 * 0 means no signed-in user; id and token come from the "user" preferences.
	 */
	int user_id;
	SharedPreferences shared;
	String user_token ;
	ImageButton pause,start_bt;
	TextView pl_time;
	TextView dt_time;
	View control,loading,pause_view;
	ImageButton point;
	ListView pt_listview;
	/**
	 * resource_type comes from the "type" extra and resource_id from the selected resource; both
	 * go to FavoriteTask as strings.
	 */
	int resource_type;
	int resource_id;
	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// The same "user" preferences supply user_id and user_token here, in ClickEvent and in
		// onResume.
		shared = getApplication().getSharedPreferences("user", MODE_APPEND);
		user_id  = shared.getInt("user_id", 0);
		user_token = shared.getString("user_token", "");
		setContentView(R.layout.video_view_1);
		volumeSeekBar = (MyVerticalSeekBar) findViewById(R.id.sb);
		
		// display only sizes the login dialog; gestures use metrics, filled in onStart.
		display  =new DisplayMetrics();  
	    getWindowManager().getDefaultDisplay().getMetrics(display);
	    
		// flag1 equal to 1 hides the favorite button.
		if(getIntent().getIntExtra("flag1", 0) == 1){
			ImageView img = (ImageView) findViewById(R.id.point);
			img.setVisibility(View.GONE);
		}
		
		volumeSeekBar.setOnSeekBarChangeListener(new VerticalSeekBarListener() { 

			@Override 
			public void onStopTrackingTouch(MyVerticalSeekBar seekbar) { 
				dragging = false;
				if (toast != null) {
	 				toast.cancel();
	 			}
	 			// show starts a new hide countdown, since countdownTick dropped the old one while
	 			// dragging was true.
	 			show();
				
			} 

			@Override
			public void onStartTrackingTouch(MyVerticalSeekBar seekbar) { 
				dragging = true;
			} 

			@Override
			public void onProgressChanged(MyVerticalSeekBar seekbar, int progress, boolean fromUser) { 
				 audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				 // Maps the bar onto 15 volume steps: progress 60 of max 100 gives step 9.
				 int current = progress*15/volumeSeekBar.getMax();
		         audioManager.setStreamVolume(
		        		 AudioManager.STREAM_MUSIC, current, 0);
				 if (toast != null) {
	 				toast.cancel();
	 			}
			}
		});
		/**
		 * 添加手势监听
		 */
		detector = new GestureDetector(this, new GestureDetector.OnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
					// Any running countdown is cancelled first so the old and new timers don't
					// both tick.
					if(timer!=null){
						task.cancel();
						timer.cancel();
						touchTime = 0;
					}
					// A tap toggles the controls; showing them starts a one-second countdown that
					// later posts code 5 to hide them.
					if(control.getVisibility()==View.VISIBLE){
						control.setVisibility(View.INVISIBLE);
					}else{
						control.setVisibility(View.VISIBLE);
						timer = new Timer();
						task = new TimerTask() {
							

							@Override
							public void run() {
								countdownTick();
							}
						};
						timer.schedule(task, 0, 1000);
					}
				return true;
				}

			@Override
			public boolean onDown(MotionEvent e) {
				return false;
			}

			@Override
			public void onShowPress(MotionEvent e) {
				
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2,
					float distanceX, float distanceY) {
				// Records the scroll's start and current points; onTouchEvent reads them on
				// ACTION_UP, so the last scroll before lifting decides the gesture.
				dragging = true;
				horizontal_old = e1.getX();
				horizontal_now = e2.getX();
				horizontal = Math.abs(horizontal_now-horizontal_old);
				
				vertical_old = e1.getY();
				vertical_now = e2.getY();
				vertical = Math.abs(vertical_now - vertical_old);
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2,
					float velocityX, float velocityY) {
				return true;
			}

		
		});		
		TextView vp_title = (TextView) findViewById(R.id.vp_title);
		ImageView backIcon = (ImageView) findViewById(R.id.bk);
		backIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Back();
			}
		});
		// The Intent must carry the course, and id must be a valid index, or the lookups below
		// throw.
		course =  (CoursesFormat) getIntent().getSerializableExtra("video");
		id  = getIntent().getIntExtra("id", 0);
		resource_type = getIntent().getIntExtra("type", 0);
		resource_id =  course.getResources().get(id).getResId();
		vp_title.setText(course.getResources().get(id).getResName());
		
	    pause = (ImageButton) findViewById(R.id.pause);
		// Each ClickEvent tells buttons apart by comparing the clicked view with these fields, so
		// they are assigned before listeners can fire.
		pause.setOnClickListener(new ClickEvent(this));
		
		start_bt = (ImageButton) findViewById(R.id.start_bt);
		start_bt.setOnClickListener(new ClickEvent(this));
		
		point = (ImageButton) findViewById(R.id.point);
		point.setOnClickListener(new ClickEvent(this));
		
		pl_time = (TextView) findViewById(R.id.pl_time);
		dt_time = (TextView) findViewById(R.id.dt_time);
		control = findViewById(R.id.video_control);
		loading = findViewById(R.id.loading);
		pause_view = findViewById(R.id.start);
		skbProgress = (SeekBar) findViewById(R.id.skbProgress);
		skbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent(this));
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		int volumeCur = audioManager.getStreamVolume(audioManager.STREAM_MUSIC);
        // The bar runs 0 to 100 while volume is taken as 0 to 15: volume 9 gives 60.
        volumeSeekBar.setProgress(volumeCur*100/15);
		audioMax =audioManager.getStreamMaxVolume(
		audioManager.STREAM_MUSIC);
		
		ligthCur = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
		
		videoView = (VideoView) findViewById(R.id.videoview);
		
		videoView.setVideoURI(Uri.parse(course.getResources().get(id).getResUrl()));	
		
		videoView.requestFocus();
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			
			@Override
			public void onPrepared(MediaPlayer mp) {
				android.widget.RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
				// 按16:9的比例设置宽度
				layoutParams.width =  videoView.getHeight() * 16/9;
				layoutParams.height =  videoView.getHeight();
				videoView.setLayoutParams(layoutParams);
				
			}
		});
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Completion restores the paused UI, so a later play tap resumes through start().
				isPause = true;
				pause.setBackgroundResource(android.R.drawable.ic_media_play);
				pause_view.setVisibility(View.VISIBLE);
				control.setVisibility(View.VISIBLE);
				loading.setVisibility(View.GONE);
				skbProgress.setProgress(100);
			}
		});
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			/**回调方法 error 返回出错时候的错误类型 extra附加信息(一般不用,略过)*/
			@Override
			public boolean onError(MediaPlayer mp, int error, int extra) {
				// Returning false leaves the error to VideoView's own handling.
				return false;
			}
		}); 
		
		// Wi-Fi starts playback at once; 3G posts code 102 to ask first; any other type or no
		// connection shows a toast and finishes.
		if(isConnecting()){
			if(connectionOfType().equals(connect_type_wifi)){
				videoView.start();
				initPlay();
			}else if(connectionOfType().equals(connect_type_3G)){
				handler.obtainMessage(102, null).sendToTarget();
				initPlay();
			}else{
				Toast.makeText(getApplicationContext(), "网络状况不稳定，请检查网络！", Toast.LENGTH_SHORT).show();
				finish();
			}
		}else{
			Toast.makeText(getApplicationContext(), "网络无法连接，请检查网络！", Toast.LENGTH_SHORT).show();
			finish();
		}
	}
	GestureDetector detector;
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
       
		// Every key returns true, so none reaches the system.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			control.setVisibility(View.VISIBLE);
			int volumeCur = audioManager.getStreamVolume(audioManager.STREAM_MUSIC);
			// Decrement, then clamp at 0 for both the stream and the percent: volume 5 with
			// audioMax 15 becomes 4, about 26.7, shown as 27.
			volumeCur--;
			audioManager.setStreamVolume(audioManager.STREAM_MUSIC,volumeCur<0?0:volumeCur,0);
			double dCur = (double)(volumeCur<0?0:volumeCur)*100/audioMax;
			int percent = (int) Math.round(dCur);
			volumeSeekBar.setProgress(percent);
			if (toast != null) {
 				toast.cancel();
 			}
 			toast = Toast.makeText(this, "当前音量 : " + percent + " % ", Toast.LENGTH_SHORT);
 			toast.show();
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP ) {
			control.setVisibility(View.VISIBLE);
			int volumeCur = audioManager.getStreamVolume(audioManager.STREAM_MUSIC);
			// The incremented value is passed unclamped; only the percent caps it at 15: from 14,
			// volume 15 shows 100.
			audioManager.setStreamVolume(audioManager.STREAM_MUSIC,++volumeCur,0);
			double dCur = (double)(volumeCur>15?15:volumeCur)*100/audioMax;
			int percent = (int) Math.round(dCur);
			volumeSeekBar.setProgress(percent);
			volumeSeekBar.getProgress();
			if (toast != null) {
 				toast.cancel();
 			}
 			toast = Toast.makeText(this, "当前音量 : " + percent + " % ", Toast.LENGTH_SHORT);
 			toast.show();
		}else if(keyCode == KeyEvent.KEYCODE_BACK) {
			Back();
		}
		return true;
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd( mPageName);
	    MobclickAgent.onPause(this);
		// Setting isPause and saving the position lets onResume restart playback at the same
		// point.
		isPause = true;
		videoView.pause();
		poitTime = videoView.getCurrentPosition();
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
		if(isPause) {
			isPause = false;
			pause.setBackgroundResource(android.R.drawable.ic_media_pause);
			videoView.start();
			// On the first resume poitTime is still 0, so this seeks to the start.
			videoView.seekTo(poitTime);
		}
		// Re-read so a login done meanwhile is reflected; the icon shows collected only for a
		// signed-in user whose stored favorites hold resource_id.
		user_id = shared.getInt("user_id", 0 );
		if(user_id == 0){
			ImageView img = (ImageView) findViewById(R.id.point);
			img.setImageResource(R.drawable.uncollection);
		}else if(isCollect(resource_id+"")){
				ImageView img = (ImageView) findViewById(R.id.point);
				img.setImageResource(R.drawable.collection);
		}else{
			ImageView img = (ImageView) findViewById(R.id.point);
			img.setImageResource(R.drawable.uncollection);
		}
	}
	/**
	 * Linear scan of every stored Favorite, comparing string forms of the resource id; an empty
	 * table gives false.
	 */
	public boolean isCollect(String id) {
		CollectionDao collectDao = new CollectionDao(getApplicationContext());
		for(Favorite favorite:collectDao.loadAll()){
			if(id.equals(favorite.getResource_id()+"")){
				return true;
			}
		}
		return false;
	}
	DisplayMetrics display;
	DisplayMetrics metrics;
	/**
	 * Scroll extents set by onScroll, then read and zeroed by onTouchEvent on ACTION_UP.
	 */
	float vertical_old,vertical_now,vertical;
	float horizontal_old,horizontal_now,horizontal;
	float current_light,current_sound;
	/**
	 * Half the screen width in pixels, set in onStart; it separates brightness swipes on the left
	 * from volume swipes on the right.
	 */
	int half;
	// 触屏监听
	@SuppressWarnings("deprecation")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only finger-up applies a gesture; the detector still gets every event through the return
		// at the end.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			dragging = false;
				/**亮度调节**/
				if(vertical > horizontal){
				if (horizontal_old<half&&horizontal_now<half) {
	        		WindowManager.LayoutParams lp = getWindow().getAttributes();
					float light = lp.screenBrightness;
                    // BRIGHTNESS_OVERRIDE_NONE means the window follows the system brightness; it is
                    // taken as 0.5 before adjusting.
                    if (light==WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE) {
                    	light = 0.5f;
					}
                    // Screen y grows downward, so an upward swipe raises brightness: 540 px on a
                    // 1080 px screen from 0.5 gives 1.0.
                    if (vertical_old > vertical_now){
                    	float v = light + vertical / metrics.heightPixels;
	                	if (v>1.0f) {
	                		v=1.0f;
	                	}
	                	light = v;
	                } 
                    if (vertical_old < vertical_now) {
                    	float v = light - vertical / metrics.heightPixels;
                    	if (v<0.0f) {
                    		v=0.0f;
	                	}
                    	light = v;
                    }
                    lp.screenBrightness = light;
                    getWindow().setAttributes(lp);  
                    if (toast != null) {
     					toast.cancel();
     				}
                    toast = Toast.makeText(this, "当前亮度 : " + (int)(light*100) + " % ", Toast.LENGTH_SHORT);
                    toast.show();
					}
				/**音量调节*/
				if (horizontal_old>half&&horizontal_now>half) {
					float currt_s = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    if (vertical_old > vertical_now){
                    	float v = currt_s + vertical*15 / metrics.heightPixels;
                    	if (v>15) {
                    		v = 15;
						}
                    	currt_s = (float) Math.ceil(v);
                    }
                    if (vertical_old < vertical_now) {
                    	float v = currt_s - vertical*15 / metrics.heightPixels;
                    	if (v<0) {
                    		v = 0;
						}
                    	currt_s = (float) Math.floor(v);
                    }
                    
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int)currt_s, 0);
                    // The volume bar mirrors the new step on its 0 to 100 scale.
                    volumeSeekBar.setProgress((int) (currt_s*100/15));
                    if (toast != null) {
     					toast.cancel();
     				}
					}
				}
				/**行进调节*/
				if (horizontal>vertical) {
					int deltaX = (int) (horizontal / metrics.widthPixels * videoView.getDuration());
					
					if (horizontal_old>horizontal_now) {
						if ((videoView.getCurrentPosition() - deltaX)<0) {
							videoView.seekTo(0);
						} else {
							videoView.seekTo(videoView.getCurrentPosition() -deltaX);
						}
					}
					if (horizontal_old<horizontal_now) {
						if ((videoView.getCurrentPosition() + deltaX)>videoView.getDuration()) {
							videoView.seekTo(videoView.getDuration());
						} else {
							videoView.seekTo(deltaX + videoView.getCurrentPosition());
						}
					}
				}
				// Zeroed so a later tap without a scroll doesn't replay this gesture.
				horizontal = 0;
				horizontal_old = horizontal_now = 0;
				vertical_now = vertical_old=0;
				vertical = 0;
			}
		// Passing every event, ACTION_UP included, keeps tap detection and scroll tracking
		// working.
		return detector.onTouchEvent(event);
	}
	/**
	 * Set by the seek bars, the scroll gesture and finger-up; while true, countdownTick drops the
	 * hide countdown.
	 */
	boolean dragging =false;
	@Override
	protected void onStart() {
		super.onStart();
		// onTouchEvent divides by metrics and compares with half, so onStart must run before
		// touches are handled.
		metrics = new DisplayMetrics();  
	    getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    half = metrics.widthPixels/2;
	}
	Dialog dialog;
	WindowManager.LayoutParams dialogParams;
	/**
	 * Shows a title-less dialog with login, register and cancel rows; login and register open
	 * their activity and dismiss, and cancel only dismisses.
	 */
	public void loginAndRegister(){
		LinearLayout convertView = (LinearLayout) getLayoutInflater().inflate(R.layout.login_register_cancel,null);
	    TextView loginTitle=(TextView)convertView.findViewById(R.id.tlogin);
	    loginTitle.setOnClickListener(new View.OnClickListener()
	    {
	      @Override
	      public void onClick(View v) {
		      Intent intent = new Intent();
				intent.setClass(getApplicationContext(), LoginActivity.class);
				startActivity(intent);
	        dialog.dismiss(); } } );
	   TextView regtitle = (TextView) convertView.findViewById(R.id.tregister);
	   regtitle.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(),RegistActivity.class);
			startActivity(intent);
			dialog.dismiss();
		}
	  });
	   TextView canceltitle = (TextView) convertView.findViewById(R.id.tcancel);
	   canceltitle.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
	  });
	    
	   dialog = new Dialog(this);
	   dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	   dialog.setContentView(convertView);
	   dialog.setCancelable(true);
	   dialog.show();
	   dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
	   {
	      @Override
	      public void onCancel(DialogInterface dialog)
	      {
	      }
	    });
	   dialogParams = dialog.getWindow().getAttributes();
	   // The dialog takes a fraction of the screen width: 1080 px gives 900.
	   dialogParams.width = (int) (display.widthPixels / 1.2);
	   dialog.getWindow().setAttributes(dialogParams);
	}	
	Toast toast;
	/**
	 * Starts a fresh countdown without cancelling a running one or resetting touchTime.
	 */
	public void show() {
			timer = new Timer();
			task = new TimerTask() {
			

			@Override
			public void run() {
				countdownTick();
			}
			};
			timer.schedule(task, 0, 1000);
	}
}

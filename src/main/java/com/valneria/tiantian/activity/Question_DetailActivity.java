/*
 * Shows one question's conversation thread and lets the user reply with text, a recorded voice
 * clip or a photo. onCreate reads the SimpleQuestion from the intent and starts a
 * QuestionDetailThread to fetch the thread. Replace then binds a fresh ChatListAdapter and starts
 * an ImageLoadTask2 over the shared details list. Replies go through SendQuestion, which reads
 * shared fields set just before it (type, is, len, isOver) and starts a QuestionUploadTask. Login
 * state is read from the "user" SharedPreferences each time; a user_id of 0 sends the user to the
 * login/register dialog. Constants.canShowDialog and Constants.imageTaskStopped are static flags
 * shared with other code.
 */
package com.valneria.tiantian.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.valneria.tiantian.audio.AudioRecorder;
import com.valneria.tiantian.bean.QuestionDetail;
import com.valneria.tiantian.bean.SimpleQuestion;
import com.valneria.tiantian.db.InteractionDao;
import com.valneria.tiantian.edu.R;
import com.valneria.tiantian.sdcard.SDCard;
import com.valneria.tiantian.adapter2.ImageLoadTask2;
import com.valneria.tiantian.net.ComplaintTask;
import com.valneria.tiantian.net.QuestionDetailThread;
import com.valneria.tiantian.net.QuestionUploadTask;
import com.valneria.tiantian.search.AudioPlayer;
import com.valneria.tiantian.search.Constants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Timer;

public class Question_DetailActivity extends ScreenLightActivity implements View.OnClickListener{
	/**
	 * Not read anywhere in this class.
	 */
	private static final String PATH="tiantian";
	ListView mListView;
	int lastId;
	EditText interaction_question_detail_message;
	InputMethodManager imm;
	ImageView chat_image;
	ChatListAdapter mAdapter;
	TextView interaction_question_detail_time,interaction_question_detail_report,interaction_question_detail_submit,voice;
	ImageView interaction_question_detail_camera,interaction_question_detail_voice,interaction_question_detail_type;
	SimpleQuestion mQuestion;
	boolean isSelf;
	private final String mPageName = "Question_DetailActivity";
	SharedPreferences sp;
	ProgressDialog uploadDialog;
	/**
	 * Reply state: type is set to 1 for text, 2 for voice and 3 for image before SendQuestion
	 * runs, and is and len are the stream and length handed to the upload task.
	 */
	ByteArrayOutputStream baos;
	List<QuestionDetail> details;
	ImageLoadTask2 detailTask;
	boolean flag;
	Bitmap bitmap;
	QuestionDetail audioDetail;
	Intent intent;
	QuestionDetailThread task;
	QuestionDetailThread reloadThread;
	WindowManager.LayoutParams lp;
	DisplayMetrics display;
	Dialog dialog;
	String content;
	boolean isClick=true;
	File audioRawFile;
	File audioFile;
	AudioRecorder recorder;
	AudioPlayer voicePlayer;
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	ImageView custom_dialog_image;
	int type;
	int animationFrame=1;
	Timer timer;
	int minutes;
	boolean isPlay=false;
	InputStream is;
	int index=0;
	int len;
	int newWidth;
	int newHeight;
	boolean isOver;
	int is_over;
	/**
	 * Guard for the voice button: cleared when a recording is started and set back only when
	 * startRecording fails, so a second tap cannot start another recorder.
	 */
	boolean audioFlag=true;
	Bitmap map;
	Bitmap map2;
	Button custom_dialog_stop;
	int dropDown=0;
	ImageView show_picture;
	QuestionUploadTask uploadTask;
	/**
	 * False until the first startVoice call finishes, so recorder.clean(3) is skipped on the first
	 * recording and runs on each one after.
	 */
	private boolean canClean;
	
	
	 //界面消息处理
	public Handler handler = new QuestionHandler(this);
	
	/**
     * 根据路径获取图片文件并且进行处理
     * 
     * @param path 图片路径
     * @return 压缩后的bitmap，失败时为null
     */
    final Bitmap decodeFileFromPath(String path) {
    	//文件URI
    	Uri imgUri = this.getImageUri(path);
        
        // Returns null if either stream cannot be opened or read; the stream is opened twice
        // because the first pass only reads the bounds.
        try {
        	//打开imgUri目录下的文件流
        	InputStream in = this.getContentResolver().openInputStream(imgUri);
            BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
            //将Options.inJustDecodeBounds设置为true，使得不分配空间，但是可以计算出原始图片的长度和宽度
            boundsOptions.inJustDecodeBounds = true;
            //只读取图片尺寸
            BitmapFactory.decodeStream(in, null, boundsOptions);
            in.close();
            //图片最大边长
            final int REQUIRED_SIZE = 1024;
            
            //缩放因子为1表示bitmap对象不缩放，原样输出
            int sampleSize=1;  
            // Halving is chosen so the longer side lands near 1024: for a 3000px side,
            // log(1024/3000)/log(0.5) is about 1.55, which rounds to 2, so sampleSize is 2^2 = 4.
            // For a 1500px side the exponent rounds to 1, giving 2.
            if(boundsOptions.outHeight>REQUIRED_SIZE||boundsOptions.outWidth>REQUIRED_SIZE){
            	sampleSize=(int) Math.pow(2d, Math.round(Math.log(REQUIRED_SIZE/(double)Math.max(boundsOptions.outHeight, boundsOptions.outWidth))/Math.log(0.5)));
            } 
            
            /**
             * 按照新的缩放倍数再次获取bitmap对象
             */
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            //新的Options中inJustDecodeBounds为false，下面返回的bitmap是压缩过后的对象
            decodeOptions.inSampleSize=sampleSize;
            // The first stream has already been read to its end for the bounds, so a new one is
            // needed for the real decode.
            in=this.getContentResolver().openInputStream(imgUri);
            
            Bitmap  scaled= BitmapFactory.decodeStream(in, null, decodeOptions);
            	   

            in.close();
            return scaled;
            
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
        	
            e.printStackTrace();
        }
        return null;
    }
   
    private Uri getImageUri(String path) {
		return Uri.fromFile(new File(path));
	}
    private void rotateImage(String path){
    	// Called from onActivityResult on the UI thread, where runOnUiThread runs the action at
    	// once, so the rotated file is written before the caller reads it back.
    	runOnUiThread(new ImageRotateSaver(this,path));

	}
    
    
    /**
	 * 开始录音前的初始化
	 */
	private void startVoice() {
		// The recorder is rebuilt on every call, so the null check below always creates a new
		// AudioRecorder for the fixed record.raw and record.mp3 files.
		recorder = null;
		File file = new File(Environment.getExternalStorageDirectory()
				+ "/tiantian/mp3");
		if (!file.exists()) {
			file.mkdir();
		}
		audioFile = new File(file, "record.mp3");
		audioRawFile = new File(file, "record.raw");
		if (recorder == null) {
			recorder = new AudioRecorder(this, audioRawFile
					.getPath(), audioFile.getPath());

		}
		if (canClean) {
			recorder.clean(3);
		}
		// On success a new player is created and the recording dialog shown; on failure audioFlag
		// is restored so the voice button works again.
		if (recorder.startRecording()) {
			voicePlayer = new AudioPlayer();
			showAlertDialog(type);
		} else {
			audioFlag = true;
		}
		canClean = true;
	}

	
	
	
	/**
	 * 录音对话框
	 * 
	 */
	public void showAlertDialog(final int type) {
		// PlayTimerTask runs every 100 ms, starting 100 ms after the dialog opens.
		timer = new Timer();
		timer.schedule(new PlayTimerTask(this),
				100, 100);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("录音中...");
		custom_dialog_image = (ImageView) getLayoutInflater().inflate(
				R.layout.custom_dialog_image, null);

		builder.setView(custom_dialog_image);
		// Submit, cancel and back-button dismissal each go to their own listener, which receive
		// the activity and, for submit, the reply type.
		builder.setPositiveButton("提交", new AudioPlayConfirmListener(this, type));
		builder.setNegativeButton("取消", new AudioDiscardListener(this));
		builder.setOnCancelListener(new AudioDismissListener(this));
		builder.create().show();
	}
	/*
	 *重新绑定适配器并加载图片
	 */
	public void Replace() {
		// A new adapter is made on each call; nothing is bound once onDestroy has set mListView to
		// null.
		mAdapter=new ChatListAdapter(this);
		if (mListView != null) {
			mListView.setAdapter(mAdapter);
			mListView.setOnItemClickListener(new DetailItemClickListener(this));
			// Images for details are fetched asynchronously; onStop and onDestroy cancel this
			// task.
			detailTask = new ImageLoadTask2(mAdapter, details, this);
			detailTask.execute();
			
		}
		
	}
	
	//发送内容
		public void SendQuestion(final int type) {
			if (isConnecting()) {
				// is_over is reset on every send, so only the user_type 2 branch below can send 1.
				is_over=0;
				// Spaces are removed before the check, so text made only of spaces counts as
				// empty. Empty text is refused only for type 1; voice and image sends pass with
				// whatever text is in the box.
				content = interaction_question_detail_message.getText().toString().replace(" ", "");
				if (((content == null || content=="" || content.isEmpty()) && type == 1)) {
					Toast.makeText(this, "文本内容不能为空", Toast.LENGTH_SHORT).show();
				}else{
					content = interaction_question_detail_message.getText().toString().replace(" ", "");
					if (sp.getInt("user_type", 0) == 2) {
						
						// With user_type 2, a question whose status is 1, or one already flagged
						// through isOver, is uploaded at once with is_over 1; otherwise the user
						// is asked whether to mark it solved and the dialog's listeners continue
						// the send.
						if (mQuestion.getStatus() == 1 ||isOver){
						is_over=1;
						flag = true;
						uploadTask = new QuestionUploadTask(is,
								Question_DetailActivity.this, type,
								sp.getInt("user_id", 0), len, mQuestion
										.getQuestion_id(), 2, is_over, sp
										.getString("user_token", ""), content, 1);
						uploadTask.start();
						voicePlayer = null;
						len = 0;
						// After the upload starts, the recording player, length and text box are
						// cleared so the next reply starts empty.
						flag = false;
						interaction_question_detail_message.setText("");
		
					} else {
									
						AlertDialog.Builder builder=new AlertDialog.Builder(this);
						builder.setMessage("是否设置此问题为已解决?");
						builder.setPositiveButton("确定", new  SendConfirmListener(this, type));
						builder.setNegativeButton("取消", new  SendCancelListener(this, type));
						builder.setCancelable(false);
						builder.create();
						builder.show();
		
					}
				}else{
					// Other users upload with the current is_over, which is 0 here, and a final
					// argument of 0 instead of 1.
					uploadTask = new QuestionUploadTask(is,
							Question_DetailActivity.this, type,
							sp.getInt("user_id", 0), len, mQuestion
									.getQuestion_id(), 2, is_over, sp
									.getString("user_token", ""), content, 0);
					uploadTask.start();
		
					// Progress is shown only for voice or image uploads by users who are not type
					// 2. Cancelling it runs CancelAskListener, which cancels the upload.
					if (type != 1 && sp.getInt("user_type", 0) != 2) {
						uploadDialog = ProgressDialog.show(this, "提示", "正在上传...", true, false);
						uploadDialog.setCancelable(true);
						uploadDialog.setOnCancelListener(new CancelAskListener(Question_DetailActivity.this));
					}
					voicePlayer = null;
					len = 0;
					flag = false;
					interaction_question_detail_message.setText("");
		
				}
				
				
				}
			}else{
				Toast.makeText(getApplicationContext(), "网络未连接,无法发送", Toast.LENGTH_SHORT).show();
			}
		}


	//获取图片资源
	public void loadPicture(QuestionDetail detail){
		// The image is looked up under /pic by the detail's id, so it must already have been saved
		// there.
		String dirPath=Environment.getExternalStorageDirectory()+"/pic";
		File dir=new File(dirPath);
		File file=new File(dir, detail.getId()+"");
		// The first decode only fills outWidth and outHeight; the second decodes at the scale
		// getScale derives from them.
		BitmapFactory.Options options=new BitmapFactory.Options();
		options.inJustDecodeBounds=true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		options.inJustDecodeBounds=false;
		
		int w=options.outWidth;
		int h=options.outHeight;
		options.inSampleSize=getScale(w, h);
		// decodeFile returns null when the file cannot be decoded, which leaves pic_info null.
		detail.setPic_info(BitmapFactory.decodeFile(file.getAbsolutePath(),options));
		
		
	}
	
	public void loadAvatar(QuestionDetail detail){
		// Avatars are stored under /photo by user id and always decoded at half width and half
		// height.
		String dirPath=Environment.getExternalStorageDirectory()+"/photo";
		File dir=new File(dirPath);
		File file=new File(dir, detail.getUser_id()+"");
		BitmapFactory.Options options=new BitmapFactory.Options();
		options.inJustDecodeBounds=false;
		options.inSampleSize=2;
		detail.setPhoto(BitmapFactory.decodeFile(file.getAbsolutePath(), options));
		
	}
	
	/**
	 * Divides the longer side by 200 and rounds an odd result up to even: 1000x600 gives 5, then
	 * 6; 800x600 gives 4. Sides under 200 give 0, which BitmapFactory treats the same as 1.
	 */
	public int getScale(int w,int h){
		int scale=Math.max(w, h)/200;
		if (scale%2!=0) {
			scale+=1;
			
		}
	    
		return  scale;
		}

	/**
	 * 登录注册提示框
	 */
	public void loginAndRegister() {
		// The dialog's width depends on display, which onCreate fills, so this must not run before
		// onCreate.
		LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.login_register_cancel, null);
		// 登录
		TextView tlogin = (TextView) linearLayout.findViewById(R.id.tlogin);
		tlogin.setOnClickListener(new LoginClickListener(this));
		// 注册
		TextView tregister = (TextView) linearLayout.findViewById(R.id.tregister);
		tregister.setOnClickListener(new RegisterClickListener(this));
		// 取消
		TextView tcancel = (TextView) linearLayout.findViewById(R.id.tcancel);
		tcancel.setOnClickListener(new DismissClickListener(this));
		/* 创建自定义view dialog */
		dialog = new Dialog(this);
		/* 去掉默认title */
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		/* 设置自定义view */
		dialog.setContentView(linearLayout);
		/* 设置返回键可用 */
		dialog.setCancelable(true);
		dialog.show();
		// Cleared once the dialog is up and set true again in onStart; the camera case will not
		// open its dialog while this is false.
		Constants.canShowDialog=false;
		/* 设置自定义dialog监听器 */
		dialog.setOnCancelListener(new InterruptOnCancelListener(this));
		/* 设置自定义dialog界面布局 */
		lp = dialog.getWindow().getAttributes();
		/* 设置显示宽度为屏幕宽度的1/1.2 */
		lp.width = (int) (display.widthPixels / 1.2);
		/* 应用设置好的宽度 */
		dialog.getWindow().setAttributes(lp);
	}
	
	

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		/*
		 * 拍照返回处理
		 */
		if(requestCode == 1 && resultCode == RESULT_OK){
			Bitmap photo=null;
			// The camera writes tiantian/temp.jpg; it is rotated, read back, compressed and saved
			// again under the same name before being opened for upload.
			rotateImage(new File(Environment.getExternalStorageDirectory(), "tiantian/temp.jpg").toString());
			
			photo=SDCard.getImgRealSizeFromSD("temp.jpg");
			// 压缩并保存图片 存储在SD
			SDCard.compressBmpToFile(photo, "temp.jpg");
				
			try {
				// The stream goes into the is field that SendQuestion passes to the upload task,
				// and type 3 marks it as an image.
				is=new FileInputStream(Environment.getExternalStorageDirectory()+"/tiantian/temp.jpg");
				type=3;
				SendQuestion(type);
		
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}finally{
				// Only the decoded bitmap is recycled here; the file stream stays open for the
				// upload task.
				if (photo!=null&&!photo.isRecycled()) {
					photo.recycle();
				}
			
			}
		}else if (requestCode == 112) { // 相册返回处理
			// This branch does not check resultCode and depends only on a "path" extra being
			// present.
			if (intent != null && intent.getStringExtra("path") != null) {
				Bitmap photo = null;
				
				photo = SDCard.getImgRealSizeFromSDAlbum(intent.getStringExtra("path"));
				
				SDCard.compressBmpToFile(photo,"temp.jpg");
				try {
					
					is=new FileInputStream(Environment.getExternalStorageDirectory()+"/tiantian/temp.jpg");
					type=3;
					SendQuestion(type);
			
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}finally{
					if (photo!=null&&!photo.isRecycled()) {
						photo.recycle();
					}
				
				}

			}
		}else if(requestCode==13&&resultCode==RESULT_OK){
			//调用系统照相机
						
						
						try {
							// This path reads temp.jpg from the storage root, not from the
							// tiantian folder used by the other two branches.
							is=new FileInputStream(Environment.getExternalStorageDirectory()+"/temp.jpg");
							type=3;
							 SendQuestion(type);	
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
		}
	}
	@Override
	public void onClick(View v) {
		// Set on every click so the list scrolls to its last row when replies are added.
		mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		switch (v.getId()) {
		case R.id.question_back:
			InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            finish();
			break;
		case R.id.interaction_question_detail_report://举报
			if (sp.getInt("user_id", 0)==0) {
				loginAndRegister();
			}else{
				// Sends a complaint about this question with the stored user id and token.
				new ComplaintTask(Question_DetailActivity.this,"http://a.m.service.example/jiajiao/addUserComplaints.jsp", sp.getInt("user_id", 0), sp.getString("user_token", ""), mQuestion.getQuestion_id()).start();
				
			}
			break;
		case R.id.interaction_question_detail_camera:// 照相机
			// 登陆后才能拍照
			if (sp.getInt("user_id", 0) == 0) {
				loginAndRegister();
			} else {
				if (sp.getInt("user_id", 0) == mQuestion.getUser_id()) {
					isSelf = true;
				} else {
					isSelf = true;
				}
				// The photo source dialog opens only while Constants.canShowDialog is true, so a
				// second tap does not stack another dialog.
				if (isSelf&&Constants.canShowDialog) {
					isSelf = false;
					/* 提取popview布局 */
					LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.change_photo, null);
					TextView mediaStore = (TextView) linearLayout
							.findViewById(R.id.mediaStore);
					/* 设置打开相册的触发事件 */
					mediaStore.setOnClickListener(new PickImageClickListener(
							this));
					TextView camera = (TextView) linearLayout
							.findViewById(R.id.camera);
					/* 设置打开相机的触发事件 */
					camera.setOnClickListener(new CaptureImageClickListener(
							this));
					/* 创建自定义view dialog */
					dialog = new Dialog(this);
					/* 去掉默认title */
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					/* 设置自定义view */
					dialog.setContentView(linearLayout);
					/* 设置返回键可用 */
					dialog.setCancelable(true);
					dialog.show();
					Constants.canShowDialog=false;
					/* 设置自定义dialog监听器 */
					dialog.setOnCancelListener(new PhotoDialogCancelListener(this));
					/* 设置自定义dialog界面布局 */
					lp = dialog.getWindow().getAttributes();
					/* 设置显示宽度为屏幕宽度的1/1.2 */
					lp.width = (int) (display.widthPixels / 1.2);
					/* 应用设置好的宽度 */
					dialog.getWindow().setAttributes(lp);

				}
			}
			break;
		case R.id.interaction_question_detail_voice:// 声音
			// 登陆后才能语音提问
			if (sp.getInt("user_id", 0) == 0) {
				loginAndRegister();
			} else {
				if (audioFlag) {
					audioFlag = false;
					if (sp.getInt("user_id", 0) == 0) {
						loginAndRegister();
					} else {
						if (sp.getInt("user_id", 0) == mQuestion.getUser_id()) {
							isSelf = true;
						} else {
							isSelf = true;
						}
						if (isSelf) {
							isSelf = false;
					
							// If a clip is playing, its duration label is restored and the player
							// released before a new recording starts.
							if (isPlay) {
								if (minutes >= 1) {
									voice.setText("时长" + len + "分" + (len - minutes * 60) + "秒");
								} else {
									voice.setText("时长" + len + "秒");
								}
								voicePlayer.release();
								mAdapter.notifyDataSetChanged();
								this.isPlay=!isPlay;
							}
							/* 录音 */
							type = 2;
							startVoice();
						}
					}
				}
			}
			break;
		case R.id.interaction_question_detail_submit:// 发送
			type = 1;
			
			if (sp.getInt("user_id", 0) == 0) {

				loginAndRegister();

			} else {
				if (sp.getInt("user_id", 0) == mQuestion.getUser_id()) {

					 // Text is sent the same way whether or not the user owns the question.
					 SendQuestion(type);
				} else {
					 SendQuestion(type);
				
				}
			}
			
			break;

		case R.id.interaction_question_detail_message://用户编辑文本
			if (sp.getInt("user_id", 0)==0) {
				loginAndRegister();
			}else{
				// Logged-in users get the box enabled and the hint cleared when they tap it.
				interaction_question_detail_message.setEnabled(true);
				interaction_question_detail_message.setHint("");
			}
		
			break;
		}

	}
	
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	setContentView(R.layout.interaction_question_detail);
	//获取传递的对象并对对象cast类型转化
	mQuestion=(SimpleQuestion)getIntent().getExtras().getSerializable("obj");
	mListView=(ListView)this.findViewById(R.id.detail_listview);		
	mListView.setClickable(false);
	imm=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		
	interaction_question_detail_camera=(ImageView)findViewById(R.id.interaction_question_detail_camera);
	interaction_question_detail_camera.setOnClickListener(this);
	
	interaction_question_detail_voice=(ImageView)findViewById(R.id.interaction_question_detail_voice);
	interaction_question_detail_voice.setOnClickListener(this);
	
	interaction_question_detail_submit=(TextView)findViewById(R.id.interaction_question_detail_submit);
	interaction_question_detail_submit.setOnClickListener(this);
	
	interaction_question_detail_message=(EditText)findViewById(R.id.interaction_question_detail_message);
	interaction_question_detail_message.setOnClickListener(this);
	
	interaction_question_detail_report=(TextView)findViewById(R.id.interaction_question_detail_report);
	interaction_question_detail_report.setOnClickListener(this);
	
	// A user_id of 0 in these preferences means no one is logged in; the text box then takes no
	// keyboard input.
	sp=getSharedPreferences("user", Context.MODE_APPEND);
	if (sp.getInt("user_id", 0)==0) {
		interaction_question_detail_message.setInputType(InputType.TYPE_NULL); 
	}else{
		interaction_question_detail_message.setEnabled(true);
	}
	
	display=new DisplayMetrics();
	getWindowManager().getDefaultDisplay().getMetrics(display);

	findViewById(R.id.question_back).setOnClickListener(this);
	//listview OnTouch event处理
	mListView.setOnTouchListener(new HideKeyboardTouchListener(this));
	voicePlayer = new AudioPlayer();
	
	
	try {
		// Checks that c_time parses as yyyy-MM-dd; the formatted result is discarded and a parse
		// failure is only logged.
		sdf.format(sdf.parse(mQuestion.getC_time()));
	} catch (ParseException e) {
		e.printStackTrace();
	}
	
	// Questions with is_open 0 are fetched with the user's id and token; others are fetched with
	// only the question id.
	if (mQuestion.getIs_open()==0) {
		task=new QuestionDetailThread(this, mQuestion.getQuestion_id(), sp.getInt("user_id", 0), sp.getString("user_token", null));
	}else{
		
		task=new QuestionDetailThread(Question_DetailActivity.this, mQuestion.getQuestion_id());
	}
	
	// Runs in the background; the details list and adapter are filled in later when Replace is
	// called.
	task.start();
	
	//文本内容监视
	interaction_question_detail_message.addTextChangedListener(new DescriptionTextWatcher(this));
	
	// A saved draft for this question id is restored after the text watcher is added, so the
	// watcher also sees the restored text.
	String content=new InteractionDao(getApplicationContext()).loadContext(mQuestion.getQuestion_id()+"");
	interaction_question_detail_message.setText(content);
	
	}




@Override
protected void onDestroy() {
	super.onDestroy();
// Only a running image task is cancelled here; onStop has already cancelled it if the activity was
// stopped first.
if (detailTask!=null&&detailTask.getStatus()==AsyncTask.Status.RUNNING) {
		
		detailTask.cancel(true);
		detailTask=null;
	}
	if (voicePlayer != null) {
		voicePlayer.release();
	}
	
	// Every avatar and picture bitmap in the thread is recycled and its reference cleared before
	// the list is emptied.
	if (details!=null) {
		// 将所有的bitmap资源释放
		
		for (int i = 0; i < details.size(); i++) {
			
			if (details.get(i).getPhoto()!=null) {
				details.get(i).getPhoto().recycle();
				details.get(i).setPhoto(null);
			}
			if (details.get(i).getPic_info()!=null) {
				details.get(i).getPic_info().recycle();
				details.get(i).setPic_info(null);
			}
			
		}
		details.clear();
	}
	

	// With mListView null, a later Replace call leaves the adapter unbound.
	mListView = null;
	bitmap = null;
	System.gc();
	// Reset here because onStop sets it true when it cancels the image task.
	Constants.imageTaskStopped=false;
	}

@Override
protected void onPause() {
	super.onPause();
	MobclickAgent.onPageEnd(mPageName);
	MobclickAgent.onPause(this);
}
@Override
protected void onResume() {
	super.onResume();
	MobclickAgent.onPageStart(mPageName);
	MobclickAgent.onResume(this);
	// The input type is re-applied each time because the user may log in or out while this screen
	// is in the background.
	if (sp.getInt("user_id", 0)==0) {
		interaction_question_detail_message.setInputType(InputType.TYPE_NULL); 
	}else{
		interaction_question_detail_message.setInputType(InputType.TYPE_CLASS_TEXT);
		
	}
	// Rows are redrawn in case their data changed while the screen was hidden.
	if (mAdapter!=null) {
		mAdapter.notifyDataSetChanged();
	}
	
}

@Override
protected void onStart() {
	super.onStart();
	// Reopens the dialog gate that loginAndRegister and the camera dialog close.
	Constants.canShowDialog=true;
}
@Override
protected void onStop() {
	super.onStop();
// Sets imageTaskStopped so other code can tell the image load was cut short; onDestroy clears it.
if (detailTask!=null) {
		
		detailTask.cancel(true);
		Constants.imageTaskStopped=true;
	}
	
	
	}
		
	
}

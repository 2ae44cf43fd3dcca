/*
 * Settings screen for the logged-in user, with head photo, name, text size, a screen-light toggle,
 * feedback, about and logout. Views, preferences, photo paths and listeners are all set up in
 * onResume through initViews, bindListeners and loadUserInfo in that order, while onCreate only
 * sets the layout. The "user" preferences hold id, token, type, name, size and light, and a userId
 * of 0 means nobody is logged in. A new photo goes from camera capture (request 11) to crop (12)
 * to uploadPhoto, which decodes the temp file and sends it with a PhotoUploadTask; the bitmaps
 * held in fields are recycled in onDestroy.
 */
package com.valneria.tiantian.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.umeng.analytics.MobclickAgent;
import com.valneria.tiantian.bean.User;
import com.valneria.tiantian.edu.R;
import com.valneria.tiantian.net.UserDetailTask;
import com.valneria.tiantian.net.JsonRequestThread;
import com.valneria.tiantian.net.PhotoUploadTask;
import com.valneria.tiantian.net.PersonNameTask;
import com.valneria.tiantian.search.Constants;
import com.valneria.tiantian.sdcard.SDCard;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class SetupActivity extends ScreenLightActivity implements View.OnClickListener{
    //textsize
    private LinearLayout textSizeLayout;

    private LinearLayout feedbackLayout;
    private LinearLayout aboutLayout;

    /**
     * Filled in initViews; both dialogs use its widthPixels divided by 1.2.
     */
    DisplayMetrics displayMetrics;

    WindowManager.LayoutParams windowParams;
    /**
     * Logged-in id read in initViews; it is 0 when nothing is stored, and the click handlers treat
     * 0 as logged out.
     */
    int userId;
    ProgressDialog progressDialog;
    /**
     * Cached head photo at the external storage "photo" directory, named "photo." plus userId;
     * deletePhotoFile removes the same path.
     */
    File photoFile;
    private ToggleButton lightToggle;
    //shareprefenrence
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    TextView nameText;
    ImageView headImage;
    private ImageView backIcon;
    private final String tag="SetupActivity";
    Button offButton;//退出按钮
    Intent intent;
    User user;//当前登录用户，退出时清空
    private boolean flag=false;
    /**
     * Public Handler field, a SetupHandler constructed with this activity.
     */
    public Handler handler=new SetupHandler(this);
    /**
     * init views
     */
    public void initViews()
    {
        // Preferences must be opened first, because isLightOn and getTextSize further down read
        // through this field.
        preferences=getSharedPreferences("user",MODE_APPEND);
        editor=preferences.edit();
        displayMetrics=new DisplayMetrics();
        //获取窗口参数
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        backIcon=(ImageView)findViewById(R.id.right_title_back);
        headImage=(ImageView)findViewById(R.id.setup_head);
        nameText=(TextView)findViewById(R.id.setup_name);
        textSizeLayout=(LinearLayout)findViewById(R.id.textsize_layout);

        feedbackLayout=(LinearLayout)findViewById(R.id.retroaction_layout);
        aboutLayout=(LinearLayout)findViewById(R.id.about_layout);
        offButton=(Button)findViewById(R.id.off);
        ((TextView)findViewById(R.id.right_title_name)).setText("设置");
        lightToggle=(ToggleButton)findViewById(R.id.screen_light);
        lightToggle.setChecked(isLightOn());
        userId=preferences.getInt("user_id", 0);
        ((TextView)findViewById(R.id.size)).setText(getTextSize());

        File photoDirectory = new File(Environment.getExternalStorageDirectory() +"/photo");
        if (!photoDirectory.exists())
        {
            photoDirectory.mkdir();
        }
        photoFile = new File(photoDirectory, "photo."+userId);
        // temp.jpg in the photo directory is where capture and crop write; imageUri points at it,
        // and uploadPhoto decodes it.
        tempFile=new File(photoDirectory,"temp.jpg");
        imageUri=Uri.fromFile(tempFile);
        // After a photo update, details are always refetched with a UserDetailTask, with the
        // stored type defaulting to 1.
        if(Constants.photoUpdated)
        {
            new UserDetailTask(String.valueOf(userId),String.valueOf(preferences.getInt("user_type", 1)), SetupActivity.this).start();
            offButton.setVisibility(View.VISIBLE);
        }
        else
        {
            // Without an update: a cached photo plus a login shows the photo from the SD card and
            // the stored name; a login without a cache fetches the details; a userId of 0 shows
            // the default head and hides the logout button.
            if(photoFile.exists()&&userId!=0)
            {
                cachedPhotoBitmap = SDCard.getPhotoFromSD("photo."+userId);
                headImage.setImageBitmap(cachedPhotoBitmap);
                nameText.setText(preferences.getString("user_name", ""));
                offButton.setVisibility(View.VISIBLE);
            }
            else if(!photoFile.exists()&&userId!=0)
            {
                new UserDetailTask(String.valueOf(userId),String.valueOf(preferences.getInt("user_type", 1)), SetupActivity.this).start();
                offButton.setVisibility(View.VISIBLE);
            }
            else if(userId==0)
            {
                headImage.setImageResource(R.drawable.head);
                offButton.setVisibility(View.GONE);
            }
            else if(userId!=0)
            {
                offButton.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * 得到手机的设置亮度的模式，自动亮度还是手动亮度，返回1为自动，返回0为手动
     */
    private int readBrightnessMode() {
        // Returns the default 0 when the setting can't be read, so a failure counts as manual
        // mode.
        int brightnessMode = 0;
        try {
            brightnessMode = Settings.System.getInt(getContentResolver(),   Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Exception e) {
        }
        return brightnessMode;
    }
    /**
     * 运行时设置屏幕亮度和更具读取的模式进行设置
     */
    public void applyScreenLight(Activity activity)
    {
        WindowManager.LayoutParams params;
        params= getWindow().getAttributes();
        SharedPreferences preferences=getApplicationContext().getSharedPreferences("user",MODE_APPEND);
        if(readBrightnessMode()==1)//自动了
        {
            // In automatic mode with light on, -1 makes the window follow the system brightness;
            // with light off the brightness is forced to 0.1.
            if(preferences.getString("light", "on").equals("on"))
            {
                WindowManager.LayoutParams layoutParams= getWindow().getAttributes();
                layoutParams.screenBrightness=-1.0f;
                getWindow().setAttributes(layoutParams);
            }
            else
            {
                params.screenBrightness=0.1f;
                getWindow().setAttributes(params);
            }
        }
        else{
            // Manual mode scales the value from getScreenBrightness from the 0–255 range to 0–1;
            // for example, 128 * (1/255) ≈ 0.50. With light off it also drops to 0.1.
            initialScreenLight=getScreenBrightness(this);
            if(preferences.getString("light", "on").equals("on"))
                params.screenBrightness=Float.valueOf(initialScreenLight)*(1f/255f);
            else
                params.screenBrightness=0.1f;
            getWindow().setAttributes(params);
        }
    }
    public void bindListeners()
    {
        // Must run after initViews, which assigns every view referenced here.
        textSizeLayout.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        headImage.setOnClickListener(this);
        nameText.setOnClickListener(this);
        lightToggle.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        offButton.setOnClickListener(this);
    }
    public void loadUserInfo()
    {
        // Shows the cached name at once; null is passed when no name is stored.
        nameText.setText(preferences.getString("user_name", null));
        SharedPreferences preferences=getApplicationContext().getSharedPreferences("user",MODE_APPEND);
        int userId=preferences.getInt("user_id", 0);
        new PersonNameTask(this, String.valueOf(userId)).start();//根据id加载用户资料
    }
    /**
     * 得到当前的字体大小
     */
    public String getTextSize()
    {
        // Returns the stored size string; the default is the same value that the text-size click
        // treats as its starting state.
        return preferences.getString("size", "适中");
    }
    /**
     * 返回屏幕是否开启
     */
    public boolean isLightOn()
    {
        // Returns true when the value is missing or is "on"; any other stored value counts as off.
        return preferences.getString("light", "on").equals("on");
    }
    /**
     * upload photo
     */
    Bitmap photoBitmap;
    private ByteArrayOutputStream byteStream;
    private InputStream inputStream;
    public void uploadPhoto()
    {
        //首先判断网络环境
        ConnectivityManager   manager=(ConnectivityManager)getSystemService(SetupActivity.CONNECTIVITY_SERVICE);
        // With no active network there is no upload attempt, only a toast.
        NetworkInfo networkInfo=manager.getActiveNetworkInfo();
        if(networkInfo==null)
        {
            Toast.makeText(this, "请检测网络环境", Toast.LENGTH_SHORT).show();
        }
        else
        {
            try {
                if(imageUri!=null)
                {
                    // Reads the temp.jpg file behind imageUri; an IOException is printed, and the
                    // method then goes on to check photoBitmap.
                    InputStream imageStream=SetupActivity.this.getContentResolver().openInputStream(imageUri);
                    photoBitmap = BitmapFactory.decodeStream(imageStream);
                    imageStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                System.out.println(e.toString());
            }

            byteStream=new ByteArrayOutputStream();
            if(photoBitmap!=null)
            {
                // Compresses at JPEG quality 100 into memory and wraps the bytes in a stream for
                // PhotoUploadTask, together with the stored id, token and type (type defaults to
                // 1).
                photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteStream);
                inputStream=new ByteArrayInputStream(byteStream.toByteArray());
                new PhotoUploadTask("http://api.learning.example/jiajiao/photo/ajax_photo.jsp", String.valueOf(preferences.getInt("user_id", 0)),preferences.getString("user_token", null),String.valueOf(preferences.getInt("user_type", 1)), inputStream, SetupActivity.this).start();
            }
        }
    }
    Uri imageUri;
    Dialog dialog;
    /**
     * show dialog
     */
    File tempFile;
    public void showPhotoDialog()
    {
        dialog=new Dialog(SetupActivity.this);
        // The no-title feature has to be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout=(LinearLayout)getLayoutInflater().inflate(R.layout.change_photo, null);
        TextView mediaStore=(TextView)layout.findViewById(R.id.mediaStore);
        TextView camera=(TextView)layout.findViewById(R.id.camera);
        mediaStore.setOnClickListener(new MediaStoreClickListener(this));
        camera.setOnClickListener(new CameraCaptureListener(this));
        dialog.setContentView(layout);
        dialog.getWindow().getAttributes();
        WindowManager.LayoutParams params= dialog.getWindow().getAttributes();
        // Dialog width is the screen width divided by 1.2; for example, 1080 px gives 900 px.
        params.width=(int)(displayMetrics.widthPixels/1.2);
        dialog.getWindow().setAttributes(params);
        dialog.setCancelable(true);
        dialog.show();
    }
    /**
     * show dialog for login register cancel
     */
    public void showLoginDialog()
    {
        LinearLayout layout=(LinearLayout)getLayoutInflater().inflate(R.layout.login_register_cancel, null);
        TextView login=(TextView)layout.findViewById(R.id.tlogin);
        TextView register=(TextView)layout.findViewById(R.id.tregister);
        TextView cancel=(TextView)layout.findViewById(R.id.tcancel);
        login.setOnClickListener(new SetupLoginListener(this));
        register.setOnClickListener(new SetupRegistListener(this));
        cancel.setOnClickListener(new SetupCancelListener(this));
        dialog=new Dialog(SetupActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCancelable(true);
        dialog.show();
        //设置取消监听
        dialog.setOnCancelListener(new SetupDialogCancelListener(this));
        windowParams= dialog.getWindow().getAttributes();
        windowParams.width=(int)(displayMetrics.widthPixels/1.2);
        dialog.getWindow().setAttributes(windowParams);
    }
    public void deletePhotoFile()
    {
        File photoDirectory = new File(Environment.getExternalStorageDirectory() +"/photo");
        if (!photoDirectory.exists())
        {
            photoDirectory.mkdir();
        }
        // Uses the userId field from the last initViews, so it targets the same file that
        // initViews checks.
        File photoFile = new File(photoDirectory, "photo."+userId);
        if(photoFile.exists())
            photoFile.delete();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 uploads straight away; 11 (capture done) first starts a crop; 12 (crop done)
        // uploads the cropped file. Results other than RESULT_OK are ignored.
        if(requestCode==1)
        {
            if(resultCode==RESULT_OK)
            {
                uploadPhoto();//上传图片
            }
        }
        else if(requestCode==11)//拍照完毕
        {
            if(resultCode==RESULT_OK)
            {
                //返回进行裁剪
                Intent intent=new Intent("com.android.camera.action.CROP");
                intent.setDataAndType(imageUri, "image/*");//设置裁剪的类型
                intent.putExtra("scale", true);
                intent.putExtra("crop", "true");
                // Asks for a 500x500 square crop written back over imageUri, with return-data
                // false, so uploadPhoto reads the result from the file rather than from the
                // intent.
                intent.putExtra("aspectX", 1);//裁剪正方形区域
                intent.putExtra("aspectY", 1);
                intent.putExtra("outputX", 500);
                intent.putExtra("outputY", 500);
                intent.putExtra("return-data", false);
                intent.putExtra(MediaStore.EXTRA_OUTPUT,imageUri);//裁剪后的图片，直接覆盖原来的图片
                intent.putExtra("outputFormat",Bitmap.CompressFormat.JPEG.toString());
                intent.putExtra("noFaceDetection", true);
                startActivityForResult(intent, 12);
            }
        }
        else if(requestCode==12)
        {
            if(resultCode==RESULT_OK)
            {
               //方法体拍摄完毕后再上传裁剪后的图片
               uploadPhoto();
            }
        }
    }
    @Override
    public void onClick(View view  ) {
        switch(view.getId())
        {
        case R.id.right_title_back:
            finish();
            break;
        case R.id.setup_head:
            //未登陆则提示用户登陆
            if(userId==0)
            {
                // When logged out, tapping the head offers login, register or cancel. When logged
                // in with a cached photo it opens a 500x500 view of that file. When logged in
                // without a cache it does nothing.
                showLoginDialog();
            }
            else if(photoFile.exists())//存在则显示大图片
            {
                //显示大图
                dialog = new Dialog(SetupActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                ImageView imageView=new ImageView(this);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(500,500));
                imageView.setImageURI(Uri.fromFile(photoFile));
                imageView.setOnClickListener(new SetupDismissListener(this));
                dialog.setContentView(imageView, new ViewGroup.LayoutParams(500,500));
                dialog.setCancelable(true);
                dialog.show();
            }

            break;
        case R.id.setup_name:
            // Tapping the name opens the photo source dialog, but only when logged in.
            if(userId!=0)
                showPhotoDialog();
            break;
        case R.id.textsize_layout:
            // Toggles between the two size values and updates the label; commit persists the
            // choice before the next read.
            if(getTextSize().equals("适中"))
            {
                editor.putString("size", "偏大");
                ((TextView)findViewById(R.id.size)).setText("偏大");
            }
            else
            {
                editor.putString("size", "适中");
                ((TextView)findViewById(R.id.size)).setText("适中");
            }
            editor.commit();
            break;
        case R.id.screen_light:
            // Flips the stored light flag, then reapplies the brightness so the change shows at
            // once.
            if(isLightOn())
            {//设置为关闭状态
                editor.putString("light", "off");
            }
            else
            {//设置为开启状态
                editor.putString("light","on");
            }
            editor.commit();
            applyScreenLight(this);
            break;
        case R.id.retroaction_layout:
            startActivity(new Intent(this,UserOpinionsActivity.class));
            break;
        case R.id.about_layout:
            startActivity(new Intent(getApplicationContext(),AboutActivity.class));//调到关于页面
            break;
        case R.id.off:
            if(!isConnecting())
                Toast.makeText(getApplicationContext(), "当前网络未连接！", Toast.LENGTH_SHORT).show();
            else
            {
                //退出登录
                String userToken=preferences.getString("user_token", "");
                int userId=preferences.getInt("user_id", 0);
                // Logout needs both a stored token and a non-zero id; the request URL carries them
                // as query parameters, and a JsonRequestThread sends it.
                if(userToken.equals("")||userId==0)
                    Toast.makeText(getApplicationContext(), "用户未登录", Toast.LENGTH_SHORT).show();
                else
                {
                    String urlString="https://api.learning.example/jiajiao/logout.jsp?user_id="+userId+"&user_token="+userToken;
                    new JsonRequestThread(this,urlString).start();
                }
            }

            break;
        default:
            break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set here; view setup and listener binding run in onResume, so the
        // screen is rebuilt each time it returns to the foreground.
        setContentView(R.layout.setup);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles both bitmap fields and sets them to null; the isRecycled check keeps a bitmap
        // from being recycled twice here.
        if(photoBitmap!=null&&!photoBitmap.isRecycled())
        {
            photoBitmap.recycle();
            photoBitmap=null;
        }
        if(cachedPhotoBitmap!=null&&!cachedPhotoBitmap.isRecycled())
        {
            cachedPhotoBitmap.recycle();
            cachedPhotoBitmap=null;
        }
    }
    Bitmap cachedPhotoBitmap;
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SetupActivity");
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SetupActivity");
        MobclickAgent.onResume(this);
        // The order matters: initViews assigns the views and preferences that bindListeners and
        // loadUserInfo use.
        initViews();
        bindListeners();
        loadUserInfo();
    }
}

/*
 * Lets a signed-in user post a question as typed text, as a photo taken with the camera or picked
 * from the album, or as a recorded voice clip. Clicks arrive in onClick, which checks the stored
 * user id and opens a login dialog when it is 0. Otherwise it prepares the content and calls
 * uploadQuestion. uploadQuestion makes sure the message handler exists, turns the two checkboxes
 * and the stored age range into numbers, and starts a QuestionUploadTask. Helper listener classes
 * share state with this fragment through its package-visible fields, such as the enable flags, the
 * recorder and the animation timer.
 */
package com.valneria.tiantian.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.valneria.tiantian.audio.AudioRecorder;
import com.valneria.tiantian.edu.R;
import com.valneria.tiantian.net.QuestionUploadTask;
import com.valneria.tiantian.search.AudioPlayer;
import com.valneria.tiantian.search.Constants;
import com.valneria.tiantian.sdcard.SDCard;
import com.valneria.tiantian.viewpager.MViewPager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;

/**
 * The pager given to the second constructor is what the handler callback switches after a post.
 * Dialogs are sized from displayMetrics, so onCreateView must have run before any of them opens.
 */
@SuppressLint("ValidFragment")
public class AskQuestionFragment extends BaseFragment implements View.OnClickListener {
    static Intent lastIntent;
    /**
     * Recording length sent with every upload; the record-cancel listener sets it back to 0.
     */
    int audioTime;
    private final String pageName = "Fragment_CommonUI_Interaction_GonnaAsk";
    DisplayMetrics displayMetrics;
    WindowManager.LayoutParams dialogParams;
    SharedPreferences userPrefs;
    ProgressDialog uploadDialog;
    InputMethodManager mInputMethodManager;
    AudioRecorder recorder;
    File mp3_file;
    File raw_file;
    /**
     * Created on first use by ensureHandler on the calling thread, and dropped in onDestroy.
     */
    Handler askHandler;
    CheckBox exportAnswerBox;
    CheckBox isOpenBox;
    /**
     * Set by uploadQuestion: 1 when the export box is checked, otherwise -1.
     */
    int exportFlag;
    /**
     * Set by uploadQuestion to 1 or 0, and forced to 1 when exportFlag is -1.
     */
    int openFlag;
    ImageView cameraButton;
    ImageView voiceButton;
    ImageView recordAnimationView;
    EditText contentText;
    Button submitButton;
    /**
     * 1 for a typed question, 2 for voice (handed to the record dialog), 3 for a photo.
     */
    int requestType;
    Dialog dialog;
    Timer animationTimer;
    Bitmap bitmap;
    ByteArrayOutputStream byteStream;
    InputStream imageStream;
    QuestionUploadTask uploadTask;
    AudioPlayer audioPlayer;
    String content;
    /**
     * Current recording animation frame, kept between 1 and 14 by the handler callback.
     */
    int animFrame = 1;
    String defaultType = null;
    String defaultUrl = null;
    /**
     * Counts clicks on the content field; its parity picks whether the keyboard is shown or
     * hidden, and onStop resets it to 0.
     */
    int contentClickCount = 0;
    /**
     * False until the first recording starts; each later recording calls setState(3) on its new
     * recorder before starting it.
     */
    private boolean recordStarted = false;
    /**
     * Each flag stops its button from opening a second dialog; onClick clears it, and the
     * record-cancel listener sets voiceEnabled back to true.
     */
    boolean voiceEnabled = true;
    boolean cameraEnabled = true;
    MViewPager viewPager;

    public AskQuestionFragment() {
    }

    /**
     * Also starts defaultUrl at the base URL.
     */
    public AskQuestionFragment(MViewPager pager) {
        defaultUrl = Constants.baseUrl;
        this.viewPager = pager;
    }

    /**
     * runOnUiThread runs the task at once when called from the UI thread, so the rotation finishes
     * before the caller goes on to read the file.
     */
    private void rotatePhoto(final String path) {
        getActivity().runOnUiThread(new PhotoRotateTask(this, path));
    }

    /**
     * Decodes the image at path so that its longer side comes out near 1024 px, using a
     * power-of-two sample size; returns null if the file cannot be opened or read.
     */
    Bitmap decodeSampledBitmap(String path) {
        int sampleSize = 1;
        Uri uri = fileToUri(path);
        try {
            // first pass only reads the image bounds
            InputStream input = this.getActivity().getContentResolver().openInputStream(uri);
            BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
            onlyBoundsOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
            input.close();

            // outHeight and outWidth are filled by the bounds-only pass without decoding any
            // pixels.
            int originalHeight = onlyBoundsOptions.outHeight;
            int originalWidth = onlyBoundsOptions.outWidth;
            // Images no larger than 1024 px on both sides keep sample size 1.
            if (originalHeight > 1024 || originalWidth > 1024) {
                double ratio = 1024d / Math.max(originalHeight, originalWidth);
                // The exponent is the base-2 log of the shrink factor, rounded. A 4000 px side
                // gives ratio 0.256, exponent 1.97, rounded to 2, sample size 4, so 1000 px. A
                // 1500 px side gives exponent 0.55, rounded to 1, so 750 px. A 1200 px side gives
                // exponent 0.23, rounded to 0, so it is decoded at full size.
                sampleSize = (int) Math.pow(2, (int) Math.round(Math.log(ratio) / Math.log(0.5d)));
            }

            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            bitmapOptions.inSampleSize = sampleSize;//设置缩放比例

            // A fresh stream is needed because the bounds pass consumed the first one.
            input = this.getActivity().getContentResolver().openInputStream(uri);
            Bitmap srcBitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
            input.close();

            return srcBitmap;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private Uri fileToUri(String path) {
        return Uri.fromFile(new File(path));
    }

    /**
     * Records into files named record.raw and record.mp3 under tiantian/mp3 on external storage,
     * and reuses the same two names each time.
     */
    private void startRecording() {
        // Clearing the field first means the null check below always builds a new recorder.
        this.recorder = null;
        File mp3Dir = new File(Environment.getExternalStorageDirectory() + "/tiantian/mp3");
        if (!mp3Dir.exists()) {
            mp3Dir.mkdir();
        }
        mp3_file = new File(mp3Dir, "record.mp3");
        raw_file = new File(mp3Dir, "record.raw");
        if (this.recorder == null) {
            this.recorder = new AudioRecorder(null, this.raw_file.getPath(), this.mp3_file.getPath());
        }
        if (this.recordStarted) {
            this.recorder.setState(3);
        }
        this.recorder.start();
        this.recordStarted = true;
    }

    public void uploadQuestion(int questionType) {
        // The handler is created before the task starts, so getHandler() returns non-null while
        // the upload runs.
        this.ensureHandler();
        if (this.exportAnswerBox.isChecked()) {
            this.exportFlag = 1;
        } else {
            this.exportFlag = -1;
        }
        if (this.isOpenBox.isChecked()) {
            this.openFlag = 1;
        } else {
            this.openFlag = 0;
        }
        // Example: with both boxes unchecked, exportFlag is -1 and openFlag is 0, and this check
        // turns openFlag into 1.
        if (this.exportFlag == -1 && this.openFlag == 0) {
            this.openFlag = 1;
        }
        // Three fixed range strings map to levels 1 to 3, and any other value gives 4. getRange's
        // default equals the third string, so a missing preference gives level 3.
        int studyLevel = 4;
        String range = this.getRange();
        System.out.println(range);
        if (range.equals("\u5b66\u9f84\u524d")) {
            studyLevel = 1;
        } else if (range.equals("\u5c0f\u5b66")) {
            studyLevel = 2;
        } else if (range.equals("\u521d\u4e2d")) {
            studyLevel = 3;
        } else {
            studyLevel = 4;
        }

        // Both branches pass the same arguments. The user id falls back to 0 and the token to an
        // empty string when the preferences lack them.
        if (questionType == 1) {
            this.uploadTask = new QuestionUploadTask(this.imageStream, this,
                    questionType, this.userPrefs.getInt("user_id", 0), this.openFlag,
                    this.exportFlag, this.audioTime, 1, this.userPrefs.getString("user_token", ""),
                    this.content, studyLevel);
        } else {
            this.uploadTask = new QuestionUploadTask(this.imageStream, this,
                    questionType, this.userPrefs.getInt("user_id", 0), this.openFlag,
                    this.exportFlag, this.audioTime, 1, this.userPrefs.getString("user_token", ""),
                    this.content, studyLevel);
        }
        this.uploadTask.start();
        // Typed questions (type 1) get no progress dialog. Other types show a cancelable one,
        // which the handler callback closes when message 111 arrives.
        if (questionType != 1) {
            this.uploadDialog = ProgressDialog.show(
                    this.getActivity(), "\u63d0\u793a", "\u63d0\u4ea4\u4e2d...");
            this.uploadDialog.setCancelable(true);
            this.uploadDialog.setOnCancelListener(new DownloadCancelListener(this));
        }
    }

    @Override
    public void onResult(Object response) {
        super.onResult(response);
    }

    /**
     * Shows the recording dialog and starts a timer that fires every 100 ms after a first 100 ms
     * delay. onClick starts the recorder straight after this returns, so a later cancel finds a
     * recorder in place.
     */
    public void showRecordDialog(int questionType) {
        this.ensureHandler();
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        builder.setTitle("\u5f55\u97f3\u4e2d...");
        // The inflated layout's root must be an ImageView, because the handler callback swaps its
        // image on each animation message.
        this.recordAnimationView =
                (ImageView) this.getActivity().getLayoutInflater().inflate(R.layout.custom_dialog_image, null);
        builder.setView(this.recordAnimationView);
        // The submit button carries the question type. A back press or outside touch goes to
        // RecordCancelListener, which stops the recorder and the timer.
        builder.setPositiveButton("\u63d0\u4ea4", new LocalFileConfirmListener(this, questionType));
        this.animationTimer = new Timer();
        this.animationTimer.schedule(new ProgressTimerTask(this), 100L, 100L);
        builder.setNegativeButton("\u53d6\u6d88", new ClearDialogListener(this));
        builder.setOnCancelListener(new RecordCancelListener(this));
        builder.create().show();
    }

    @Override
    protected void loadData() {
    }

    public Handler getHandler() {
        return this.askHandler;
    }

    /**
     * The handler binds to the calling thread's Looper, so the first call must come from the main
     * thread for the callback to touch views.
     */
    public void ensureHandler() {
        if (this.askHandler == null) {
            this.askHandler = new Handler(new AskHandlerCallback(this));
        }
    }

    /**
     * Shown in place of any action when the stored user id is 0. Login, register and cancel each
     * get their own listener.
     */
    public void showLoginDialog() {
        LinearLayout view = (LinearLayout) this.getActivity().getLayoutInflater().inflate(R.layout.login_register_cancel, null);
        ((TextView) view.findViewById(R.id.tlogin)).setOnClickListener(new LoginClickListener(this));
        ((TextView) view.findViewById(R.id.tregister)).setOnClickListener(new RegistClickListener(this));
        ((TextView) view.findViewById(R.id.tcancel)).setOnClickListener(new DismissClickListener(this));
        this.dialog = new Dialog(this.getActivity());
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setContentView(view);
        this.dialog.setCancelable(true);
        this.dialog.show();
        // The shared flag is cleared after show(), and the cancel listener is attached after that.
        Constants.loginDialogCancelled = false;
        this.dialog.setOnCancelListener(new ProgressCancelListener(this));
        this.dialogParams = this.dialog.getWindow().getAttributes();
        // Dialog width is the screen width divided by 1.2; for example, a 1080 px wide screen
        // gives 900 px.
        this.dialogParams.width = (int) (this.displayMetrics.widthPixels / 1.2D);
        this.dialog.getWindow().setAttributes(this.dialogParams);
    }

    /**
     * Reads the key range from the type preferences and falls back to the value that
     * uploadQuestion maps to level 3.
     */
    public String getRange() {
        SharedPreferences settings = this.getActivity().getApplicationContext()
                .getSharedPreferences("type", Context.MODE_APPEND);
        return settings.getString("range", "\u521d\u4e2d");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 with RESULT_OK works on tiantian/temp.jpg on external storage; code 112 needs a
        // path extra naming the picked image.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // This callback runs on the UI thread, so the rotation completes here before the file
            // is read.
            this.rotatePhoto(new File(Environment.getExternalStorageDirectory(), "tiantian/temp.jpg").toString());
            Bitmap loaderImg = SDCard.getImgRealSizeFromSD("temp.jpg");
            // compressBmpToFile is given the same name, temp.jpg, and runs before the stream below
            // is opened on that file.
            SDCard.compressBmpToFile(loaderImg, "temp.jpg");
            try {
                this.imageStream = new FileInputStream(Environment.getExternalStorageDirectory() + "/tiantian/temp.jpg");
                this.requestType = 3;
                this.uploadQuestion(requestType);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                // The decoded bitmap is recycled whether or not the stream opened; the upload
                // reads from the file, not from this bitmap.
                if (loaderImg != null && !loaderImg.isRecycled()) {
                    loaderImg.recycle();
                }
            }
        } else if (requestCode == 112
                && data != null
                && data.getStringExtra("path") != null) {
            // Album picks skip rotation, decode the picked path, and then follow the same
            // compress-and-upload steps as the camera branch.
            Bitmap loaderImg = SDCard.getImgRealSizeFromSDAlbum(data.getStringExtra("path"));
            SDCard.compressBmpToFile(loaderImg, "temp.jpg");
            try {
                this.imageStream = new FileInputStream(Environment.getExternalStorageDirectory() + "/tiantian/temp.jpg");
                this.requestType = 3;
                this.uploadQuestion(requestType);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (loaderImg != null && !loaderImg.isRecycled()) {
                    loaderImg.recycle();
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        InputMethodManager imm = null;

        switch (v.getId()) {
            // Checkbox click listeners fire after the box has already toggled itself. Unchecking
            // export also checks the open box.
            case R.id.interaction_add_question_export_answer:
                if (this.exportAnswerBox.isChecked()) {
                    this.exportAnswerBox.setChecked(true);
                } else {
                    this.exportAnswerBox.setChecked(false);
                    if (!this.isOpenBox.isChecked()) {
                        this.isOpenBox.setChecked(true);
                    }
                }
                break;
            // The open box can only change while export is checked; otherwise it is forced back to
            // checked and a toast is shown.
            case R.id.interaction_add_question_is_open:
                if (this.exportAnswerBox.isChecked()) {
                    if (this.isOpenBox.isChecked()) {
                        this.isOpenBox.setChecked(true);
                    } else {
                        this.isOpenBox.setChecked(false);
                    }
                } else {
                    Toast.makeText(this.getActivity().getApplicationContext(), "向专家提问才可以设置问题是否公开", Toast.LENGTH_SHORT).show();
                    this.isOpenBox.setChecked(true);
                }
                break;
            case R.id.interaction_add_question_camera:
                // While cameraEnabled is false, further camera clicks do nothing. A logged-out
                // user gets the login dialog instead.
                if (this.cameraEnabled) {
                    if (this.userPrefs.getInt("user_id", 0) != 0) {
                        this.cameraEnabled = false;
                        this.requestType = 3;
                        LinearLayout view = (LinearLayout) this.getActivity().getLayoutInflater().inflate(R.layout.change_photo, null);
                        ((TextView) view.findViewById(R.id.mediaStore)).setOnClickListener(new ImageListClickListener(this));
                        ((TextView) view.findViewById(R.id.camera)).setOnClickListener(new CameraClickListener(this));
                        this.dialog = new Dialog(this.getActivity());
                        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        this.dialog.setContentView(view);
                        this.dialog.setCancelable(true);
                        this.dialog.show();
                        this.dialog.setOnCancelListener(new ImageCancelListener(this));
                        this.dialogParams = this.dialog.getWindow().getAttributes();
                        this.dialogParams.width = (int) (this.displayMetrics.widthPixels / 1.2D);
                        this.dialog.getWindow().setAttributes(this.dialogParams);
                    } else {
                        this.showLoginDialog();
                    }
                }
                break;
            case R.id.interaction_add_question_voice:
                // The dialog is shown before recording starts, and voiceEnabled stays false until
                // RecordCancelListener resets it.
                if (this.voiceEnabled) {
                    if (this.userPrefs.getInt("user_id", 0) != 0) {
                        this.voiceEnabled = false;
                        this.requestType = 2;
                        this.showRecordDialog(this.requestType);
                        this.startRecording();
                    } else {
                        this.showLoginDialog();
                    }
                }
                break;
            case R.id.interaction_add_question_content:
                // every other click on the content field toggles the soft keyboard
                if (this.userPrefs.getInt("user_id", 0) != 0) {
                    // Example: the first click (count 0) shows the keyboard, and the second click
                    // (count 1) hides it.
                    if (this.contentClickCount % 2 != 0) {
                        this.mInputMethodManager.hideSoftInputFromWindow(this.getActivity().getCurrentFocus().getWindowToken(), 0);
                    } else {
                        this.mInputMethodManager.showSoftInput(this.getActivity().getCurrentFocus(), 0);
                    }
                } else {
                    this.showLoginDialog();
                    // Logged-out users get the login dialog with the keyboard hidden, and the
                    // count still advances.
                    this.mInputMethodManager.hideSoftInputFromWindow(this.getActivity().getCurrentFocus().getWindowToken(), 0);
                }
                ++this.contentClickCount;
                break;
            case R.id.interaction_add_question_submit:
                if (this.userPrefs.getInt("user_id", 0) != 0) {
                    this.content = this.contentText.getText().toString();
                    // Only non-empty text is sent; it goes out as the content with request type 1.
                    if (this.content.length() != 0 && this.content != null && !this.content.equals("")) {
                        this.requestType = 1;
                        imm = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(this.getActivity().getCurrentFocus().getWindowToken(), 0);
                        this.uploadQuestion(this.requestType);
                    } else {
                        Toast.makeText(this.getActivity(), "内容不能为空", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    this.showLoginDialog();
                }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // defaultType takes the question list path before any view exists.
        this.defaultType = Constants.questionListPath;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.interaction_add_question, container, false);
        this.exportAnswerBox = (CheckBox) root.findViewById(R.id.interaction_add_question_export_answer);
        this.exportAnswerBox.setOnClickListener(this);
        this.isOpenBox = (CheckBox) root.findViewById(R.id.interaction_add_question_is_open);
        this.isOpenBox.setOnClickListener(this);
        this.cameraButton = (ImageView) root.findViewById(R.id.interaction_add_question_camera);
        this.cameraButton.setOnClickListener(this);
        this.voiceButton = (ImageView) root.findViewById(R.id.interaction_add_question_voice);
        this.voiceButton.setOnClickListener(this);
        this.contentText = (EditText) root.findViewById(R.id.interaction_add_question_content);
        this.contentText.setOnClickListener(this);
        this.submitButton = (Button) root.findViewById(R.id.interaction_add_question_submit);
        this.submitButton.setOnClickListener(this);
        // The metrics must be filled here, before any dialog is sized from them.
        this.displayMetrics = new DisplayMetrics();
        this.mInputMethodManager = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
        this.audioPlayer = new AudioPlayer();
        // A stored user id of 0 means not logged in, and it decides below whether the content
        // field takes typed input.
        this.userPrefs = this.getActivity().getSharedPreferences("user", Context.MODE_APPEND);
        if (this.userPrefs.getInt("user_id", 0) == 0) {
            // TYPE_NULL keeps the keyboard from editing the field. This choice is made once each
            // time the view is created.
            this.contentText.setInputType(InputType.TYPE_NULL);
        } else {
            this.contentText.setEnabled(true);
        }

        this.contentText.addTextChangedListener(new ContentTextWatcher(this));
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.dialog = null;
        // Cancelling the timer stops further animation ticks. Once the handler is dropped,
        // getHandler returns null.
        if (this.animationTimer != null) {
            this.animationTimer.cancel();
        }
        this.animationTimer = null;
        this.bitmap = null;
        this.byteStream = null;
        this.imageStream = null;
        this.askHandler = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page tracking is paired: onResume starts and onPause ends the same page name.
        MobclickAgent.onPageEnd("Fragment_CommonUI_Interaction_GonnaAsk");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("Fragment_CommonUI_Interaction_GonnaAsk");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Resetting the count makes the next content click show the keyboard again.
        this.contentClickCount = 0;
    }

}

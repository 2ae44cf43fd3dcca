/*
 * Downloads an APK named by the launching intent and then offers it to the system installer. The
 * intent's "downdirect" flag decides whether the progress dialog opens right away or a confirm
 * dialog asks first. The download runs on its own thread from InstallDownloadTask, and the handler
 * and installApk act on the static apkPath and on the progress dialog.
 */
package com.valneria.tiantian.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.umeng.analytics.MobclickAgent;
import com.valneria.tiantian.edu.R;

import java.io.File;

public class InstallActivity extends ScreenLightActivity {

	private String message;
	String appName;
	String sourcePath;
	/**
	 * Static, and rebuilt in each onCreate from the intent's "name", so it always points at the
	 * file of the latest launch.
	 */
	static String apkPath = null;
	private Dialog confirmDialog, progressDialog;
	ProgressBar progressBar;
	int progress;
	boolean cancelled = false;
	private WebView webView;
	private final String tag = "InstallActivity";
	private Thread downloadThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.right_item_top_ten_install);
		webView = (WebView) this.findViewById(R.id.webView1);
		this.sourcePath = this.getIntent().getStringExtra("path");
		this.appName = this.getIntent().getStringExtra("name");
		// getName keeps only the last path segment of the name, so "a/b" saves as b.APK. A missing
		// name becomes "null".
		apkPath = Environment.getExternalStorageDirectory() + "/tiantian/apk/"
				+ new File(String.valueOf(appName)).getName() + ".APK";
		this.message = "确定要下载" + appName + "吗";
		if (this.getIntent().getBooleanExtra("downdirect", false)) {
			showDownloadDialog();
		} else {
			showPrompt();
		}
	}

	private void showConfirmDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage(this.message);
		builder.setPositiveButton("下载", new InstallDownloadListener(this));
		builder.setNegativeButton("以后再说", new InstallExitListener(this));
		this.confirmDialog = builder.create();
		this.confirmDialog.show();
	}

	final void showDownloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("正在下载");
		// 给下载对话框增加进度条
		final LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.download_progress, null);
		this.progressBar = (ProgressBar) v.findViewById(R.id.progress);
		builder.setView(v);
		builder.setNegativeButton("取消", new InstallCancelListener(this));
		this.progressDialog = builder.create();
		this.progressDialog.show();
		// 下载文件
		startDownload();
	}

	/**
	 * Built once per activity; each startDownload wraps it in a new Thread.
	 */
	private Runnable downloadTask = new InstallDownloadTask(this);

	private void startDownload() {
		this.downloadThread = new Thread(this.downloadTask);
		this.downloadThread.start();
	}

	Handler handler = new InstallHandler(this);

	final void installApk() {
		File apkFile = new File(apkPath);
		// When the file is absent, nothing happens and the progress dialog stays open.
		if (apkFile.exists()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse("file://" + apkFile.toString()),
					"application/vnd.android.package-archive");
			// NEW_TASK starts the installer in its own task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			this.progressDialog.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(tag);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tag); 
		MobclickAgent.onPause(this);
	}

	public void showPrompt() {
		showConfirmDialog();
	}
}

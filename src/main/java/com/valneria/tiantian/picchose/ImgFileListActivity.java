/*
 * Lists the device's image folders, one row per folder, and passes a picked image back to whoever
 * opened this screen. onCreate asks Util for the folders and turns each into a row map of name,
 * image count and first image path for ImgFileListAdapter. A row click reaches openFolder, which
 * sends that folder's FileTraversal to ImgsActivity. When that screen returns result code 11, the
 * same result intent is handed on to this screen's caller and this screen closes.
 */
package com.valneria.tiantian.picchose;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.valneria.tiantian.activity.ScreenLightActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 相册文件夹列表：点一个文件夹进入 ImgsActivity 选图，选中的图片路径（结果码 11，"path"）转交给调用者
 */
public class ImgFileListActivity extends ScreenLightActivity {
	ListView listView;
	Util util;
	/**
	 * Kept as a field so that openFolder can index it with a row position; the rows are built from
	 * this list in the same order and there is no header row, so position n is locallist.get(n).
	 */
	List<FileTraversal> locallist;	/**本机图片文件夹*/
	ImgFileListAdapter listAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listView = new ListView(this);
		setContentView(listView);
		util = new Util(this);
		locallist = util.LocalImgFileList();
		List<HashMap<String, String>> listdata = new ArrayList<HashMap<String, String>>();
		for (FileTraversal ft : locallist) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("filename", ft.filename);
			map.put("filecount", ft.filecontent.size() + "张");
			// Never empty here: Util.addImage creates a folder entry only while adding a path to
			// it, so every FileTraversal holds at least one path.
			map.put("imgpath", ft.filecontent.get(0));
			listdata.add(map);
		}
		listAdapter = new ImgFileListAdapter(this, listdata);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(new FolderClickListener(this));
	}

	/**打开第 position 个文件夹*/
	void openFolder(int position) {
		Intent intent = new Intent(this, ImgsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("data", locallist.get(position));
		intent.putExtras(bundle);
		// Request code 0 is not checked in onActivityResult; only the result code decides what
		// happens.
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// ImgsActivity 发送了图片：把路径交回给打开相册的页面
		if (resultCode == 11) {
			// The intent from ImgsActivity is forwarded unchanged, so the caller reads the same
			// "path" extra.
			setResult(11, data);
			finish();
		}
	}
}

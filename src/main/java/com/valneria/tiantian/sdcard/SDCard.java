/*
 * Static helpers that store and read files under the external storage root: images and a menu
 * config under /tiantian, news text under /tiantian/news and avatars under /photo. Every path goes
 * through dir(), which creates the folder on demand, so callers never create folders themselves.
 * Errors are printed rather than thrown; readers return null or "" instead.
 */
package com.valneria.tiantian.sdcard;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.valneria.tiantian.search.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * SD卡读写工具<br>
 * 图片与配置存放在 SD/tiantian，新闻正文在 SD/tiantian/news，头像在 SD/photo
 */
public class SDCard {

	private static File dir(String path) {
		// The path is joined as a plain string, so it must start with "/" to land inside the
		// storage root.
		File dir = new File(Environment.getExternalStorageDirectory() + path);
		if (!dir.exists()) {
			// The mkdirs result is not checked; if the folder cannot be made, the later
			// FileOutputStream throws an IOException, which the callers catch and print.
			dir.mkdirs();
		}
		return dir;
	}

	// 保存位图，bitmap为null时不保存
	private static void storeBitmap(Bitmap bitmap, File file, int quality) {
		if (bitmap == null) {
			return;
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			// Always JPEG, whatever extension the name has.
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 以url最后一段作为本地文件名 */
	public static String getImgName(String url) {
		if (url == null) {
			return "";
		}
		// Keeps the text after the last slash: "a/b/c.jpg" gives "c.jpg"; with no slash
		// lastIndexOf gives -1, so the whole string is kept.
		return url.substring(url.lastIndexOf("/") + 1);
	}

	/** 以文字命名的图片，文件名即文字本身 */
	public static String getTextImgName(String text) {
		return text;
	}

	/** 保存图片到 SD/tiantian */
	public static void storeImgSD(Bitmap bitmap, String name) {
		storeBitmap(bitmap, new File(dir("/tiantian"), name), 100);
	}

	/** 保存头像到 SD/photo */
	public static void storeImgSDToPic(Bitmap bitmap, String name) {
		storeBitmap(bitmap, new File(dir("/photo"), name), 100);
	}

	/** 压缩图片(不超过100K)后保存到 SD/tiantian */
	public static void compressBmpToFile(Bitmap bitmap, String name) {
		if (bitmap == null) {
			return;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Quality drops in steps of 10 from 100 down to 10 at most. Integer division means 100 KB
		// plus up to 1023 bytes still counts as 100 and passes. If even quality 10 stays larger,
		// that last result is written anyway.
		while (baos.size() / 1024 > 100 && quality > 10) {
			baos.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		try {
			FileOutputStream out = new FileOutputStream(new File(dir("/tiantian"), name));
			baos.writeTo(out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 读取 SD/tiantian 下的图片，没有时返回null */
	public static Bitmap getImgFromSD(String name) {
		// A missing or undecodable file gives null from BitmapFactory.decodeFile.
		return BitmapFactory.decodeFile(new File(dir("/tiantian"), name).getAbsolutePath());
	}

	/** 按原尺寸读取 SD/tiantian 下的图片 */
	public static Bitmap getImgRealSizeFromSD(String name) {
		return getImgFromSD(name);
	}

	/** 按原尺寸读取相册中的图片(绝对路径) */
	public static Bitmap getImgRealSizeFromSDAlbum(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/** 读取 SD/photo 下的头像 */
	public static Bitmap getPhotoFromSD(String name) {
		return BitmapFactory.decodeFile(new File(dir("/photo"), name).getAbsolutePath());
	}

	/** 保存新闻正文到 SD/tiantian/news */
	public static void storeInSD(String text, String name) {
		try {
			// getName drops any directory part, so "a/b/12.html" is stored as news/12.html;
			// getFromSD strips the name the same way, so both sides find the same file.
			FileOutputStream out = new FileOutputStream(new File(dir("/tiantian/news"), new File(name).getName()));
			// Written as UTF-8, the same charset getFromSD decodes with.
			out.write(text.getBytes("utf-8"));
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 读取新闻正文，没有时返回"" */
	public static String getFromSD(String name) {
		File file = new File(dir("/tiantian/news"), new File(name).getName());
		if (!file.exists()) {
			return "";
		}
		try {
			FileInputStream in = new FileInputStream(file);
			byte[] text = StreamUtils.readAllBytes(in);
			in.close();
			return new String(text, "utf-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	/** 读取下载的菜单配置，文件不存在或为空时返回null */
	public static InputStream getXMLFromSDCard() {
		File file = new File(dir("/tiantian/xml"), "jiajiao_facade_config.xml");
		// An empty file counts as missing, so callers get null in both cases.
		if (!file.exists() || file.length() == 0) {
			return null;
		}
		try {
			// The caller owns the returned stream and must close it.
			return new FileInputStream(file);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}

/*
 * Keeps two strings, the app channel and cached home data, as text files in the "file" directory
 * given by StoragePaths, with a static in-memory copy of each. Setters update the memory copy
 * first and then overwrite the file. Getters return the memory copy when it is non-empty.
 * Otherwise they create the file if it is missing and read it. Getters never fill the memory copy,
 * and I/O errors are printed and swallowed, so a failed read returns "".
 */
package com.mivaro.tv.ebuy.util;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.tv.ebuy.util.storage.StoragePaths;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;

public class ChannelUtil {
	/**
	 * Stays null until setAppChannel runs in this process, so earlier reads go to the file.
	 */
	private static String appChannel;
	private static String homeCacheData;
	private static final String FILE_NAME = "appChannel.txt";
	private static final String FILE_HOME_CACHE = "homeCache.txt";
	private static final String FILE_DIR = "file";

	public static void setAppChannel(Context context, String channel) {
		// Set before the write, so the value is returned from memory even if the file write fails.
		appChannel = channel;
		File file = new File(StoragePaths.getDirectory(context, FILE_DIR),
				FILE_NAME);
		try {
			createFile(file);
			writeTxtFile(channel, file);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getAppChannel(Context context) {
		String content = "";
		// A stored empty string also counts as unset and triggers a file read.
		if (TextUtils.isEmpty(appChannel)) {
			try {
				File file = new File(StoragePaths.getDirectory(context,
						FILE_DIR), FILE_NAME);
				// Creating the missing file first makes a first run read "" instead of failing to
				// open it.
				createFile(file);
				content = readTxtFile(file);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			content = appChannel;
		}
		return content;

	}

	public static void setHomeCacheData(Context context, String homeData) {
		homeCacheData = homeData;
		File file = new File(StoragePaths.getDirectory(context, FILE_DIR),
				FILE_HOME_CACHE);
		try {
			createFile(file);
			writeTxtFile(homeData, file);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getHomeCacheData(Context context) {
		String content = "";
		if (TextUtils.isEmpty(homeCacheData)) {
			try {
				File file = new File(StoragePaths.getDirectory(context,
						FILE_DIR), FILE_HOME_CACHE);
				createFile(file);
				content = readTxtFile(file);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			content = homeCacheData;
		}
		return content;

	}

	/**
	 * Returns true only when the file was newly created. An existing file or a creation error
	 * gives false, and the error is not rethrown.
	 */
	private static boolean createFile(File fileName) throws Exception {
		boolean flag = false;
		try {
			if (!fileName.exists()) {
				flag = fileName.createNewFile();
				LogUtil.i("文件不存在，创建文件成功：");
			} else {
				LogUtil.i("文件存在：");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	private static String readTxtFile(File fileName) throws Exception {
		String content = "";
		FileInputStream fis = null;
		BufferedReader br = null;
		try {
			fis = new FileInputStream(fileName);
			// Decoded as GB2312, and the lines are joined with no separators, so line breaks are
			// lost.
			br = new BufferedReader(new InputStreamReader(fis, "GB2312"));
			// 分行读取
			String line = "";
			while ((line = br.readLine()) != null) {
				content += line;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				br.close();
			}
			if (fis != null) {
				fis.close();
			}
		}
		LogUtil.i("读取出来的文件内容是：" + content);
		return content;

	}

	private static boolean writeTxtFile(String content, File fileName)
			throws Exception {
		RandomAccessFile mm = null;
		boolean flag = false;
		FileOutputStream o = null;
		try {
			o = new FileOutputStream(fileName);
			// The stream truncates the file, so each write replaces the old content. A null
			// content throws inside the try, so the method returns false.
			o.write(content.getBytes("GBK"));
			o.close();
			flag = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mm != null) {
				mm.close();
			}
		}
		return flag;
	}
}

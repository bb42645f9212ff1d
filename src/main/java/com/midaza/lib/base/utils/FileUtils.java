/*
 * Writes a string to a file at the root of external storage and returns the file's absolute path.
 * It returns null when storage is not mounted or the write fails.
 */
package com.midaza.lib.base.utils;

import android.content.Context;
import android.os.Environment;

import com.midaza.lib.base.ComLibBase;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileUtils {
	static Context context = ComLibBase.getAppContext();

	public static String write2File(String fileName, String content) {
		String absolutePath = null;
		// 判断外部存储是否可用
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			RandomAccessFile raf = null;
			try {
				// 获取外部存储的路径和操作文件
				File sdFile = new File(Environment.getExternalStorageDirectory(), fileName);
				// 以rw形式来操作，没有则自动创建
				raf = new RandomAccessFile(sdFile, "rw");
				// Truncates an existing file first, so bytes left from longer earlier content do
				// not remain after the new data.
				raf.setLength(0);
				// 写入操作
				raf.write(content.getBytes());
				absolutePath = sdFile.getAbsolutePath();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (raf != null) {
					try {
						raf.close();
					} catch (IOException e) {
					}
				}
			}
		}
		return absolutePath;
	}

}

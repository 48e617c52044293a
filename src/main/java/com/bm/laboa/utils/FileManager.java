/*
 * Saves, reads and deletes files in one directory under the external storage root, named when the
 * object is built. Every path is the storage root, then the directory name, then the file name,
 * joined by the platform separator. SaveFile writes a bitmap as PNG or JPEG according to the
 * extension; convertBitmap and getBitMap decode images at reduced size; the two delete methods
 * clear the directory to different depths.
 */
package com.bm.laboa.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;

@SuppressWarnings("unused")
public class FileManager implements Serializable {
	private String mDirName = null;
	private final String SDCARDPATH = Environment.getExternalStorageDirectory()
			.getPath();

	public FileManager(String DirName) {
		this.mDirName = DirName;
	}

	public String getSDCardPath() {
		return SDCARDPATH;
	}

	public String getDirPath() {
		return SDCARDPATH + File.separator + mDirName;
	}

	/**
	 * 保存图片
	 * 
	 * @param filename
	 * @param bitmap
	 * @return
	 */
	public String SaveFile(String filename, Bitmap bitmap) {
		if (!isExistDir(mDirName)) {
			createDir(mDirName);
		}
		FileOutputStream fOut = null;
		try {
			File file = new File(SDCARDPATH + File.separator + mDirName
					+ File.separator + filename);
			// An existing file is deleted and the stream below creates it again, so old content is
			// replaced; a missing file is created empty first.
			if (!file.exists()) {
				file.createNewFile();
			} else {
				file.delete();
			}
			try {
				fOut = new FileOutputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			String type = getFileExtenName(filename);
			if ("png".equalsIgnoreCase(type)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			} else if ("jpg".equalsIgnoreCase(type)) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			} else {
				// Any other extension, such as "jpeg", returns null after the stream has already
				// opened the file, which leaves it empty.
				return null;
			}
			fOut.flush();
			return file.getPath();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fOut != null) {
				try {
					fOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * 根据file类获取bitmap
	 * */
	public Bitmap convertBitmap(File f) throws IOException {
		// 先只读取图片尺寸
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		FileInputStream fis = new FileInputStream(f.getAbsolutePath());
		BitmapFactory.decodeStream(fis, null, o);
		fis.close();

		// 每次减半，直到宽或高小于70的两倍
		int scale = 1;
		int width_tmp = o.outWidth, height_tmp = o.outHeight;
		// Halves both sides while each half stays at least 70: for 1000x600 the sides go to
		// 500x300, 250x150 and 125x75, then 62 stops the loop, giving scale 8. An image whose size
		// could not be read has zero sides and keeps scale 1.
		while (true) {
			if (width_tmp / 2 < 70 || height_tmp / 2 < 70)
				break;
			width_tmp /= 2;
			height_tmp /= 2;
			scale *= 2;
		}
		// 使用Options设置好的样本尺寸来读取图片
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inSampleSize = scale;
		FileInputStream fis_1 = new FileInputStream(f.getAbsolutePath());
		Bitmap bitmap = BitmapFactory.decodeStream(fis_1, null, op);
		fis_1.close();
		return bitmap;
	}

	/**
	 * 删除文件夹内的所有文件
	 */
	public void deleteAllFile() {
		File file = new File(SDCARDPATH + File.separator + mDirName);
		if (file.exists()) {
			// Only direct entries are removed; a subdirectory that still holds files stays, since
			// File.delete does not remove a non-empty directory.
			for (File f : file.listFiles()) {
				if (f.exists())
					f.delete();
			}
		}
	}

	/**
	 * 删除文件夹内的所有文件
	 */
	public void deleteAllFile2() {
		File file = new File(SDCARDPATH + File.separator + mDirName);
		if (file.exists()) {
			// Deletes files up to three levels down; directories at the first two levels are
			// emptied but kept, and entries at the third level are deleted whatever they are.
			for (File f2 : file.listFiles()) {
				if (f2.exists()) {
					if (f2.isDirectory()) {
						for (File f3 : f2.listFiles()) {
							if (f3.exists()) {
								if (f3.isDirectory()) {
									for (File f4 : f3.listFiles()) {
										if (f4.exists())
											f4.delete();
									}
								} else {
									f3.delete();
								}
							}
						}
					} else {
						f2.delete();
						Log.v("file", "" + f2.getName());
					}
				}
			}
		}
	}

	/**
	 * 根据文件路径获得切割出参数对文件名
	 * 
	 * @param filepath
	 * @return
	 */
	public String getFileName(String filepath) {
		// Keeps the text after the last slash, so "a/b/c.jpg" gives "c.jpg"; with no slash the
		// whole path comes back.
		String[] names = filepath.split("/");
		return names[names.length - 1];
	}

	/**
	 * 根据文件名获取文件名后缀
	 * 
	 * @param filename
	 * @return
	 */
	public String getFileExtenName(String filename) {
		// With no dot, lastIndexOf gives -1 and the whole name is returned; "photo.JPG" gives
		// "JPG", which SaveFile still accepts because it ignores case.
		return filename.substring(filename.lastIndexOf(".") + 1);
	}

	public boolean isFileExist(String filename) {
		File file = new File(SDCARDPATH + File.separator + mDirName
				+ File.separator + filename);
		return file.exists();
	}

	public File getFileClass(String filename) {
		File file = new File(SDCARDPATH + File.separator + mDirName
				+ File.separator + filename);
		if (file.exists())
			return file;
		else
			return null;
	}

	public boolean isExistDir(String dirname) {
		boolean isExist = false;
		if (isSdcardMounted()) {
			File file = new File(SDCARDPATH + File.separator + dirname);
			if (file != null && file.exists()) {
				isExist = true;
			}
		}
		return isExist;
	}

	public boolean createDir(String dirname) {
		boolean isSuccess = false;
		if (isSdcardMounted()) {
			File file = new File(SDCARDPATH + File.separator + dirname);
			if (file != null) {
				if (!file.exists()) {
					file.mkdirs();
				}
				isSuccess = true;
			}
		}
		return isSuccess;
	}

	public boolean isSdcardMounted() {
		String state = Environment.getExternalStorageState();
		return state.equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 获取bitmap
	 * 
	 * @param filePath
	 * @return
	 */
	public Bitmap getBitMap(String filePath) {

		// Sample size 2 halves each side, so an 800x600 file decodes to a 400x300 bitmap.
		return BitmapFactory.decodeFile(filePath, getBitmapOption(2));
	}

	/**
	 * 设置图片解析度
	 * 
	 * @param inSampleSize
	 * @return
	 */
	private BitmapFactory.Options getBitmapOption(int inSampleSize) {
		// Requests a garbage collection before each decode; inPurgeable lets the system free the
		// pixel memory and decode again when needed.
		System.gc();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inSampleSize = inSampleSize;
		return options;
	}
}

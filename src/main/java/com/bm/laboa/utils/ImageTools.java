/*
 * Writes a bitmap as a JPEG at quality 100 to path + photoName after creating the directory. path
 * must end with a separator because the two are joined directly, and write failures are only
 * printed.
 */
package com.bm.laboa.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageTools {

	public static void savePhotoToSDCard(Bitmap photoBitmap, String path, String photoName) {
		new File(path).mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path + photoName);
			photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
			}
		}
	}
}

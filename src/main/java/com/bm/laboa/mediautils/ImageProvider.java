package com.bm.laboa.mediautils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

public class ImageProvider implements AbstructProvider {
	private Context context;

	public ImageProvider(Context context) {
		this.context = context;
	}

	@Override
	public List<?> getList() {
		List<Video> list = new ArrayList<Video>();
		String[] columns = { MediaStore.Images.Media.TITLE, MediaStore.Images.Media.DISPLAY_NAME,
				MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.DATE_ADDED };
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Indices 0 to 4 follow the order of the columns array, so reordering that array
				// changes what each index reads.
				String path = "file:///" + cursor.getString(3);
				Video mVideo = new Video(cursor.getString(0), cursor.getString(1),
						cursor.getString(2), path, "1", 0, 0, "", cursor.getLong(4) + "");
				mVideo.setSmallpath(path);
				list.add(mVideo);
			}
			cursor.close();
		}
		return list;
	}
}

/*
 * Robolectric tests of writing a log. The helpers open the compose screen from home, add a text
 * item through its dialog, act as the camera by writing a file where the capture intent asks and
 * returning RESULT_OK, and insert media-store rows for the album screen to list. The first test
 * builds a log from a title and five items, edits one and removes one, publishes it, then checks
 * the detail page and reads the uploaded video back from the backend. The second test expects
 * refusals for an empty title or list, and a deleted log when an item's file is gone at upload.
 */
package com.bm.laboa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.laboa.activity.home.CameraPreviewActivity;
import com.bm.laboa.activity.home.ComposeLogActivity;
import com.bm.laboa.activity.home.LogActivity;
import com.bm.laboa.activity.home.LogDetailActivity;
import com.bm.laboa.activity.home.Photo_albumActivity;
import com.bm.laboa.activity.home.PreviewActivity;
import com.bm.laboa.activity.home.VideoPreviewActivity;
import com.bm.laboa.fragment.home.Publish_YesFragment;
import com.bm.laboa.mediautils.Video;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.file.Files;

public class ComposeLogTest extends AppTestCase {

	static LogActivity openLogs(MainActivity main) {
		main.findViewById(R.id.rl_item_layout).performClick();
		return follow(main, LogActivity.class);
	}

	/** Home log entry, then LogActivity's write button. */
	static ComposeLogActivity openCompose(MainActivity main) {
		LogActivity logs = openLogs(main);
		logs.findViewById(R.id.iv_right).performClick();
		return follow(logs, ComposeLogActivity.class);
	}

	static void addText(ComposeLogActivity c, String text) {
		c.findViewById(R.id.btn_text).performClick();
		// The latest dialog is the one btn_text just opened.
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.ed_content)).setText(text);
		d.findViewById(R.id.tv_yes).performClick();
	}

	static void write(File f, boolean image) throws Exception {
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		// Images are a real 400x300 JPEG so they decode as bitmaps; other files hold the fixed
		// text that the first test reads back after upload.
		if (image)
			Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		else
			out.write("video-bytes".getBytes("UTF-8"));
		out.close();
	}

	/** Registers a media store row as the camera app would and writes its file where the store puts it. */
	static Uri media(Uri table, String name, boolean image) throws Exception {
		ContentValues v = new ContentValues();
		v.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
		ContentResolver r = RuntimeEnvironment.getApplication().getContentResolver();
		Uri row = r.insert(table, v);
		// The store fills in the DATA path of the inserted row, and the file is written at that
		// path.
		Cursor c = r.query(row, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
		c.moveToFirst();
		write(new File(c.getString(0)), image);
		c.close();
		return row;
	}

	/** Plays the camera: writes the photo where the app asked for it, then confirms the preview. */
	static void shoot(ComposeLogActivity c) throws Exception {
		c.findViewById(R.id.btn_camera).performClick();
		// getNextStartedActivity removes the camera intent from the queue, so follow below finds
		// the preview activity started next.
		Intent cam = shadowOf(c).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.getAction());
		write(new File(((Uri) cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), true);
		// No data intent: the photo is expected at the EXTRA_OUTPUT path written above.
		shadowOf(c).receiveResult(cam, Activity.RESULT_OK, null);
		CameraPreviewActivity p = follow(c, CameraPreviewActivity.class);
		p.findViewById(R.id.tv_ok).performClick();
		answer(c, p);
	}

	/** Opens the album and picks the entry with this title shown as an image ("1") or a video ("2"). */
	static Photo_albumActivity album(ComposeLogActivity c, String title, String type) {
		c.findViewById(R.id.btn_ablum).performClick();
		Photo_albumActivity album = follow(c, Photo_albumActivity.class);
		GridView gv = album.findViewById(R.id.gv_gridview);
		for (int i = 0; i < gv.getCount(); i++) {
			Video v = (Video) gv.getAdapter().getItem(i);
			// Matches title and type together; the tests pass the display name without its
			// extension, e.g. "a" for a.jpg.
			if (v.getTitle().equals(title) && v.getType().equals(type))
				gv.performItemClick(null, i, i);
		}
		return album;
	}

	@Test
	public void publishesItemsAndUploadsTheirFiles() throws Exception {
		MainActivity main = signIn("lina", "lina2016");
		ComposeLogActivity c = openCompose(main);
		type(c, R.id.ed_text, "测序周报");
		addText(c, "完成建库");
		shoot(c);
		media(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "v.mp4", false);
		media(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "a.jpg", true);
		Photo_albumActivity album = album(c, "a", "1");
		PreviewActivity pv = follow(album, PreviewActivity.class);
		pv.findViewById(R.id.ll_btn).performClick();
		pv.findViewById(R.id.tv_ok).performClick();
		answer(album, pv);
		answer(c, album);
		album = album(c, "v", "2");
		VideoPreviewActivity vp = follow(album, VideoPreviewActivity.class);
		vp.findViewById(R.id.tv_ok).performClick();
		answer(album, vp);
		answer(c, album);
		// Unlike the photo, the video capture result carries the new media row's Uri as its data.
		c.findViewById(R.id.btn_video).performClick();
		Intent cap = shadowOf(c).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, cap.getAction());
		Uri shot = media(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "c.mp4", false);
		shadowOf(c).receiveResult(cap, Activity.RESULT_OK, new Intent().setData(shot));
		ListView lv = c.findViewById(R.id.lv_listview);
		// Five items were added (text, camera photo, album image, album video, captured video) and
		// position 1 holds the text item, so the six rows include one more row ahead of them.
		assertEquals(6, lv.getCount());

		lv.performItemClick(null, 1, 1);
		// tv_bt4 in the item dialog opens the edit dialog, prefilled with the item's text.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_bt4).performClick();
		Dialog edit = ShadowDialog.getLatestDialog();
		EditText ed = edit.findViewById(R.id.ed_content);
		assertEquals("完成建库", ed.getText().toString());
		ed.setText("完成建库和测序");
		edit.findViewById(R.id.tv_yes).performClick();
		// The long-click listener is called directly for position 5, the captured video;
		// confirming with ll_layout removes it, leaving 5 rows.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 5, 5);
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_layout).performClick();
		assertEquals(5, lv.getCount());

		c.findViewById(R.id.rl_right_btn1).performClick();
		waitUntil(c::isFinishing);
		// Publishing is expected to finish the screen with result code 100 after the success
		// toast.
		assertEquals(100, shadowOf(c).getResultCode());
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());

		LogActivity logs = openLogs(main);
		ListView rows = MyLogsTest.page(logs, Publish_YesFragment.class);
		waitUntil(() -> rows(rows) == 1);
		// Position 1 is the first data row, after the list's header at 0.
		rows.performItemClick(null, 1, 0);
		LogDetailActivity d = follow(logs, LogDetailActivity.class);
		LinearLayout blocks = d.findViewById(R.id.ll_text_image_layout);
		// Title, edited text, camera photo, album image and album video; the captured video was
		// removed, so child 4 is the album video "v".
		waitUntil(() -> blocks.getChildCount() == 5);
		assertEquals("测序周报", text(blocks.getChildAt(0), R.id.tv_title));
		assertEquals("完成建库和测序", ((TextView) blocks.getChildAt(1)).getText().toString());
		blocks.getChildAt(4).performClick();
		String url = shadowOf(d).getNextStartedActivity().getData().toString();
		// The file URL is served under the backend's /files/ path and contains "_v-", from the
		// album video's name.
		assertTrue(url, url.startsWith(backend.url() + "/files/") && url.contains("_v-"));
		BufferedReader in = new BufferedReader(new InputStreamReader(new URL(url).openStream(), "UTF-8"));
		// Reading the served file back proves the upload carried the bytes write put in it.
		assertEquals("video-bytes", in.readLine());
		in.close();
	}

	@Test
	public void refusesEmptyTitleOrListAndDeletesTheLogWhenUploadFails() throws Exception {
		MainActivity main = signIn("lina", "lina2016");
		ComposeLogActivity c = openCompose(main);
		// Counted before the title check, so toasts + 1 below allows the title prompt and nothing
		// else.
		int toasts = ShadowToast.shownToastCount();
		c.findViewById(R.id.rl_right_btn1).performClick();
		assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
		type(c, R.id.ed_text, "周报");
		int dialogs = ShadowDialog.getShownDialogs().size();
		// With a title but no items, this button is expected to open no dialog, show no toast and
		// leave the screen open.
		c.findViewById(R.id.rl_right_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertFalse(c.isFinishing());

		shoot(c);
		// Deletes every file in the laboa folder, including the shot photo, so its upload fails.
		for (File f : new File(Environment.getExternalStorageDirectory(), "laboa").listFiles())
			Files.delete(f.toPath());
		c.findViewById(R.id.rl_right_btn1).performClick();
		// The failed upload is expected to show its failure toast, delete the created log, and
		// keep the screen open.
		waitForToast("日志已删除");
		assertTrue(ShadowToast.showedToast("上传失败"));
		assertFalse(c.isFinishing());

		ListView lv = c.findViewById(R.id.lv_listview);
		lv.performItemClick(null, 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_bt4).performClick();
		Dialog edit = ShadowDialog.getLatestDialog();
		// The photo item's edit box starts empty; giving it text lets the next publish succeed.
		assertEquals("", ((EditText) edit.findViewById(R.id.ed_content)).getText().toString());
		((EditText) edit.findViewById(R.id.ed_content)).setText("照片丢失，改为文字");
		edit.findViewById(R.id.tv_yes).performClick();
		c.findViewById(R.id.rl_right_btn1).performClick();
		waitUntil(c::isFinishing);
		ListView rows = MyLogsTest.page(openLogs(main), Publish_YesFragment.class);
		waitUntil(() -> rows(rows) > 0);
		// Exactly one log is listed, so the log of the failed attempt was not left behind.
		assertEquals(1, rows(rows));
	}
}

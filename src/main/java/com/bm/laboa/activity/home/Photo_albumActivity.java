/*
 * Builds a local gallery that merges image and video entries from the two media providers, sorts
 * them with MyCompartor and shows them in a grid. Tapping an entry opens a preview screen for its
 * type with request code 100. When the preview answers with result 100 or 101, the chosen entry is
 * updated with the returned path and file name. It is then sent back to this screen's caller as
 * result 100 under the key data, and the screen closes.
 */
package com.bm.laboa.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.bm.laboa.R;
import com.bm.laboa.activity.BaseActivity;
import com.bm.laboa.adapter.Photo_albumAdapter;
import com.bm.laboa.mediautils.ImageProvider;
import com.bm.laboa.mediautils.Video;
import com.bm.laboa.mediautils.VideoProvider;
import com.bm.laboa.utils.MyCompartor;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@ContentView(R.layout.photo_albumactivity)
public class Photo_albumActivity extends BaseActivity {
	@ViewInject(R.id.rl_right_btn)
	private RelativeLayout rl_right_btn;
	@ViewInject(R.id.gv_gridview)
	private GridView gv_gridview;

	private List<Video> imagelist;

	@Override
	public void initView(Bundle savedInstanceState) {
		setTitleTop("相机胶卷");
		rl_right_btn.setVisibility(View.GONE);
		ImageProvider mImageProvider = new ImageProvider(this);
		List<Video> imList = (List<Video>) mImageProvider.getList();
		VideoProvider mVideoProvider = new VideoProvider(this);
		List<Video> vlList = (List<Video>) mVideoProvider.getList();

		imagelist = new ArrayList<Video>();
		imagelist.addAll(imList);
		imagelist.addAll(vlList);
		MyCompartor mMyCompartor = new MyCompartor();
		Collections.sort(imagelist, mMyCompartor);
		// With no entries, no adapter or click listener is attached, so the grid stays empty.
		if (imagelist.size() > 0) {
			Photo_albumAdapter mPhoto_albumAdapter = new Photo_albumAdapter(
					this, options, getImageLoader(), imagelist);
			gv_gridview.setAdapter(mPhoto_albumAdapter);
			gv_gridview.setOnItemClickListener(listener);
		}
	}

	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Type 1 opens the image preview and type 2 the video preview; other types do nothing.
			// The position is sent along so the result can find the same entry in imagelist.
			String type = imagelist.get(position).getType();
			if (type.equals("1")) {

				Intent intent = new Intent(Photo_albumActivity.this,
						PreviewActivity.class);
				intent.putExtra("url", imagelist.get(position).getPath());
				intent.putExtra("position", position);
				startActivityForResult(intent, 100);
			} else if (type.equals("2")) {
				Intent intent = new Intent(Photo_albumActivity.this,
						VideoPreviewActivity.class);
				intent.putExtra("url", imagelist.get(position).getPath());
				intent.putExtra("position", position);
				startActivityForResult(intent, 100);
			}
		}
	};
	@OnClick(R.id.iv_left)
	public void OnclickLife(View v) {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both result codes are handled the same way. Any other result, such as a cancelled
		// preview, leaves the screen open.
		if (requestCode == 100 && resultCode == 100) {

			int position = data.getIntExtra("position", 0);
			String url = data.getStringExtra("url");
			setIntent(position, url);
		} else if (requestCode == 100 && resultCode == 101) {
			int position = data.getIntExtra("position", 0);
			String url = data.getStringExtra("url");
			setIntent(position, url);
		}
	}
	private void setIntent(int position,String url){
		// The position comes back from the preview and must still index imagelist as it was when
		// the preview was opened.
		Video mVideo=imagelist.get(position);
		mVideo.setPath(url);
		System.out.println(new File(url).getName()+"--------");
		mVideo.setDisplayName(new File(url).getName());
		// The launching intent is reused as the result, so its original extras travel back along
		// with data.
		Intent intent=getIntent();
		Bundle bundle=new Bundle();
		bundle.putSerializable("data", mVideo);
		intent.putExtras(bundle);
		// Result code 100 is returned whether the preview replied with 100 or 101.
		setResult(100, intent);
		this.finish();
	}
}

/*
 * Fills an album grid with square thumbnails of Video items. The cell side w is computed once in
 * the constructor. getView reuses rows through the Hoder holder kept in each view's tag, shows a
 * play marker for type "2" items, forces the square size and loads the image path through the
 * shared loader.
 */
package com.bm.laboa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bm.laboa.MainApp;
import com.bm.laboa.R;
import com.bm.laboa.mediautils.Video;
import com.bm.laboa.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Photo_albumAdapter extends BaseAdapter {

	Context context;
	DisplayImageOptions options;
	ImageLoader imageLoader;
	List<Video> result;
	/**
	 * Side length in pixels of each square cell, fixed at construction time.
	 */
	private int w;

	public Photo_albumAdapter(Context context, DisplayImageOptions options,
			ImageLoader imageLoader, List<Video> result) {
		super();
		this.context = context;
		this.options = options;
		this.imageLoader = imageLoader;
		this.result = result;
		
		// Screen width minus 30dp, halved so two cells fit across. Example: 1080px with 30dp
		// converting to 90px gives (1080-90)/2 = 495.
		w = (MainApp.screenWidth-Utils.dip2px(context, 30))/2;
		
	}

	@Override
	public int getCount() {
		return result == null ? 0 : result.size();
	}

	@Override
	public Object getItem(int position) {
		return result.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final Hoder mHoder;
		// A recycled view already carries its Hoder in the tag, so findViewById runs only when a
		// row is first inflated.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.photo_albuma_item, null);
			mHoder = new Hoder(convertView);
			convertView.setTag(mHoder);
		} else {
			mHoder = (Hoder) convertView.getTag();
		}

		Video mVideo = result.get(position);

		// Visibility is set on both branches because a recycled view may still show the marker
		// from its previous item. INVISIBLE keeps the icon's space in the layout.
		if (mVideo.getType().equals("2")) {
			mHoder.iv_start.setVisibility(View.VISIBLE);
		} else {
			mHoder.iv_start.setVisibility(View.INVISIBLE);
		}
		
		// Set on every bind so that recycled cells also get the square size.
		mHoder.rl_imageview_layout.getLayoutParams().width = w;
		mHoder.rl_imageview_layout.getLayoutParams().height = w;
		
		
		System.out.println(mVideo.getPath()+"---");
		imageLoader.displayImage(mVideo.getPath(),mHoder.iv_url ,options);

		return convertView;
	}

	/**
	 * Caches the child views of one row so that binding skips repeated lookups.
	 */
	class Hoder {
		ImageView iv_url;
		ImageView iv_start;
		ImageView iv_yes;
		RelativeLayout rl_imageview_layout;

		public Hoder(View view) {
			iv_url = (ImageView) view.findViewById(R.id.iv_url);
			iv_start = (ImageView) view.findViewById(R.id.iv_start);
			iv_yes = (ImageView) view.findViewById(R.id.iv_yes);
			rl_imageview_layout = (RelativeLayout) view.findViewById(R.id.rl_imageview_layout);
			
		}

	}

}

/*
 * Shows a composed log as a mixed list of picture, video and text entries, all held as Video
 * items. getView branches on each item's type code to one of three builders, and each builder
 * inflates its own layout. Picture and video rows size their image to the screen width while
 * keeping the item's aspect ratio, then hand loading to the image loader with the shared display
 * options. Items arrive through the constructor, through setDate, or one at a time through
 * addItemView.
 */
package com.bm.laboa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.laboa.MainApp;
import com.bm.laboa.R;
import com.bm.laboa.mediautils.Video;
import com.bm.laboa.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ComposeLogAdapter extends BaseAdapter {
	Context context;
	DisplayImageOptions options;
	ImageLoader imageLoader;
	/**
	 * May be null; getCount treats that as zero rows, and addItemView creates an empty list on
	 * first use.
	 */
	List<Video> result ;

	public ComposeLogAdapter(Context context, DisplayImageOptions options,
			ImageLoader imageLoader, List<Video> result) {
		super();
		this.context = context;
		this.options = options;
		this.imageLoader = imageLoader;
		this.result = result;
	}

	@Override
	public int getCount() {
		return result == null ? 0 :result.size();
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
		Video mVideo = result.get(position);
		String type = mVideo.getType();
		// Types "1" and "4" render as pictures, "2" and "5" as videos, and "3" as text. For any
		// other type, convertView is returned exactly as it was passed in.
		if (type.equals("1")||type.equals("4")) {
			// 图片
			convertView = getItemViewImage(mVideo);
		} else if (type.equals("2")||type.equals("5")) {
			// 视频
			convertView = getItemViewVideo(mVideo);
		} else if (type.equals("3")) {
			// 文本
			convertView = getItemViewText(mVideo);
		}

		return convertView;
	}

	private View getItemViewText(Video mVideo) {
		// 定义一个View
		View view;

		// 实例一个类
		view = LayoutInflater.from(context).inflate(
				R.layout.composelog_item3, null);

		TextView mtv_content = (TextView) view.findViewById(R.id.tv_content);
		mtv_content.setText(""+mVideo.getContent());

		return view;
	}

	private View getItemViewVideo(Video mVideo) {
		// 定义一个View
		View view;

		// 实例一个类
		view = LayoutInflater.from(context).inflate(
				R.layout.composelog_item2, null);
		ImageView iv_image = (ImageView) view.findViewById(R.id.iv_image);

		// Height equals the available width times the item's height divided by its width. Example:
		// screenWidth 1080 with 20dp converting to 60px leaves 1020, so a 400x300 item gives
		// 1020*300/400 = 765px. Multiplying before dividing keeps integer precision.
		int height = (MainApp.screenWidth - Utils.dip2px(context, 20))
				* mVideo.getHeight() / mVideo.getWidth();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, height);
		iv_image.setLayoutParams(params);
		// Video rows load getSmallpath, while picture rows load getPath; the sizing math is the
		// same for both.
		imageLoader.displayImage(mVideo.getSmallpath(), iv_image, options);
		return view;
	}

	private View getItemViewImage(Video mVideo) {
		// 定义一个View
		View view;

		// 实例一个类
		view = LayoutInflater.from(context).inflate(
				R.layout.composelog_item1, null);
		
		ImageView iv_image = (ImageView) view.findViewById(R.id.iv_image);

		// Same aspect-ratio height as the video row, so both kinds of media fill the width without
		// distortion.
		int height = (MainApp.screenWidth - Utils.dip2px(context, 20))
				* mVideo.getHeight() / mVideo.getWidth();

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, height);
		iv_image.setLayoutParams(params);
		imageLoader.displayImage(mVideo.getPath(), iv_image, options);

		return view;
	}

	/**
	 * Appends one item and refreshes. When the list is non-null, the list passed to the
	 * constructor or to setDate is modified in place.
	 */
	public void addItemView(Video mVideo) {
		if (result==null) {
			result = new ArrayList<>();
		}
		result.add(mVideo);
		notifyDataSetChanged();
	}

	/**
	 * Replaces the backing list wholesale, by reference.
	 */
	public void setDate(List<Video> mlist) {
		result = mlist;
		notifyDataSetChanged();
	}

}

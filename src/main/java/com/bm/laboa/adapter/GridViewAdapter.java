/*
 * Renders LogDetail_List rows into grid cells and loads each picture through the ImageLoader and
 * options the caller hands in; the grid stays empty until setUpDate supplies data.
 */
package com.bm.laboa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.laboa.R;
import com.bm.laboa.entity.LogDetail_List;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 日志详情 人员表格（头像、名字）
 */
public class GridViewAdapter extends BaseAdapter {

	private List<LogDetail_List> list;
	private Context context;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;

	public GridViewAdapter(Context context, DisplayImageOptions options, ImageLoader imageLoader) {
		this.context = context;
		this.options = options;
		this.imageLoader = imageLoader;
	}

	@Override
	public int getCount() {
		// With no list yet the count is zero, so the grid can be attached before any data arrives.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled cell when the grid offers one and inflates a new one only when it does
		// not.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.gridview_item, null);
		}
		LogDetail_List info = list.get(position);
		ImageView cv_image = (ImageView) convertView.findViewById(R.id.cv_image);
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		tv_name.setText(info.getUsername() + "");
		// Loads the picture from the row's URL with the options passed to the constructor.
		imageLoader.displayImage(info.getPicurl(), cv_image, options);
		return convertView;
	}

	/**
	 * Keeps the caller's list itself rather than a copy, then redraws every cell.
	 */
	public void setUpDate(List<LogDetail_List> list) {
		this.list = list;
		notifyDataSetChanged();
	}
}

/*
 * Shows repair items with a picture, a name and an availability label. setData supplies the list,
 * and getView inflates a new row for each position. It has the image loader fetch the picture URL
 * into the row's ImageView with the shared options, and picks the label from the status code.
 */
package com.bm.laboa.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.laboa.R;
import com.bm.laboa.entity.Fixing_Lists_info;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 维修列表页面
 * 
 * 
 */
public class Fixing_List_Adapter extends BaseAdapter {

	private FragmentActivity activity;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	/**
	 * Package-private and null until setData is called; getCount returns 0 while it is null.
	 */
	List<Fixing_Lists_info> list;

	public Fixing_List_Adapter(FragmentActivity activity,
			DisplayImageOptions options, ImageLoader imageLoader) {
		super();
		this.activity = activity;
		this.options = options;
		this.imageLoader = imageLoader;
	}

	@Override
	public int getCount() {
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
		// 定义一个View
		View view;

		// 实例一个类
		view = LayoutInflater.from(activity).inflate(
				R.layout.fixing_list_activit_item, null);
		
		
		Fixing_Lists_info info = list.get(position);
		
		String type = info.getStatus();
		String url = info.getPicurl();
		String name = info.getName();

		String type_text = "";
		int color = 0;
		
		// Only status "1" shows 维修中 in yellow. Every other status value, including unexpected
		// ones, shows 可预约 in green_item.
		if (type.equals("1")) {
			type_text = "维修中";
			color = activity.getResources().getColor(R.color.yellow);
		} else {
			type_text = "可预约";
			color = activity.getResources().getColor(R.color.green_item);
		} 
		ImageView iv_image = (ImageView) view.findViewById(R.id.iv_image);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_name.setText(name);

		// Universal Image Loader loads asynchronously, so the row is returned before the bitmap
		// arrives and the image appears later.
		imageLoader.displayImage(url, iv_image, options);

		TextView tv_type = (TextView) view.findViewById(R.id.tv_type);
		tv_type.setText(type_text);
		tv_type.setTextColor(color);

		return view;
	}

	/**
	 * Replaces the list by reference and refreshes.
	 */
	public void setData(List<Fixing_Lists_info> list) {
		this.list = list;
		notifyDataSetChanged();
	}

}

/*
 * Lists log entries with their author, title, plan, creation time and score. Each entry gets a
 * freshly inflated publish_yes_litem row. setData supplies the list and triggers a refresh, and
 * the row header colors cycle by position, not by content.
 */
package com.bm.laboa.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.laboa.R;
import com.bm.laboa.entity.Publish_Yes_Info;

import java.util.List;

/**
 *联系记录话页面
 * 
 *
 */
public class ContactLogAdapter extends BaseAdapter {
	/**
	 * Null until setData is called; getCount returns 0 in the meantime.
	 */
	private List<Publish_Yes_Info> list = null;
	private FragmentActivity activity;

	public ContactLogAdapter(FragmentActivity activity) {
		this.activity = activity;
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
				R.layout.publish_yes_litem, null);
		// 实例一个实体类
		Publish_Yes_Info info = list.get(position);

		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_plan = (TextView) view.findViewById(R.id.tv_plan);
		TextView  tv_createtime = (TextView) view.findViewById(R.id.tv_createtime);
		TextView  tv_coomment_number = (TextView) view.findViewById(R.id.tv_coomment_number);

		// Concatenating with "" converts the value to a String, so a null username or time shows
		// as the text "null".
		tv_name.setText(info.getUsername() + "");
		tv_title.setText("日志：" + info.getTitle());
		tv_plan.setText("计划：" + info.getPlan());
		tv_createtime.setText(info.getCreatetime() + "");
		tv_coomment_number.setText("评分："+info.getScore()+"分");

		// position % 3 cycles the header color: rows 0, 3, 6 get red_item, rows 1, 4 get
		// green_item, and rows 2, 5 get yellow.
		int type = position % 3;
		int color = 0;
		if (type == 0) {
			color = activity.getResources().getColor(R.color.red_item);
		} else if (type == 1) {
			color = activity.getResources().getColor(R.color.green_item);
		} else {
			color = activity.getResources().getColor(R.color.yellow);
		}

		view.findViewById(R.id.tv_head).setBackgroundColor(color);

		return view;
	}

	/**
	 * Stores the list by reference and asks the view to redraw.
	 */
	public void setData(List<Publish_Yes_Info> list) {
		this.list = list;
		notifyDataSetChanged();
	}
}

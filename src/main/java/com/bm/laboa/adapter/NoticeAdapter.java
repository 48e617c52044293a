/*
 * Lists notices with their title and creation time. The header color cycles by row position, and
 * the text color depends on the notice status. setDate supplies the list and refreshes, and each
 * getView inflates a new nitice_litem row.
 */
package com.bm.laboa.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.laboa.R;
import com.bm.laboa.entity.NoticeInfo;

import java.util.List;

/**
 * 通知的适配器
 * 
 * 
 */
public class NoticeAdapter extends BaseAdapter {

	private List<NoticeInfo> list;
	private FragmentActivity activity;

	public NoticeAdapter(FragmentActivity activity) {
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
		view = LayoutInflater.from(activity).inflate(R.layout.nitice_litem,
				null);
		// 实例一个实体类
		NoticeInfo mNoticeInfo = list.get(position);

		String status = mNoticeInfo.getStatus();

		// Rows 0, 3, 6 get red_item, rows 1, 4 get green_item, and rows 2, 5 get yellow,
		// regardless of the notice's content.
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

		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		TextView tv_coomment_number = (TextView) view
				.findViewById(R.id.tv_coomment_number);

		tv_name.setText(mNoticeInfo.getTitle() + "");
		tv_coomment_number.setText(mNoticeInfo.getCreatetime() + "");

		// Status "0" greys both the title and the time, while "1" blackens only the title and
		// leaves the time in the layout default. Other values keep the layout defaults. Because
		// each row is freshly inflated, no color carries over from an earlier row.
		switch (status) {
		case "0":
			tv_name.setTextColor(activity.getResources().getColor(R.color.gray_text1));
			tv_coomment_number.setTextColor(activity.getResources().getColor(R.color.gray_text1));
			break;
		case "1":
			tv_name.setTextColor(activity.getResources().getColor(R.color.black));
			break;
		}

		return view;
	}

	/**
	 * Stores the list by reference and triggers a redraw.
	 */
	public void setDate(List<NoticeInfo> list) {
		this.list = list;
		notifyDataSetChanged();
	}

}

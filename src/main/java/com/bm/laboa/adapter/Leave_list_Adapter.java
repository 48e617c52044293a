/*
 * Shows leave requests as list rows. Each row's status string picks one label and one color, which
 * tint both the side strip and the status text. The other text fields are printed after fixed
 * prefixes, and the data comes in through setData.
 */
package com.bm.laboa.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.laboa.R;
import com.bm.laboa.entity.Leave_Lis_info;

import java.util.List;

/**
 * 请假列表页面
 */
public class Leave_list_Adapter extends BaseAdapter {

	private List<Leave_Lis_info> list;
	private FragmentActivity activity;

	public Leave_list_Adapter(FragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// Zero rows until setData has supplied a list.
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
		View view = LayoutInflater.from(activity).inflate(R.layout.buyer_list_litem, null);
		Leave_Lis_info info = list.get(position);

		// Same status codes as the purchase list: "0" 批准, "1" 驳回, "4" 申请中.
		String type = info.getStatus();
		// An unknown status keeps these defaults: an empty label and color 0, which is fully
		// transparent.
		String type_text = "";
		int color = 0;
		if (type.equals("0")) {
			type_text = "批准";
			color = activity.getResources().getColor(R.color.red_item);
		} else if (type.equals("1")) {
			type_text = "驳回";
			color = activity.getResources().getColor(R.color.green_item);
		} else if (type.equals("4")) {
			type_text = "申请中";
			color = activity.getResources().getColor(R.color.yellow1);
		}
		// The strip and the label share one color, so they always change together.
		view.findViewById(R.id.tv_heads).setBackgroundColor(color);
		TextView tv_type = (TextView) view.findViewById(R.id.tv_type);
		tv_type.setText(type_text);
		tv_type.setTextColor(color);

		((TextView) view.findViewById(R.id.tv_name)).setText("标题：" + info.getTitle());
		((TextView) view.findViewById(R.id.tv_big)).setText("开始：" + info.getStarttime());
		((TextView) view.findViewById(R.id.tv_num)).setText("结束：" + info.getEndtime());
		((TextView) view.findViewById(R.id.tv_time)).setText(info.getCreatetime() + "");
		return view;
	}

	/**
	 * Stores the given list without copying it and redraws the rows.
	 */
	public void setData(List<Leave_Lis_info> list) {
		this.list = list;
		notifyDataSetChanged();
	}
}

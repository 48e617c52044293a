/*
 * Feeds a list view with purchase records. setData stores the list and asks for a refresh, after
 * which the view calls getCount and getView for each row. Each row inflates a fresh layout, maps
 * the record's status code to a label and a color, and fills in the name, quantity, spec and
 * apply-date text.
 */
package com.bm.laboa.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.laboa.R;
import com.bm.laboa.entity.Buyer_list_info;

import java.util.List;

/**
 * 采购列表页面
 * 
 * 
 */
public class Buyer_list_Adapter extends BaseAdapter {
	/**
	 * Stays null until setData is called; getCount then reports zero rows, so getView is not
	 * reached with a null list.
	 */
	private List<Buyer_list_info> list;
	private FragmentActivity activity;

	public Buyer_list_Adapter(FragmentActivity activity) {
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
		view = LayoutInflater.from(activity).inflate(R.layout.buyer_list_litem,
				null);
		// 实例一个实体类

		Buyer_list_info info = list.get(position);

		String type = info.getStatus();

		String type_text = "";
		int color = 0;

		// Status codes "0" through "4" each pick one label and one color resource. Any other code
		// keeps the empty label and color 0, which as an ARGB int is fully transparent.
		if (type.equals("0")) {
			type_text = "批准";
			color = activity.getResources().getColor(R.color.red_item);
		} else if (type.equals("1")) {
			type_text = "驳回";
			color = activity.getResources().getColor(R.color.green_item);
		} else if (type.equals("2")) {
			type_text = "已采购";
			color = activity.getResources().getColor(R.color.yellow);
		} else if (type.equals("3")) {
			type_text = "已领取";
			color = activity.getResources().getColor(R.color.bule);
		} else if (type.equals("4")) {
			type_text = "申请中";
			color = activity.getResources().getColor(R.color.yellow1);
		}
		// The same color tints the header strip background and the status label text, so the two
		// always match.
		view.findViewById(R.id.tv_heads).setBackgroundColor(color);
		TextView tv_type = (TextView) view.findViewById(R.id.tv_type);
		tv_type.setText(type_text);
		tv_type.setTextColor(color);

		TextView tv_time = (TextView) view.findViewById(R.id.tv_time);

		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
		TextView tv_big = (TextView) view.findViewById(R.id.tv_big);

		tv_big.setText("规格：" + info.getVersion());
		tv_num.setText("数量：" + info.getNum());
		tv_name.setText("物品名：" + info.getName());
		tv_time.setText(info.getApplydate() + "");

		return view;
	}

	/**
	 * Takes the caller's list by reference, then notifyDataSetChanged makes the view re-query the
	 * count and the rows.
	 */
	public void setData(List<Buyer_list_info> list) {
		this.list = list;
		notifyDataSetChanged();
	}
}

/*
 * A popup holding a white ListView: addItem fills its rows from popmenu_item and
 * setOnItemClickListener receives taps on them. It takes the anchor's width, or wraps its content
 * when the anchor has no width yet.
 */
package com.bm.laboa.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bm.laboa.R;

import java.util.List;

/**
 * 年、月下拉选择列表，宽度同锚点
 */
public class PopMenu extends PopupWindow {

	private Context context;
	private ListView listView;

	public PopMenu(Context context, View v, int type) {
		super(context);
		this.context = context;
		listView = new ListView(context);
		listView.setBackgroundColor(Color.WHITE);
		setContentView(listView);
		setWidth(v.getWidth() > 0 ? v.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// Focusable and outside-touchable with a background drawable set, so a touch outside the
		// popup can dismiss it.
		setBackgroundDrawable(new ColorDrawable(0));
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	public void addItem(List<String> list) {
		listView.setAdapter(new ArrayAdapter<String>(context, R.layout.popmenu_item, list));
	}
}

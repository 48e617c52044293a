/*
 * Turns a row of segment views into a touch bar: dragging across it fills every segment left of
 * the finger and reports which segment the finger is in. init picks the colour set and layout from
 * the styleable type attribute and collects the segment views. onMeasure splits the measured width
 * into equal X ranges, and onTouchEvent feeds the touch X into setBackground, which repaints and
 * calls DatepositionListener. The ranges exist only after onMeasure has run.
 */
package com.bm.laboa.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.bm.laboa.R;

import java.util.ArrayList;
import java.util.List;

public class MyLinearLayout extends LinearLayout {

	List<View> list = new ArrayList<View>();
	// X轴坐标点集合
	List<RangeDate> mRangeDate = null;
	// 设定背景颜色
	int[] glist = new int[] { R.drawable.green_left_shape,
			R.drawable.green_right_shape, R.drawable.green_shape };
	int[] blist = new int[] { R.drawable.bule_left_shape,
			R.drawable.bule_right_shape, R.drawable.bule_shape };

	int[] rlist = new int[] { R.drawable.red_left_shape,
			R.drawable.red_right_shape, R.drawable.red1_shape };

	private DatepositionListener mDatepositionListener;
	// 判断是什么类型
	private String type;

	/**
	 * Holds one of the three colour arrays: index 0 is the left-end drawable, 1 the right-end one,
	 * 2 the middle one.
	 */
	int[] slist = null;

	public MyLinearLayout(Context context) {
		super(context);
		// Without attributes there is no type, so the bar takes the red set and six segments.
		init(context, null);
	}

	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.seetbar);

		type = a.getString(0);
		a.recycle();
		View layoutView = LayoutInflater.from(context).inflate(
				R.layout.seetvewlayout, null);

		// Type "1" gives green and "2" blue on the default layout; any other value, including "3",
		// gives red and the alternate layout.
		if ("1".equals(type)) {
			slist = glist;
		} else if ("2".equals(type)) {
			slist = blist;
		} else {
			slist = rlist;
			layoutView = LayoutInflater.from(context).inflate(
					R.layout.seetvewlayout1, null);
		}

		View id_name0 = layoutView.findViewById(R.id.id_name0);

		View id_name1 = layoutView.findViewById(R.id.id_name1);
		View id_name2 = layoutView.findViewById(R.id.id_name2);
		View id_name3 = layoutView.findViewById(R.id.id_name3);
		View id_name4 = layoutView.findViewById(R.id.id_name4);
		View id_name5 = layoutView.findViewById(R.id.id_name5);
		View id_name6 = layoutView.findViewById(R.id.id_name6);
		View id_name7 = layoutView.findViewById(R.id.id_name7);
		list.add(id_name0);
		list.add(id_name1);
		list.add(id_name2);
		list.add(id_name3);
		list.add(id_name4);
		list.add(id_name5);
		// Only type "3" uses eight segments; every other type uses six.
		if ("3".equals(type)) {
			list.add(id_name6);
			list.add(id_name7);
		}

		addView(layoutView);

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// widthMeasureSpec就是代表我所建议的宽
		// heightMeasureSpec我所建议的是高。
		// 就是你们在定义一个自定义的layout时
		// 所设置的android:layout_height="fill_parent", android:layout_height="120dip"
		// 这个属性值。
		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
		
		// 获取单个长度 ，切记一定要在onMeasure里面设置，不然控件大小为0
		int singleWidth = getMeasuredWidth() / list.size();
		// Example: a measured width of 480 with eight segments gives 60 each, so ranges 0–60,
		// 60–120, up to 420–480; any remainder from the integer division lies outside every range.
		mRangeDate = new ArrayList<RangeDate>();
		for (int i = 0; i < list.size(); i++) {
			mRangeDate
					.add(new RangeDate(i * singleWidth, (i + 1) * singleWidth));
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Returning true claims the gesture so later MOVE and UP events keep arriving; a press
		// alone paints nothing, only moves and the lift do.
		super.onTouchEvent(event);
		int action = event.getAction();
		System.out.println("action=" + action + "-------------------------");
		float x = event.getX();
		switch (action) {
		case MotionEvent.ACTION_MOVE:
			setBackground(x);
			break;
		case MotionEvent.ACTION_UP:
			float x_up = event.getX();
			if (x == x_up) {
				setBackground(x);
			}

			break;
		default:
			break;
		}

		return true;
	}

	// 按触摸点的X坐标设置各段背景，并回调所在段的位置
	private void setBackground(float x) {
		// A segment is filled when its left edge is strictly less than x, and reported when x also
		// lies within its range. With 60-pixel segments, x = 130 fills segments 0, 1 and 2 and
		// reports 2. At x of 0 or less everything is cleared and -1 is reported; past the last
		// range all segments fill but none is reported.
		for (int i = 0; i < list.size(); i++) {
			View view = list.get(i);
			RangeDate r = mRangeDate.get(i);
			if (x > r.x1) {
				if (x > r.x1 && x <= r.x2) {
					if (mDatepositionListener != null) {
						mDatepositionListener.getDateposition(type, i);
					}
				}
				if (i == 0) {
					view.setBackgroundResource(slist[0]);
				} else if (i == list.size() - 1) {
					view.setBackgroundResource(slist[1]);
				} else {
					view.setBackgroundResource(slist[2]);
				}
			} else {
				view.setBackgroundResource(R.drawable.transparent_shape);
				if (i == 0 && mDatepositionListener != null) {
					mDatepositionListener.getDateposition(type, -1);
				}
			}
		}
	}

	/**
	 * One segment's horizontal span; setBackground treats it as excluding x1 and including x2.
	 */
	class RangeDate {
		float x1;
		float x2;

		public RangeDate(float x1, float x2) {
			super();
			this.x1 = x1;
			this.x2 = x2;
		}

		public float getX1() {
			return x1;
		}

		public void setX1(float x1) {
			this.x1 = x1;
		}

		public float getX2() {
			return x2;
		}

		public void setX2(float x2) {
			this.x2 = x2;
		}

	}

	public void setDatepositionListener(DatepositionListener mDatepositionListener) {
		this.mDatepositionListener = mDatepositionListener;
	}

    public interface DatepositionListener{
		void getDateposition(String type, int i);
	}
}

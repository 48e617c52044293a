/*
 * Pops up a full-width panel with three MyLinearLayout touch bars and three counters, and sends
 * the three counter texts to CallDateListener when the confirm button is tapped. The window
 * registers itself as each bar's DatepositionListener, so dragging on a bar rewrites the counter
 * that matches the bar's type. setCallDateListener must be called before the confirm button is
 * used.
 */
package com.bm.laboa.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bm.laboa.MainApp;
import com.bm.laboa.R;

public class PopWindow  extends PopupWindow implements MyLinearLayout.DatepositionListener ,View.OnClickListener{
	
	private View contentView;
	private TextView tv_num1;
	private TextView tv_num2;
	private TextView tv_num3;
	private CallDateListener mCallDateListener;

	public PopWindow(Activity context) {
		LayoutInflater inflater = (LayoutInflater) context
	            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	 
	        contentView = inflater.inflate(R.layout.popview_grade, null);
	        // 设置弹出窗体的View
	        this.setContentView(contentView);
	        // 设置弹出窗体的宽
	        this.setWidth(MainApp.screenWidth);
	        // 设置弹出窗体的高
	        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
	        // 设置弹出窗体可点击
	        this.setFocusable(true);
	        this.setOutsideTouchable(true);
	        this.update();
	        // 实例化一个ColorDrawable颜色为透明
	        ColorDrawable dw = new ColorDrawable(0);
	        // 设置弹出窗体的背景
	        this.setBackgroundDrawable(dw);
	        // 设置弹出窗体动画效果
	        this.setAnimationStyle(R.style.AnimationPreview);
	        
	        contentView.findViewById(R.id.bt_comment).setOnClickListener(this);
	        
	    	tv_num1 = (TextView) contentView.findViewById(R.id.tv_num1);
	    	tv_num2 = (TextView) contentView.findViewById(R.id.tv_num2);
	    	tv_num3 = (TextView) contentView.findViewById(R.id.tv_num3);
	    	
	    	MyLinearLayout ml_layout1=(MyLinearLayout) contentView.findViewById(R.id.ml_layout1);
	    	MyLinearLayout ml_layout2=(MyLinearLayout) contentView.findViewById(R.id.ml_layout2);
	    	MyLinearLayout ml_layout3=(MyLinearLayout) contentView.findViewById(R.id.ml_layout3);
	    	
	    	
	    	// Each bar reports its own type with the index, which is how getDateposition tells the
	    	// three apart.
	    	ml_layout1.setDatepositionListener(this);
	    	ml_layout2.setDatepositionListener(this);
	    	ml_layout3.setDatepositionListener(this);
	    	
	
	}
	
	/**
	 * Acts as a toggle: the same call shows the window below parent, shifted right by parent's
	 * layout width, or dismisses it when it is already showing.
	 */
	public void showPopupWindow(View parent) {
		if (!this.isShowing()) {
			// 以下拉方式显示popupwindow
			this.showAsDropDown(parent, parent.getLayoutParams().width , 0);
		} else {
			this.dismiss();
		}
	}
	@Override
	public void getDateposition(String type, int i) {
		System.out.println(i+"----------");
		// A bar index i shows (i + 1) * 5, so index 0 gives 5 and index 3 gives 20; -1, sent when
		// the touch is left of the first segment, resets the counter to 0. Types other than "1",
		// "2" and "3" change nothing.
		if(type.equals("1")){
			if(i>=0){
				tv_num1.setText((i+1)*5+"");
			}else{
				tv_num1.setText("0");
			}
		}else if(type.equals("2")){
			if(i>=0){
				tv_num2.setText((i+1)*5+"");
			}else{
				tv_num2.setText("0");
			}
		}else if(type.equals("3")){
			if(i>=0){
				tv_num3.setText((i+1)*5+"");
			}else{
				tv_num3.setText("0");
			}
		}
		
	}
	public void setCallDateListener(CallDateListener mCallDateListener) {
		this.mCallDateListener = mCallDateListener;
	}
	
	
    public interface CallDateListener{
    	void getDateListener(String score_1,String score_2,String score_3);
    }

	@Override
	public void onClick(View v) {
		// The scores are sent as the displayed strings, so an untouched counter passes whatever
		// text the layout gave it.
		String score_1=tv_num1.getText().toString().trim();
		String score_2=tv_num2.getText().toString().trim();
		String score_3=tv_num3.getText().toString().trim();
		mCallDateListener.getDateListener(score_1,score_2,score_3);
		this.dismiss();
	}
}

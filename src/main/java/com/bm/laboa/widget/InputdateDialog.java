/*
 * Shows a small text-input dialog, prefilled with content, as soon as it is constructed. It
 * reports the confirmed text through InputTextListener together with the caller's integers i and
 * position, which the dialog only passes along. All setup happens in the constructor after show(),
 * where the window's content is replaced.
 */
package com.bm.laboa.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bm.laboa.MainApp;
import com.bm.laboa.R;
import com.bm.laboa.utils.Utils;

public class InputdateDialog extends Dialog implements View.OnClickListener {

	private EditText ed_content;
	private int i;
	InputTextListener mInputTextListener;
	Context context;
	private int position;

	public InputdateDialog(ListView lv_listview, Context context, int i,
			String content, InputTextListener mInputTextListener, int position) {
		super(context, R.style.CustomDialogStyle);
		this.i = i;
		this.context = context;
		this.position = position;
		this.mInputTextListener = mInputTextListener;
		this.show();
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(true);
		Window window = this.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setContentView(R.layout.inputdatedialog);
		LinearLayout ll_layout = (LinearLayout) window
				.findViewById(R.id.ll_layout);
		ed_content = (EditText) window.findViewById(R.id.ed_content);
		ed_content.setText(content);
		ViewGroup.LayoutParams ll = ll_layout.getLayoutParams();
		// Width is five sixths of the stored screen width, e.g. 1080 px gives 900 px.
		ll.width = MainApp.screenWidth * 5 / 6;
		View tv_yes = window.findViewById(R.id.tv_yes);
		tv_yes.setOnClickListener(this);
		View tv_no = window.findViewById(R.id.tv_no);
		tv_no.setOnClickListener(this);
		lv_listview.isFocusable();
		lv_listview.isFocused();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_yes:
			// Surrounding spaces are trimmed, so input of only spaces counts as empty; that case
			// keeps the dialog open with a prompt toast, and only non-empty text reaches the
			// listener before the dialog closes.
			String con = ed_content.getText().toString().trim();
			if (con.equals("")) {
				Utils.makeToastAndShow(context, "请输入内容！");
			} else {
				mInputTextListener.getTextContent(con, i, position);
				cancel();
			}
			break;

		case R.id.tv_no:
			cancel();

			break;
		}
	}

	public interface InputTextListener {
		public void getTextContent(String str, int i, int position);
	}
}

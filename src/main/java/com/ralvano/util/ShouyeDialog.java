/*
 * A dialog themed with R.style.blend_theme_dialog that keeps the title, selection index and
 * PickDialogListener it was built with; when created, it inflates the homepage_activity_dialog
 * layout from the stored context.
 */
package com.ralvano.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.example.ydcy.R;
import com.ralvano.listen.PickDialogListener;

/**
 * @ClassName: ShouyeDialog
 * @Description:  首页的交互弹出框界面
 
 */
public class ShouyeDialog extends Dialog {
	private Context context;
	private PickDialogListener pickDialogListener;// PickDialoglistener回调
	private String title;
	int select;

	public static void main(String[] args) {
	}

	public ShouyeDialog(Context context, String title,
			PickDialogListener pickDialogListener, int select) {
		// The theme goes to the Dialog constructor, so it is applied before onCreate runs.
		super(context, R.style.blend_theme_dialog);
		this.context = context;
		this.title = title;
		this.select = select;
		this.pickDialogListener = pickDialogListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With a null parent, inflate returns the layout's root without attaching it anywhere.
		final RelativeLayout layout = (RelativeLayout) LayoutInflater.from(
				context).inflate(R.layout.homepage_activity_dialog, null);

	}
}

/*
 * Callbacks for the dialog's left and right buttons, list item taps and long presses, and
 * cancellation.
 */
package com.ralvano.listen;

/**
 * 对话框按钮回调
 */
public interface PickDialogListener {
	void onLeftBtnClick();

	void onRightBtnClick();

	void onListItemClick(int position, String string);

	void onListItemLongClick(int position, String string);

	void onCancel();
}

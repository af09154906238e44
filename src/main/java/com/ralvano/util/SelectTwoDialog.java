/*
 * Shows a two-button prompt whose wording and behaviour are picked by two constructor values.
 * onCreate inflates dialoglayout, fills the texts from the select code and wires both buttons. The
 * ok button acts on the exact title string, while the cancel button acts on select, so a caller
 * must pass a title and a select that belong to the same prompt. Ok actions open account or
 * settings screens, save a preference, or exit the process. Cancel actions dismiss, reveal an
 * image, or open a OneSelectDialog. The share-callback methods are implemented but empty.
 */
package com.ralvano.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.MyAdapter;

import com.example.ydcy.R;
import com.ralvano.listen.DialogListen2;
import com.ralvano.listen.PickDialogListener;
import com.ralvano.page5.myaccount.BundleBankCardActivity;
import com.ralvano.page5.myaccount.ChongzhiActivity;
import com.ralvano.page5.myaccount.ShezhipaypwdActivity;
import com.ralvano.page5.myaccount.ShimingrenzhengActivity;
import com.ralvano.page6.more.WBSocialActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectTwoDialog extends Dialog implements PlatformActionListener{
	private DialogInterface dialog;
	private Context context;
	private String title;
	private int select;
	private TextView contentText;
	private MyAdapter adapater;
	private PickDialogListener pickDialogListener;
	private LinearLayout tishilayout;
	private OneSelectDialog pickDialog;
	public ImageView twodimension;
	public EditText yibaoyanzheng;
	private TextView titltcontent;
	private boolean isfocus=true;
	public static final String SDK_SINAWEIBO_UID = "3189087725";
    public static final String SDK_TENCENTWEIBO_UID = "shareSDK";
    /* 下载中 */
	private static final int DOWN_UPDATE = 1;
	/* 下载结束 */
	private static final int DOWN_OVER = 2;
	private Dialog downloadDialog;
	private int[] data = new int[100];
	/* 记录进度条数量 */
	int progress = 0;
	private ProgressBar progressBar;
	private TextView jindu;
	private DialogListen2 listen;
	private ArrayList<String> items = new ArrayList<String>();
	private Thread downLoadThread;
	/* 是否取消更新 */
	private boolean cancelUpdate = false;
	private boolean interceptFlag = false;
	private ChongzhiActivity chongzhi;
	/**
	 * Only stores its arguments; the views, including the public twodimension and yibaoyanzheng
	 * fields, stay null until onCreate runs on first show.
	 */
	public SelectTwoDialog(Context context,String title,PickDialogListener pickDialogListener,int select) {
		super(context, R.style.blend_theme_dialog);
		this.context=context;
		this.title=title;
		this.select=select;
		this.pickDialogListener=pickDialogListener;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated with a null parent, so the layout params of the XML root are not applied to the
		// view.
		RelativeLayout layout=(RelativeLayout) LayoutInflater.from(context).inflate(R.layout.dialoglayout, null);
		TextView titleTextview = (TextView) layout.findViewById(R.id.contentText);
		twodimension=(ImageView) layout.findViewById(R.id.twodimension);
		yibaoyanzheng=(EditText) layout.findViewById(R.id.yibaoyanzheng);
		titltcontent=(TextView) layout.findViewById(R.id.titltcontent);
		// The title text is set here, before the branches, so a select value with no branch below
		// still shows it. In that case the content and button texts keep their layout defaults.
		titltcontent.setText(title);
		TextView ok=(TextView) layout.findViewById(R.id.okText);
		TextView cancleTextView=(TextView) layout.findViewById(R.id.cancerText);
		// For the optional update the labels are crossed: the ok view reads as postpone and the
		// cancel view as update now, so the update path lives in the cancel listener.
		if(select==0){
			setCanceledOnTouchOutside(false);
			titleTextview.setText("检查到一点成圆新版本\n增加安全中心设置");
			titltcontent.setText(title);
			ok.setText("稍后更新");
			cancleTextView.setText("立即更新");
		}else if (select==1) {
			titleTextview.setText("为了你的资金安全，请完成实名验证");
			titltcontent.setText(title);
			ok.setText("确定");
			cancleTextView.setText("取消");
		}else if (select==3) {
			titleTextview.setText("关注微信公众号或腾讯微博");
			titltcontent.setText(title);
			ok.setText("新浪微博");
			cancleTextView.setText("微信公众号");
		}else if (select==4) {
			titleTextview.setText("您还没有绑定银行卡");
			titltcontent.setText(title);
			ok.setText("去绑定");
			cancleTextView.setText("稍后");
		}else if (select==6) {
			titleTextview.setText("账户余额不足,请充值");
			titltcontent.setText(title);
			cancleTextView.setText("取消");
			ok.setText("去充值");
		}else if (select==5) {
			titleTextview.setText("为了你的资金安全，请完成实名验证");
			titltcontent.setText(title);
			ok.setText("确定");
			cancleTextView.setText("取消");
		}else if (select==7) {
			titleTextview.setText("请设置支付密码，祝你愉快");
			titltcontent.setText(title);
			ok.setText("去设置");
			cancleTextView.setText("取消");
		}else if (select==8) {
			// Case 8 hides the message, shows the yibaoyanzheng input and sets no button text.
			// Neither listener has a select-8 branch, so only an ok title match does anything.
			titleTextview.setVisibility(View.GONE);
			yibaoyanzheng.setVisibility(View.VISIBLE);
			titltcontent.setText(title);
		}else if (select==9) {
			setCancelable(false);// the forced update is left only by its two buttons
			setCanceledOnTouchOutside(false);
			titleTextview.setText("检查到一点成圆新版本\n必须更新后才可继续使用该应用");
			titltcontent.setText(title);
			ok.setText("退出程序");
			cancleTextView.setText("立即更新");
		}else if(select==10){
			titleTextview.setText("为了你的资金安全，请完成实名验证");
			titltcontent.setText(title);
			ok.setText("确定");
			cancleTextView.setText("取消");
		}
		tishilayout=(LinearLayout) layout.findViewById(R.id.tishilayout);
		// Applies to every select value, so no prompt closes on an outside tap; the back key still
		// cancels every case except 9.
		setCanceledOnTouchOutside(false);
		// Checks are separate ifs on exact, case-sensitive title strings. A title matching none of
		// them makes ok do nothing, and every matched branch dismisses the dialog.
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (title.equals("充值信息")) {
				   Intent intent=new Intent(getContext(),ChongzhiActivity.class);
				   intent.putExtra("touzichongzhi",true);
				   getContext().startActivity(intent);
				   dismiss();
				}
				if (title.equals("发现新版本")) {
				   // Stores false through saveIsCancel before closing the optional-update prompt;
				   // the forced-update branch below does the same before exiting.
				   SharedpreferencesUitls.saveIsCancel(getContext(), false);
				   dismiss();
				}
				if (title.equals("强制更新")) {
					  SharedpreferencesUitls.saveIsCancel(getContext(), false);
					   dismiss();
					   // Ends the whole process right after dismissing the dialog.
					   System.exit(0);
				}
				if (title.equals("提示信息")) {
					  Intent intent=new Intent(getContext(),ShimingrenzhengActivity.class);
					  getContext().startActivity(intent);
					  dismiss();
				}
				if (title.equals("关注我们")) {
						getContext().startActivity(new Intent(getContext(),WBSocialActivity.class));
						dismiss();
				}
				if (title.equals("银行卡绑定")) {
					Intent intent=new Intent(getContext(),BundleBankCardActivity.class);
					intent.putExtra("chongzhiisBank",true);
					getContext().startActivity(intent);
					dismiss();
					// Called after the new screen is started and the dialog dismissed, with no
					// null check, so this title needs a non-null listener.
					pickDialogListener.onRightBtnClick();
				}
				if (title.equals("实名认证")) {
					 Intent intent=new Intent(getContext(),ShimingrenzhengActivity.class);
					 intent.putExtra("bangdingis",false);
					 getContext().startActivity(intent);
					  dismiss();
				}
				if (title.equals("设置支付密码")) {
					Intent intent=new Intent(getContext(),ShezhipaypwdActivity.class);
					intent.putExtra("chongzhipwd", true);
					getContext().startActivity(intent);
					dismiss();
				}
			}
		});
		// Unlike ok, cancel branches on select, so one title can behave differently here depending
		// on the select passed in.
		cancleTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(select==0){
					// Cases 0 and 9 take the same path. They open a OneSelectDialog in mode 0 with
					// a listener whose callbacks do nothing and show a toast. This dialog is then
					// dismissed while the new one stays up.
					pickDialog=new OneSelectDialog(getContext(),"软件版本更新",
							new PickDialogListener() {
								@Override
								public void onRightBtnClick() {
								}
								@Override
								public void onLeftBtnClick() {
								}
								@Override
								public void onListItemLongClick(int position, String string) {
								}
								@Override
								public void onListItemClick(int position,String string) {
								}
								@Override
								public void onCancel() {
								}
							}, 0);
					pickDialog.show();
					ToastUtil.showToast(getContext(), "更新版本，去下载");
					dismiss();
				}
				if(select==1){
					// Case 1 hands the choice to the caller's listener, which must be non-null
					// here.
					pickDialogListener.onLeftBtnClick();
					dismiss();
				}
				if(select==3){
					// Case 3 reveals the twodimension image and leaves the dialog open so it is
					// seen in place.
					twodimension.setVisibility(View.VISIBLE);
				}
				if(select==4){
					dismiss();
				}
				if(select==6){
					dismiss();
				}
				if(select==5){
					dismiss();
				}
				if(select==7){
					dismiss();
				}
				if (select==10) {
					dismiss();
				}
				if(select==9){
					pickDialog=new OneSelectDialog(getContext(),"软件版本更新",
							new PickDialogListener() {
								@Override
								public void onRightBtnClick() {
								}
								@Override
								public void onLeftBtnClick() {
								}
								@Override
								public void onListItemLongClick(int position,String string) {
								}
								@Override
								public void onListItemClick(int position,String string) {
								}
								@Override
								public void onCancel() {
								}
							}, 0);
					pickDialog.show();
					ToastUtil.showToast(getContext(), "更新版本，去下载");
					dismiss();
				}
			}
		});
		// Set after the listeners are attached to views of the same inflated layout.
		this.setContentView(layout);
	}
	/**
	 * All three share callbacks are empty, so a share result reported to this dialog has no
	 * effect.
	 */
	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
	}
	@Override
	public void onCancel(Platform platform, int action) {
	}

	@Override
	public void onError(Platform platform, int action, Throwable error) {
	}
}

/*
 * Shows four full-screen guide images in a ViewPager with a row of tappable dots, and shows a
 * button on the last page that opens the main screen. The page and the dots stay in step through
 * currentIndex. A swipe reports onPageSelected, which updates the dots. Tapping a dot moves the
 * pager and then updates the dots. The selected dot is the one that is disabled.
 */
package com.ralvano.page1guide;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.ydcy.R;
import com.ralvano.adapter.WelcomePagerAdapter;
import com.ralvano.app.BaseActivity;
import com.ralvano.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener{

	private Button guideButton;
	private ViewPager vp;
	private WelcomePagerAdapter vpAdapter;
	private List<View> views;
	//引导页数组
	int[] img = { R.drawable.guide1, R.drawable.guide2,R.drawable.guide3, R.drawable.guide4 };
	/**
	 * Only its size is used, to count the pages and dots; the names are never read.
	 */
	private ArrayList<String> pics; 
	// 底部小点图片
	private ImageView[] dots;
	// 记录当前选中位置
	private int currentIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_guide);
		guideButton = (Button) findViewById(R.id.guideButton);
		guideButton.setVisibility(View.INVISIBLE);
		guideButton.setOnClickListener(this);
		
		pics=new ArrayList<String>();
		pics.add("guide1");
		pics.add("guide2");
		pics.add("guide3");
		pics.add("guide4");
		views = new ArrayList<View>();
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// All pages share one layout params object and stretch their image with FIT_XY.
		for (int i = 0; i < pics.size(); i++) {
			ImageView iv = new ImageView(this);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setLayoutParams(mParams);
			iv.setImageResource(img[i]);
			views.add(iv);
		}

		vp = (ViewPager) findViewById(R.id.guideviewpager);
		vpAdapter = new WelcomePagerAdapter(views);
		vp.setAdapter(vpAdapter);
		vp.setOnPageChangeListener(this);
		
		initDots();
		
		if(getIntent().getBooleanExtra("eixt_user", false)){
			vp.setCurrentItem(dots.length);
		}
		
		
	}

	

	@Override
	public void handleMsg(Message msg) {

	}
	
	/*
	 * 初始化底部小点
	 */
	private void initDots() {
		LinearLayout ll = (LinearLayout) findViewById(R.id.guidell);

		// One dot per page. Each dot stores its index as a tag, which onClick reads back to choose
		// the page.
		dots = new ImageView[pics.size()];
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// 循环取得小点图片
		for (int i = 0; i < pics.size(); i++) {
			dots[i] = new ImageView(this);
			dots[i].setImageResource(R.drawable.page_indicator_bg);
			dots[i].setLayoutParams(mParams);
			dots[i].setPadding(10, 0, 10, 0);
			dots[i].setEnabled(true);
			dots[i].setOnClickListener(this);
			dots[i].setTag(i);

			ll.addView(dots[i]);
		}

		currentIndex = 0;
		// Page 0 starts out selected, so its dot is disabled.
		dots[currentIndex].setEnabled(false);
	}

	/*
	 * 滑动导引页pager
	 */
	private void setCurView(int position) {
		// Positions out of range are ignored, for example 4 or -1 with four pages.
		if (position < 0 || position >= pics.size()) {
			return;
		}

		vp.setCurrentItem(position);
		
		if(position==(pics.size()-1)){
			guideButton.setVisibility(View.VISIBLE);
		}else
			guideButton.setVisibility(View.INVISIBLE);
	}

	/*
	 * 切换当前选中的小点
	 */
	private void setCurDot(int position) {
		// Returns early for the dot already selected, so a second call for the same page does
		// nothing.
		if (position < 0 || position > pics.size() - 1 || currentIndex == position) {
			return;
		}
		// Going from 1 to 3 disables dots[3], enables dots[1] again and sets currentIndex to 3,
		// and the button is shown because 3 is the last page.
		dots[position].setEnabled(false);
		dots[currentIndex].setEnabled(true);

		currentIndex = position;
		
		if(position==(pics.size()-1)){
			guideButton.setVisibility(View.VISIBLE);
		}else
			guideButton.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		setCurDot(position);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.guideButton:
			Intent intent = new Intent(GuideActivity.this,
					MainActivity.class);
			startActivity(intent);
			finish();
			break;
		default:
			// In this class only the dots and guideButton get this listener, so any other view
			// here is a dot whose tag holds an Integer.
			int position = (Integer) v.getTag();
			setCurView(position);
			setCurDot(position);
		}
	}

}

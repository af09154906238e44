/*
 * Main screen hosting four tabs, each an embedded activity. Switching to the account tab without a
 * stored user id opens LoginActivity and snaps back to the previous tab; lastTab records the last
 * accepted tab for this. A login result code of 8 or the jumpApprove extra selects the account tab
 * at index 2.
 */
package com.ralvano.main;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.example.ydcy.R;
import com.ralvano.page2login.LoginActivity;
import com.ralvano.page3.homepage.HomepageActivity;
import com.ralvano.page4.goodlist.GoodListActivity;
import com.ralvano.page5.myaccount.MyColleyActivity;
import com.ralvano.page6.more.MoreActivity;
import com.ralvano.util.SharedpreferencesUitls;

/**
 * 主页面: 首页、产品列表、我的账户、更多四个标签
 */
@SuppressWarnings("deprecation")
public class MainActivity extends TabActivity implements TabHost.OnTabChangeListener {

	private static final String TAB_MYCOLLEY = "mycolley";
	private TabHost tabHost;
	private int lastTab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tabhost);
		tabHost = getTabHost();
		addTab("homepage", "首页", HomepageActivity.class);
		addTab("goodlist", "产品列表", GoodListActivity.class);
		addTab(TAB_MYCOLLEY, "我的账户", MyColleyActivity.class);
		addTab("more", "更多", MoreActivity.class);
		tabHost.setOnTabChangedListener(this);
		// 实名认证返回时显示我的账户
		if (getIntent().getBooleanExtra("jumpApprove", false)) {
			// Index 2 is the third tab added, the account tab.
			tabHost.setCurrentTab(2);
		}
	}

	private void addTab(String tag, String label, Class<?> cls) {
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(label).setContent(new Intent(this, cls)));
	}

	@Override
	public void onTabChanged(String tabId) {
		// 未登录时我的账户先登录
		if (TAB_MYCOLLEY.equals(tabId) && SharedpreferencesUitls.getUserId(getApplicationContext()) == null) {
			// onActivityResult looks only at result code 8, not at this request code.
			startActivityForResult(new Intent(this, LoginActivity.class).putExtra("MycolleyisLogin", true), 8);
			// Switching back calls onTabChanged again with the old tab, which passes the check and
			// leaves lastTab unchanged.
			tabHost.setCurrentTab(lastTab);
			return;
		}
		lastTab = tabHost.getCurrentTab();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 8) {
			tabHost.setCurrentTab(2);
		}
	}
}

/*
 * Stand-in for ShareSDK's OnekeyShare, which no registry serves. No share service is reached:
 * show() builds the share for the Tencent Weibo platform, lets the callback customise it,
 * and keeps it in lastShown, where a test reads what was to be shared.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.tencent.weibo.TencentWeibo;

public class OnekeyShare {
	public static OnekeyShare lastShown;

	public String title, titleUrl, url, imageUrl, comment, site, siteUrl;
	public final Platform.ShareParams params = new Platform.ShareParams();
	private ShareContentCustomizeCallback callback;

	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		params.setText(text);
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		this.callback = callback;
	}

	/**
	 * Unlike OnekeyShare, this shows no platform menu for the user to pick from.
	 */
	public void show(Context context) {
		if (callback != null) {
			callback.onShare(new Platform(TencentWeibo.NAME), params);
		}
		lastShown = this;
	}
}

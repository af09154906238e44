/*
 * Stand-in for ShareSDK's Tencent Weibo platform, which no registry serves.
 */
package cn.sharesdk.tencent.weibo;

public class TencentWeibo {
	public static final String NAME = "TencentWeibo";
}

/*
 * Holds one risk-control image URL, which is set only through the constructor.
 */
package com.ralvano.bean;

/**
 * 风控图片
 */
public class FengxianBean {
	private String picUrl;

	public FengxianBean(String picUrl) {
		this.picUrl = picUrl;
	}
}

/*
 * Holds four strings for one record, set together by the constructor or one by one through the
 * setters, with no parsing or checks.
 */
package com.ralvano.bean;

public class ZijinRecordbeans {
	private String chongzhistyle;
	/**
	 * Its accessors are getChongzhitimel and setChongzhitimel, with the trailing l, so callers
	 * must use those names exactly.
	 */
	private String chongzhitimel;
	private String chongzhimoney;
	private String jiaoyi;

	public String getChongzhistyle() {
		return chongzhistyle;
	}

	public void setChongzhistyle(String chongzhistyle) {
		this.chongzhistyle = chongzhistyle;
	}

	public String getChongzhitimel() {
		return chongzhitimel;
	}

	public void setChongzhitimel(String chongzhitimel) {
		this.chongzhitimel = chongzhitimel;
	}

	public String getChongzhimoney() {
		return chongzhimoney;
	}

	public void setChongzhimoney(String chongzhimoney) {
		this.chongzhimoney = chongzhimoney;
	}

	public String getJiaoyi() {
		return jiaoyi;
	}

	public void setJiaoyi(String jiaoyi) {
		this.jiaoyi = jiaoyi;
	}

	public ZijinRecordbeans(String chongzhistyle, String chongzhitimel, String chongzhimoney, String jiaoyi) {
		this.chongzhistyle = chongzhistyle;
		this.chongzhitimel = chongzhitimel;
		this.chongzhimoney = chongzhimoney;
		this.jiaoyi = jiaoyi;
	}

	/**
	 * Every field starts null until set.
	 */
	public ZijinRecordbeans() {
	}
}

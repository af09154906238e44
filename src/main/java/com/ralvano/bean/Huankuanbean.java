/*
 * Groups five strings for one row; nothing is parsed or checked, so every value stays text.
 */
package com.ralvano.bean;

public class Huankuanbean {
	private String startTime;
	private String type;
	private String backtime;
	private String backbenjin;
	private String yujishouyi;
	
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getBacktime() {
		return backtime;
	}

	public void setBacktime(String backtime) {
		this.backtime = backtime;
	}

	public String getBackbenjin() {
		return backbenjin;
	}

	public void setBackbenjin(String backbenjin) {
		this.backbenjin = backbenjin;
	}

	public String getYujishouyi() {
		return yujishouyi;
	}

	public void setYujishouyi(String yujishouyi) {
		this.yujishouyi = yujishouyi;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	/**
	 * Sets only backtime, backbenjin and yujishouyi; startTime and type stay null unless their
	 * setters are called, so code reading those two must expect null.
	 */
	public Huankuanbean(String backtime,String backbenjin, String yujishouyi) {
		this.backtime = backtime;
		this.backbenjin = backbenjin;
		this.yujishouyi = yujishouyi;
	}
	/**
	 * Every field starts null.
	 */
	public Huankuanbean() {
	}
}

/*
 * Holds three strings for one entry, touziname, datatime and touzimoney, passed in that order to
 * the constructor or set one at a time.
 */
package com.ralvano.bean;

public class TouziRenBean {
	private String touziname;
	private String datatime;
	private String touzimoney;
	
	
	public String getTouziname() {
		return touziname;
	}
	public void setTouziname(String touziname) {
		this.touziname = touziname;
	}
	public String getDatatime() {
		return datatime;
	}
	public void setDatatime(String datatime) {
		this.datatime = datatime;
	}
	public String getTouzimoney() {
		return touzimoney;
	}
	public void setTouzimoney(String touzimoney) {
		this.touzimoney = touzimoney;
	}
	public TouziRenBean(String touziname, String datatime, String touzimoney) {
		this.touziname = touziname;
		this.datatime = datatime;
		this.touzimoney = touzimoney;
	}
	/**
	 * All three fields stay null until their setters run.
	 */
	public TouziRenBean() {
	}
}

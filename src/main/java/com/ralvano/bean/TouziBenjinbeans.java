/*
 * Holds seven strings for one record, set together by the constructor in declaration order or one
 * by one through the setters. It matches TouziRecordBeans field for field, except that it has plan
 * where that class has id.
 */
package com.ralvano.bean;

public class TouziBenjinbeans {
	private String touzititle;
	private String touzimoney;
	private String touzigains;
	private String time;
	private String percentage;
	private String prostatus;
	private String plan;

	public String getTouzititle() {
		return touzititle;
	}

	public void setTouzititle(String touzititle) {
		this.touzititle = touzititle;
	}

	public String getTouzimoney() {
		return touzimoney;
	}

	public void setTouzimoney(String touzimoney) {
		this.touzimoney = touzimoney;
	}

	public String getTouzigains() {
		return touzigains;
	}

	public void setTouzigains(String touzigains) {
		this.touzigains = touzigains;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getPercentage() {
		return percentage;
	}

	public void setPercentage(String percentage) {
		this.percentage = percentage;
	}

	public String getProstatus() {
		return prostatus;
	}

	public void setProstatus(String prostatus) {
		this.prostatus = prostatus;
	}

	public String getPlan() {
		return plan;
	}

	public void setPlan(String plan) {
		this.plan = plan;
	}

	/**
	 * The arguments are all Strings, so swapping two of them still compiles; keep the order
	 * touzititle, touzimoney, touzigains, time, percentage, prostatus, plan.
	 */
	public TouziBenjinbeans(String touzititle, String touzimoney, String touzigains, String time, String percentage, String prostatus, String plan) {
		this.touzititle = touzititle;
		this.touzimoney = touzimoney;
		this.touzigains = touzigains;
		this.time = time;
		this.percentage = percentage;
		this.prostatus = prostatus;
		this.plan = plan;
	}

	/**
	 * Every field starts null until its setter runs.
	 */
	public TouziBenjinbeans() {
	}
}

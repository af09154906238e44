/*
 * Holds an id plus six strings for one record, the same six as TouziBenjinbeans but with id in
 * place of plan. The fields are set together by the constructor or separately through the setters,
 * and none of them is checked or parsed.
 */
package com.ralvano.bean;

public class TouziRecordBeans {

	/**
	 * Declared apart from the other fields but still taken as the first constructor argument.
	 */
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	private String touzititle;
	private String touzimoney;
	private String touzigains;
	private String time;
	private String percentage;
	private String prostatus;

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

	/**
	 * With seven String parameters a swapped argument still compiles, so the order id, touzititle,
	 * touzimoney, touzigains, time, percentage, prostatus must be kept.
	 */
	public TouziRecordBeans(String id, String touzititle, String touzimoney, String touzigains, String time, String percentage, String prostatus) {
		this.id = id;
		this.touzititle = touzititle;
		this.touzimoney = touzimoney;
		this.touzigains = touzigains;
		this.time = time;
		this.percentage = percentage;
		this.prostatus = prostatus;
	}

	/**
	 * Every field, id included, starts null.
	 */
	public TouziRecordBeans() {
	}
}

/*
 * Carries one entry's fields as eight strings plus one JSONObject. They are filled either all at
 * once by the nine-argument constructor or one by one through the setters after the empty
 * constructor. No value is parsed or checked, so every field except lpercnet is held and returned
 * as text exactly as given.
 */
package com.ralvano.bean;

import org.json.JSONObject;

public class Goodlist {
	private String id;
	private String title;
	private String goodlistmonth;
	private String goodlistmoney;
	private String ratePercent;
	private String status;
    /**
     * The setter and the constructor keep the JSONObject reference they are handed, so later
     * changes made to that object by its owner show through this bean.
     */
    private JSONObject lpercnet;
	/**
	 * Kept as a String here, while the lpercnet class holds lkey as an int, so moving a key
	 * between the two needs a parse or a conversion.
	 */
	private String lkey;
	private String ltext;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLkey() {
		return lkey;
	}

	public void setLkey(String lkey) {
		this.lkey = lkey;
	}

	public String getLtext() {
		return ltext;
	}

	public void setLtext(String ltext) {
		this.ltext = ltext;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public JSONObject getLpercnet() {
		return lpercnet;
	}

	public void setLpercnet(JSONObject lpercnet) {
		this.lpercnet = lpercnet;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getGoodlistmonth() {
		return goodlistmonth;
	}

	public void setGoodlistmonth(String goodlistmonth) {
		this.goodlistmonth = goodlistmonth;
	}

	public String getGoodlistmoney() {
		return goodlistmoney;
	}

	public void setGoodlistmoney(String goodlistmoney) {
		this.goodlistmoney = goodlistmoney;
	}

	public String getRatePercent() {
		return ratePercent;
	}

	public void setRatePercent(String ratePercent) {
		this.ratePercent = ratePercent;
	}

	/**
	 * All nine arguments are assigned in the order the fields are declared; eight are Strings, so
	 * two swapped text arguments still compile.
	 */
	public Goodlist(String id, String title, String goodlistmonth, String goodlistmoney, String ratePercent, String status, JSONObject lpercnet, String lkey, String ltext) {
		this.id = id;
		this.title = title;
		this.goodlistmonth = goodlistmonth;
		this.goodlistmoney = goodlistmoney;
		this.ratePercent = ratePercent;
		this.status = status;
		this.lpercnet = lpercnet;
		this.lkey = lkey;
		this.ltext = ltext;
	}

	public Goodlist() {
	}



}

/*
 * Pairs an int lkey with a String ltext; unlike Goodlist, which keeps lkey as a String, this key
 * is numeric and stays 0 when the empty constructor is used.
 */
package com.ralvano.bean;

public class lpercnet {
	private int lkey;
	private String ltext;

	public int getLkey() {
		return lkey;
	}

	public void setLkey(int lkey) {
		this.lkey = lkey;
	}

	public String getLtext() {
		return ltext;
	}

	public void setLtext(String ltext) {
		this.ltext = ltext;
	}

	public lpercnet(int lkey, String ltext) {
		this.lkey = lkey;
		this.ltext = ltext;
	}

	public lpercnet() {
	}
}

/*
 * Holds six strings describing one item, built either with all six at once or empty and then
 * filled through the setters. Nothing is parsed, so the percentage, rate, time and amount values
 * stay as text.
 */
package com.ralvano.bean;

public class Shouyebean {
	private String protitle;
	private String baifenbi;
	private String nianhua;
	private String protime;
	private String startmoney;
	/**
	 * Kept as a string; the bean neither loads nor checks it.
	 */
	private String image;

	public String getProtitle() {
		return protitle;
	}

	public void setProtitle(String protitle) {
		this.protitle = protitle;
	}

	public String getBaifenbi() {
		return baifenbi;
	}

	public void setBaifenbi(String baifenbi) {
		this.baifenbi = baifenbi;
	}

	public String getNianhua() {
		return nianhua;
	}

	public void setNianhua(String nianhua) {
		this.nianhua = nianhua;
	}

	public String getProtime() {
		return protime;
	}

	public void setProtime(String protime) {
		this.protime = protime;
	}

	public String getStartmoney() {
		return startmoney;
	}

	public void setStartmoney(String startmoney) {
		this.startmoney = startmoney;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	/**
	 * All six parameters are Strings, so the compiler cannot catch two swapped arguments; the
	 * order matches the field declarations.
	 */
	public Shouyebean(String protitle, String baifenbi, String nianhua, String protime, String startmoney, String image) {
		this.protitle = protitle;
		this.baifenbi = baifenbi;
		this.nianhua = nianhua;
		this.protime = protime;
		this.startmoney = startmoney;
		this.image = image;
	}

	/**
	 * Every field starts null, so each one the caller needs must be set before it is read.
	 */
	public Shouyebean() {
	}
}

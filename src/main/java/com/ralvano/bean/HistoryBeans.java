/*
 * Holds three strings for one history row, set together by the constructor or separately by the
 * setters.
 */
package com.ralvano.bean;

public class HistoryBeans {
	private String proname;
	private String shouyi;
	private String shouyitime;
	
	public void setProname(String proname) {
		this.proname = proname;
	}

	public String getProname() {
		return proname;
	}

	public void setShouyi(String shouyi) {
		this.shouyi = shouyi;
	}

	public String getShouyi() {
		return shouyi;
	}

	public void setShouyitime(String shouyitime) {
		this.shouyitime = shouyitime;
	}

	public String getShouyitime() {
		return shouyitime;
	}

	public HistoryBeans(String proname, String shouyi, String shouyitime) {
		this.proname = proname;
		this.shouyi = shouyi;
		this.shouyitime = shouyitime;
	}
	/**
	 * Leaves all three fields null, so any getter called before its setter returns null.
	 */
	public HistoryBeans() {
	}
}

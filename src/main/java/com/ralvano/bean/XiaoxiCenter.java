/*
 * Holds four strings for one entry on top of whatever Base carries, set by the constructor or
 * through the setters.
 */
package com.ralvano.bean;

/*消息中心字段*/
public class XiaoxiCenter extends Base{
	
	private String xiaoxititle;
	private String xiaoxitime;
	private String xiaoxicontent;
	/**
	 * Named statue here and in its getter and setter, so code reading it must use those names.
	 */
	private String statue;

	public String getStatue() {
		return statue;
	}

	public void setStatue(String statue) {
		this.statue = statue;
	}

	public String getXiaoxititle() {
		return xiaoxititle;
	}

	public void setXiaoxititle(String xiaoxititle) {
		this.xiaoxititle = xiaoxititle;
	}

	public String getXiaoxitime() {
		return xiaoxitime;
	}

	public void setXiaoxitime(String xiaoxitime) {
		this.xiaoxitime = xiaoxitime;
	}

	public String getXiaoxicontent() {
		return xiaoxicontent;
	}

	public void setXiaoxicontent(String xiaoxicontent) {
		this.xiaoxicontent = xiaoxicontent;
	}

	/**
	 * Sets only this class's four fields and implicitly runs Base's no-argument constructor, so
	 * nothing in Base is set from these arguments.
	 */
	public XiaoxiCenter(String xiaoxititle, String xiaoxitime, String xiaoxicontent, String statue) {
		this.xiaoxititle = xiaoxititle;
		this.xiaoxitime = xiaoxitime;
		this.xiaoxicontent = xiaoxicontent;
		this.statue = statue;
	}

	public XiaoxiCenter() {
	}
}

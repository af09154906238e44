/*
 * Holds seven strings describing one item, set together by the constructor or separately through
 * the setters. Amounts such as loanMoney and deposit are kept as text, so any arithmetic on them
 * needs a parse first.
 */
package com.ralvano.bean;

public class XiangmuDetail {
	private String loanPurpose;
	private String loanMoney;
	private String pawnName;
	private String deposit;
	private String prjbackground;
	private String workcity;
	/**
	 * Stored as a plain string; the bean neither loads nor checks it.
	 */
	private String picUrl;

	public String getLoanPurpose() {
		return loanPurpose;
	}

	public void setLoanPurpose(String loanPurpose) {
		this.loanPurpose = loanPurpose;
	}

	public String getLoanMoney() {
		return loanMoney;
	}

	public void setLoanMoney(String loanMoney) {
		this.loanMoney = loanMoney;
	}

	public String getPawnName() {
		return pawnName;
	}

	public void setPawnName(String pawnName) {
		this.pawnName = pawnName;
	}

	public String getDeposit() {
		return deposit;
	}

	public void setDeposit(String deposit) {
		this.deposit = deposit;
	}

	public String getPrjbackground() {
		return prjbackground;
	}

	public void setPrjbackground(String prjbackground) {
		this.prjbackground = prjbackground;
	}

	public String getWorkcity() {
		return workcity;
	}

	public void setWorkcity(String workcity) {
		this.workcity = workcity;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	/**
	 * All seven parameters are Strings, so the compiler cannot catch two swapped arguments; the
	 * order matches the field declarations.
	 */
	public XiangmuDetail(String loanPurpose, String loanMoney, String pawnName, String deposit, String prjbackground, String workcity, String picUrl) {
		this.loanPurpose = loanPurpose;
		this.loanMoney = loanMoney;
		this.pawnName = pawnName;
		this.deposit = deposit;
		this.prjbackground = prjbackground;
		this.workcity = workcity;
		this.picUrl = picUrl;
	}

	/**
	 * Every field starts null until set.
	 */
	public XiangmuDetail() {
	}
}

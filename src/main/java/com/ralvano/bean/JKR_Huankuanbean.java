/*
 * Immutable row of a borrower repayment plan: time, corpus and interest are fixed at construction
 * and read back by JKR_HuanKuanAdapter.
 */
package com.ralvano.bean;

/**
 * 借款人还款计划 (每期还款额 money 即本金与利息之和, 不单独保存)
 */
public class JKR_Huankuanbean {
	private final String time;
	private final String corpus;
	private final String interest;

	public JKR_Huankuanbean(String time, String money, String corpus, String interest) {
		this.time = time;
		this.corpus = corpus;
		this.interest = interest;
	}

	public String getTime() {
		return time;
	}

	public String getCorpus() {
		return corpus;
	}

	public String getInterest() {
		return interest;
	}
}

/*
 * Request tags passed to BaseActivity.getData. The same value comes back as Message.what in
 * handleMsg, where each screen compares it to choose how to read the reply.
 */
package com.ralvano.constant;

/**
 * 网络请求标志, 每个请求一个, 互不相同
 */
public class ConstantTag {
	/**
	 * Values run from 1 to 50 without gaps or repeats. A new tag needs an unused value; otherwise
	 * two replies would reach the same branch of a handleMsg.
	 */
	public static final int TAG_LOADINGPIC = 1;
	public static final int TAG_UNREAD = 2;
	public static final int TAG_LOGIN = 3;
	public static final int TAG_REGEISTER = 4;
	public static final int TAG_ISREGISTER = 5;
	public static final int TAG_GETAUTO = 6;
	public static final int TAG_FORGETPWD = 7;
	public static final int TAG_LUNBOTU = 8;
	public static final int TAG_SHOUYE = 9;
	public static final int TAG_QIANGZHIBANBENGENGXIN = 10;
	public static final int TAG_BANBENJILU = 11;
	public static final int TAG_BANBENGENGXIN = 12;
	public static final int TAG_GOODLIST = 13;
	public static final int TAG_TOUZI = 14;
	public static final int TAG_TOUZIMONEY = 15;
	public static final int TAG_GOTOUZI = 16;
	public static final int TAG_PARTOUZI = 17;
	public static final int TAG_TOUZIREN = 18;
	public static final int TAG_FENGXIAN = 19;
	public static final int TAG_JKR_HUANKUANPLAN = 20;
	public static final int TAG_FORGETPAYPWD = 21;
	public static final int TAG_MYCOLLEY = 22;
	/**
	 * ZhanghuCenterActivity also sends this tag for its bank-card lookup, so there the reply is
	 * read as bound-card information.
	 */
	public static final int TAG_CHONGZHI = 23;
	public static final int TAG_ISPAY = 24;
	public static final int TAG_ORDER = 25;
	/**
	 * ZhanghuCenterActivity sends this to choose between the screen for changing the payment
	 * password and the screen for setting it.
	 */
	public static final int TAG_PAYPWD = 26;
	public static final int TAG_SAVECHONGZHIJILU = 27;
	public static final int TAG_GETTLORDERID = 28;
	public static final int TAG_ORDERISSUCCEED = 29;
	public static final int TAG_TIXIAN = 30;
	public static final int TAG_GOTIXIAN = 31;
	public static final int TAG_RETURNFEE = 32;
	public static final int TAG_ZIJINJILU = 33;
	public static final int TAG_TOUZIRECORD = 34;
	public static final int TAG_HUANKUANPLAN = 35;
	public static final int TAG_YUANFEN = 36;
	public static final int TAG_HISTORYRECORD = 37;
	public static final int TAG_UPDATELOGONPWD = 38;
	public static final int TAG_UPDATEPAYPWD = 39;
	public static final int TAG_SETPAYPWD = 40;
	public static final int TAG_USERDETAIL = 41;
	/**
	 * In ZhanghuCenterActivity, a result of 2 in this reply is read as verified, and realName is
	 * then shown.
	 */
	public static final int TAG_ISSHIMING = 42;
	public static final int TAG_BANGDINGYINHANGKA = 43;
	public static final int TAG_XIAOXI = 44;
	public static final int TAG_XIAOXIREAD = 45;
	public static final int TAG_READEDALL = 46;
	public static final int TAG_GOODSDESCRIBE = 47;
	public static final int TAG_HUODONG = 48;
	public static final int TAG_ADVICE = 49;
	public static final int TAG_MYFRIENDS = 50;
}

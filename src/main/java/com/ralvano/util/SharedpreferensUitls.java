/*
 * Keeps the same session, profile, digest and update values as SharedpreferencesUitls, using the
 * very same preference file names and keys, so a value saved through either class is read back by
 * the other. Each save writes one key and commits, and each get returns the stored value or a
 * default: -1, false or null. Each clear empties one file. Password and gesture text is hashed
 * with SharedpreferencesUitls.digest before storage, so both classes store identical digests for
 * the same input. getCheck and SaveCheck show a toast as a side effect.
 */
package com.ralvano.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 
 *存取到SharedPreference中  
 * 
 */
public class SharedpreferensUitls {
	// 存储accesstoken
		public static void saveAccessToken(Context context, int token) {

			SharedPreferences sharepre = context.getSharedPreferences("token", Context.MODE_PRIVATE);
		     SharedPreferences.Editor ed = sharepre.edit();
		     ed.putInt("accessToken", token);
		     // commit is synchronous, so the new token is on disk once this returns.
		     ed.commit();

		}

		// 获取存储的accesstoken
		public static int getToken(Context context) {

			SharedPreferences share = context.getSharedPreferences("token",
					Context.MODE_PRIVATE);
			// -1 stands for no token, since the file is empty before the first save and after
			// clearToken.
			int token = share.getInt("accessToken", -1);
			return token;
		}
		
//		用户id
		public static void saveUserId(Context context, String id) {
			SharedPreferences  sharepre = context.getSharedPreferences("userId", Context.MODE_PRIVATE);
	        SharedPreferences.Editor ed = sharepre.edit();
	        // A null id removes the key, because putString with null acts as a remove on Android.
	        ed.putString("userId", id);
	        ed.commit();
		}

		// 获取存储的UserId
		public static String getUserId(Context context) {

			SharedPreferences share = context.getSharedPreferences("userId",
					Context.MODE_PRIVATE);
			String userid = share.getString("userId", null);
			return userid;
		}
		
		/**
		 * Writes the Province file that getProvince reads here and in SharedpreferencesUitls.
		 */
		public static void saveProvince(Context context, String id) {
			SharedPreferences  sharepre = context.getSharedPreferences("Province", Context.MODE_PRIVATE);
	        SharedPreferences.Editor ed = sharepre.edit();
	        ed.putString("Province", id);
	        ed.commit();
		}

		// 获取存储的省会数据
		public static String getProvince(Context context) {

			SharedPreferences share = context.getSharedPreferences("Province",
					Context.MODE_PRIVATE);
			String Province = share.getString("Province", null);
			return Province;
		}
		

		// 获取存的按钮状态
		public static Boolean getCheck(Context context) {

			SharedPreferences  sharepre = context.getSharedPreferences("ischeck", Context.MODE_PRIVATE);
	        // The primitive boolean is boxed, so callers get false, not null, when nothing has
	        // been saved.
	        Boolean ischeck = sharepre.getBoolean("ischeck", false);
	        ToastUtil.showToast(context, "判断按钮状态");
	        
			return ischeck;
		}
		
//		存储按钮的状态
		public static void  SaveCheck(Context context,Boolean ischeck){
			SharedPreferences  sharepre = context.getSharedPreferences("ischeck", Context.MODE_PRIVATE);
	        SharedPreferences.Editor ed = sharepre.edit();
	        // Unboxing a null ischeck throws NullPointerException here, before the toast is shown
	        // or anything is written.
	        ed.putBoolean("ischeck", ischeck);
	        ToastUtil.showToast(context, "按钮状态已经保存");
	        ed.commit();
		}
		
		
//		保存用户的手机号码
		
		public static void saveUserNumberPhone(Context context, String id) {
			SharedPreferences  sharepre = context.getSharedPreferences("numberphone", Context.MODE_PRIVATE);
	        SharedPreferences.Editor ed = sharepre.edit();
	        ed.putString("numberphone", id);
	        ed.commit();
		}

		// 获取存储的手机号码
		public static String getUserNumberPhone(Context context) {

			SharedPreferences share = context.getSharedPreferences("numberphone",
					Context.MODE_PRIVATE);
			String userid = share.getString("numberphone", null);
			return userid;
		}

		//个人信息
		public static void saveInfo(Context context, String info) {
			SharedPreferences  sharepre = context.getSharedPreferences("info", Context.MODE_PRIVATE);
	        SharedPreferences.Editor ed = sharepre.edit();
	        // The info string is stored unchanged; getInfo returns it or null.
	        ed.putString("info", info);
	        ed.commit();
		}

		// 获取存储的个人信息
		public static String getInfo(Context context) {
			SharedPreferences share = context.getSharedPreferences("info",
					Context.MODE_PRIVATE);
			String userid = share.getString("info", null);
			return userid;
		}
		/**
	     * 保存用户头像
	     */
		public static void saveHeadPortrait(Context context, String HeadPortrait) {
			SharedPreferences sharepre = context.getSharedPreferences("headPortrait",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor ed = sharepre.edit();
			// The head portrait value is stored unchanged; a null value removes the key.
			ed.putString("headPortrait", HeadPortrait);
			ed.commit();
		}
		
		public static String getHeadPortrait(Context context) {
			SharedPreferences share = context.getSharedPreferences("headPortrait",
					Context.MODE_PRIVATE);
			// null until saveHeadPortrait has stored a value.
			String userid = share.getString("headPortrait", null);
			return userid;
		}
		

		
//		用户的名字
		public static void saveUserName(Context context, String id) {
			SharedPreferences  sharepre = context.getSharedPreferences("userName", Context.MODE_PRIVATE);
	        SharedPreferences.Editor ed = sharepre.edit();
	        ed.putString("userName", id);
	        ed.commit();
		}

		// 获取存储的UserName
		public static String getUserName(Context context) {

			SharedPreferences share = context.getSharedPreferences("userName",
					Context.MODE_PRIVATE);
			String userid = share.getString("userName", null);
			return userid;
		}
		
//		用户的密码
		public static void saveUserPassWord(Context context, String id) {
			SharedPreferences  sharepre = context.getSharedPreferences("userPassword", Context.MODE_PRIVATE);
	        SharedPreferences.Editor ed = sharepre.edit();
	        // The password is replaced by its SHA-256 hex from SharedpreferencesUitls.digest, so
	        // the stored value matches what that class writes for the same password.
	        ed.putString("userPassword", SharedpreferencesUitls.digest(id));
	        ed.commit();
		}
		// 获取存储的userPassword
		public static String getUserPassword(Context context) {
			SharedPreferences share = context.getSharedPreferences("userPassword",
					Context.MODE_PRIVATE);
			// Returns the stored digest, so compare it with SharedpreferencesUitls.digest of the
			// typed password, not with the typed text.
			String userid = share.getString("userPassword", null);
			return userid;
		}
		
	/**
	 * 获取存储的手势密码
	 * @param context
	 * @return
	 */
		public static String getShoushipwd(Context context) {
			SharedPreferences share = context.getSharedPreferences("shoushipwd",
					Context.MODE_PRIVATE);
			// null if no gesture was saved; otherwise a 64-character hex digest.
			String shoushi = share.getString("shoushipwd", null);
			return shoushi;
		}
		public static void saveShoushipwd(Context context, String shoushiPwd) {
			SharedPreferences  sharepre = context.getSharedPreferences("shoushipwd", Context.MODE_PRIVATE);
	        SharedPreferences.Editor ed = sharepre.edit();
	        // Hashed like the password; a null pattern makes digest throw IllegalStateException,
	        // and nothing is stored.
	        ed.putString("shoushipwd", SharedpreferencesUitls.digest(shoushiPwd));
	        ed.commit();
		}
		
//		清空省会的名称
		public static void  clearProvince(Context context){
			SharedPreferences  sharepre = context.getSharedPreferences("Province", Context.MODE_PRIVATE);
	        SharedPreferences.Editor ed = sharepre.edit();
	        // clear drops every key in the Province file, which holds only Province, so
	        // getProvince returns null afterwards.
	        ed.clear();
	        ed.commit();
		}
//		清空用户的名字
		public static void  ClearUserName(Context context){
			SharedPreferences share = context.getSharedPreferences("userName", Context.MODE_PRIVATE);
	        SharedPreferences.Editor ed = share.edit();
	        ed.clear();
	        // Once committed, getUserName here and in SharedpreferencesUitls returns null.
	        ed.commit();
			
		}
		
//		清空用户的手机号码
		public static void  ClearUserNumberPhone(Context context){
			SharedPreferences share = context.getSharedPreferences("numberphone", Context.MODE_PRIVATE);
	        SharedPreferences.Editor ed = share.edit();
	        ed.clear();
	        // Once committed, getUserNumberPhone returns null.
	        ed.commit();
			
		}
		
		// 清空用户
		public static void clearUserId(Context context) {

			SharedPreferences sharepre = context.getSharedPreferences("userId",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor ed = sharepre.edit();
			ed.clear();
			// Once committed, getUserId returns null.
			ed.commit();
		}

		// 清空密码
		public static void cleraUserPwd(Context context) {

			SharedPreferences sha = context.getSharedPreferences("userPassword",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor ed = sha.edit();
			ed.clear();
			// Removing the digest leaves getUserPassword returning null, so no typed password can
			// match until a new one is saved.
			ed.commit();
		}
		// 清空token
		public static void clearToken(Context context) {

			SharedPreferences sharepre = context.getSharedPreferences("token",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor ed = sharepre.edit();
			ed.clear();
			// Once committed, getToken falls back to -1.
			ed.commit();
		}
		
		/**
		 * 清空手势密码
		 * @param context
		 */
		public static void clearShoushipwd(Context context) {

			SharedPreferences sharepre = context.getSharedPreferences("shoushipwd",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor ed = sharepre.edit();
			ed.clear();
			// Once committed, getShoushipwd returns null and no pattern matches.
			ed.commit();
		}
	/**
	 * 是否安装的更新
	 * @param context
	 */
		public static void saveUpdateFinish(Context context,boolean isFinish) {
			// Writes the file isFinish, distinct from downloadFinish written by saveIsFinish, so
			// the two flags never overwrite each other.
			SharedPreferences sharepre = context.getSharedPreferences("isFinish",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor ed = sharepre.edit();
			ed.putBoolean("isFinish", isFinish);
			ed.commit();

		}
		public static Boolean getUpdateFinish(Context context) {
			SharedPreferences sharepre = context.getSharedPreferences("isFinish",
					Context.MODE_PRIVATE);
			Boolean isFinish = sharepre.getBoolean("isFinish", false);
			// false until saveUpdateFinish(true) is committed.
			return isFinish;
		}
		
	/**
	 * 是否取消更新
	 */
		public static void saveIsCancel(Context context,boolean isCancel) {
			SharedPreferences sharepre = context.getSharedPreferences("isCancel",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor ed = sharepre.edit();
			ed.putBoolean("isCancel", isCancel);
			ed.commit();

		}
		public static Boolean getIsCancel(Context context) {
			SharedPreferences sharepre = context.getSharedPreferences("isCancel",
					Context.MODE_PRIVATE);
			Boolean isCancel = sharepre.getBoolean("isCancel", false);
			// false until saveIsCancel(true) is committed.
			return isCancel;
		}
		
	/**
	 * 存储是否已经下载完成
	 * @param context
	 */
		public static void saveIsFinish(Context context,boolean isFinish) {
			SharedPreferences sharepre = context.getSharedPreferences("downloadFinish",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor ed = sharepre.edit();
			ed.putBoolean("downloadFinish", isFinish);
			ed.commit();

		}
		public static Boolean getIsFinish(Context context) {
			SharedPreferences sharepre = context.getSharedPreferences("downloadFinish",
					Context.MODE_PRIVATE);
			Boolean isFinish = sharepre.getBoolean("downloadFinish", false);
			// false until saveIsFinish(true) is committed.
			return isFinish;
		}
//存储更新版本的网址
		public static void saveLoadUrl(Context context,String loadUrl) {
			SharedPreferences sharepre = context.getSharedPreferences("loadUrl",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor ed = sharepre.edit();
			ed.putString("loadUrl", loadUrl);
			// A null loadUrl removes the key, so getLoadUrl then returns null.
			ed.commit();

		}
		public static String getLoadUrl(Context context) {
			SharedPreferences sharepre = context.getSharedPreferences("loadUrl",
					Context.MODE_PRIVATE);
			String getUrl = sharepre.getString("loadUrl", null);
			// null until a URL has been saved.
			return getUrl;
		}
//		存取版本的id
		public static void saveApkId(Context context,String ApkId) {
			SharedPreferences sharepre = context.getSharedPreferences("ApkId",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor ed = sharepre.edit();
			ed.putString("ApkId", ApkId);
			// A null ApkId removes the key.
			ed.commit();

		}
		public static String getApkId(Context context) {
			SharedPreferences sharepre = context.getSharedPreferences("ApkId",
					Context.MODE_PRIVATE);
			// null until saveApkId has stored a value.
			String ApkId = sharepre.getString("ApkId", null);
			return ApkId;
		}
}

/*
 * Caches an offline flag and several page JSON strings in SharedPreferences, one preference file
 * per item, with the entry key equal to the file name. Each save method overwrites the previous
 * value with a synchronous commit. Each getter reads the value back, giving false for a
 * never-saved flag and null for a never-saved string.
 */
package com.ralvano.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedpreferencesOffLineData {
	/**
	 * flag must not be null: putBoolean takes a primitive, so unboxing a null Boolean throws
	 * NullPointerException.
	 */
	public static void saveOffLineFlag(Context context,Boolean flag){
	    // Mode 0 is Context.MODE_PRIVATE. The file name and the key inside it are the same string,
	    // and the getter must use both unchanged.
	    SharedPreferences sharepre = context.getSharedPreferences("OffLineFlag", 0);
	    SharedPreferences.Editor ed = sharepre.edit(); 
	    ed.putBoolean("OffLineFlag",flag);
	    // commit writes on the calling thread and returns whether it succeeded; that result is not
	    // passed back to callers.
	    ed.commit();
	}
	public static Boolean getOffLineFlag(Context context){
		 SharedPreferences sharepre = context.getSharedPreferences("OffLineFlag", 0);
	     // Defaults to false when the flag was never saved.
	     Boolean flag=sharepre.getBoolean("OffLineFlag",false);
	     return flag;
	}
	public static void saveHomepageData(Context context,String json){
	    SharedPreferences sharepre = context.getSharedPreferences("HomePagejson", 0);
	    SharedPreferences.Editor ed = sharepre.edit(); 
	    // Passing null as json removes the entry, so the getter then returns null as if nothing
	    // had been saved.
	    ed.putString("HomePagejson",json);
	    ed.commit();
	}
	public static String getHomepageData(Context context){
		SharedPreferences sharepre = context.getSharedPreferences("HomePagejson", 0);
	    // Returns null when nothing is cached, so callers must handle a missing page before
	    // parsing.
	    String json=sharepre.getString("HomePagejson",null);
	    return json;
	}
	public static void saveGoodlistpageData(Context context,String json){
	    // Every save and get pair below follows this pattern. The two string literals in a pair
	    // must match exactly, or the getter reads an empty file and returns null.
	    SharedPreferences sharepre = context.getSharedPreferences("GoodListPagejson", 0);
	    SharedPreferences.Editor ed = sharepre.edit(); 
	    ed.putString("GoodListPagejson",json);
	    ed.commit();
	}
	public static String getGoodlistpageData(Context context){
		SharedPreferences sharepre = context.getSharedPreferences("GoodListPagejson", 0);
	    String json=sharepre.getString("GoodListPagejson",null);
	    return json;
	}
	public static void saveMyaccountpageData(Context context,String json){
	    SharedPreferences sharepre = context.getSharedPreferences("MyAccountPagejson", 0);
	    SharedPreferences.Editor ed = sharepre.edit(); 
	    ed.putString("MyAccountPagejson",json);
	    ed.commit();
	}
	public static String getMyaccountpageData(Context context){
		SharedPreferences sharepre = context.getSharedPreferences("MyAccountPagejson", 0);
	    String json=sharepre.getString("MyAccountPagejson",null);
	    return json;
	}
	public static void saveStakeData(Context context,String json){
	    SharedPreferences sharepre = context.getSharedPreferences("StakeData", 0);
	    SharedPreferences.Editor ed = sharepre.edit(); 
	    // Saving again replaces the earlier JSON; only one value per item is kept.
	    ed.putString("StakeData",json);
	    ed.commit();
	}
	public static String getStakeData(Context context){
		SharedPreferences sharepre = context.getSharedPreferences("StakeData", 0);
	    String json=sharepre.getString("StakeData",null);
	    return json;
	}
	public static void saveInvestRecordData(Context context,String json){
	    SharedPreferences sharepre = context.getSharedPreferences("InvestRecordData", 0);
	    SharedPreferences.Editor ed = sharepre.edit(); 
	    ed.putString("InvestRecordData",json);
	    ed.commit();
	}
	public static String getInvestRecordData(Context context){
		SharedPreferences sharepre = context.getSharedPreferences("InvestRecordData", 0);
	    String json=sharepre.getString("InvestRecordData",null);
	    return json;
	}
	public static void saveYuanFenIncomeData(Context context,String json){
	    SharedPreferences sharepre = context.getSharedPreferences("YuanFenIncome", 0);
	    SharedPreferences.Editor ed = sharepre.edit(); 
	    // Strings are stored as given with no JSON check, so any text round-trips unchanged.
	    ed.putString("YuanFenIncome",json);
	    ed.commit();
	}
	public static String getYuanFenIncomeData(Context context){
		SharedPreferences sharepre = context.getSharedPreferences("YuanFenIncome", 0);
	    String json=sharepre.getString("YuanFenIncome",null);
	    return json;
	}
	public static void saveFundsRecordData(Context context,String json){
	    SharedPreferences sharepre = context.getSharedPreferences("FundsRecord", 0);
	    SharedPreferences.Editor ed = sharepre.edit(); 
	    ed.putString("FundsRecord",json);
	    ed.commit();
	}
	public static String getFundsRecordData(Context context){
		SharedPreferences sharepre = context.getSharedPreferences("FundsRecord", 0);
	    String json=sharepre.getString("FundsRecord",null);
	    return json;
	}
	public static void saveYuanFenCentreData(Context context,String json){
	    SharedPreferences sharepre = context.getSharedPreferences("YuanFenCentre", 0);
	    SharedPreferences.Editor ed = sharepre.edit(); 
	    ed.putString("YuanFenCentre",json);
	    ed.commit();
	}
	public static String getYuanFenCentreData(Context context){
		SharedPreferences sharepre = context.getSharedPreferences("YuanFenCentre", 0);
	    String json=sharepre.getString("YuanFenCentre",null);
	    return json;
	}
	public static void saveMessageCentreData(Context context,String json){
	    SharedPreferences sharepre = context.getSharedPreferences("MessageCentre", 0);
	    SharedPreferences.Editor ed = sharepre.edit(); 
	    ed.putString("MessageCentre",json);
	    ed.commit();
	}
	public static String getMessageCentreData(Context context){
		SharedPreferences sharepre = context.getSharedPreferences("MessageCentre", 0);
	    String json=sharepre.getString("MessageCentre",null);
	    return json;
	}
	public static void saveMyfriendsData(Context context,String json){
	    SharedPreferences sharepre = context.getSharedPreferences("Myfriends", 0);
	    SharedPreferences.Editor ed = sharepre.edit(); 
	    ed.putString("Myfriends",json);
	    ed.commit();
	}
	public static String getMyfriendsData(Context context){
		SharedPreferences sharepre = context.getSharedPreferences("Myfriends", 0);
	    // Like the other getters, returns null until saveMyfriendsData has stored a non-null
	    // value.
	    String json=sharepre.getString("Myfriends",null);
	    return json;
	}
}

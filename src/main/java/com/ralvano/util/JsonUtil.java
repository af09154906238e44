/*
 * Turns the server's JSON replies into row maps or bean lists for the app. Apart from parseRows
 * and parseRegeister, each parser first reads a result code: 1 means data follows under a key that
 * differs per method, while 0 and -1 show a toast with either the reply's return_msg or a fixed
 * notice, and the two codes swap roles between methods. JSON errors are caught inside, so callers
 * get an empty or partly filled list, except parsefengxiancuoshi, which returns null unless the
 * reply fully succeeds.
 */
package com.ralvano.util;

import android.content.Context;
import android.util.Log;

import com.ralvano.bean.FengxianBean;
import com.ralvano.bean.Goodlist;
import com.ralvano.bean.TouziRecordBeans;
import com.ralvano.bean.ZijinRecordbeans;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
	/**
	 * 解析 {"result":1,"list":[{...}]} 为每行一个 Map; 出错时为空列表
	 */
	public static List<Map<String, String>> parseRows(String json) {
		// The result field is not checked here. If an item fails to parse, rows already added are
		// kept, so the list can be partial rather than empty.
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		try {
			JSONArray array = new JSONObject(json).getJSONArray("list");
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				Map<String, String> row = new HashMap<String, String>();
				for (Iterator<String> keys = item.keys(); keys.hasNext();) {
					String key = keys.next();
					row.put(key, item.getString(key));
				}
				rows.add(row);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rows;
	}

	/**
	 * Returns the reply's result code and, when return_msg and overtime are both present, stores
	 * overtime through saveUserId and the fixed value 88 through saveAccessToken. result is read
	 * first, so a reply with result but lacking either text field still returns that code while
	 * saving nothing.
	 */
	public static int parseRegeister(Context context,String regeister){
		int i=0;// a reply without a result is no success
		try{
			JSONObject regeisterobject=new JSONObject(regeister);
			i=regeisterobject.getInt("result");
			String message=regeisterobject.getString("return_msg");
			String overtime=regeisterobject.getString("overtime");
			Log.v("11111",message);
			Log.v("",overtime);
			SharedpreferencesUitls.saveUserId(context,overtime);
			SharedpreferencesUitls.saveAccessToken(context,88);
		}catch (JSONException e){
			e.printStackTrace();
		}
		return i;
	}
	//解析货物列表接口
	public static ArrayList<Goodlist> parseGoodList(Context context,String goodlist){
		ArrayList<Goodlist>bean=new ArrayList<Goodlist>();
		JSONObject goodobject;
		try{
			goodobject=new JSONObject(goodlist);
			// A missing or non-numeric result throws, and the empty list is returned.
			int status=goodobject.getInt("result");
			if(1 == status){
				JSONArray arrsy=goodobject.getJSONArray("loanInfo");
				for(int i=0;i<arrsy.length();i++){
					JSONObject info=arrsy.getJSONObject(i);
					String id=info.getString("id");
					String title=info.getString("name");
					String goodlistpercent=info.getString("status");
					String goodrate=info.getString("ratePercent");
					String goodlistmonth=info.getString("deadline");
					String goodlistmoney=info.getString("minInvestMoney");
					JSONObject lpercnet=info.getJSONObject("lpercnet");
					String lkey=lpercnet.getString("lkey");
					String ltext=lpercnet.getString("ltext");
					// The constructor takes deadline and minInvestMoney before ratePercent and
					// status, unlike the read order, so keep the two in step. Any item missing a
					// field, including the nested lpercnet with lkey and ltext, ends the loop with
					// earlier items kept.
					Goodlist le=new Goodlist(id,title,goodlistmonth,goodlistmoney,goodrate,goodlistpercent,lpercnet,lkey,ltext);
					bean.add(le);
				}
			} if(0==status){
			goodobject.getString("return_msg");
			ToastUtil.showToast(context, "没有更多的数据");
		} else if (-1==status) {
			String mesag=goodobject.getString("return_msg");
			ToastUtil.showToast(context, mesag);
		}

		}catch (JSONException e){
			e.printStackTrace();
		}
		return bean;
	}
	//我的记录的投资明细
	public static ArrayList<TouziRecordBeans> parseTouziRecord(Context context,String obj){
		ArrayList<TouziRecordBeans> bean=new ArrayList<TouziRecordBeans>();
		try{
			JSONObject jsonobject=new JSONObject(obj);
			int result=jsonobject.getInt("result");
			if(1 == result){
				JSONArray jsonarr=jsonobject.getJSONArray("depositsHistory");
				for(int i=0;i<jsonarr.length();i++) {
					JSONObject data = jsonarr.getJSONObject(i);
					String id=data.getString("id");
					String title=data.getString("name");
					String touzimoney=data.getString("investMoney");
					String shouyi=data.getString("income");
					String time=data.getString("commitTime");
					String percentage=data.getString("rate");
					String status=data.getString("status");
					TouziRecordBeans le = new TouziRecordBeans(id, title, touzimoney, shouyi, time, percentage, status);
					bean.add(le);
				}
			}if(-1 ==result){
				jsonobject.getString("return_msg");
				ToastUtil.showToast(context, "没有更多数据");
			}else if(0==result){
				String resultrerum = jsonobject.getString("return_msg");
				ToastUtil.showToast(context, resultrerum);
			}
		}catch (JSONException e){
				e.printStackTrace();
		}
		return bean;
	}
	//我的记录的资金记录
	public static ArrayList<ZijinRecordbeans> parseZijinRecord(Context context, String zijin){
		ArrayList<ZijinRecordbeans> bean=new ArrayList<ZijinRecordbeans>();
		try{
			JSONObject zijinobject=new JSONObject(zijin);
			int result=zijinobject.getInt("result");
			if(1 == result){
				JSONArray jsonarr=zijinobject.getJSONArray("info");
				for(int i=0;i<jsonarr.length();i++){
					JSONObject arrdata=jsonarr.getJSONObject(i);
					String name=arrdata.getString("name");
					String money=arrdata.getString("money");
					String time=arrdata.getString("time");
					String status=arrdata.getString("status");
					// The constructor takes time before money.
					ZijinRecordbeans zijinrecord=new ZijinRecordbeans(name,time,money,status);
					bean.add(zijinrecord);
				}
			}  else if (-1==result) {
				String resultrerum = zijinobject.getString("return_msg");
				ToastUtil.showToast(context, resultrerum);
			} else if(0==result) {
				zijinobject.getString("return_msg");
				ToastUtil.showToast(context, "没有更多数据");
			}
		}catch (JSONException e){
			// Unlike the other parsers, a JSON error is reported to the user by a toast.
			ToastUtil.showToast(context, "没有数据");
		}
		return bean;
	}
	//风险措施
	public static ArrayList<FengxianBean> parsefengxiancuoshi(Context context ,String fengxiancuoshi){
		ArrayList<FengxianBean>bean=new ArrayList<FengxianBean>();
		try {
			JSONObject jsonobject=new JSONObject(fengxiancuoshi);
			// Read as a string, so a numeric 1 in the reply also matches "1".
			String result=jsonobject.getString("result");
			if("1".equals(result)){
				JSONObject jsondata=jsonobject.getJSONObject("info");
				// These values are discarded, but each getString throws if its key is missing,
				// which sends the reply to the catch and a null return.
				jsondata.getString("companyDescription");
				jsondata.getString("riskDescription");
				jsondata.getString("name");
				jsondata.getString("infoDescription");
				JSONArray jsonarr=jsondata.getJSONArray("picUrlTotal");
				for(int i=0;i<jsonarr.length();i++){
					JSONObject pic=jsonarr.getJSONObject(i);
					String picUrl=pic.getString("picUrl");
					FengxianBean fengxBean=new FengxianBean(picUrl);
					bean.add(fengxBean);
				}
				// Only this path returns a list, empty if picUrlTotal is empty; every other
				// outcome, a JSON error included, ends at the null below, so callers must check
				// for null.
				return bean;
			}else if("-1".equals(result)){
				String returnMsg=jsonobject.getString("return_msg");
				ToastUtil.showToast(context, returnMsg);
			} else if("0".equals(result)) {
				String returnMsg=jsonobject.getString("return_msg");
				ToastUtil.showToast(context, returnMsg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}

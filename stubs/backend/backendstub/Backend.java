/*
 * Stand-in for the platform's backend (not part of the app; built for the tests and the start only).
 * It keeps users, codes, loans, investments, orders, records and messages in memory, starts from
 * backend-data/seed.json, and computes every reply from the request and that state, with the keys
 * and result codes that the app's screens read. Encrypted fields are read with the app's AES protocol key.
 * An SMS code is "sent" by keeping it and printing it on the console.
 */
package backendstub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Backend {
	/** The AES protocol key that the app's PhoneForAES encrypts with */
	private static final byte[] AES_KEY = "ydcyAppAesKey128".getBytes(StandardCharsets.US_ASCII);
	private static final BigDecimal HUNDRED = new BigDecimal(100);
	private static final BigDecimal WITHDRAW_FEE = new BigDecimal("2.00");
	private static final BigDecimal REFERRAL_RATE = new BigDecimal("0.005");

	/** Bank codes the app's bank picker returns */
	private static final Map<String, String> BANKS = new HashMap<String, String>();
	static {
		String[] banks = { "ICBC", "中国工商银行", "ABC", "中国农业银行", "BOC", "中国银行", "CCB", "中国建设银行", "BCOM", "交通银行",
				"CMB", "招商银行", "CEB", "中国光大银行", "CIB", "兴业银行", "CMBC", "中国民生银行", "PSBC", "中国邮政储蓄银行" };
		for (int i = 0; i < banks.length; i += 2) {
			BANKS.put(banks[i], banks[i + 1]);
		}
	}

	public static class User {
		public String id, phone, password, payPassword, realName, idCard, referrer, registered;
		public String cardNo, bankNo, bankPhone, bankProvince, bankCity, bankBranch;
		public BigDecimal balance = BigDecimal.ZERO;
		public final List<JSONObject> funds = new ArrayList<JSONObject>();
		public final List<JSONObject> messages = new ArrayList<JSONObject>();
		public final List<JSONObject> referralIncome = new ArrayList<JSONObject>();
	}

	public static class Investment {
		public String id, loanId, userId, time;
		public BigDecimal money;
	}

	public final JSONObject seed;
	public final Map<String, User> usersById = new LinkedHashMap<String, User>();
	public final Map<String, JSONObject> loans = new LinkedHashMap<String, JSONObject>();
	public final List<Investment> investments = new ArrayList<Investment>();
	/** phone + "/" + codeString -> code */
	public final Map<String, String> smsCodes = new HashMap<String, String>();
	/** order number -> {userId, amount, paid} */
	public final Map<String, JSONObject> orders = new LinkedHashMap<String, JSONObject>();
	public final List<JSONObject> advices = new ArrayList<JSONObject>();
	public final List<JSONObject> downloads = new ArrayList<JSONObject>();
	/** Paths of the files served, in order */
	public final List<String> served = new java.util.concurrent.CopyOnWriteArrayList<String>();
	private final long startedAt = System.currentTimeMillis();
	private final Random random = new Random();
	private int nextId = 1;

	public Backend() throws Exception {
		seed = JSON.parseObject(new String(Backend.class.getResourceAsStream("/seed.json").readAllBytes(), StandardCharsets.UTF_8));
		for (Object loan : seed.getJSONArray("loans")) {
			JSONObject l = (JSONObject) loan;
			loans.put(l.getString("id"), l);
		}
		for (Object user : seed.getJSONArray("users")) {
			JSONObject u = (JSONObject) user;
			User created = register(u.getString("phone"), u.getString("password"), null);
			created.payPassword = u.getString("payPassword");
			created.realName = u.getString("realName");
			created.idCard = u.getString("idCard");
			created.cardNo = u.getString("cardNo");
			created.bankNo = u.getString("bankNo");
			created.bankPhone = created.phone;
			credit(created, u.getBigDecimal("balance"), "充值");
		}
	}

	void log(String line) {
		System.out.println("[backend] " + line);
	}

	// ---- helpers -------------------------------------------------------------------------

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static String money(BigDecimal value) {
		return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	private static JSONObject reply(int result, String msg) {
		JSONObject json = new JSONObject(true);
		json.put("result", result);
		json.put("return_msg", msg);
		return json;
	}

	private static String mask(String phone) {
		return phone.substring(0, 3) + "****" + phone.substring(7);
	}

	static String decrypt(String base64) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY, "AES"));
			return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	private static BigDecimal number(String text) {
		try {
			return new BigDecimal(text.trim());
		} catch (Exception e) {
			return null;
		}
	}

	/** The page of a list that the app asks for with currentPage and pageSize */
	private static <T> List<T> page(List<T> all, Map<String, String> p) {
		int size = p.containsKey("pageSize") ? Integer.parseInt(p.get("pageSize")) : 10;
		int current = p.containsKey("currentPage") ? Integer.parseInt(p.get("currentPage")) : 1;
		int from = Math.min(all.size(), (current - 1) * size);
		return all.subList(from, Math.min(all.size(), from + size));
	}

	public User userByPhone(String phone) {
		for (User user : usersById.values()) {
			if (user.phone.equals(phone)) {
				return user;
			}
		}
		return null;
	}

	public User register(String phone, String password, String referrer) {
		User user = new User();
		user.id = String.valueOf(nextId++);
		user.phone = phone;
		user.password = password;
		user.referrer = referrer;
		user.registered = now();
		usersById.put(user.id, user);
		message(user, "注册成功", "欢迎注册, 完成实名认证与绑定银行卡后即可投资。");
		return user;
	}

	private void message(User user, String title, String text) {
		JSONObject msg = new JSONObject(true);
		msg.put("id", String.valueOf(nextId++));
		msg.put("title", title);
		msg.put("message", text);
		msg.put("time", now());
		msg.put("statue", "0");
		user.messages.add(0, msg);
	}

	private void fund(User user, String name, BigDecimal amount, String status) {
		JSONObject record = new JSONObject(true);
		record.put("name", name);
		record.put("money", money(amount));
		record.put("time", now());
		record.put("status", status);
		user.funds.add(0, record);
		message(user, name, name + money(amount) + "元, " + status);
	}

	private void credit(User user, BigDecimal amount, String name) {
		user.balance = user.balance.add(amount);
		fund(user, name, amount, "成功");
	}

	/** Pays an open order: the test's own call, the only way an order becomes paid */
	public void payOrder(String orderNo) {
		JSONObject order = orders.get(orderNo);
		if (order != null && !order.getBooleanValue("paid")) {
			order.put("paid", true);
			credit(usersById.get(order.getString("userId")), order.getBigDecimal("amount"), "充值");
		}
	}

	private boolean checkCode(String phone, String codeString, String code) {
		return code != null && code.equals(smsCodes.get(phone + "/" + codeString));
	}

	/** lkey: 1 repaying, 2 full, 3 repaid, 4 not yet open, 5 open for investment */
	private JSONObject lpercnet(JSONObject loan) {
		JSONObject state = new JSONObject(true);
		long opensIn = startedAt / 1000 + loan.getLongValue("opensInSeconds") - System.currentTimeMillis() / 1000;
		BigDecimal amount = loan.getBigDecimal("loanMoney");
		BigDecimal raised = raised(loan);
		if ("repaying".equals(loan.getString("state"))) {
			state.put("lkey", 1);
		} else if ("repaid".equals(loan.getString("state"))) {
			state.put("lkey", 3);
		} else if (opensIn > 0) {
			state.put("lkey", 4);
			state.put("ltext", String.valueOf(opensIn));
		} else if (raised.compareTo(amount) >= 0) {
			state.put("lkey", 2);
		} else {
			state.put("lkey", 5);
			state.put("ltext", raised.multiply(HUNDRED).divide(amount, 1, RoundingMode.DOWN).toPlainString());
		}
		state.putIfAbsent("ltext", "100");
		return state;
	}

	private BigDecimal raised(JSONObject loan) {
		BigDecimal raised = loan.getBigDecimal("raised");
		for (Investment investment : investments) {
			if (investment.loanId.equals(loan.getString("id"))) {
				raised = raised.add(investment.money);
			}
		}
		return raised;
	}

	private JSONObject loanSummary(JSONObject loan) {
		JSONObject json = new JSONObject(true);
		for (String key : new String[] { "id", "name", "status", "ratePercent", "deadline", "minInvestMoney" }) {
			json.put(key, loan.getString(key));
		}
		json.put("lpercnet", lpercnet(loan));
		return json;
	}

	/**
	 * Monthly plan of an amount lent at the loan's rate for its term: 等额本息 pays equal instalments,
	 * otherwise interest is paid each month and the principal at the end. Rows: time, corpus, interest, money.
	 */
	List<JSONObject> plan(JSONObject loan, BigDecimal amount, String start) throws Exception {
		int months = loan.getIntValue("deadline");
		BigDecimal monthlyRate = loan.getBigDecimal("ratePercent").divide(new BigDecimal(1200), 10, RoundingMode.HALF_UP);
		BigDecimal instalment = null;
		if ("等额本息".equals(loan.getString("payType"))) {
			double r = monthlyRate.doubleValue();
			instalment = new BigDecimal(amount.doubleValue() * r / (1 - Math.pow(1 + r, -months)));
		}
		Calendar date = Calendar.getInstance();
		date.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(start));
		List<JSONObject> rows = new ArrayList<JSONObject>();
		BigDecimal left = amount;
		for (int i = 1; i <= months; i++) {
			BigDecimal interest = left.multiply(monthlyRate).setScale(2, RoundingMode.HALF_UP);
			BigDecimal corpus = instalment == null ? (i == months ? left : BigDecimal.ZERO)
					: (i == months ? left : instalment.subtract(interest).setScale(2, RoundingMode.HALF_UP));
			left = left.subtract(corpus);
			date.add(Calendar.MONTH, 1);
			JSONObject row = new JSONObject(true);
			row.put("time", new SimpleDateFormat("yyyy-MM-dd").format(date.getTime()));
			row.put("corpus", money(corpus));
			row.put("interest", money(interest));
			row.put("money", money(corpus.add(interest)));
			rows.add(row);
		}
		return rows;
	}

	/** Users who registered with this user's phone as their referrer */
	private List<User> friends(User user) {
		List<User> friends = new ArrayList<User>();
		for (User other : usersById.values()) {
			if (user.phone.equals(other.referrer)) {
				friends.add(other);
			}
		}
		return friends;
	}

	/** Referral income from loans already repaid (settled) or not yet (unsettled) */
	private BigDecimal referralTotal(User user, boolean settled) {
		BigDecimal total = BigDecimal.ZERO;
		for (JSONObject income : user.referralIncome) {
			boolean repaid = lpercnet(loans.get(income.getString("loanId"))).getIntValue("lkey") == 3;
			if (repaid == settled) {
				total = total.add(income.getBigDecimal("money"));
			}
		}
		return total;
	}

	private boolean hasInvested(User user) {
		for (Investment investment : investments) {
			if (investment.userId.equals(user.id)) {
				return true;
			}
		}
		return false;
	}

	private BigDecimal expectedReturn(JSONObject loan, BigDecimal amount) {
		return amount.multiply(loan.getBigDecimal("ratePercent")).multiply(loan.getBigDecimal("deadline"))
				.divide(new BigDecimal(1200), 2, RoundingMode.HALF_UP);
	}

	private JSONObject version(Map<String, String> p, boolean forcedOnly) {
		int installed = Integer.parseInt(p.get("versionCode"));
		for (Object v : seed.getJSONArray("versions")) {
			JSONObject version = (JSONObject) v;
			if (version.getIntValue("versionCode") > installed && (!forcedOnly || version.getBooleanValue("compel"))) {
				JSONObject json = reply(1, "发现新版本");
				JSONObject info = new JSONObject(true);
				for (String key : new String[] { "version", "loadUrl", "versionId", "info" }) {
					info.put(key, version.getString(key));
				}
				json.put("versionInfo", info);
				return json;
			}
		}
		return reply(0, "当前版本为最新版本");
	}

	// ---- endpoints -----------------------------------------------------------------------

	public synchronized String call(String name, Map<String, String> p) throws Exception {
		log(name + " " + p);
		User user = p.get("userId") == null ? null : usersById.get(p.get("userId"));
		JSONObject loan = p.get("loanId") == null ? null : loans.get(p.get("loanId"));
		JSONObject json;
		switch (name) {
		case "app_getLoadingPic":
			String pic = seed.getString("loadingPic");
			json = reply(pic == null ? 0 : 1, "");
			json.put("pic", pic);
			break;
		case "app_getBanners":
			json = reply(1, "");
			JSONArray banners = new JSONArray();
			for (Object banner : seed.getJSONArray("banners")) {
				banners.add(new JSONObject().fluentPut("pic", banner));
			}
			json.put("Info", banners);
			break;
		case "app_getNewSubject":
			json = reply(-1, "暂无可投项目");
			for (JSONObject l : loans.values()) {
				if (lpercnet(l).getIntValue("lkey") == 5) {
					json = reply(1, "");
					json.put("loanInfo", loanSummary(l));
					break;
				}
			}
			break;
		case "app_updateApk":
			json = version(p, true);
			break;
		case "app_getAppVersion":
			json = version(p, false);
			break;
		case "recordLoads":
			downloads.add(new JSONObject(new LinkedHashMap<String, Object>(p)));
			json = reply(1, "已记录");
			break;
		case "app_getNoReadMsg":
			json = reply(user == null ? 0 : 1, user == null ? "请先登录" : "");
			if (user != null) {
				int unread = 0;
				for (JSONObject msg : user.messages) {
					unread += "0".equals(msg.getString("statue")) ? 1 : 0;
				}
				json.put("count", unread);
			}
			break;
		case "app_checkUserName":
			json = userByPhone(p.get("phoneNum")) == null ? reply(1, "该手机号可以注册") : reply(-1, "该手机号已注册");
			break;
		case "app_sendPhoneCode":
			String phone = user != null ? user.phone : p.get("j_mobileNumber");
			if (phone == null || phone.isEmpty()) {
				json = reply(-1, "请输入手机号");
				break;
			}
			String code = String.format("%06d", random.nextInt(1000000));
			smsCodes.put(phone + "/" + p.get("codeString"), code);
			log("SMS to " + phone + ": verification code " + code);
			json = reply(1, "验证码已发送");
			break;
		case "app_Register":
			String password = decrypt(p.get("j_password"));
			if (userByPhone(p.get("j_mobileNumber")) != null) {
				json = reply(-1, "该手机号已注册");
			} else if (!checkCode(p.get("j_mobileNumber"), p.get("codeString"), p.get("j_code"))) {
				json = reply(-1, "验证码错误");
			} else if (password == null) {
				json = reply(-1, "密码格式不正确");
			} else {
				String referrer = p.get("j_source");
				register(p.get("j_mobileNumber"), JSON.parseObject(password, String.class),
						referrer == null || referrer.isEmpty() ? null : referrer);
				json = reply(1, "注册成功");
			}
			break;
		case "app_login":
			JSONObject credentials = JSON.parseObject(decrypt(p.get("dataAES")));
			User found = credentials == null ? null : userByPhone(credentials.getString("j_username"));
			if (found == null || !found.password.equals(credentials.getString("j_password"))) {
				json = reply(-1, "用户名或密码错误");
			} else {
				json = reply(1, "登录成功");
				json.put("id", found.id);
				json.put("info", found.realName == null ? "unverified" : "verified");
			}
			break;
		case "app_forgetPwd":
			found = userByPhone(p.get("j_mobileNumber"));
			String newPassword = decrypt(p.get("newPassword"));
			if (found == null) {
				json = reply(-1, "该手机号未注册");
			} else if (!checkCode(found.phone, p.get("codeString"), p.get("j_code"))) {
				json = reply(-1, "验证码错误");
			} else if (found.idCard != null && !found.idCard.endsWith(String.valueOf(p.get("fourNumber")).toUpperCase())) {
				json = reply(-1, "身份证后四位不正确");
			} else {
				found.password = newPassword;
				json = reply(3, "密码已重置, 请用新密码登录");
			}
			break;
		case "app_updatePwd":
			if (user == null) {
				json = reply(-2, "请先登录");
			} else if (!user.password.equals(decrypt(p.get("oldPassword")))) {
				json = reply(-1, "原登录密码不正确");
			} else if (!checkCode(user.phone, p.get("codeString"), p.get("j_code"))) {
				json = reply(2, "验证码错误");
			} else {
				user.password = decrypt(p.get("newPassword"));
				json = reply(1, "登录密码已修改, 请重新登录");
			}
			break;
		case "app_setPayPwdByPhone":
			String cash = decrypt(p.get("cashPassword"));
			if (user == null) {
				json = reply(0, "请先登录");
			} else if (cash == null || !cash.equals(decrypt(p.get("confirmPwd")))) {
				json = reply(-1, "两次输入的交易密码不一致");
			} else if (user.payPassword != null) {
				json = reply(-2, "交易密码已设置");
			} else {
				user.payPassword = cash;
				json = reply(1, "交易密码设置成功");
			}
			break;
		case "app_updatePayPwdByPhone":
			if (user == null) {
				json = reply(0, "请先登录");
			} else if (user.payPassword == null || !user.payPassword.equals(decrypt(p.get("cashPassword")))) {
				json = reply(-1, "原交易密码不正确");
			} else if (!checkCode(user.phone, p.get("codeString"), p.get("j_code"))) {
				json = reply(-2, "验证码错误");
			} else {
				user.payPassword = decrypt(p.get("newCashPassword"));
				json = reply(1, "交易密码已修改");
			}
			break;
		case "app_forgetCashPwd":
			if (user == null) {
				json = reply(0, "请先登录");
			} else if (!checkCode(user.phone, p.get("codeString"), p.get("j_code"))) {
				json = reply(-2, "验证码错误");
			} else {
				user.payPassword = decrypt(p.get("newCashPassword"));
				json = reply(1, "交易密码已重置");
			}
			break;
		case "app_isPayPassword":
			json = user == null ? reply(0, "请先登录") : user.payPassword == null ? reply(-1, "未设置交易密码") : reply(1, "已设置交易密码");
			break;
		case "app_isOrNotPayPassword":
			json = user != null && user.payPassword != null && user.payPassword.equals(decrypt(p.get("cashPassword")))
					? reply(1, "交易密码正确") : reply(-1, "交易密码不正确");
			break;
		case "app_verifyCardByID5":
			String realName = URLDecoder.decode(String.valueOf(p.get("realName")), "UTF-8");
			if (user == null) {
				json = reply(2, "请先登录");
			} else if (user.realName != null) {
				json = reply(0, "您已完成实名认证");
			} else if (!IdCards.valid(p.get("idCard"))) {
				json = reply(-1, "身份证号码不正确");
			} else {
				user.realName = realName;
				user.idCard = p.get("idCard");
				json = reply(1, "实名认证成功");
			}
			break;
		case "app_checkID5":
			json = user == null ? reply(0, "请先登录") : user.realName == null ? reply(1, "未实名认证") : reply(2, "已实名认证");
			if (user != null && user.realName != null) {
				json.put("realName", user.realName);
			}
			break;
		case "app_identificationBank":
			String cardNo = p.get("cardNo");
			if (user == null) {
				json = reply(0, "请先登录");
			} else if (user.realName == null) {
				json = reply(1, "请先完成实名认证");
			} else if (cardNo == null || !cardNo.matches("\\d{16,19}")) {
				json = reply(3, "银行卡号不正确");
			} else {
				user.cardNo = cardNo;
				user.bankNo = p.get("bankNo");
				user.bankPhone = p.get("phoneNum");
				user.bankProvince = p.get("bankProvince");
				user.bankCity = p.get("bankCity");
				user.bankBranch = p.get("bankBranch");
				message(user, "绑定银行卡", "您已绑定尾号" + cardNo.substring(cardNo.length() - 4) + "的银行卡");
				json = reply(2, "绑定银行卡成功");
			}
			break;
		case "app_withdrawals":
			json = user == null ? reply(0, "请先登录") : user.cardNo == null ? reply(-1, "您还没有绑定银行卡") : reply(1, "");
			if (user != null && user.cardNo != null) {
				JSONObject info = new JSONObject(true);
				info.put("bankName", BANKS.getOrDefault(user.bankNo, user.bankNo));
				info.put("bankNum", "尾号" + user.cardNo.substring(user.cardNo.length() - 4));
				info.put("bankNo", user.bankNo);
				info.put("bankNumq", user.cardNo);
				info.put("phoneNum", user.bankPhone);
				info.put("balance", money(user.balance));
				json.put("info", info);
			}
			break;
		case "app_getLoanList":
			List<JSONObject> summaries = new ArrayList<JSONObject>();
			for (JSONObject l : loans.values()) {
				summaries.add(loanSummary(l));
			}
			List<JSONObject> loanPage = page(summaries, p);
			json = loanPage.isEmpty() ? reply(0, "没有更多的数据") : reply(1, "");
			json.put("loanInfo", loanPage);
			break;
		case "app_getInvestSubject":
			if (loan == null) {
				json = reply(-1, "项目不存在");
				break;
			}
			json = reply(1, "");
			JSONObject invest = loanSummary(loan);
			invest.remove("status");
			invest.put("Status", loan.getString("status"));
			invest.put("isCastAmount", money(loan.getBigDecimal("loanMoney").subtract(raised(loan))));
			invest.put("loanMoney", loan.getString("loanMoney"));
			invest.put("payType", loan.getString("payType"));
			invest.put("commitTime", loan.getString("commitTime"));
			json.put("investInfo", invest);
			break;
		case "app_calculateInterest":
			BigDecimal amount = number(p.get("money"));
			json = loan == null || amount == null ? reply(-1, "金额不正确") : reply(1, "");
			if (loan != null && amount != null) {
				json.put("expectedReturn", money(expectedReturn(loan, amount)));
			}
			break;
		case "app_getInvestment":
			if (user == null) {
				json = reply(-1, "请先登录");
			} else if (user.realName == null) {
				json = reply(1, "请先完成实名认证");
			} else if (user.payPassword == null) {
				json = reply(2, "请先设置交易密码");
			} else if ("新手标".equals(p.get("status")) && hasInvested(user)) {
				json = reply(3, "新手标仅限首次投资的用户");
			} else {
				json = reply(0, "");
			}
			break;
		case "app_makeInvestment":
			amount = number(p.get("cuntMoney"));
			if (user == null) {
				json = reply(-4, "请先登录");
			} else if (loan == null || amount == null || lpercnet(loan).getIntValue("lkey") != 5
					|| amount.compareTo(loan.getBigDecimal("minInvestMoney")) < 0
					|| amount.compareTo(loan.getBigDecimal("loanMoney").subtract(raised(loan))) > 0) {
				json = reply(-3, "该项目不能投资此金额");
			} else if (!String.valueOf(p.get("cashPassword")).equals(user.payPassword)) {
				json = reply(-2, "交易密码不正确");
			} else if (user.balance.compareTo(amount) < 0) {
				json = reply(3, "账户余额不足");
			} else {
				Investment investment = new Investment();
				investment.id = String.valueOf(nextId++);
				investment.loanId = loan.getString("id");
				investment.userId = user.id;
				investment.money = amount;
				investment.time = now();
				investments.add(investment);
				user.balance = user.balance.subtract(amount);
				fund(user, "投资", amount, "成功");
				User referrer = user.referrer == null ? null : userByPhone(user.referrer);
				if (referrer != null) {
					JSONObject income = new JSONObject(true);
					income.put("name", loan.getString("name"));
					income.put("money", money(amount.multiply(REFERRAL_RATE)));
					income.put("time", investment.time);
					income.put("loanId", investment.loanId);
					referrer.referralIncome.add(0, income);
				}
				json = reply(0, "投资成功");
			}
			break;
		case "app_getInvestmentNum":
			List<JSONObject> investors = new ArrayList<JSONObject>();
			for (Investment investment : investments) {
				if (loan != null && investment.loanId.equals(loan.getString("id"))) {
					JSONObject row = new JSONObject(true);
					row.put("username", mask(usersById.get(investment.userId).phone));
					row.put("money", money(investment.money));
					row.put("time", investment.time);
					investors.add(0, row);
				}
			}
			List<JSONObject> investorPage = page(investors, p);
			json = investorPage.isEmpty() ? reply(0, "暂无更多投资人") : reply(1, "");
			json.put("info", investorPage);
			break;
		case "app_getRepaymentToLoan":
			if (loan == null) {
				json = reply(-1, "项目不存在");
				break;
			}
			List<JSONObject> rows = page(plan(loan, loan.getBigDecimal("loanMoney"), loan.getString("commitTime")), p);
			json = rows.isEmpty() ? reply(0, "没有更多的还款计划") : reply(1, "");
			json.put("info", rows);
			break;
		case "app_getRiskMeasure":
			json = loan == null ? reply(-1, "项目不存在") : reply(1, "");
			if (loan != null) {
				JSONObject risk = new JSONObject(true);
				risk.put("companyDescription", loan.getString("companyDescription"));
				risk.put("riskDescription", loan.getString("riskDescription"));
				risk.put("name", loan.getString("riskName"));
				risk.put("infoDescription", loan.getString("infoDescription"));
				JSONArray pics = new JSONArray();
				for (Object riskPic : loan.getJSONArray("riskPics")) {
					pics.add(new JSONObject().fluentPut("picUrl", riskPic));
				}
				risk.put("picUrlTotal", pics);
				json.put("loanInfo", risk);
			}
			break;
		case "app_getLoanDescribe":
			json = loan == null ? reply(-1, "项目不存在") : reply(1, "");
			if (loan != null) {
				JSONObject describe = new JSONObject(true);
				for (String key : new String[] { "loanPurpose", "loanMoney", "pawnName", "deposit", "prjbackground", "workcity", "picUrl" }) {
					describe.put(key, loan.getString(key));
				}
				json.put("loanInfo", describe);
			}
			break;
		case "app_getMyTreasuer":
			if (user == null) {
				json = reply(0, "请先登录");
				break;
			}
			BigDecimal invested = BigDecimal.ZERO;
			BigDecimal earnings = BigDecimal.ZERO;
			for (Investment investment : investments) {
				if (investment.userId.equals(user.id)) {
					invested = invested.add(investment.money);
					earnings = earnings.add(expectedReturn(loans.get(investment.loanId), investment.money));
				}
			}
			json = reply(1, "");
			json.put("name", user.phone);
			json.put("realname", user.realName == null ? "未认证" : user.realName);
			json.put("totalmoney", money(user.balance.add(invested)));
			json.put("allearnings", money(earnings));
			json.put("allreferearnings", money(referralTotal(user, false).add(referralTotal(user, true))));
			json.put("availableMoney", money(user.balance));
			json.put("myIntegral", invested.divide(HUNDRED, 0, RoundingMode.DOWN).toPlainString());
			break;
		case "app_getOrderId":
			amount = number(p.get("amount"));
			if (user == null) {
				json = reply(0, "请先登录");
			} else if (user.cardNo == null || !user.cardNo.equals(p.get("cardNo"))) {
				json = reply(1, "请先绑定银行卡");
			} else if (amount == null || amount.compareTo(HUNDRED) < 0) {
				json = reply(3, "充值金额不能少于100元");
			} else {
				String tradeNo = "BF" + (nextId++);
				orders.put(tradeNo, new JSONObject().fluentPut("userId", user.id).fluentPut("amount", amount).fluentPut("paid", false));
				json = reply(2, "订单已生成");
				json.put("tradeNo", tradeNo);
				json.put("rechargeId", String.valueOf(orders.size()));
			}
			break;
		case "app_getAppTonglOrderId":
			amount = number(p.get("amount"));
			if (user == null || amount == null) {
				json = reply(0, user == null ? "请先登录" : "充值金额不正确");
			} else {
				String orderId = "TL" + (nextId++) + String.format("%08d", random.nextInt(100000000));
				orders.put(orderId, new JSONObject().fluentPut("userId", user.id).fluentPut("amount", amount).fluentPut("paid", false));
				json = reply(1, "");
				json.put("orderId", orderId);
			}
			break;
		case "app_pc_backClientOrderStatus":
			JSONObject order = orders.get(p.get("orderNo"));
			boolean paid = order != null && order.getBooleanValue("paid");
			json = new JSONObject(true);
			json.put("result", paid ? 1 : 0);
			json.put("result_msg", paid ? "充值成功" : "等待支付");
			json.put("status", paid ? "paid" : "unpaid");
			break;
		case "app_returnFeeAndMoney":
			amount = number(p.get("money"));
			if (amount == null || amount.compareTo(WITHDRAW_FEE) <= 0) {
				json = reply(-1, "提现金额需大于手续费" + money(WITHDRAW_FEE) + "元");
			} else {
				json = reply(0, "");
				json.put("info", new JSONObject(true).fluentPut("fee", money(WITHDRAW_FEE))
						.fluentPut("money", money(amount.subtract(WITHDRAW_FEE))));
			}
			break;
		case "app_doWithdrawals":
			amount = number(p.get("money"));
			if (user == null) {
				json = reply(0, "请先登录");
			} else if (user.payPassword == null) {
				json = reply(-1, "请先设置交易密码");
			} else if (!user.payPassword.equals(decrypt(p.get("cashPassword")))) {
				json = reply(-2, "交易密码不正确");
			} else if (amount == null || amount.compareTo(WITHDRAW_FEE) <= 0 || amount.compareTo(user.balance) > 0) {
				json = reply(-4, "提现金额超过可用余额");
			} else {
				user.balance = user.balance.subtract(amount);
				fund(user, "提现", amount, "成功");
				json = reply(1, "提现申请成功");
			}
			break;
		case "app_getMoneyRecord":
			if (user == null) {
				json = reply(-1, "请先登录");
				break;
			}
			List<JSONObject> funds = page(user.funds, p);
			json = funds.isEmpty() ? reply(0, "没有更多数据") : reply(1, "");
			json.put("info", funds);
			break;
		case "app_getLoanListRecord":
			if (user == null) {
				json = reply(0, "请先登录");
				break;
			}
			List<JSONObject> records = new ArrayList<JSONObject>();
			for (Investment investment : investments) {
				if (investment.userId.equals(user.id)) {
					JSONObject l = loans.get(investment.loanId);
					JSONObject record = new JSONObject(true);
					record.put("id", investment.id);
					record.put("name", l.getString("name"));
					record.put("investMoney", money(investment.money));
					record.put("income", money(expectedReturn(l, investment.money)));
					record.put("commitTime", investment.time);
					record.put("rate", l.getString("ratePercent"));
					record.put("status", new String[] { "", "还款中", "已满标", "已还款", "即将开始", "投标中" }[lpercnet(l).getIntValue("lkey")]);
					records.add(0, record);
				}
			}
			List<JSONObject> recordPage = page(records, p);
			json = recordPage.isEmpty() ? reply(-1, "没有更多数据") : reply(1, "");
			json.put("depositsHistory", recordPage);
			break;
		case "app_getRepayment":
			Investment mine = null;
			for (Investment investment : investments) {
				if (investment.id.equals(p.get("investId")) && user != null && investment.userId.equals(user.id)) {
					mine = investment;
				}
			}
			if (mine == null) {
				json = reply(-1, "投资记录不存在");
				break;
			}
			JSONObject investedLoan = loans.get(mine.loanId);
			List<JSONObject> back = new ArrayList<JSONObject>();
			for (JSONObject row : plan(investedLoan, mine.money, mine.time.substring(0, 10))) {
				back.add(new JSONObject(true).fluentPut("time", row.get("time")).fluentPut("money", row.get("corpus"))
						.fluentPut("earnings", row.get("interest")));
			}
			List<JSONObject> backPage = page(back, p);
			json = backPage.isEmpty() ? reply(0, "没有更多的回款计划") : reply(1, "");
			json.put("type", investedLoan.getString("payType"));
			json.put("interestBeginTime", mine.time.substring(0, 10));
			json.put("loanInfo", backPage);
			break;
		case "app_getReferCentre":
			if (user == null) {
				json = reply(-1, "请先登录");
				break;
			}
			json = reply(1, "");
			JSONObject centre = new JSONObject(true);
			BigDecimal unsettled = referralTotal(user, false);
			BigDecimal settled = referralTotal(user, true);
			centre.put("money", money(unsettled.add(settled)));
			centre.put("umReturns", money(unsettled));
			centre.put("historyReturns", money(settled));
			centre.put("friends", String.valueOf(friends(user).size()));
			json.put("info", centre);
			break;
		case "app_getHistoryList":
			if (user == null) {
				json = reply(0, "请先登录");
				break;
			}
			json = user.referralIncome.isEmpty() ? reply(-1, "没有数据") : reply(1, "");
			json.put("totalMoney", money(referralTotal(user, false).add(referralTotal(user, true))));
			json.put("info", page(user.referralIncome, p));
			break;
		case "app_getMyFriends":
			if (user == null) {
				json = reply(0, "请先登录");
				break;
			}
			List<JSONObject> friendRows = new ArrayList<JSONObject>();
			for (User friend : friends(user)) {
				friendRows.add(new JSONObject(true).fluentPut("phone", mask(friend.phone)).fluentPut("time", friend.registered));
			}
			json = reply(1, "");
			json.put("list", friendRows);
			break;
		case "app_getMsgList":
			if (user == null) {
				json = reply(0, "请先登录");
				break;
			}
			List<JSONObject> msgs = page(user.messages, p);
			json = msgs.isEmpty() ? reply(-1, "没有更多消息") : reply(1, "");
			json.put("info", msgs);
			break;
		case "app_batchMsg":
		case "app_updateAll":
			if (user == null) {
				json = reply(0, "请先登录");
				break;
			}
			for (JSONObject msg : user.messages) {
				if (name.equals("app_updateAll") || msg.getString("id").equals(p.get("msgId"))) {
					msg.put("statue", "1");
				}
			}
			json = reply(1, "已读");
			break;
		case "app_getActivityList":
			json = reply(1, "");
			json.put("list", seed.getJSONArray("activities"));
			break;
		case "app_saveAdvice":
			String content = p.get("content");
			if (user == null) {
				json = reply(0, "请先登录");
			} else if (content == null || content.trim().isEmpty()) {
				json = reply(-1, "请输入您的意见");
			} else {
				advices.add(new JSONObject(true).fluentPut("userId", user.id).fluentPut("content", content).fluentPut("time", now()));
				json = reply(1, "感谢您的反馈");
			}
			break;
		default:
			json = reply(-1, "未知的接口: " + name);
			break;
		}
		return json.toJSONString();
	}
}

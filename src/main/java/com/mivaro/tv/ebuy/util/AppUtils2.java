/*
 * Static helpers for the shopping app: price and number formatting, date parsing, device and
 * network identity, keyboard and animation handling, cookies, and login and logout bookkeeping.
 * Most methods that take no Context read the application singleton held in appContext. The three
 * login handlers write the same preference, application-flag and statistics identity, optionally
 * store a history User, and then end in afterLoginTasks, which binds the device and merges or
 * reloads the cart. logout clears that preference and cookie state again. The only static state
 * shared across calls is the authorization flag, the pending-replay flag and the last click time.
 */
package com.mivaro.tv.ebuy.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.mivaro.statistics.StatisticsProcessor;
import com.mivaro.statistics.tools.SNInstrumentation;
import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.account.PreferenceStore;
import com.mivaro.tv.ebuy.database.UserHistoryDao;
import com.mivaro.tv.ebuy.cart_model.Head;
import com.mivaro.tv.ebuy.config2.UrlConfig;
import com.mivaro.tv.ebuy.config.http.HttpClientFactory;
import com.mivaro.tv.ebuy.model.Installation;
import com.mivaro.tv.ebuy.model.LoginNewBaseResult;
import com.mivaro.tv.ebuy.model.LoginResult;
import com.mivaro.tv.ebuy.model.LoginResultBean;
import com.mivaro.tv.ebuy.model.Player;
import com.mivaro.tv.ebuy.model.User;
import com.mivaro.tv.ebuy.ui.cart.CombineCartTask;
import com.mivaro.tv.ebuy.ui.cart.QueryCartTask;
import com.mivaro.tv.ebuy.ui.task.DeviceBindTask;
import com.mivaro.tv.ebuy.util.assistant.AssistantMessenger;
import com.mivaro.tv.ebuy.util.statistics.LoginModeReporter;
import com.mivaro.tv.ebuy.util.statistics.PageViewReporter;
import com.mivaro.tv.ebuy.util.statistics.SuAuthAgent;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.message.BasicNameValuePair;

public final class AppUtils2 {
	/**
	 * Captured once when the class is initialised, so every Context-free helper below works
	 * against the application context, not an Activity.
	 */
	private static Context appContext = SuningTVEBuyApplication.getInstance();

	/**
	 * Written only from the callbacks in authorizeDevice; holds the most recent combined outcome
	 * of the two authorization steps.
	 */
	private static boolean authorized = false;

	/**
	 * Returns null instead of throwing when encoding fails or the bitmap cannot be allocated.
	 */
	public static Bitmap createQrCode(String codeStr, int width, int height) {
		try {
			Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
			// A one-module quiet zone keeps the code small inside the requested size.
			hints.put(EncodeHintType.MARGIN, 1);
			BitMatrix matrix = new MultiFormatWriter().encode(codeStr, BarcodeFormat.QR_CODE, width, height, hints);
			// The bitmap is sized from the matrix that was actually produced, and the pixel loop
			// indexes by these same values.
			width = matrix.getWidth();
			height = matrix.getHeight();
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					if (matrix.get(x, y)) {
						// Only dark modules are written. Light modules keep the array's default 0,
						// which is fully transparent in ARGB_8888, not white.
						pixels[y * width + x] = 0xff000000;
					}
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * A null input gives an empty LoginResult rather than null. Both logonId and userId are filled
	 * with the caller's login name, not with a server value, and eppStatus is always "1".
	 */
	public static LoginResult toLoginResult(LoginNewBaseResult loginNewBaseResult, String loginName) {
		LoginResult result = new LoginResult();
		if (loginNewBaseResult == null) {
			return result;
		}
		LoginResultBean finalLoginResult = loginNewBaseResult.getResult().getMemberBaseInfo();
		result.setCustNum(finalLoginResult.getCustNum());
		result.setBirthDate(finalLoginResult.getBirthDay());
		result.setLogonId(loginName);
		result.setName(finalLoginResult.getUserName());
		result.setNickName(finalLoginResult.getNickName());
		result.setUserId(loginName);
		result.setPhoneNo(finalLoginResult.getMobile());
		result.setEppStatus("1");
		return result;
	}

	/**
	 * Falls back to "0.00" when the package lookup fails.
	 */
	public static String getAppVersionName() {
		String version = "0.00";
		try {
			PackageInfo pi = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
			version = pi.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Formats with the default locale and time zone.
	 */
	public static String formatTimestamp(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(new Date(time));
	}

	public static String toHalfWidth(String str) {
		// 当字符串中存在全角空格时，将其转化为半角空格
		char[] ca = str.toCharArray();
		for (int i = 0; i < ca.length; i++) {
			if (ca[i] == '\u3000') {
				ca[i] = ' ';
			} else if (ca[i] > '\uFF00' && ca[i] < '\uFF5F') {
				ca[i] = (char) (ca[i] - 65248);

			}
		}
		return new String(ca);
	}

	/**
	 * 将字符串格式化为金额，整数部分每keepLen位插入一个分割字符。参数非法时抛出RuntimeException
	 * 
	 * @param priceStr
	 *            待格式化字符串
	 * @param keepLen
	 *            整数部分每组的位数
	 * @param keepDecimal
	 *            保留小数点后多少位
	 * @param devideChar
	 *            分割字符
	 * @return 返回格式化后的字符串
	 */
	public static String formatPrice(String priceStr, int keepLen, int keepDecimal, char devideChar) {
		// A null or empty string, a group length below 1, a negative decimal count or a NUL
		// separator all throw instead of returning.
		if (priceStr == null || priceStr.length() < 1 || keepLen <= 0 || keepDecimal < 0 || devideChar <= '\0') {
			throw new RuntimeException("Format Price String Error!");
		}
		StringBuffer result = new StringBuffer();
		// Without a dot, dotNo is set to the string length so that the integer part is the whole
		// string.
		int dotNo = priceStr.indexOf('.');
		boolean hasDot = true;
		if (dotNo == -1) {
			dotNo = priceStr.length();
			hasDot = false;
		}
		// insertLen is how many integer digits exceed one group. Zero or less means no separator
		// is needed and only the decimals are adjusted.
		int insertLen = dotNo - keepLen;
		if (insertLen <= 0) {
			// 小数点前不够指定长度
			if (hasDot) {
				// 有小数点
				int dotDecimal = dotNo + keepDecimal; // 最后一位所需小数的位置
				int endIndex = priceStr.length() - 1;
				if (keepDecimal == 0) {
					// 不保留小数位，去掉小数部分
					priceStr = priceStr.substring(0, dotNo);
					result.append(priceStr);
				} else {
					// Too few decimals: the string is padded. For "12.3" with keepDecimal 2,
					// dotDecimal is 4 and endIndex is 3, so one '0' is added to give "12.30". An
					// exact fit such as "12.34" adds nothing.
					if (dotDecimal >= endIndex) {
						if (dotDecimal >= endIndex) {
							// 小数位数不够时补足尾部的0
							result.append(priceStr);
							int padZeroNo = dotDecimal - endIndex;
							for (int i = 0; i < padZeroNo; i++) {
								result.append('0');
							}
						}
						return result.toString();
					} else {
						// 考虑四舍五入
						int nextVal = Integer.parseInt(priceStr.substring(dotDecimal + 1, dotDecimal + 2));
						if (nextVal > 4) {
							BigDecimal bg = new BigDecimal(priceStr.substring(0, dotDecimal + 1));
							BigDecimal bg2 = bg.add(BigDecimal.ONE.movePointLeft(keepDecimal));
							priceStr = bg2.toString();
						} else {
							// 取指定小数位
							priceStr = priceStr.substring(0, dotDecimal + 1);
						}
						result.append(priceStr);
					}
				}
			} else {
				// 无小数点部分
				if (keepDecimal > 0) {
					// 补小数位
					result.append(priceStr);
					result.append('.');
					for (int i = 0; i < keepDecimal; i++) {
						result.append('0');
					}
				} else {
					result.append(priceStr);
				}
			}
			return result.toString();
		}
		int start = 0; // 起始位置
		// 计算第一个割出的金额应该有多长
		while (insertLen > 0) {
			insertLen -= keepLen;
		}
		// 从第一组的末尾开始，每keepLen位插入一个分割字符
		while ((insertLen += keepLen) < dotNo) {
			result.append(priceStr.substring(start, insertLen));
			result.append(devideChar);
			start = insertLen;
		}
		result.append(priceStr.substring(start, dotNo));
		if (hasDot) {
			int dotDecimal = dotNo + keepDecimal; // 最后一位所需小数的位置
			int endIndex = priceStr.length() - 1;
			if (keepDecimal == 0) {
				// 不保留小数位
			} else {
				// This branch truncates and does not round: ".891" kept to 2 places becomes ".89".
				// When keepDecimal is 0 the dot and all decimals are dropped.
				if (dotDecimal <= endIndex) {
					result.append(priceStr.substring(dotNo, dotDecimal + 1));
				} else if (dotDecimal > endIndex) {
					result.append(priceStr.substring(dotNo, endIndex + 1));
					int padZeroNo = dotDecimal - endIndex;
					for (int i = 0; i < padZeroNo; i++) {
						result.append('0');
					}
				}
			}
		} else {
			if (keepDecimal > 0) {
				// 无小数点且小数位数大于0
				result.append('.');
				for (int i = 0; i < keepDecimal; i++) {
					result.append('0');
				}
			}
		}
		return result.toString();
	}

	/**
	 * The pattern follows DecimalFormat syntax. Unparsable input is formatted as 0.
	 */
	public static String formatWithPattern(final String priceStr, String patten) {
		DecimalFormat df = new DecimalFormat(patten);
		double price = parseDoubleSafe(priceStr);
		return df.format(price);
	}

	/**
	 * Removes later duplicates in place and keeps the first occurrence, so the caller's list
	 * itself is changed and returned.
	 */
	public static ArrayList<String> removeDuplicates(ArrayList<String> list) {
		int len = list.size();
		for (int i = 0; i < len - 1; i++) {
			String t = list.get(i);
			for (int j = i + 1; j < len; j++) {
				if (t.equals(list.get(j))) {
					list.remove(j);
					len--;
					// Stepping j back rechecks the element that shifted into the removed slot. For
					// [a,b,a,a] this removes both trailing a's and leaves [a,b].
					j--;
				}
			}
		}
		return list;
	}

	/**
	 * Every pair named tokenKey is replaced in place with the application's current token. Other
	 * pairs and a null or empty list are returned untouched.
	 */
	public static List<NameValuePair> replaceTokenKey(List<NameValuePair> p) {
		if (p != null && p.size() > 0) {
			for (int i = 0; i < p.size(); i++) {
				if ("tokenKey".equals(p.get(i).getName())) {
					p.set(i, new BasicNameValuePair("tokenKey", SuningTVEBuyApplication.getInstance().getToken()));
				}
			}
		}
		return p;
	}

	/**
	 * cookie set odinString
	 */
	public static CookieStore setOdinCookie(CookieStore cookieStore) {
		String odinString = OdinHelper.getOdin();
		if (!TextUtils.isEmpty(odinString)) {
			Logger.debug("odinString is in set cookie");
			BasicClientCookie deviceCookie = new BasicClientCookie("_device_session_id", odinString);
			deviceCookie.setDomain(UrlConfig.cnSuningDomainUrl);
			cookieStore.addCookie(deviceCookie);
		} else {
			Logger.debug("odinString is null in setcookie");
		}
		return cookieStore;
	}

	public static void openMarket(Activity activity) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		// Opens this app's own store listing. This throws if no activity handles market URIs.
		intent.setData(Uri.parse("market://details?id=" + getPackageName()));
		activity.startActivity(intent);
	}

	public static void showKeyboard(Context context, View view) {
		InputMethodManager inputMgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED keeps the keyboard open until it is hidden explicitly.
		inputMgr.showSoftInput(view, InputMethodManager.SHOW_FORCED);
	}

	/**
	 * Shared by every playMusicByName call. It marks that a request arrived while a clip was
	 * playing, so the completion listener plays the clip once more.
	 */
	private static boolean replayPending = false;

	/**
	 * The sound is looked up by name in the application's params map and played from ottFileUrl on
	 * a new thread. Names missing from the map do nothing.
	 */
	public static void playMusicByName(Context context, final String name) {

		new Thread() {
			public void run() {
				super.run();
				final SuningTVEBuyApplication application = SuningTVEBuyApplication.getInstance();
				if (application.getParamsMap() != null && application.getParamsMap().containsKey(name)) {
					Player player = Player.getInstance();
					if (player.isPlaying()) {
						// A busy player is not interrupted. The request is recorded, and the
						// listener set below replays it when the current clip ends.
						replayPending = true;
					} else {
						player.playMusic(UrlConfig.ottFileUrl + application.getParamsMap().get(name), "0");
					}

					// The listener is reinstalled on each call, so the last caller's name decides
					// what a pending replay plays.
					player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(final MediaPlayer mp) {

							if (replayPending) {
								replayPending = false;
								((Player) mp).playMusic(UrlConfig.ottFileUrl + application.getParamsMap().get(name), "0");
								// Stops the replayed clip after one clip duration, so a pending
								// request replays at most once instead of looping.
								new Handler().postDelayed(new Runnable() {

									@Override
									public void run() {
										((Player) mp).stopMusic();

									}
								}, mp.getDuration());
							} else {
								((Player) mp).stopMusic();
							}
						}

					});
				}

			}

		}.start();

	}

	public static void slideIn(final View contentView, final Context context) {
		Animation inAnim = AnimationUtils.loadAnimation(context, R.anim.push_left_in);
		contentView.startAnimation(inAnim);
	}

	/**
	 * 自动登陆成功后，需执行的操作。
	 * 
	 * @param loginNewBaseResult
	 *            自动登陆线程返回来的对象
	 * @param l
	 *            登陆名
	 * @param p
	 *            密码
	 * @param isLoginedJumped
	 *            为true时保存用户登录记录，否则设置应用的登录标志
	 */
	public static void autoLoginSuccess(SuningTVEBuyApplication application, LoginNewBaseResult loginNewBaseResult, String l, String p,
			boolean isLoginedJumped) {
		ToastUtil.showShort("自动登录成功");
		Logger.info("logonId in auto login>>>>>>>>>>>>>>>>>>>>>>>>" + l);
		LoginResult loginResult = toLoginResult(loginNewBaseResult, l);
		PreferenceStore.getInstance().setLogonId(l);
		PreferenceStore.getInstance().setEppStatus(loginResult.getEppStatus());

		PreferenceStore.getInstance().setCustNum(loginResult.getCustNum());
		PreferenceStore.getInstance().setNickName(loginResult.getNickName());
		if (!isLoginedJumped) {
			SuningTVEBuyApplication.getInstance().setLoggedIn(true);
			SuningTVEBuyApplication.getInstance().setAutoLoggedIn(true);
		}
		StatisticsProcessor.setLoginName(l);
		StatisticsProcessor.setMembershipNumber(loginResult.getCustNum());
		application.setLoginResult(loginResult);
		application.setEnabled(true);
		application.setLoggedIn(true);
		if (isLoginedJumped) {
			User user = new User();
			user.setId(loginResult.getUserId());
			user.setLoginName(l);
			user.setLoginPassword(p);
			user.setIsLogin(1);
			user.setLoginTime(new Date().getTime());
			user.setSex(loginResult.getSex());
			user.setCustNum(loginResult.getCustNum());
			// The history entry includes the password passed in, so later automatic logins can
			// reuse it.
			UserHistoryDao.getInstance().saveUser(user);
		}
		// Runs against appContext, not an Activity, so the cart tasks started here have no screen
		// context.
		afterLoginTasks(appContext);
	}

	/**
	 * 自动登陆成功后，需执行的操作。
	 * 
	 * @param result
	 *            自动登陆线程返回来的对象
	 * @param l
	 *            登陆名
	 * @param p
	 *            密码
	 * @param isLoginedJumped
	 *            为true时保存用户登录记录，否则设置应用的登录标志
	 */
	public static void autoLoginSuccessWithResult(SuningTVEBuyApplication application, LoginResult result, String l, String p,
			boolean isLoginedJumped) {
		ToastUtil.showShort("自动登录成功");
		Logger.info("logonId in auto login>>>>>>>>>>>>>>>>>>>>>>>>" + l);
		PreferenceStore.getInstance().setLogonId(l);
		PreferenceStore.getInstance().setEppStatus(result.getEppStatus());

		PreferenceStore.getInstance().setCustNum(result.getCustNum());
		PreferenceStore.getInstance().setNickName(result.getNickName());
		if (!isLoginedJumped) {
			SuningTVEBuyApplication.getInstance().setLoggedIn(true);
			SuningTVEBuyApplication.getInstance().setAutoLoggedIn(true);
		}
		StatisticsProcessor.setLoginName(l);
		StatisticsProcessor.setMembershipNumber(result.getCustNum());
		application.setLoginResult(result);
		application.setEnabled(true);

		if (isLoginedJumped) {
			User user = new User();
			user.setId(result.getUserId());
			user.setLoginName(l);
			user.setLoginPassword(p);
			user.setIsLogin(1);
			user.setLoginTime(new Date().getTime());
			user.setSex(result.getSex());
			user.setCustNum(result.getCustNum());
			UserHistoryDao.getInstance().saveUser(user);
		}
		afterLoginTasks(appContext);
	}

	/**
	 * 处理手动登陆的结果：成功时保存登录信息并执行后续操作，失败时提示错误原因。
	 * 
	 * @param loginResult
	 *            登陆操作返回来的对象
	 * @param loginName
	 *            登陆名
	 * @param passWord
	 *            密码
	 * @param context
	 *            执行环境（外部类）
	 * @param callback
	 *            登录状态回调
	 */
	public static void handleLoginResult(LoginNewBaseResult loginResult, String loginName, String passWord, Context context, StateCallback callback) {
		if (loginResult != null) {
			// Both status and code must equal "success", ignoring case. Anything else goes to the
			// error branch, even when the object is present.
			if ("success".equalsIgnoreCase(loginResult.getStatus()) && "success".equalsIgnoreCase(loginResult.getCode())) {
				ToastUtil.showShort("登录成功");
				LoginResult finalLoginResult = toLoginResult(loginResult, loginName);
				PreferenceStore.getInstance().setLogonId(loginName);
				PreferenceStore.getInstance().setNickName(finalLoginResult.getNickName());
				PreferenceStore.getInstance().setEppStatus(finalLoginResult.getEppStatus());
				SuningTVEBuyApplication.getInstance().setLoginResult(finalLoginResult);
				SuningTVEBuyApplication.getInstance().setEnabled(true);
				SuningTVEBuyApplication.getInstance().setLoggedIn(true);
				// Copies the HTTP client's cookies into the shared cookie store right after the
				// session flags are set, so later requests see the new login.
				syncCookiesToSession();

				UserHistoryDao dao = new UserHistoryDao();

				User user = new User();
				user.setId(finalLoginResult.getUserId());
				user.setLoginName(loginName);
				user.setLoginPassword(passWord);
				user.setIsLogin(1); // 设置为已经登陆状态
				user.setLoginTime(new Date().getTime());
				user.setSex(finalLoginResult.getSex());
				user.setCustNum(finalLoginResult.getCustNum());
				dao.saveUser(user);
				PreferenceStore.getInstance().setCustNum(finalLoginResult.getCustNum());
				StatisticsProcessor.setLoginName(loginName);
				StatisticsProcessor.setMembershipNumber(finalLoginResult.getCustNum());
				// Login mode is reported as "2" when no password was given and "1" otherwise.
				LoginModeReporter.report(TextUtils.isEmpty(passWord) ? "2" : "1");// 上报登陆成功
				AssistantMessenger.getInstance().sendUserInfo("PN6");
				reauthIfNeeded(context);

				afterLoginTasks(context);

				if (context != null) {
					try {
						// Context must be an Activity. Any cast or finishing error is caught and
						// ignored.
						Activity activity = (Activity) context;
						if (!activity.isFinishing()) {
							activity.setResult(Activity.RESULT_OK, activity.getIntent());
							// RESULT_OK is always set, but the screen closes only when a callback
							// was supplied.
							if (callback != null) {
								activity.finish();
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				// 为-1时提示已在分支内完成
				int msg = -1;
				if ("badVerifyCode".equals(loginResult.getErrorCode())) {// 验证码错误
					msg = R.string.bad_verify_code;
				} else if ("E4700000".equals(loginResult.getErrorCode()) || "E4700013".equals(loginResult.getErrorCode())) {
					msg = R.string.busy_sys;
				} else if ("E4700A37".equals(loginResult.getErrorCode()) ||
						"E4700440".equals(loginResult.getErrorCode()) || "E4700456".equals(loginResult.getErrorCode())) {
					msg = R.string.not_exist_account;
				} else if ("E4700450".equals(loginResult.getErrorCode())) {
					msg = R.string.not_fully_info;
				} else if ("E4700480".equals(loginResult.getErrorCode())) {
					msg = R.string.not_person_card;
				} else if ("E4700451".equals(loginResult.getErrorCode())) {
					msg = R.string.error_card;
				} else if ("E4700A40".equals(loginResult.getErrorCode())) {
					msg = R.string.account_dangerous;
				} else if ("E4700464".equals(loginResult.getErrorCode())) {// 会员账号异常
					String tip = "您的会员账号出现异常，请联系4000-000-001！";
					ToastUtil.showShort(tip);

				} else if ("E4700443".equals(loginResult.getErrorCode())) {// 会员卡锁定
					String tip = "您的会员卡已被锁定，请联系4000-000-002!！";
					ToastUtil.showShort(tip);

				} else if (!TextUtils.isEmpty(loginResult.getErrorCode()) && loginResult.getErrorCode().contains("badPassword")) {
					// Wrong-password errors also call onFinish, so the caller can reset its input
					// before onStatusChanged runs.
					ToastUtil.showShort("密码输入错误," + "剩余" + loginResult.getRemainTimes() + "次");
					if (callback != null) {
						callback.onFinish();
					}

				} else if (!TextUtils.isEmpty(loginResult.getErrorCode()) && loginResult.getErrorCode().contains("needVerifyCode")) {
					msg = R.string.verify_code_input;
				} else if ("lockedBySystem".equals(loginResult.getErrorCode())) {
					msg = R.string.account_locked;
				} else if ("serviceNotAvailable".equals(loginResult.getErrorCode())
						|| "unsupportedCredentials".equals(loginResult.getErrorCode())
						|| "serviceNotAvailable".equals(loginResult.getErrorCode())) {
					String tip = "当前服务不可用,请稍后再试";
					ToastUtil.showShort(tip);

				} else if ("lockedByManual".equals(loginResult.getErrorCode())) {
					String tip = "您的账号已经被锁定，请联系客服4000-000-002进行解锁";
					ToastUtil.showShort(tip);
				} else if ("uncategorized".equals(loginResult.getErrorCode())) {
					String tip = "验证失败，请稍后再试";
					ToastUtil.showShort(tip);
				} else if ("badPwdOfNotBindingMemberCard.msg1".equals(loginResult.getErrorCode())) {
					String tip = "会员卡号和密码不匹配，请重新输入";
					ToastUtil.showShort(tip);

				} else {
					// For unknown codes a generic message is shown, followed by the server's own
					// message when it has one.
					ToastUtil.showShortRes(R.string.login_exception);
					if (!TextUtils.isEmpty(loginResult.getErrorMessage())) {
						ToastUtil.showShort(loginResult.getErrorMessage() + "");
					}
				}
				if (msg != -1) {
					ToastUtil.showShortRes(msg);
				}
			}

			if (callback != null) {
				// Called after both success and failure, so the caller can show or hide the
				// verify-code field.
				callback.onStatusChanged(loginResult.isNeedVerifyCode());
			}

		} else {
			// A null result is treated as a network failure.
			ToastUtil.showShortRes(R.string.network_error);
		}
	}

	public static void sendPageStatistics(String pageName, String goodsSn, String ref, String refLevel, boolean paused) {
		// When paused is true, a resume/pause pair for pageName is recorded before the goods page
		// view.
		if (paused) {
			StatisticsProcessor.onResume(appContext);
			StatisticsProcessor.onPause(appContext, pageName);
		}
		PageViewReporter.reportGoodsPageView(appContext, pageName, goodsSn, ref, refLevel);
	}

	/**
	 * 发送页面统计。
	 * 
	 * @param paused
	 *            为true时先执行onResume和onPause
	 */
	public static void sendStatistics(String pageName, boolean paused) {
		if (paused) {
			StatisticsProcessor.onResume(appContext);
			StatisticsProcessor.onPause(appContext, pageName);
		}
		PageViewReporter.reportPageView(appContext, pageName);

	}

	/**
	 * 检测当前的网络状态
	 * 
	 * @return true 表示网络可用
	 */
	public static boolean isNetworkConnected(Context context) {

		// Returns false when the service is unavailable, when there is no active network, or when
		// the active one is not connected.
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity == null) {
			return false;
		}
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info == null) {
			return false;
		}
		if (info.isConnected()) {

			return true;
		}
		return false;
	}

	public static boolean isEmpty(CharSequence str) {
		// The literal text "null" also counts as empty, but only when str is a String, because
		// String.equals rejects other CharSequence types.
		return str == null || str.length() == 0 || "null".equals(str);
	}

	public static boolean isPackageInstalled(String packname, Activity activity) {

		PackageManager pm = activity.getPackageManager();
		// Scans every installed application and logs each name. The loop ends at the first exact
		// match.
		List<ApplicationInfo> packages = pm.getInstalledApplications(0);
		for (ApplicationInfo packageInfo : packages) {
			Log.d("", "####package name : " + packageInfo.packageName);
			if (packageInfo.packageName.equals(packname)) {
				return true;
			}

		}
		return false;
	}

	public static int getAppVersionCode() {
		// -1 means the own package lookup failed.
		int versionCode = -1;
		try {
			PackageInfo pi = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
			versionCode = pi.versionCode;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * 取某app的版本号
	 * 
	 * @param activity
	 * @return 0表示获取失败，大于0是具体版本号
	 */
	public static int getVersionCodeOf(String packagename, Activity activity) {
		int versionCode = 0;
		try {
			versionCode = activity.getPackageManager().getPackageInfo(packagename, 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * 将字符串转化为金额，整数部分每3位用逗号分隔，保留2个小数位
	 * 
	 * @param longStr
	 *            原字符串
	 * @return 返回格式化后的字符串
	 */
	public static String formatMoney(String longStr) {
		// Null, empty or "null" gives "0" with no decimal part; other inputs always get two
		// decimals.
		if (longStr == null || longStr.length() < 1 || longStr.equals("null")) {

			return "0";
		}
		String priceString = formatPrice(longStr, 3, 2, ',');
		// A minus sign alone can form the first group: "-123" has 4 integer characters, so it
		// formats to "-,123.00", and this replace turns it into "-123.00".
		if (priceString.startsWith("-,")) {
			priceString = priceString.replace("-,", "-");
		}
		return priceString;
	}

	/**
	 * 转化日期格式
	 * 
	 * @param date
	 *            转化前日期
	 * @param format
	 *            转化为日期格式
	 * @return 转化后日期字符串
	 */
	public static String convertDateFormat(String date, String format) {
		String result = "";
		try {
			// The input must match yyyy-MM-dd HH:mm:ss. Any parse or pattern failure returns "".
			SimpleDateFormat formator = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date ff = formator.parse(date);
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			result = sdf.format(ff);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;

	}

	/**
	 * cookie set dfpToken
	 */
	public static CookieStore setDfpTokenCookie(CookieStore cookieStore) {
		String token = DeviceFpUtils.getDfpToken();
		if (!TextUtils.isEmpty(token)) {
			Logger.debug("token is in set cookie");
			BasicClientCookie deviceCookie = new BasicClientCookie("dfpToken", token);
			deviceCookie.setDomain(UrlConfig.cnSuningDomainUrl);
			cookieStore.addCookie(deviceCookie);
		} else {
			Logger.debug("FpinterfaceUtils's token in setcookie");
		}
		return cookieStore;
	}

	public static void slideOutAndFinish(final View contentView, Context context) {
		// Context must be an Activity. The Activity is finished from the end callback, so the exit
		// animation plays in full first.
		final Activity activity = (Activity) context; 
		Animation outAnim = AnimationUtils.loadAnimation(context, R.anim.push_left_out);
		contentView.startAnimation(outAnim);
		outAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				activity.finish();
			}
		});
	}

	/**
	 * Returns false when nothing has focus or the focused view is not attached to a window;
	 * otherwise returns whatever the input manager reports.
	 */
	public static boolean hideKeyboard(final Context context) {

		View view = ((Activity) context).getCurrentFocus();
		if (view == null) {
			return false;
		}
		IBinder token = view.getWindowToken();
		if (token == null) {
			return false;
		}
		InputMethodManager inputMgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputMgr != null) {
			return inputMgr.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return false;
	}

	/**
	 * Null or non-numeric input gives 0; Integer.parseInt(null) also throws NumberFormatException.
	 */
	public static int parseIntSafe(String val) {
		try {
			return Integer.parseInt(val);
		} catch (NumberFormatException e) {
			Logger.error(e);
			return 0;
		}
	}

	/**
	 * Returns null if the own package cannot be found. openMarket and getMetaDataInt use this
	 * value.
	 */
	public static String getPackageName() {
		String packageName = null;
		try {
			PackageInfo pi = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
			packageName = pi.packageName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packageName;
	}

	public static void toggleKeyboard(Context context) {
		InputMethodManager inputMgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMgr.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
	}

	/**
	 * Empty or "null" strings return 0 without logging; other bad input logs the error and returns
	 * 0.
	 */
	public static float parseFloatSafe(String val) {
		try {
			if (isEmpty(val)) {
				return 0.0f;
			} else {
				return Float.parseFloat(val);
			}
		} catch (NumberFormatException e) {
			Logger.error(e);
			return 0f;
		}
	}

	/**
	 * 获取本地IP
	 */
	public static String getLocalIpAddress()

	{
		String ipaddress = "";
		try {
			Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();

			while (en.hasMoreElements()) {

				NetworkInterface nif = en.nextElement();

				Enumeration<InetAddress> inet = nif.getInetAddresses();

				while (inet.hasMoreElements()) {

					InetAddress ip = inet.nextElement();

					// Returns the first non-loopback, non-link-local address in enumeration order,
					// which can be IPv4 or IPv6. Returns "" when none is found or enumeration
					// fails.
					if (!ip.isLoopbackAddress() && !ip.isLinkLocalAddress()) {

						ipaddress = ip.getHostAddress().toString();

						return ipaddress;

					}

				}

			}

		} catch (SocketException ex) {
			// 获取失败时返回空字符串
		}
		return ipaddress;
	}

	/**
	 * Authorization is initialised only once, while SuAuthAgent.generalReq is still null.
	 */
	public static void reauthIfNeeded(final Context context) {
		if (SuAuthAgent.generalReq == null) {
			Logger.debug("generalBean is null >>>");
			SuAuthAgent.initialize(context);
		} else {
			Logger.debug("generalBean is not null,don't reauth ");
		}
	}

	/**
	 * Null input throws NullPointerException in Double.parseDouble. The second catch turns that
	 * into 0 as well.
	 */
	public static double parseDoubleSafe(String val) {
		try {
			return Double.parseDouble(val);
		} catch (NumberFormatException e) {
			Logger.error(e);
			return 0d;
		} catch (Exception e) {
			Logger.error(e);
			return 0d;
		}
	}

	public static String getUserAgent() {

		Locale locale = Locale.getDefault();

		StringBuffer buffer = new StringBuffer();

		// Add version

		final String version = Build.VERSION.RELEASE;
		// The string is built as "<release>; <lang>-<country>[; <model>] Build/<id>; snclient" and
		// then inserted into the webuseragent resource with String.format.
		buffer.append(version.length() > 0 ? version : "1.0");

		// Add language

		String language = locale.getLanguage();
		if (language != null) {
			buffer.append("; ");
			buffer.append(language.toLowerCase(locale));

			String country = locale.getCountry();
			if (country != null) {
				buffer.append("-");
				buffer.append(country.toLowerCase(locale));
			}
		} else {
			buffer.append("; en");
		}

		// Add model

		if ("REL".equals(Build.VERSION.CODENAME)) {

			final String model = Build.MODEL;
			if (model.length() > 0) {
				buffer.append("; ");
				buffer.append(model);
			}

		}

		// Add build

		final String id = Build.ID;
		if (id.length() > 0) {

			buffer.append(" Build/");
			buffer.append(id);

		}
		// 添加标识
		buffer.append("; ").append("snclient");

		final String base = appContext.getResources().getText(R.string.webuseragent).toString();
		String temp = String.format(base, buffer);
		Logger.info("ua===>>>" + temp);
		return temp;

	}

	/**
	 * 发送关闭代理的广播
	 * 
	 * @param context
	 */
	public static void sendCloseProxyBroadcast(Context context) {

		Intent intent = new Intent();
		intent.setAction("com.mivaro.tv.ebuy.intent.action.TO_COLOSE_PROXY_ACTIVITY");
		context.sendBroadcast(intent);
	}

	/**
	 * Always two decimals, for example "3.14159" becomes "3.14". Unparsable text becomes "0.00".
	 */
	public static String formatTwoDecimals(String priceStr) {
		DecimalFormat df = new DecimalFormat("0.00");
		double price = parseDoubleSafe(priceStr);
		return df.format(price);

	}

	/**
	 * The device bind always starts. The skip flag is consumed once, and while it is set the cart
	 * step is skipped.
	 */
	private static void afterLoginTasks(Context context) {
		new DeviceBindTask().execute();
		if (PreferenceStore.getInstance().isSkipFlag()) {
			PreferenceStore.getInstance().setSkipFlag(false);
			return;
		}
		// 关联购物车
		if (!TextUtils.isEmpty(PreferenceStore.getInstance().getTempCartId())) {
			new CombineCartTask(context).execute();
		} else {
			new QueryCartTask(context).execute();
		}

	}

	private static long lastClickTime;

	/**
	 * The reference time moves only on accepted clicks. Clicks at 0, 1500 and 2500 ms give false,
	 * true, false, because the 2500 click is measured against 0. A zero gap counts as a new click.
	 */
	public static boolean isDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 < timeD && timeD < 2000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/**
	 * Same behaviour as parseDoubleSafe: 0 for null or unparsable input.
	 */
	public static double parseDoubleQuiet(String val) {
		try {
			return Double.parseDouble(val);
		} catch (NumberFormatException e) {
			Logger.error(e);
			return 0d;
		} catch (Exception e) {
			Logger.error(e);
			return 0d;
		}
	}

	/**
	 * Uses the default locale. getCurrentDateTimeString uses Locale.CHINA.
	 */
	public static String getCurrentTimeString() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		return sdf.format(new Date(System.currentTimeMillis()));
	}

	/**
	 * Unlike parseIntSafe, empty or "null" input returns 0 without logging.
	 */
	public static int parseIntOrZero(String val) {
		try {
			if (isEmpty(val)) {
				return 0;
			} else {
				return Integer.parseInt(val);
			}
		} catch (NumberFormatException e) {
			Logger.error(e);
			return 0;
		} catch (Exception e) {
			Logger.error(e);
			return 0;
		}
	}

	public static String getCurrentDateTimeString() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		Date currentTime = new Date();
		return df.format(currentTime).toString();
	}
	public static float parseFloatOrZero(String val) {
		try {
			if (isEmpty(val)) {
				return 0f;
			} else {
				return Float.parseFloat(val);
			}
		} catch (NumberFormatException e) {
			Logger.error(e);
			return 0f;
		} catch (Exception e) {
			Logger.error(e);
			return 0f;
		}
	}

	/**
	 * Formatting and then re-parsing the current time drops the milliseconds, leaving a Date with
	 * whole-second precision.
	 */
	public static Date getCurrentDate() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		Date date = null;
		try {
			date = sdf.parse(getCurrentDateTimeString());
		} catch (ParseException e) {
			Logger.error(e);
		}
		return date;
	}
	/**
	 * Returns the UTF-8 digest as 32 lowercase hex characters.
	 */
	public static String md5(String source) {
	        MessageDigest algorithm = null;
	        try {
	            algorithm = MessageDigest.getInstance("MD5");
	            algorithm.reset();
	            algorithm.update(source.getBytes("UTF-8"));
	        } catch (NoSuchAlgorithmException nsae) {
	            System.exit(-1);
	        } catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

	        byte[] msgMd5 = null;

	        msgMd5 = algorithm.digest();

	        StringBuffer sb = new StringBuffer();
	        for (int i = 0; i < msgMd5.length; i++) {
	            // A byte below 0x10 prints as one hex digit, so a '0' is prepended: 0x0a becomes
	            // "0a".
	            if (Integer.toHexString(0xFF & msgMd5[i]).length() == 1) {
	                sb.append("0").append(Integer.toHexString(0xFF & msgMd5[i]));
	            } else {
	                sb.append(Integer.toHexString(0xFF & msgMd5[i]));
	            }
	        }

	        return sb.toString();
	    }

	/**
	 * 发起授权，返回当前已记录的授权状态（回调结果会更新该状态）
	 */
	public static boolean authorizeDevice() {
		// The two callbacks can arrive separately. The anonymous callback keeps a flag for each
		// step, and authorized becomes true only when both have passed.
		SuAuthAgent.initialize(appContext);
		SuAuthAgent.authorize(appContext, new SuAuthAgent.AuthCallback() {
			boolean firstPassed = false;
			boolean secondPassed = false;

			@Override
			public void onKeyReady(boolean passed) {
				this.firstPassed = passed;
				updateAuthState(this.firstPassed && secondPassed);
			}

			@Override
			public void onAuthorized(boolean passed) {
				secondPassed = passed;
				updateAuthState(firstPassed && secondPassed);
			}

			void updateAuthState(boolean success) {
				boolean state;
				if (success) {
					Logger.debug("授权成功>>>");
					state = true;
				} else {
					Logger.debug("授权失败>>>");
					state = false;
				}
				authorized = state;
			}
		});
		return authorized;
	}

	/**
	 * Missing meta-data, a missing key, or any lookup error all give 0.
	 */
	public static int getMetaDataInt(String key) {
		int value;
		try {
			value = appContext.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getInt(key);
		} catch (Exception e) {
			e.printStackTrace();
			value = 0;
		}
		return value;
	}

	public static void logout() {
		// The login name is read before the preferences are cleared, because it is needed
		// afterwards to find the history record.
		String loginName = PreferenceStore.getInstance().getLogonId();
		SuningTVEBuyApplication.getInstance().getDataManager().setCookieStore((CookieStore) null);
		PreferenceStore.getInstance().setEppStatus("");
		PreferenceStore.getInstance().setLogonId("");
		PreferenceStore.getInstance().setTgc("");
		PreferenceStore.getInstance().setCustNum("");
		PreferenceStore.getInstance().setUserId("");
		PreferenceStore.getInstance().setNickName("");
		CookieUtils.clearCookies();
		SuningTVEBuyApplication.getInstance().setLoggedIn(false);
		UserHistoryDao dao = UserHistoryDao.getInstance();
		User user = dao.getUserByLoginName(loginName);
		// The history entry is kept for the account list but loses its password and logged-in
		// mark, so automatic login cannot reuse it.
		if (user != null) {
			user.setLoginPassword("");
			user.setIsLogin(0);
			user.setLoginTime(new Date().getTime());
			dao.saveUser(user);
		}
		StatisticsProcessor.setLogout();
	}

	public static Head buildHead() {
		Head head = new Head();
		// The user id is sent only while logged in; otherwise it is blank.
		String userId = SuningTVEBuyApplication.getInstance().isLoggedIn() ? PreferenceStore.getInstance().getUserId() : "";
		String osVersion = Build.VERSION.RELEASE;
		head.setDeviceid(SuAuthAgent.prepareGeneralReq().getDeviceid());
		head.setDevicetype(SuAuthAgent.prepareGeneralReq().getDevicetype());
		head.setVersioncode(osVersion);
		head.setVersion(SuAuthAgent.prepareGeneralReq().getApptype());
		head.setChannel(SuAuthAgent.prepareGeneralReq().getChannel());
		head.setApptype("3");
		head.setTime(String.valueOf(System.currentTimeMillis()));
		head.setUserid(userId);
		return head;
	}

	/**
	 * The id is the Android id, telephony device id and wlan0 MAC joined together. If any of the
	 * three is empty, the stored Installation id is used instead. Returns null if an exception is
	 * thrown.
	 */
	public static String getDeviceId() {
		String uuid=null;
				try {
					String androidId = Settings.System.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
				    TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
				    tm.getDeviceId();
					String deviceId = tm.getDeviceId();
					String hardwareId=getWifiMacAddress();
					
					if(TextUtils.isEmpty(androidId)||TextUtils.isEmpty(deviceId)||TextUtils.isEmpty(hardwareId)){
						uuid=Installation.id(appContext);
					}else{
						uuid=androidId+deviceId+hardwareId;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return uuid;
	}
	/**
	 * Reads the wlan0 address from sysfs through a shell command and returns its first line,
	 * trimmed. Returns null when there is no output or reading fails.
	 */
	public static String getWifiMacAddress(){
		Process p = null;
		String addr=null;
		try {
		    p = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");
		    InputStreamReader ir = new InputStreamReader(p.getInputStream());
		    LineNumberReader input = new LineNumberReader(ir);
		    String str = "";
		    while (str != null ) {
		    	str = input.readLine();
		    	if(str != null){
		    		addr = str.trim();
		    		break;
		    	}
		    }
		} catch (IOException ex) {
		     ex.printStackTrace();
		}
		return addr;
	}
	
	/**
	 * Empty, null and "null" input give null without trying to parse. Text that does not match the
	 * pattern also returns null.
	 */
	public static Date parseDateTime(String str) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		Date result = null;
		if (!isEmpty(str)) {
			try {
				result = sdf.parse(str);
			} catch (ParseException e) {
				Logger.error(e);
			}
		}

		return result;
	}
	public static Date parseDate(String str) {
		return parseDateTime(str);
	}

	public static double toDouble(String val) {
		return parseDoubleSafe(val);
	}

	/**
	 * Only the time of day is parsed, so the date part stays at the formatter's default. Returns
	 * null on a parse failure.
	 */
	public static Date parseTime(String str) {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
		Date result = null;
		try {
			result = sdf.parse(str);
		} catch (ParseException e) {
			Logger.error(e);
		}
		return result;
	}
	public static boolean hasPhone(){
		TelephonyManager tm=(TelephonyManager)appContext.getSystemService(Context.TELEPHONY_SERVICE);
		if(tm==null)return false;
		// False on devices with no telephony radio or no telephony service.
		return tm.getPhoneType()!=tm.PHONE_TYPE_NONE;
	}
	/**
	 * Like parseDateTime, but the text "null" is passed to the parser, and its parse failure also
	 * returns null.
	 */
	public static Date parseDateTimeNonEmpty(String str) {

		Date result = null;
		if (!TextUtils.isEmpty(str)) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
			try {
				result = sdf.parse(str);
			} catch (ParseException e) {
				Logger.error(e);
			}
		}
		return result;
	}
	public static boolean isAuthFailed(String res) {
		if (TextUtils.isEmpty(res)) {
			return false;
		}
		// All spaces are removed from the response, which must then exactly equal this fixed
		// marker. Any other text, including empty text, is not a failure.
		if (("{'code':1,'desc':'授权验证失效','reVerify':1,'otherDesc':'*&*@#$&*@^$&%&*_JFLDKSJFYF*'}")
				.equals(res.replace(" ", ""))) {
			Logger.debug("授权失败，需要重新授权     》》》》》》》》》》》》》》》》》》");
			return true;
		}
		return false;
	}
	public static String replaceTokenInUrl(final String newUrl) {
		String url = newUrl;
		if (!TextUtils.isEmpty(newUrl)) {
			// Replaces every tokenKey=... value up to the next '&' with the current token:
			// "a?tokenKey=old&x=1" becomes "a?tokenKey=<token>&x=1".
			url = newUrl.replaceAll("(tokenKey=[^&]*)", "tokenKey="
					+ SuningTVEBuyApplication.getInstance().getToken());
		}
		return url;
	}
	public static void syncCookiesToSession() {
		final List<Cookie> cks = SuningTVEBuyApplication.getInstance().getDataManager().getCookieStore().getCookies();
		// An empty cookie list leaves the stored cookies as they are.
		if (cks != null && cks.size() > 0) {
			CookieUtils.saveCookies(cks);
		}
	}
	
	public static boolean isUrlReachable(String url) {
		boolean valid = false;
		try {
			HttpClient httpClient = HttpClientFactory.getHttpClient();
			HttpHead httpget = new HttpHead(url);
			HttpResponse response = SNInstrumentation.execute(httpClient, httpget);
			String statusCode = String.valueOf(response.getStatusLine().getStatusCode());
			// Only 4xx and 5xx count as failures, so redirects and other statuses count as
			// reachable. Any exception also returns false.
			if (statusCode.startsWith("4") || statusCode.startsWith("5")) {
				// 4xx、5xx视为不可达
			} else {
				valid = true;
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return valid;
	}
	public static String blankIfZeroCode(final String original) {
		String result = original;
		// Maps the ten-zero code to "" and returns every other value unchanged.
		if (!isEmpty(original) && VALID_ZERO_PRODUCT_CODE.equals(original)) {
			result = "";
		}
		return result;
	}
	private static final String VALID_ZERO_PRODUCT_CODE = "0000000000";
	/**
	 * Left-pads with zeros to ten characters: "12345" becomes "0000012345". Empty, null or "null"
	 * gives ten zeros. Longer strings are returned unchanged.
	 */
	public static String padTo10Digits(final String original) {
		String result = original;
		if (isEmpty(original)) {
			result = VALID_ZERO_PRODUCT_CODE;
		} else {
			while (result.length() < 10) {
				result = "0" + result;
			}
		}
		return result;
	}
}

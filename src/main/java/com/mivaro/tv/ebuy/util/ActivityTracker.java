package com.mivaro.tv.ebuy.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录当前存在的界面，退出应用时一起结束。
 */
public final class ActivityTracker {

	private static final ActivityTracker INSTANCE = new ActivityTracker();

	private final List<Activity> activities = new ArrayList<Activity>();

	private ActivityTracker() {
	}

	public static ActivityTracker getInstance() {
		return INSTANCE;
	}

	/** 界面创建时登记，重复登记只记一次 */
	public synchronized void register(Activity activity) {
		// Null is ignored; the contains check keeps one entry per activity.
		if (activity != null && !activities.contains(activity)) {
			activities.add(activity);
		}
	}

	/** 界面销毁时注销 */
	public synchronized void unregister(Activity activity) {
		activities.remove(activity);
	}

	/** 结束所有登记的界面，并清空记录 */
	public void finishAll() {
		List<Activity> copy;
		synchronized (this) {
			// Copy and clear under the lock, then finish outside it. An unregister during the loop
			// cannot change the list being walked.
			copy = new ArrayList<Activity>(activities);
			activities.clear();
		}
		for (Activity activity : copy) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}

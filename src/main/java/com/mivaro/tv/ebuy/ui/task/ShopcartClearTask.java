/*
 * Removes the checked cart items of the user logged in at construction time, then starts
 * ShopcartObserveTask to re-read the cart size.
 */
package com.mivaro.tv.ebuy.ui.task;

import android.content.Context;
import android.os.AsyncTask;

import com.mivaro.tv.ebuy.data.PersistentData;
import com.mivaro.tv.ebuy.data.dao.ShopcartDAO;

public class ShopcartClearTask extends AsyncTask<Void, Void, Void>{
	private String logonId;
	
	private Context mContext;

	public ShopcartClearTask(Context mContext) {
		super();
		this.mContext = mContext;
		// Read once here, so a login change before execute does not affect which cart is cleared.
		logonId = PersistentData.getPersistentData().getLogonId();
	}

	protected Void doInBackground(Void... params) {
		ShopcartDAO.getInstance().clearCheckedShopcart(logonId);
		return null;
	}

	protected void onPostExecute(Void unused) {
		new ShopcartObserveTask(mContext).execute();
	}
}

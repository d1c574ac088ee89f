/*
 * Reads in the background the number of cart items stored for the logon id current at execution
 * time and passes that count to onPostExecute.
 */
package com.mivaro.tv.ebuy.ui.task;

import android.content.Context;
import android.os.AsyncTask;

import com.mivaro.tv.ebuy.data.PersistentData;
import com.mivaro.tv.ebuy.data.dao.ShopcartDAO;

public class ShopcartObserveTask extends AsyncTask<Void, Void, Integer>{

	private Context mContext;

	public ShopcartObserveTask(Context mContext) {
		super();
		this.mContext = mContext;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		return ShopcartDAO.getInstance().getShopcartSize(PersistentData.getPersistentData().getLogonId());
	}

	protected void onPostExecute(Integer result) {
	}

}

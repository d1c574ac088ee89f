/*
 * Sends the login operation mode with the shared request header on a task. If sending throws or
 * the server returns a code other than "0", it saves the request under "postLoginMode" in
 * BiExceptionStore.
 */
package com.mivaro.tv.ebuy.util.statistics;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.database.BiExceptionStore;
import com.mivaro.tv.ebuy.util.statistics.model.request.LoginModeReq;
import com.mivaro.tv.ebuy.util.statistics.model.response.GeneralResult;
import com.mivaro.tv.ebuy.util.statistics.task.BIAsyncTask;

public class LoginModeReporter {
	public static void report(String opMode){
		new LoginModeTask(opMode).execute();
	}
	
	private static class LoginModeTask extends BIAsyncTask<Void, Void, GeneralResult>{
		private LoginModeReq request = new LoginModeReq();
		private String opMode;
		
		public LoginModeTask(String opMode){
			this.opMode = opMode;
		}

		@Override
		protected GeneralResult doInBackground(Void... p) {
			try {
				// The header is taken from prepareGeneralReq when the task runs, so it carries the
				// logon id, time and session hash of that moment, not those from when report was
				// called.
				request.setGeneral(SuAuthAgent.prepareGeneralReq());
				request.setOpermode(opMode);
				return SuningTVEBuyApplication.getInstance().getDataManager().reportLoginMode(request);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		

		@Override
		protected void onPostExecute(GeneralResult result) {
			if(result == null){
				BiExceptionStore.getInstance().saveData("postLoginMode", request);
				return;
			}
			if(!"0".equals(result.getCode())){
				BiExceptionStore.getInstance().saveData("postLoginMode", request);
			}
		}

	}
}

/*
 * Reports a user registration with its logon id and first-time flag, sending both strings with the
 * shared header on a task. If sending throws or the server code is not "0", the request is saved
 * under "postRegistuserInfo" in BiExceptionStore.
 */
package com.mivaro.tv.ebuy.util.statistics;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.database.BiExceptionStore;
import com.mivaro.tv.ebuy.util.statistics.model.request.RegistuserReq;
import com.mivaro.tv.ebuy.util.statistics.model.response.GeneralResult;
import com.mivaro.tv.ebuy.util.statistics.task.BIAsyncTask;

public class RegisterReporter {
	public static void report(String logonId,String isFirst){
		new RegisterTask(logonId,isFirst).execute();
	}
	
	
	private static class RegisterTask extends BIAsyncTask<Void, Void, GeneralResult>{
		private RegistuserReq request = new RegistuserReq();
		private String logonId;
		private String isFirst;
		
		public RegisterTask(String logonId,String isFirst){
			this.logonId = logonId;
			this.isFirst = isFirst;
		}
		
		@Override
		protected GeneralResult doInBackground(Void... p) {
			try {
				// prepareGeneralReq also copies the logon id stored in PreferenceStore into the
				// header's user id, which need not match the logonId reported here.
				request.setGeneral(SuAuthAgent.prepareGeneralReq());
				request.setLogonid(logonId);
				request.setIsfirst(isFirst);
				return SuningTVEBuyApplication.getInstance().getDataManager().reportRegisterUser(request);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	

		@Override
		protected void onPostExecute(GeneralResult result) {
			if(result == null){
				BiExceptionStore.getInstance().saveData("postRegistuserInfo", request);
				return;
			}
			if(!"0".equals(result.getCode())){
				BiExceptionStore.getInstance().saveData("postRegistuserInfo", request);
			}
		}
		

	}
}

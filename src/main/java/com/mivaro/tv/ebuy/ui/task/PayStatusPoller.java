/*
 * Polls an order's payment status every 10 seconds until it is paid or polling is cancelled.
 * schedulePoll posts a delayed runnable that starts a fresh PayStatusQueryTask. Each task queries
 * off the UI thread and schedules the next poll unless code is "0" with the pay flag set, so only
 * one request runs at a time. cancelPolling sets a shared flag that stops the chain and cancels
 * the task in flight.
 */
package com.mivaro.tv.ebuy.ui.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.model.PayStatusRes;

public class PayStatusPoller {

    private boolean cancelled;
    private String orderId; 
    private PayStatusListener listener;
    private AsyncTask<Void, Void, PayStatusRes> pollTask;
    
    private class PayStatusQueryTask extends AsyncTask<Void, Void, PayStatusRes> {
    	
    	private SuningTVEBuyApplication app;
    	private PayStatusRes payStatus;
    	 
         protected PayStatusRes queryPayStatus(Void... params) {
             try {
                 payStatus = app.getDataManager().getPayStatus(orderId);
             } catch (Exception e) {
                 e.printStackTrace();
             }   
             // On failure payStatus keeps its earlier value, which is null on a new task, so the
             // handler just reschedules.
             return payStatus;
         }

         protected void handlePayStatus(PayStatusRes result) {
             super.onPostExecute(result);
             if (cancelled) {
                 cancel(true);
             } else {
                 if (result != null) {
                     String code = result.getCode();
                     boolean isPayFlag = result.isPayFlag();
                     if ("0".equals(code) && isPayFlag) {
                        listener.onPaySuccess();
                        return;
                     }
                 }
                 
                 schedulePoll();
             }
         }

         @Override
         protected void onPreExecute() {
             app = SuningTVEBuyApplication.getInstance();
         }

         @Override
         protected PayStatusRes doInBackground(Void... params) {
             return queryPayStatus(params);
         }

         @Override
         protected void onPostExecute(PayStatusRes result) {
             handlePayStatus(result);
         }
    	
    }
    public PayStatusPoller(Context context, String orderId) {
        this.orderId = orderId;
        // The context must implement PayStatusListener; otherwise the cast throws
        // ClassCastException.
        listener = (PayStatusListener) context;
    }

    public void schedulePoll() {
        // new Handler() binds to the calling thread's looper. Later polls are scheduled from
        // onPostExecute, so they post on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pollTask = new PayStatusQueryTask();
                pollTask.execute();
            }
        }, 10000);
    }

    public void cancelPolling() {
        cancelled = true;
        if (pollTask != null) {
        	pollTask.cancel(true);
        }
    }
    
    public interface PayStatusListener {
    	public void onPaySuccess();
    }
}

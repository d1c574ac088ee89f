/*
 * Counts a button down from 120 to 0 on a background thread, showing each number as the button's
 * text. It then resets the button to a clickable, focusable state with its text and drawable
 * background. The count runs only when the first argument is 0; any other value goes straight to
 * the reset.
 */
package com.mivaro.tv.ebuy.ui.shoppingcart;

import android.os.AsyncTask;
import android.widget.Button;

import com.mivaro.tv.ebuy.R;

/**
* 数字变化TimeAsyncTask类
*/
public class TimeAsyncTask extends AsyncTask<Integer, Integer, String> {
	private Button mButton;
	
	public TimeAsyncTask(Button button) {
		mButton = button;
	}

	// doInBackground在子线程中运行,主要用于定义需要后台运行的代码;
	@Override
	protected String doInBackground(Integer... params) {
		// 从120倒数到0,每一步发布一次进度
		if (params[0] == 0) {
			// One NetOperator serves every step. operator() is called before each of the 121
			// publishes (120 through 0).
			NetOperator oper = new NetOperator();
			for (int i = 120; i >= 0; i--) {
				oper.operator();  
				publishProgress(i);
			}
		}
		return null;
	}

	// onPostExecute当 doInBackground运行完成之后,将会调用这个方法。
	// 该方法的参数是由doInBackground返回的,也就是说它在doInBackground运行完毕后被自动调用,执行在主线程上(ui 线程上)。
	@Override
	protected void onPostExecute(String result) { // result代表doInBackground的return的结果
		// Runs whether or not the count ran, but not after the task is cancelled, so the button is
		// restored only on normal completion.
		mButton.setText("获取");
		mButton.setClickable(true);
		mButton.setFocusable(true);
		mButton.setBackgroundResource(R.drawable.identifying_code);
		super.onPostExecute(result);
	}

	// onPreExecute在后台任务开始前执行;
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	// 当publishProgress被执行的时候，这里的函数就会被回调；注意：该方法是执行在前端UI线程上的；多次调用publishProgress()就会有多个与之对应的onProgressUpdate()
	@Override
	protected void onProgressUpdate(Integer... values) {
		mButton.setText("" + values[0]);
		super.onProgressUpdate(values);
	}
}

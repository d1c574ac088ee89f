package com.mivaro.tv.ebuy.util.statistics.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 统计上报用的异步任务：doInBackground在后台线程执行，结果在主线程交给onPostExecute。
 * 各上报任务共用一个后台线程，按提交顺序依次执行。
 */
public abstract class BIAsyncTask<Params, Progress, Result> {

	/**
	 * One thread serves every subclass, so a slow task delays every task submitted after it.
	 */
	private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "BIAsyncTask");
			// A daemon thread, so pending tasks do not keep the runtime from exiting.
			t.setDaemon(true);
			return t;
		}
	});

	protected abstract Result doInBackground(Params... params);

	protected void onPostExecute(Result result) {
	}

	public final BIAsyncTask<Params, Progress, Result> execute(final Params... params) {
		// The handler is bound to the main looper, so onPostExecute runs on the main thread
		// whichever thread calls execute.
		final Handler handler = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				// If this throws, onPostExecute is not called for this task.
				final Result result = doInBackground(params);
				handler.post(new Runnable() {
					@Override
					public void run() {
						onPostExecute(result);
					}
				});
			}
		});
		// Returns at once. The task runs after all tasks submitted earlier.
		return this;
	}
}

/*
 * Runs each command on its own new thread and posts its callback to the main looper, through one
 * shared instance.
 */
package com.talnora.core.task;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.talnora.core.task.command.abstracts.EfunCommand;

/**
 * 在后台线程执行命令, 然后在主线程回调
 */
public class EfunCommandExecute {

	private static final EfunCommandExecute instance = new EfunCommandExecute();

	public static EfunCommandExecute getInstance() {
		return instance;
	}

	public void asynExecute(Context context, final EfunCommand command) {
		final Handler handler = new Handler(context.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Failures are only logged and the callback still runs, so the callback must
					// check the command's result itself.
					command.execute();
				} catch (Exception e) {
					Log.e("efun", command.getClass().getSimpleName() + " failed", e);
				}
				final EfunCommandCallBack callback = command.getCallback();
				if (callback != null) {
					// Posting through the main-looper Handler keeps callbacks on the UI thread.
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.cmdCallBack(command);
						}
					});
				}
			}
		}, "EfunCommandExecute").start();
	}
}

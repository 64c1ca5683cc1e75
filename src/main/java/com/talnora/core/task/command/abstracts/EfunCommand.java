/*
 * Base of background commands: execute does the work on a worker thread, and getResponse exposes
 * its raw text to the callback afterwards.
 */
package com.talnora.core.task.command.abstracts;

import com.talnora.core.task.EfunCommandCallBack;

import java.io.Serializable;

/**
 * 后台执行的命令, 执行完后回调
 */
public abstract class EfunCommand implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Transient, so a serialized command drops its callback.
	 */
	private transient EfunCommandCallBack callback;
	private boolean showProgress;

	public abstract void execute() throws Exception;

	public abstract String getResponse();

	public EfunCommandCallBack getCallback() {
		return callback;
	}

	public void setCallback(EfunCommandCallBack callback) {
		this.callback = callback;
	}

	public void setShowProgress(boolean showProgress) {
		this.showProgress = showProgress;
	}
}

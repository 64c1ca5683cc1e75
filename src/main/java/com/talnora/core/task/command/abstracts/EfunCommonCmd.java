/*
 * Adds a typed result, read by the callback once execute has finished.
 */
package com.talnora.core.task.command.abstracts;

public abstract class EfunCommonCmd<T> extends EfunCommand {
	private static final long serialVersionUID = 1L;

	public abstract T getResult();
}

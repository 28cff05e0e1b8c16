package com.gallavio.citygolf.activity.pay;

/**
 * A job for TaskExecutor, whose queue orders tasks; all tasks rank the same.
 */
public abstract class Task<T> implements Runnable, Comparable<Task<?>> {

	@Override
	public int compareTo(Task<?> another) {
		// Every pair compares equal, so the order of tasks depends only on how the queue handles
		// ties.
		return 0;
	}
}

package com.gallavio.citygolf.activity.pay;

/**
 * 任务状态，有三个状态. 任务开始执行、任务正常结束、任务执行过程中遇到异常.
 * 
 */
public interface TaskListener {
	/** 任务已开始 */
	void taskStarted(Task<?> task);

	/** 任务已结束 */
	void taskCompleted(Task<?> task, Object response);

	/**
	 * 任务执行过程中遇到异常
	 * 
	 * @param networkError
	 *            标识网络出错
	 * @param unAuthorizedError
	 *            未授权异常
	 * @param e
	 *            异常类
	 */
	void taskFailed(Task<?> task, boolean networkError,
			boolean unAuthorizedError, Throwable e);
}
